/*
 * Stand-in (stubs/server) operations of dashboard counts, charts and menus.
 */
package standin;

final class DashboardOps {
    private DashboardOps() {
    }

    static void register(SoapStandIn s) {
    }
}
