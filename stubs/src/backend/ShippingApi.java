/*
 * Part of the backend stand-in (see Backend): the waybill, offer, rating, complaint, payment centre and agent payment endpoints (J15-J20).
 */
package backend;

final class ShippingApi {
    private ShippingApi() {
    }

    static void register(Backend b) {
    }
}
