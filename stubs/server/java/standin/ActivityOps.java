/*
 * Stand-in (stubs/server) operations of daily activities, day conclusions, day track, route maps and activity reports.
 */
package standin;

final class ActivityOps {
    private ActivityOps() {
    }

    static void register(SoapStandIn s) {
    }
}
