/*
 * Part of the backend stand-in (see Backend): one request as the app sent it, query string and
 * form body together, with the session cookie and the logged-in account.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.HashMap;
import java.util.Map;

public final class Request {
    public final Backend backend;
    public final String host;
    public final Map<String, String> params = new HashMap<>();
    private final HttpExchange exchange;

    Request(Backend backend, String host, HttpExchange exchange) {
        this.backend = backend;
        this.host = host;
        this.exchange = exchange;
    }

    /** The parameter, or "" when the app did not send it. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The account whose login and token the request carries; else the app's "token_error". */
    public JSONObject account() {
        String login = tokenLogin();
        if (login == null) {
            throw new Backend.Refusal("token_error");
        }
        return backend.accounts.get(login);
    }

    private String tokenLogin() {
        String login = backend.tokens.get(param("token"));
        return login != null && login.equals(param("login")) ? login : null;
    }

    /** The value of the session cookie the app sent back, or null. */
    public String session() {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("PHPSESSID")) {
                return kv[1];
            }
        }
        return null;
    }

    /** Sets a new session cookie on the answer and returns its value. */
    public String newSession() {
        String id = Backend.randomDigits(16);
        exchange.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + id + "; path=/");
        return id;
    }
}
