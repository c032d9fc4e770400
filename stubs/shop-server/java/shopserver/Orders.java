package shopserver;

import com.google.gson.*;
import java.nio.charset.*;
import java.time.*;
import java.util.*;
import java.util.stream.*;

import static shopserver.ShopServer.*;
import static shopserver.ShopServer.J.*;
import static shopserver.Store.*;

/** Cart, coupons, checkout, orders, reviews, returns, credit notes, deposit slips and the account statement. */
final class Orders {

  private Orders() {
  }

  static void register() {
    route(Orders::addToCart, "restapi/cart/addtocart");
    route(Orders::updateCart, "restapi/cart/updatecart");
    route(r -> cart(S.auth(r), r, ""), "restapi/cart/get_cart_data");
    route(Orders::resetCart, "restapi/cart/reset_cart_data");
    route(Orders::cartStatus, "restapi/cart/getproductcartstatus");
    route(Orders::comment, "restapi/cart/addcomment");
    route(Orders::coupons, "api/app_checkout/getcouponlist");
    route(Orders::applyCoupon, "api/app_checkout/applycoupon");
    route(Orders::removeCoupon, "api/app_checkout/removecoupon");
    route(Orders::startCheckout, "api/app_checkout/startcheckout");
    route(r -> ok("", "address_list", a(addresses(S.auth(r)))), "api/app_checkout/getaddresslist");
    route(r -> saveAddress(r, false), "api/app_checkout/addaddress");
    route(r -> saveAddress(r, true), "api/app_checkout/editaddress");
    route(Orders::shippingMethods, "api/app_checkout/getshippingmethods");
    route(r -> ok("", "data", quotes(S.auth(r), country(S.auth(r), r), false)), "restapi/restapi/get_shipping_estimator");
    route(Orders::saveGst, "api/app_checkout/savegstnumber");
    route(Orders::overview, "api/app_checkout/orderfinaldetail", "api/app_checkout/getpaymentmethod");
    route(Orders::placeOrder, "api/app_checkout/placeorder");
    route(Orders::upiStatus, "payment/upi/appupiquerytransaction");
    route(Orders::paymentLink, "api/app_checkout/generateorderpaymentlink");
    route(r -> ok("", "products", shareProducts(S.order(S.auth(r), r.s("order_number", "order_id")), S.auth(r))),
        "api/app_checkout/getorderproductlistusingordernumber");
    route(Orders::shippingPreference, "api/app_checkout/submitshippingpreferences");
    route(Orders::history, "restapi/order/getorderlist", "restapi/restapi/getordersofcustomer");
    route(Orders::invoice, "restapi/restapi/setpdf");
    route(Orders::lastOrder, "order_review/getlastorder");
    route(Orders::setReview, "order_review/setorderreview");
    route(Orders::productReview, "restapi/restapi/set_order_product_reviews");
    route(Orders::depositSlip, "restapi/restapi/uploadbankslip");
    route(r -> returnReview(r, false), "restapi/return/initreturnrequest");
    route(r -> returnReview(r, true), "restapi/return/addreturn");
    route(Orders::myReturns, "restapi/return/myreturns");
    route(Orders::returnProducts, "restapi/return/showreturns");
    route(Orders::cancelReturn, "restapi/return/cancelreturn");
    route(Orders::courier, "restapi/return/uploadcourierdetails");
    route(Orders::creditNotes, "restapi/return/getcreditnote");
    route(r -> ok("", "statusCode", "200", "data", customerJson(S.auth(r), r), "payment_methods", paymentMethods(),
        "important_note", "The balance is your payments and credit notes minus your invoices."),
        "restapi/accounts/getcustomerlevelaccountsummary");
    route(Orders::orderSummary, "restapi/accounts/getorderlevelaccountsummary");
    route(Orders::breakup, "restapi/accounts/getorderlevelbreakupaccountdetails");
    route(Orders::csv, "restapi/accounts/downloadcsvforcustomeraccountsstatement");
  }

  // ------------------------------------------------------------------ cart

  /** The option value of a product (with its option's id and name added), or null. */
  static JsonObject value(JsonObject p, String valueId) {
    for (JsonObject o : objs(p.getAsJsonArray("options"))) {
      for (JsonObject v : objs(o.getAsJsonArray("values"))) {
        if (str(v, "product_option_value_id").equals(valueId)) return o(v, "_option_id", str(o, "product_option_id"), "_option_name", str(o, "name"), "_v", v);
      }
    }
    return null;
  }

  /** Sets on hand for a product or one of its option values. */
  static int available(JsonObject p, String valueId) {
    JsonObject v = value(p, valueId);
    return p.has("options") ? (v == null ? 0 : i(v, "quantity")) : i(p, "stock");
  }

  static void take(JsonObject p, String valueId, int sets) {
    JsonObject v = p.has("options") ? value(p, valueId).getAsJsonObject("_v") : p;
    String k = p.has("options") ? "quantity" : "stock";
    v.addProperty(k, i(v, k) - sets);
  }

  static double lineValue(Line l) {
    JsonObject p = S.product(l.productId);
    return d(p, "price") * i(p, "piece_in_set") * l.sets;
  }

  static int setsOf(Customer c, String pid) {
    return c.cart.values().stream().filter(x -> x.productId.equals(pid)).mapToInt(x -> x.sets).sum();
  }

  static String[] list(Req r, String... keys) {
    String v = r.s(keys);
    return v.isEmpty() ? new String[0] : v.split("\\s*,\\s*", -1);
  }

  /** product_option_value and product_quantity may be comma lists (one entry per option value). */
  static Object addToCart(Req r) {
    Customer c = S.auth(r);
    JsonObject p = Catalog.mustProduct(r);
    String pid = str(p, "product_id");
    String[] values = list(r, "product_option_value");
    String[] qty = list(r, "product_quantity", "quantity");
    Map<String, Line> pending = new LinkedHashMap<>();
    for (int n = 0; n < Math.max(1, Math.max(values.length, qty.length)); n++) {
      Line l = new Line();
      l.productId = pid;
      if (p.has("options")) {
        JsonObject v = value(p, n < values.length ? values[n] : "");
        if (v == null) throw new Fail("Select a size.");
        l.valueId = str(v, "product_option_value_id");
        l.optionId = str(v, "_option_id");
      }
      int sets = n < qty.length ? inum(qty[n], 0) : i(p, "minimum");
      if (sets <= 0) throw new Fail("Enter a quantity of at least 1 set.");
      Line old = pending.containsKey(l.key()) ? pending.get(l.key()) : c.cart.get(l.key());
      l.sets = sets + (old == null ? 0 : old.sets);
      int have = available(p, l.valueId);
      if (l.sets > have) throw new Fail(have <= 0 ? "This product is out of stock." : "Only " + have + " sets are available.");
      if (l.sets > lim("max_sets_per_line")) throw new Fail("You can add at most " + (int) lim("max_sets_per_line") + " sets of one product.");
      pending.put(l.key(), l);
    }
    int total = setsOf(c, pid) + pending.values().stream().mapToInt(x -> x.sets - (c.cart.containsKey(x.key()) ? c.cart.get(x.key()).sets : 0)).sum();
    if (total < i(p, "minimum")) throw new Fail("The minimum order for this product is " + i(p, "minimum") + " sets.");
    c.cart.putAll(pending);
    return ok("Added to your cart.", "total_cart", "" + c.cart.size());
  }

  static Line line(Customer c, Req r) {
    String pid = r.s("product_id");
    String vid = r.s("product_option_value");
    Line l = c.cart.get(pid + (vid.isEmpty() ? "" : ":" + vid));
    if (l == null && vid.isEmpty()) l = c.cart.values().stream().filter(x -> x.productId.equals(pid)).findFirst().orElse(null);
    if (l == null) throw new Fail("This product is not in your cart.");
    return l;
  }

  /** A quantity of 0 removes the line. */
  static Object updateCart(Req r) {
    Customer c = S.auth(r);
    Line l = line(c, r);
    int sets = inum(r.s("product_quantity", "quantity"), -1);
    int have = available(S.product(l.productId), l.valueId);
    if (sets < 0) throw new Fail("Enter a valid quantity.");
    if (sets > have) throw new Fail("Only " + have + " sets are available.");
    if (sets > lim("max_sets_per_line")) throw new Fail("You can add at most " + (int) lim("max_sets_per_line") + " sets of one product.");
    if (sets == 0) c.cart.remove(l.key());
    l.sets = sets;
    return cart(c, r, sets == 0 ? "Removed from your cart." : "Cart updated.");
  }

  /** Brings the listed lines down to the stock on hand, removing those that are sold out. */
  static Object resetCart(Req r) {
    Customer c = S.auth(r);
    String[] ids = list(r, "product_id");
    String[] values = list(r, "product_option_value");
    int changed = 0;
    for (int n = 0; n < ids.length; n++) {
      Line l = c.cart.get(ids[n] + (n < values.length && !values[n].isEmpty() ? ":" + values[n] : ""));
      if (l == null || l.sets <= available(S.product(l.productId), l.valueId)) continue;
      changed++;
      l.sets = available(S.product(l.productId), l.valueId);
      if (l.sets <= 0) c.cart.remove(l.key());
    }
    return cart(c, r, changed == 0 ? "Your cart is already within stock." : "Quantities changed to what is in stock.");
  }

  static JsonObject coupon(String code) {
    return objs(S.arr("coupons")).stream().filter(x -> str(x, "code").equalsIgnoreCase(code.trim())).findFirst().orElse(null);
  }

  /** Why a coupon cannot be used with this cart, or null when it can. */
  static String couponProblem(Customer c, JsonObject cp) {
    if (cp == null) return "This coupon code is not valid.";
    if (LocalDate.parse(str(cp, "expiry")).isBefore(LocalDate.now())) return "This coupon has expired.";
    double sub = c.cart.values().stream().mapToDouble(Orders::lineValue).sum();
    return sub < d(cp, "min_total") ? "Add products worth " + money(d(cp, "min_total") - sub) + " more to use this coupon." : null;
  }

  static JsonObject couponJson(JsonObject cp) {
    return cp == null ? null : pick(cp, "coupon_id", "code", "name", "description", "expiry");
  }

  /** Cart totals for a shipping method, a payment method and a delivery country. */
  static Map<String, Double> totals(Customer c, String ship, String pay, String country) {
    double sub = 0;
    double tax = 0;
    double weight = 0;
    for (Line l : c.cart.values()) {
      JsonObject p = S.product(l.productId);
      sub += lineValue(l);
      tax += lineValue(l) * d(p, "tax") / 100;
      weight += d(p, "weight") * l.sets;
    }
    JsonObject cp = coupon(c.coupon);
    double disc = cp == null || couponProblem(c, cp) != null ? 0
        : "percent".equals(str(cp, "type")) ? Math.min(sub * d(cp, "value") / 100, d(cp, "max_discount")) : d(cp, "value");
    JsonObject m = method("shipping_methods", ship);
    boolean abroad = !country.isEmpty() && !"99".equals(country);
    double shipping = m == null || sub == 0 || (sub >= d(m, "free_above") && !abroad) ? 0
        : (d(m, "base") + d(m, "per_kg") * Math.ceil(weight)) * (abroad ? 3 : 1);
    JsonObject pm = method("payment_methods", pay);
    double cod = pm != null && pm.has("fee_percent") ? Math.max(d(pm, "fee_min"), (sub + tax) * d(pm, "fee_percent") / 100) : 0;
    Map<String, Double> t = new LinkedHashMap<>();
    t.put("sub_total", sub);
    t.put("tax", tax);
    t.put("discount", disc);
    t.put("shipping", shipping);
    t.put("cod_fee", cod);
    t.put("weight", weight);
    t.put("total", Math.round((sub + tax - disc + shipping + cod) * 100) / 100.0);
    return t;
  }

  static JsonObject method(String list, String code) {
    return objs(S.arr(list)).stream().filter(x -> str(x, "code").equals(code)).findFirst().orElse(null);
  }

  static JsonObject row(String key, String value, String color) {
    return o("key", key, "value", value, "text_color_show", color);
  }

  /** The cart as get_cart_data / UpdateCart answer it; coupon_code in the request is applied when valid. */
  static JsonObject cart(Customer c, Req r, String message) {
    String couponMessage = "";
    if (!r.s("coupon_code").isEmpty()) {
      String problem = couponProblem(c, coupon(r.s("coupon_code")));
      if (problem == null) c.coupon = str(coupon(r.s("coupon_code")), "code");
      couponMessage = problem == null ? "Coupon " + c.coupon + " applied." : problem;
    } else if (!c.coupon.isEmpty() && couponProblem(c, coupon(c.coupon)) != null) {
      couponMessage = couponProblem(c, coupon(c.coupon));
    }
    String ship = r.s("shipping_method");
    Map<String, Double> t = totals(c, ship.isEmpty() ? "surface" : ship, "", r.s("country_id", "countryId"));
    JsonObject data = new JsonObject();
    JsonObject cities = new JsonObject();
    JsonArray errors = new JsonArray();
    for (Line l : c.cart.values()) {
      JsonObject p = S.product(l.productId);
      String city = str(p, "pickup_city");
      cities.addProperty(city, city);
      if (!data.has(city)) data.add(city, new JsonArray());
      data.getAsJsonArray(city).add(cartLine(c, l));
      if (setsOf(c, l.productId) < i(p, "minimum")) errors.add(o("key", l.key(), "error", "Order at least " + i(p, "minimum") + " sets."));
    }
    JsonArray summary = a(List.of(row("Sub-total", money(t.get("sub_total")), "0"), row("GST", money(t.get("tax")), "0")));
    if (t.get("discount") > 0) summary.add(row("Coupon (" + c.coupon + ")", "-" + money(t.get("discount")), "1"));
    summary.add(row("Shipping", money(t.get("shipping")), "0"));
    summary.add(row("Total", money(t.get("total")), "0"));
    return ok(c.cart.isEmpty() && message.isEmpty() ? "Your cart is empty." : message, "data", data, "pickup_city", cities,
        "total_cart", "" + c.cart.size(), "total_products", "" + c.cart.size(),
        "total_items", "" + c.cart.values().stream().mapToInt(l -> l.sets).sum(), "weight", fmt(t.get("weight")) + " kg",
        "total_amount", "" + Math.round(t.get("total")), "total_amount_with_text", money(t.get("total")),
        "total_amount_inr", fmt(t.get("total")), "order_summary_desplay", summary, "cart_limit", "" + Math.round(lim("min_order_value")),
        "cart_limit_with_text", money(lim("min_order_value")), "show_cst", "0", "coupon", c.coupon, "coupon_message", couponMessage,
        "applied_coupon", couponJson(coupon(c.coupon)), "banners", S.arr("offers"), "bottom_page_banner", S.arr("banners"),
        "customer_also_buy_extra_info", new JsonObject(), "check_for_out_of_stock", true, "moq_errors", errors);
  }

  static JsonArray options(String optionId, String valueId, JsonObject v, String sets) {
    return valueId.isEmpty() ? new JsonArray() : a(List.of(o("product_option_id", optionId, "product_option_value_id", valueId,
        "name", str(v, "_option_name"), "value", str(v, "name"), "quantity", sets)));
  }

  static JsonObject cartLine(Customer c, Line l) {
    JsonObject p = S.product(l.productId);
    double price = d(p, "price");
    int per = i(p, "piece_in_set");
    double value = lineValue(l);
    double tax = value * d(p, "tax") / 100;
    int have = available(p, l.valueId);
    String out = l.sets > have ? "1" : "0";
    return o("key", l.key(), "product_id", l.productId, "product_code", str(p, "model"), pick(p, "name", "set_description"),
        "image", p.getAsJsonArray("images").get(0).getAsString(), "sets", l.sets, "pieces", per * l.sets, "piece_per_set", per,
        "stock_quantity", "" + have, "available_stock", "" + have, "price_per_piece", money(price),
        "price_per_piece_with_text", money(price) + "/piece", "price_per_piece_without_text", fmt(price), "price_unit", "/piece",
        "price_per_set", money(price * per), "price", money(value + tax), "amount_without_tax", money(value), "tax", money(tax),
        "weight", fmt(d(p, "weight") * l.sets), "cod_available", p.get("cod").getAsBoolean() ? "1" : "0", "out_of_stock", out,
        "isOutOfStock", out, "option", options(l.optionId, l.valueId, value(p, l.valueId), "" + have), "product_comment", l.comment,
        "updated_price", money(price * (1 + Catalog.margin(c) / 100)), "moq_error", setsOf(c, l.productId) < i(p, "minimum"),
        "product_details", Catalog.json(p, c));
  }

  static Object cartStatus(Req r) {
    Customer c = S.auth(r);
    String pid = str(Catalog.mustProduct(r), "product_id");
    JsonArray opts = new JsonArray();
    c.cart.values().stream().filter(l -> l.productId.equals(pid)).forEach(l -> opts.add(o("product_option_id", l.optionId,
        "product_option_value_id", l.valueId, "quantity", "" + l.sets)));
    JsonObject s = o("total_quantity_added_in_cart", "" + setsOf(c, pid), "product_options_list", opts);
    return ok(opts.size() == 0 ? "Not in your cart." : "", "data", s);
  }

  static Object comment(Req r) {
    Line l = line(S.auth(r), r);
    l.comment = r.s("product_comment", "productComment", "comment").trim();
    if (l.comment.length() > 500) throw new Fail("The comment is too long.");
    return ok(l.comment.isEmpty() ? "Comment removed." : "Comment saved.");
  }

  static Object coupons(Req r) {
    S.auth(r);
    List<JsonObject> l = objs(S.arr("coupons")).stream().filter(x -> !LocalDate.parse(str(x, "expiry")).isBefore(LocalDate.now()))
        .map(Orders::couponJson).collect(Collectors.toList());
    return ok(l.isEmpty() ? "No coupons available." : "", "data", a(l));
  }

  static Object applyCoupon(Req r) {
    Customer c = S.auth(r);
    if (c.cart.isEmpty()) throw new Fail("Your cart is empty.");
    JsonObject cp = coupon(r.s("coupon", "coupon_code"));
    String problem = couponProblem(c, cp);
    if (problem != null) throw new Fail(problem);
    c.coupon = str(cp, "code");
    return ok("Coupon applied. You save " + money(totals(c, "", "", "").get("discount")) + ".");
  }

  static Object removeCoupon(Req r) {
    Customer c = S.auth(r);
    if (c.coupon.isEmpty()) throw new Fail("No coupon is applied.");
    c.coupon = "";
    return ok("Coupon removed.");
  }

  // ------------------------------------------------------------------ checkout

  /** The address book; the profile address is its first entry once the profile has one. */
  static List<JsonObject> addresses(Customer c) {
    if (c.addresses.isEmpty() && !str(c.addr, "address").isEmpty() && !str(c.addr, "pincode").isEmpty()) {
      c.addresses.add(address(c, "A" + S.id(), c.business, str(c.addr, "address"), str(c.addr, "address_2"), str(c.addr, "city"),
          str(c.addr, "pincode"), str(c.addr, "zone_id"), str(c.addr, "country_id"), a(List.of(c.mobile))));
    }
    return c.addresses;
  }

  static JsonObject address(Customer c, String id, String company, String a1, String a2, String city, String pin, String zoneId,
                            String countryId, JsonArray phones) {
    String country = objs(S.arr("countries")).stream().filter(x -> str(x, "country_id").equals(countryId)).map(x -> str(x, "name"))
        .findFirst().orElse("");
    String[] names = (c.name.isEmpty() ? c.business : c.name).split(" ", 2);
    return o("address_id", id, "firstname", names[0], "lastname", names.length > 1 ? names[1] : "", "company", company,
        "address_1", a1, "address_2", a2, "city", city, "postcode", pin, "zone_id", zoneId, "zone", str(Accounts.zone(zoneId), "name"),
        "country_id", countryId, "country", country, "country_name", country, "iso_code_3", "99".equals(countryId) ? "IND" : "",
        "address_telephone", phones, "incomplete_address", a1.isEmpty() || pin.isEmpty() ? "1" : "0");
  }

  static JsonObject findAddress(Customer c, String id) {
    return addresses(c).stream().filter(x -> str(x, "address_id").equals(id)).findFirst().orElse(null);
  }

  static Object saveAddress(Req r, boolean edit) {
    Customer c = S.auth(r);
    String id = r.s("address_id");
    if (edit && findAddress(c, id) == null) throw new Fail("Address not found.");
    String countryId = r.s("country_id").isEmpty() ? "99" : r.s("country_id");
    String zoneId = r.s("zone_id");
    JsonObject z = Accounts.zone(zoneId);
    String pin = r.s("postcode").trim();
    if (r.s("address_1").trim().isEmpty() || r.s("city").trim().isEmpty()) throw new Fail("Enter the address and the city.");
    if (z == null || !str(z, "country_id").equals(countryId)) throw new Fail("Choose a state.");
    if ("99".equals(countryId) && !pin.matches("[1-9]\\d{5}")) throw new Fail("Enter a valid 6-digit PIN code.");
    String expected = "99".equals(countryId) ? str(S.obj("pin_prefixes"), pin.substring(0, 2)) : "";
    if (!expected.isEmpty() && !expected.equals(zoneId)) throw new Fail("PIN code " + pin + " is not in " + str(z, "name") + ".");
    JsonArray phones = new JsonArray();
    JsonElement ph = r.el("address_telephone");
    for (JsonElement e : ph.isJsonArray() ? ph.getAsJsonArray() : a(List.of(r.s("address_telephone")))) {
      String n = norm(e.getAsString());
      if (!n.isEmpty() && n.length() != 10) throw new Fail("Enter a valid 10-digit phone number.");
      if (!n.isEmpty()) phones.add(n);
    }
    if (phones.size() == 0) phones.add(c.mobile);
    JsonObject x = address(c, edit ? id : "A" + S.id(), r.s("company"), r.s("address_1").trim(), r.s("address_2").trim(),
        r.s("city").trim(), pin, zoneId, countryId, phones);
    if (edit) c.addresses.set(c.addresses.indexOf(findAddress(c, id)), x);
    else c.addresses.add(x);
    return ok(edit ? "Address updated." : "Address added.", "address_id", str(x, "address_id"));
  }

  /** Stock, minimum sets and minimum order value, as checkout needs them. */
  static void checkCart(Customer c) {
    if (c.cart.isEmpty()) throw new Fail("Your cart is empty.");
    for (Line l : c.cart.values()) {
      JsonObject p = S.product(l.productId);
      if (l.sets > available(p, l.valueId)) throw new Fail(str(p, "name") + " is not available in the quantity in your cart.");
      if (setsOf(c, l.productId) < i(p, "minimum")) throw new Fail("Order at least " + i(p, "minimum") + " sets of " + str(p, "name") + ".");
    }
    if (totals(c, "", "", "").get("sub_total") < lim("min_order_value")) throw new Fail("The minimum order value is " + money(lim("min_order_value")) + ".");
  }

  static JsonObject shipJson(JsonObject m, double cost) {
    return o(pick(m, "code", "title"), "description", str(m, "days"), "cost", fmt(cost), "text", money(cost), "tax_class_id", "0");
  }

  static JsonObject payJson(JsonObject m, Customer c) {
    return o(pick(m, "code", "title", "description"), "terms", "", "saving_info", "", "upi_id", "upi".equals(str(m, "code")) ? c.vpa : "",
        "meta_info", new JsonArray());
  }

  static Object startCheckout(Req r) {
    Customer c = S.auth(r);
    checkCart(c);
    JsonObject x = addresses(c).isEmpty() ? null : addresses(c).get(0);
    JsonObject m = S.arr("shipping_methods").get(0).getAsJsonObject();
    return ok("", "payment_address", x, "shipping_address", x, "vpa_address", c.vpa, "coupon", couponJson(coupon(c.coupon)),
        "shipping_method", shipJson(m, totals(c, str(m, "code"), "", str(x, "country_id")).get("shipping")),
        "payment_method", payJson(S.arr("payment_methods").get(0).getAsJsonObject(), c), "payu_data", null,
        "gst_number", c.checkoutGst.isEmpty() ? c.gst : c.checkoutGst, "open_page", x == null ? "shipping_address" : "shipping_method", "userlink", "");
  }

  /** Shipping quotes for the cart; full = every ShippingMethod under the one group "weight" (checkout), else one group per method with the estimator's {code,title,text}. */
  static JsonObject quotes(Customer c, String country, boolean full) {
    JsonObject out = new JsonObject();
    for (JsonObject m : objs(S.arr("shipping_methods"))) {
      if (!"99".equals(country) && !m.get("international").getAsBoolean()) continue;
      double cost = totals(c, str(m, "code"), "", country).get("shipping");
      if (full) {
        if (!out.has("weight")) out.add("weight", o("title", "Shipping", "quote", new JsonObject()));
        out.getAsJsonObject("weight").getAsJsonObject("quote").add(str(m, "code"), shipJson(m, cost));
        continue;
      }
      JsonObject q = o("code", str(m, "code"), "title", str(m, "title") + " (" + str(m, "days") + ")", "text", money(cost));
      out.add(str(m, "code"), o("title", str(m, "title"), "quote", o(str(m, "code"), q)));
    }
    return out;
  }

  static String country(Customer c, Req r) {
    JsonObject x = findAddress(c, r.s("shipping_address_id"));
    String zone = r.s("zone_id", "zoneID", "zoneId");
    if (x == null && !zone.isEmpty() && Accounts.zone(zone) == null) throw new Fail("Unknown state.");
    String country = x != null ? str(x, "country_id") : r.s("country_id", "countryID", "countryId");
    return country.isEmpty() ? "99" : country;
  }

  static Object shippingMethods(Req r) {
    Customer c = S.auth(r);
    checkCart(c);
    JsonObject q = quotes(c, country(c, r), true);
    if (q.size() == 0) throw new Fail("We cannot ship to this address.");
    double free = d(S.arr("shipping_methods").get(0).getAsJsonObject(), "free_above");
    return ok("", "data", o("shipping_method", q, "surface_shipping_message", "Free surface shipping above " + money(free) + "."));
  }

  static Object saveGst(Req r) {
    Customer c = S.auth(r);
    String gst = r.s("gst_number").trim().toUpperCase();
    if (!gst.matches(Accounts.GST)) throw new Fail("Enter a valid 15-character GST number.");
    c.checkoutGst = gst;
    if (c.gst.isEmpty()) c.gst = gst;
    return ok("GST number saved.");
  }

  static boolean codAllowed(Customer c, double total, String country) {
    return "99".equals(country) && total <= d(method("payment_methods", "cod"), "max_total")
        && c.cart.values().stream().allMatch(l -> S.product(l.productId).get("cod").getAsBoolean());
  }

  static Object overview(Req r) {
    Customer c = S.auth(r);
    checkCart(c);
    String country = country(c, r);
    String ship = r.s("shipping_method").isEmpty() ? "surface" : r.s("shipping_method");
    if (method("shipping_methods", ship) == null) throw new Fail("Choose a shipping method.");
    Map<String, Double> t = totals(c, ship, r.s("payment_method"), country);
    boolean cod = codAllowed(c, t.get("total"), country);
    JsonArray pays = new JsonArray();
    objs(S.arr("payment_methods")).forEach(m -> pays.add(payJson(m, c)));
    JsonArray tot = new JsonArray();
    String[][] rows = {{"sub_total", "Sub-total"}, {"tax", "GST"}, {"discount", "Coupon discount"}, {"shipping", "Shipping"},
        {"cod_fee", "Cash on delivery charges"}, {"total", "Total"}};
    for (String[] x : rows) {
      double v = x[0].equals("discount") ? -t.get(x[0]) : t.get(x[0]);
      if (v != 0 || x[0].endsWith("total")) tot.add(o("title", x[1], "sub_title", "", "text", money(v),
          "value", (float) v, "text_hex_color", v < 0 ? "#2E7D32" : "#212121"));
    }
    return ok("", "payment_methods", pays, "totals", tot, "product_count", "" + c.cart.values().stream().mapToInt(l -> l.sets).sum(),
        "cod", cod ? "1" : "0", "is_cod_enabled", cod, "cod_not_available_text", cod ? "" : "Cash on delivery is not available for this order.");
  }

  static final String VPA = "^[\\w.-]+@\\w+$";

  static Object placeOrder(Req r) {
    Customer c = S.auth(r);
    if (!r.s("order_id").isEmpty()) return upiCollect(c, r);
    checkCart(c);
    JsonObject ship = findAddress(c, r.s("shipping_address_id"));
    JsonObject bill = findAddress(c, r.s("payment_address_id"));
    String pay = r.s("payment_method");
    JsonObject sm = method("shipping_methods", r.s("shipping_method"));
    JsonObject pm = method("payment_methods", pay);
    if (ship == null) throw new Fail("Choose a delivery address.");
    if (sm == null) throw new Fail("Choose a shipping method.");
    if (pm == null) throw new Fail("Choose a payment method.");
    String country = str(ship, "country_id");
    if (!"99".equals(country) && !sm.get("international").getAsBoolean()) throw new Fail(str(sm, "title") + " is not available for this address.");
    if (!r.s("coupon").isEmpty() && !r.s("coupon").equalsIgnoreCase(c.coupon)) {
      String problem = couponProblem(c, coupon(r.s("coupon")));
      if (problem != null) throw new Fail(problem);
      c.coupon = str(coupon(r.s("coupon")), "code");
    }
    Map<String, Double> t = totals(c, str(sm, "code"), pay, country);
    if ("cod".equals(pay) && !codAllowed(c, t.get("total"), country)) throw new Fail("Cash on delivery is not available for this order.");
    String upi = r.s("upi_id").trim();
    if ("upi".equals(pay) && !upi.matches(VPA)) throw new Fail("Enter a valid UPI ID.");
    Order o = new Order();
    o.id = S.id();
    o.number = "WSB" + o.id;
    o.userId = c.id;
    o.date = now();
    o.payment = pay;
    o.paymentTitle = str(pm, "title");
    o.shipping = str(sm, "code");
    o.shippingTitle = str(sm, "title");
    o.coupon = t.get("discount") > 0 ? c.coupon : "";
    o.subTotal = t.get("sub_total");
    o.tax = t.get("tax");
    o.discount = t.get("discount");
    o.shippingCost = t.get("shipping");
    o.codFee = t.get("cod_fee");
    o.total = t.get("total");
    o.billing = bill == null ? ship : bill;
    o.delivery = ship;
    o.gst = c.checkoutGst.isEmpty() ? c.gst : c.checkoutGst;
    o.status = "cod".equals(pay) ? "Processing" : "Awaiting payment";
    o.upiId = upi;
    o.upiTxn = "";
    if ("upi".equals(pay)) sendUpiCollect(c, o, upi);
    for (Line l : c.cart.values()) {
      JsonObject p = S.product(l.productId);
      JsonObject v = value(p, l.valueId);
      o.items.add(o(pick(p, "product_id", "name", "model", "sku", "category_id", "seller_id", "seller_nickname"),
          "order_product_id", o.id + "-" + (o.items.size() + 1), "image", p.getAsJsonArray("images").get(0).getAsString(),
          "images", p.get("images"), "price", d(p, "price"), "piece_in_set", i(p, "piece_in_set"), "sets", l.sets,
          "minimum", i(p, "minimum"), "tax", d(p, "tax"), "option_id", l.optionId, "value_id", l.valueId,
          "option_name", str(v, "_option_name"), "option_value", str(v, "name"), "comment", l.comment, "returned", 0,
          "non_returnable", str(p, "non_returnable")));
    }
    int sets = c.cart.values().stream().mapToInt(l -> l.sets).sum();
    int unique = c.cart.size();
    // An online order takes its stock and empties the cart once it is paid (markUpiPaid); an offline order does both now.
    if (!"upi".equals(pay) && !S.obj("gateways").has(pay)) {
      takeStock(o);
      emptyCart(c);
    }
    S.orders.put(o.id, o);
    JsonObject d = o("order_id", o.id, "order_number", o.number, "number_of_items_in_cart", sets, "number_of_unique_sku", unique,
        "payment_amount", o.total, "payment_amount_in_text", money(o.total), "cart_value", o.subTotal, "wsb_upi_id", str(S.seed, "upi_id"),
        "upi_help_url", "https://www.shop.example/help/upi", "success_message", "Your order " + o.number + " has been placed.",
        "assistance_text", "Call " + str(S.seed, "support_telephone") + " for help with your order.",
        "show_bank_transfer_details", "bank_transfer".equals(pay) ? "1" : "0", "show_cod_details", "cod".equals(pay) ? "1" : "0",
        "products", shareProducts(o, c), "courier_partner_list", S.arr("couriers"),
        "checkout_request", o("email", c.email, "user_id", c.id, "payment_city", str(o.billing, "city"),
            "payment_postcode", str(o.billing, "postcode"), "shipping_city", str(ship, "city"), "shipping_postcode", str(ship, "postcode"),
            "payment_method", pay, "coupon", o.coupon));
    if ("bank_transfer".equals(pay)) d.add("bank_transfer_account_details", S.obj("bank_account"));
    if ("cod".equals(pay)) {
      d.add("cod_details", o("title", "Pay " + money(o.total) + " on delivery", "warning", "Keep the exact amount ready.",
          "breakup", a(List.of(o("name", "Order value", "value", money(o.total - o.codFee)), o("name", "COD charges", "value", money(o.codFee))))));
    }
    if ("upi".equals(pay)) d.add("upi_data", upiJson(o));
    if (S.obj("gateways").has(pay)) d.add(pay + "_data", gateway(o, c, pay));
    return ok("Order placed.", "data", d, "error_page", "");
  }

  /**
   * What an online gateway's payment page needs for the order (payu_data, razorpay_data, paytabs_data).
   * PayU's hashes are SHA-512 over its field order, ending with the shop's salt, which never leaves the server.
   */
  static JsonObject gateway(Order o, Customer c, String pay) {
    JsonObject g = S.obj("gateways").getAsJsonObject(pay);
    String key = str(g, "merchant_key");
    String first = (c.name.isEmpty() ? c.business : c.name).split(" ")[0];
    String info = "Order " + o.number;
    JsonObject out = o(pick(g, "merchant_key", "merchant_name", "merchant_email_id", "secrete_key"),
        "currency", str(g, "currency").isEmpty() ? "INR" : str(g, "currency"),
        "amount", "razorpay".equals(pay) ? (double) Math.round(o.total * 100) : o.total, "description", info, "productinfo", info,
        "email", c.email, "firstname", first, "surl", "https://www.shop.example/payment/success/" + o.number,
        "furl", "https://www.shop.example/payment/failure/" + o.number);
    if ("razorpay".equals(pay)) out.addProperty("razorpay_order_id", "order_" + hex(7));
    if ("payu".equals(pay)) {
      String salt = str(g, "salt");
      out.addProperty("payment_hash", sha512(key + "|" + o.number + "|" + fmt(o.total) + "|" + info + "|" + first + "|" + c.email + "|||||||||||" + salt));
      out.addProperty("payment_related_hash", sha512(key + "|payment_related_details_for_mobile_sdk|default|" + salt));
      out.addProperty("vas_hash", sha512(key + "|vas_for_mobile_sdk|default|" + salt));
      out.add("preferred_bank_list", g.get("preferred_banks"));
    }
    return out;
  }

  static String sha512(String s) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte x : java.security.MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8))) {
        sb.append(String.format("%02x", x));
      }
      return sb.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** A UPI collect request for an order already placed and not paid (the UPI box of the order-placed page). */
  static Object upiCollect(Customer c, Req r) {
    Order o = S.order(c, r.s("order_id"));
    String upi = r.s("upi_id").trim();
    if (!upi.matches(VPA)) throw new Fail("Enter a valid UPI ID.");
    if (due(o) <= 0) throw new Fail("Order " + o.number + " is already paid.");
    sendUpiCollect(c, o, upi);
    return ok("Collect request sent.", "data", o("order_id", o.id, "order_number", o.number, "upi_data", upiJson(o)), "error_page", "");
  }

  /** Sends the order's UPI collect request to this id, which the customer keeps as their own. */
  static void sendUpiCollect(Customer c, Order o, String upi) {
    o.upiId = upi;
    o.upiTxn = "UPI" + hex(6).toUpperCase();
    c.vpa = upi;
  }

  static void takeStock(Order o) {
    for (JsonObject x : o.items) take(S.product(str(x, "product_id")), str(x, "value_id"), i(x, "sets"));
  }

  static void emptyCart(Customer c) {
    c.cart.clear();
    c.coupon = "";
  }

  static JsonObject upiJson(Order o) {
    return o("payer_vpa", o.upiId, "upi_txn_id", o.upiTxn, "initiate_response", "collect request sent to " + o.upiId,
        "status", o.paid ? "1" : "0", "upi_payment_status", o.paid ? "success" : "pending", "wait_for_upi_payment", o.paid ? "0" : "1",
        "show_bank_transfer_details", "0", "new_success_message", o.paid ? "We received " + money(o.total) + " for order " + o.number + "." : "");
  }

  /** Stays "pending" until a test calls ShopServer.markUpiPaid. */
  static Object upiStatus(Req r) {
    Order o = S.order(S.auth(r), r.s("order_id"));
    if (o.upiTxn.isEmpty()) throw new Fail("This order is not paid by UPI.");
    if (o.paid && o.status.equals("Awaiting payment")) o.status = "Processing";
    JsonObject u = upiJson(o);
    u.remove("status");
    return ok(o.paid ? "Payment received." : "Waiting for your UPI payment.", u);
  }

  static double due(Order o) {
    return o.paid ? 0 : Math.max(0, o.total - o.deposit);
  }

  static String signature(Order o, double amount) {
    return sha(o.number + "|" + fmt(amount) + "|" + str(S.seed, "link_secret")).substring(0, 16);
  }

  static Object paymentLink(Req r) {
    Order o = S.order(S.auth(r), r.s("order_id"));
    if (due(o) <= 0) throw new Fail("Order " + o.number + " is already paid.");
    return ok("", "payment_url", "https://www.shop.example/pay/" + o.number + "?amount=" + fmt(due(o)) + "&sig=" + signature(o, due(o)));
  }

  /** The page a payment link opens: the amount due, if the link's signature matches. */
  static Object payPage(Req r) {
    Order o = S.findOrder(r.path.substring("/pay/".length()));
    if (o == null || !signature(o, num(r.q("amount"), -1)).equals(r.q("sig"))) return null;
    String html = "<html><body><h1>Order " + o.number + "</h1><p>Amount due: " + money(due(o)) + "</p></body></html>";
    return new Bytes("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
  }

  static JsonArray shareProducts(Order o, Customer c) {
    JsonArray out = new JsonArray();
    for (JsonObject x : o.items) {
      double price = d(x, "price") * (1 + Catalog.margin(c) / 100);
      out.add(o(pick(x, "product_id", "name", "model", "category_id", "image", "seller_id", "seller_nickname"), "model_number", str(x, "model"),
          "price", money(price), "brand_name", str(x, "seller_nickname"), "category_name", Catalog.categoryName(str(x, "category_id")),
          "sub_images", x.get("images"), "share_message", str(x, "name") + " - " + money(price) + " per piece"));
    }
    return out;
  }

  static Object shippingPreference(Req r) {
    Order o = S.order(S.auth(r), r.s("order_id"));
    String courier = r.s("courier_name").trim();
    if (!courier.isEmpty() && !has(S.arr("couriers"), "courier_name", courier) && !has(S.arr("couriers"), "id", courier)) {
      throw new Fail("Unknown courier " + courier + ".");
    }
    o.courier = courier;
    o.noInvoice = "1".equals(r.s("no_invoice_with_shipment")) ? "1" : "0";
    return ok("Your shipping preferences are saved.");
  }

  // ------------------------------------------------------------------ order history

  static List<Order> ordersOf(Customer c) {
    List<Order> l = S.orders.values().stream().filter(o -> o.userId.equals(c.id)).collect(Collectors.toList());
    Collections.reverse(l);
    return l;
  }

  /** Pieces of an ordered product that can still be returned (the app counts returns in pieces, sets times pieces per set). */
  static int left(JsonObject x) {
    return "1".equals(str(x, "non_returnable")) ? 0 : i(x, "sets") * i(x, "piece_in_set") - i(x, "returned");
  }

  static JsonObject orderProduct(JsonObject x, Order o) {
    double price = d(x, "price");
    return o(pick(x, "order_product_id", "product_id", "name", "model", "image", "piece_in_set", "minimum", "comment", "seller_id",
            "seller_nickname"), "seller_sku", str(x, "sku"), "thumbnail_image", str(x, "image"), "other_imgs", x.get("images"),
        "price_per_piece", money(price), "price_per_piece_inr", fmt(price), "quantity", str(x, "sets"),
        "product_price_total", money(price * i(x, "piece_in_set") * i(x, "sets")),
        "option", options(str(x, "option_id"), str(x, "value_id"), o("_option_name", str(x, "option_name"), "name", str(x, "option_value")), str(x, "sets")),
        "is_returnable", left(x) > 0 ? "1" : "0", "returnable_message", left(x) > 0 ? "" : "This product cannot be returned.",
        "return_quantity", str(x, "returned"), "product_review", o.productReviews.getOrDefault(str(x, "order_product_id"), ""),
        "discount_per_piece", "0");
  }

  /** Totals of an order: suborder = TotalingModel {title,total_value}, else {label,value}. */
  static JsonObject totalsMap(Order o, boolean suborder) {
    JsonObject t = new JsonObject();
    Object[][] rows = {{"sub_total", "Sub-total", o.subTotal}, {"tax", "GST", o.tax}, {"coupon", "Coupon " + o.coupon, -o.discount},
        {"shipping", "Shipping (" + o.shippingTitle + ")", o.shippingCost}, {"cod_fee", "COD charges", o.codFee}, {"total", "Total", o.total}};
    for (Object[] x : rows) {
      double v = (Double) x[2];
      String text = money(v);
      if (v != 0 || x[0].equals("total")) t.add((String) x[0], suborder ? o("title", x[1], "total_value", text) : o("label", x[1], "value", text));
    }
    return t;
  }

  static JsonObject orderData(Order o, Customer c) {
    String[] addr = {"firstname", "lastname", "company", "address_1", "address_2", "city", "postcode", "zone", "country"};
    JsonObject order = o("order_id", o.id, "order_no", o.number, "date_added", o.date, "payment_method", o.paymentTitle,
        "total_amt", money(o.total), "order_totals", totalsMap(o, false), "order_status_hex_color", "#2E7D32",
        pick(o.billing, prefixed("payment_", addr)), pick(o.delivery, prefixed("shipping_", addr)), "bank_slip_image", o.slip,
        "reported_deposit_amount", o.deposit > 0 ? money(o.deposit) : "",
        "should_upload_bank_slip", "bank_transfer".equals(o.payment) && due(o) > 0 ? "true" : "false");
    JsonArray products = new JsonArray();
    o.items.forEach(x -> products.add(orderProduct(x, o)));
    JsonObject returnIds = new JsonObject();
    JsonObject returnStatus = new JsonObject();
    S.returns.values().stream().filter(x -> x.orderId.equals(o.id)).forEach(x -> {
      returnIds.addProperty(x.id, x.number);
      returnStatus.add(x.id, o("return_message", x.status, "button_text", "View return"));
    });
    boolean canReturn = o.items.stream().anyMatch(x -> left(x) > 0);
    JsonArray history = a(List.of(o("order_history_status", "Order placed", "date_added", o.date)));
    if (o.paid) history.add(o("order_history_status", "Payment received", "date_added", o.paidAt));
    JsonObject sub = o("suborder_id", o.suborderId(), "order_id", o.id, "date_added", o.date, "invoice_no", "INV-" + o.id,
        "order_status", o.status, "pickup_city", str(S.product(str(o.items.get(0), "product_id")), "pickup_city"), "order_product", products,
        "order_history", history, "suborder_total", money(o.total), "total", totalsMap(o, true), "master_return_ids", returnIds,
        "return_status", returnStatus, "max_date_for_replacement", LocalDate.parse(o.date.substring(0, 10)).plusDays((int) lim("return_days")).toString(),
        "show_return_replacement_button", canReturn ? "yes" : "no", "return_replacement_message", canReturn ? "" : "Nothing left to return.",
        "quality_reason_disabled", "no", "upload_courier_details_button_enabled", awaitingCourier(o) ? "yes" : "no",
        "no_invoice_with_shipment", o.noInvoice, "no_wsb_tape", "0", "show_product_review", "1", "courier_partner", o.courier,
        "shipment_status_text", o.status, "shipment_status_hex_color", "#1565C0");
    return o("order", order, "suborder", o(o.suborderId(), sub), "saved_sharing_margin", fmt(Catalog.margin(c)),
        "local_order_syncing_time", System.currentTimeMillis());
  }

  /** Whether a return of the order waits for the customer's courier details (self-shipped, only requested so far). */
  static boolean awaitingCourier(Order o) {
    return S.returns.values().stream().anyMatch(x -> x.orderId.equals(o.id) && x.status.equals("Return requested") && !"wsb_pickup".equals(x.shippingMethod));
  }

  static String[] prefixed(String prefix, String[] keys) {
    String[] out = new String[keys.length + 1];
    out[0] = prefix + ":";
    System.arraycopy(keys, 0, out, 1, keys.length);
    return out;
  }

  static Object history(Req r) {
    Customer c = S.auth(r);
    List<Order> all = ordersOf(c);
    String oid = r.s("order_id");
    String inv = r.s("invoice_no");
    all.removeIf(o -> (!oid.isEmpty() && !o.id.equals(oid) && !o.number.equalsIgnoreCase(oid)) || (!inv.isEmpty() && !("INV-" + o.id).equalsIgnoreCase(inv)));
    int page = Catalog.page(r);
    JsonObject orders = new JsonObject();
    slice(all, page).forEach(o -> orders.add(o.id, orderData(o, c)));
    return ok(all.isEmpty() ? "You have no orders yet." : "", "data", o("orders", orders), "bank_details", Accounts.bankDetails(c),
        "next_page", page * 10 < all.size() ? page + 1 : 0, "total_orders", all.size(), "total_page", Math.max(1, (all.size() + 9) / 10),
        "return_reason", S.obj("return_reasons"), "wsb_address", str(S.seed, "return_address"),
        "text_no_wsb_tape", "Ship without our branded tape.", "text_no_offline_invoice", "Ship without a printed invoice.",
        "support_telephone", str(S.seed, "support_telephone"), "telephone", str(S.seed, "support_telephone"));
  }

  // ------------------------------------------------------------------ documents (PDF, CSV)

  /** A one-page PDF with the given lines of text. */
  static byte[] pdf(String title, List<String> lines) {
    StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 800 Td (" + esc(title) + ") Tj /F1 10 Tf");
    lines.forEach(l -> text.append(" 0 -16 Td (").append(esc(l)).append(") Tj"));
    text.append(" ET");
    String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
    StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
    StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
    for (int n = 0; n < objs.length; n++) {
      xref.append(String.format("%010d 00000 n \n", pdf.length()));
      pdf.append(n + 1).append(" 0 obj\n").append(objs[n]).append("\nendobj\n");
    }
    int at = pdf.length();
    pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
    return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
  }

  static String esc(String s) {
    return s.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
  }

  static Bytes pdfReply(String name, String title, List<String> lines) {
    Bytes b = new Bytes("application/pdf", pdf(title, lines));
    b.headers.put("Content-Disposition", "attachment; filename=" + name);
    return b;
  }

  static Bytes invoicePdf(Order o) {
    List<String> lines = new ArrayList<>(List.of("Order " + o.number + "   Date " + o.date, "Invoice INV-" + o.id, "Bill to: "
        + str(o.billing, "company") + ", " + str(o.billing, "address_1") + ", " + str(o.billing, "city"), "GSTIN: " + o.gst, ""));
    for (JsonObject x : o.items) {
      lines.add(str(x, "model") + "  " + str(x, "name") + "  " + str(x, "option_value") + "  " + i(x, "sets") + " sets x "
          + i(x, "piece_in_set") + " pcs @ " + money(d(x, "price")));
    }
    totalsMap(o, true).entrySet().forEach(e -> lines.add(str(e.getValue().getAsJsonObject(), "title") + ": " + str(e.getValue().getAsJsonObject(), "total_value")));
    return pdfReply("INV-" + o.id + ".pdf", "Tax invoice", lines);
  }

  /** setPdf: JSON {type, order_id, suborder_id, access_token, user_id} answered with the invoice PDF. */
  static Object invoice(Req r) {
    Customer c = S.auth(r);
    String sub = r.s("suborder_id");
    Order o = S.order(c, r.s("order_id").isEmpty() && sub.length() > 1 ? sub.substring(0, sub.length() - 1) : r.s("order_id"));
    if (!sub.isEmpty() && !sub.equals(o.suborderId())) throw new Fail("Invoice not found.");
    return invoicePdf(o);
  }

  /** /docs/invoice/<order id>.pdf, /docs/receipt/<order id>.pdf, /docs/credit-note/<number>.pdf; auth in the query. */
  static Object document(Req r) {
    Customer c = S.auth(r);
    String[] p = r.path.split("/");
    String id = p.length < 4 ? "" : p[3].replaceAll("\\.pdf$", "");
    if (p.length >= 4 && p[2].equals("invoice")) return invoicePdf(S.order(c, id));
    if (p.length >= 4 && p[2].equals("receipt")) {
      Order o = S.order(c, id);
      return pdfReply("RCPT-" + o.id + ".pdf", "Payment receipt", List.of("Order " + o.number, "Paid: " + money(o.paid ? o.total : o.deposit)));
    }
    for (Ret x : S.returns.values()) {
      if (x.userId.equals(c.id) && x.creditNoteNo.equals(id) && !id.isEmpty()) {
        List<String> lines = new ArrayList<>(List.of("Credit note " + x.creditNoteNo + "   Date " + x.creditDate, "Return " + x.number
            + " of order " + S.orders.get(x.orderId).number, ""));
        x.items.forEach(i -> lines.add(str(i, "name") + "  " + str(i, "return_quantity") + " sets  " + str(i, "refund_amount")));
        lines.add("Shipping adjustment: -" + money(x.shippingAdjustment));
        lines.add("Credit: " + money(x.refund));
        return pdfReply(x.creditNoteNo + ".pdf", "Credit note", lines);
      }
    }
    return null;
  }

  // ------------------------------------------------------------------ reviews and deposit slips

  static Object lastOrder(Req r) {
    Customer c = S.auth(r);
    List<Order> l = ordersOf(c);
    if (l.isEmpty()) throw new Fail("You have no orders yet.");
    Order o = l.get(0);
    JsonArray products = new JsonArray();
    JsonObject byId = new JsonObject();
    o.items.forEach(x -> products.add(orderProduct(x, o)));
    o.items.forEach(x -> byId.add(str(x, "order_product_id"), orderProduct(x, o)));
    boolean done = o.items.stream().allMatch(x -> o.productReviews.containsKey(str(x, "order_product_id")));
    return ok("", "data", o("order_id", o.id, "saved_sharing_margin", fmt(Catalog.margin(c)), "order_products", byId,
        "order_product_list", products, "reasons", o("negative_reasons", S.obj("review_reasons").get("negative"),
            "positive_reasons", S.obj("review_reasons").get("positive")), "is_order_rating_required", o.rating.isEmpty() ? "1" : "0",
        "is_product_rating_required", done ? "0" : "1", "local_order_syncing_time", System.currentTimeMillis()));
  }

  static Object setReview(Req r) {
    Order o = S.order(S.auth(r), r.s("order_id"));
    int rating = inum(r.s("rating"), 0);
    if (rating < 1 || rating > 5) throw new Fail("Give a rating from 1 to 5.");
    o.rating = "" + rating;
    o.reviewComment = r.s("comment");
    return ok("Thank you for rating order " + o.number + ".");
  }

  static Object productReview(Req r) {
    Customer c = S.auth(r);
    String id = r.s("order_product_id");
    if (r.s("review").trim().isEmpty()) throw new Fail("Write a review first.");
    Order o = ordersOf(c).stream().filter(x -> item(x, id) != null).findFirst().orElseThrow(() -> new Fail("Product not found in your orders."));
    o.productReviews.put(id, r.s("review").trim());
    return ok("Thank you for your review.");
  }

  /** Multipart (order_id, [amount], image): records the deposit against the amount due. */
  static Object depositSlip(Req r) {
    Order o = S.order(S.auth(r), r.s("order_id"));
    if (r.allFiles().isEmpty()) throw new Fail("Attach a photo of the deposit slip.");
    double due = due(o);
    if (due <= 0) throw new Fail("Order " + o.number + " is already paid.");
    double amount = r.s("amount").isEmpty() ? due : num(r.s("amount"), -1);
    if (amount <= 0 || amount > due + 0.01) throw new Fail("Enter an amount up to " + money(due) + ".");
    o.slip = S.fileUrl(r.host, r.allFiles().get(0));
    o.deposit += amount;
    if (due(o) <= 0.01) o.status = "Payment under verification";
    return ok("Deposit slip uploaded for " + money(amount) + ".", "data", o.slip);
  }

  // ------------------------------------------------------------------ returns and credit notes

  static JsonObject item(Order o, String id) {
    return o.items.stream().filter(x -> str(x, "order_product_id").equals(id)).findFirst().orElse(null);
  }

  static String reasonName(String id) {
    for (Map.Entry<String, JsonElement> g : S.obj("return_reasons").entrySet()) {
      if (g.getValue().getAsJsonObject().has(id)) return g.getValue().getAsJsonObject().get(id).getAsString();
    }
    return null;
  }

  /** initReturnRequest reviews a return and computes the refund; addReturn (multipart) then creates it. */
  static Object returnReview(Req r, boolean create) {
    Customer c = S.auth(r);
    JsonElement data = r.el("data");
    if (data.isJsonPrimitive()) data = JsonParser.parseString(data.getAsString());
    if (!data.isJsonObject() || data.getAsJsonObject().size() == 0) throw new Fail("Choose the products to return.");
    // The review request names no order: it is the order that holds the first product.
    Order o = !r.s("order_id").isEmpty() ? S.order(c, r.s("order_id")) : orderOfItem(c, data.getAsJsonObject());
    JsonObject out = new JsonObject();
    double refund = 0;
    boolean customerReason = false;
    for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
      JsonObject in = e.getValue().getAsJsonObject();
      JsonObject x = item(o, str(in, "order_product_id").isEmpty() ? e.getKey() : str(in, "order_product_id"));
      if (x == null) throw new Fail("This product is not part of order " + o.number + ".");
      int qty = inum(str(in, "return_quantity"), 0);
      if (qty < 1 || qty > left(x)) throw new Fail("You can return up to " + left(x) + " pieces of " + str(x, "name") + ".");
      String reason = str(in, "return_reason_id");
      if (reasonName(reason) == null) throw new Fail("Choose a return reason for " + str(x, "name") + ".");
      customerReason |= S.obj("return_reasons").getAsJsonObject("Others Issues").has(reason);
      if (create && "1".equals(reason) && !r.files.containsKey("manufacturing[" + e.getKey() + "][]")) {
        throw new Fail("Add photos of the defect in " + str(x, "name") + ".");
      }
      double amount = d(x, "price") * qty * (1 + d(x, "tax") / 100);
      refund += amount;
      JsonArray photos = new JsonArray();
      if (create) r.files.getOrDefault("manufacturing[" + e.getKey() + "][]", List.of()).forEach(f -> photos.add(S.fileUrl(r.host, f)));
      out.add(e.getKey(), o(pick(x, "order_product_id", "product_id", "name", "model", "image", "piece_in_set"), "quantity", str(x, "sets"),
          "return_quantity", "" + qty, "price_per_piece", money(d(x, "price")), "product_price_total", money(amount),
          "refund_amount", money(amount), "return_reason_id", reason, "comment", str(in, "comment"), "suborder_id", o.suborderId(),
          "tax", fmt(d(x, "tax")), "replacement_meassage", "", "images", photos));
    }
    double adjust = customerReason ? lim("return_shipping_charge") : 0;
    double tentative = Math.max(0, refund - adjust);
    String shipping = r.s("shipping_method").isEmpty() ? "self_courier" : r.s("shipping_method");
    if (!create) {
      return ok("", "data", out, "shipping_method", shipping, "shipping_adjustment_ammount", money(adjust), "tentative_refund_amount", money(tentative));
    }
    Ret x = new Ret();
    x.id = S.id();
    x.number = "R" + x.id;
    x.orderId = o.id;
    x.userId = c.id;
    x.date = now();
    x.shippingMethod = shipping;
    x.refund = tentative;
    x.shippingAdjustment = adjust;
    x.tracking.add(o("time", x.date, "status", x.status));
    for (Map.Entry<String, JsonElement> e : out.entrySet()) {
      JsonObject row = e.getValue().getAsJsonObject();
      JsonObject it = item(o, str(row, "order_product_id"));
      it.addProperty("returned", i(it, "returned") + i(row, "return_quantity"));
      x.items.add(row);
    }
    S.returns.put(x.id, x);
    return ok("Return request " + x.number + " submitted.", "master_return_id", x.id, "return_no", x.number, "tentative_refund_amount", money(tentative));
  }

  static Order orderOfItem(Customer c, JsonObject data) {
    Map.Entry<String, JsonElement> first = data.entrySet().iterator().next();
    String id = str(first.getValue().getAsJsonObject(), "order_product_id").isEmpty() ? first.getKey()
        : str(first.getValue().getAsJsonObject(), "order_product_id");
    return ordersOf(c).stream().filter(x -> item(x, id) != null).findFirst().orElseThrow(() -> new Fail("Order not found."));
  }

  static Ret ret(Customer c, String id) {
    Ret x = S.returns.get(id.trim());
    if (x == null || !x.userId.equals(c.id)) throw new Fail("Return not found.");
    return x;
  }

  static JsonArray creditNoteJson(Ret x, Req r) {
    return x.creditNoteNo.isEmpty() ? new JsonArray() : a(List.of(o("credit_note_no", x.creditNoteNo, "credit_note_amount", money(x.refund),
        "date_added", x.creditDate, "credit_note_link", "https://" + r.host + "/docs/credit-note/" + x.creditNoteNo + ".pdf?type=credit_note")));
  }

  static Object myReturns(Req r) {
    Customer c = S.auth(r);
    JsonObject data = new JsonObject();
    for (Ret x : S.returns.values()) {
      if (!x.userId.equals(c.id)) continue;
      String no = S.orders.get(x.orderId).number;
      if (!data.has(no)) data.add(no, new JsonObject());
      int pieces = x.items.stream().mapToInt(i -> i(i, "return_quantity")).sum();
      data.getAsJsonObject(no).add(x.id, o("return_no", x.number, "order_no", no, "master_return_id", x.id,
          "order_product_id", str(x.items.get(0), "order_product_id"), "no_of_pieces", pieces, "shipping_method", x.shippingMethod,
          "status", x.status, "track_url", "", "is_show_track_button", "0", "is_show_cancel", x.status.equals("Return requested") ? "1" : "0",
          "tracking_data", a(x.tracking), "credit_note", creditNoteJson(x, r)));
    }
    return ok(data.size() == 0 ? "You have no returns." : "", "data", data);
  }

  static Object returnProducts(Req r) {
    Ret x = ret(S.auth(r), r.s("master_return_id"));
    JsonObject data = new JsonObject();
    for (JsonObject i : x.items) {
      data.add(str(i, "order_product_id"), o(pick(i, "order_product_id", "name", "model", "image", "return_reason_id", "comment",
          "refund_amount", "return_quantity"), "return_id", x.id, "return_reason_name", reasonName(str(i, "return_reason_id")),
          "return_type", "1".equals(str(i, "return_reason_id")) ? "replacement" : "refund", "return_action_id", "1"));
    }
    return ok("", "data", data, "shipping_adjustment_ammount", money(x.shippingAdjustment), "tentative_refund_amount", money(x.refund));
  }

  static Object cancelReturn(Req r) {
    Ret x = ret(S.auth(r), r.s("master_return_id"));
    if (!x.status.equals("Return requested")) throw new Fail("This return can no longer be cancelled.");
    x.status = "Cancelled";
    x.tracking.add(o("time", now(), "status", x.status));
    for (JsonObject row : x.items) {
      JsonObject it = item(S.orders.get(x.orderId), str(row, "order_product_id"));
      it.addProperty("returned", i(it, "returned") - i(row, "return_quantity"));
    }
    return ok("Return " + x.number + " cancelled.");
  }

  /** Multipart courier details of returns; once the parcel is on its way the credit note is issued. */
  static Object courier(Req r) {
    Customer c = S.auth(r);
    if (r.s("tracking_no").trim().isEmpty() || r.s("shipment_company").trim().isEmpty()) throw new Fail("Enter the courier company and the tracking number.");
    List<Ret> rets = new ArrayList<>();
    for (String id : r.s("master_return_ids").split("\\s*,\\s*")) rets.add(ret(c, id));
    for (Ret x : rets) if (!x.status.equals("Return requested")) throw new Fail("Courier details for return " + x.number + " are already in.");
    for (Ret x : rets) {
      x.trackingNo = r.s("tracking_no").trim();
      x.company = r.s("shipment_company").trim();
      x.status = "Received";
      x.creditNoteNo = "CN" + x.id;
      x.creditDate = now();
      x.tracking.add(o("time", x.creditDate, "status", "Shipped by " + x.company + " (" + x.trackingNo + ")"));
      x.tracking.add(o("time", x.creditDate, "status", "Credit note " + x.creditNoteNo + " issued"));
    }
    r.allFiles().forEach(p -> S.fileUrl(r.host, p));
    return ok("Courier details saved.");
  }

  static Object creditNotes(Req r) {
    Customer c = S.auth(r);
    JsonArray out = new JsonArray();
    S.returns.values().stream().filter(x -> x.userId.equals(c.id)).forEach(x -> out.addAll(creditNoteJson(x, r)));
    return ok(out.size() == 0 ? "You have no credit notes." : "", "data", out);
  }

  // ------------------------------------------------------------------ account statement

  static JsonObject entry(String type, String txn, String date, double amount, String particular, String doc, String link) {
    return o("type", type, "txn_type", txn, "date", date, "amount", amount, "particular", particular, "doc_ref", doc, "download_link", link);
  }

  /** Ledger lines of one order: the invoice (debit), payments and credit notes (credits). */
  static List<JsonObject> ledger(Order o, Req r) {
    String base = "https://" + r.host + "/docs/";
    List<JsonObject> l = new ArrayList<>();
    l.add(entry("invoice", "debit", o.date, o.total, "Invoice INV-" + o.id, "INV-" + o.id, base + "invoice/" + o.id + ".pdf?type=invoice"));
    if (o.paid || o.deposit > 0) {
      l.add(entry("payment", "credit", o.paid ? o.paidAt : o.date, o.paid ? o.total : o.deposit, o.paid ? "UPI payment " + o.upiTxn : "Bank deposit",
          o.paid ? o.upiTxn : "DEP-" + o.id, base + "receipt/" + o.id + ".pdf?type=receipt"));
    }
    for (Ret x : S.returns.values()) {
      if (x.orderId.equals(o.id) && !x.creditNoteNo.isEmpty()) {
        l.add(entry("credit_note", "credit", x.creditDate, x.refund, "Credit note " + x.creditNoteNo, x.creditNoteNo,
            base + "credit-note/" + x.creditNoteNo + ".pdf?type=credit_note"));
      }
    }
    return l;
  }

  static double sum(List<JsonObject> l, String type) {
    return l.stream().filter(x -> str(x, "txn_type").equals(type)).mapToDouble(x -> d(x, "amount")).sum();
  }

  static JsonObject paymentMethods() {
    JsonObject m = new JsonObject();
    objs(S.arr("payment_methods")).forEach(x -> m.addProperty(str(x, "code"), str(x, "title")));
    return m;
  }

  static JsonObject balance(List<JsonObject> l, String credits, String debits) {
    double cr = sum(l, "credit");
    double dr = sum(l, "debit");
    return o("balance", money(cr - dr), credits, money(cr), debits, money(dr), "is_positive_bal", cr - dr >= 0);
  }

  static JsonObject customerJson(Customer c, Req r) {
    List<JsonObject> all = new ArrayList<>();
    List<Order> os = ordersOf(c);
    os.forEach(o -> all.addAll(ledger(o, r)));
    return o(balance(all, "total_credits", "total_debits"), "total_order_count", os.size());
  }

  static String isoDate(String d) {
    return d.matches("\\d{2}[/-]\\d{2}[/-]\\d{4}") ? d.substring(6) + "-" + d.substring(3, 5) + "-" + d.substring(0, 2) : d;
  }

  /** The customer's orders after the statement filters (ids, numbers, payment methods, date ranges). */
  static List<Order> filtered(Customer c, Req r) {
    List<Order> os = ordersOf(c);
    String id = r.s("filter_order_id");
    String no = r.s("filter_order_no");
    String inv = r.s("filter_invoice_no");
    String from = isoDate(r.s("filter_ordered_date_from", "filter_invoice_date_from"));
    String to = isoDate(r.s("filter_ordered_date_to", "filter_invoice_date_to"));
    List<String> pays = new ArrayList<>();
    if (r.el("filter_payment_method").isJsonArray()) r.el("filter_payment_method").getAsJsonArray().forEach(e -> pays.add(e.getAsString()));
    os.removeIf(o -> (!id.isEmpty() && !o.id.equals(id)) || (!no.isEmpty() && !o.number.equalsIgnoreCase(no))
        || (!inv.isEmpty() && !("INV-" + o.id).equalsIgnoreCase(inv)) || (!pays.isEmpty() && !pays.contains(o.payment))
        || (!from.isEmpty() && o.date.substring(0, 10).compareTo(from) < 0) || (!to.isEmpty() && o.date.substring(0, 10).compareTo(to) > 0));
    return os;
  }

  /** Ten orders a page, older than the page cursor beyond_order_id (the last order id of the page before). */
  static Object orderSummary(Req r) {
    Customer c = S.auth(r);
    List<Order> os = filtered(c, r);
    // "0" (or nothing) asks for the first page.
    int beyond = inum(r.s("beyond_order_id"), 0);
    if (beyond > 0) os.removeIf(o -> Integer.parseInt(o.id) >= beyond);
    List<Order> page = slice(os, 1);
    JsonArray rows = new JsonArray();
    for (Order o : page) {
      JsonObject b = balance(ledger(o, r), "total_credits", "total_debits");
      rows.add(o(b, "order_id", o.id, "order_no", o.number, "txn_type", b.get("is_positive_bal").getAsBoolean() ? "credit" : "debit",
          "ordered_date", o.date));
    }
    return ok(os.isEmpty() ? "No orders match the filters." : "", "statusCode", "200", "payment_methods", paymentMethods(),
        "data", o("beyond_order_id", os.size() > page.size() ? page.get(page.size() - 1).id : "", "customer_summary", customerJson(c, r),
            "limit", 10, "orders", rows), "important_note", "Payments and credit notes are credits; invoices are debits.");
  }

  static Object breakup(Req r) {
    Order o = S.order(S.auth(r), r.s("filter_order_id", "order_id"));
    List<JsonObject> l = ledger(o, r);
    JsonArray rows = new JsonArray();
    double running = 0;
    for (JsonObject x : l) {
      boolean credit = str(x, "txn_type").equals("credit");
      running += credit ? d(x, "amount") : -d(x, "amount");
      rows.add(o(pick(x, "date", "particular", "doc_ref", "download_link", "type", "txn_type"), "order_id", o.id, "order_no", o.number,
          "ref_id", o.suborderId(), "credit_amount", credit ? money(d(x, "amount")) : "", "debit_amount", credit ? "" : money(d(x, "amount")),
          "running_balance", money(running)));
    }
    return ok("", "statusCode", "200", "data", o(balance(l, "total_credit", "total_debit"), "breakup", rows));
  }

  static Object csv(Req r) {
    Customer c = S.auth(r);
    List<JsonObject> all = new ArrayList<>();
    for (Order o : filtered(c, r)) ledger(o, r).forEach(x -> all.add(o(x, "order_no", o.number)));
    all.sort(Comparator.comparing(x -> str(x, "date")));
    StringBuilder sb = new StringBuilder("Date,Order number,Particular,Document,Debit,Credit,Balance\n");
    double bal = 0;
    for (JsonObject x : all) {
      boolean credit = str(x, "txn_type").equals("credit");
      bal += credit ? d(x, "amount") : -d(x, "amount");
      sb.append(String.join(",", str(x, "date"), str(x, "order_no"), "\"" + str(x, "particular") + "\"", str(x, "doc_ref"),
          credit ? "" : fmt(d(x, "amount")), credit ? fmt(d(x, "amount")) : "", fmt(bal))).append('\n');
    }
    Bytes b = new Bytes("text/csv; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    b.headers.put("Content-Disposition", "attachment; filename=statement-" + c.id + ".csv");
    return b;
  }
}
