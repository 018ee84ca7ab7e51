/*
 * Launches the manifest's launcher activity under Robolectric and prints its view tree, one line
 * per view, so a run shows what the screen holds. Screen1Test uses start to set up each of its
 * tests. print walks from android.R.id.content depth first, indenting each level two more spaces.
 */
package valvadex.ai_francisha2010.picCall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part under Robolectric, and prints what the screen shows.
 * Run it with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** Resolves the manifest's launcher entry, then creates, starts and resumes that activity. */
    static Activity start() throws ClassNotFoundException {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A manifest with no launcher makes launch null, and this line then throws
        // NullPointerException; a launcher class that is not an Activity makes asSubclass throw
        // ClassCastException.
        final Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    @Test
    public void show() throws ClassNotFoundException {
        final Activity activity = start();
        System.out.println("title: " + activity.getTitle());
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(final View view, final String indent) {
        final String text = view instanceof TextView ? " \"" + ((TextView)view).getText() + "\"" : "";
        // An image counts as loaded only when the background is a BitmapDrawable holding a bitmap;
        // any other background prints as none.
        final boolean imageLoaded = view.getBackground() instanceof BitmapDrawable && ((BitmapDrawable)view.getBackground()).getBitmap() != null;
        System.out.println(indent + view.getClass().getSimpleName() + text + ", " + view.getWidth() + " by " + view.getHeight() + " px, image " + (imageLoaded ? "loaded" : "none"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                print(((ViewGroup)view).getChildAt(i), indent + "  ");
            }
        }
    }
}
