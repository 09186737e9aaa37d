/*
 * Stand-in (stubs/server) operations of visits, routes, counter types, areas, regions and visit reports.
 */
package standin;

final class VisitOps {
    private VisitOps() {
    }

    static void register(SoapStandIn s) {
    }
}
