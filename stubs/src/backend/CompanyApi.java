/*
 * Part of the backend stand-in (see Backend): the company, logistics network, frequent contacts, usual addresses and suggestions endpoints (J8-J14).
 */
package backend;

final class CompanyApi {
    private CompanyApi() {
    }

    static void register(Backend b) {
    }
}
