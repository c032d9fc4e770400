package shopserver;

import com.google.gson.*;
import java.util.*;

import static shopserver.ShopServer.*;
import static shopserver.ShopServer.J.*;
import static shopserver.Store.*;

/** Accounts: sign-up/sign-in, OTPs, passwords, profile, bank details, preferences and small reports. */
final class Accounts {

  static final String EMAIL = "^[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}$";
  static final String GST = "^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]$";
  static final String IFSC = "^[A-Z]{4}0[A-Z0-9]{6}$";

  private Accounts() {
  }

  static void register() {
    route(Accounts::signup, "restapi/restapi/customer_signup");
    route(Accounts::verifyNumber, "restapi/restapi/verify");
    route(Accounts::forgot, "restapi/restapi/forgot_password");
    route(Accounts::sendOtp, "restapi/restapi/send_otp");
    route(Accounts::verifyOtp, "restapi/restapi/verify_otp");
    route(Accounts::changePassword, "restapi/restapi/change_password");
    route(r -> ok("", "ssl_status", S.forceNonSsl ? "0" : "1", "do_ssl_handshake", false), "php_api/wsb/get_ssl_status");
    route(r -> profile(S.auth(r), ""), "restapi/restapi/get_profile");
    route(Accounts::createProfile, "restapi/restapi/create_profile");
    route(Accounts::updateProfile, "restapi/restapi/update_profile");
    route(Accounts::locale, "restapi/restapi/get_locale_data");
    route(Accounts::pincode, "restapi/restapi/get_address_from_pincode");
    route(Accounts::uploadBank, "restapi/restapi/uploadbankdetails");
    route(Accounts::sendBankOtp, "restapi/restapi/sendbankdetailsotp");
    route(Accounts::verifyBank, "restapi/restapi/verifybankdetails");
    route(Accounts::returnBank, "restapi/return/updatebankdetails");
    route(Accounts::setting, "restapi/restapi/update_customer_setting");
    route(Accounts::getPrefs, "restapi/restapi/get_customer_preferences");
    route(Accounts::setPrefs, "restapi/restapi/update_customer_preferences");
    route(r -> quality(S.auth(r), false, r), "restapi/restapi/get_quality_expectations");
    route(r -> quality(S.auth(r), true, r), "restapi/restapi/update_quality_expectations");
    route(Accounts::referral, "restapi/restapi/getreferraldetails");
    route(Accounts::userProperties, "restapi/restapi/customerdatatotrack");
    route(Accounts::mandates, "restapi/restapi/emandate");
    route(Accounts::initCredit, "api/credit_application/initialcreditapp");
    route(Accounts::removeCreditDoc, "api/credit_application/removedocument");
    route(Accounts::uploadCreditDoc, "api/credit_application/uploaddocument");
    route(r -> saveCredit(r, "basic"), "api/credit_application/savebasicinfo");
    route(r -> saveCredit(r, "kyc"), "api/credit_application/savekycdocument");
    route(Accounts::templates, "restapi/restapi/getusertemplates");
    route(Accounts::saveTemplate, "restapi/restapi/saveusertemplate");
    route(Accounts::deleteTemplate, "restapi/restapi/delete_user_template");
    route(Accounts::defaultTemplate, "restapi/restapi/setnewdefaulttemplate");
    route(Accounts::deepLink, "restapi/restapi/deep_link");
    route(Accounts::reportError, "restapi/error/reportallerrors");
    route(r -> event(r, "app_version", "app_version_code"), "restapi/restapi/update_app_version");
    route(r -> event(r, "", "event"), "restapi/restapi/track_app_event");
    route(Accounts::feedback, "restapi/restapi/customerfeedback");
    route(r -> event(r, "notification_read", "campaign_id", "campaign_event_no", "notification_id", "read_status"),
        "crmapi/campaigns/pushnotificationtracking", "restapi/restapi/notification_tracking");
    route(r -> ok("", "data", S.arr("stores")), "crmapi/users/getstoredata");
    route(Accounts::nearStore, "crmapi/users/notifystoresales");
    route(Accounts::callBack, "api/missed_call_lead");
    route(Accounts::requirement, "restapi/restapi/postyourrequirement");
    route(Accounts::exclusive, "restapi/restapi/requestexclusivecollection");
  }

  // ------------------------------------------------------------------ sign-in and OTP

  static String login(Req r) {
    String login = r.s("mobile", "email", "username").trim();
    if (login.contains("@") ? !login.matches(EMAIL) : norm(login).length() != 10) throw new Fail("Enter a valid 10-digit mobile number or e-mail address.");
    return login;
  }

  static JsonObject signedIn(Customer c, boolean isNew, String nextAction, String message) {
    String token = S.issueToken(c);
    String next = nextAction != null ? nextAction : isNew || !c.profileSet ? "open_profile" : "open_main";
    return ok(message, "access_token", token, "user_id", c.id, "customer_id", c.id, "next_action", next,
        "is_signup", isNew ? "1" : "0", "popup_message", "", "new_country", "",
        "data", o("customer_id", c.id, "customer_type", c.type, "customer_types", S.arr("customer_types"),
            "email", c.email, "mobile", c.mobile, "access_token", token));
  }

  static Customer newCustomer(String login) {
    Customer c = new Customer(S.id());
    if (login.contains("@")) {
      c.email = login.trim().toLowerCase();
    } else {
      c.mobile = norm(login);
    }
    S.add(c);
    return c;
  }

  static String password(Req r) {
    String pw = r.s("password");
    if (pw.length() < 6) throw new Fail("The password must have at least 6 characters.");
    return pw;
  }

  /** customer_signup: action "login" signs in with a password; action "signup" creates an account (OTP needed). */
  static Object signup(Req r) {
    String login = login(r);
    String action = r.s("action");
    Customer c = S.byLogin(login);
    if ("signup".equalsIgnoreCase(action)) {
      if (c != null) throw new Fail("This number is already registered. Please sign in.");
      String pw = password(r);
      if (r.s("otp").isEmpty()) {
        S.sendOtp(login, "login");
        JsonObject o = err("Enter the OTP sent to " + login + " to create your account.", "");
        o.addProperty("next_action", "otp");
        return o;
      }
      if (!S.checkOtp(login, "login", r.s("otp"))) throw new Fail("The OTP is wrong or has expired.");
      c = newCustomer(login);
      c.setPassword(pw);
      c.name = r.s("name");
      if (r.s("email").matches(EMAIL) && S.byLogin(r.s("email")) == null) {
        c.email = r.s("email").toLowerCase();
        S.add(c);
      }
      return signedIn(c, true, null, "Your account has been created.");
    }
    if (c == null) throw new Fail("No account found for " + login + ". Please sign up.");
    if (c.pwHash.isEmpty()) throw new Fail("No password is set for this account. Sign in with an OTP.");
    if (!c.checkPassword(r.s("password"))) throw new Fail("Incorrect password.");
    return signedIn(c, false, null, "Signed in successfully.");
  }

  /** verify: tells whether the number is registered; an unregistered number gets an OTP. */
  static Object verifyNumber(Req r) {
    String login = login(r);
    Customer c = S.byLogin(login);
    if (c != null && !c.pwHash.isEmpty()) return ok("Enter your password.", "next_action", "password", "is_signup", "0");
    S.sendOtp(login, "login");
    return ok("OTP sent to " + login + ".", "next_action", "otp", "is_signup", c == null ? "1" : "0");
  }

  static Object forgot(Req r) {
    String login = login(r);
    if (S.byLogin(login) == null) throw new Fail("No account found for " + login + ".");
    S.sendOtp(login, "forgot_password");
    return ok("OTP sent to " + login + " to reset your password.", "next_action", "otp");
  }

  static Object sendOtp(Req r) {
    String action = r.s("action");
    if ("forgot_password".equalsIgnoreCase(action)) return forgot(r);
    String login = login(r);
    Customer c = S.byLogin(login);
    boolean otpWanted = action.equalsIgnoreCase("otp") || action.equalsIgnoreCase("login_otp") || S.otpPending(login);
    if (c != null && !c.pwHash.isEmpty() && !otpWanted) return ok("Enter your password.", "next_action", "password");
    S.sendOtp(login, "login");
    return ok("OTP sent to " + login + ".", "next_action", "otp");
  }

  static Object verifyOtp(Req r) {
    String login = login(r);
    boolean forgot = "forgot_password".equalsIgnoreCase(r.s("action"));
    if (!S.checkOtp(login, forgot ? "forgot_password" : "login", r.s("otp"))) throw new Fail("The OTP is wrong or has expired.");
    Customer c = S.byLogin(login);
    if (forgot) {
      if (c == null) throw new Fail("No account found for " + login + ".");
      return signedIn(c, false, "change_password", "OTP verified. Set a new password.");
    }
    boolean isNew = c == null;
    if (isNew) c = newCustomer(login);
    return signedIn(c, isNew, null, "OTP verified.");
  }

  static Object changePassword(Req r) {
    Customer c = S.auth(r);
    c.setPassword(password(r));
    return ok("Your password has been changed.");
  }

  // ------------------------------------------------------------------ profile

  static JsonObject profile(Customer c, String message) {
    JsonObject d = o("hd_ticket_type_new", S.arr("helpdesk_groups"), "customer_id", c.id, "helpdesk_id", c.helpdeskId,
        "total_cart", "" + c.cart.size(), "wishlist_count", "" + c.wishlist.size(), "offers", S.arr("offers"),
        "single_store_banner", S.arr("offers"), "categories", categories(),
        "name", c.name, "email", c.email, "mobile", c.mobile, pick(c.addr, "pincode", "city", "address", "address_2", "country_id", "zone_id"),
        "gst_number", c.gst,
        "gst_regex", GST, "is_dropshipper", "0", "is_customer_exclusive", "0", "customer_type", c.type,
        "customer_types", S.arr("customer_types"), "is_preferences_saved", c.prefs.size() > 0 ? "1" : "0",
        "popular_search", Catalog.popular(), "business_name", c.business, "has_website", c.website == null ? "0" : "1",
        "is_show_my_returns", S.returns.values().stream().anyMatch(x -> x.userId.equals(c.id))
            || S.orders.values().stream().anyMatch(o -> o.userId.equals(c.id)),
        "customer_vpa", c.vpa, "paytm_qr_code_url", "https://images.example/qr/" + str(S.seed, "upi_id") + ".png", "credit_activation_status", c.credit == null ? "0" : str(c.credit, "activation_status"),
        "credit_application_form_status", c.credit == null ? "0" : str(c.credit, "credit_application_form_status"),
        "show_pref_again_after_days", "7", "text_msg_permit", "1", "notification_settings", S.seed.get("notification_settings"),
        "store_image", c.website == null ? "0" : "" + c.website.getAsJsonArray("images_array").size());
    if (S.popup != null) d.add("popup_model", S.popup.deepCopy());
    JsonArray layout = new JsonArray();
    // The category grid (switch bar and category tiles) first, then one row of sub-categories per category.
    layout.add(o("layout_id", "0", "layout_index", 0, "is_category_layout", "1",
        "layout", o("layout_id", 0, "layout_title", "Categories", "is_show_layout_title", "0", "status", "1")));
    int i = 0;
    for (JsonObject cat : objs(S.arr("categories"))) {
      JsonArray modules = new JsonArray();
      for (JsonObject sc : objs(cat.getAsJsonArray("sub_categories"))) {
        modules.add(o("category_id", str(sc, "sub_category_id"), "title", str(sc, "sub_category_name"),
            "image", str(sc, "image"), "is_show_title", "1", "sort_order", "" + modules.size(),
            "headline", str(sc, "sub_category_name"), "module_width", "2", "image_width", "300", "image_height", "400",
            "search_url", "https://www.shop.example/index.php?route=product/category&path=" + str(sc, "sub_category_id"),
            "search_filters", o("search_term", "", "filter_options", "", "sort_options", "", "offer_key", "")));
      }
      layout.add(o("layout_id", "" + (++i), "layout_index", i, "module_id", str(cat, "category_id"),
          "is_category_layout", "0", "module", modules,
          "layout", o("layout_id", i, "layout_title", str(cat, "name"), "is_show_layout_title", "1", "is_single_image", "0", "status", "1")));
    }
    JsonArray support = new JsonArray();
    objs(S.arr("support")).forEach(x -> support.add(o("name", str(x, "name"), "phone", str(x, "number"), "mobile", str(x, "number"),
        "mobile_array", a(List.of(str(x, "number"))), "time", str(x, "time"))));
    return ok(message, "data", d, "result", layout, "support_array", support, "error_field", "");
  }

  static JsonObject categories() {
    return o("status", "1", "status_text", "success", "data", o("categories", S.arr("categories")),
        "phone_number", str(S.seed, "support_telephone"), "whatsapp_number", str(S.seed, "whatsapp_number"));
  }

  static void setEmail(Customer c, String email) {
    if (email.isEmpty() || email.equalsIgnoreCase(c.email)) return;
    if (!email.matches(EMAIL)) throw new Fail("Enter a valid e-mail address.");
    Customer other = S.byLogin(email);
    if (other != null && other != c) throw new Fail("This e-mail address is used by another account.");
    c.email = email.toLowerCase();
    S.add(c);
  }

  static void setGst(Customer c, String gst) {
    if (!gst.isEmpty() && !gst.toUpperCase().matches(GST)) throw new Fail("Enter a valid 15-character GST number.");
    c.gst = gst.toUpperCase();
  }

  static void setType(Customer c, String type) {
    for (String t : type.split(",")) {
      if (!type.isEmpty() && !has(S.arr("customer_types"), "customer_type_id", t.trim())) throw new Fail("Unknown business type.");
    }
    if (!type.isEmpty()) c.type = type;
  }

  static Object createProfile(Req r) {
    Customer c = S.auth(r);
    String name = r.s("name").trim();
    String business = r.s("business_name").trim();
    if (name.isEmpty() || (business.isEmpty() && c.business.isEmpty())) throw new Fail("Enter your name and business name.");
    setEmail(c, r.s("email").trim());
    setGst(c, r.s("gst_number").trim());
    setType(c, r.s("customer_type_id"));
    String pin = r.s("pin_code", "pincode");
    if (!pin.isEmpty() && "99".equals(r.s("country_id").isEmpty() ? "99" : r.s("country_id")) && !pin.matches("\\d{6}")) {
      throw new Fail("Enter a valid 6-digit PIN code.");
    }
    if (!r.s("password").isEmpty()) c.setPassword(password(r));
    String ref = r.s("referral_code").trim();
    if (!ref.isEmpty() && c.referredBy.isEmpty()) {
      Customer by = S.customers.values().stream().filter(x -> x.referral.equalsIgnoreCase(ref)).findFirst().orElse(null);
      if (by == null || by == c) {
        JsonObject o = err("The referral code is not valid.", "");
        o.addProperty("error_field", "referral_code");
        return o;
      }
      c.referredBy = by.id;
    }
    c.name = name;
    if (!business.isEmpty()) c.business = business;
    if (c.mobile.isEmpty() && !r.s("mobile").isEmpty() && S.byLogin(r.s("mobile")) == null) {
      c.mobile = norm(r.s("mobile"));
      S.add(c);
    }
    String[][] map = {{"address", "address"}, {"address_2", "address_2"}, {"city", "city"}, {"pincode", "pin_code"},
      {"zone_id", "zone_id"}, {"country_id", "country_id"}};
    for (String[] m : map) {
      String v = m[0].equals("pincode") ? pin : r.s(m[1]);
      if (!v.isEmpty()) c.addr.addProperty(m[0], v);
    }
    if (!r.s("helpdesk_id").isEmpty()) c.helpdeskId = r.s("helpdesk_id");
    c.profileSet = true;
    return profile(c, "Your profile has been saved.");
  }

  static Object updateProfile(Req r) {
    Customer c = S.auth(r);
    setEmail(c, r.s("email").trim());
    setType(c, r.s("customer_type_id"));
    if (r.body.has("gst_number") || r.form.containsKey("gst_number")) setGst(c, r.s("gst_number").trim());
    if (!r.s("name").trim().isEmpty()) c.name = r.s("name").trim();
    if (!r.s("business_name").trim().isEmpty()) c.business = r.s("business_name").trim();
    if (!r.s("gcm_id").isEmpty()) c.gcmId = r.s("gcm_id");
    String mobile = norm(r.s("mobile"));
    if (!mobile.isEmpty() && !mobile.equals(c.mobile)) {
      if (mobile.length() != 10 || S.byLogin(mobile) != null) throw new Fail("This mobile number cannot be used.");
      c.mobile = mobile;
      S.add(c);
    }
    return ok("Your profile has been updated.");
  }

  static Object locale(Req r) {
    Map<String, String> countries = new HashMap<>();
    objs(S.arr("countries")).forEach(x -> countries.put(str(x, "country_id"), str(x, "name")));
    JsonArray states = new JsonArray();
    objs(S.arr("states")).forEach(x -> states.add(o(x, "status", "1", "country_name", countries.getOrDefault(str(x, "country_id"), ""))));
    return o("is_show_bottom", true, "support_telephone", str(S.seed, "support_telephone"), "stateCountryList", states,
        "country_list", S.arr("countries"));
  }

  static JsonObject zone(String zoneId) {
    return objs(S.arr("states")).stream().filter(x -> str(x, "zone_id").equals(zoneId)).findFirst().orElse(null);
  }

  /** PIN-code look-up: exact entries from the seed, else the state from the first two digits. */
  static Object pincode(Req r) {
    String pin = r.s("pincode", "pin_code").trim();
    JsonArray out = new JsonArray();
    if (!pin.matches("[1-9]\\d{5}")) return out;
    JsonObject hit = objs(S.arr("pincodes")).stream().filter(x -> str(x, "pincode").equals(pin)).map(JsonObject::deepCopy).findFirst().orElse(null);
    if (hit == null) {
      String zoneId = str(S.obj("pin_prefixes"), pin.substring(0, 2));
      if (zoneId.isEmpty()) return out;
      JsonObject z = zone(zoneId);
      hit = o("pincode", pin, "city", str(z, "capital"), "taluka", str(z, "capital"), "zone_id", zoneId);
    }
    JsonObject z = zone(str(hit, "zone_id"));
    hit.addProperty("zone", str(z, "name"));
    hit.addProperty("country_id", str(z, "country_id"));
    hit.addProperty("country", "India");
    out.add(hit);
    return out;
  }

  // ------------------------------------------------------------------ bank details

  static JsonObject bankDetails(Customer c) {
    JsonObject b = c.bank == null ? new JsonObject() : c.bank;
    return o("bank_ac_holder_name", str(b, "name"), "bank_ac_number", str(b, "number"),
        "ifsc_code", str(b, "ifsc_code"), "bank_details_verified", str(b, "verified"));
  }

  static JsonObject checkBank(String holder, String number, String ifsc) {
    if (holder.trim().length() < 3) throw new Fail("Enter the account holder's name.");
    if (!number.matches("\\d{9,18}")) throw new Fail("Enter a valid account number.");
    String code = ifsc.trim().toUpperCase();
    if (!code.matches(IFSC) || str(S.obj("banks"), code.substring(0, 4)).isEmpty()) throw new Fail("Enter a valid IFSC code.");
    return o("name", holder.trim(), "number", number, "ifsc_code", code, "bank", str(S.obj("banks"), code.substring(0, 4)),
        "verified", "0");
  }

  /** Multipart upload of bank details with a cheque image; stored unverified until the OTP. */
  static Object uploadBank(Req r) {
    Customer c = S.auth(r);
    JsonObject b = checkBank(r.s("account_holder_name"), r.s("account_number"), r.s("ifsc_code"));
    String vpa = r.s("customer_vpa").trim();
    if (!vpa.isEmpty() && !vpa.matches("^[\\w.-]+@[\\w]+$")) throw new Fail("Enter a valid UPI ID.");
    r.allFiles().forEach(p -> b.addProperty("cheque_image", S.fileUrl(r.host, p)));
    c.bank = b;
    c.vpa = vpa;
    S.sendOtp(c.mobile.isEmpty() ? c.email : c.mobile, "bank");
    return ok("Bank details saved. Verify them with the OTP sent to your mobile number.");
  }

  static Object sendBankOtp(Req r) {
    Customer c = S.auth(r);
    if (c.bank == null) throw new Fail("Add your bank details first.");
    String to = c.mobile.isEmpty() ? c.email : c.mobile;
    S.sendOtp(to, "bank");
    return ok("OTP sent to " + to.replaceAll(".(?=.{4})", "X") + ".");
  }

  static Object verifyBank(Req r) {
    Customer c = S.auth(r);
    if (c.bank == null) throw new Fail("Add your bank details first.");
    if (!S.checkOtp(c.mobile.isEmpty() ? c.email : c.mobile, "bank", r.s("otp"))) throw new Fail("The OTP is wrong or has expired.");
    c.bank.addProperty("verified", "1");
    return ok("Your bank details are verified.");
  }

  static Object returnBank(Req r) {
    Customer c = S.auth(r);
    c.returnBank = checkBank(r.s("account_holder_name", "accountHolderName", "bank_ac_holder_name"),
        r.s("account_number", "accountNumber", "bank_ac_number"), r.s("ifsc_code", "ifscCode"));
    if (c.bank == null) c.bank = c.returnBank;
    return ok("Bank details for your refund are saved.");
  }

  /** https://ifsc.razorpay.com/<IFSC>: bank from the seed table, branch data derived from the code. */
  static Object ifsc(Req r) {
    String code = r.path.replaceAll("^/+|/+$", "").toUpperCase();
    String bank = code.matches(IFSC) ? str(S.obj("banks"), code.substring(0, 4)) : "";
    if (bank.isEmpty()) {
      Bytes b = new Bytes("application/json", "\"Not Found\"".getBytes());
      b.code = 404;
      return b;
    }
    JsonArray states = S.arr("states");
    JsonObject st = states.get(Math.floorMod(code.substring(5).hashCode(), states.size())).getAsJsonObject();
    String city = str(st, "capital").toUpperCase();
    return o("BANK", bank, "IFSC", code, "BANKCODE", code.substring(0, 4), "BRANCH", city + " " + code.substring(5),
        "ADDRESS", "Branch " + code.substring(5) + ", Main Road, " + city, "CITY", city, "DISTRICT", city,
        "STATE", str(st, "name").toUpperCase(), "CONTACT", "");
  }

  // ------------------------------------------------------------------ settings and preferences

  static Object setting(Req r) {
    Customer c = S.auth(r);
    String key = r.s("key").trim();
    String value = r.s("value").trim();
    if (key.isEmpty()) throw new Fail("Nothing to update.");
    if (key.contains("margin") || key.contains("price")) {
      double v = num(value, -1);
      if (v < 0 || v > 500) throw new Fail("Enter a margin between 0 and 500 percent.");
    }
    c.settings.put(key, value);
    return ok("Saved.");
  }

  static Object getPrefs(Req r) {
    Customer c = S.auth(r);
    Map<String, JsonObject> saved = new HashMap<>();
    objs(c.prefs).forEach(x -> saved.put(str(x, "category_id"), x));
    JsonArray out = new JsonArray();
    for (JsonObject sc : Catalog.subCategories()) {
      String id = str(sc, "sub_category_id");
      List<JsonObject> ps = Catalog.inCategory(id);
      double min = Catalog.price(ps, false);
      double max = Catalog.price(ps, true);
      JsonObject mine = saved.get(id);
      List<String> chosen = mine == null ? List.of() : List.of(str(mine, "filter_id").split(","));
      JsonArray groups = new JsonArray();
      Catalog.filterGroups(ps).forEach((g, values) -> {
        JsonArray f = new JsonArray();
        values.forEach((fid, name) -> f.add(o("filter_id", fid, "filter_name", name, "is_selected", chosen.contains(fid) ? "1" : "0")));
        groups.add(o("filter_group_id", Catalog.groupId(g), "filter_group_name", g, "filter", f));
      });
      out.add(o("category_id", id, "category_name", str(sc, "sub_category_name"), "category_image", str(sc, "image"),
          "currency", "Rs.", "min_price", fmt(min), "max_price", fmt(max),
          "cust_min_price", mine == null ? fmt(min) : str(mine, "min_price"),
          "cust_max_price", mine == null ? fmt(max) : str(mine, "max_price"),
          "is_selected", mine == null ? "0" : "1", "filters", groups));
    }
    return ok("", "data", o("preferences", out), "preference_text", "Tell us what you buy and we will show it first.");
  }

  static Object setPrefs(Req r) {
    Customer c = S.auth(r);
    JsonElement p = r.el("preferences");
    if (!p.isJsonArray()) throw new Fail("No preferences sent.");
    for (JsonObject o : objs(p.getAsJsonArray())) {
      if (Catalog.subCategories().stream().noneMatch(x -> str(x, "sub_category_id").equals(str(o, "category_id")))) throw new Fail("Unknown category.");
      if (num(str(o, "min_price"), 0) > num(str(o, "max_price"), Double.MAX_VALUE)) throw new Fail("The minimum price is above the maximum price.");
    }
    c.prefs = p.getAsJsonArray();
    return ok("Your purchasing preferences are saved.");
  }

  static Object quality(Customer c, boolean update, Req r) {
    if (update) {
      String v = r.s("quality_expectations").trim();
      // the app joins its chosen keys with ", "
      for (String k : v.split("\\s*,\\s*")) {
        if (!k.isEmpty() && !has(S.arr("quality_options"), "key", k)) throw new Fail("Unknown quality option " + k + ".");
      }
      c.quality = v;
    }
    List<String> chosen = List.of(c.quality.split("\\s*,\\s*"));
    JsonArray out = new JsonArray();
    objs(S.arr("quality_options")).forEach(x -> out.add(o(x, "selected", chosen.contains(str(x, "key")) ? "YES" : "NO")));
    return ok(update ? "Your quality expectations are saved." : "", "data", out);
  }

  static Object referral(Req r) {
    Customer c = S.auth(r);
    List<String> referred = new ArrayList<>();
    S.customers.values().stream().filter(x -> x.referredBy.equals(c.id)).forEach(x -> referred.add(x.id));
    double value = S.orders.values().stream().filter(x -> referred.contains(x.userId)).mapToDouble(x -> x.total).sum();
    long count = S.orders.values().stream().filter(x -> referred.contains(x.userId)).count();
    double pct = d(S.obj("referral"), "commission_percent");
    String link = "https://www.shop.example/signup?referral_code=" + c.referral;
    return ok("", "referral_details", o("code", c.referral, "share_link", link, "referral_count", "" + referred.size(),
        "order_count", "" + count, "total_earning", money(value * pct / 100),
        "commission_amount", fmt(pct) + "%", "referral_image", str(S.obj("referral"), "image"),
        "whatsapp_sharing_image", str(S.obj("referral"), "image"),
        "line_1", "Invite shop owners with your code " + c.referral + ".",
        "line_2", "Earn " + fmt(pct) + "% of every order they place.",
        "line_3", referred.size() + " friends joined so far."));
  }

  static Object userProperties(Req r) {
    Customer c = S.auth(r);
    double total = S.orders.values().stream().filter(x -> x.userId.equals(c.id)).mapToDouble(x -> x.total).sum();
    long n = S.orders.values().stream().filter(x -> x.userId.equals(c.id)).count();
    return ok("", "result", o("customer_id", c.id, "customer_type", c.type, "city", str(c.addr, "city"),
        "total_orders", "" + n, "total_order_value", fmt(total), "cart_items", "" + c.cart.size(),
        "wishlist_count", "" + c.wishlist.size(), "has_website", c.website == null ? "0" : "1"));
  }

  static Object mandates(Req r) {
    Customer c = S.auth(r);
    if (c.bank == null) return ok("You have no e-mandates yet. Add your bank details first.", "data", new JsonArray());
    boolean active = "1".equals(str(c.bank, "verified"));
    String num = str(c.bank, "number");
    return ok("", "data", a(List.of(o("account_name", str(c.bank, "name"), "account_no",
        num.replaceAll(".(?=.{4})", "X"), "ifsc_code", str(c.bank, "ifsc_code"), "max_amount", "Rs.100000.00",
        "txn_id", "MND" + c.id, "status", active ? "Active" : "Pending verification",
        "status_hex_color", active ? "#2E7D32" : "#EF6C00",
        "web_view_url", "https://www.shop.example/mandate/" + c.id))));
  }

  /** The credit form's fields as the seed's "credit_form" sets them: step, label, rules; document fields have max_image. */
  static JsonObject creditFields() {
    return S.obj("credit_form").getAsJsonObject("fields");
  }

  /** The application of the signed-in customer that the request names. */
  static JsonObject creditOf(Req r) {
    Customer c = S.auth(r);
    if (c.credit == null || !str(c.credit, "credit_application_id").equals(r.s("credit_application_id"))) throw new Fail("Credit application not found.");
    return c.credit;
  }

  /** A new application holds the customer's name, mobile, e-mail, business and GST number, and no documents. */
  static Object initCredit(Req r) {
    Customer c = S.auth(r);
    if (c.credit == null) {
      String[] name = c.name.trim().split("\\s+");
      c.credit = o("credit_application_id", "CA" + S.id(), "activation_status", "0", "credit_application_form_status", "1",
          "activation_message", "Your credit application has been started.", "first_name", name[0],
          "last_name", name.length > 1 ? name[name.length - 1] : "", "phone_no", c.mobile, "email", c.email,
          "company_name", c.business, "gst_number", c.gst);
      for (String key : creditFields().keySet()) {
        if (creditFields().getAsJsonObject(key).has("max_image")) c.credit.add(key, new JsonArray());
      }
    }
    return ok("", "data", creditForm(c.credit));
  }

  /** The application as the form reads it: each field with its rules and its value, or its saved documents. */
  static JsonObject creditForm(JsonObject credit) {
    JsonObject out = credit.deepCopy();
    for (Map.Entry<String, JsonElement> e : creditFields().entrySet()) {
      JsonObject f = e.getValue().getAsJsonObject().deepCopy();
      if (f.has("max_image")) f.add("images", credit.get(e.getKey()));
      else f.addProperty("value", str(credit, e.getKey()));
      out.add(e.getKey(), f);
    }
    return out;
  }

  static Object uploadCreditDoc(Req r) {
    JsonObject credit = creditOf(r);
    String type = r.s("document_type");
    JsonObject field = creditFields().getAsJsonObject(type);
    if (field == null || !field.has("max_image")) throw new Fail("Unknown document type.");
    List<Part> files = r.allFiles();
    if (files.isEmpty()) throw new Fail("Choose a document.");
    Part f = files.get(0);
    if (!f.type.matches("image/.*|application/pdf") && !f.filename.matches("(?i).*\\.(jpe?g|png|pdf)$")) throw new Fail("Upload a photo or a PDF.");
    JsonArray docs = credit.getAsJsonArray(type);
    if (docs.size() >= i(field, "max_image")) throw new Fail("You can upload up to " + i(field, "max_image") + " documents.");
    String url = S.fileUrl(r.host, f);
    docs.add(url);
    return ok("Document uploaded.", "file_path", url);
  }

  static Object removeCreditDoc(Req r) {
    JsonObject credit = creditOf(r);
    for (String key : creditFields().keySet()) {
      JsonArray docs = creditFields().getAsJsonObject(key).has("max_image") ? credit.getAsJsonArray(key) : new JsonArray();
      for (int i = 0; i < docs.size(); i++) {
        if (docs.get(i).getAsString().equals(r.s("image_url"))) {
          docs.remove(i);
          return ok("Document removed.");
        }
      }
    }
    throw new Fail("Document not found.");
  }

  /**
   * Saves one step ("basic", then "kyc") of the application: each field of the step is checked by its
   * rules (compulsory, length, pattern, date; documents: the sent ones that were uploaded, at least
   * min_image); any failure answers validation_error by field and saves nothing. After the KYC step the
   * optional documents marked courier_if_missing that have no upload are to be sent by courier.
   */
  static Object saveCredit(Req r, String step) {
    JsonObject credit = creditOf(r);
    if (step.equals("kyc") && str(credit, "credit_application_form_status").equals("1")) throw new Fail("Save your basic details first.");
    JsonObject errors = new JsonObject();
    JsonObject values = new JsonObject();
    for (Map.Entry<String, JsonElement> e : creditFields().entrySet()) {
      JsonObject f = e.getValue().getAsJsonObject();
      String key = e.getKey();
      String label = str(f, "label");
      if (!str(f, "step").equals(step)) continue;
      if (f.has("max_image")) {
        JsonElement sent = r.body.get(key + "[]");
        int kept = 0;
        for (JsonElement x : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
          if (credit.getAsJsonArray(key).contains(x)) kept++;
        }
        int min = f.has("min_image") ? i(f, "min_image") : 0;
        if (kept < min) errors.addProperty(key, "Upload at least " + min + " " + label + ".");
        continue;
      }
      String v = r.s(key).trim();
      if (v.isEmpty()) {
        if (str(f, "is_compulsory").equals("1")) errors.addProperty(key, label + " is compulsory.");
      } else if (f.has("min") && v.length() < i(f, "min") || f.has("max") && v.length() > i(f, "max")
          || !str(f, "regex_pattern").isEmpty() && !v.matches(str(f, "regex_pattern"))) {
        errors.addProperty(key, label + " is invalid.");
      } else if (f.has("date_format")) {
        try {
          v = java.time.LocalDate.parse(v, java.time.format.DateTimeFormatter.ofPattern(str(f, "date_format"))
              .withResolverStyle(java.time.format.ResolverStyle.STRICT)).toString();
        } catch (java.time.format.DateTimeParseException x) {
          errors.addProperty(key, label + " is invalid.");
        }
      }
      values.addProperty(key, key.equals("pan_no") || key.equals("gst_number") ? v.toUpperCase(Locale.ROOT) : v);
    }
    if (errors.size() > 0) {
      JsonObject out = err("Please correct the credit form.", "");
      out.add("validation_error", errors);
      return out;
    }
    values.entrySet().forEach(e -> credit.add(e.getKey(), e.getValue()));
    if (step.equals("basic")) {
      if (str(credit, "credit_application_form_status").equals("1")) credit.addProperty("credit_application_form_status", "2");
      return ok("Your basic details are saved.", "approval_message", "Your basic details are saved.");
    }
    JsonArray courier = new JsonArray();
    for (Map.Entry<String, JsonElement> e : creditFields().entrySet()) {
      JsonObject f = e.getValue().getAsJsonObject();
      if (str(f, "courier_if_missing").equals("1") && credit.getAsJsonArray(e.getKey()).isEmpty()) courier.add(str(f, "label"));
    }
    credit.addProperty("credit_application_form_status", "3");
    credit.addProperty("kyc_in_progress_message", str(S.obj("credit_form"), "kyc_message"));
    credit.addProperty("courier_address", courier.isEmpty() ? "" : str(S.obj("credit_form"), "courier_address"));
    credit.add("documents_to_be_couriered", courier);
    return ok("Your KYC documents are submitted.", pick(credit, "kyc_in_progress_message", "courier_address"),
        "documents_to_be_couriered", courier);
  }

  // ------------------------------------------------------------------ share templates

  static List<JsonObject> allTemplates(Customer c) {
    List<JsonObject> l = objs(S.arr("templates"));
    l.addAll(c.templates);
    return l;
  }

  /** The customer's chosen template, or the first one when none is chosen. */
  static String defaultTemplateId(Customer c) {
    return c.defaultTemplate.isEmpty() ? str(S.arr("templates").get(0).getAsJsonObject(), "template_id") : c.defaultTemplate;
  }

  static Object templates(Req r) {
    Customer c = S.auth(r);
    String def = defaultTemplateId(c);
    JsonArray data = new JsonArray();
    for (JsonObject t : allTemplates(c)) {
      String preview = str(t, "template_text");
      for (JsonObject x : objs(S.arr("dummy_text"))) preview = preview.replace(str(x, "key"), str(x, "value"));
      data.add(o(pick(t, "template_id", "template_title", "template_text", "is_admin_default"), "template_preview", preview,
          "template_status", str(t, "template_id").equals(def) ? "1" : "0"));
    }
    return ok("", "data", data, "short_tags", S.arr("short_tags"), "dummy_text", S.arr("dummy_text"));
  }

  static JsonObject ownTemplate(Customer c, String id) {
    return c.templates.stream().filter(t -> str(t, "template_id").equals(id)).findFirst().orElse(null);
  }

  static Object saveTemplate(Req r) {
    Customer c = S.auth(r);
    String title = r.s("template_title").trim();
    String text = r.s("template_text").trim();
    if (title.isEmpty() || text.isEmpty()) throw new Fail("Enter a title and a message for the template.");
    JsonObject t = ownTemplate(c, r.s("template_id"));
    if (t == null) {
      t = o("template_id", "T" + S.id(), "is_admin_default", "0");
      c.templates.add(t);
    }
    t.addProperty("template_title", title);
    t.addProperty("template_text", text);
    return ok("Template saved.", "data", o("template_id", str(t, "template_id")));
  }

  static Object deleteTemplate(Req r) {
    Customer c = S.auth(r);
    JsonObject t = ownTemplate(c, r.s("template_id"));
    if (t == null) throw new Fail("Only your own templates can be deleted.");
    c.templates.remove(t);
    if (c.defaultTemplate.equals(str(t, "template_id"))) c.defaultTemplate = "";
    return ok("Template deleted.");
  }

  static Object defaultTemplate(Req r) {
    Customer c = S.auth(r);
    String id = r.s("template_id");
    if (allTemplates(c).stream().noneMatch(t -> str(t, "template_id").equals(id))) throw new Fail("Template not found.");
    c.defaultTemplate = id;
    return ok("Default template changed.");
  }

  // ------------------------------------------------------------------ links, reports, events

  static Object deepLink(Req r) {
    S.authOpt(r);
    String link = r.s("link").trim();
    if (!link.matches("(?i)https?://.+")) throw new Fail("This link cannot be opened.");
    Map<String, String> q = new LinkedHashMap<>();
    Req.parseQuery(link.contains("?") ? link.substring(link.indexOf('?') + 1) : "", q);
    String path = link.replaceFirst("(?i)https?://[^/]+", "").replaceAll("\\?.*", "");
    String pid = q.getOrDefault("product_id", path.matches(".*/product/\\d+.*") ? path.replaceAll(".*/product/(\\d+).*", "$1") : "");
    String cat = q.getOrDefault("category_id", q.getOrDefault("path", ""));
    String search = q.getOrDefault("search", q.getOrDefault("search_term", ""));
    if (!pid.isEmpty() && S.product(pid) == null) throw new Fail("This product is no longer available.");
    String action = !pid.isEmpty() ? "open_search_page" : !cat.isEmpty() ? "open_category_page" : !search.isEmpty() ? "open_search_page"
        : path.contains("cart") ? "cart" : path.contains("order") ? "order_history_page" : "open_webview";
    return ok("", "data", o("action", o("open_view", action, "product_id", pid, "category_id", cat, "search_term", search,
        "web_view_url", action.equals("open_webview") ? link : ""), "product_id", pid, "category_id", cat,
        "search_term", search, "offer_key", q.getOrDefault("offer_key", ""), "filter_options", q.getOrDefault("filter", ""),
        "sort_options", q.getOrDefault("sort", ""), "price_filter", q.getOrDefault("price_filter", "")));
  }

  static JsonObject record(Req r, String event) {
    Customer c = S.authOpt(r);
    return o("event", event, "user_id", c == null ? "" : c.id, "requested_path", r.requestedPath(), "time", now());
  }

  static Object reportError(Req r) {
    JsonObject o = record(r, "error");
    for (String k : new String[] {"method_url", "error_string", "extra_info"}) o.addProperty(k, r.s(k));
    if (r.s("error_string").isEmpty() && r.s("method_url").isEmpty()) throw new Fail("Empty error report.");
    S.errors.add(o);
    return ok("Error reported.");
  }

  static Object event(Req r, String name, String... keys) {
    JsonObject o = record(r, name.isEmpty() ? r.s(keys[0]) : name);
    for (String k : keys) o.addProperty(k, r.s(k));
    if (str(o, "event").isEmpty()) throw new Fail("No event name.");
    S.events.add(o);
    return ok("Recorded.");
  }

  static Object feedback(Req r) {
    S.auth(r);
    if (r.s("feedback_text").trim().isEmpty()) throw new Fail("Write your feedback first.");
    return event(r, "feedback", "feedback_text");
  }

  static Object nearStore(Req r) {
    String id = r.s("store_id", "storeID", "store_ID");
    if (!has(S.arr("stores"), "id", id)) throw new Fail("Unknown store.");
    return event(r, "near_store", "store_id", "store_city");
  }

  static Object callBack(Req r) {
    String mobile = norm(r.s("mobile"));
    if (mobile.length() != 10) throw new Fail("Enter a valid 10-digit mobile number.");
    S.leads.add(o("type", "call_back", "mobile", mobile, "store_type", r.s("store_type"), "time", now()));
    return ok("Thank you. We will call you back on " + mobile + ".");
  }

  static Object requirement(Req r) {
    Customer c = S.auth(r);
    if (Catalog.subCategories().stream().noneMatch(s -> str(s, "sub_category_id").equals(r.s("category_id")))
        && !has(S.arr("categories"), "category_id", r.s("category_id"))) {
      throw new Fail("Choose a category.");
    }
    if (inum(r.s("quantity"), 0) <= 0) throw new Fail("Enter the quantity you need.");
    if (num(r.s("price_from"), 0) > num(r.s("price_to"), Double.MAX_VALUE)) throw new Fail("The price range is not valid.");
    JsonArray images = new JsonArray();
    r.allFiles().forEach(p -> images.add(S.fileUrl(r.host, p)));
    S.leads.add(o("type", "requirement", "user_id", c.id, "category_id", r.s("category_id"), "quantity", r.s("quantity"),
        "description", r.s("description"), "images", images, "time", now()));
    return ok("Your requirement has been posted. Our team will contact you.");
  }

  static Object exclusive(Req r) {
    Customer c = S.auth(r);
    if (r.s("first_name").trim().isEmpty() || norm(r.s("mobile")).length() != 10) throw new Fail("Enter your name and a valid mobile number.");
    JsonArray images = new JsonArray();
    r.allFiles().forEach(p -> images.add(S.fileUrl(r.host, p)));
    S.leads.add(o("type", "exclusive", "user_id", c.id, "name", r.s("first_name"), "mobile", r.s("mobile"),
        "images", images, "time", now()));
    return ok("Your request for the exclusive collection has been received.");
  }
}
