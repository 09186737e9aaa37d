/*
 * Stand-in (stubs/server) operations of customers, employees, sale points and business groups.
 */
package standin;

final class CustomerOps {
    private CustomerOps() {
    }

    static void register(SoapStandIn s) {
    }
}
