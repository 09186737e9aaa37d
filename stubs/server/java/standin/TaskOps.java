/*
 * Stand-in (stubs/server) operations of tasks, leave, check-in/out, chat, complaints, notifications, profile and report card.
 */
package standin;

final class TaskOps {
    private TaskOps() {
    }

    static void register(SoapStandIn s) {
    }
}
