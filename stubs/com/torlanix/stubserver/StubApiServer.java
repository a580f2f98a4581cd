// Stand-in for the shop's web APIs (the webapi, api2, ecoupon and cdn hosts under .example names,
// which cannot be reached here): a small HTTP server on the JDK's com.sun.net.httpserver, bound to
// 127.0.0.1 on a free port. It answers by path (the host is ignored; case and a trailing slash do
// not matter) each endpoint that an operation on a job's path calls, from an in-memory store seeded
// by stubs/com/torlanix/stubserver/seed.json (read from the working directory, the project root),
// and computes each answer from the store and the request: lists filtered, ordered and paged;
// cart, favourites, e-coupons, gifts, coupons, device tokens and referees changed and counted.
// start() sets the NetworkConnection setting (system property "datadroid.baseUrl") to this server.
package com.torlanix.stubserver;

import com.foxykeep.datadroid.network.NetworkConnection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StubApiServer implements HttpHandler {

    public static final String SEED_FILE = "stubs/com/torlanix/stubserver/seed.json";

    private static final String[] ECOUPON_FIELDS = {"Id", "Name", "TypeDef", "ImgUrl", "DiscountPrice", "CouponTotalCount", "HasNormalCoupon"};
    private static final String[] PROMOTION_FIELDS = {"Id", "PromotionString", "PromotionTargetType", "PromotionConditionType", "PromotionDisplayName"};
    private static final String[] INFO_FIELDS = {"id", "title", "subtitle", "published_date", "uuid", "gallery", "introduction", "cliplink", "shop", "theme"};

    private HttpServer server;
    private String baseUrl;
    private JsonObject store;

    /** Loads the seed, binds 127.0.0.1 on a free port, points NetworkConnection here and returns the base URL. */
    public synchronized String start() throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(SEED_FILE), "UTF-8");
        try {
            store = JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            in.close();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(NetworkConnection.BASE_URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    /** Stops the server and clears the setting if it still points here. */
    public synchronized void stop() {
        if (baseUrl != null && baseUrl.equals(System.getProperty(NetworkConnection.BASE_URL_PROPERTY))) {
            System.clearProperty(NetworkConnection.BASE_URL_PROPERTY);
        }
        server.stop(0);
        server = null;
        baseUrl = null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String body = read(exchange.getRequestBody());
            Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(parse(body));
            }
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.US).replaceAll("/+$", "");
            synchronized (this) {
                answer = answer(exchange.getRequestMethod(), path, p, body);
            }
            if (answer == null) {
                status = 404;
                answer = "No endpoint " + exchange.getRequestMethod() + " " + path;
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The answer's body, or null when no endpoint has this method and path. */
    private String answer(String method, String path, Map<String, String> p, String body) {
        String kind = null;
        String id = null;
        if (path.startsWith("/o2o/api/")) {
            // /o2o/api/{kind}/{action}/{id}; articles, albums and videos share the info endpoints.
            String[] s = path.substring(9).split("/");
            if (s.length != 3) {
                return null;
            }
            kind = s[0];
            id = s[2];
            path = "/o2o/api/" + (kind.matches("article|album|video") ? "info" : kind) + "/" + s[1];
        }
        switch (method + " " + path) {
            case "POST /webapi/appnotification/updatetoken": return updateToken(p);
            case "GET /webapi/shop/getshopintroduction": return shopIntroduction(p);
            case "GET /webapi/shop/getshopcategorylist": return categories(p);
            case "GET /webapi/layout/gethomelayoutlist": return homeLayout(p);
            case "GET /webapi/salepage/gethotsaleranking": return ranking(p);
            case "GET /webapi/salepage/getsalepagelistbyshopcategory": return salePageList(p, req(p, "cid"), null, 0);
            case "GET /webapi/salepage/getsalepagelistbykeyword": return salePageList(p, null, req(p, "keyword"), num(p, "shopId"));
            case "GET /webapi/salepage/getsalepagedata": return salePageData(p);
            case "GET /webapi/promotion/getpromotiondetail": return promotionDetail(p);
            case "POST /webapi/tracesalepagelist/insertitem": return addFavourite(p);
            case "POST /webapi/tracesalepagelist/deleteitem": return deleteFavourite(p);
            case "POST /webapi/tracesalepagelist/getcount": return String.valueOf(favourites(num(p, "shopId")).size());
            case "POST /webapi/shoppingcartv2/insertitem": return addToCart(p);
            case "POST /webapi/shoppingcartv2/updateitemqty": return updateQty(body);
            case "POST /webapi/shoppingcartv2/savecart": return saveCart(body);
            case "POST /webapi/shoppingcartv2/getshoppingcart": return cart(num(p, "shopId")).toString();
            case "POST /webapi/shoppingcartv2/getcount": return String.valueOf(cart(num(p, "shopId")).getAsJsonArray("SalePageList").size());
            case "GET /o2o/api/location/list": return stores(Integer.parseInt(id));
            case "POST /o2o/api/coupon/use": return useCoupon(id);
            case "GET /o2o/api/info/detail": return infoDetail(kind, id);
            case "GET /o2o/api/info/list": return infoList(kind, Integer.parseInt(id), p);
            case "POST /webapi/referee/setreferee": return setReferee(p);
            case "GET /webapi/ecoupon/getshopecouponlistwithoutcode":
                return obj("ReturnCode", "API0001", "ShopECouponList", shopECoupons(num(p, "shopId"), false)).toString();
            case "POST /webapi/ecoupon/getmemberecouponstatuslist": return statusList(p);
            case "GET /webapi/ecoupon/setmemberecouponbyecouponid": return take(req(p, "ECouponId"), "The e-coupon is yours");
            case "POST /webapi/ecoupon/getmemberfbreceiverdatacount":
                return obj("FBReceiverDataCount", received(p.get("ReceiverFBId"), num(p, "shopId")).size()).toString();
            case "GET /webapi/ecoupon/getmemberfbreceiverdata": return receivedGifts(p);
            case "POST /webapi/ecoupon/setmemberreceivercoupongift": return claimGift(p);
            case "GET /webapi/ecoupon/getecoupongiftmemberlist": return sentGifts(p);
            case "POST /webapi/ecoupon/setshakeecouponconfirm": return shakeConfirm(p);
            default: return null;
        }
    }

    // ----- devices, referee

    private String updateToken(Map<String, String> p) {
        JsonObject device = find("devices", "GUID", req(p, "GUID"));
        if (device == null) {
            return code("API0002", "Unknown device", null);
        }
        device.addProperty("token", req(p, "token"));
        return code("API0001", "Token saved", null);
    }

    private String setReferee(Map<String, String> p) {
        String name = p.get("refereeName");
        if (name == null || name.trim().isEmpty()) {
            return code("API0002", "Please enter the referee's name", null);
        }
        for (JsonObject r : objects("referees")) {
            if (r.get("GUID").getAsString().equals(req(p, "GUID")) && num(r, "ShopId") == num(p, "shopId")) {
                return code("API0003", "Your referee is already " + str(r, "Name"), null);
            }
        }
        arr("referees").add(obj("GUID", req(p, "GUID"), "ShopId", num(p, "shopId"), "Name", name.trim()));
        return code("API0001", "Referee " + name.trim() + " saved", null);
    }

    // ----- shop, categories, home layout

    private String shopIntroduction(Map<String, String> p) {
        JsonObject shop = find("shops", "ShopId", req(p, "shopid"));
        if (shop == null) {
            return "";
        }
        JsonArray promotions = new JsonArray();
        for (JsonObject pr : objects("promotions")) {
            if (num(pr, "ShopId") == num(shop, "ShopId")) {
                promotions.add(copy(pr, PROMOTION_FIELDS));
            }
        }
        return obj("ShopIntroduceEntity_2", obj("CategoryId", num(shop, "CategoryId"), "SpSignboardUrl", str(shop, "SpSignboardUrl"),
                "PromotionList", promotions, "ECouponList", shopECoupons(num(shop, "ShopId"), true).get(0).getAsJsonObject().get("ECouponList"))).toString();
    }

    private String categories(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject c : objects("categories")) {
            if (num(c, "ShopId") == num(p, "shopId")) {
                list.add(obj("CategoryId", num(c, "CategoryId"), "Name", str(c, "CategoryName")));
            }
        }
        return obj("List", list).toString();
    }

    private String homeLayout(Map<String, String> p) {
        JsonArray sections = new JsonArray();
        for (JsonObject s : objects("layouts")) {
            if (num(s, "ShopId") != num(p, "shopId")) {
                continue;
            }
            JsonArray data = s.getAsJsonArray("Data").deepCopy();
            for (JsonElement e : data) {
                // A sale page template shows the page's current title and price.
                JsonObject t = e.getAsJsonObject();
                JsonObject target = t.getAsJsonObject("TargetInfo_2");
                JsonObject sp = "SalePage".equals(str(target, "TargetType")) ? find("salePages", "Id", str(target, "TargetId")) : null;
                if (sp != null) {
                    t.addProperty("Title", str(sp, "Title"));
                    t.addProperty("Price", num(sp, "Price"));
                }
            }
            sections.add(obj("Code", str(s, "Code"), "Data", data));
        }
        return sections.toString();
    }

    // ----- sale pages, ranking, promotions

    private JsonObject salePageShort(JsonObject sp) {
        return obj("SalePageId", num(sp, "Id"), "Title", str(sp, "Title"), "Price", num(sp, "Price"), "PicUrl", str(sp, "PicUrl"),
                "IsFav", isFavourite(num(sp, "ShopId"), num(sp, "Id")));
    }

    private String salePageList(Map<String, String> p, String cid, String keyword, int shopId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject sp : objects("salePages")) {
            if ((cid == null || cid.equals(str(sp, "CategoryId"))) && (shopId == 0 || shopId == num(sp, "ShopId"))
                    && (keyword == null || str(sp, "Title").toLowerCase(Locale.US).contains(keyword.toLowerCase(Locale.US)))) {
                found.add(sp);
            }
        }
        // Curator, the only order the app asks for, is the shop's own order, as seeded.
        if (!"Curator".equals(req(p, "orderby"))) {
            throw new IllegalArgumentException("Unknown orderby " + p.get("orderby"));
        }
        JsonArray list = new JsonArray();
        int start = num(p, "startIndex");
        for (int i = start; i < Math.min(found.size(), start + num(p, "maxCount")); i++) {
            list.add(salePageShort(found.get(i)));
        }
        return obj("List", list).toString();
    }

    private String ranking(Map<String, String> p) {
        String period = req(p, "period").toLowerCase(Locale.US);
        if (!period.matches("daily|weekly")) {
            throw new IllegalArgumentException("Unknown period " + period);
        }
        final String sold = period.equals("daily") ? "SoldDaily" : "SoldWeekly";
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject sp : objects("salePages")) {
            if ((num(p, "shopId") == 0 || num(sp, "ShopId") == num(p, "shopId")) && num(sp, sold) > 0) {
                found.add(sp);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return num(b, sold) - num(a, sold);
            }
        });
        JsonArray data = new JsonArray();
        for (int i = 0; i < Math.min(found.size(), num(p, "count")); i++) {
            data.add(salePageShort(found.get(i)));
        }
        return obj("data", data).toString();
    }

    private String salePageData(Map<String, String> p) {
        JsonObject sp = find("salePages", "Id", req(p, "id"));
        if (sp == null) {
            return "";
        }
        JsonObject shop = find("shops", "ShopId", str(sp, "ShopId"));
        JsonArray images = new JsonArray();
        for (JsonElement url : sp.getAsJsonArray("ImageList")) {
            images.add(obj("PicUrl", url));
        }
        JsonArray promotions = new JsonArray();
        for (JsonElement id : sp.getAsJsonArray("PromotionIds")) {
            promotions.add(copy(find("promotions", "Id", id.getAsString()), PROMOTION_FIELDS));
        }
        JsonObject r = obj("Id", num(sp, "Id"), "Title", str(sp, "Title"), "Price", num(sp, "Price"), "ImageList", images,
                "Promotions", promotions, "ECoupons", shopECoupons(num(sp, "ShopId"), true));
        for (String f : new String[] {"PayTypeDefList", "PayTypeList", "ShippingTypeList", "InstallmentList"}) {
            r.add(f, shop.get(f));
        }
        return r.toString();
    }

    private String promotionDetail(Map<String, String> p) {
        JsonObject pr = find("promotions", "Id", req(p, "promotionId"));
        if (pr == null) {
            return "";
        }
        JsonArray groups = new JsonArray();
        for (JsonObject c : objects("categories")) {
            JsonArray pages = new JsonArray();
            for (JsonObject sp : objects("salePages")) {
                if (num(sp, "CategoryId") == num(c, "CategoryId") && sp.getAsJsonArray("PromotionIds").contains(pr.get("Id"))) {
                    pages.add(salePageShort(sp));
                }
            }
            if (pages.size() > 0) {
                groups.add(obj("CategoryId", num(c, "CategoryId"), "CategoryName", str(c, "CategoryName"), "listmode", str(c, "listmode"), "SalePageList", pages));
            }
        }
        return obj("PromotionDetail", copy(pr, "Id", "ShopId", "Title"), "ShopCategorySalePageList", groups).toString();
    }

    // ----- favourites

    private List<JsonObject> favourites(int shopId) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject f : objects("favourites")) {
            if (num(f, "ShopId") == shopId) {
                r.add(f);
            }
        }
        return r;
    }

    private boolean isFavourite(int shopId, int salePageId) {
        for (JsonObject f : favourites(shopId)) {
            if (num(f, "SalePageId") == salePageId) {
                return true;
            }
        }
        return false;
    }

    /** An empty body is success; any other body is failure. */
    private String addFavourite(Map<String, String> p) {
        JsonObject sp = find("salePages", "Id", req(p, "salePageId"));
        if (sp == null || num(sp, "ShopId") != num(p, "shopId")) {
            return code("API0004", "No such sale page", null);
        }
        if (!isFavourite(num(p, "shopId"), num(p, "salePageId"))) {
            arr("favourites").add(obj("ShopId", num(p, "shopId"), "SalePageId", num(p, "salePageId")));
        }
        return "";
    }

    private String deleteFavourite(Map<String, String> p) {
        for (JsonObject f : favourites(num(p, "shopId"))) {
            if (num(f, "SalePageId") == num(p, "salePageId")) {
                arr("favourites").remove(f);
            }
        }
        return "";
    }

    // ----- cart

    private JsonObject line(int shopId, int skuId) {
        for (JsonObject l : objects("cart")) {
            if (num(l, "ShopId") == shopId && num(l, "SaleProductSKUId") == skuId) {
                return l;
            }
        }
        return null;
    }

    private static JsonObject sku(JsonObject sp, int skuId) {
        for (JsonElement e : sp.getAsJsonArray("Skus")) {
            if (num(e.getAsJsonObject(), "Id") == skuId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String addToCart(Map<String, String> p) {
        int shopId = num(p, "shopId");
        JsonObject sp = find("salePages", "Id", req(p, "salePageId"));
        JsonObject sku = sp == null || num(sp, "ShopId") != shopId ? null : sku(sp, num(p, "saleProductSKUId"));
        if (sku == null) {
            return code("API0004", "No such product", null);
        }
        if (num(p, "qty") < 1) {
            return code("API0002", "The quantity must be at least 1", null);
        }
        if (num(sku, "Stock") == 0) {
            return code("API0002", "Sold out", null);
        }
        JsonObject line = line(shopId, num(sku, "Id"));
        int qty = (line == null ? 0 : num(line, "Qty")) + num(p, "qty");
        if (qty > num(sku, "Stock")) {
            return code("API0003", "Only " + num(sku, "Stock") + " left", null);
        }
        if (line == null) {
            arr("cart").add(obj("ShopId", shopId, "SalePageId", num(sp, "Id"), "SaleProductSKUId", num(sku, "Id"), "Qty", qty));
        } else {
            line.addProperty("Qty", qty);
        }
        return code("API0001", "Added to the cart", null);
    }

    /** Sets one line's quantity, kept between 0 and the stock. */
    private String updateQty(String body) {
        JsonObject v = JsonParser.parseString(body).getAsJsonObject();
        JsonObject line = line(num(v, "ShopId"), num(v, "SaleProductSKUId"));
        if (line != null) {
            JsonObject sku = sku(find("salePages", "Id", str(line, "SalePageId")), num(line, "SaleProductSKUId"));
            line.addProperty("Qty", Math.max(0, Math.min(num(v, "Qty"), num(sku, "Stock"))));
        }
        return cart(num(v, "ShopId")).toString();
    }

    /** Replaces the shop's cart by the lines sent (known products only). */
    private String saveCart(String body) {
        JsonObject data = JsonParser.parseString(body).getAsJsonObject();
        int shopId = num(data, "ShopId");
        List<JsonObject> lines = new ArrayList<JsonObject>();
        for (String list : new String[] {"SalePageList", "SoldoutSalePageList"}) {
            if (data.get(list) == null || !data.get(list).isJsonArray()) {
                continue;
            }
            for (JsonElement e : data.getAsJsonArray(list)) {
                JsonObject item = e.getAsJsonObject();
                JsonObject sp = find("salePages", "Id", str(item, "SalePageId"));
                JsonObject sku = sp == null || num(sp, "ShopId") != shopId ? null : sku(sp, num(item, "SaleProductSKUId"));
                if (sku != null) {
                    lines.add(obj("ShopId", shopId, "SalePageId", num(sp, "Id"), "SaleProductSKUId", num(sku, "Id"),
                            "Qty", Math.max(0, Math.min(num(item, "Qty"), num(sku, "Stock")))));
                }
            }
        }
        for (JsonObject l : objects("cart")) {
            if (num(l, "ShopId") == shopId) {
                arr("cart").remove(l);
            }
        }
        for (JsonObject l : lines) {
            arr("cart").add(l);
        }
        return cart(shopId).toString();
    }

    /** The shop's cart: lines in stock, then sold-out lines; promotion tags lit when the cart meets their total. */
    private JsonObject cart(int shopId) {
        Map<String, Integer> totals = new HashMap<String, Integer>();
        for (JsonObject l : objects("cart")) {
            JsonObject sp = find("salePages", "Id", str(l, "SalePageId"));
            if (num(l, "ShopId") == shopId && num(sku(sp, num(l, "SaleProductSKUId")), "Stock") > 0) {
                for (JsonElement id : sp.getAsJsonArray("PromotionIds")) {
                    Integer sum = totals.get(id.getAsString());
                    totals.put(id.getAsString(), (sum == null ? 0 : sum) + num(sp, "Price") * num(l, "Qty"));
                }
            }
        }
        JsonArray available = new JsonArray();
        JsonArray soldOut = new JsonArray();
        for (JsonObject l : objects("cart")) {
            if (num(l, "ShopId") != shopId) {
                continue;
            }
            JsonObject sp = find("salePages", "Id", str(l, "SalePageId"));
            JsonObject sku = sku(sp, num(l, "SaleProductSKUId"));
            JsonArray tags = new JsonArray();
            if (sp.has("StoreDelivery") && sp.get("StoreDelivery").getAsBoolean()) {
                tags.add(obj("TypeDef", "StoreDelivery", "TypeDefDesc", "Store pickup", "Color", "#2a9fd6", "IsMatchCondition", true));
            }
            for (JsonElement id : sp.getAsJsonArray("PromotionIds")) {
                JsonObject pr = find("promotions", "Id", id.getAsString());
                Integer sum = totals.get(id.getAsString());
                tags.add(obj("TypeDef", "Promotion", "TypeDefDesc", str(pr, "PromotionDisplayName"), "Color", "#ff5722",
                        "IsMatchCondition", sum != null && sum >= num(pr, "TotalPrice")));
            }
            (num(sku, "Stock") > 0 ? available : soldOut).add(obj("SalePageId", num(sp, "Id"), "SaleProductSKUId", num(sku, "Id"),
                    "PicUrl", str(sp, "PicUrl"), "Title", str(sp, "Title"), "SKUPropertyDisplay", str(sku, "Property"), "Price", num(sp, "Price"),
                    "TagsV2", tags, "Qty", num(l, "Qty"), "QtyLimit", num(sku, "Stock")));
        }
        return obj("ShopId", shopId, "SalePageList", available, "SoldoutSalePageList", soldOut);
    }

    // ----- stores, coupons, info modules

    /** The shop's stores in the seeded order; with the shop's storeSort false the app orders them by distance. */
    private String stores(int shopId) {
        JsonArray feed = new JsonArray();
        for (JsonObject s : objects("stores")) {
            if (num(s, "ShopId") == shopId) {
                feed.add(copy(s, "content", "location"));
            }
        }
        JsonObject shop = find("shops", "ShopId", String.valueOf(shopId));
        return obj("feed", feed, "storeSort", shop != null && shop.get("storeSort").getAsBoolean()).toString();
    }

    private String useCoupon(String id) {
        JsonObject coupon = find("coupons", "Id", id);
        if (coupon == null) {
            return code("API0004", "No such coupon", null);
        }
        if (coupon.get("Used").getAsBoolean()) {
            return code("API0002", "This coupon has already been used", null);
        }
        coupon.addProperty("Used", true);
        return code("API0001", "Coupon used", null);
    }

    private JsonObject infoItem(JsonObject item) {
        JsonObject r = copy(item, INFO_FIELDS);
        JsonArray elements = new JsonArray();
        for (JsonElement id : item.getAsJsonArray("SalePageIds")) {
            JsonObject sp = find("salePages", "Id", id.getAsString());
            elements.add(obj("SalePageId", num(sp, "Id"), "Title", str(sp, "Title"), "PicUrl", str(sp, "PicUrl"), "Price", num(sp, "Price")));
        }
        r.add("items", elements);
        return r;
    }

    /** An empty body for an unknown or expired item. */
    private String infoDetail(String kind, String id) {
        for (JsonObject item : objects("infoItems")) {
            if (kind.equals(str(item, "type")) && id.equals(str(item, "id")) && !item.get("expired").getAsBoolean()) {
                return infoItem(item).toString();
            }
        }
        return "";
    }

    /** The shop's live items of one kind, newest first, paged. */
    private String infoList(String kind, int shopId, Map<String, String> p) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject item : objects("infoItems")) {
            if (kind.equals(str(item, "type")) && num(item.getAsJsonObject("shop"), "id") == shopId && !item.get("expired").getAsBoolean()) {
                found.add(item);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "published_date").compareTo(str(a, "published_date"));
            }
        });
        JsonArray feed = new JsonArray();
        int start = num(p, "infoModuleStartIndex");
        for (int i = start; i < Math.min(found.size(), start + num(p, "infoModuleMaxCount")); i++) {
            feed.add(infoItem(found.get(i)));
        }
        return obj("feed", feed).toString();
    }

    // ----- e-coupons and gifts

    /**
     * [{ShopId, ECouponList}]: the shop's e-coupons taken without a code, and those keyed in that the
     * member holds (only those still left when asked).
     */
    private JsonArray shopECoupons(int shopId, boolean leftOnly) {
        JsonObject shop = find("shops", "ShopId", String.valueOf(shopId));
        JsonArray list = new JsonArray();
        for (JsonObject c : objects("ecoupons")) {
            boolean listed = !c.has("Code") || find("memberECoupons", "ECouponId", str(c, "Id")) != null;
            if (num(c, "ShopId") == shopId && listed && (!leftOnly || num(c, "CouponTotalCount") > 0)) {
                JsonObject detail = copy(c, ECOUPON_FIELDS);
                detail.addProperty("ShopName", shop == null ? null : str(shop, "ShopName"));
                list.add(detail);
            }
        }
        JsonArray r = new JsonArray();
        r.add(obj("ShopId", shopId, "ECouponList", list));
        return r;
    }

    /** The member's e-coupons among the ids asked for, with their statuses. */
    private String statusList(Map<String, String> p) {
        List<String> ids = Arrays.asList(req(p, "eCouponIdListString").split(","));
        JsonArray list = new JsonArray();
        for (JsonObject m : objects("memberECoupons")) {
            if (ids.contains(str(m, "ECouponId"))) {
                JsonObject c = find("ecoupons", "Id", str(m, "ECouponId"));
                list.add(obj("Id", num(m, "Id"), "ECouponId", num(m, "ECouponId"), "TypeDef", str(c, "TypeDef"),
                        "DiscountPrice", num(c, "DiscountPrice"), "StatusDef", str(m, "StatusDef")));
            }
        }
        return obj("MemberECouponStatusList", list).toString();
    }

    private int addToWallet(int eCouponId) {
        int id = 1;
        for (JsonObject m : objects("memberECoupons")) {
            id = Math.max(id, num(m, "Id") + 1);
        }
        arr("memberECoupons").add(obj("Id", id, "ECouponId", eCouponId, "StatusDef", "Unused"));
        return id;
    }

    /** Gives the member one of the e-coupon, if any is left and the member has none yet. */
    private String take(String eCouponId, String message) {
        JsonObject c = find("ecoupons", "Id", eCouponId);
        if (c == null) {
            return code("API0004", "No such e-coupon", null);
        }
        if (find("memberECoupons", "ECouponId", eCouponId) != null) {
            return code("API0003", "You already have this e-coupon", null);
        }
        if (num(c, "CouponTotalCount") <= 0) {
            return code("API0002", "None of this e-coupon is left", null);
        }
        c.addProperty("CouponTotalCount", num(c, "CouponTotalCount") - 1);
        return code("API0001", message, String.valueOf(addToWallet(num(c, "Id"))));
    }

    private String shakeConfirm(Map<String, String> p) {
        int friends = 0;
        for (String id : req(p, "SlaveIdListString").split(",")) {
            friends += id.trim().isEmpty() ? 0 : 1;
        }
        if (friends == 0) {
            return code("API0002", "Nobody shook with you", null);
        }
        return take(req(p, "ECouponId"), "Shake confirmed with " + friends + (friends == 1 ? " friend" : " friends"));
    }

    /** Gifts sent to this receiver in the shop and not claimed yet. */
    private List<JsonObject> received(String receiverFbId, int shopId) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject g : objects("fbGifts")) {
            if (str(g, "ReceiverFBId").equals(receiverFbId) && num(g, "ShopId") == shopId && !g.get("Claimed").getAsBoolean()) {
                r.add(g);
            }
        }
        return r;
    }

    private String receivedGifts(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject g : received(req(p, "ReceiverFBId"), num(p, "shopId"))) {
            list.add(copy(g, "Id", "ECouponId", "ShopId", "SenderFBId", "ReceiverFBId"));
        }
        return obj("FBReceiverData", list).toString();
    }

    private String claimGift(Map<String, String> p) {
        JsonObject g = find("fbGifts", "Id", req(p, "Id"));
        if (g == null || !str(g, "ECouponId").equals(p.get("ECouponId")) || !str(g, "SenderFBId").equals(p.get("SenderFBId"))
                || !str(g, "ReceiverFBId").equals(p.get("ReceiverFBId"))) {
            return code("API0004", "No such gift", null);
        }
        if (g.get("Claimed").getAsBoolean()) {
            return code("API0003", "This gift has already been claimed", null);
        }
        g.addProperty("Claimed", true);
        return code("API0001", "Gift claimed", String.valueOf(addToWallet(num(g, "ECouponId"))));
    }

    private String sentGifts(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonObject g : objects("fbGifts")) {
            if (str(g, "SenderFBId").equals(req(p, "FBId")) && num(g, "ShopId") == num(p, "shopId")) {
                list.add(obj("ECouponId", num(g, "ECouponId"), "SenderFBId", str(g, "SenderFBId"), "ReceiverFBId", str(g, "ReceiverFBId"),
                        "ReceiverName", str(g, "ReceiverName")));
            }
        }
        return obj("ECouponGiftMemberList_2", obj("ECouponMemberGiftList_2", list)).toString();
    }

    // ----- helpers

    private JsonArray arr(String name) {
        return store.getAsJsonArray(name);
    }

    private List<JsonObject> objects(String name) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonElement e : arr(name)) {
            r.add(e.getAsJsonObject());
        }
        return r;
    }

    private JsonObject find(String list, String field, String value) {
        for (JsonObject o : objects(list)) {
            if (value != null && value.trim().equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** A required integer parameter; a missing or malformed one fails the request. */
    private static int num(Map<String, String> p, String key) {
        return Integer.parseInt(req(p, key).trim());
    }

    private static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null) {
            throw new IllegalArgumentException("Missing parameter " + key);
        }
        return v;
    }

    private static JsonObject copy(JsonObject o, String... fields) {
        JsonObject r = new JsonObject();
        for (String f : fields) {
            if (o.has(f)) {
                r.add(f, o.get(f).deepCopy());
            }
        }
        return r;
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            r.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v == null ? null : new JsonPrimitive(v.toString()));
        }
        return r;
    }

    private static String code(String returnCode, String message, String data) {
        return obj("ReturnCode", returnCode, "Message", message, "Data", data).toString();
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> r = new HashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (pair.length() > 0) {
                    r.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return r;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
