// Stand-in for Kawa's gnu.expr.ModuleMethod: a procedure that runs one selector of a ModuleBody.
package gnu.expr;

import gnu.mapping.CallContext;
import gnu.mapping.Procedure;
import gnu.mapping.WrongType;

import java.util.HashMap;
import java.util.Map;

public class ModuleMethod extends Procedure {
    /** A match answer with these high bits marks a wrong-typed argument, its position in the low bits. */
    private static final int WRONG_TYPE = 0xFFF40000;
    private final ModuleBody module;
    public final int selector;
    private final Object name;
    private final Map<Object, Object> properties = new HashMap<>();

    /** numArgs packs the minimum arity in its low twelve bits and the maximum above them. */
    public ModuleMethod(final ModuleBody module, final int selector, final Object name, final int numArgs) {
        // numArgs is dropped here, whereas Kawa's ModuleMethod keeps it and reports it from
        // numArgs(), so no call here is checked for arity before matching.
        this.module = module;
        this.selector = selector;
        this.name = name;
    }

    public void setProperty(final Object key, final Object value) {
        this.properties.put(key, value);
    }

    /** Has the body match the arguments, which stages them in the CallContext, then applies it to them. */
    @Override
    public Object applyN(final Object[] args) throws Throwable {
        final CallContext context = CallContext.getInstance();
        final int answer;
        // Only 0, 1, 2 and 4 arguments are matched here, while Kawa's ModuleBody also has match3
        // and matchN.
        switch (args.length) {
            case 0: answer = this.module.match0(this, context); break;
            case 1: answer = this.module.match1(this, args[0], context); break;
            case 2: answer = this.module.match2(this, args[0], args[1], context); break;
            case 4: answer = this.module.match4(this, args[0], args[1], args[2], args[3], context); break;
            default: answer = ModuleBody.NO_MATCH;
        }
        if ((answer & 0xFFFF0000) == WRONG_TYPE) {
            final int argNo = answer & 0xFFFF;
            throw new WrongType(new ClassCastException(), this.toString(), argNo, args[argNo - 1]);
        }
        if (answer != 0) {
            throw ModuleBody.noCase(this, args.length);
        }
        switch (args.length) {
            case 0: return this.module.apply0(this);
            case 1: return this.module.apply1(this, context.value1);
            case 2: return this.module.apply2(this, context.value1, context.value2);
            default: return this.module.apply4(this, context.value1, context.value2, context.value3, context.value4);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(this.name);
    }
}
