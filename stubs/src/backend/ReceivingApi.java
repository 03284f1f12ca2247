/*
 * Part of the backend stand-in (see Backend): the orders to take, received orders, dispatch, transport report and settlement endpoints (J21-J25).
 */
package backend;

final class ReceivingApi {
    private ReceivingApi() {
    }

    static void register(Backend b) {
    }
}
