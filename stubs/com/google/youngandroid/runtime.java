// Stand-in for the form runtime's Scheme module com.google.youngandroid.runtime: the current form,
// property setting, component method calls, components added from a REPL, and the REPL reply markers.
package com.google.youngandroid;

import com.google.devtools.simple.runtime.components.android.Form;
import com.google.devtools.simple.runtime.errors.YailRuntimeError;

import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.mapping.Location;
import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.ThreadLocation;

import java.util.ArrayList;
import java.util.List;

import kawa.standard.Scheme;

public class runtime implements Runnable {
    /** Not FALSE while a REPL host drives the forms. */
    public static final Location $Stthis$Mnis$Mnthe$Mnrepl$St = ThreadLocation.getInstance(SimpleSymbol.valueOf("*this-is-the-repl*"), null);
    /** The current form. */
    public static final Location $Stthis$Mnform$St = ThreadLocation.getInstance(SimpleSymbol.valueOf("*this-form*"), null);
    /** The REPL reply markers that init-runtime binds, each with its text. */
    private static final String[][] replyMarkers = {
        { "*open-bracket*", "{" }, { "*block-id-indicator*", " #" }, { "*return-tag-ender*", ": " },
        { "*failure*", "FAILURE" }, { "*result-indicator*", " - " }, { "*close-bracket*", "}" } };
    private boolean ran;

    /** The module's body: runs once. */
    @Override
    public synchronized void run() {
        if (!this.ran) {
            this.ran = true;
            $Stthis$Mnis$Mnthe$Mnrepl$St.set(Boolean.FALSE);
        }
    }

    /** Binds the REPL reply markers; Screen1 passes FALSE. */
    public static void initRuntime(final Object options) {
        for (final String[] marker : replyMarkers) {
            final SimpleSymbol name = SimpleSymbol.valueOf(marker[0]);
            final Location text = Location.make(name);
            text.set(marker[1]);
            ThreadLocation.getInstance(name, null).set(text);
        }
    }

    public static Object lookupInCurrentFormEnvironment(final Symbol name) {
        return currentForm().lookupInFormEnvironment(name);
    }

    public static void addToCurrentFormEnvironment(final Symbol name, final Object value) {
        currentForm().addToFormEnvironment(name, value);
    }

    /** Coerces the value to the type and calls the component's setter of the property with it; returns the value set. */
    public static Object $PcSetAndCoerceProperty$Ex(final Object component, final Object propertyName, final Object value, final Object type) throws Throwable {
        final Object coerced = coerce(value, type);
        Scheme.applyToArgs.apply2(GetNamedPart.getNamedPart.apply2(component, propertyName), coerced);
        return coerced;
    }

    /** Calls the named method of the component bound under that name in the current form. */
    public static Object callComponentMethod(final Object componentName, final Object methodName, final Object args, final Object types) throws Throwable {
        final Object component = lookupInCurrentFormEnvironment((Symbol)componentName);
        if (component == Boolean.FALSE) {
            throw new YailRuntimeError("No component named " + componentName + " for " + methodName, "Invalid Component");
        }
        final List<Object> coerced = new ArrayList<>();
        for (Object arg = args, type = types; arg != LList.Empty; arg = ((Pair)arg).getCdr(), type = ((Pair)type).getCdr()) {
            coerced.add(coerce(((Pair)arg).getCar(), ((Pair)type).getCar()));
        }
        return ((Procedure)GetNamedPart.getNamedPart.apply2(component, methodName)).applyN(coerced.toArray());
    }

    /**
     * Makes the component in the named container at once, binds it in the current form as $define does,
     * then runs its property thunk and its Initialize. Returns the component.
     */
    public static Object addComponentWithinRepl(final Object containerName, final Object componentType, final Object componentName, final Object initPropsThunk) throws Throwable {
        final Form form = currentForm();
        final Object component = Invoke.make.apply2(componentType, lookupInCurrentFormEnvironment((Symbol)containerName));
        SlotSet.set$Mnfield$Ex.apply3(form, componentName, component);
        form.addToFormEnvironment((Symbol)componentName, component);
        Scheme.applyToArgs.apply1(initPropsThunk);
        form.callInitialize(component);
        return component;
    }

    private static Form currentForm() {
        return (Form)$Stthis$Mnform$St.get();
    }

    /** The value as text or as a number; a value that is neither raises a YailRuntimeError. */
    private static Object coerce(final Object value, final Object type) {
        // Only text and number are coerced here; the Scheme runtime's coerce-arg also handles
        // other types, such as boolean, list, component and any.
        if ("text".equals(type.toString()) && value != null) {
            return value.toString();
        }
        if ("number".equals(type.toString()) && value instanceof Number) {
            return value;
        }
        throw new YailRuntimeError("Cannot coerce " + value + " to " + type, "Coercion Failure");
    }
}
