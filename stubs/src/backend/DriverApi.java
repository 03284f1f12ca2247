/*
 * Part of the backend stand-in (see Backend): the driver, hook application and invitation endpoints (J26-J31).
 */
package backend;

final class DriverApi {
    private DriverApi() {
    }

    static void register(Backend b) {
    }
}
