/*
 * Checks Screen1 as launched under Robolectric: its title and button, the call each tap starts,
 * how events reach handlers, how a failure shows as an alert or as a toast and printed record, and
 * how a second Screen1 run as REPL adds to the running form. Each test gets a fresh screen from
 * Launch.start. Buttons are found by index in the form's layout, and calls are read back in order,
 * one per nextCall.
 */
package valvadex.ai_francisha2010.picCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.devtools.simple.runtime.components.android.Button;
import com.google.devtools.simple.runtime.events.EventDispatcher;
import com.google.youngandroid.runtime;

import gnu.lists.Consumer;
import gnu.mapping.CallContext;
import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.WrongType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Screen1Test {
    /**
     * A tap's call carries this intent data: tel: followed by the number asserted for TopCall at
     * launch.
     */
    private static final String CALL = "tel:01632960123";
    private Screen1 screen;

    @Before
    public void launch() throws ClassNotFoundException {
        // The cast holds only while the manifest's launcher is Screen1; otherwise every test fails
        // here with ClassCastException.
        this.screen = (Screen1)Launch.start();
    }

    private View buttonView(final int index) {
        final ViewGroup content = this.screen.findViewById(android.R.id.content);
        // The content's first child is the form's vertical layout. Its children are component
        // views in the order they were added, so index 0 is the launch button and a button added
        // later follows it.
        return ((ViewGroup)content.getChildAt(0)).getChildAt(index);
    }

    /** The call that the screen started since the last one taken, or null. */
    private String nextCall() {
        // Robolectric removes each intent as it returns it, so successive calls walk the started
        // activities in order; a started activity that is not a call fails the test.
        final Intent intent = shadowOf(this.screen).getNextStartedActivity();
        assertTrue(intent == null || Intent.ACTION_CALL.equals(intent.getAction()));
        return intent == null ? null : intent.getDataString();
    }

    /** Makes every call fail, as on a device with no app that places calls. */
    private void noCallingApp() {
        // With checking on, startActivity throws ActivityNotFoundException for an intent that no
        // activity resolves; the tests rely on its message naming the call action.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void launchShowsTitledScreenWithTopButtonAndTopCall() {
        assertEquals("PicCall", this.screen.getTitle().toString());
        final View button = this.buttonView(0);
        assertEquals("TopButton", ((TextView)button).getText().toString());
        assertEquals(500, button.getWidth());
        assertEquals(100, button.getHeight());
        assertNotNull(((BitmapDrawable)button.getBackground()).getBitmap());
        assertEquals("01632960123", this.screen.TopCall.PhoneNumber());
    }

    @Test
    public void eachTapPlacesACall() {
        this.buttonView(0).performClick();
        this.buttonView(0).performClick();
        assertEquals(CALL, this.nextCall());
        assertEquals(CALL, this.nextCall());
        assertNull(this.nextCall());
    }

    @Test
    public void eventRules() throws Throwable {
        // A Click from a button that isn't the one bound as TopButton places no call.
        new Button(this.screen).Click();
        assertNull(this.nextCall());
        // An event registered for a name bound to nothing is unregistered at its first dispatch:
        // once the name is bound later, a tap still places just TopButton's call.
        EventDispatcher.registerEventForDelegation(this.screen, "Ghost", "Click");
        this.buttonView(0).performClick();
        assertEquals(CALL, this.nextCall());
        // Had the Ghost registration survived, binding Ghost to TopButton would make one tap
        // dispatch twice, as TopButton and as Ghost, and queue two calls; the final null rules
        // that out. Ghost$Click is the name makeFullEventName gives for Ghost and Click.
        this.screen.addToFormEnvironment(SimpleSymbol.valueOf("Ghost"), this.screen.TopButton);
        this.screen.addToFormEnvironment(SimpleSymbol.valueOf("Ghost$Click"), this.screen.TopButton$Click);
        this.buttonView(0).performClick();
        assertEquals(CALL, this.nextCall());
        assertNull(this.nextCall());
    }

    @Test
    public void failingHandlerShowsRuntimeErrorAlertWhoseButtonEndsTheScreen() {
        this.noCallingApp();
        this.buttonView(0).performClick();
        final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Runtime Error", shadowOf(alert).getTitle().toString());
        assertTrue(shadowOf(alert).getMessage().toString().contains(Intent.ACTION_CALL));
        assertFalse(this.screen.isFinishing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog runs a button's listener from a message posted to the main looper, so the
        // looper must be idled before the finish done by RuntimeErrorAlert's button shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(this.screen.isFinishing());
    }

    @Test
    public void yailRuntimeErrorTitlesTheAlertWithItsType() {
        // Bound to FALSE, TopCall is bound to no component.
        this.screen.addToFormEnvironment(SimpleSymbol.valueOf("TopCall"), Boolean.FALSE);
        this.buttonView(0).performClick();
        final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid Component", shadowOf(alert).getTitle().toString());
        assertNull(this.nextCall());
    }

    @Test
    public void replDeclarationAppliesToTheRunningForm() throws Throwable {
        final Button topButton = this.screen.TopButton;
        final CallContext context = CallContext.getInstance();
        final Consumer saved = context.consumer;
        final List<Object> results = new ArrayList<>();
        context.consumer = results::add;
        // With the flag on, a fresh Screen1's run adds its components to the form in *this-form*,
        // which is still the launched screen. Each value it yields goes to the consumer, here
        // results.
        runtime.$Stthis$Mnis$Mnthe$Mnrepl$St.set(Boolean.TRUE);
        try {
            this.screen.setTitle("");
            new Screen1().run(context);
        }
        finally {
            // The flag and the consumer are per-thread state that outlives this test, so both are
            // put back even if run throws.
            runtime.$Stthis$Mnis$Mnthe$Mnrepl$St.set(Boolean.FALSE);
            context.consumer = saved;
        }
        assertEquals("PicCall", this.screen.getTitle().toString());
        assertNotSame(topButton, this.screen.TopButton);
        // Values come in declaration order: the title, then each component that
        // addComponentWithinRepl returns. The REPL button was added after the launch one, so it
        // sits at index 1.
        assertEquals(List.of("PicCall", this.screen.TopButton, this.screen.TopCall), results);
        assertEquals("TopButton", ((TextView)this.buttonView(1)).getText().toString());
        this.buttonView(1).performClick();
        assertEquals(CALL, this.nextCall());
        assertNull(this.nextCall());
    }

    @Test
    public void replFailureShowsToastAndWritesRecordOnlyWhenToastsAreAllowed() {
        // Binding repl in the form environment makes the screen report a failure as a toast and a
        // printed record instead of an alert.
        this.screen.addToFormEnvironment(SimpleSymbol.valueOf("repl"), Boolean.TRUE);
        this.noCallingApp();
        final PrintStream out = System.out;
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        System.setOut(new PrintStream(written, true));
        try {
            this.buttonView(0).performClick();
            final String message = ShadowToast.getTextOfLatestToast();
            assertTrue(message.contains(Intent.ACTION_CALL));
            // The record joins the reply markers that initRuntime binds: { then Problem, then " #"
            // and block id 0, then ": " and FAILURE, then " - " and the message, then }.
            assertEquals("{Problem #0: FAILURE - " + message + "}", written.toString());
            // Once the form is finishing, toastAllowed is false, so the second failing tap adds
            // neither toast nor record, as the count of one and the unchanged output show.
            this.screen.finish();
            this.buttonView(0).performClick();
        }
        finally {
            System.setOut(out);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("{Problem #0: FAILURE - " + ShadowToast.getTextOfLatestToast() + "}", written.toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void symbolAppendJoinsSymbols() throws Throwable {
        // SimpleSymbol.valueOf interns, so the joined symbol is the same instance as the one for
        // the joined name; a String part gives ClassCastException instead.
        assertSame(SimpleSymbol.valueOf("Screen1-global-vars"),
                Screen1.symbolAppend(new Object[] { SimpleSymbol.valueOf("Screen1"), SimpleSymbol.valueOf("-global-vars") }));
        try {
            Screen1.symbolAppend(new Object[] { SimpleSymbol.valueOf("Screen1"), "-global-vars" });
            fail("a string is not a symbol");
        }
        catch (ClassCastException expected) {
        }
    }

    @Test
    public void formProceduresRunThroughTheFrame() throws Throwable {
        final SimpleSymbol name = SimpleSymbol.valueOf("answer");
        assertEquals(Boolean.FALSE, this.screen.isBoundInFormEnvironmentProc.apply1(name));
        assertEquals("none", this.screen.lookupInFormEnvironmentProc.apply2(name, "none"));
        this.screen.addToFormEnvironmentProc.apply2(name, "42");
        assertEquals(Boolean.TRUE, this.screen.isBoundInFormEnvironmentProc.apply1(name));
        assertEquals("42", this.screen.lookupInFormEnvironmentProc.apply1(name));
        assertSame(this.screen.TopButton$Click, this.screen.lookupHandlerProc.apply2("TopButton", "Click"));
        this.screen.processExceptionProc.apply1(new IllegalStateException("reported"));
        assertEquals("reported", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void wrongTypedArgumentsThrowWrongType() throws Throwable {
        // Each row is a procedure followed by its arguments, one of them of a type the procedure's
        // match rejects. The WrongType caught shows that match flagged it, rather than the
        // IllegalArgumentException of an unmatched call.
        final Object[][] calls = {
            { this.screen.addToFormEnvironmentProc, "answer", "42" },
            { this.screen.lookupInFormEnvironmentProc, "answer" },
            { this.screen.processExceptionProc, "not an exception" },
            { this.screen.dispatchEventProc, this.screen.TopButton, SimpleSymbol.valueOf("TopButton"), "Click", new Object[0] } };
        for (final Object[] call : calls) {
            try {
                ((Procedure)call[0]).applyN(Arrays.copyOfRange(call, 1, call.length));
                fail(call[0] + " took a wrong-typed argument");
            }
            catch (WrongType expected) {
            }
        }
    }
}
