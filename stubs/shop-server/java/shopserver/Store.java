package shopserver;

import com.google.gson.*;
import java.util.*;

import static shopserver.ShopServer.*;
import static shopserver.ShopServer.J.*;

/** All server state, in memory, seeded from seed.json. Callers hold its lock. */
final class Store {

  final JsonObject seed;
  final LinkedHashMap<String, JsonObject> products = new LinkedHashMap<>();
  final Map<String, Customer> customers = new LinkedHashMap<>();
  final Map<String, String> logins = new HashMap<>();
  final Map<String, String> tokens = new HashMap<>();
  final Map<String, Otp> otps = new HashMap<>();
  final Map<String, String> lastOtp = new HashMap<>();
  final LinkedHashMap<String, Order> orders = new LinkedHashMap<>();
  final LinkedHashMap<String, Ret> returns = new LinkedHashMap<>();
  final Map<String, Integer> searchCounts = new LinkedHashMap<>();
  final Map<String, ShopServer.Part> files = new HashMap<>();
  final List<JsonObject> errors = new ArrayList<>();
  final List<JsonObject> events = new ArrayList<>();
  final List<JsonObject> leads = new ArrayList<>();
  boolean forceNonSsl;
  /** The promotional popup that the profile carries (PopupModel fields), or null for none. */
  JsonObject popup;
  /** While set, app routes answer the maintenance error (code 8888) with this page. */
  String maintenanceUrl;
  /** Route keys whose next call fails with HTTP 500, as a server fault would (test hook failNextCall). */
  final java.util.Set<String> failNext = new java.util.HashSet<>();
  int nextId = 500;

  Store(JsonObject seed) {
    this.seed = seed;
    for (JsonElement e : seed.getAsJsonArray("products")) {
      JsonObject p = e.getAsJsonObject();
      products.put(str(p, "product_id"), p);
    }
    for (JsonElement e : seed.getAsJsonArray("trending")) {
      searchCounts.put(e.getAsString(), 5);
    }
    for (JsonElement e : seed.getAsJsonArray("customers")) {
      JsonObject s = e.getAsJsonObject();
      Customer c = new Customer(str(s, "id"));
      c.mobile = str(s, "mobile");
      c.email = str(s, "email");
      c.name = str(s, "name");
      c.business = str(s, "business_name");
      c.type = str(s, "customer_type_id");
      c.gst = str(s, "gst_number");
      c.setPassword(str(s, "password"));
      for (String k : new String[] {"address", "address_2", "city", "pincode", "zone_id", "country_id"}) {
        c.addr.addProperty(k, str(s, k));
      }
      c.profileSet = true;
      add(c);
    }
  }

  JsonArray arr(String k) {
    return seed.getAsJsonArray(k);
  }

  JsonObject obj(String k) {
    return seed.getAsJsonObject(k);
  }

  String id() {
    return String.valueOf(++nextId);
  }

  void add(Customer c) {
    customers.put(c.id, c);
    if (!c.mobile.isEmpty()) logins.put(norm(c.mobile), c.id);
    if (!c.email.isEmpty()) logins.put(norm(c.email), c.id);
  }

  Customer byLogin(String login) {
    String id = logins.get(norm(login));
    return id == null ? null : customers.get(id);
  }

  String issueToken(Customer c) {
    String t = hex(20);
    tokens.put(t, c.id);
    c.tokens.add(t);
    return t;
  }

  /** The signed-in customer, or null when the request carries neither user_id nor token. */
  Customer authOpt(Req r) {
    String uid = r.s("user_id", "userId", "wsb_id");
    String tok = r.s("access_token", "customer_access_token", "accessToken");
    if (uid.isEmpty() && tok.isEmpty()) return null;
    String owner = tokens.get(tok);
    if (owner == null || (!uid.isEmpty() && !uid.equals(owner))) throw new Fail("Your session has expired. Please sign in again.", "1003");
    return customers.get(owner);
  }

  Customer auth(Req r) {
    Customer c = authOpt(r);
    if (c == null) throw new Fail("Please sign in to continue.", "1003");
    return c;
  }

  /** A fresh 4-digit OTP for the login and purpose, valid 10 minutes; logged as "OTP <login> <code>". */
  String sendOtp(String login, String purpose) {
    String n = norm(login);
    if (n.isEmpty()) throw new Fail("Enter a valid mobile number or e-mail address.");
    String code = String.format("%04d", ShopServer.RND.nextInt(10000));
    otps.put(n + "|" + purpose, new Otp(code, System.currentTimeMillis() + 600_000L));
    lastOtp.put(n, code);
    log("OTP " + n + " " + code);
    return code;
  }

  boolean checkOtp(String login, String purpose, String code) {
    String k = norm(login) + "|" + purpose;
    Otp o = otps.get(k);
    if (o == null || o.expires < System.currentTimeMillis()) {
      otps.remove(k);
      return false;
    }
    if (!o.code.equals(code == null ? "" : code.trim())) {
      if (++o.tries >= 5) otps.remove(k);
      return false;
    }
    otps.remove(k);
    return true;
  }

  /** A sign-in OTP is waiting for this login (an OTP for bank details or an order is no sign-in). */
  boolean otpPending(String login) {
    return otps.containsKey(norm(login) + "|login");
  }

  JsonObject product(String id) {
    return products.get(id == null ? "" : id.trim());
  }

  Order findOrder(String idOrNumber) {
    for (Order o : orders.values()) {
      if (o.id.equals(idOrNumber) || o.number.equalsIgnoreCase(idOrNumber)) return o;
    }
    return null;
  }

  Order order(Customer c, String idOrNumber) {
    Order o = findOrder(idOrNumber == null ? "" : idOrNumber.trim());
    if (o == null || !o.userId.equals(c.id)) throw new Fail("Order not found.");
    return o;
  }

  String fileUrl(String host, ShopServer.Part p) {
    String id = id();
    files.put(id, p);
    String name = p.filename == null || p.filename.isEmpty() ? "file" : p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
    return "https://" + host + "/files/" + id + "/" + name;
  }

  static final class Otp {
    final String code;
    final long expires;
    int tries;

    Otp(String code, long expires) {
      this.code = code;
      this.expires = expires;
    }
  }

  /** A line of a cart: a product, optionally one option value, and a number of sets. */
  static final class Line {
    String productId;
    String optionId = "";
    String valueId = "";
    int sets;
    String comment = "";

    String key() {
      return productId + (valueId.isEmpty() ? "" : ":" + valueId);
    }
  }

  static final class Customer {
    final String id;
    String mobile = "";
    String email = "";
    String name = "";
    String business = "";
    String type = "1";
    String gst = "";
    String pwHash = "";
    String salt = "";
    String referral;
    String referredBy = "";
    String helpdeskId = "";
    String vpa = "";
    String coupon = "";
    String quality = "";
    String defaultTemplate = "";
    String gcmId = "";
    String created = now();
    boolean profileSet;
    final JsonObject addr = new JsonObject();
    final LinkedHashSet<String> tokens = new LinkedHashSet<>();
    final LinkedHashMap<String, Line> cart = new LinkedHashMap<>();
    final LinkedHashSet<String> wishlist = new LinkedHashSet<>();
    final LinkedHashSet<String> liked = new LinkedHashSet<>();
    final LinkedHashSet<String> disliked = new LinkedHashSet<>();
    final List<String> searches = new ArrayList<>();
    final List<JsonObject> addresses = new ArrayList<>();
    final List<JsonObject> templates = new ArrayList<>();
    final List<JsonObject> tickets = new ArrayList<>();
    final List<JsonObject> leads = new ArrayList<>();
    final List<JsonObject> managers = new ArrayList<>();
    final List<JsonObject> siteProducts = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final Map<String, String> settings = new LinkedHashMap<>();
    JsonArray prefs = new JsonArray();
    JsonObject bank;
    JsonObject pendingBank;
    JsonObject returnBank;
    JsonObject website;
    JsonObject credit;
    String checkoutGst = "";

    Customer(String id) {
      this.id = id;
      this.referral = "REF" + id;
      addr.addProperty("country_id", "99");
    }

    void setPassword(String pw) {
      salt = hex(8);
      pwHash = sha(salt + pw);
    }

    boolean checkPassword(String pw) {
      return !pwHash.isEmpty() && sha(salt + pw).equals(pwHash);
    }
  }

  static final class Order {
    String id;
    String number;
    String userId;
    String date;
    String payment;
    String paymentTitle;
    String shipping;
    String shippingTitle;
    String coupon = "";
    String status = "Pending";
    String upiTxn = "";
    String upiId = "";
    String slip = "";
    String paidAt = "";
    String courier = "";
    String noInvoice = "0";
    String rating = "";
    String reviewComment = "";
    String gst = "";
    double subTotal;
    double shippingCost;
    double discount;
    double codFee;
    double tax;
    double total;
    double deposit;
    boolean paid;
    JsonObject billing;
    JsonObject delivery;
    final List<JsonObject> items = new ArrayList<>();
    final Map<String, String> productReviews = new LinkedHashMap<>();

    String suborderId() {
      return id + "1";
    }
  }

  static final class Ret {
    String id;
    String number;
    String orderId;
    String userId;
    String date;
    String shippingMethod;
    String status = "Return requested";
    String trackingNo = "";
    String company = "";
    String creditNoteNo = "";
    String creditDate = "";
    double refund;
    double shippingAdjustment;
    final List<JsonObject> items = new ArrayList<>();
    final List<JsonObject> tracking = new ArrayList<>();
  }
}
