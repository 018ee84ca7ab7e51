/*
 * Builds an Android screen holding one button and one phone-call component, with its setup
 * expressed as Kawa Scheme procedures. run(CallContext) resets the form's state and, for each
 * setting, component, handler and event, either applies it at once when the runtime's REPL flag is
 * set or queues it in one of four cons lists. $define calls run, publishes the instance, then
 * drains those lists in a fixed order: event registrations, global variables, after-creation
 * thunks, component construction, component init thunks and Initialize calls. Events come back
 * through dispatchEvent, which finds a handler in the form environment by full event name, and
 * Screen1Frame routes each ModuleMethod selector back to these methods.
 */
package valvadex.ai_francisha2010.picCall;

import android.util.Log;
import android.widget.Toast;

import com.google.devtools.simple.runtime.components.HandlesEventDispatching;
import com.google.devtools.simple.runtime.components.android.Button;
import com.google.devtools.simple.runtime.components.android.Form;
import com.google.devtools.simple.runtime.components.android.PhoneCall;
import com.google.devtools.simple.runtime.components.android.util.RuntimeErrorAlert;
import com.google.devtools.simple.runtime.errors.YailRuntimeError;
import com.google.devtools.simple.runtime.events.EventDispatcher;
import com.google.youngandroid.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Format;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.Consumer;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.VoidConsumer;
import gnu.mapping.CallContext;
import gnu.mapping.Environment;
import gnu.mapping.Location;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.ThreadLocation;
import gnu.mapping.Values;
import gnu.math.IntNum;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.ports;
import kawa.lib.strings;
import kawa.standard.Scheme;
import kawa.standard.require;

/**
 * The no-argument run from Runnable is the entry that drives run(CallContext); the form state it
 * builds lives in the public fields below.
 */
public class Screen1 extends Form implements Runnable {
    /**
     * Static handle on the running form: run sets it to null and $define sets it to this after run
     * returns, so the container thunks getScreen and getScreenAgain yield this form only when they
     * are forced later in $define.
     */
    public static Screen1 Screen1;
    /**
     * The zero-argument thunks are static yet assigned in each constructor call, so the most
     * recently built Screen1 owns them; each carries a selector that Screen1Frame.apply0 maps to a
     * static setter or getter below.
     */
    static ModuleMethod nullValueThunk = null;
    static ModuleMethod titleThunk = null;
    static ModuleMethod topButtonReplThunk = null;
    static ModuleMethod screenPromiseThunk = null;
    static ModuleMethod topButtonInitThunk = null;
    static ModuleMethod topCallReplThunk = null;
    static ModuleMethod screenGetterThunk = null;
    static ModuleMethod topCallInitThunk = null;
    /**
     * Symbols naming the runtime procedures; each is the name given to the matching ModuleMethod
     * in the constructor.
     */
    static final SimpleSymbol lookupHandlerSymbol = SimpleSymbol.valueOf("lookup-handler");
    static final SimpleSymbol dispatchEventSymbol = SimpleSymbol.valueOf("dispatchEvent");
    static final SimpleSymbol processExceptionSymbol = SimpleSymbol.valueOf("process-exception");
    static final SimpleSymbol addToFormDoAfterCreationSymbol = SimpleSymbol.valueOf("add-to-form-do-after-creation");
    static final SimpleSymbol addToGlobalVarsSymbol = SimpleSymbol.valueOf("add-to-global-vars");
    static final SimpleSymbol addToComponentsSymbol = SimpleSymbol.valueOf("add-to-components");
    static final SimpleSymbol addToEventsSymbol = SimpleSymbol.valueOf("add-to-events");
    static final SimpleSymbol addToGlobalVarEnvironmentSymbol = SimpleSymbol.valueOf("add-to-global-var-environment");
    static final SimpleSymbol isBoundInFormEnvironmentSymbol = SimpleSymbol.valueOf("is-bound-in-form-environment");
    static final SimpleSymbol lookupInFormEnvironmentSymbol = SimpleSymbol.valueOf("lookup-in-form-environment");
    static final SimpleSymbol addToFormEnvironmentSymbol = SimpleSymbol.valueOf("add-to-form-environment");
    static final SimpleSymbol androidLogFormSymbol = SimpleSymbol.valueOf("android-log-form");
    static final SimpleSymbol debugFormSymbol = SimpleSymbol.valueOf("*debug-form*");
    static final SimpleSymbol closeBracketSymbol = SimpleSymbol.valueOf("*close-bracket*");
    static final SimpleSymbol resultIndicatorSymbol = SimpleSymbol.valueOf("*result-indicator*");
    static final SimpleSymbol failureSymbol = SimpleSymbol.valueOf("*failure*");
    static final SimpleSymbol returnTagEnderSymbol = SimpleSymbol.valueOf("*return-tag-ender*");
    static final SimpleSymbol blockIdIndicatorSymbol = SimpleSymbol.valueOf("*block-id-indicator*");
    static final SimpleSymbol openBracketSymbol = SimpleSymbol.valueOf("*open-bracket*");
    /**
     * Class names handed to the runtime as component types; the plain copies go into deferred
     * descriptors and the Repl copies into addComponentWithinRepl, though both name the same
     * class.
     */
    static final FString phoneCallType = new FString("com.google.devtools.simple.runtime.components.android.PhoneCall");
    static final SimpleSymbol phoneNumberProperty = SimpleSymbol.valueOf("PhoneNumber");
    static final FString phoneCallReplType = new FString("com.google.devtools.simple.runtime.components.android.PhoneCall");
    static final SimpleSymbol clickEventSymbol = SimpleSymbol.valueOf("Click");
    static final SimpleSymbol topButtonClickSymbol = SimpleSymbol.valueOf("TopButton$Click");
    static final SimpleSymbol makePhoneCallSymbol = SimpleSymbol.valueOf("MakePhoneCall");
    static final SimpleSymbol topCallSymbol = SimpleSymbol.valueOf("TopCall");
    static final FString buttonType = new FString("com.google.devtools.simple.runtime.components.android.Button");
    /**
     * Width and height values for TopButton, set with the number coercion type in both button
     * setters.
     */
    static final IntNum buttonWidth = IntNum.make(500);
    static final SimpleSymbol widthProperty = SimpleSymbol.valueOf("Width");
    static final SimpleSymbol textProperty = SimpleSymbol.valueOf("Text");
    static final SimpleSymbol imageProperty = SimpleSymbol.valueOf("Image");
    static final SimpleSymbol numberType = SimpleSymbol.valueOf("number");
    static final IntNum buttonHeight = IntNum.make(100);
    static final SimpleSymbol heightProperty = SimpleSymbol.valueOf("Height");
    static final SimpleSymbol topButtonSymbol = SimpleSymbol.valueOf("TopButton");
    static final FString buttonReplType = new FString("com.google.devtools.simple.runtime.components.android.Button");
    static final SimpleSymbol textType = SimpleSymbol.valueOf("text");
    static final SimpleSymbol titleProperty = SimpleSymbol.valueOf("Title");
    static final SimpleSymbol theNullValueSymbol = SimpleSymbol.valueOf("*the-null-value*");
    static final SimpleSymbol getSymbol = SimpleSymbol.valueOf("get");
    static final SimpleSymbol showSymbol = SimpleSymbol.valueOf("show");
    /**
     * Passed as the duration argument to Toast.makeText in processException.
     */
    static final IntNum toastLength = IntNum.make(5);
    static final SimpleSymbol getMessageSymbol = SimpleSymbol.valueOf("getMessage");
    static final SimpleSymbol makeTextSymbol = SimpleSymbol.valueOf("makeText");
    static final Class toastClass = Toast.class;
    static final SimpleSymbol replSymbol = SimpleSymbol.valueOf("repl");
    static final SimpleSymbol screen1Symbol = SimpleSymbol.valueOf("Screen1");
    /**
     * Per-thread locations for the markers that frame a REPL reply; processException reads each
     * one with get when it builds a failure message.
     */
    static final Location openBracketLocation = ThreadLocation.getInstance(openBracketSymbol, null);
    static final Location blockIdIndicatorLocation = ThreadLocation.getInstance(blockIdIndicatorSymbol, null);
    static final Location returnTagEnderLocation = ThreadLocation.getInstance(returnTagEnderSymbol, null);
    static final Location failureLocation = ThreadLocation.getInstance(failureSymbol, null);
    static final Location resultIndicatorLocation = ThreadLocation.getInstance(resultIndicatorSymbol, null);
    static final Location closeBracketLocation = ThreadLocation.getInstance(closeBracketSymbol, null);
    /**
     * Component fields start null and are filled by $define through SlotSet, matched by field name
     * to the symbols TopButton and TopCall.
     */
    public Button TopButton;
    public PhoneCall TopCall;
    /**
     * Queues filled by the addTo methods with cons, so each holds its entries newest first;
     * $define reverses them to process entries in the order they were queued.
     */
    public LList componentsToCreate;
    public LList eventsToRegister;
    public LList formDoAfterCreation;
    public Environment formEnvironment;
    public Symbol formNameSymbol;
    public Environment globalVarEnvironment;
    public LList globalVarsToCreate;
    /**
     * Debug switch read by androidLogForm; run sets it to FALSE, so logging stays off unless
     * something later stores another value.
     */
    public final Location debugFormLocation;
    /**
     * Named procedures exposing the form's methods to Scheme code; each selector given in the
     * constructor picks the case in Screen1Frame that calls the matching method.
     */
    public final ModuleMethod androidLogFormProc;
    public final ModuleMethod addToFormEnvironmentProc;
    public final ModuleMethod lookupInFormEnvironmentProc;
    public final ModuleMethod isBoundInFormEnvironmentProc;
    public final ModuleMethod addToGlobalVarEnvironmentProc;
    public final ModuleMethod addToEventsProc;
    public final ModuleMethod addToComponentsProc;
    public final ModuleMethod addToGlobalVarsProc;
    public final ModuleMethod addToFormDoAfterCreationProc;
    public final ModuleMethod processExceptionProc;
    public final ModuleMethod dispatchEventProc;
    public final ModuleMethod lookupHandlerProc;
    public final ModuleMethod defineProc;
    public final ModuleMethod TopButton$Click;
    
    /**
     * Registers the module, then binds every procedure to one shared Screen1Frame whose main
     * points back here, so calls through any of them reach this instance. Selector numbers must
     * stay in step with the switch cases in Screen1Frame; changing one side alone sends calls to
     * the wrong method or to the superclass.
     */
    public Screen1() {
        ModuleInfo.register(this);
        this.debugFormLocation = Location.make(debugFormSymbol);
        final Screen1Frame frame = new Screen1Frame();
        frame.main = this;
        this.androidLogFormProc = new ModuleMethod(frame, 1, androidLogFormSymbol, 4097);
        this.addToFormEnvironmentProc = new ModuleMethod(frame, 2, addToFormEnvironmentSymbol, 8194);
        this.lookupInFormEnvironmentProc = new ModuleMethod(frame, 3, lookupInFormEnvironmentSymbol, 8193);
        this.isBoundInFormEnvironmentProc = new ModuleMethod(frame, 5, isBoundInFormEnvironmentSymbol, 4097);
        this.addToGlobalVarEnvironmentProc = new ModuleMethod(frame, 6, addToGlobalVarEnvironmentSymbol, 8194);
        this.addToEventsProc = new ModuleMethod(frame, 7, addToEventsSymbol, 8194);
        this.addToComponentsProc = new ModuleMethod(frame, 8, addToComponentsSymbol, 16388);
        this.addToGlobalVarsProc = new ModuleMethod(frame, 9, addToGlobalVarsSymbol, 8194);
        this.addToFormDoAfterCreationProc = new ModuleMethod(frame, 10, addToFormDoAfterCreationSymbol, 4097);
        this.processExceptionProc = new ModuleMethod(frame, 11, processExceptionSymbol, 4097);
        this.dispatchEventProc = new ModuleMethod(frame, 12, dispatchEventSymbol, 16388);
        this.lookupHandlerProc = new ModuleMethod(frame, 13, lookupHandlerSymbol, 8194);
        nullValueThunk = new ModuleMethod(frame, 14, null, 0);
        nullValueThunk.setProperty("source-location", "/tmp/runtime5243145435240557662.scm:498");
        this.defineProc = new ModuleMethod(frame, 15, "$define", 0);
        titleThunk = new ModuleMethod(frame, 16, null, 0);
        topButtonReplThunk = new ModuleMethod(frame, 17, null, 0);
        screenPromiseThunk = new ModuleMethod(frame, 18, null, 0);
        topButtonInitThunk = new ModuleMethod(frame, 19, null, 0);
        this.TopButton$Click = new ModuleMethod(frame, 20, topButtonClickSymbol, 0);
        topCallReplThunk = new ModuleMethod(frame, 21, null, 0);
        screenGetterThunk = new ModuleMethod(frame, 22, null, 0);
        topCallInitThunk = new ModuleMethod(frame, 23, null, 0);
    }

    /**
     * Rebuilds the form's state and declares its content; the environments must exist before
     * addToFormEnvironment runs, since that method logs and stores into formEnvironment. Each
     * declaration checks the REPL flag separately: when it is set, results of immediate work are
     * written to the caller's consumer; otherwise the work is queued for $define.
     */
    public final void run(final CallContext callContext) throws Throwable {
        // The caller's consumer receives REPL results below; the runtime module is then loaded so
        // its flags and helpers are ready before use.
        final Consumer consumer = callContext.consumer;
        ((Runnable)require.find("com.google.youngandroid.runtime")).run();
        this.debugFormLocation.set(Boolean.FALSE);
        this.formEnvironment = Environment.make(misc.symbol$To$String(screen1Symbol));
        // The global variable environment takes the form name plus a suffix, e.g.
        // Screen1-global-vars, so it stays apart from the form environment named Screen1.
        final FString globalVarsName = strings.stringAppend(misc.symbol$To$String(screen1Symbol), "-global-vars");
        this.globalVarEnvironment = Environment.make(globalVarsName == null ? null : globalVarsName.toString());
        Screen1 = null;
        this.formNameSymbol = screen1Symbol;
        this.eventsToRegister = LList.Empty;
        this.componentsToCreate = LList.Empty;
        this.globalVarsToCreate = LList.Empty;
        this.formDoAfterCreation = LList.Empty;
        // Binds repl to FALSE in this form's environment, which makes processException take the
        // alert branch instead of the REPL reply branch.
        this.addToFormEnvironment(replSymbol, Boolean.FALSE);
        ((Runnable)require.find("com.google.youngandroid.runtime")).run();
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St.get() != Boolean.FALSE) {
            Values.writeValues(runtime.$PcSetAndCoerceProperty$Ex(runtime.lookupInCurrentFormEnvironment(screen1Symbol), titleProperty, "PicCall", textType), consumer);
        }
        else {
            // Deferred title change: the promise wraps the title thunk and is forced by $define
            // after the form is bound under its own name, which setFormTitle looks up.
            this.addToFormDoAfterCreation(new Promise(titleThunk));
        }
        this.TopButton = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St.get() != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(screen1Symbol, buttonReplType, topButtonSymbol, topButtonReplThunk), consumer);
        }
        else {
            // Descriptor order is container promise, type, name, init thunk; $define reads them
            // back with car, cadr, caddr and cadddr, so this order must not change.
            this.addToComponents(new Promise(screenPromiseThunk), buttonType, topButtonSymbol, topButtonInitThunk);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St.get() != Boolean.FALSE) {
            runtime.addToCurrentFormEnvironment(topButtonClickSymbol, this.TopButton$Click);
        }
        else {
            // Binds the click handler under the symbol TopButton$Click; dispatchEvent finds
            // handlers through lookupHandler, which looks up the full event name built from
            // component and event names.
            this.addToFormEnvironment(topButtonClickSymbol, this.TopButton$Click);
        }
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St.get() != Boolean.FALSE) {
            EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St.get(), "TopButton", "Click");
        }
        else {
            // Queues the (TopButton . Click) pair; $define registers it for delegation after run
            // returns.
            this.addToEvents(topButtonSymbol, clickEventSymbol);
        }
        this.TopCall = null;
        if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St.get() != Boolean.FALSE) {
            Values.writeValues(runtime.addComponentWithinRepl(screen1Symbol, phoneCallReplType, topCallSymbol, topCallReplThunk), consumer);
        }
        else {
            this.addToComponents(new Promise(screenGetterThunk), phoneCallType, topCallSymbol, topCallInitThunk);
        }
        // Called last, once every declaration has been applied or queued.
        runtime.initRuntime(Boolean.FALSE);
    }
    
    /**
     * Returns the value of Log.i wrapped as an IntNum when the debug flag is anything but FALSE,
     * or no values otherwise; a null message is passed to Log.i as null.
     */
    public Object androidLogForm(final Object message) {
        if (this.debugFormLocation.get() != Boolean.FALSE) {
            return IntNum.make(Log.i("YAIL", message == null ? null : message.toString()));
        }
        return Values.empty;
    }
    
    /**
     * Formats the log text on every call, even with logging off, then stores the binding,
     * replacing any earlier value for the same name.
     */
    public void addToFormEnvironment(final Symbol name, final Object object) {
        this.androidLogForm(Format.format(Boolean.FALSE, "Adding ~A to env ~A with value ~A", new Object[] { name, this.formEnvironment, object }));
        this.formEnvironment.put(name, object);
    }
    
    public Object lookupInFormEnvironment(final Symbol name, final Object defaultValue) {
        // Falls back to the default when there is no environment or the name is unbound
        if (this.formEnvironment == null || !this.formEnvironment.isBound(name)) {
            return defaultValue;
        }
        return this.formEnvironment.get(name);
    }
    
    /**
     * Reads formEnvironment without a null check, so it relies on run having created the
     * environment.
     */
    public boolean isBoundInFormEnvironment(final Symbol name) {
        return this.formEnvironment.isBound(name);
    }
    
    /**
     * Same as addToFormEnvironment but for the global variable environment that $define fills from
     * globalVarsToCreate.
     */
    public void addToGlobalVarEnvironment(final Symbol name, final Object object) {
        this.androidLogForm(Format.format(Boolean.FALSE, "Adding ~A to env ~A with value ~A", new Object[] { name, this.globalVarEnvironment, object }));
        this.globalVarEnvironment.put(name, object);
    }
    
    /**
     * Prepends a (component . event) pair; e.g. addToEvents(TopButton, Click) on an empty queue
     * leaves ((TopButton . Click)).
     */
    public void addToEvents(final Object componentName, final Object eventName) {
        this.eventsToRegister = lists.cons(lists.cons(componentName, eventName), this.eventsToRegister);
    }
    
    public void addToComponents(final Object containerPromise, final Object componentType, final Object componentName, final Object initThunk) {
        this.componentsToCreate = lists.cons(LList.list4(containerPromise, componentType, componentName, initThunk), this.componentsToCreate);
    }
    
    /**
     * Prepends a (var thunk) list; the thunk runs in $define and its result becomes the variable's
     * value.
     */
    public void addToGlobalVars(final Object var, final Object valThunk) {
        this.globalVarsToCreate = lists.cons(LList.list2(var, valThunk), this.globalVarsToCreate);
    }
    
    /**
     * Prepends a thunk or promise that $define forces after the global variables are set.
     */
    public void addToFormDoAfterCreation(final Object thunk) {
        this.formDoAfterCreation = lists.cons(thunk, this.formDoAfterCreation);
    }
    
    /**
     * Reports a failure in one of three ways: when repl is bound to anything but FALSE and
     * toastAllowed holds, it shows a toast and writes a reply to the REPL; when repl is set but
     * toasts are not allowed, it does nothing; otherwise it shows an error alert. Any Throwable
     * from these calls escapes unchecked through rethrow.
     */
    public Object processException(final Object ex) {
        try {
            Values result;
            if (this.lookupInFormEnvironment(replSymbol) != Boolean.FALSE) {
                if (this.toastAllowed()) {
                    // Show the message as a toast, then report the failure to the REPL
                    Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(Invoke.invokeStatic.applyN(new Object[] { toastClass, makeTextSymbol, this, Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, getMessageSymbol)), toastLength }), showSymbol));
                    // Each marker is fetched for the current thread via get, and the parts are
                    // joined in the order listed with no separators.
                    ports.display(strings.stringAppend(new Object[] {
                            Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(openBracketLocation.get(), getSymbol)),
                            "Problem",
                            Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(blockIdIndicatorLocation.get(), getSymbol)),
                            "0",
                            Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(returnTagEnderLocation.get(), getSymbol)),
                            Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(failureLocation.get(), getSymbol)),
                            Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(resultIndicatorLocation.get(), getSymbol)),
                            Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, getMessageSymbol)),
                            Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(closeBracketLocation.get(), getSymbol)) }));
                    // Flushes the port so the reply is written out now instead of waiting in the
                    // buffer.
                    ports.forceOutput();
                    result = Values.empty;
                }
                else {
                    result = Values.empty;
                }
            }
            else {
                final Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, getMessageSymbol));
                // The alert's title comes from YailRuntimeError's error type when the exception is
                // one, else Runtime Error.
                RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), (ex instanceof YailRuntimeError) ? ((YailRuntimeError)ex).getErrorType() : "Runtime Error", "End Application");
                result = Values.empty;
            }
            return result;
        }
        catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Guards against stale senders: if the name is bound to a different object, compared by
     * identity, the event is dropped; if the name is not bound at all, the event is unregistered
     * so it stops arriving. Errors from the handler are logged and passed to processException
     * instead of reaching the caller.
     */
    @Override
    public void dispatchEvent(final Object componentObject, final String registeredComponentName, final String eventName, final Object[] args) {
        final SimpleSymbol registeredObject = misc.string$To$Symbol(registeredComponentName);
        if (this.isBoundInFormEnvironment(registeredObject)) {
            if (this.lookupInFormEnvironment(registeredObject) != componentObject) {
                return;
            }
            // When no handler is bound the lookup yields FALSE, and applying that value throws
            // into the catch below.
            final Object handler = this.lookupHandler(registeredComponentName, eventName);
            try {
                // The event arguments become a Scheme list starting at index 0.
                Scheme.apply.apply2(handler, LList.makeList(args, 0));
            }
            catch (Throwable exception) {
                this.androidLogForm(exception.getMessage());
                this.processException(exception);
            }
        }
        else {
            EventDispatcher.unregisterEventForDelegation(registeredComponentName, eventName);
        }
    }
    
    public Object lookupHandler(final Object componentName, final Object eventName) {
        return this.lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString())));
    }
    
    /**
     * Runs run, then builds the screen from the queues; the order matters because each step relies
     * on the ones before it. Errors of type Exception from run are reported and building
     * continues.
     */
    public void $define() throws Throwable {
        Language.setDefaultLanguage(Scheme.getInstance());
        try {
            this.run();
        }
        catch (Exception ex) {
            this.androidLogForm(ex.getMessage());
            this.processException(ex);
        }
        // Publishing here, after run and before the promises are forced, lets the container thunks
        // return this form; binding Screen1 lets setFormTitle find it.
        Screen1 = this;
        this.addToFormEnvironment(screen1Symbol, this);
        // Walks the queue as stored, newest first, registering each component and event name as
        // strings.
        for (Object events = this.eventsToRegister; events != LList.Empty; events = ((Pair)events).getCdr()) {
            final Object eventInfo = ((Pair)events).getCar();
            final Object componentName = lists.car.apply1(eventInfo);
            final String componentNameText = componentName == null ? null : componentName.toString();
            final Object eventName = lists.cdr.apply1(eventInfo);
            EventDispatcher.registerEventForDelegation(this, componentNameText, eventName == null ? null : eventName.toString());
        }
        try {
            // Queued last, so after the reverse below it is evaluated after every other global
            // variable; its thunk yields null.
            this.addToGlobalVars(theNullValueSymbol, nullValueThunk);
            for (Object varValPairs = lists.reverse(this.globalVarsToCreate); varValPairs != LList.Empty; varValPairs = ((Pair)varValPairs).getCdr()) {
                final Object varVal = ((Pair)varValPairs).getCar();
                final Object var = lists.car.apply1(varVal);
                final Object valThunk = lists.cadr.apply1(varVal);
                // Each value is the result of calling its thunk, bound under the variable symbol;
                // the cast fails if a queued var is not a Symbol.
                this.addToGlobalVarEnvironment((Symbol)var, Scheme.applyToArgs.apply1(valThunk));
            }
            // Forced in queue order; in this form that is the title promise, which runs before any
            // component exists.
            for (Object thunks = lists.reverse(this.formDoAfterCreation); thunks != LList.Empty; thunks = ((Pair)thunks).getCdr()) {
                misc.force(((Pair)thunks).getCar());
            }
            // Reversed once and reused for three passes, so every component exists before any init
            // thunk runs and every init thunk has run before any Initialize call. Here TopButton
            // is built before TopCall.
            final LList componentDescriptors = lists.reverse(this.componentsToCreate);
            for (Object list = componentDescriptors; list != LList.Empty; list = ((Pair)list).getCdr()) {
                final Object componentInfo = ((Pair)list).getCar();
                final Object componentName = lists.caddr.apply1(componentInfo);
                // Constructs the component from its type (cadr) with the forced container promise
                // (car) as the constructor argument; here that promise yields this form.
                final Object componentObject = Invoke.make.apply2(lists.cadr.apply1(componentInfo), misc.force(lists.car.apply1(componentInfo)));
                // Stores the component both in the public field of the same name and in the form
                // environment, where the property setters look it up.
                SlotSet.set$Mnfield$Ex.apply3(this, componentName, componentObject);
                this.addToFormEnvironment((Symbol)componentName, componentObject);
            }
            for (Object list = componentDescriptors; list != LList.Empty; list = ((Pair)list).getCdr()) {
                final Object componentInfo = ((Pair)list).getCar();
                final Object initThunk = lists.cadddr.apply1(componentInfo);
                // A descriptor may hold FALSE instead of an init thunk; such components are
                // skipped in this pass.
                if (initThunk != Boolean.FALSE) {
                    Scheme.applyToArgs.apply1(initThunk);
                }
            }
            for (Object list = componentDescriptors; list != LList.Empty; list = ((Pair)list).getCdr()) {
                final Object componentInfo = ((Pair)list).getCar();
                final Object componentName = lists.caddr.apply1(componentInfo);
                // Reads the component back from its field and passes it to callInitialize.
                this.callInitialize(SlotGet.field.apply2(this, componentName));
            }
        }
        catch (YailRuntimeError yailRuntimeError) {
            // Only YailRuntimeError is reported here; other throwables from these steps leave
            // $define.
            this.processException(yailRuntimeError);
        }
    }
    
    /**
     * Joins the names of the given symbols and interns the result, e.g. symbols a and bc give the
     * symbol abc. Names are collected onto the front of a list and reversed in place to restore
     * argument order; a non-Symbol argument fails the cast.
     */
    public static SimpleSymbol symbolAppend(final Object[] argsArray) throws Throwable {
        final LList symbols = LList.makeList(argsArray, 0);
        LList names = LList.Empty;
        Object rest = symbols;
        while (rest != LList.Empty) {
            final Pair pair = (Pair)rest;
            rest = pair.getCdr();
            names = Pair.make(misc.symbol$To$String((Symbol)pair.getCar()), names);
        }
        final Object joined = Scheme.apply.apply2(strings.string$Mnappend, LList.reverseInPlace(names));
        return misc.string$To$Symbol((CharSequence)joined);
    }
    
    /**
     * Value thunk body for *the-null-value*; selector 14 maps here.
     */
    static Object nullValue() {
        return null;
    }
    
    /**
     * Sets TopButton's Height, Image, Text and Width in that order through the runtime's coercing
     * setter and returns the last result; this one backs the REPL thunk (selector 17), the
     * identical method below the init thunk (selector 19).
     */
    static Object setTopButtonProps() throws Throwable {
        runtime.$PcSetAndCoerceProperty$Ex(runtime.lookupInCurrentFormEnvironment(topButtonSymbol), heightProperty, buttonHeight, numberType);
        runtime.$PcSetAndCoerceProperty$Ex(runtime.lookupInCurrentFormEnvironment(topButtonSymbol), imageProperty, "hknight.bmp", textType);
        runtime.$PcSetAndCoerceProperty$Ex(runtime.lookupInCurrentFormEnvironment(topButtonSymbol), textProperty, "TopButton", textType);
        return runtime.$PcSetAndCoerceProperty$Ex(runtime.lookupInCurrentFormEnvironment(topButtonSymbol), widthProperty, buttonWidth, numberType);
    }
    
    /**
     * Container promise body for TopButton (selector 18); returns whatever the static field holds
     * when forced.
     */
    static Screen1 getScreen() {
        return Screen1;
    }
    
    static Object setTopButtonPropsInit() throws Throwable {
        runtime.$PcSetAndCoerceProperty$Ex(runtime.lookupInCurrentFormEnvironment(topButtonSymbol), heightProperty, buttonHeight, numberType);
        runtime.$PcSetAndCoerceProperty$Ex(runtime.lookupInCurrentFormEnvironment(topButtonSymbol), imageProperty, "hknight.bmp", textType);
        runtime.$PcSetAndCoerceProperty$Ex(runtime.lookupInCurrentFormEnvironment(topButtonSymbol), textProperty, "TopButton", textType);
        return runtime.$PcSetAndCoerceProperty$Ex(runtime.lookupInCurrentFormEnvironment(topButtonSymbol), widthProperty, buttonWidth, numberType);
    }
    
    /**
     * Click handler bound as TopButton$Click: calls MakePhoneCall on TopCall with two empty lists
     * and returns the runtime's result.
     */
    public Object TopButton$Click() throws Throwable {
        return runtime.callComponentMethod(topCallSymbol, makePhoneCallSymbol, LList.Empty, LList.Empty);
    }
    
    /**
     * Container promise body for TopCall (selector 22).
     */
    static Screen1 getScreenAgain() {
        return Screen1;
    }
    
    /**
     * Deferred title setter forced from formDoAfterCreation; looks the form up under the Screen1
     * symbol.
     */
    static Object setFormTitle() throws Throwable {
        return runtime.$PcSetAndCoerceProperty$Ex(runtime.lookupInCurrentFormEnvironment(screen1Symbol), titleProperty, "PicCall", textType);
    }
    
    /**
     * Sets TopCall's PhoneNumber as text; this copy backs the REPL thunk (selector 21), the next
     * one the init thunk (selector 23).
     */
    static Object setTopCallPhone() throws Throwable {
        return runtime.$PcSetAndCoerceProperty$Ex(runtime.lookupInCurrentFormEnvironment(topCallSymbol), phoneNumberProperty, "01632960123", textType);
    }
    
    static Object setTopCallPhoneInit() throws Throwable {
        return runtime.$PcSetAndCoerceProperty$Ex(runtime.lookupInCurrentFormEnvironment(topCallSymbol), phoneNumberProperty, "01632960123", textType);
    }
    
    /**
     * Callers test the result against Boolean.FALSE by identity, so a name bound to FALSE looks
     * the same as an unbound one.
     */
    public Object lookupInFormEnvironment(final Symbol name) {
        return this.lookupInFormEnvironment(name, Boolean.FALSE);
    }
    
    /**
     * Swaps the context's consumer for VoidConsumer so values written during run(CallContext) are
     * discarded, and hands the saved consumer and any failure to ModuleBody.runCleanup.
     */
    @Override
    public void run() {
        final CallContext instance = CallContext.getInstance();
        final Consumer consumer = instance.consumer;
        instance.consumer = VoidConsumer.instance;
        Throwable failure;
        try {
            this.run(instance);
            failure = null;
        }
        catch (Throwable t) {
            failure = t;
        }
        ModuleBody.runCleanup(instance, failure, consumer);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }
}
