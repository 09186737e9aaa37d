/*
 * Stand-in (stubs/server) operations of collections and collection reports.
 */
package standin;

final class CollectionOps {
    private CollectionOps() {
    }

    static void register(SoapStandIn s) {
    }
}
