package shopserver;

import com.google.gson.*;
import java.time.*;
import java.util.*;
import java.util.stream.*;

import static shopserver.ShopServer.*;
import static shopserver.ShopServer.J.*;
import static shopserver.Store.*;

/** Catalogue: search with filters, sort and paging (10 a page), suggestions, likes, wishlist, questions. */
final class Catalog {

  private Catalog() {
  }

  static void register() {
    route(r -> search(r, false), "restapi/products/search");
    route(r -> search(r, true), "restapi/restapi/get_latest_product");
    route(Catalog::byIds, "restapi/restapi/get_products_by_ids");
    route(Catalog::similar, "restapi/restapi/get_related_product");
    route(r -> ok("", "data", o("products", json(mustProduct(r), S.authOpt(r)))), "restapi/restapi/product_details");
    route(Catalog::suggest, "common/search/autocomplete");
    route(Catalog::sortOptions, "restapi/restapi/get_sort_options");
    route(r -> likes(r, "you_may_like"), "restapi/restapi/youmaylike");
    route(r -> likes(r, "others"), "restapi/restapi/whatotherslike");
    route(r -> likes(r, "dislike"), "restapi/restapi/dislike");
    route(Catalog::wishlist, "restapi/restapi/get_wishlist");
    route(Catalog::addWish, "restapi/restapi/add_product_to_wishlist");
    route(Catalog::removeWish, "restapi/restapi/delete_product_to_wishlist");
    route(Catalog::ask, "restapi/restapi/askaquestion");
  }

  // ------------------------------------------------------------------ categories and filters

  static List<JsonObject> subCategories() {
    List<JsonObject> l = new ArrayList<>();
    for (JsonObject c : objs(S.arr("categories"))) l.addAll(objs(c.getAsJsonArray("sub_categories")));
    return l;
  }

  /** Sub-category ids covered by category ids (each itself, or all sub-categories of a top category). */
  static Set<String> scope(String ids) {
    Set<String> out = new LinkedHashSet<>();
    for (String id : ids.split("\\s*,\\s*")) {
      out.add(id);
      for (JsonObject c : objs(S.arr("categories"))) {
        if (str(c, "category_id").equals(id)) objs(c.getAsJsonArray("sub_categories")).forEach(s -> out.add(str(s, "sub_category_id")));
      }
    }
    return out;
  }

  static String categoryName(String subId) {
    return subCategories().stream().filter(s -> str(s, "sub_category_id").equals(subId)).map(s -> str(s, "sub_category_name"))
        .findFirst().orElse("");
  }

  static List<JsonObject> inCategory(String id) {
    Set<String> sc = scope(id);
    return S.products.values().stream().filter(p -> sc.contains(str(p, "category_id"))).collect(Collectors.toList());
  }

  static String groupId(String group) {
    return "g" + Math.abs(group.toLowerCase().hashCode() % 100000);
  }

  static String filterId(String group, String value) {
    return "f" + Math.abs((group + "=" + value).toLowerCase().hashCode() % 1000000);
  }

  /** group name -> (filter id -> value), over the given products. */
  static Map<String, Map<String, String>> filterGroups(List<JsonObject> ps) {
    Map<String, Map<String, String>> g = new LinkedHashMap<>();
    for (JsonObject p : ps) {
      p.getAsJsonObject("filters").entrySet().forEach(e -> g.computeIfAbsent(e.getKey(), k -> new LinkedHashMap<>())
          .put(filterId(e.getKey(), e.getValue().getAsString()), e.getValue().getAsString()));
    }
    return g;
  }

  static boolean hasFilter(JsonObject p, String fid) {
    return p.getAsJsonObject("filters").entrySet().stream().anyMatch(e -> filterId(e.getKey(), e.getValue().getAsString()).equals(fid));
  }

  static double price(List<JsonObject> ps, boolean max) {
    DoubleStream s = ps.stream().mapToDouble(p -> d(p, "price"));
    return (max ? s.max() : s.min()).orElse(0);
  }

  /** Category counts only when asked for (category_facet=1); the app then lists categories instead of filter groups. */
  static JsonObject facets(List<JsonObject> ps, boolean withCategories) {
    JsonObject cats = new JsonObject();
    for (JsonObject p : ps) {
      String id = str(p, "category_id");
      cats.add(id, o("label", categoryName(id), "count", cats.has(id) ? i(cats.getAsJsonObject(id), "count") + 1 : 1));
    }
    JsonObject groups = new JsonObject();
    filterGroups(ps).forEach((name, values) -> {
      JsonArray f = new JsonArray();
      values.forEach((fid, v) -> f.add(o("filter_id", fid, "name", v, "product_count", ps.stream().filter(p -> hasFilter(p, fid)).count())));
      JsonObject m = o("filter_group_id", groupId(name), "group_label", name, "filter", f);
      groups.add(groupId(name), m);
    });
    JsonObject rating = new JsonObject();
    for (int s = 4; s >= 2; s--) {
      final int n = s;
      rating.add("" + s, o("key", "" + s, "label", s + " stars & above", "count", ps.stream().filter(p -> d(p, "rating") >= n).count()));
    }
    return o("category", withCategories ? cats : new JsonObject(), "price", a(List.of(price(ps, false), price(ps, true))), "rating", rating,
        "filters", groups);
  }

  // ------------------------------------------------------------------ products as the app reads them

  static double margin(Customer c) {
    return c == null ? 0 : num(c.settings.getOrDefault("sharing_margin", c.settings.getOrDefault("margin", "0")), 0);
  }

  static int stock(JsonObject p) {
    if (!p.has("options")) return i(p, "stock");
    int n = 0;
    for (JsonObject o : objs(p.getAsJsonArray("options"))) for (JsonObject v : objs(o.getAsJsonArray("values"))) n += i(v, "quantity");
    return n;
  }

  static JsonObject json(JsonObject p, Customer c) {
    double price = d(p, "price");
    double mrp = d(p, "mrp");
    double updated = price * (1 + margin(c) / 100);
    String pid = str(p, "product_id");
    String image = p.getAsJsonArray("images").get(0).getAsString();
    JsonArray options = new JsonArray();
    for (JsonObject o : objs(p.getAsJsonArray("options"))) {
      JsonArray values = new JsonArray();
      for (JsonObject v : objs(o.getAsJsonArray("values"))) {
        values.add(o(pick(v, "product_option_value_id", "name", "quantity"), "option_value_id", str(v, "product_option_value_id"),
            "subtract", "1", "price", money(price), "price_prefix", "+", "option_price", fmt(price), "option_updated_price", fmt(updated)));
      }
      options.add(o(pick(o, "product_option_id", "option_id", "name"), "type", "select", "required", "1", "product_option_value", values));
    }
    JsonArray specs = new JsonArray();
    p.getAsJsonObject("filters").entrySet().forEach(e -> specs.add(o("key", e.getKey(), "value", e.getValue().getAsString())));
    specs.add(o("key", "Pieces in a set", "value", str(p, "piece_in_set")));
    specs.add(o("key", "Set", "value", str(p, "set_description")));
    long ordered = c == null ? 0 : S.orders.values().stream()
        .filter(x -> x.userId.equals(c.id) && x.items.stream().anyMatch(i -> str(i, "product_id").equals(pid))).count();
    JsonObject template = c == null ? null
        : Accounts.allTemplates(c).stream().filter(t -> str(t, "template_id").equals(Accounts.defaultTemplateId(c))).findFirst().orElse(null);
    String share = template == null ? str(p, "name") + " - " + money(updated) + " per piece"
        : str(template, "template_text").replace("{product_name}", str(p, "name")).replace("{price}", money(updated))
            .replace("{model}", str(p, "model")).replace("{set}", str(p, "set_description"));
    int off = (int) Math.round((mrp - price) * 100 / mrp);
    return o(pick(p, "product_id", "name", "model", "sku", "description", "set_description", "piece_in_set", "minimum", "quality_tag",
            "seller_id", "seller_nickname", "category_id", "pickup_city", "non_returnable"),
        "image", image, "thumb_image", image, "small_image", image, "sub_images", p.get("images"), "price", money(price),
        "price_unit", "/piece", "selling_price", fmt(price), "updated_price", money(updated), "margin_percentage", fmt(margin(c)),
        "stock", "" + stock(p), "cod_available", p.get("cod").getAsBoolean() ? "1" : "0", "mrp", mrp, "format_mrp", money(mrp),
        "discount_percentage", "" + off, "discount_percentage_text", off + "% off",
        "exp_dispatch_date", LocalDate.now().plusDays(2).toString(), "exclusive", "0", "product_rating", str(p, "rating"),
        "super_unit", "set", "base_unit", "piece", "product_previously_order", ordered, "share_message", share, "template_text", share,
        "options", options, "specifications", specs, "extra_images", new JsonObject(), "data_to_track", pick(p, "category_id"),
        "shouldShowAddToWebsiteButton", c != null && c.website != null);
  }

  static JsonArray jsonList(List<JsonObject> ps, Customer c) {
    JsonArray a = new JsonArray();
    ps.forEach(p -> a.add(json(p, c)));
    return a;
  }

  // ------------------------------------------------------------------ search

  static int page(Req r) {
    return Math.max(1, inum(r.s("page"), 1));
  }

  static List<JsonObject> query(Req r, Customer c, boolean latest) {
    String cat = r.s("category_ids", "category_id");
    String text = r.s("search").trim().toLowerCase();
    List<JsonObject> ps = new ArrayList<>(cat.isEmpty() ? S.products.values() : inCategory(cat));
    if (!r.s("product_id").isEmpty()) {
      List<String> ids = Arrays.asList(r.s("product_id").split("\\s*,\\s*"));
      ps.removeIf(p -> !ids.contains(str(p, "product_id")));
    }
    if (!text.isEmpty()) {
      ps.removeIf(p -> {
        String hay = (str(p, "name") + " " + str(p, "model") + " " + str(p, "description") + " " + categoryName(str(p, "category_id"))
            + " " + p.getAsJsonObject("filters")).toLowerCase();
        return !Arrays.stream(text.split("\\s+")).allMatch(hay::contains);
      });
      S.searchCounts.merge(text, 1, Integer::sum);
    }
    Map<String, List<String>> byGroup = new LinkedHashMap<>();
    for (String fid : r.s("filter").split("\\s*,\\s*")) {
      filterGroups(new ArrayList<>(S.products.values())).forEach((g, v) -> {
        if (v.containsKey(fid)) byGroup.computeIfAbsent(g, k -> new ArrayList<>()).add(fid);
      });
    }
    byGroup.values().forEach(any -> ps.removeIf(p -> any.stream().noneMatch(f -> hasFilter(p, f))));
    String[] range = r.s("price_filter").split("[-,]");
    if (range.length == 2) ps.removeIf(p -> d(p, "price") < num(range[0], 0) || d(p, "price") > num(range[1], 1e12));
    double rating = num(r.s("rating_filter", "rating"), 0);
    ps.removeIf(p -> d(p, "rating") < rating || (c != null && c.disliked.contains(str(p, "product_id"))));
    String sort = latest ? "p.date_added-DESC" : r.s("sort");
    Comparator<JsonObject> cmp = sort.startsWith("p.price") ? Comparator.comparingDouble(p -> d(p, "price"))
        : sort.startsWith("p.date_added") ? Comparator.comparing(p -> str(p, "date_added"))
        : sort.startsWith("rating") ? Comparator.comparingDouble(p -> d(p, "rating"))
        : sort.startsWith("popularity") ? Comparator.comparingInt(Catalog::popularity) : null;
    if (cmp != null) ps.sort(sort.endsWith("DESC") ? cmp.reversed() : cmp);
    return ps;
  }

  static int popularity(JsonObject p) {
    String id = str(p, "product_id");
    int n = 0;
    for (Customer c : S.customers.values()) n += (c.wishlist.contains(id) ? 1 : 0) + (c.liked.contains(id) ? 1 : 0);
    for (Order o : S.orders.values()) n += 2 * o.items.stream().filter(i -> str(i, "product_id").equals(id)).count();
    return n;
  }

  static Object search(Req r, boolean latest) {
    Customer c = S.authOpt(r);
    List<JsonObject> all = query(r, c, latest);
    int page = page(r);
    int total = all.size();
    int next = page * 10 < total ? page + 1 : 0;
    String random = r.s("random_string").isEmpty() ? hex(4) : r.s("random_string");
    JsonObject d = o("price_currency_symbol", "Rs.", "filter_facets", facets(all, "1".equals(r.s("category_facet"))), "popular_search", popular());
    if (latest) {
      return empty(total, ok(total == 0 ? "No new products yet." : "", "next_page", next,
          "result", o(d, "data", jsonList(slice(all, page), c), "random_string", random, "total", total)));
    }
    return empty(total, ok(total == 0 ? "No products match your search." : "", "page", page, "current_page", page, "next_page", next,
        "previous_page", page > 1 ? "" + (page - 1) : "", "total_page", Math.max(1, (total + 9) / 10), "total_products", total,
        "product_total", "" + total, "random_string", random, "phone_number", str(S.seed, "support_telephone"), "whatsapp_number", str(S.seed, "whatsapp_number"),
        "data", o(d, "products", jsonList(slice(all, page), c), "page_filters", r.s("filter"))));
  }

  /** The app reads a list without products as a failed search and shows its message instead. */
  static JsonObject empty(int total, JsonObject reply) {
    if (total == 0) {
      reply.addProperty("status", "0");
      reply.addProperty("status_text", "failure");
    }
    return reply;
  }

  static JsonArray popular() {
    JsonArray a = new JsonArray();
    S.searchCounts.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(6).forEach(e -> a.add(o("keyword", e.getKey())));
    return a;
  }

  static Object byIds(Req r) {
    List<JsonObject> ps = Arrays.stream(r.s("product_id", "product_ids").split("\\s*,\\s*")).map(S::product).filter(Objects::nonNull)
        .distinct().collect(Collectors.toList());
    return ok(ps.isEmpty() ? "No products found." : "", "data", jsonList(ps, S.authOpt(r)));
  }

  static JsonObject mustProduct(Req r) {
    JsonObject p = S.product(r.s("product_id"));
    if (p == null) throw new Fail("This product is not available.");
    return p;
  }

  static Object similar(Req r) {
    JsonObject p = mustProduct(r);
    List<JsonObject> ps = inCategory(str(p, "category_id"));
    ps.remove(p);
    ps.sort(Comparator.comparingDouble(x -> Math.abs(d(x, "price") - d(p, "price"))));
    int page = page(r);
    return ok(ps.isEmpty() ? "No similar products." : "", "page", page, "current_page", page, "next_page", page * 10 < ps.size() ? page + 1 : 0,
        "total_products", ps.size(), "product_total", "" + ps.size(),
        "data", o("products", jsonList(slice(ps, page), S.authOpt(r)), "price_currency_symbol", "Rs."));
  }

  /** GET ?keyword=&category_id= (type=trending for the trending list). No envelope. */
  static Object suggest(Req r) {
    String kw = r.q("keyword").trim().toLowerCase();
    JsonArray phrases = new JsonArray();
    Set<String> keywords = new LinkedHashSet<>();
    if (!kw.isEmpty() && !"trending".equals(r.q("type"))) {
      Map<String, Integer> perCat = new LinkedHashMap<>();
      for (JsonObject p : r.q("category_id").isEmpty() ? S.products.values() : inCategory(r.q("category_id"))) {
        String name = str(p, "name").toLowerCase();
        List<String> words = new ArrayList<>(Arrays.asList(name.split("\\s+")));
        p.getAsJsonObject("filters").entrySet().forEach(e -> words.add(e.getValue().getAsString().toLowerCase()));
        boolean hit = name.contains(kw);
        for (String w : words) {
          if (w.startsWith(kw)) hit = keywords.add(w) || true;
        }
        if (hit) {
          keywords.add(name);
          perCat.merge(str(p, "category_id"), 1, Integer::sum);
        }
      }
      perCat.forEach((id, n) -> phrases.add(o("phrase_type", 1, "phrase_id", "c" + id, "phrase", kw, "category_id", id,
          "category_name", categoryName(id))));
    }
    List<String> trending = S.searchCounts.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(5)
        .map(Map.Entry::getKey).collect(Collectors.toList());
    return o("category", phrases, "keywords", a(keywords.stream().limit(8).collect(Collectors.toList())),
        "search_history", new JsonArray(), "trending", a(trending));
  }

  static Object sortOptions(Req r) {
    JsonArray out = new JsonArray();
    for (JsonObject s : objs(S.arr("sort_options"))) out.add(o(s, "selected", out.size() == 0 ? "1" : "0"));
    return ok("", "data", out);
  }

  // ------------------------------------------------------------------ likes and wishlist

  /** "you may like": near what the customer liked, wished for or bought; "others": what other customers like. */
  static Object likes(Req r, String kind) {
    Customer c = S.auth(r);
    if (kind.equals("dislike")) {
      // the app sends the cards swiped left in one request, their ids joined by commas
      for (String id : r.s("product_id").split("\\s*,\\s*")) {
        if (S.product(id) == null) throw new Fail("This product is not available.");
        c.disliked.add(id);
        c.liked.remove(id);
      }
    }
    List<JsonObject> ps = new ArrayList<>(S.products.values());
    ps.removeIf(p -> c.disliked.contains(str(p, "product_id")) || c.wishlist.contains(str(p, "product_id")));
    Map<String, Integer> score = new HashMap<>();
    if (kind.equals("others")) {
      for (Customer x : S.customers.values()) {
        if (x != c) x.wishlist.forEach(id -> score.merge(id, 2, Integer::sum));
        if (x != c) x.liked.forEach(id -> score.merge(id, 1, Integer::sum));
      }
      for (Order x : S.orders.values()) if (!x.userId.equals(c.id)) x.items.forEach(i -> score.merge(str(i, "product_id"), 3, Integer::sum));
    } else {
      List<String> seen = new ArrayList<>(c.wishlist);
      seen.addAll(c.liked);
      c.cart.values().forEach(l -> seen.add(l.productId));
      S.orders.values().stream().filter(x -> x.userId.equals(c.id)).forEach(x -> x.items.forEach(i -> seen.add(str(i, "product_id"))));
      seen.stream().map(S::product).filter(Objects::nonNull).forEach(p -> score.put("c" + str(p, "category_id"), 1));
    }
    ps.sort(Comparator.comparingInt((JsonObject p) -> -score.getOrDefault(str(p, "product_id"), 0)
        - score.getOrDefault("c" + str(p, "category_id"), 0)).thenComparing(p -> -d(p, "rating")));
    List<JsonObject> top = ps.subList(0, Math.min(10, ps.size()));
    return ok(top.isEmpty() ? "You have seen all our products." : kind.equals("dislike") ? "We will show you less like this." : "",
        "success_code", top.isEmpty() ? "0" : "1", "result", jsonList(top, c));
  }

  static Object wishlist(Req r) {
    Customer c = S.auth(r);
    List<JsonObject> ps = c.wishlist.stream().map(S::product).filter(Objects::nonNull).collect(Collectors.toList());
    Collections.reverse(ps);
    return o("status", "1", "status_text", "success", "message", ps.isEmpty() ? "Your wishlist is empty." : "", "total_page", 1,
        "current_page", 1, "total_records", ps.size(), "previous_page", "", "next_page", "",
        "data", o("products", jsonList(ps, c), "total", ps.size()));
  }

  static Object addWish(Req r) {
    Customer c = S.auth(r);
    int added = 0;
    for (String id : r.s("product_id").split("\\s*,\\s*")) {
      if (S.product(id) == null) throw new Fail("This product is not available.");
      if (c.wishlist.add(id)) added++;
      c.liked.add(id);
      c.disliked.remove(id);
    }
    return ok(added == 0 ? "Already in your wishlist." : "Added to your wishlist.", "data", o("wishlist_count", c.wishlist.size()));
  }

  static Object removeWish(Req r) {
    Customer c = S.auth(r);
    for (String id : r.s("product_id").split("\\s*,\\s*")) {
      if (!c.wishlist.remove(id)) throw new Fail("This product is not in your wishlist.");
    }
    return ok("Removed from your wishlist.", "data", o("wishlist_count", c.wishlist.size()));
  }

  /** A question about a product becomes a help-desk ticket of the customer. */
  static Object ask(Req r) {
    Customer c = S.auth(r);
    JsonObject p = mustProduct(r);
    Sites.newTicket(c, "Question about " + str(p, "name") + " (" + str(p, "model") + ")", r.s("popup_question"), "1", null, r.host);
    return ok("Thank you. Our team will answer your question soon.");
  }
}
