/*
 * Stand-in (stubs/server) operations of orders, authorisation, dispatch, booking and billing reports, targets.
 */
package standin;

final class OrderOps {
    private OrderOps() {
    }

    static void register(SoapStandIn s) {
    }
}
