/*
 * Routes calls on Screen1's ModuleMethod objects to Java methods on the Screen1 instance held in
 * main, choosing by each method's selector. For a call, the matchN method for its argument count
 * checks argument types and, on success, stores the arguments, the procedure and the count in the
 * CallContext and returns 0; applyN then makes the call with casts and reports a bad argument as
 * WrongType naming the procedure and position. Selector numbers here must equal those Screen1's
 * constructor assigns, and any selector not handled falls through to ModuleBody's default.
 */
package valvadex.ai_francisha2010.picCall;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

public class Screen1Frame extends ModuleBody
{
    /**
     * Back-reference set by Screen1's constructor right after this frame is made; every instance
     * case dereferences it.
     */
    Screen1 main;
    
    /**
     * Handles the one-argument selectors 1, 10, 3, 5 and 11; for 3 the one-argument lookup
     * supplies FALSE as the default.
     */
    @Override
    public Object apply1(final ModuleMethod moduleMethod, final Object arg1) throws Throwable {
        switch (moduleMethod.selector) {
            case 1: {
                return this.main.androidLogForm(arg1);
            }
            case 10: {
                // addToFormDoAfterCreation returns nothing, so the call yields no values.
                this.main.addToFormDoAfterCreation(arg1);
                return Values.empty;
            }
            case 3: {
                Symbol symbol;
                try {
                    symbol = (Symbol)arg1;
                }
                catch (ClassCastException ex) {
                    // The WrongType carries the Scheme procedure name and argument position 1, so
                    // the error points at the Scheme-level call.
                    throw new WrongType(ex, "lookup-in-form-environment", 1, arg1);
                }
                return this.main.lookupInFormEnvironment(symbol);
            }
            case 5: {
                Symbol symbol;
                try {
                    symbol = (Symbol)arg1;
                }
                catch (ClassCastException ex) {
                    throw new WrongType(ex, "is-bound-in-form-environment", 1, arg1);
                }
                // The boolean becomes Boolean.TRUE or Boolean.FALSE, since Scheme code tests
                // results against the FALSE object.
                return this.main.isBoundInFormEnvironment(symbol) ? Boolean.TRUE : Boolean.FALSE;
            }
            case 11: {
                // Here any object is accepted, while match1 admits only a Throwable for this
                // selector.
                return this.main.processException(arg1);
            }
            default: {
                return super.apply1(moduleMethod, arg1);
            }
        }
    }
    
    /**
     * Accepts the call when argument types fit, recording value1 and pc 1; a negative return
     * rejects it before apply1 runs. Selectors 1 and 10 take any value, 3 and 5 need a Symbol and
     * 11 needs a Throwable.
     */
    @Override
    public int match1(final ModuleMethod moduleMethod, final Object value1, final CallContext callContext) {
        switch (moduleMethod.selector) {
            case 1: {
                callContext.value1 = value1;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            }
            case 10: {
                callContext.value1 = value1;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            }
            case 3: {
                if (!(value1 instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = value1;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            }
            case 5: {
                if (!(value1 instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = value1;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            }
            case 11: {
                if (!(value1 instanceof Throwable)) {
                    return -786431;
                }
                callContext.value1 = value1;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            }
            default: {
                return super.match1(moduleMethod, value1, callContext);
            }
        }
    }
    
    /**
     * Two-argument selectors: 2, 3 and 6 require a Symbol first argument, while 7, 9 and 13 pass
     * both arguments through unchanged. The void adders return Values.empty.
     */
    @Override
    public Object apply2(final ModuleMethod moduleMethod, final Object arg1, final Object arg2) throws Throwable {
        switch (moduleMethod.selector) {
            case 2: {
                Symbol symbol;
                try {
                    symbol = (Symbol)arg1;
                }
                catch (ClassCastException ex) {
                    throw new WrongType(ex, "add-to-form-environment", 1, arg1);
                }
                this.main.addToFormEnvironment(symbol, arg2);
                return Values.empty;
            }
            case 3: {
                Symbol symbol;
                try {
                    symbol = (Symbol)arg1;
                }
                catch (ClassCastException ex) {
                    throw new WrongType(ex, "lookup-in-form-environment", 1, arg1);
                }
                // Two-argument lookup: arg2 is returned when the name is unbound, e.g. looking up
                // an unknown symbol with default 0 yields 0.
                return this.main.lookupInFormEnvironment(symbol, arg2);
            }
            case 6: {
                Symbol symbol;
                try {
                    symbol = (Symbol)arg1;
                }
                catch (ClassCastException ex) {
                    throw new WrongType(ex, "add-to-global-var-environment", 1, arg1);
                }
                this.main.addToGlobalVarEnvironment(symbol, arg2);
                return Values.empty;
            }
            case 7: {
                // addToEvents and addToGlobalVars take any objects; types are only checked later,
                // when $define uses the queued entries.
                this.main.addToEvents(arg1, arg2);
                return Values.empty;
            }
            case 9: {
                this.main.addToGlobalVars(arg1, arg2);
                return Values.empty;
            }
            case 13: {
                // Returns the handler bound under the full event name, or FALSE if none is bound.
                return this.main.lookupHandler(arg1, arg2);
            }
            default: {
                return super.apply2(moduleMethod, arg1, arg2);
            }
        }
    }
    
    /**
     * Checks only the first argument of 2, 3 and 6 for Symbol; second arguments are never checked,
     * and 7, 9 and 13 accept any pair.
     */
    @Override
    public int match2(final ModuleMethod moduleMethod, final Object value1, final Object value2, final CallContext callContext) {
        switch (moduleMethod.selector) {
            case 2: {
                if (!(value1 instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            }
            case 3: {
                if (!(value1 instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            }
            case 6: {
                if (!(value1 instanceof Symbol)) {
                    return -786431;
                }
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            }
            case 7: {
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            }
            case 9: {
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            }
            case 13: {
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            }
            default: {
                return super.match2(moduleMethod, value1, value2, callContext);
            }
        }
    }
    
    /**
     * Selector 8 queues a component descriptor; selector 12 unpacks a dispatchEvent call, casting
     * the names to String and the arguments to Object[], with positions 2 to 4 reported in any
     * WrongType.
     */
    @Override
    public Object apply4(final ModuleMethod moduleMethod, final Object arg1, final Object arg2, final Object arg3, final Object arg4) throws Throwable {
        switch (moduleMethod.selector) {
            case 8: {
                this.main.addToComponents(arg1, arg2, arg3, arg4);
                return Values.empty;
            }
            case 12: {
                String componentName;
                try {
                    componentName = (String)arg2;
                }
                catch (ClassCastException ex) {
                    throw new WrongType(ex, "dispatchEvent", 2, arg2);
                }
                String eventName;
                try {
                    eventName = (String)arg3;
                }
                catch (ClassCastException ex) {
                    throw new WrongType(ex, "dispatchEvent", 3, arg3);
                }
                Object[] args;
                try {
                    args = (Object[])arg4;
                }
                catch (ClassCastException ex) {
                    throw new WrongType(ex, "dispatchEvent", 4, arg4);
                }
                this.main.dispatchEvent(arg1, componentName, eventName, args);
                return Values.empty;
            }
            default: {
                return super.apply4(moduleMethod, arg1, arg2, arg3, arg4);
            }
        }
    }
    
    /**
     * For selector 12, value1 is stored before the String checks on value2 and value3; value4 is
     * not checked here, so a non-array fourth argument fails only at the cast in apply4.
     */
    @Override
    public int match4(final ModuleMethod moduleMethod, final Object value1, final Object value2, final Object value3, final Object value4, final CallContext callContext) {
        switch (moduleMethod.selector) {
            case 8: {
                callContext.value1 = value1;
                callContext.value2 = value2;
                callContext.value3 = value3;
                callContext.value4 = value4;
                callContext.proc = moduleMethod;
                callContext.pc = 4;
                return 0;
            }
            case 12: {
                callContext.value1 = value1;
                if (!(value2 instanceof String)) {
                    return -786430;
                }
                callContext.value2 = value2;
                if (!(value3 instanceof String)) {
                    return -786429;
                }
                callContext.value3 = value3;
                callContext.value4 = value4;
                callContext.proc = moduleMethod;
                callContext.pc = 4;
                return 0;
            }
            default: {
                return super.match4(moduleMethod, value1, value2, value3, value4, callContext);
            }
        }
    }

    /**
     * Zero-argument selectors 14 to 23: 15 and 20 call instance methods on main, the rest call
     * Screen1's static thunk bodies. Selector 15 runs $define and returns no values.
     */
    @Override
    public Object apply0(final ModuleMethod moduleMethod) throws Throwable {
        switch (moduleMethod.selector) {
            case 14: {
                // Value for *the-null-value* when $define evaluates the global variables.
                return Screen1.nullValue();
            }
            case 15: {
                this.main.$define();
                return Values.empty;
            }
            case 16: {
                return Screen1.setFormTitle();
            }
            case 17: {
                return Screen1.setTopButtonProps();
            }
            case 18: {
                return Screen1.getScreen();
            }
            case 19: {
                return Screen1.setTopButtonPropsInit();
            }
            case 20: {
                return this.main.TopButton$Click();
            }
            case 21: {
                return Screen1.setTopCallPhone();
            }
            case 22: {
                return Screen1.getScreenAgain();
            }
            case 23: {
                return Screen1.setTopCallPhoneInit();
            }
            default: {
                return super.apply0(moduleMethod);
            }
        }
    }

    /**
     * Every selector from 14 to 23 is accepted unconditionally since there are no arguments to
     * check; pc 0 records the argument count.
     */
    @Override
    public int match0(final ModuleMethod moduleMethod, final CallContext callContext) {
        switch (moduleMethod.selector) {
            case 14: {
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            }
            case 15: {
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            }
            case 16: {
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            }
            case 17: {
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            }
            case 18: {
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            }
            case 19: {
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            }
            case 20: {
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            }
            case 21: {
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            }
            case 22: {
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            }
            case 23: {
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            }
            default: {
                return super.match0(moduleMethod, callContext);
            }
        }
    }
}
