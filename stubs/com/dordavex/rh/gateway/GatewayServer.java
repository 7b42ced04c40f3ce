// Stand-in for the fusion layer's gateway server (the /Api/Fusion/... calls of DordavexSdk and the
// Log/addLog call), on 127.0.0.1 at a free port. It answers {Result, Msg, Data} JSON as
// com.dordavex.rh.http.JSONParse reads it, from the form it was sent: it registers channel uids
// at Login and gives them a gateway uid and token, opens orders at Pay for a known uid, and never
// marks an order paid unless a test calls markPaid. Test hooks set the channel, the update flags
// and the Login / payType "false" messages, and read what each call received.
package com.dordavex.rh.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GatewayServer {
    /** Channel the gateway names in Init and Pay: "82" (FulibaoSdk) or "1" (the dordavex7 SDK). */
    public volatile String channel = "82";
    /** Update notice in Init: type "0" is optional, any other forced. */
    public volatile boolean update;
    public volatile String updateType = "0";
    public volatile String updateUrl = "";
    public volatile String updateInfo = "";
    /** When set, Init answers Login "false" with this notice. */
    public volatile String loginOffMsg;
    /** When set, Pay is refused (payType "false") with this message. */
    public volatile String payOffMsg;

    private final HttpServer server;
    private final String loginKey = UUID.randomUUID().toString().replace("-", "");
    private final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();
    /** Gateway uid by channel uid, and the channel uid's current gateway token. */
    private final Map<String, String> uids = new HashMap<String, String>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** Orders: orderid to {uid, amount, serverId, state}. */
    private final Map<String, String[]> orders = new HashMap<String, String[]>();
    private int seq;

    public GatewayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                String call = path.substring(path.lastIndexOf('/') + 1);
                byte[] out;
                int status = 200;
                try {
                    Map<String, String> p = form(ex.getRequestBody());
                    synchronized (GatewayServer.this) {
                        if (!received.containsKey(call)) {
                            received.put(call, new ArrayList<Map<String, String>>());
                        }
                        received.get(call).add(p);
                        JSONObject reply = answer(call, p);
                        if (reply == null) {
                            status = 404;
                            reply = new JSONObject().put("Result", false).put("Msg", "no such call");
                        }
                        out = reply.toString().getBytes("UTF-8");
                    }
                } catch (JSONException e) {
                    status = 500;
                    out = e.toString().getBytes("UTF-8");
                }
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(status, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        };
        server.createContext("/Api/Fusion/", handler);
        server.createContext("/index.php/Log/", handler);
        server.start();
    }

    /** Base URL to give WebApi.HOST. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The form the named call ("Init", "Login", "Pay", "Platform_pay", "msdk_pay", "addLog") last received, or null. */
    public synchronized Map<String, String> last(String call) {
        List<Map<String, String>> l = received.get(call);
        return l == null ? null : l.get(l.size() - 1);
    }

    /** A test's own payment of an order. */
    public synchronized void markPaid(String orderid) {
        orders.get(orderid)[3] = "paid";
    }

    private JSONObject answer(String call, Map<String, String> p) throws JSONException {
        JSONObject r = new JSONObject();
        String appId = p.get("appId");
        if (!call.equals("addLog") && !call.equals("Platform_pay") && !call.equals("msdk_pay")
                && (appId == null || !appId.matches("[1-9][0-9]*"))) {
            return r.put("Result", false).put("Msg", "appId error");
        }
        if (call.equals("Init")) {
            r.put("Result", true).put("Msg", "init ok");
            r.put("Login", loginOffMsg == null ? "true" : "false").put("Login_Msg", loginOffMsg == null ? "" : loginOffMsg);
            JSONObject init = new JSONObject().put("loginId", appId).put("loginKey", loginKey).put("appid", appId);
            r.put("Data", new JSONObject().put("ifOpenSelf", channel).put("type", updateType).put("update", update)
                    .put("url", updateUrl).put("info", updateInfo).put("init", init));
        } else if (call.equals("Login")) {
            String uid = p.get("uid"), token = p.get("token");
            if (uid == null || uid.length() == 0 || token == null || token.length() == 0) {
                return r.put("Result", false).put("Msg", "uid or token missing");
            }
            if (!uids.containsKey(uid)) {
                uids.put(uid, String.valueOf(880000 + ++seq));
            }
            String rhUid = uids.get(uid);
            String rhToken = UUID.randomUUID().toString().replace("-", "");
            tokens.put(rhUid, rhToken);
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = md5(rhUid + rhToken + ts + loginKey);
            r.put("Result", true).put("Msg", "login ok");
            r.put("Data", new JSONObject().put("Uid", rhUid).put("Username", p.get("username")).put("Token", rhToken)
                    .put("Timestamp", ts).put("sign", sign).put("VerifySign", md5(sign + loginKey)).put("UserType", 0));
        } else if (call.equals("Pay")) {
            String uid = p.get("uid");
            if (payOffMsg != null) {
                return r.put("Result", false).put("Msg", payOffMsg).put("Data", new JSONObject().put("ifOpenSelf", channel));
            }
            if (uid == null || !tokens.containsKey(uid)) {
                return r.put("Result", false).put("Msg", "not logged in");
            }
            String orderid = p.get("orderid");
            if (orderid == null || orderid.length() == 0) {
                orderid = "RH" + System.currentTimeMillis() + (++seq);
            }
            orders.put(orderid, new String[] { uid, p.get("amount"), p.get("serverId"), "unpaid" });
            r.put("Result", true).put("Msg", "order created");
            r.put("Data", new JSONObject().put("ifOpenSelf", channel).put("Uid", uid).put("orderid", orderid));
        } else if (call.equals("Platform_pay")) {
            String[] order = orders.get(p.get("orderid"));
            if (order == null) {
                return r.put("Result", false).put("Msg", "no such order");
            }
            r.put("Result", true).put("Msg", p.get("pay_type"));
            r.put("Data", new JSONObject().put("ifOpenSelf", channel).put("Uid", order[0]).put("orderid", p.get("orderid")));
        } else if (call.equals("msdk_pay")) {
            String[] order = orders.get(p.get("billno"));
            r.put("Result", order != null && order[3].equals("paid"));
            r.put("Msg", order == null ? "no such order" : order[3]);
        } else if (call.equals("addLog")) {
            r.put("Result", true).put("Msg", "logged");
        } else {
            return null;
        }
        return r;
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            b.write(buf, 0, n);
        }
        Map<String, String> m = new HashMap<String, String>();
        for (String pair : b.toString("UTF-8").split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
