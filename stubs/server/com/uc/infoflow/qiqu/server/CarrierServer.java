// Stand-in for the mobile carrier's free-flow (data-free) service: the package order page, the
// order check (/webapp/shortvideo/10010/isbuy/) and the proxy address list
// (/proxy_address/multiple/), served on 127.0.0.1 for runs and tests. It keeps the phone numbers
// that ordered the package; it routes no app domain through a proxy.
package com.uc.infoflow.qiqu.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Local carrier server. The order check answers {"ReturnCode":"000000","state":1} for a number
 * that ordered the package and state 0 for any other; a request without a number or a signature
 * answers ReturnCode "100001". The proxy list ({"returnCode":"000000","Proxy":[…]}) is empty.
 */
public final class CarrierServer extends LocalServer {
    private final Set<String> mOrdered = new TreeSet<>();

    public CarrierServer() throws IOException {
    }

    /** Starts serving and returns the host, "127.0.0.1:port". */
    public String start() {
        startServing();
        return address().substring("http://".length());
    }

    /** A reader orders the package for this number on the carrier's order page. */
    public synchronized void order(String phoneNumber) {
        mOrdered.add(phoneNumber);
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/order")) {
            send(exchange, 200, "text/html; charset=utf-8",
                    "<html><body>流量包订购</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            if (path.startsWith("/webapp/shortvideo/10010/isbuy")) {
                String phone = query.get("phonenum");
                if (phone == null || phone.isEmpty() || !query.containsKey("sign")) {
                    answer.put("ReturnCode", "100001");
                } else {
                    synchronized (this) {
                        answer.put("ReturnCode", "000000").put("state", mOrdered.contains(phone) ? 1 : 0);
                    }
                }
            } else if (path.startsWith("/proxy_address/multiple")) {
                answer.put("returnCode", "000000").put("Proxy", new JSONArray());
            } else {
                send(exchange, 404, null, new byte[0]);
                return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** Runs the server until the process ends, printing its host. */
    public static void main(String[] args) throws IOException {
        System.out.println(new CarrierServer().start());
    }
}
