/*
 * Part of the backend stand-in (see Backend): the claim endpoints of logistic_info (J32-J35): the
 * shipper of a waybill claims compensation from its carrier, who accepts or refuses the claim and
 * pays it through the fund centre (FundApi's payment orders of origin_type order_claim_apply).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class ClaimApi {

    /**
     * Claims, one a waybill: {id, xid (the waybill), poster (the payee: the shipper), payer (the carrier:
     * the driver of one's own waybill, or the account holding a received order), poster_name, payer_name,
     * type, cause, cause_name, price, remark, remark_payer, ctime, status_claim ("01" to affirm, "00"
     * refused, "11" accepted), status (payment: "0" unpaid, "3" paying, "1" paid), status_name}.
     */
    static final String CLAIMS = "claims";
    private static final String[] CAUSES = {"", "货物损坏", "未在规定内送达", "其他"};
    private static final int PAGE = 10;

    private ClaimApi() {
    }

    static void register(Backend b) {
        b.register("list_claim_order_cy", r -> list(b, r, "payer", "poster_name"));
        b.register("list_claim_order_ty", r -> list(b, r, "poster", "payer_name"));
        b.register("view_claim_order", r -> {
            String login = r.account().getString("login");
            JSONObject claim = find(b, "id", r.param("id"));
            if (claim == null || !login.equals(claim.getString("poster")) && !login.equals(claim.getString("payer"))) {
                throw new Backend.Refusal("赔付单不存在");
            }
            return answer(b, claim);
        });
        b.register("detail_claim_order_cy", r -> answer(b, toAffirm(b, r)));
        b.register("accept_claim_order", r -> affirm(b, r, "11"));
        b.register("refuse_claim_order", r -> affirm(b, r, "00"));
        b.register("change_claim_order_ty", r -> {
            JSONObject account = r.account();
            String login = account.getString("login");
            String xid = r.param("xid");
            List<JSONObject> claims = b.table(CLAIMS);
            synchronized (claims) {
                JSONObject claim = find(b, "xid", xid);
                boolean fresh = claim == null;
                if (fresh) {
                    JSONObject waybill = row(b, ShippingApi.ORDERS, "id", xid, "poster", login);
                    if (waybill == null) {
                        throw new Backend.Refusal("运单不存在");
                    }
                    if (!"1".equals(waybill.getString("status"))) {
                        throw new Backend.Refusal("运单未在承运中，不能申请赔付");
                    }
                    claim = new JSONObject();
                    claim.put("id", b.newId());
                    claim.put("xid", xid);
                    claim.put("poster", login);
                    claim.put("poster_name", account.getString("company"));
                    claim.put("payer", waybill.getString("driver"));
                    claim.put("payer_name", waybill.getString("driver_name"));
                    claim.put("remark_payer", "");
                    claim.put("status", "0");
                } else if (!login.equals(claim.getString("poster")) || !"00".equals(claim.getString("status_claim"))) {
                    throw new Backend.Refusal("该运单已申请赔付");
                }
                int cause = Integer.parseInt(r.param("cause"));
                claim.put("type", r.param("type"));
                claim.put("cause", r.param("cause"));
                claim.put("cause_name", CAUSES[cause]);
                claim.put("price", String.format("%.2f", Double.parseDouble(r.param("price"))));
                claim.put("remark", r.param("remark"));
                claim.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                state(b, claim, "01");
                // Stored once whole: a claim that failed on the way is not kept.
                if (fresh) {
                    claims.add(claim);
                }
            }
            return Backend.active();
        });
    }

    /** A page of the account's claims on one side, newest first, searched by the other side's name. */
    private static JSONObject list(Backend b, Request r, String side, String nameField) {
        String login = r.account().getString("login");
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> claims = b.table(CLAIMS);
        synchronized (claims) {
            for (JSONObject claim : claims) {
                if (login.equals(claim.getString(side))) {
                    paid(b, claim);
                    rows.add(claim);
                }
            }
        }
        Collections.reverse(rows);
        return Backend.page(rows, c -> Backend.matches(c, r.param("terms"), nameField), r.param("p"), PAGE);
    }

    /** The claim on the waybill xid that the account, as its carrier, is to affirm or pay. */
    private static JSONObject toAffirm(Backend b, Request r) {
        JSONObject claim = find(b, "xid", r.param("xid"));
        if (claim == null || !r.account().getString("login").equals(claim.getString("payer"))) {
            throw new Backend.Refusal("赔付单不存在");
        }
        return claim;
    }

    /** The carrier accepts ("11") or refuses ("00") a claim waiting for it, with its remark. */
    private static JSONObject affirm(Backend b, Request r, String statusClaim) {
        synchronized (b.table(CLAIMS)) {
            JSONObject claim = toAffirm(b, r);
            if (!"01".equals(claim.getString("status_claim"))) {
                throw new Backend.Refusal("该赔付单已处理");
            }
            claim.put("remark_payer", r.param("remark_payer"));
            state(b, claim, statusClaim);
        }
        return Backend.active();
    }

    /** Sets the claim state, its name, and the claim fields the waybill and the received order show. */
    private static void state(Backend b, JSONObject claim, String statusClaim) {
        claim.put("status_claim", statusClaim);
        String status = claim.getString("status");
        claim.put("status_name", "01".equals(statusClaim) ? "赔付待确认" : "00".equals(statusClaim) ? "赔付被拒绝"
                : "1".equals(status) ? "赔付完成" : "3".equals(status) ? "赔付支付中" : "达成赔付");
        for (JSONObject row : new JSONObject[]{row(b, ShippingApi.ORDERS, "id", claim.getString("xid"), "poster", claim.getString("poster")),
                row(b, ReceivingApi.RECEIVES, "xid", claim.getString("xid"), "login", claim.getString("payer"))}) {
            if (row != null) {
                row.put("claim", "1");
                row.put("claim_id", claim.getString("id"));
                row.put("status_claim", statusClaim);
            }
        }
    }

    private static JSONObject find(Backend b, String field, String value) {
        return row(b, CLAIMS, field, value);
    }

    /** The first row of the table whose fields have the values (field, value, field, value ...), or null. */
    private static JSONObject row(Backend b, String table, String... fieldValues) {
        List<JSONObject> rows = b.table(table);
        synchronized (rows) {
            for (JSONObject row : rows) {
                boolean hit = true;
                for (int i = 0; i < fieldValues.length; i += 2) {
                    hit &= fieldValues[i + 1].equals(row.getString(fieldValues[i]));
                }
                if (hit) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Takes the payment state from the fund centre's orders for the claim: "3" while one waits to be paid, "1" once paid. */
    private static void paid(Backend b, JSONObject claim) {
        List<JSONObject> orders = b.table(FundApi.ORDERS);
        synchronized (orders) {
            for (JSONObject order : orders) {
                if ("order_claim_apply".equals(order.getString("origin_type")) && claim.getString("id").equals(order.getString("origin_id"))
                        && !"1".equals(claim.getString("status"))) {
                    claim.put("status", "5".equals(order.getString("status")) ? "1" : "3");
                    state(b, claim, claim.getString("status_claim"));
                }
            }
        }
    }

    private static JSONObject answer(Backend b, JSONObject claim) {
        paid(b, claim);
        JSONObject o = (JSONObject) claim.clone();
        o.put("exp", "active");
        return o;
    }
}
