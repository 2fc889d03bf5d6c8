// Stand-in for the app's backend server (written from the app's own calls): HTTP plumbing, envelope, uploads, web pages, MQTT push and the operator's steps.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;
import static server.Store.must;

/**
 * The backend stand-in. API at http://HOST:8080/biz-ws-deploy/service/&lt;prefix&gt;&lt;action&gt;, web pages on 9092 and 8090,
 * uploads served at /biz-ws-deploy/upload/..., push messages published to tcp://mqttHost:1883 topic "jiuyeban".
 */
public class StubServer {
    public static final String BASE = "/biz-ws-deploy/service/", UPLOAD = "/biz-ws-deploy/upload/", TOPIC = "jiuyeban";
    static final Map<String, String> PREFIX = new HashMap<>();
    static {
        String[] p = {"U", "mem/userInfo/", "F", "mem/friend/", "S", "sms/smsCode/", "C", "company/company/", "I", "individual/individual/",
                "R", "recruitment/recruitment/", "H", "home/home/", "W", "wallet/wallet/", "P", "pay/pay/", "K", "smack/smack/"};
        for (int i = 0; i < p.length; i += 2) PREFIX.put(p[i], p[i + 1]);
    }
    public static boolean verbose;

    interface Action { Out run(Req q) throws Exception; }

    final Store db = new Store();
    final Map<String, Action> actions = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final String mqttHost, bindHost;
    final int apiPort, webPort, newsPort;
    private final List<HttpServer> servers = new ArrayList<>();
    private final List<ExecutorService> pools = new ArrayList<>();
    private volatile String publicHost, lastHost;
    private MqttClient mqtt;
    private long mqttFailedAt;
    final AccountApi account;
    final MoneyApi money;
    final CompanyApi company;

    public StubServer(String mqttHost) { this(mqttHost, "127.0.0.1", 8080, 9092, 8090); }

    public StubServer(String mqttHost, String bindHost, int apiPort, int webPort, int newsPort) {
        this.mqttHost = mqttHost == null || mqttHost.isEmpty() ? "127.0.0.1" : mqttHost;
        this.bindHost = bindHost;
        this.apiPort = apiPort;
        this.webPort = webPort;
        this.newsPort = newsPort;
        this.lastHost = "127.0.0.1:" + apiPort;
        account = new AccountApi(this);
        money = new MoneyApi(this);
        company = new CompanyApi(this);
        for (Api a : new Api[]{account, money, company, new PersonApi(this)}) a.register();
    }

    /** Starts a server on 127.0.0.1:8080, :9092 and :8090, pushing to tcp://mqttHost:1883. */
    public static StubServer start(String mqttHost) throws IOException { return new StubServer(mqttHost).startServer(); }

    public StubServer startServer() throws IOException {
        bind(apiPort, this::serveApi);
        bind(webPort, this::servePage);
        bind(newsPort, this::servePage);
        return this;
    }

    private void bind(int port, com.sun.net.httpserver.HttpHandler h) throws IOException {
        HttpServer srv = HttpServer.create(new InetSocketAddress(bindHost, port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-http"); t.setDaemon(true); return t; });
        srv.setExecutor(pool);
        srv.createContext("/", h);
        srv.start();
        servers.add(srv);
        pools.add(pool);
    }

    public synchronized void stop() {
        servers.forEach(s -> s.stop(0));
        pools.forEach(ExecutorService::shutdownNow);
        servers.clear();
        pools.clear();
        try { if (mqtt != null) { if (mqtt.isConnected()) mqtt.disconnect(); mqtt.close(); } } catch (Exception ignored) { }
        mqtt = null;
    }

    public static void main(String[] args) throws Exception {
        verbose = true;
        String mqtt = args.length > 0 ? args[0] : "127.0.0.1", bind = args.length > 1 ? args[1] : "127.0.0.1";
        StubServer s = new StubServer(mqtt, bind, 8080, 9092, 8090).startServer();
        System.out.println("Backend stand-in is up: http://" + bind + ":8080" + BASE + " (pages on :9092 and :8090, push to tcp://"
                + s.mqttHost + ":1883 topic " + TOPIC + ")");
        Thread.currentThread().join();
    }

    void on(String prefix, String action, Action a) { actions.put(PREFIX.get(prefix) + action, a); }

    static void log(String s) { if (verbose) System.out.println("[stub] " + s); }

    // ======================================================================================= requests

    /** One request's parameters (query, form or multipart text parts) and uploaded files. */
    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String host = "";

        /** The first given value among the names; the literal "null" counts as absent. */
        String s(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.trim().isEmpty() && !v.equals("null")) return v.trim();
            }
            return "";
        }
        String need(String... names) { String v = s(names); must(!v.isEmpty(), "参数不完整"); return v; }
        boolean has(String n) { return p.containsKey(n) || files.containsKey(n); }
        /** The value as sent, for fields the user may clear ("null" becomes ""). */
        String raw(String n) { String v = p.get(n); return v == null || v.equals("null") ? "" : v; }
        int i(String n, int def) {
            try { return (int) Double.parseDouble(s(n)); } catch (Exception e) { return def; }
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException ignored) { }
            if (k.startsWith("?")) k = k.substring(1);
            if (!k.isEmpty()) into.put(k, v);
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\""),
            FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static void parseMultipart(byte[] body, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), hdrEnd = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
            if (n.find()) {
                if (f.find()) { q.files.put(n.group(1), content); q.fileNames.put(n.group(1), f.group(1)); }
                else q.p.put(n.group(1), new String(content, UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ======================================================================================= responses

    /** The envelope: resultCode, resultMsg, top-level keys and the data object. */
    static final class Out {
        final Map<String, Object> m = new LinkedHashMap<>();
        final Map<String, Object> data = new LinkedHashMap<>();
        Out(String code, String msg) { m.put("resultCode", code); m.put("resultMsg", msg); m.put("data", data); }
        static Out ok() { return new Out("000000", ""); }
        static Out ok(String msg) { return new Out("000000", msg); }
        static Out fail(String msg) { return new Out("000001", msg); }
        Out top(String k, Object v) { m.put(k, v instanceof Number ? v.toString() : v); return this; }
        Out data(String k, Object v) { data.put(k, v); return this; }
    }

    /** JSON text, uploads as absolute URLs on the given host, non-ASCII escaped (readable whatever charset the client assumes). */
    String json(Object o, String host) {
        String s = gson.toJson(o).replace("\"" + UPLOAD, "\"http://" + host + UPLOAD);
        StringBuilder b = new StringBuilder(s.length() + 64);
        for (char c : s.toCharArray()) {
            if (c < 0x80) b.append(c); else b.append(String.format("\\u%04x", (int) c));
        }
        return b.toString();
    }

    /** The host:port that URLs are built on: the configured one, else the Host of the latest API request. */
    public String host() { return publicHost != null ? publicHost : lastHost; }
    public void setPublicHost(String hostAndPort) { publicHost = hostAndPort; }
    String abs(String v) { return v.startsWith(UPLOAD) ? "http://" + host() + v : v; }

    private void serveApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(UPLOAD)) { serveFile(ex, path); return; }
            String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + apiPort);
            lastHost = host;
            Out out;
            String action = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
            Action a = actions.get(action);
            Req q = new Req();
            try {
                must(a != null, "接口不存在");
                q.host = host;
                parseForm(ex.getRequestURI().getRawQuery(), q.p);
                String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
                byte[] body = readAll(ex.getRequestBody());
                if (ct.contains("multipart/")) {
                    Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
                    if (m.find()) parseMultipart(body, m.group(1), q);
                } else if (body.length > 0) parseForm(new String(body, UTF_8), q.p);
                synchronized (db) { out = a.run(q); }
            } catch (Store.Fail f) {
                out = Out.fail(f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                out = Out.fail("服务器繁忙，请稍后再试");
            }
            log(action + " " + q.p + (q.files.isEmpty() ? "" : " files=" + q.files.keySet()) + " -> " + out.m.get("resultCode") + " " + out.m.get("resultMsg"));
            send(ex, 200, "application/json;charset=UTF-8", json(out.m, host).getBytes(UTF_8));
        } finally { ex.close(); }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    // ======================================================================================= uploads

    /** Keeps an uploaded file; returns its path (made absolute when sent). */
    String saveFile(byte[] data, String name) {
        String path = UPLOAD + db.id() + "/" + (name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(path, data);
        return path;
    }
    String upload(Req q, String field) { return q.files.containsKey(field) ? saveFile(q.files.get(field), q.fileNames.get(field)) : null; }

    /** A gallery from the parts photoImg, photoImg1, photoImg2...: base path (the app loads base + "img" + i + "_640_640") and count. */
    String[] gallery(Req q, String prefix) {
        List<String> keys = new ArrayList<>();
        for (String k : q.files.keySet()) if (k.matches(prefix + "\\d*")) keys.add(k);
        keys.sort(Comparator.comparingInt(k -> k.length() == prefix.length() ? 0 : Integer.parseInt(k.substring(prefix.length()))));
        if (keys.isEmpty()) return new String[]{"", "0"};
        String base = UPLOAD + "g" + db.id() + "/";
        for (int i = 0; i < keys.size(); i++) files.put(base + "img" + i, q.files.get(keys.get(i)));
        return new String[]{base, String.valueOf(keys.size())};
    }

    /** Puts a file (e.g. a ware's or an article's picture) and returns its absolute URL on the current host. */
    public String putFile(String name, byte[] data) { return abs(saveFile(data, name)); }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = files.get(path);
        if (data == null) data = files.get(path.replaceFirst("_\\d+_\\d+$", ""));
        if (data == null) { send(ex, 404, "text/plain", "not found".getBytes(UTF_8)); return; }
        String type = data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8 ? "image/jpeg"
                : data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G' ? "image/png" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    // ======================================================================================= web pages

    private void servePage(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            String title, body;
            synchronized (db) {
                if (path.endsWith("/registered.do")) {
                    title = "用户许可协议";
                    body = "<p>欢迎使用本应用。注册即表示您同意：如实填写个人或企业信息；不发布虚假招聘或求职信息；"
                            + "妥善保管账号与密码；平台依法保护您的个人信息，仅在求职招聘服务中使用。</p>";
                } else if (path.endsWith("/functionIntroduction.do")) {
                    title = "功能手册";
                    body = "<ul><li>职位：按地区、类别、薪资搜索职位，收藏并投递简历。</li><li>创业：浏览创业资讯。</li>"
                            + "<li>消息：与好友和企业聊天，处理好友请求。</li><li>我的：管理简历、Offer、钱包与积分；"
                            + "企业可发布职位、处理简历、发送面试通知与Offer、购买增值服务。</li></ul>";
                } else if (path.endsWith("/findEntrepreneurshipIndex.do")) {
                    title = "创业";
                    StringBuilder b = new StringBuilder("<ul>");
                    for (Row r : Store.newestFirst(db.find("info", r -> r.is("informationType", "3")), "createtime"))
                        b.append("<li><a href=\"findNewsInfo.do?id=").append(r.s("pid")).append("&name=")
                                .append(enc(r.s("title"))).append("\">").append(esc(r.s("title")))
                                .append("</a> <small>").append(r.s("createtime"), 0, Math.min(10, r.s("createtime").length())).append("</small></li>");
                    body = b.append("</ul>").toString().replace("<ul></ul>", "<p>暂无创业资讯</p>");
                } else if (path.endsWith("/findNewsInfo.do") && db.get("info", q.get("id")) != null) {
                    Row r = db.get("info", q.get("id")).inc("readerCount", 1);
                    title = r.s("title");
                    body = "<p><small>" + r.s("createtime") + " 阅读 " + r.s("readerCount") + "</small></p>" + r.s("content");
                } else {
                    send(ex, 404, "text/html;charset=UTF-8", page("页面不存在", "<p>页面不存在</p>").getBytes(UTF_8));
                    return;
                }
            }
            send(ex, 200, "text/html;charset=UTF-8", page(title, body).getBytes(UTF_8));
        } finally { ex.close(); }
    }

    static String enc(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (java.io.UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }
    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    // ======================================================================================= push (PahoService's format)

    /**
     * Stores and publishes a push message {type, toUserId, fromUserId, fromUserName, fromHeadImg, content, userType, callBackId}.
     * type 1 chat, 3 friend request, 6 logged in elsewhere. Returns the callBackId.
     */
    String push(int type, String toUserId, Row from, String content) {
        Row rec = db.add("push", Row.of("toUserId type payload delivered=0 createDate", "toUserId", toUserId, "type", type, "createDate", Store.now()));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("toUserId", toUserId);
        m.put("fromUserId", from == null ? "" : from.s("pid"));
        m.put("fromUserName", from == null ? "" : account.nameOf(from));
        m.put("fromHeadImg", from == null ? "" : abs(account.headOf(from)));
        m.put("content", content);
        m.put("userType", from == null ? "" : from.s("userType"));
        m.put("callBackId", rec.s("pid"));
        rec.put("payload", json(m, host()));
        publish(rec.s("payload"));
        return rec.s("pid");
    }

    /** Publishes to the broker; when it can't be reached the server goes on and logs that push was not delivered. */
    synchronized boolean publish(String payload) {
        try {
            if (mqtt == null || !mqtt.isConnected()) {
                if (System.currentTimeMillis() - mqttFailedAt < 5000) throw new IOException("broker unreachable a moment ago");
                if (mqtt == null) {
                    mqtt = new MqttClient("tcp://" + mqttHost + ":1883", "stubsrv" + Store.code(10, "abcdef0123456789"), new MemoryPersistence());
                    mqtt.setTimeToWait(3000);
                }
                MqttConnectOptions o = new MqttConnectOptions();
                o.setCleanSession(true);
                o.setConnectionTimeout(2);
                mqtt.connect(o);
            }
            mqtt.publish(TOPIC, payload.getBytes(UTF_8), 1, false);
            log("pushed " + payload);
            return true;
        } catch (Exception e) {
            mqttFailedAt = System.currentTimeMillis();
            System.out.println("[stub] push not delivered (tcp://" + mqttHost + ":1883): " + e.getMessage());
            return false;
        }
    }

    // ======================================================================================= operator's steps (for tests and tries)

    /** The latest SMS code sent to the mobile, as its owner reads it on the phone; null if none. */
    public String lastSmsCode(String mobile) {
        synchronized (db) { Row r = db.get("sms", mobile); return r == null ? null : r.s("code"); }
    }

    /** Decides a person's real-name verification (approveState 2 approved / 3 rejected). */
    public void decidePersonVerification(String userPid, boolean approve, String msg) {
        synchronized (db) {
            Row u = db.need("user", userPid, "用户不存在"), v = db.need("pvip", userPid, "无认证申请");
            must(u.is("approveState", "1"), "认证不在审核中");
            u.set("approveState", approve ? "2" : "3");
            v.set("approveMsg", msg, "approveTime", Store.now());
            if (approve) u.set("userRealName", v.s("userRealName"));
        }
    }

    /** Decides a company's verification (approveState 1 approved / 2 rejected). */
    public void decideCompanyVerification(String companyPid, boolean approve, String msg) {
        synchronized (db) {
            Row c = db.need("user", companyPid, "企业不存在"), v = db.need("cvip", companyPid, "无认证申请");
            must(c.is("approveState", "0"), "认证不在审核中");
            c.set("approveState", approve ? "1" : "2");
            v.set("approveMsg", msg, "approveTime", Store.now());
            if (approve) c.set("companyFullName", v.s("companyFullName"), "companyProperty", v.s("companyProperty"),
                    "companyScale", v.s("companyScale"));
            // the profile shows picker entries ("g,c,name_..."); the app's form sends display names ("a—b"), which it keeps out
            if (approve && v.s("industryCategory").matches("\\d+,\\d+,[^_]+(_\\d+,\\d+,[^_]+)*"))
                c.set("industryCategory", v.s("industryCategory"));
        }
    }

    /** Decides a promotion review; approveType 0 top / 1 seckill / 2 recommend; an approved one runs for the given days. */
    public void decidePromotion(String recruitmentPid, int approveType, boolean approve, String msg, int days) {
        synchronized (db) { company.decidePromotion(recruitmentPid, approveType, approve, msg, days); }
    }

    /** Marks an order paid (the payment gateway's word) and applies it: service balances, offer prepayment, enrolment. */
    public boolean confirmPayment(String orderNumber) {
        synchronized (db) { return money.confirmPayment(orderNumber); }
    }

    /** Completes (true) or fails (false, money returned) a withdrawal that is being processed. */
    public void finishWithdrawal(String transactionId, boolean success) {
        synchronized (db) { money.finishWithdrawal(transactionId, success); }
    }

    /** Adds an article: informationType 0 news, 1 job tips, 3 创业 channel. Returns its id. */
    public String addArticle(int informationType, String title, String contentHtml, String titleImgUrl) {
        synchronized (db) {
            return db.add("info", Row.of(Store.INFO, "informationType", informationType, "code", informationType, "title", title,
                    "content", contentHtml, "titleImg", titleImgUrl, "createtime", Store.now())).s("pid");
        }
    }

    /** Adds an activity (informationType 2) that persons can enrol in; price "" or "0" = free. Returns its id. */
    public String addActivity(String title, String contentHtml, String price, String activityTime, String province, String city,
                              String district, String address, String titleImgUrl) {
        synchronized (db) {
            return db.add("info", Row.of(Store.INFO, "informationType", 2, "code", 2, "title", title, "content", contentHtml,
                    "activityPrice", price, "activityTime", activityTime, "province", province, "city", city, "district", district,
                    "address", address, "titleImg", titleImgUrl, "createtime", Store.now())).s("pid");
        }
    }

    /** Adds a ware to the points mall. Returns its id. */
    public String addWares(String name, int credit, String price, String contentHtml, String imgUrl) {
        synchronized (db) {
            return db.add("wares", Row.of("waresName waresImg waresCredit waresPrice content createDate", "waresName", name,
                    "waresImg", imgUrl, "waresCredit", credit, "waresPrice", price, "content", contentHtml, "createDate", Store.now())).s("pid");
        }
    }

    /** Adds a recommendation category (findRecruitmentTypeList). */
    public String addRecruitmentType(String name, String value) {
        synchronized (db) { return db.add("codeType", Row.of("name value", "name", name, "value", value)).s("pid"); }
    }

    /** Grants points to a person (e.g. for an operator's campaign). */
    public void addPoints(String userPid, int points) {
        synchronized (db) { db.need("user", userPid, "用户不存在").inc("creditCount", points); }
    }

    /** A copy of a table's rows (user, resume, recruitment, apply, offer, order, push, chat, mail, feedback, report, ...). */
    public List<Map<String, String>> rows(String table) {
        synchronized (db) {
            List<Map<String, String>> l = new ArrayList<>();
            for (Row r : db.tab(table).values()) l.add(r.copy());
            return l;
        }
    }

    /** True when the last push reached the broker connection. */
    public synchronized boolean pushConnected() { return mqtt != null && mqtt.isConnected(); }
}
