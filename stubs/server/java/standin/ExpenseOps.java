/*
 * Stand-in (stubs/server) operations of travel, category and online expenses, expense types and expense reports.
 */
package standin;

final class ExpenseOps {
    private ExpenseOps() {
    }

    static void register(SoapStandIn s) {
    }
}
