// Stand-in for Kawa's kawa.lib.ports: the current output port, standard output.
package kawa.lib;

public class ports {
    public static void display(final Object value) {
        // Always writes to standard output here; Kawa's display writes to the current output port,
        // which a program can rebind.
        System.out.print(value);
    }

    public static void forceOutput() {
        System.out.flush();
    }
}
