/*
 * Part of the backend stand-in (see Backend): the claim endpoints (J32-J35).
 */
package backend;

final class ClaimApi {
    private ClaimApi() {
    }

    static void register(Backend b) {
    }
}
