/*
 * Stand-in for the shop server that the app talks to. The real server cannot be had, so this
 * small replacement answers every route of the app's Retrofit Api, the help-desk routes and the
 * raw HTTP calls (uploads, downloads, IFSC look-up, remarketing ping). It is used by the tests
 * (ShopServer.start()) and by the start command in the README (ShopServer.main).
 *
 * It listens on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS). The app's host names reach it
 * through the JVM hosts file (-Djdk.net.hosts.file=stubs/shop-server/hosts) and its test
 * certificate is trusted through -Djavax.net.ssl.trustStore=<shopserver.keystore>.
 * All state is in memory, seeded from stubs/shop-server/seed.json.
 */
package shopserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.security.*;
import java.text.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import javax.net.ssl.*;

import static shopserver.ShopServer.J.*;

public final class ShopServer {

  static final Gson G = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
  static final SecureRandom RND = new SecureRandom();
  static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();
  static final String CONTROL = "/__shopserver/";

  static Store S;
  private static HttpServer http;
  private static HttpsServer https;
  private static boolean remote;

  private ShopServer() {
  }

  // ------------------------------------------------------------------ start-up

  /** Starts the server once per JVM. If another process already holds the ports, uses that one. */
  public static synchronized void start() {
    if (http != null || remote) return;
    try {
      S = new Store(JsonParser.parseString(read(prop("shopserver.seed", "stubs/shop-server/seed.json"))).getAsJsonObject());
      Accounts.register();
      Catalog.register();
      Orders.register();
      Sites.register();
      InetSocketAddress a80 = new InetSocketAddress("127.0.0.1", Integer.getInteger("shopserver.httpPort", 80));
      InetSocketAddress a443 = new InetSocketAddress("127.0.0.1", Integer.getInteger("shopserver.httpsPort", 443));
      HttpServer h;
      try {
        h = HttpServer.create(a80, 64);
      } catch (BindException e) {
        if (ping()) {
          remote = true;
          log("ports held by a running shop server; using it");
          return;
        }
        throw e;
      }
      HttpsServer hs;
      try {
        hs = HttpsServer.create(a443, 64);
        hs.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
      } catch (Exception e) {
        h.stop(0);
        throw e;
      }
      for (HttpServer s : new HttpServer[] {h, hs}) {
        s.createContext("/", ShopServer::exchange);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
          Thread t = new Thread(r, "shop-server");
          t.setDaemon(true);
          return t;
        }));
        s.start();
      }
      http = h;
      https = hs;
      log("shop server listening on http://127.0.0.1:" + a80.getPort() + " and https://127.0.0.1:" + a443.getPort());
    } catch (Exception e) {
      throw new IllegalStateException("shop server failed to start: " + e, e);
    }
  }

  public static void main(String[] args) throws Exception {
    start();
    if (remote) {
      System.out.println("A shop server is already running on these ports.");
      return;
    }
    Thread.currentThread().join();
  }

  static String prop(String k, String def) {
    String v = System.getProperty(k);
    return v == null || v.isEmpty() ? def : v;
  }

  private static boolean ping() {
    try {
      return control("ping", "").contains("pong");
    } catch (Exception e) {
      return false;
    }
  }

  /** The hosts of the hosts file (second column onwards), used for the certificate's SAN list. */
  static List<String> hostNames() throws IOException {
    LinkedHashSet<String> names = new LinkedHashSet<>();
    File f = new File(prop("shopserver.hosts", "stubs/shop-server/hosts"));
    if (f.exists()) {
      for (String line : Files.readAllLines(f.toPath())) {
        String[] p = line.replaceAll("#.*", "").trim().split("\\s+");
        for (int i = 1; i < p.length; i++) {
          names.add(p[i]);
        }
      }
    }
    names.add("localhost");
    return new ArrayList<>(names);
  }

  private static SSLContext sslContext() throws Exception {
    File ks = new File(prop("shopserver.keystore", "stubs/shop-server/shop-server.p12"));
    char[] pw = "changeit".toCharArray();
    if (!ks.exists()) {
      if (ks.getAbsoluteFile().getParentFile() != null) ks.getAbsoluteFile().getParentFile().mkdirs();
      StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
      for (String h : hostNames()) {
        san.append(",dns:").append(h);
      }
      String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
      Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "shop-server", "-keyalg", "RSA",
          "-keysize", "2048", "-validity", "3650", "-dname", "CN=shop-server.example, O=Test",
          "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", ks.getPath(),
          "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
      String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
      log("created test keystore " + ks.getPath());
    }
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(ks)) {
      store.load(in, pw);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(store, pw);
    SSLContext ctx = SSLContext.getInstance("TLS");
    ctx.init(kmf.getKeyManagers(), null, null);
    return ctx;
  }

  // ------------------------------------------------------------------ test accessors

  /** The last OTP sent to this mobile number or e-mail address, or null. */
  public static String lastOtpFor(String mobileOrEmail) {
    if (remote) {
      String v = control("otp", mobileOrEmail);
      return v.isEmpty() ? null : v;
    }
    synchronized (S) {
      return S.lastOtp.get(norm(mobileOrEmail));
    }
  }

  /** The push token that the app last sent with update_profile for this mobile number, or "". */
  public static String pushTokenOf(String mobile) {
    if (remote) return control("push_token", mobile);
    synchronized (S) {
      Store.Customer c = S.byLogin(norm(mobile));
      return c == null ? "" : c.gcmId;
    }
  }

  /** Marks the UPI payment of an order (order id or order number) as paid. */
  public static boolean markUpiPaid(String order) {
    if (remote) return control("upi_paid", order).equals("true");
    synchronized (S) {
      Store.Order o = S.findOrder(order);
      if (o == null) return false;
      if (!o.paid && ("upi".equals(o.payment) || S.obj("gateways").has(o.payment))) Orders.takeStock(o);
      o.paid = true;
      o.paidAt = now();
      if ("upi".equals(o.payment)) Orders.emptyCart(S.customers.get(o.userId));
      return true;
    }
  }

  /** Marks an order (order id or order number) as delivered, as the courier's update would. */
  public static boolean markDelivered(String order) {
    if (remote) return control("delivered", order).equals("true");
    synchronized (S) {
      Store.Order o = S.findOrder(order);
      if (o == null) return false;
      o.status = "Delivered";
      return true;
    }
  }

  /** Puts the shop back to its seed data, so that each test class starts from the same shop. */
  public static synchronized void reset() {
    if (remote) {
      control("reset", "");
      return;
    }
    try {
      S = new Store(JsonParser.parseString(read(prop("shopserver.seed", "stubs/shop-server/seed.json"))).getAsJsonObject());
    } catch (IOException e) {
      throw new IllegalStateException("shop server failed to reset: " + e, e);
    }
  }

  /** Error reports received from the app, oldest first, as JSON objects. */
  public static List<JsonObject> errorReports() {
    return list("errors", S == null ? null : S.errors);
  }

  /** App events, notification-read reports, feedback and other tracking calls, as JSON objects. */
  public static List<JsonObject> appEvents() {
    return list("events", S == null ? null : S.events);
  }

  /** Adds a website enquiry (lead) for a customer, as a visitor of the customer's site would. */
  public static void addEnquiry(String userId, String name, String phone) {
    if (remote) {
      control("enquiry", userId + "|" + name + "|" + phone);
      return;
    }
    synchronized (S) {
      Store.Customer c = S.customers.get(userId);
      if (c != null) c.leads.add(0, o("name", name, "phone_number", phone, "date_added", now()));
    }
  }

  /** Takes a customer's website down (settings, products, managers), as if it had never been made. */
  public static void closeWebsite(String userId) {
    if (remote) {
      control("close_website", userId);
      return;
    }
    synchronized (S) {
      Store.Customer c = S.customers.get(userId);
      if (c != null) {
        c.website = null;
        c.siteProducts.clear();
        c.managers.clear();
      }
    }
  }

  /** What get_ssl_status reports as ssl_status ("0" when true); the app keeps its https URLs either way. */
  public static void setForceNonSsl(boolean force) {
    if (remote) {
      control("force_non_ssl", "" + force);
      return;
    }
    synchronized (S) {
      S.forceNonSsl = force;
    }
  }

  /** The promotional popup that get_profile hands out (JSON with PopupModel's keys); null removes it. */
  public static void setPopup(String popupJson) {
    if (remote) {
      control("popup", popupJson == null ? "" : popupJson);
      return;
    }
    synchronized (S) {
      S.popup = popupJson == null || popupJson.isEmpty() ? null : JsonParser.parseString(popupJson).getAsJsonObject();
    }
  }

  /** The next call to this route (e.g. "restapi/restapi/get_profile") fails with HTTP 500, as a server fault would. */
  public static void failNextCall(String route) {
    if (remote) {
      control("fail_next", route);
      return;
    }
    synchronized (S) {
      S.failNext.add(Req.clean(route));
    }
  }

  /** Puts the shop in maintenance: app routes answer error 8888 with this page; null ends it. */
  public static void setMaintenance(String pageUrl) {
    if (remote) {
      control("maintenance", pageUrl == null ? "" : pageUrl);
      return;
    }
    synchronized (S) {
      S.maintenanceUrl = pageUrl == null || pageUrl.isEmpty() ? null : pageUrl;
    }
  }

  private static List<JsonObject> list(String what, List<JsonObject> local) {
    if (remote) {
      List<JsonObject> out = new ArrayList<>();
      for (JsonElement e : JsonParser.parseString(control(what, "")).getAsJsonArray()) {
        out.add(e.getAsJsonObject());
      }
      return out;
    }
    synchronized (S) {
      List<JsonObject> out = new ArrayList<>();
      for (JsonObject o : local) {
        out.add(o.deepCopy());
      }
      return out;
    }
  }

  private static String control(String cmd, String arg) {
    try {
      URL u = new URL("http://127.0.0.1:" + Integer.getInteger("shopserver.httpPort", 80) + CONTROL + cmd
          + "?arg=" + URLEncoder.encode(arg, "UTF-8"));
      HttpURLConnection c = (HttpURLConnection) u.openConnection(java.net.Proxy.NO_PROXY);
      c.setConnectTimeout(2000);
      c.setReadTimeout(5000);
      try (InputStream in = c.getInputStream()) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    } catch (IOException e) {
      throw new IllegalStateException("shop server control call failed: " + e, e);
    }
  }

  private static Object controlRequest(Req r) {
    String cmd = r.path.substring(CONTROL.length());
    String arg = r.q("arg");
    synchronized (S) {
      switch (cmd) {
        case "ping":
          return new Bytes("text/plain", "pong".getBytes(StandardCharsets.UTF_8));
        case "otp":
          return text(S.lastOtp.getOrDefault(norm(arg), ""));
        case "push_token":
          return text(pushTokenOf(arg));
        case "upi_paid":
          return text("" + markUpiPaid(arg));
        case "delivered":
          return text("" + markDelivered(arg));
        case "fail_next":
          failNextCall(arg);
          return text("ok");
        case "errors":
          return G.toJsonTree(S.errors);
        case "events":
          return G.toJsonTree(S.events);
        case "force_non_ssl":
          S.forceNonSsl = Boolean.parseBoolean(arg);
          return text("ok");
        case "popup":
          setPopup(arg);
          return text("ok");
        case "maintenance":
          setMaintenance(arg);
          return text("ok");
        case "close_website":
          closeWebsite(arg);
          return text("ok");
        case "reset":
          reset();
          return text("ok");
        case "enquiry":
          String[] p = arg.split("\\|", 3);
          addEnquiry(p[0], p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : "");
          return text("ok");
        default:
          return null;
      }
    }
  }

  static Bytes text(String s) {
    return new Bytes("text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
  }

  // ------------------------------------------------------------------ logging

  static synchronized void log(String line) {
    String l = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + line;
    System.out.println("[shop-server] " + l);
    try {
      File f = new File(prop("shopserver.log", "target/shop-server.log"));
      if (f.getAbsoluteFile().getParentFile() != null) f.getAbsoluteFile().getParentFile().mkdirs();
      try (PrintWriter w = new PrintWriter(new FileWriter(f, true))) {
        w.println(l);
      }
    } catch (IOException ignored) {
      // the stdout copy is enough
    }
  }

  // ------------------------------------------------------------------ HTTP plumbing

  private static void exchange(HttpExchange ex) throws IOException {
    Object out;
    Req r = null;
    try {
      r = new Req(ex);
      log(r.method + " " + r.scheme + "://" + r.host + r.rawUri + (r.key.isEmpty() ? "" : "  [" + r.key + "]"));
      out = dispatch(r);
    } catch (Fail f) {
      out = f.json(r);
    } catch (Exception e) {
      log("error: " + e);
      e.printStackTrace();
      out = err("Server could not process the request: " + e.getMessage(), "500");
    }
    int code = 200;
    byte[] body;
    String type = "application/json; charset=UTF-8";
    if (out == null) {
      code = 404;
      body = "{\"status\":\"0\",\"message\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8);
    } else if (out instanceof Bytes) {
      Bytes b = (Bytes) out;
      code = b.code;
      body = b.data;
      type = b.type;
      b.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
    } else {
      body = G.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream os = ex.getResponseBody()) {
      os.write(body);
    }
  }

  private static Object dispatch(Req r) {
    if (r.path.startsWith(CONTROL)) return r.local ? controlRequest(r) : null;
    if (r.host.equals("ifsc.razorpay.com")) return Accounts.ifsc(r);
    if (r.host.endsWith("googleadservices.com")) {
      synchronized (S) {
        S.events.add(o("event", "remarketing", "query", r.query.toString(), "time", now()));
      }
      return new Bytes("text/plain", new byte[0]);
    }
    if (r.path.startsWith("/files/")) return Sites.file(r);
    if (r.path.startsWith("/docs/")) {
      synchronized (S) {
        return Orders.document(r);
      }
    }
    if (r.path.startsWith("/pay/")) {
      synchronized (S) {
        return Orders.payPage(r);
      }
    }
    if (r.path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) return Sites.image(r);
    Function<Req, Object> h = ROUTES.get(r.key);
    if (h == null) {
      log("no route for " + r.key);
      return null;
    }
    synchronized (S) {
      if (S.failNext.remove(r.key)) {
        Bytes fault = text("Internal Server Error");
        fault.code = 500;
        return fault;
      }
      if (S.maintenanceUrl != null) {
        JsonObject o = err("The shop is down for maintenance. Please try again later.", "8888");
        o.addProperty("web_url", S.maintenanceUrl);
        return o;
      }
      return h.apply(r);
    }
  }

  static void route(Function<Req, Object> h, String... keys) {
    for (String k : keys) {
      ROUTES.put(Req.clean(k), h);
    }
  }

  // ------------------------------------------------------------------ shared helpers

  static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }

  static String today() {
    return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
  }

  static String norm(String s) {
    if (s == null) return "";
    s = s.trim().toLowerCase(Locale.ROOT);
    if (!s.contains("@")) {
      s = s.replaceAll("[^0-9]", "");
      if (s.length() > 10) s = s.substring(s.length() - 10);
    }
    return s;
  }

  static String hex(int bytes) {
    byte[] b = new byte[bytes];
    RND.nextBytes(b);
    StringBuilder sb = new StringBuilder();
    for (byte x : b) {
      sb.append(String.format("%02x", x));
    }
    return sb.toString();
  }

  static String sha(String s) {
    try {
      byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte x : d) {
        sb.append(String.format("%02x", x));
      }
      return sb.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  static String money(double v) {
    return (v < 0 ? "-Rs." : "Rs.") + fmt(Math.abs(v));
  }

  static String fmt(double v) {
    return String.format(Locale.ROOT, "%.2f", v);
  }

  static double num(String s, double def) {
    try {
      return Double.parseDouble(s.replace("Rs.", "").replace(",", "").trim());
    } catch (Exception e) {
      return def;
    }
  }

  static int inum(String s, int def) {
    return (int) num(s == null ? "" : s, def);
  }

  static String read(String path) throws IOException {
    return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
  }

  /** A business error: HTTP 200 with status "0", a message and an error code. */
  static final class Fail extends RuntimeException {
    final String code;

    Fail(String message, String code) {
      super(message);
      this.code = code;
    }

    Fail(String message) {
      this(message, "");
    }

    JsonObject json(Req r) {
      JsonObject o = err(getMessage(), code);
      if (r != null && r.key.startsWith("helpdesk/")) o.addProperty("statusCode", "1003".equals(code) ? 401 : 400);
      if (r != null && r.key.startsWith("restapi/accounts/")) o.addProperty("statusCode", "1003".equals(code) ? "401" : "400");
      return o;
    }
  }

  /** Raw bytes to send back (files, PDFs, CSV, plain text). */
  static final class Bytes {
    final String type;
    final byte[] data;
    int code = 200;
    final Map<String, String> headers = new LinkedHashMap<>();

    Bytes(String type, byte[] data) {
      this.type = type;
      this.data = data;
    }
  }

  /** One uploaded file of a multipart request. */
  static final class Part {
    final String name;
    final String filename;
    final String type;
    final byte[] data;

    Part(String name, String filename, String type, byte[] data) {
      this.name = name;
      this.filename = filename;
      this.type = type;
      this.data = data;
    }
  }

  /** A parsed request: URL, route key, and the parameters from JSON body, form fields or query. */
  static final class Req {
    final String method;
    final String host;
    final String scheme;
    final String path;
    final String rawUri;
    final String key;
    final boolean local;
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, List<Part>> files = new LinkedHashMap<>();
    final Map<String, String> headers = new HashMap<>();
    JsonObject body = new JsonObject();
    byte[] raw = new byte[0];

    Req(HttpExchange ex) throws IOException {
      method = ex.getRequestMethod();
      scheme = ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
      String h = ex.getRequestHeaders().getFirst("Host");
      host = (h == null ? "localhost" : h.replaceAll(":\\d+$", "")).toLowerCase(Locale.ROOT);
      local = ex.getRemoteAddress().getAddress().isLoopbackAddress();
      rawUri = ex.getRequestURI().toString();
      ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
      parseQuery(ex.getRequestURI().getRawQuery(), query);
      String p = ex.getRequestURI().getPath();
      p = p.replaceFirst("^/(staging|shop)(?=/)", "");
      path = p;
      String k;
      if (p.endsWith("index.php")) {
        k = query.getOrDefault("route", "");
      } else if (p.endsWith("api.php")) {
        k = query.getOrDefault("request", "");
      } else {
        k = p;
      }
      key = clean(k);
      raw = ex.getRequestBody().readAllBytes();
      String ct = headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
      if (ct.startsWith("multipart/form-data")) {
        multipart(headers.get("content-type"));
      } else if (ct.startsWith("application/x-www-form-urlencoded") && !new String(raw, StandardCharsets.UTF_8).trim().startsWith("{")) {
        // A JSON body sent without a JSON content type (HttpURLConnection's default) is read as JSON below.
        parseQuery(new String(raw, StandardCharsets.UTF_8), form);
      } else if (raw.length > 0) {
        String s = new String(raw, StandardCharsets.UTF_8).trim();
        if (s.startsWith("{")) {
          try {
            body = JsonParser.parseString(s).getAsJsonObject();
          } catch (Exception e) {
            throw new Fail("Request body is not valid JSON");
          }
        } else if (s.contains("?")) {
          parseQuery(s.substring(s.indexOf('?') + 1), form);
        }
      }
    }

    static String clean(String k) {
      return k.toLowerCase(Locale.ROOT).replaceAll("^/+|/+$", "");
    }

    static void parseQuery(String q, Map<String, String> into) {
      if (q == null || q.isEmpty()) return;
      for (String kv : q.split("&")) {
        int i = kv.indexOf('=');
        String k = i < 0 ? kv : kv.substring(0, i);
        String v = i < 0 ? "" : kv.substring(i + 1);
        try {
          into.putIfAbsent(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        } catch (Exception e) {
          into.putIfAbsent(k, v);
        }
      }
    }

    private void multipart(String contentType) {
      String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
      String all = new String(raw, StandardCharsets.ISO_8859_1);
      String delim = "--" + boundary;
      int pos = all.indexOf(delim);
      while (pos >= 0) {
        int start = pos + delim.length();
        if (all.startsWith("--", start)) break;
        start = all.indexOf("\r\n", start) + 2;
        int next = all.indexOf("\r\n" + delim, start);
        if (next < 0) break;
        int headEnd = all.indexOf("\r\n\r\n", start);
        String head = all.substring(start, headEnd);
        String content = all.substring(headEnd + 4, next);
        String name = attr(head, "name");
        String filename = attr(head, "filename");
        byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
        if (filename == null) {
          form.put(name, new String(bytes, StandardCharsets.UTF_8));
        } else {
          String type = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
          files.computeIfAbsent(name, x -> new ArrayList<>())
              .add(new Part(name, filename, type.equals(head) ? "application/octet-stream" : type.trim(), bytes));
        }
        pos = next + 2;
      }
    }

    private static String attr(String head, String a) {
      java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + a + "=\"([^\"]*)\"").matcher(head);
      return m.find() ? m.group(1) : null;
    }

    /** The first non-empty value among the keys, from the JSON body, form fields or query. */
    String s(String... keys) {
      for (String k : keys) {
        JsonElement e = body.get(k);
        if (e != null && !e.isJsonNull()) {
          String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
          if (!v.isEmpty()) return v;
        }
        String v = form.get(k);
        if (v != null && !v.isEmpty()) return v;
        v = query.get(k);
        if (v != null && !v.isEmpty()) return v;
      }
      return "";
    }

    String q(String k) {
      return query.getOrDefault(k, "");
    }

    JsonElement el(String k) {
      JsonElement e = body.get(k);
      if ((e == null || e.isJsonNull()) && form.containsKey(k)) {
        try {
          return JsonParser.parseString(form.get(k));
        } catch (Exception x) {
          return new JsonPrimitive(form.get(k));
        }
      }
      return e == null ? JsonNull.INSTANCE : e;
    }

    String requestedPath() {
      JsonElement ri = body.get("request_info");
      return ri != null && ri.isJsonObject() && ri.getAsJsonObject().has("requested_path")
          ? ri.getAsJsonObject().get("requested_path").getAsString() : "";
    }

    List<Part> allFiles() {
      List<Part> l = new ArrayList<>();
      files.values().forEach(l::addAll);
      return l;
    }
  }

  /** Small JSON builders. */
  static final class J {
    private J() {
    }

    static JsonElement v(Object x) {
      if (x == null) return JsonNull.INSTANCE;
      if (x instanceof JsonElement) return (JsonElement) x;
      if (x instanceof String) return new JsonPrimitive((String) x);
      if (x instanceof Number) return new JsonPrimitive((Number) x);
      if (x instanceof Boolean) return new JsonPrimitive((Boolean) x);
      return G.toJsonTree(x);
    }

    /** An object from key, value pairs; a JsonObject in a key position is copied in whole. */
    static JsonObject o(Object... kv) {
      JsonObject o = new JsonObject();
      for (int i = 0; i < kv.length; i++) {
        if (kv[i] instanceof JsonObject) ((JsonObject) kv[i]).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        else o.add((String) kv[i], v(kv[++i]));
      }
      return o;
    }

    /** The given keys of src (as strings), optionally under a key prefix "p:" given first. */
    static JsonObject pick(JsonObject src, String... keys) {
      JsonObject o = new JsonObject();
      String pre = keys.length > 0 && keys[0].endsWith(":") ? keys[0].substring(0, keys[0].length() - 1) : "";
      for (String k : keys) if (!k.endsWith(":")) o.addProperty(pre + k, str(src, k));
      return o;
    }

    static List<JsonObject> objs(JsonArray a) {
      List<JsonObject> l = new ArrayList<>();
      if (a != null) a.forEach(e -> l.add(e.getAsJsonObject()));
      return l;
    }

    static JsonArray a(Collection<?> items) {
      JsonArray a = new JsonArray();
      for (Object x : items) {
        a.add(v(x));
      }
      return a;
    }

    /** The common envelope: status "1", status_text, message, error_code, is_update_must, plus extras. */
    static JsonObject ok(String message, Object... kv) {
      JsonObject o = o("status", "1", "status_text", "success", "message", message, "error_code", "",
          "is_update_must", "0");
      JsonObject extra = o(kv);
      extra.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
      return o;
    }

    static JsonObject err(String message, String code) {
      return o("status", "0", "status_text", "failure", "message", message, "error_code", code == null ? "" : code,
          "is_update_must", "0");
    }

    /** The help-desk envelope {statusCode, message, data}. */
    static JsonObject hd(String message, Object data) {
      return o("statusCode", 200, "success", true, "message", message, "data", data);
    }

    static double d(JsonObject o, String k) {
      return o.get(k).getAsDouble();
    }

    static int i(JsonObject o, String k) {
      return o.get(k).getAsInt();
    }

    static double lim(String k) {
      return S.obj("limits").get(k).getAsDouble();
    }

    static <T> List<T> slice(List<T> l, int page) {
      return l.subList(Math.min(l.size(), (page - 1) * 10), Math.min(l.size(), page * 10));
    }

    static boolean has(JsonArray a, String key, String value) {
      for (JsonElement e : a) {
        if (str(e.getAsJsonObject(), key).equals(value)) return true;
      }
      return false;
    }

    static String str(JsonObject o, String k) {
      JsonElement e = o == null ? null : o.get(k);
      return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
  }

  static byte[] bytes(InputStream in) throws IOException {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    in.transferTo(b);
    return b.toByteArray();
  }
}
