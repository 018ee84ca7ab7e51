// Stand-in for the form runtime's Form: the screen's Activity, whose components fill a vertical layout.
package com.google.devtools.simple.runtime.components.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.devtools.simple.runtime.components.HandlesEventDispatching;
import com.google.youngandroid.runtime;

import gnu.mapping.Symbol;

import java.lang.reflect.Method;

public abstract class Form extends Activity implements HandlesEventDispatching {
    private LinearLayout layout;

    /** Declares the screen's components, events and properties. */
    public abstract void $define() throws Throwable;

    public abstract void addToFormEnvironment(Symbol name, Object object);

    public abstract Object lookupInFormEnvironment(Symbol name);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layout = new LinearLayout(this);
        this.layout.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(this.layout);
        runtime.$Stthis$Mnform$St.set(this);
        try {
            this.$define();
        }
        catch (Throwable failure) {
            throw new RuntimeException(failure);
        }
    }

    void addComponentView(final View view) {
        this.layout.addView(view);
    }

    public void Title(final String title) {
        this.setTitle(title);
    }

    /** A toast can show while the form is not finishing. */
    public boolean toastAllowed() {
        // The form runtime's Form allows a toast only when enough time has passed since the last
        // one; this stub only checks that the form is not finishing.
        return !this.isFinishing();
    }

    /** Calls the component's Initialize, where it has one. */
    public void callInitialize(final Object component) throws ReflectiveOperationException {
        final Method initialize;
        try {
            initialize = component.getClass().getMethod("Initialize");
        }
        catch (NoSuchMethodException none) {
            return;
        }
        initialize.invoke(component);
    }
}
