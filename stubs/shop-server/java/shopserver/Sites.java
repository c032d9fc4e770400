package shopserver;

import com.google.gson.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.time.*;
import java.util.*;
import javax.imageio.ImageIO;

import static shopserver.ShopServer.*;
import static shopserver.ShopServer.J.*;
import static shopserver.Store.*;

/** Help-desk tickets, the customer's own website (settings, products, images, enquiries, users, SMS) and files. */
final class Sites {

  static final String SUBDOMAIN = "^[a-z0-9][a-z0-9-]{2,28}[a-z0-9]$";

  private Sites() {
  }

  static void register() {
    route(Sites::helpdeskCustomer, "helpdesk/api/api/customer/addcustomer");
    route(Sites::tickets, "helpdesk/api/api/ticket/getalltickets");
    route(Sites::ticket, "helpdesk/api/api/ticket/getticket");
    route(Sites::updateTicket, "helpdesk/api/api/ticket/updateticket");
    route(Sites::createTicket, "helpdesk/api/api/ticket/createticket");
    route(Sites::reply, "helpdesk/api/api/ticket/createreply");
    route(Sites::eligibility, "restapi/customerwebsite/checkeligibilityforwebsite");
    route(Sites::checkSubdomain, "restapi/customerwebsite/validatedomainforwebsite");
    route(Sites::createWebsite, "restapi/customerwebsite/createwebsiteforcustomer");
    route(r -> ok("", "customer_detail", detail(site(S.auth(r)))), "restapi/customerwebsite/getwebsitecorecustumer");
    route(Sites::settings, "restapi/customerwebsite/updatewebsitedata");
    route(Sites::products, "restapi/customerwebsite/getwebsiteproduct");
    route(r -> saveProduct(r, true), "restapi/customerwebsite/addproduct");
    route(r -> saveProduct(r, false), "restapi/customerwebsite/updateproductusingapp");
    route(Sites::customProducts, "restapi/customerwebsite/addcustomproduct");
    route(Sites::productImage, "restapi/customerwebsite/addproductimage");
    route(Sites::removeProductImage, "restapi/customerwebsite/removeproductimage");
    route(Sites::storeImage, "restapi/customerwebsite/uploadstoreimageoncustomerwebsite");
    route(Sites::removeStoreImage, "restapi/customerwebsite/deletestoreimage");
    route(Sites::leads, "restapi/customerwebsite/getleadsdetail");
    route(r -> ok("", "data", a(site(S.auth(r)) == null ? List.of() : S.auth(r).managers)),
        "restapi/customerwebsite/getchilduserlist");
    route(Sites::invite, "restapi/customerwebsite/invitefashcartmanager");
    route(Sites::revoke, "restapi/customerwebsite/revokeinvitation");
    route(Sites::smsList, "restapi/customerwebsite/getcontactstosendsms");
    route(Sites::smsSent, "restapi/customerwebsite/savecustomersendsmsdetail");
    route(Sites::campaign, "restapi/customerwebsite/setcampaignstatusaccordingdevice",
        "restapi/customerwebsite/getcampaignstatusaccordingdevice");
  }

  // ------------------------------------------------------------------ help desk

  static JsonObject attachment(Part p, String host) {
    String url = S.fileUrl(host, p);
    return o("attachment_id", url.replaceAll(".*/files/(\\d+)/.*", "$1"), "attachment_name", p.filename, "file_name", p.filename,
        "path", url, "attachment_url", url, "size", "" + p.data.length, "type", p.type);
  }

  static JsonObject message(Customer c, JsonObject t, String body, Part file, String host) {
    JsonArray files = new JsonArray();
    if (file != null) files.add(attachment(file, host));
    JsonArray conv = t.getAsJsonArray("conversation");
    JsonObject m = o("conversation_id", S.id(), "ticket_id", str(t, "ticket_id"), "customer_id", c.helpdeskId,
        "customer_name", c.name, "agent_id", "", "agent_name", "", "body", body, "created_at", now(),
        "email_number", c.email, "attachment", files);
    conv.add(m);
    t.addProperty("updated_at", now());
    return m;
  }

  static JsonObject newTicket(Customer c, String subject, String description, String group, Part file, String host) {
    if (subject.trim().isEmpty() || description.trim().isEmpty()) throw new Fail("Enter a subject and a description.");
    if (!has(S.arr("helpdesk_groups"), "group_id", group)) throw new Fail("Choose the type of your query.");
    if (c.helpdeskId.isEmpty()) c.helpdeskId = "" + (70000 + inum(c.id, 0));
    JsonObject t = o("ticket_id", "T" + S.id(), "subject", subject.trim(), "description", description.trim(), "group_id", group,
        "status", "1", "type", "Open", "priority", "4", "source_id", "5", "customer_id", c.helpdeskId, "customer_name", c.name,
        "email_number", c.email, "created_at", now(), "updated_at", now(), "unread_reply", "0",
        "assigned_to", "", "agent_id", "1", "ticket_creater", c.name, "order_no", "", "return_no", "",
        "attachment", new JsonArray(), "conversation", new JsonArray());
    JsonObject first = message(c, t, description.trim(), file, host);
    t.add("attachment", first.get("attachment"));
    c.tickets.add(0, t);
    return t;
  }

  static JsonObject findTicket(Customer c, String id) {
    return c.tickets.stream().filter(t -> str(t, "ticket_id").equals(id)).findFirst()
        .orElseThrow(() -> new Fail("Ticket not found."));
  }

  static JsonObject summary(JsonObject t) {
    JsonObject s = t.deepCopy();
    s.remove("conversation");
    return s;
  }

  static Object helpdeskCustomer(Req r) {
    Customer c = S.auth(r);
    String email = r.s("customer_email").trim();
    if (!email.isEmpty() && !email.matches(Accounts.EMAIL)) throw new Fail("Enter a valid e-mail address.");
    if (c.helpdeskId.isEmpty()) c.helpdeskId = "" + (70000 + inum(c.id, 0));
    return ok("Help-desk account ready.", "statusCode", 200, "data", o("customer_id", inum(c.helpdeskId, 0)));
  }

  static Object tickets(Req r) {
    Customer c = S.auth(r);
    String status = r.s("ticket_status");
    List<JsonObject> l = new ArrayList<>();
    c.tickets.stream().filter(t -> status.isEmpty() || status.equals("0") || str(t, "status").equals(status))
        .forEach(t -> l.add(summary(t)));
    int page = Math.max(1, inum(r.s("page"), 1));
    List<JsonObject> slice = l.subList(Math.min(l.size(), (page - 1) * 10), Math.min(l.size(), page * 10));
    return hd(l.isEmpty() ? "You have no tickets." : "", o("data_res", a(slice), "data_count", l.size(),
        "pagination", o("perpage", "10", "curpage", "" + page, "start", "" + (page - 1) * 10,
            "nextpage", page * 10 < l.size() ? "" + (page + 1) : "")));
  }

  static Object ticket(Req r) {
    Customer c = S.auth(r);
    JsonObject t = findTicket(c, r.s("ticket_id"));
    JsonObject out = summary(t);
    JsonArray conv = t.getAsJsonArray("conversation");
    int page = Math.max(1, inum(r.s("page"), 1));
    JsonArray slice = new JsonArray();
    for (int i = (page - 1) * 10; i < Math.min(conv.size(), page * 10); i++) {
      slice.add(conv.get(i));
    }
    out.add("conversation", slice);
    out.add("conversation_pagination", o("cur_page", "" + page, "data_count", conv.size(),
        "next_page", page * 10 < conv.size() ? "" + (page + 1) : ""));
    t.addProperty("unread_reply", "0");
    return hd("", out);
  }

  static Object updateTicket(Req r) {
    Customer c = S.auth(r);
    JsonObject t = findTicket(c, r.s("ticket_id"));
    String status = r.s("status");
    if (!status.equals("1") && !status.equals("2")) throw new Fail("Unknown ticket status.");
    t.addProperty("status", status);
    t.addProperty("type", status.equals("2") ? "Closed" : "Open");
    t.addProperty("updated_at", now());
    return hd(status.equals("2") ? "Ticket closed." : "Ticket reopened.", null);
  }

  static Part firstFile(Req r) {
    List<Part> l = r.allFiles();
    return l.isEmpty() ? null : l.get(0);
  }

  static Object createTicket(Req r) {
    Customer c = S.auth(r);
    JsonObject t = newTicket(c, r.s("ticket_subject"), r.s("description"), r.s("group_id"), firstFile(r), r.host);
    return hd("Ticket " + str(t, "ticket_id") + " created.", o("ticket_id", str(t, "ticket_id")));
  }

  static Object reply(Req r) {
    Customer c = S.auth(r);
    JsonObject t = findTicket(c, r.s("ticket_id"));
    if (str(t, "status").equals("2")) throw new Fail("This ticket is closed.");
    if (r.s("body").trim().isEmpty() && firstFile(r) == null) throw new Fail("Write a reply or attach a file.");
    JsonObject m = message(c, t, r.s("body").trim(), firstFile(r), r.host);
    JsonArray files = m.getAsJsonArray("attachment");
    return hd("Reply sent.", o("reply_id", Integer.parseInt(str(m, "conversation_id")),
        "attachment", files.size() == 0 ? new JsonObject() : files.get(0)));
  }

  // ------------------------------------------------------------------ website

  static JsonObject site(Customer c) {
    if (c.website == null) throw new Fail("You do not have a website yet.");
    return c.website;
  }

  static String domain() {
    return str(S.seed, "website_domain");
  }

  static Object eligibility(Req r) {
    Customer c = S.auth(r);
    if (c.business.isEmpty()) throw new Fail("Add your business name to your profile first.");
    // A customer who has a website already is sent to manage it (error 2001).
    if (c.website != null) return ok("You already have a website.", "is_check_eligibility_for_website", "false", "error_code", "2001");
    String slug = c.business.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    String suggestion = c.website != null ? str(c.website, "subdomain") : slug;
    for (int i = 2; c.website == null && taken(suggestion, c); i++) {
      suggestion = slug + i;
    }
    return ok("", "is_check_eligibility_for_website", "true", "subdomain", suggestion, "domain_name", domain(),
        "subdomain_max_length", 30, "subdomain_min_length", 4,
        "subdomain_length_error_message", "The name must have 4 to 30 letters, digits or hyphens.");
  }

  static boolean taken(String sub, Customer me) {
    if (S.seed.getAsJsonArray("reserved_subdomains").contains(new com.google.gson.JsonPrimitive(sub))) return true;
    return S.customers.values().stream().anyMatch(x -> x != me && x.website != null && str(x.website, "subdomain").equals(sub));
  }

  static String checkSub(String sub, Customer c) {
    sub = sub.trim().toLowerCase(Locale.ROOT);
    if (!sub.matches(SUBDOMAIN)) throw new Fail("The name must have 4 to 30 letters, digits or hyphens.");
    if (taken(sub, c)) throw new Fail(sub + "." + domain() + " is not available.");
    return sub;
  }

  static Object checkSubdomain(Req r) {
    Customer c = S.auth(r);
    String sub = checkSub(r.s("subdomain"), c);
    return ok(sub + "." + domain() + " is available.");
  }

  static Object createWebsite(Req r) {
    Customer c = S.auth(r);
    boolean update = "1".equals(r.s("update")) && c.website != null;
    JsonObject w = update ? c.website : o("images_array", new JsonArray(), "theme_id", str(S.arr("themes").get(0).getAsJsonObject(), "id"),
        "margin", "20", "show_product_limit", "10", "sms_template", "Hi {name}, see our new arrivals at {website}.",
        "sms_footer", "Reply STOP to opt out.", "sms_limit", "50", "is_auto_sms_campaign_active", "0", "logo", "",
        "should_show_wsb_recommended_product", "1", "created", now());
    if (!update || !r.s("subdomain").isEmpty()) w.addProperty("subdomain", checkSub(r.s("subdomain"), c));
    String phone = norm(r.s("contact_number"));
    if (!update && (r.s("business_name").trim().isEmpty() || phone.length() != 10)) throw new Fail("Enter the business name and a 10-digit contact number.");
    String pin = r.s("pin_code");
    if (!pin.isEmpty() && !pin.matches("[1-9]\\d{5}")) throw new Fail("Enter a valid 6-digit PIN code.");
    String[][] map = {{"name", "business_name"}, {"shop_number", "shop_number"}, {"address", "address"}, {"pin_code", "pin_code"},
      {"city", "city"}, {"state", "state"}, {"country_code", "country_code"}, {"customer_lat", "lat"}, {"customer_long", "lng"}};
    for (String[] m : map) {
      if (!r.s(m[1]).isEmpty()) w.addProperty(m[0], r.s(m[1]).trim());
    }
    if (!phone.isEmpty()) w.addProperty("mobile", phone);
    Part logo = firstFile(r);
    if (logo != null) w.addProperty("logo", S.fileUrl(r.host, logo));
    c.website = w;
    String url = "https://" + str(w, "subdomain") + "." + domain();
    return ok(update ? "Website updated." : "Your website is ready.", "is_instant", true, "mywebsite_url", url,
        "sharing_text", "Visit my shop " + str(w, "name") + " online: " + url);
  }

  static JsonObject detail(JsonObject w) {
    JsonArray themes = new JsonArray();
    objs(S.arr("themes")).forEach(t -> themes.add(o(t, "is_default", str(t, "id").equals(str(w, "theme_id")) ? "1" : "0")));
    return o(pick(w, "subdomain", "logo", "name", "country_code", "mobile", "shop_number", "address", "pin_code", "city", "state",
            "customer_lat", "customer_long", "theme_id", "margin", "show_product_limit", "should_show_wsb_recommended_product",
            "sms_footer", "sms_template"), "domain", str(w, "subdomain") + "." + domain(), "images_array", w.get("images_array"),
        "theme_list", themes, "min_product_limit", 4, "is_gmd_authenticated", "0", "gmb_authenticate_url", "https://business.google.com");
  }

  static Object settings(Req r) {
    Customer c = S.auth(r);
    JsonObject w = site(c);
    String theme = r.s("theme_id");
    if (!theme.isEmpty()) {
      if (!has(S.arr("themes"), "id", theme)) throw new Fail("Unknown theme.");
      w.addProperty("theme_id", theme);
    }
    String[][] numeric = {{"margin", "margin", "500"}, {"sms_limit", "sms_limit", "500"}, {"show_product_limit", "show_product_limit", "100"}};
    for (String[] n : numeric) {
      if (!r.s(n[1]).isEmpty()) {
        double v = num(r.s(n[1]), -1);
        if (v < 0 || v > Double.parseDouble(n[2]) || (n[0].equals("show_product_limit") && v < 4)) {
          throw new Fail("The value of " + n[0].replace('_', ' ') + " is out of range.");
        }
        w.addProperty(n[0], r.s(n[1]));
      }
    }
    if (!r.s("sms_template").isEmpty()) w.addProperty("sms_template", r.s("sms_template"));
    if (!r.s("should_show_wsb_recommended_product").isEmpty()) {
      w.addProperty("should_show_wsb_recommended_product", r.s("should_show_wsb_recommended_product"));
    }
    if ("1".equals(r.s("delete_logo"))) w.addProperty("logo", "");
    if ("1".equals(r.s("reset_custom_price"))) c.siteProducts.forEach(p -> p.addProperty("custom_price", ""));
    return ok("Website settings saved.");
  }

  static JsonObject siteProductJson(JsonObject p, JsonObject w) {
    double base = num(str(p, "base_price"), 0);
    String custom = str(p, "custom_price");
    double price = custom.isEmpty() ? base * (1 + num(str(w, "margin"), 0) / 100) : num(custom, 0);
    JsonArray imgs = p.getAsJsonArray("images");
    JsonArray names = new JsonArray();
    imgs.forEach(i -> names.add(i.getAsString().replaceAll(".*/", "")));
    return o("wsb_product_id", str(p, "product_id"), "fashcart_product_id", str(p, "fashcart_product_id"), "sku", str(p, "sku"),
        "name", str(p, "name"), "price", fmt(price), "product_type", i(p, "product_type"),
        "stock_status", i(p, "stock_status"), "status", i(p, "status"), "expiry_date", str(p, "expiry_date"),
        "full_image_url", imgs.size() == 0 ? "" : imgs.get(0).getAsString(), "image_url", imgs.size() == 0 ? "" : imgs.get(0).getAsString(),
        "image_array_url", imgs, "image_array", names);
  }

  static Object products(Req r) {
    Customer c = S.auth(r);
    JsonObject w = site(c);
    int type = inum(r.s("type"), 0);
    List<JsonObject> l = new ArrayList<>();
    c.siteProducts.stream().filter(p -> type == 0 || i(p, "product_type") == type).forEach(l::add);
    int page = Math.max(1, inum(r.s("page"), 1));
    JsonArray out = new JsonArray();
    l.subList(Math.min(l.size(), (page - 1) * 10), Math.min(l.size(), page * 10)).forEach(p -> out.add(siteProductJson(p, w)));
    return ok(l.isEmpty() ? "No products on your website yet." : "", "product", out, "next_page", page * 10 < l.size() ? "" + (page + 1) : "");
  }

  static JsonObject siteProduct(Customer c, String fashcartId, String productId) {
    return c.siteProducts.stream().filter(p -> (!fashcartId.isEmpty() && str(p, "fashcart_product_id").equals(fashcartId))
        || (!productId.isEmpty() && str(p, "product_id").equals(productId))).findFirst().orElse(null);
  }

  static Object saveProduct(Req r, boolean add) {
    Customer c = S.auth(r);
    site(c);
    String pid = r.s("product_id");
    JsonObject p = siteProduct(c, r.s("fashcart_product_id"), pid);
    if (add) {
      JsonObject cat = Catalog.mustProduct(r);
      if (p != null) throw new Fail("This product is already on your website.");
      p = o("fashcart_product_id", "F" + S.id(), "product_id", pid, "sku", str(cat, "sku"), "name", str(cat, "name"),
          "base_price", fmt(d(cat, "price")), "custom_price", "", "product_type", 2,
          "stock_status", 1, "status", 1, "images", cat.getAsJsonArray("images").deepCopy());
      c.siteProducts.add(0, p);
    } else if (p == null) {
      throw new Fail("This product is not on your website.");
    }
    if (!r.s("name").trim().isEmpty()) p.addProperty("name", r.s("name").trim());
    if (!r.s("price").isEmpty()) {
      double v = num(r.s("price"), -1);
      if (v <= 0) throw new Fail("Enter a valid price.");
      p.addProperty("custom_price", fmt(v));
    }
    if (!r.s("status").isEmpty()) p.addProperty("status", inum(r.s("status"), 1));
    if (!r.s("stock_status").isEmpty()) p.addProperty("stock_status", inum(r.s("stock_status"), 1));
    String expiry = LocalDate.now().plusDays(30).toString();
    p.addProperty("expiry_date", expiry);
    return ok(add ? "Added to your website." : "Product updated.", "expiry_date", expiry);
  }

  /** Multipart product_images[N][] files: one new custom product per N. */
  static Object customProducts(Req r) {
    Customer c = S.auth(r);
    site(c);
    Map<String, List<Part>> groups = new TreeMap<>();
    r.files.forEach((k, v) -> {
      if (k.startsWith("product_images[")) groups.computeIfAbsent(k.replaceAll("product_images\\[(\\w+)].*", "$1"), x -> new ArrayList<>()).addAll(v);
    });
    if (groups.isEmpty()) throw new Fail("Add at least one photo.");
    JsonArray ids = new JsonArray();
    JsonArray names = new JsonArray();
    JsonArray urls = new JsonArray();
    for (List<Part> parts : groups.values()) {
      JsonArray u = new JsonArray();
      JsonArray n = new JsonArray();
      for (Part p : parts) {
        if (!p.type.startsWith("image/") && !p.filename.matches("(?i).*\\.(jpe?g|png|gif)$")) throw new Fail("Only photos can be uploaded.");
        String url = S.fileUrl(r.host, p);
        u.add(url);
        n.add(url.replaceAll(".*/", ""));
      }
      String id = "F" + S.id();
      c.siteProducts.add(0, o("fashcart_product_id", id, "product_id", "", "sku", id, "name", "New product", "base_price", "0",
          "custom_price", "", "product_type", 3, "stock_status", 1, "status", 0, "images", u,
          "expiry_date", LocalDate.now().plusDays(30).toString()));
      ids.add(id);
      names.add(n);
      urls.add(u);
    }
    return ok("Photos uploaded.", "fashcart_product_ids", ids, "image_file_name_array", names, "image_url_array", urls);
  }

  static Object productImage(Req r) {
    Customer c = S.auth(r);
    JsonObject p = siteProduct(c, r.s("fashcart_product_id"), "");
    Part f = firstFile(r);
    if (p == null || f == null) throw new Fail(p == null ? "This product is not on your website." : "Add a photo.");
    JsonArray imgs = p.getAsJsonArray("images");
    String old = r.s("old_image_path");
    for (int i = 0; i < imgs.size(); i++) {
      if (!old.isEmpty() && imgs.get(i).getAsString().endsWith(old)) imgs.remove(i);
    }
    String url = S.fileUrl(r.host, f);
    imgs.add(url);
    return ok("Photo saved.", "image_url", url, "image", url.replaceAll(".*/", ""));
  }

  static boolean removeImage(JsonArray imgs, String name, boolean objects) {
    for (int i = 0; i < imgs.size(); i++) {
      String url = objects ? str(imgs.get(i).getAsJsonObject(), "image_url") : imgs.get(i).getAsString();
      if (!name.isEmpty() && (url.equals(name) || url.endsWith("/" + name))) {
        imgs.remove(i);
        return true;
      }
    }
    return false;
  }

  static Object removeProductImage(Req r) {
    Customer c = S.auth(r);
    JsonObject p = siteProduct(c, r.s("fashcart_product_id"), "");
    if (p == null || !removeImage(p.getAsJsonArray("images"), r.s("image_path", "image_url"), false)) throw new Fail("Photo not found.");
    return ok("Photo removed.");
  }

  static Object storeImage(Req r) {
    Customer c = S.auth(r);
    JsonArray imgs = site(c).getAsJsonArray("images_array");
    Part f = firstFile(r);
    if (f == null) throw new Fail("Add a photo of your shop.");
    if ("1".equals(r.s("update"))) removeImage(imgs, r.s("old_image"), true);
    if (imgs.size() >= 10) throw new Fail("You can add up to 10 shop photos.");
    String url = S.fileUrl(r.host, f);
    imgs.add(o("image_url", url, "file_name", url.replaceAll(".*/", "")));
    return ok("Shop photo saved.", "image", url.replaceAll(".*/", ""), "image_url", url);
  }

  static Object removeStoreImage(Req r) {
    Customer c = S.auth(r);
    if (!removeImage(site(c).getAsJsonArray("images_array"), r.s("image_url", "image_path"), true)) throw new Fail("Photo not found.");
    return ok("Shop photo removed.");
  }

  static Object leads(Req r) {
    Customer c = S.auth(r);
    site(c);
    int page = Math.max(1, inum(r.s("page"), 1));
    List<JsonObject> l = c.leads;
    return ok(l.isEmpty() ? "No enquiries yet." : "", "next_page", page * 10 < l.size() ? page + 1 : 0,
        "leads", a(l.subList(Math.min(l.size(), (page - 1) * 10), Math.min(l.size(), page * 10))));
  }

  static JsonObject manager(Customer c, String mobile) {
    return c.managers.stream().filter(m -> str(m, "telephone").equals(mobile)).findFirst().orElse(null);
  }

  static Object invite(Req r) {
    Customer c = S.auth(r);
    site(c);
    String m = norm(r.s("manager_mobile", "mobile"));
    if (m.length() != 10 || m.equals(c.mobile)) throw new Fail("Enter the 10-digit mobile number of the person to invite.");
    if (manager(c, m) != null) throw new Fail(m + " is already invited.");
    Customer other = S.byLogin(m);
    c.managers.add(o("telephone", m, "invitation_status", other == null ? "Invited" : "Active",
        "hex_code", other == null ? "#EF6C00" : "#2E7D32"));
    return ok(m + " has been invited to manage your website.");
  }

  static Object revoke(Req r) {
    Customer c = S.auth(r);
    JsonObject m = manager(c, norm(r.s("manager_mobile", "mobile")));
    if (m == null) throw new Fail("This person is not a manager of your website.");
    c.managers.remove(m);
    return ok("Access revoked.");
  }

  /** Enquiries not messaged yet, up to the daily limit, with the SMS text filled in. */
  static Object smsList(Req r) {
    Customer c = S.auth(r);
    JsonObject w = site(c);
    int limit = inum(str(w, "sms_limit"), 50);
    String today = LocalDate.now().toString();
    long sentToday = c.settings.entrySet().stream().filter(e -> e.getKey().startsWith("sms:") && e.getValue().startsWith(today)).count();
    String url = "https://" + str(w, "subdomain") + "." + domain();
    JsonArray out = new JsonArray();
    for (JsonObject lead : c.leads) {
      if (out.size() + sentToday >= limit) break;
      String phone = str(lead, "phone_number");
      if (!c.settings.containsKey("sms:" + phone)) {
        String text = str(w, "sms_template").replace("{name}", str(lead, "name")).replace("{website}", url)
            + " " + str(w, "sms_footer");
        out.add(o("contact_number", phone, "contact_name", str(lead, "name"), "sms_text", text, "sms_send_date", today));
      }
    }
    return ok(out.size() == 0 ? "No messages to send today." : "", "sms_footer", str(w, "sms_footer"),
        "sms_template", str(w, "sms_template"), "list", out);
  }

  static Object smsSent(Req r) {
    Customer c = S.auth(r);
    site(c);
    JsonElement l = r.el("contact_list");
    if (!l.isJsonArray() || l.getAsJsonArray().size() == 0) throw new Fail("No messages reported.");
    for (JsonElement e : l.getAsJsonArray()) {
      String phone = norm(str(e.getAsJsonObject(), "contact_number"));
      c.settings.put("sms:" + phone, LocalDate.now() + " " + str(e.getAsJsonObject(), "sms_text"));
    }
    return ok(l.getAsJsonArray().size() + " messages recorded.");
  }

  static Object campaign(Req r) {
    Customer c = S.auth(r);
    JsonObject w = site(c);
    if (r.key.contains("setcampaign")) {
      String v = r.s("is_campaign");
      if (!v.equals("0") && !v.equals("1")) throw new Fail("Send is_campaign 1 or 0.");
      w.addProperty("is_auto_sms_campaign_active", v);
    }
    return ok(r.key.contains("setcampaign") ? ("1".equals(str(w, "is_auto_sms_campaign_active")) ? "SMS campaign started."
        : "SMS campaign stopped.") : "", "is_auto_sms_campaign_active", str(w, "is_auto_sms_campaign_active"),
        "daily_sms_limit", str(w, "sms_limit"));
  }

  // ------------------------------------------------------------------ files and images

  static Object file(Req r) {
    synchronized (S) {
      Part p = S.files.get(r.path.replaceAll("^/files/(\\d+).*", "$1"));
      if (p == null) return null;
      return new Bytes(p.type, p.data);
    }
  }

  /** Any other image URL (catalogue images, banners) gets a small generated picture. */
  static Object image(Req r) {
    try {
      BufferedImage img = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
      Color color = new Color(r.path.hashCode() & 0xFFFFFF);
      for (int x = 0; x < 40; x++) {
        for (int y = 0; y < 60; y++) {
          img.setRGB(x, y, (x / 10 + y / 10) % 2 == 0 ? color.getRGB() : color.brighter().getRGB());
        }
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(img, "png", out);
      return new Bytes("image/png", out.toByteArray());
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
