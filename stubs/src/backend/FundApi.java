/*
 * Part of the backend stand-in (see Backend): the fund centre endpoints (_a=logistic_fund: fund account, bank cards, balances, payment orders and password, withdraw, transfer; J36-J41).
 */
package backend;

final class FundApi {
    private FundApi() {
    }

    static void register(Backend b) {
    }
}
