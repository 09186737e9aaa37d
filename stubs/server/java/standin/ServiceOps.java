/*
 * Stand-in (stubs/server) operations of competitor tracking, company services, service logger and their reports.
 */
package standin;

final class ServiceOps {
    private ServiceOps() {
    }

    static void register(SoapStandIn s) {
    }
}
