/*
 * STAND-IN for the app's own backend: the wholesale-ordering server that the Retrofit interfaces in
 * app/network/api/*.kt (UserApi, HomeApi, ClassifyApi, ProductApi, CartApi, OrderListApi,
 * OrderDetailApi, FollowApi, FileApi) talk to. That server can't be had here, so this small HTTP
 * server does the same work on in-memory state seeded from seed.json beside it: log in checks the
 * stored password hash and hands out a token, the catalog is filtered, sorted and paged, cart lines,
 * follows, addresses and logistics companies change, orders are made from the cart and change
 * status. It also serves what the app fetches by absolute URL: the update manifest
 * (/release/android.json, raw JSON), the APK it names, product videos, placeholder images and the
 * H5 pages. It is not the real backend and knows nothing of Alipay: /api/v1/aliPay/paying only
 * builds an order-info string; an order becomes paid only through a test's own call to markPaid(...).
 *
 * Rules: every reply is {code, message, data, success}; the session token comes in the request
 * header "token" (code 666 when missing or unknown); business errors are code 400 with a message.
 * Plain JDK 17 (com.sun.net.httpserver) and Gson only. Start alone: java backend.StandInBackend [port]
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInBackend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String API = "/api/v1/";

    /** All server state (the parsed seed.json plus what requests changed). Lock on this server to edit it. */
    public final JsonObject state;
    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final byte[] apk = bytes(128 * 1024, "PK\u0003\u0004");
    private final byte[] video = bytes(64 * 1024, "\u0000\u0000\u0000\u0018ftypmp42");

    private StandInBackend(int port) throws IOException {
        try (InputStream in = StandInBackend.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new FileNotFoundException("seed.json not on the classpath beside backend.StandInBackend");
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (!state.has("sessions")) state.add("sessions", new JsonObject());
        if (!state.has("seq")) state.addProperty("seq", 1000);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stand-in-backend"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StandInBackend start(int port) {
        try { return new StandInBackend(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        StandInBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(b.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if (path.startsWith("/img/")) { send(ex, 200, "image/png", image(path)); return; }
            if (path.startsWith("/video/")) { send(ex, 200, "video/mp4", video); return; }
            if (path.startsWith("/download/")) { send(ex, 200, "application/vnd.android.package-archive", apk); return; }
            JsonObject p = params(ex);
            if (path.equals("/release/android.json")) { sendJson(ex, manifest()); return; }
            int api = path.indexOf(API);
            if (api < 0 && method.equals("GET")) {
                JsonElement title = state.getAsJsonObject("pages").get(path.substring(1));
                if (title == null) { send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8)); return; }
                String t = title.getAsString();
                send(ex, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><h1>" + t + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String route = api < 0 ? "coupons" : path.substring(api + API.length());
            JsonObject reply;
            synchronized (this) { reply = api(route, p, ex.getRequestHeaders().getFirst("token")); }
            sendJson(ex, reply);
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, env(500, "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
        else form(body, p);
        return p;
    }

    private static void form(String q, JsonObject p) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.addProperty(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : b.length == 0 ? -1 : b.length);
        if (!head && b.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(b); }
    }

    private byte[] image(String path) {
        return images.computeIfAbsent(path, k -> {
            int h = k.hashCode(), rgb = 0x808080 | (h & 0x7f7f7f);
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? rgb : 0xffffff);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
            return out.toByteArray();
        });
    }

    private static byte[] bytes(int n, String head) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 31 + 7);
        byte[] h = head.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(h, 0, b, 0, h.length);
        return b;
    }

    private synchronized JsonObject manifest() {
        JsonObject u = state.getAsJsonObject("update");
        return o("apkSize", apk.length, "force", u.get("force").getAsBoolean(), "apkURL", url(s(u, "apkURL")),
                "updataInfo", s(u, "updataInfo"), "updataTitle", s(u, "updataTitle"), "version", s(u, "version"),
                "versionCode", i(u, "versionCode", 0));
    }

    // ------------------------------------------------------------------ routes

    private JsonObject api(String r, JsonObject p, String token) {
        if (r.equals("login/login")) return login(p);
        JsonElement acc = token == null ? null : state.getAsJsonObject("sessions").get(token);
        JsonObject u = acc == null ? null : user(acc.getAsString());
        if (u == null) return env(666, "登录已失效，请重新登录", null);
        expireOrders();
        switch (r) {
            case "login/logout": state.getAsJsonObject("sessions").remove(token); return ok("退出登录成功", null);
            // home
            case "index/selectGoodsType": {
                JsonArray a = new JsonArray();
                for (JsonElement id : state.getAsJsonArray("tabs")) a.add(o("searchName", dictName("type", id.getAsString()), "typeId", id.getAsString()));
                return ok("", a);
            }
            case "index/SelectGoods": {
                String type = p.has("typeId") ? dictName("type", s(p, "typeId")) : null;
                JsonArray a = new JsonArray();
                for (JsonObject pr : products()) if (i(pr, "status", 0) == 1 && (type == null || s(pr, "type").equals(type))) a.add(homeItem(pr));
                return ok("", a);
            }
            case "index/selectBrand": {
                JsonArray a = new JsonArray();
                for (JsonObject b : list("brands")) if (b.get("hot").getAsBoolean()) a.add(o("brandId", s(b, "brandId"), "brandLogo", url(s(b, "brandLogo")), "brandName", s(b, "brandName")));
                return ok("", a);
            }
            case "index/topBanner": {
                JsonArray a = new JsonArray();
                for (JsonObject b : list("banners")) a.add(banner(b, "topBanner"));
                return ok("", a);
            }
            case "index/skeleton": {
                JsonArray a = new JsonArray();
                for (JsonObject b : list("ad")) a.add(banner(b, "skeleton"));
                return ok("", o("mainBanner", a));
            }
            // catalog
            case "search/searchParams": {
                JsonObject d = new JsonObject();
                for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("dicts").entrySet()) {
                    JsonArray a = new JsonArray();
                    for (JsonElement x : e.getValue().getAsJsonArray()) {
                        JsonObject f = x.getAsJsonObject();
                        a.add(o("id", s(f, "id"), "name", s(f, "name"), "extend", url(s(f, "extend"))));
                    }
                    d.add(e.getKey(), a);
                }
                List<JsonObject> bs = new ArrayList<>(list("brands"));
                bs.sort(Comparator.comparing(b -> s(b, "firstLetter")));
                JsonArray a = new JsonArray();
                for (JsonObject b : bs) a.add(o("brandId", s(b, "brandId"), "brandName", s(b, "brandName"), "brandLogo", url(s(b, "brandLogo")),
                        "firstLetter", s(b, "firstLetter"), "brandCode", s(b, "brandId"), "brandStatus", 1, "brandIsOperManage", 0, "introduction", s(b, "introduction")));
                d.add("brand", a);
                return ok("", d);
            }
            case "search/search": return ok("", search(p));
            case "product/detail": {
                JsonObject pr = product(s(p, "productId"));
                return pr == null ? err("商品不存在") : ok("", detail(pr, u));
            }
            case "brand/brandInfo": {
                JsonObject b = brand(s(p, "brandId"));
                if (b == null) return err("品牌不存在");
                return ok("", o("brandId", s(b, "brandId"), "brandName", s(b, "brandName"), "brandLogo", url(s(b, "brandLogo")),
                        "collection", has(u.getAsJsonArray("favBrands"), s(b, "brandId")), "favoritesCount", fans(b), "introduction", s(b, "introduction")));
            }
            // follows
            case "brand/collectBrand": {
                JsonObject b = brand(s(p, "brandId"));
                if (b == null) return err("品牌不存在");
                JsonArray f = u.getAsJsonArray("favBrands");
                boolean on = !has(f, s(b, "brandId"));
                if (on) f.add(s(b, "brandId")); else f.remove(new JsonPrimitive(s(b, "brandId")));
                return ok(on ? "收藏成功" : "取消收藏成功", on);
            }
            case "product/collectStatus": {
                JsonObject pr = productOrGoodsOwner(s(p, "productId"));
                if (pr == null) return err("商品不存在");
                boolean on = favIndex(u, s(pr, "productId")) < 0;
                if (on) follow(u, pr); else u.getAsJsonArray("favProducts").remove(favIndex(u, s(pr, "productId")));
                return ok(on ? "收藏成功!" : "取消收藏成功!", on);
            }
            case "product/cartCollectProduct": {
                List<String> ids = ids(s(p, "productIds"));
                if (ids.isEmpty()) return err("请选择商品");
                for (String id : ids) {
                    JsonObject pr = productOrGoodsOwner(id);
                    if (pr == null) return err("商品不存在: " + id);
                    if (favIndex(u, s(pr, "productId")) < 0) follow(u, pr);
                }
                JsonArray cart = u.getAsJsonArray("cart");
                for (int n = cart.size() - 1; n >= 0; n--) {
                    String g = s(cart.get(n).getAsJsonObject(), "goodsId");
                    if (ids.contains(g) || ids.contains(s(goodsOwner(g), "productId"))) cart.remove(n);
                }
                return ok("移入关注成功", null);
            }
            case "brand/brandFavoriteList": {
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement id : u.getAsJsonArray("favBrands")) { JsonObject b = brand(id.getAsString()); if (b != null) all.add(brandBean(b)); }
                Collections.reverse(all);
                return ok("", page(all, i(p, "pageNum", 1), i(p, "pageSize", 10)));
            }
            case "product/favoritesList": {
                List<JsonElement> all = new ArrayList<>();
                for (JsonElement e : u.getAsJsonArray("favProducts")) {
                    JsonObject f = e.getAsJsonObject(), pr = product(s(f, "productId"));
                    if (pr != null) all.add(o("addDate", s(f, "addDate"), "edsProduct", eds(pr, null), "favoritesId", s(f, "favoritesId"),
                            "isEffective", i(pr, "status", 0), "productId", s(pr, "productId"), "userId", s(u, "userId")));
                }
                Collections.reverse(all);
                return ok("", page(all, i(p, "pageNum", 1), i(p, "pageSize", 10)));
            }
            // cart
            case "cart/carCount": return ok("", u.getAsJsonArray("cart").size());
            case "cart/add": return cartAdd(u, p);
            case "cart/list": {
                List<JsonObject> lines = new ArrayList<>();
                for (JsonElement e : u.getAsJsonArray("cart")) lines.add(e.getAsJsonObject());
                Collections.reverse(lines);
                return ok("", groups(u, lines));
            }
            case "cart/modifyCount": {
                JsonObject line = cartLine(u, s(p, "cartId"));
                if (line == null) return err("购物车商品不存在");
                int q = i(p, "productQty", 0), stock = i(goods(s(line, "goodsId")), "stock", 0);
                if (q < 1) return err("数量不能小于1");
                if (q > stock) return err("库存不足");
                line.addProperty("qty", q);
                return ok("修改成功", null);
            }
            case "cart/deleteCart": case "cart/deleteCarts": {
                List<String> ids = ids(p.has("cartIds") ? s(p, "cartIds") : s(p, "cartId"));
                if (ids.isEmpty()) return err("请选择商品");
                JsonArray cart = u.getAsJsonArray("cart");
                int removed = 0;
                for (int n = cart.size() - 1; n >= 0; n--) if (ids.contains(s(cart.get(n).getAsJsonObject(), "cartId"))) { cart.remove(n); removed++; }
                return removed == 0 ? err("购物车商品不存在") : ok("删除成功", null);
            }
            case "cart/settleAccount": {
                List<String> ids = ids(s(p, "cartIds"));
                if (ids.isEmpty()) return err("请选择要结算的商品");
                List<JsonObject> lines = new ArrayList<>();
                for (String id : ids) {
                    JsonObject line = cartLine(u, id);
                    String bad = line == null ? "购物车商品不存在" : lineProblem(line, i(line, "qty", 1));
                    if (bad != null) return err(bad);
                    lines.add(line);
                }
                return ok("", o("dsCarts", groups(u, lines)));
            }
            // orders
            case "order/addOrder": return addOrder(u, p);
            case "aliPay/paying": {
                List<String> ids = ids(s(p, "orderIds"));
                if (ids.isEmpty()) return err("请选择订单");
                BigDecimal total = BigDecimal.ZERO;
                List<JsonObject> os = new ArrayList<>();
                for (String id : ids) {
                    JsonObject od = order(u, id);
                    if (od == null) return err("订单不存在");
                    if (i(od, "status", 0) != 0 || i(od, "settleStatus", 0) != 0) return err("订单状态已变更，无法支付");
                    total = total.add(m(od, "totalFee"));
                    os.add(od);
                }
                String payNo = "PAY" + next();
                for (JsonObject od : os) od.addProperty("_payNo", payNo);
                String amount = total.setScale(2, RoundingMode.HALF_UP).toPlainString();
                String biz = GSON.toJson(o("out_trade_no", payNo, "total_amount", amount, "subject", "进货单" + String.join(",", ids), "product_code", "QUICK_MSECURITY_PAY"));
                String info = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&format=json&method=alipay.trade.app.pay"
                        + "&notify_url=" + enc(baseUrl() + "api/v1/aliPay/notify") + "&sign_type=RSA2&timestamp=" + enc(fmt(now())) + "&version=1.0&sign=stand-in";
                JsonObject d = o("payUrl", info, "outTradeNo", payNo, "totalAmount", amount);
                return ok("获取支付信息成功", d);
            }
            case "order/orderList": {
                int st = i(p, "status", 99);
                String input = s(p, "input");
                List<JsonElement> mine = new ArrayList<>();
                for (JsonObject od : list("orders")) {
                    if (!s(od, "_user").equals(s(u, "userAccount")) || !tabMatches(st, od)) continue;
                    if (!input.isEmpty() && !GSON.toJson(od).contains(input)) continue;
                    mine.add(out(od));
                }
                Collections.reverse(mine);
                JsonObject pg = page(mine, i(p, "pageNum", 1), i(state, "orderPageSize", 10));
                return ok("", pg.get("list"));
            }
            case "order/orderDetail": {
                JsonObject od = order(u, s(p, "orderId"));
                if (od == null) return err("订单不存在");
                JsonObject e = out(od);
                long t = now();
                return ok("", o("dsOrderDetails", e.get("dsOrderDetails"), "eds2Order", e, "SystemTime", t, "systemTime", t));
            }
            case "order/confirmReceipt": {
                JsonObject od = order(u, s(p, "orderId"));
                if (od == null) return err("订单不存在");
                int st = i(od, "status", 0), settle = i(od, "settleStatus", 0);
                if (st == 0 && settle == 0) { close(od); return ok("订单已取消", o("status", 200, "message", "订单已取消")); }
                if (st == 2) { stamp(od, "completionDate"); od.addProperty("status", 3); return ok("确认收货成功", o("status", 200, "message", "确认收货成功")); }
                return ok("当前订单状态不能进行此操作", o("status", 400, "message", "当前订单状态不能进行此操作"));
            }
            // addresses and logistics companies
            case "address/list": return ok("", entries(u, "addresses"));
            case "address/addAddress": case "address/modifyAddress": return saveEntry(u, p, "addresses", "addressId", "A", r.endsWith("addAddress"));
            case "address/deleteAddress": return deleteEntry(u, "addresses", "addressId", s(p, "addressId"));
            case "address/designDefault": return defaultEntry(u, "addresses", "addressId", s(p, "addressId"));
            case "logistics/list": return ok("", entries(u, "logistics"));
            case "logistics/addLogistics": case "logistics/updateLogistics": return saveEntry(u, p, "logistics", "logisticsId", "L", r.endsWith("addLogistics"));
            case "logistics/deleteLogistics": return deleteEntry(u, "logistics", "logisticsId", s(p, "logisticsId"));
            case "logistics/setDefaultLogistics": return defaultEntry(u, "logistics", "logisticsId", s(p, "logisticsId"));
            case "coupons": {
                int type = i(p, "type", 0);
                List<JsonElement> cs = new ArrayList<>();
                for (JsonObject c : list("coupons")) {
                    if (i(c, "type", 0) != type) continue;
                    JsonObject b = brand(s(c, "brandId"));
                    cs.add(o("id", s(c, "id"), "brandId", s(c, "brandId"), "discount", s(c, "discount"), "logo", b == null ? "" : url(s(b, "brandLogo")),
                            "desc", s(c, "desc"), "dateDesc", s(c, "dateDesc"), "type", type, "status", type, "took", true));
                }
                JsonObject pg = page(cs, i(p, "pageNum", 1), i(p, "pageSize", 40));
                return ok("", o("code", 200, "message", "", "data", pg.get("list")));
            }
            default: return env(404, "接口不存在: " + r, null);
        }
    }

    private JsonObject login(JsonObject p) {
        JsonObject u = user(s(p, "userAccount"));
        if (u == null) return err("账号不存在");
        if (!s(u, "userPwd").equalsIgnoreCase(s(p, "userPwd"))) return err("密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        state.getAsJsonObject("sessions").addProperty(token, s(u, "userAccount"));
        return ok("登录成功", o("addDate", "2024-01-01 00:00:00", "alipayAccount", "", "autoShelves", 0, "contacts", s(u, "userName"), "enableAgent", 0,
                "idCard", "", "industry", "", "lft", 0, "licenseName", "", "licenseNo", "", "licensePath", "", "mainCommodities", "", "mallXcxAuthCount", 0,
                "padAuthCode", "", "padAuthCount", 0, "parentId", s(u, "parentId"), "profitRatio", 0, "redisKey", "", "remark", "", "rgt", 0,
                "token", token, "userAccount", s(u, "userAccount"), "userAddress", "", "userCode", s(u, "userId"), "userId", s(u, "userId"),
                "userName", s(u, "userName"), "userPhone", s(u, "userPhone"), "userPwd", "", "userState", 1,
                "userType", i(u, "userType", 1), "vipUser", i(u, "vipUser", 0)));
    }

    // ------------------------------------------------------------------ catalog

    private JsonObject search(JsonObject p) {
        String q = s(p, "search").toLowerCase(Locale.ROOT);
        String[][] filters = {{"typeName", "type"}, {"productStyle", "style"}, {"productSpace", "space"}, {"productMade", "made"},
                {"productColor", "color"}, {"productLabel", "label"}, {"brandId", "brandId"}};
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject pr : products()) {
            if (i(pr, "status", 0) != 1) continue;
            boolean match = true;
            for (String[] f : filters) if (!s(p, f[0]).isEmpty() && !ids(s(pr, f[1])).contains(s(p, f[0]))) match = false;
            if (!q.isEmpty()) {
                JsonObject b = brand(s(pr, "brandId"));
                String text = String.join(" ", s(pr, "productName"), s(pr, "productNum"), b == null ? "" : s(b, "brandName"), s(pr, "type"),
                        s(pr, "style"), s(pr, "space"), s(pr, "made"), s(pr, "color"), s(pr, "label")).toLowerCase(Locale.ROOT);
                if (!text.contains(q)) match = false;
            }
            if (!s(p, "typeId").isEmpty() && !typeId(s(pr, "type")).equals(s(p, "typeId"))) match = false;
            if (!s(p, "rangePrice").isEmpty() && !inRange(s(p, "rangePrice"), price(pr, "price"))) match = false;
            if (match) hits.add(pr);
        }
        Comparator<JsonObject> c = null;
        String dir = "";
        if (!(dir = s(p, "sellOrder")).isEmpty()) c = Comparator.comparingInt(pr -> i(pr, "sales", 0));
        else if (!(dir = s(p, "productPriceOrder")).isEmpty()) c = Comparator.comparing(pr -> price(pr, "price"));
        else if (!(dir = s(p, "productShelfTimeOrder")).isEmpty()) c = Comparator.comparing(pr -> s(pr, "shelfTime"));
        if (c != null) hits.sort(dir.equalsIgnoreCase("DESC") ? c.reversed() : c);
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject pr : hits) items.add(searchItem(pr));
        return page(items, i(p, "pageNumber", 1), i(p, "pageSize", i(state, "searchPageSize", 10)));
    }

    /** "0-1000", "3000以上" (and above), "500以下" (below): bounds read from the price option's name. */
    private static boolean inRange(String name, BigDecimal v) {
        List<BigDecimal> n = new ArrayList<>();
        for (String t : name.split("[^0-9.]+")) if (!t.isEmpty()) n.add(new BigDecimal(t));
        if (n.isEmpty()) return true;
        if (n.size() >= 2) return v.compareTo(n.get(0)) >= 0 && v.compareTo(n.get(1)) < 0;
        return name.contains("下") ? v.compareTo(n.get(0)) < 0 : v.compareTo(n.get(0)) >= 0;
    }

    private JsonObject page(List<JsonElement> all, int pageNum, int size) {
        size = Math.max(1, size);
        pageNum = Math.max(1, pageNum);
        int total = all.size(), pages = (total + size - 1) / size, from = Math.min(total, (pageNum - 1) * size), to = Math.min(total, from + size);
        JsonArray l = new JsonArray(), nums = new JsonArray();
        for (JsonElement e : all.subList(from, to)) l.add(e);
        for (int n = 1; n <= pages; n++) nums.add(n);
        return o("total", total, "pageNum", pageNum, "pageSize", size, "size", to - from, "startRow", to > from ? from + 1 : 0, "endRow", to,
                "pages", pages, "prePage", pageNum > 1 ? pageNum - 1 : 0, "nextPage", pageNum < pages ? pageNum + 1 : 0,
                "isFirstPage", pageNum == 1, "isLastPage", pageNum >= pages, "hasPreviousPage", pageNum > 1, "hasNextPage", pageNum < pages,
                "navigatePages", 8, "navigateFirstPage", pages > 0 ? 1 : 0, "navigateLastPage", pages, "navigatepageNums", nums, "list", l);
    }

    private JsonObject homeItem(JsonObject pr) {
        return o("actPrice", price(pr, "actPrice"), "actStatus", i(pr, "actStatus", 0), "isMore", false, "isVip", i(pr, "isVip", 0),
                "showActIcon", i(pr, "showActIcon", 0), "dealerPurchasePrice", price(pr, "dPrice").toPlainString(), "img", url(first(pr, "pics")),
                "productId", s(pr, "productId"), "productName", s(pr, "productName"), "productPrice", price(pr, "price").toPlainString(),
                "vipIco", i(pr, "isVip", 0) == 1 ? url(s(pr, "actIconImg")) : "", "actIconImg", url(s(pr, "actIconImg")));
    }

    private JsonObject searchItem(JsonObject pr) {
        JsonObject b = brand(s(pr, "brandId"));
        JsonArray size = pr.getAsJsonArray("size");
        return o("productId", s(pr, "productId"), "productNum", s(pr, "productNum"), "brandName", b == null ? "" : s(b, "brandName"),
                "productName", s(pr, "productName"), "productColor", s(pr, "color"), "productStyle", s(pr, "style"), "productMade", s(pr, "made"),
                "productLabel", s(pr, "label"), "furnitureLabel", s(pr, "type"), "hasVideo", pr.has("video") ? 1 : 0,
                "showActIcon", i(pr, "showActIcon", 0), "actIconImg", url(s(pr, "actIconImg")), "productSpace", s(pr, "space"),
                "deliveryDate", s(pr, "deliveryDate"), "factoryStock", 0, "productPrice", price(pr, "price").toPlainString(),
                "productDealerPurchasePrice", price(pr, "dPrice").toPlainString(), "dealerPurchasePrice", price(pr, "dPrice"), "isPackage", 0,
                "stock", stock(pr), "actDealerPrice", price(pr, "actPrice"), "actKillDealerPrice", 0, "actKillMallSalePrice", 0, "actMallSalePrice", 0,
                "actPrice", price(pr, "actPrice"), "actStatus", i(pr, "actStatus", 0), "eGoodsChildStatus", 1, "eGoodsIsActive", active(pr),
                "eGoodsTTTStatus", 2, "fProductStatus", 1, "mallSalePrice", price(pr, "price"), "productMallSalePrice", price(pr, "price"),
                "skuStatus", 1, "sysId", s(pr, "productId"), "productSpecLength", size.get(0).getAsString(), "productSpecWidth", size.get(1).getAsString(),
                "productSpecHeight", size.get(2).getAsString(), "activitytype", "", "productPicUrls", urls(pr, "pics"), "productStatus", 1,
                "isVip", i(pr, "isVip", 0));
    }

    private JsonObject detail(JsonObject pr, JsonObject u) {
        JsonObject b = brand(s(pr, "brandId"));
        String pid = s(pr, "productId");
        JsonArray titles = new JsonArray(), goods = new JsonArray(), values = new JsonArray(), params = new JsonArray(), videos = new JsonArray(), same = new JsonArray();
        for (JsonElement e : pr.getAsJsonArray("specs")) {
            JsonObject sp = e.getAsJsonObject();
            JsonArray data = new JsonArray();
            for (JsonElement v : sp.getAsJsonArray("values")) data.add(o("isSelect", 0, "vid", s(v.getAsJsonObject(), "vid"), "value", s(v.getAsJsonObject(), "value")));
            titles.add(o("data", data, "name", s(sp, "name"), "proid", s(sp, "proid")));
        }
        boolean firstGoods = true;
        for (JsonElement e : pr.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray row = new JsonArray();
            for (JsonElement vid : g.getAsJsonArray("vids")) {
                JsonObject[] sv = specValue(pr, vid.getAsString());
                row.add(o("name", s(sv[0], "name"), "vid", vid.getAsString(), "proid", s(sv[0], "proid"), "value", s(sv[1], "value")));
            }
            values.add(row);
            JsonArray rows = new JsonArray();
            rows.add(row);
            goods.add(o("actPrice", m(g, "actPrice"), "actStatus", i(pr, "actStatus", 0), "dPrice", m(g, "dPrice"), "deliveryDate", s(pr, "deliveryDate"),
                    "goodsType", 0, "image", url(s(g, "image")), "isCanBy", i(g, "stock", 0) > 0 ? 1 : 0, "isDefault", firstGoods ? 1 : 0,
                    "price", m(g, "price"), "skuId", s(g, "goodsId"), "skuName", specText(pr, g), "goodsId", s(g, "goodsId"), "stock", i(g, "stock", 0),
                    "value", specText(pr, g), "values", rows, "vipIcon", i(pr, "isVip", 0) == 1 ? url(s(pr, "actIconImg")) : "", "actIcon", url(s(pr, "actIconImg"))));
            firstGoods = false;
        }
        for (JsonElement e : pr.getAsJsonArray("params")) {
            JsonObject v = e.getAsJsonObject();
            params.add(o("productId", pid, "valueBody", s(v, "valueBody"), "valueName", s(v, "valueName"), "valueSysName", s(v, "valueName")));
        }
        if (pr.has("video")) videos.add(o("id", "V" + pid, "title", s(pr, "productName"), "productId", pid, "path", url(s(pr, "video")), "sort", 10, "flag", 1, "addTime", s(pr, "shelfTime")));
        for (JsonObject o2 : products())
            if (!s(o2, "productId").equals(pid) && s(o2, "brandId").equals(s(pr, "brandId")) && i(o2, "status", 0) == 1 && same.size() < 6)
                same.add(o("actStatus", i(o2, "actStatus", 0), "buyCount", i(o2, "sales", 0), "dealerPurchasePrice", price(o2, "dPrice"), "isVip", i(o2, "isVip", 0),
                        "mallSalePrice", price(o2, "price"), "productId", s(o2, "productId"), "productNum", s(o2, "productNum"), "productPicUrls", urls(o2, "pics"),
                        "productPrice", price(o2, "price"), "productStatus", 1, "showActIcon", i(o2, "showActIcon", 0), "skuStatus", 1,
                        "productName", s(o2, "productName"), "isMore", false, "brandId", s(o2, "brandId")));
        JsonArray size = pr.getAsJsonArray("size");
        JsonObject d = o("actDealerPrice", price(pr, "actPrice"), "actPrice", price(pr, "actPrice"), "actPriceSection", section(pr, "actPrice"),
                "actStatus", i(pr, "actStatus", 0), "brandId", s(pr, "brandId"), "brandName", s(b, "brandName"), "buyCount", i(pr, "sales", 0),
                "dPriceSection", section(pr, "dPrice"), "dealerPurchasePrice", price(pr, "dPrice"), "eGoodsIsActive", active(pr),
                "eGoodsStatus", i(pr, "status", 0), "fProductStatus", 1, "mallSalePrice", price(pr, "price"), "priceSection", section(pr, "price"),
                "productId", pid, "productImage", url(first(pr, "pics")), "productName", s(pr, "productName"), "productNum", s(pr, "productNum"),
                "productPrice", price(pr, "price"), "productSpecLength", size.get(0).getAsString(), "productSpecWidth", size.get(1).getAsString(),
                "productSpecHeight", size.get(2).getAsString(), "productStatus", i(pr, "status", 0) == 1 ? 1 : 3, "stock", stock(pr),
                "isVip", i(pr, "isVip", 0), "isVipUser", i(u, "vipUser", 0), "vipIconImg", i(pr, "isVip", 0) == 1 ? url(s(pr, "actIconImg")) : "",
                "actIconImg", url(s(pr, "actIconImg")), "isCollection", favIndex(u, pid) >= 0 ? 1 : 0, "hasVideo", pr.has("video") ? 1 : 0,
                "titleLampProductVideos", videos, "skus", o("goods", goods, "titles", titles, "values", values), "productPicUrls", urls(pr, "pics"),
                "productZPicUrls", urls(pr, "pics"), "productDetailPicUrls", urls(pr, "detailPics"), "productValues", params,
                "sellField", new JsonArray(), "sellFieldAttribute", new JsonArray(),
                "sellerInfo", o("brandId", s(b, "brandId"), "brandLogo", url(s(b, "brandLogo")), "brandName", s(b, "brandName"), "contactTel", s(b, "tel"), "sellTel", s(b, "tel")),
                "deliveryDate", s(pr, "deliveryDate"), "showActIcon", i(pr, "showActIcon", 0));
        return o("detail", d, "sameBrand", same, "sameSeries", new JsonArray(), "factoryTel", s(b, "tel"), "edsParam", new JsonObject());
    }

    /** The product record that cart lines, follows and order lines carry; with a goods, its own price, stock and picture. */
    private JsonObject eds(JsonObject pr, JsonObject g) {
        JsonObject b = brand(s(pr, "brandId"));
        JsonArray size = pr.getAsJsonArray("size"), values = new JsonArray();
        for (JsonElement e : pr.getAsJsonArray("params")) {
            JsonObject v = e.getAsJsonObject();
            values.add(o("productId", s(pr, "productId"), "valueBody", s(v, "valueBody"), "valueName", s(v, "valueName"), "valueSysName", s(v, "valueName")));
        }
        BigDecimal pp = g == null ? price(pr, "price") : m(g, "price"), dp = g == null ? price(pr, "dPrice") : m(g, "dPrice"), ap = g == null ? price(pr, "actPrice") : m(g, "actPrice");
        int stock = g == null ? stock(pr) : i(g, "stock", 0);
        String name = s(pr, "productName") + (g == null ? "" : " " + specText(pr, g)), img = url(g == null ? first(pr, "pics") : s(g, "image"));
        return o("actIconImg", url(s(pr, "actIconImg")), "actPrice", ap, "actStatus", i(pr, "actStatus", 0), "actType", active(pr), "actdealerprice", ap,
                "activitytype", "", "actkilldealerprice", 0, "actkillmallsaleprice", 0, "actmallsaleprice", 0, "brandId", s(pr, "brandId"),
                "brandName", s(b, "brandName"), "buyCount", i(pr, "sales", 0), "categoryId", typeId(s(pr, "type")), "categoryName", s(pr, "type"),
                "dealerPurchasePrice", dp, "deliveryDate", s(pr, "deliveryDate"), "eGoodsIsActive", active(pr), "eGoodsIsForMember", 0,
                "eGoodsStatus", i(pr, "status", 0), "factoryStock", 0, "fproductStatus", 1, "giveCount", 0, "giveType", 0, "goodsImageJson", "[]",
                "goodsJson", g == null ? "" : specText(pr, g), "goodsType", "0", "hasVideo", pr.has("video") ? 1 : 0, "isPackage", 0, "isVip", i(pr, "isVip", 0),
                "mallSalePrice", pp, "platformattrs", new JsonArray(), "productAddInDate", s(pr, "shelfTime"), "productDetailPicUrls", urls(pr, "detailPics"),
                "productId", s(pr, "productId"), "productName", name, "productNum", s(pr, "productNum") + (g == null ? "" : " " + specText(pr, g)),
                "productPicUrls", g == null ? urls(pr, "pics") : el(List.of(img)), "productPrice", pp, "productSeries", "",
                "productSpecHeight", size.get(2).getAsString(), "productSpecLength", size.get(0).getAsString(), "productSpecWidth", size.get(1).getAsString(),
                "productStatus", i(pr, "status", 0) == 1 ? 1 : 3, "productStock", stock, "productType", 0, "productUpdateDate", s(pr, "shelfTime"),
                "productValues", values, "productVirtualQty", 0, "productZPicUrls", urls(pr, "pics"), "showActIcon", i(pr, "showActIcon", 0),
                "skuImagePath", img, "stock", stock, "storeId", s(pr, "brandId"), "supplyPrice", dp, "sysattrs", new JsonArray(),
                "typeId", typeId(s(pr, "type")), "typeName", s(pr, "type"), "useCoupon", 1, "vipIconImg", i(pr, "isVip", 0) == 1 ? url(s(pr, "actIconImg")) : "");
    }

    private JsonObject banner(JsonObject b, String group) {
        JsonObject src = b.getAsJsonObject("params");
        JsonObject params = o("brandId", s(src, "brandId"), "scene", s(b, "scene"), "uri", url(s(src, "uri")));
        return o("groupName", group, "list", null, "params", params, "picUri", url(s(b, "picUrl")), "picUrl", url(s(b, "picUrl")),
                "product", null, "scene", s(b, "scene"), "searchName", "", "tag", s(b, "tag"));
    }

    private JsonObject brandBean(JsonObject b) {
        JsonObject j = o("brandId", s(b, "brandId"), "brandIsOperManage", 0, "brandLogo", url(s(b, "brandLogo")), "brandName", s(b, "brandName"),
                "brandStatus", 1, "firstLetter", s(b, "firstLetter"), "introduction", s(b, "introduction"), "brandTel", s(b, "tel"));
        for (String k : new String[]{"backGround", "bannerPath", "brandAddInDate", "brandAddress", "brandBelong", "brandCode", "brandCompany", "brandDesc",
                "brandFax", "brandFaxForSales", "brandQQForSales", "brandTelForSales", "brandUpdateDate", "forQw", "merId", "newProducts", "products",
                "qwProfitRatio", "recommendProducts"}) j.addProperty(k, "");
        return j;
    }

    // ------------------------------------------------------------------ cart and orders

    private JsonObject cartAdd(JsonObject u, JsonObject p) {
        JsonObject g = null;
        boolean many = false;
        for (String k : new String[]{"goodsId", "skuId", "productId", "id"}) {
            String id = s(p, k);
            if (id.isEmpty() || g != null) continue;
            g = goods(id);
            JsonObject pr = g == null ? product(id) : null;
            if (pr != null && pr.getAsJsonArray("goods").size() == 1) g = pr.getAsJsonArray("goods").get(0).getAsJsonObject();
            else if (pr != null) many = true;
        }
        if (g == null) return err(many ? "请选择商品规格" : "商品不存在");
        int q = 1;
        for (String k : new String[]{"productQty", "num", "count", "quantity", "productCount"}) if (p.has(k)) { q = i(p, k, 1); break; }
        if (q < 1) return err("数量不能小于1");
        JsonObject line = null;
        for (JsonElement e : u.getAsJsonArray("cart")) if (s(e.getAsJsonObject(), "goodsId").equals(s(g, "goodsId"))) line = e.getAsJsonObject();
        int total = q + (line == null ? 0 : i(line, "qty", 0));
        String bad = i(goodsOwner(s(g, "goodsId")), "status", 0) != 1 ? "商品已下架" : total > i(g, "stock", 0) ? "库存不足" : null;
        if (bad != null) return err(bad);
        if (line == null) {
            line = o("cartId", "C" + next(), "goodsId", s(g, "goodsId"), "qty", total, "addDate", fmt(now()));
            u.getAsJsonArray("cart").add(line);
        } else line.addProperty("qty", total);
        return ok("加入进货单成功", s(line, "cartId"));
    }

    private String lineProblem(JsonObject line, int qty) {
        JsonObject g = goods(s(line, "goodsId")), pr = goodsOwner(s(line, "goodsId"));
        if (g == null || i(pr, "status", 0) != 1) return "商品已失效，请删除后再结算";
        if (qty < 1) return "数量不能小于1";
        return qty > i(g, "stock", 0) ? s(pr, "productName") + " 库存不足" : null;
    }

    /** Cart lines grouped by brand (ShoppingCartTopData), in the order the lines come. */
    private JsonArray groups(JsonObject u, List<JsonObject> lines) {
        Map<String, JsonArray> by = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            JsonObject g = goods(s(line, "goodsId")), pr = goodsOwner(s(line, "goodsId"));
            if (g == null) continue;
            JsonObject b = brand(s(pr, "brandId"));
            JsonObject eds = eds(pr, g);
            by.computeIfAbsent(s(pr, "brandId"), k -> new JsonArray()).add(o("addDate", s(line, "addDate"), "brandId", s(pr, "brandId"),
                    "brandName", s(b, "brandName"), "cartId", s(line, "cartId"), "deliveryCycle", s(b, "type"), "dsUserProduct", "", "edsProduct", eds,
                    "edsProductPlatformattr", o("addDate", s(line, "addDate"), "dealerPurchasePrice", m(g, "dPrice"), "mallSalePrice", m(g, "price"),
                            "platformId", "1", "platformName", "", "platformStatus", 1, "platformattrId", "", "productId", s(g, "goodsId"),
                            "purchaseActPrice", m(g, "actPrice"), "saleActPrice", "", "sysattrs", new JsonArray()),
                    "presentActivityStr", "", "productId", s(g, "goodsId"), "productQty", i(line, "qty", 1), "productType", 0,
                    "rebateRroductGroup", "", "remark", "", "userId", s(u, "userId"), "charItemStr", ""));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : by.entrySet()) {
            JsonObject b = brand(e.getKey());
            out.add(o("status", 1, "ForQw", 0, "brandId", e.getKey(), "brandName", s(b, "brandName"), "dsCarts", e.getValue(), "type", s(b, "type"),
                    "vipUser", i(u, "vipUser", 0)));
        }
        return out;
    }

    private JsonObject addOrder(JsonObject u, JsonObject p) {
        List<String> ids = ids(s(p, "cartIds"));
        if (ids.isEmpty()) return err("请选择要下单的商品");
        JsonObject addr = entry(u, "addresses", "addressId", s(p, "addressId")), lg = entry(u, "logistics", "logisticsId", s(p, "logisticsId"));
        if (addr == null) return err("请选择收货地址");
        if (lg == null) return err("请选择物流公司");
        JsonObject counts = p.has("productCount") && p.get("productCount").isJsonObject() ? p.getAsJsonObject("productCount") : new JsonObject();
        JsonObject lineRemarks = p.has("orderDetailRemark") && p.get("orderDetailRemark").isJsonObject() ? p.getAsJsonObject("orderDetailRemark") : new JsonObject();
        JsonObject brandRemarks = p.has("orderRemarks") && p.get("orderRemarks").isJsonObject() ? p.getAsJsonObject("orderRemarks") : new JsonObject();
        Map<String, List<JsonObject>> byBrand = new LinkedHashMap<>();
        Map<String, Integer> want = new HashMap<>();
        for (String id : ids) {
            JsonObject line = cartLine(u, id);
            if (line == null) return err("购物车商品不存在");
            int q = i(counts, id, i(line, "qty", 1));
            want.merge(s(line, "goodsId"), q, Integer::sum);
            String bad = lineProblem(line, want.get(s(line, "goodsId")));
            if (bad != null) return err(bad);
            byBrand.computeIfAbsent(s(goodsOwner(s(line, "goodsId")), "brandId"), k -> new ArrayList<>()).add(line);
        }
        boolean act = i(u, "vipUser", 0) == 1 && i(u, "userType", 1) != 4;
        JsonArray orderIds = new JsonArray();
        long t = now();
        for (Map.Entry<String, List<JsonObject>> e : byBrand.entrySet()) {
            JsonObject b = brand(e.getKey());
            String orderId = "O" + next();
            JsonArray details = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject line : e.getValue()) {
                JsonObject g = goods(s(line, "goodsId")), pr = goodsOwner(s(line, "goodsId"));
                int q = i(counts, s(line, "cartId"), i(line, "qty", 1));
                BigDecimal unit = act && i(pr, "actStatus", 0) == 1 && m(g, "actPrice").signum() > 0 ? m(g, "actPrice") : m(g, "dPrice");
                BigDecimal sum = unit.multiply(BigDecimal.valueOf(q));
                total = total.add(sum);
                details.add(o("orderId", orderId, "actType", active(pr), "activeType", "", "activeTypeName", "", "addDate", fmt(t), "bindId", "",
                        "count", q, "couponDiscount", 0, "discount", 0, "dsRefund", "", "edsProduct", eds(pr, g), "goodsImg", url(s(g, "image")),
                        "goodsInfo", specText(pr, g), "isHiatus", "", "orderdetailId", "D" + next(), "price", unit, "priceBeforeAct", m(g, "dPrice"),
                        "productId", s(g, "goodsId"), "productType", 0, "rebateProductGroup", "", "remark", s(lineRemarks, s(line, "cartId")),
                        "supplyPrice", m(g, "dPrice"), "totalMoney", sum, "type", 0, "vipDiscount", 0));
                g.addProperty("stock", i(g, "stock", 0) - q);
                pr.addProperty("sales", i(pr, "sales", 0) + q);
            }
            int whole = total.setScale(0, RoundingMode.HALF_UP).intValue();
            JsonObject od = o("orderId", orderId, "orderCode", "DS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(t)) + next(),
                    "userId", s(u, "userId"), "userName", s(u, "userName"), "userPhone", s(u, "userPhone"), "receiver", s(addr, "receiver"),
                    "phone", s(addr, "mobilePhone"), "address", (s(addr, "areaName") + " " + s(addr, "address")).trim(),
                    "addDate", fmt(t), "addDateString", t, "addDateDf", fmt(t), "status", 0, "settleStatus", 0, "payType", i(p, "payType", 0),
                    "totalFee", total, "orderMoney", total, "orderSum", total, "beforeCouponPayment", total, "aShopPayment", whole, "actualPayment", whole,
                    "balancePayment", 0, "xjFlj", 0, "myFlj", 0, "profitRatio", 0, "brandId", s(b, "brandId"), "brandName", s(b, "brandName"),
                    "brandLogo", url(s(b, "brandLogo")), "brandType", s(b, "type"), "remark", s(brandRemarks, s(b, "brandId")),
                    "logisticsName", s(lg, "companyName"), "logisticsCompanyName", s(lg, "companyName"), "logisticsMobilePhone", s(lg, "mobilePhone"),
                    "logisticsAddress", s(lg, "address"), "logisticsArea", s(lg, "areaName"), "logisticsRemarks", s(lg, "remark"), "invoiceNo", "",
                    "onlinePayDate", "", "onlinePayDateDf", "", "confirmDate", "", "confirmDateDf", "", "deliveryDate", "", "deliveryDateDf", "",
                    "completionDate", "", "completionDateDf", "", "cancelDate", "", "cancelDateDf", "", "deliveryDateStatus", 0, "dictId", "",
                    "generationId", "", "orderSource", "app", "orderType", 0, "tabIndex", 0, "isChange", 0, "isRebate", 0, "isAgencyRebate", 0,
                    "isHigherupHandle", 3, "isForMember", i(u, "vipUser", 0), "isQwOrder", 0, "isReleaseStock", 1, "isTransferOrderShowForSD", 1,
                    "dsOrderDetails", details, "dsUser", o("userId", s(u, "userId"), "userAccount", s(u, "userAccount"), "userName", s(u, "userName"),
                            "userPhone", s(u, "userPhone"), "userType", i(u, "userType", 1)), "_user", s(u, "userAccount"));
            for (String k : new String[]{"afterSaleCall", "aliTradeNo", "areas", "corporateName", "couponId", "customerServiceAddress", "dealerId",
                    "deleteDate", "deliverQty", "dsOrderRebate", "etaobaoId", "etaobaoName", "etaomallId", "etaoshopUser", "fhtxStatus", "mallName",
                    "payAccount", "storeId", "storeName", "subordinateOrderId", "tabRemark", "xcxMallName"}) od.addProperty(k, "");
            state.getAsJsonArray("orders").add(od);
            orderIds.add(orderId);
        }
        JsonArray cart = u.getAsJsonArray("cart");
        for (int n = cart.size() - 1; n >= 0; n--) if (ids.contains(s(cart.get(n).getAsJsonObject(), "cartId"))) cart.remove(n);
        return ok("下单成功", o("orderIds", orderIds, "payFlag", 0));
    }

    /** Order-list filter; the app sends its tab index: 99 or 0 all, 1 unpaid, 2 paid awaiting shipment, 3 shipped, 4 completed, 5 closed. */
    private static boolean tabMatches(int tab, JsonObject od) {
        int st = i(od, "status", 0), settle = i(od, "settleStatus", 0);
        switch (tab) {
            case 1: return st == 0 && settle == 0;
            case 2: return (st == 0 || st == 1) && settle == 1;
            case 3: return st == 2;
            case 4: return st == 3;
            case 5: return st == 4;
            default: return true;
        }
    }

    /** Marks the unpaid orders of a pay number (from /aliPay/paying) or of comma-separated order ids as paid; returns how many. */
    public synchronized int markPaid(String payNoOrOrderIds) {
        List<String> refs = ids(payNoOrOrderIds);
        int n = 0;
        for (JsonObject od : list("orders")) {
            if ((refs.contains(s(od, "_payNo")) || refs.contains(s(od, "orderId"))) && i(od, "status", 0) == 0 && i(od, "settleStatus", 0) == 0) {
                od.addProperty("settleStatus", 1);
                od.addProperty("aliTradeNo", "2088" + next());
                stamp(od, "onlinePayDate");
                n++;
            }
        }
        return n;
    }

    /** The seller ships a paid order (no app call does this); returns false when the order is not paid and unshipped. */
    public synchronized boolean markShipped(String orderId) {
        for (JsonObject od : list("orders")) {
            if (!s(od, "orderId").equals(orderId)) continue;
            if (i(od, "settleStatus", 0) != 1 || i(od, "status", 0) > 1) return false;
            od.addProperty("status", 2);
            od.addProperty("invoiceNo", "SF" + next());
            stamp(od, "deliveryDate");
            return true;
        }
        return false;
    }

    private void expireOrders() {
        long limit = i(state, "payMinutes", 240) * 60_000L, t = now();
        for (JsonObject od : list("orders"))
            if (i(od, "status", 0) == 0 && i(od, "settleStatus", 0) == 0 && t - od.get("addDateString").getAsLong() > limit) close(od);
    }

    private void close(JsonObject od) {
        od.addProperty("status", 4);
        stamp(od, "cancelDate");
        for (JsonElement e : od.getAsJsonArray("dsOrderDetails")) {
            JsonObject d = e.getAsJsonObject(), g = goods(s(d, "productId"));
            if (g != null) g.addProperty("stock", i(g, "stock", 0) + i(d, "count", 0));
        }
    }

    private static void stamp(JsonObject od, String field) {
        String f = fmt(now());
        od.addProperty(field, f);
        od.addProperty(field + "Df", f);
    }

    private static JsonObject out(JsonObject od) {
        JsonObject c = od.deepCopy();
        for (String k : new ArrayList<>(c.keySet())) if (k.startsWith("_")) c.remove(k);
        c.addProperty("systemDate", now());
        return c;
    }

    // ------------------------------------------------------------------ addresses and logistics companies

    private JsonArray entries(JsonObject u, String kind) {
        JsonArray a = new JsonArray();
        for (JsonElement e : u.getAsJsonArray(kind)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"areaProvince", "areaCity", "areaCounty", "areaTown", "areaName", "address", "mobilePhone", "remark", "receiver", "companyName"})
                if (!c.has(k) || c.get(k).isJsonNull()) c.addProperty(k, "");
            c.addProperty("userId", s(u, "userId"));
            c.addProperty("isSelect", false);
            c.addProperty("code", 200);
            c.addProperty("message", "");
            a.add(c);
        }
        return a;
    }

    private JsonObject saveEntry(JsonObject u, JsonObject p, String kind, String idKey, String prefix, boolean add) {
        boolean addr = kind.equals("addresses");
        if (addr && (s(p, "receiver").isEmpty() || s(p, "mobilePhone").isEmpty() || s(p, "address").isEmpty())) return err("请填写收货人、手机号和详细地址");
        if (!addr && s(p, "companyName").isEmpty()) return err("请填写物流公司名称");
        JsonObject e = add ? new JsonObject() : entry(u, kind, idKey, s(p, idKey));
        if (e == null) return err(addr ? "地址不存在" : "物流信息不存在");
        for (String k : addr ? new String[]{"receiver", "mobilePhone", "areaProvince", "areaCity", "areaCounty", "areaTown", "areaName", "address", "remark"}
                : new String[]{"companyName", "mobilePhone", "areaProvince", "areaCity", "areaCounty", "areaTown", "areaName", "address", "remark"})
            if (p.has(k) && !p.get(k).isJsonNull()) e.addProperty(k, s(p, k));
        if (add) {
            e.addProperty(idKey, prefix + next());
            e.addProperty("isDefault", 0);
            u.getAsJsonArray(kind).add(e);
        }
        boolean makeDefault = i(p, "isDefault", 0) == 1;
        if (!makeDefault && p.has("isDefault")) e.addProperty("isDefault", 0);
        fixDefault(u.getAsJsonArray(kind), makeDefault ? s(e, idKey) : null, idKey);
        return ok(add ? "添加成功" : "修改成功", s(e, idKey));
    }

    private JsonObject deleteEntry(JsonObject u, String kind, String idKey, String id) {
        JsonArray a = u.getAsJsonArray(kind);
        for (int n = 0; n < a.size(); n++)
            if (s(a.get(n).getAsJsonObject(), idKey).equals(id)) { a.remove(n); fixDefault(a, null, idKey); return ok("删除成功", id); }
        return err("记录不存在");
    }

    private JsonObject defaultEntry(JsonObject u, String kind, String idKey, String id) {
        if (entry(u, kind, idKey, id) == null) return err("记录不存在");
        fixDefault(u.getAsJsonArray(kind), id, idKey);
        return ok("设置成功", id);
    }

    /** Exactly one default while the list is not empty: the chosen one, else the first marked, else the first. */
    private static void fixDefault(JsonArray a, String chosen, String idKey) {
        String keep = chosen;
        for (JsonElement e : a) if (keep == null && i(e.getAsJsonObject(), "isDefault", 0) == 1) keep = s(e.getAsJsonObject(), idKey);
        if (keep == null && a.size() > 0) keep = s(a.get(0).getAsJsonObject(), idKey);
        for (JsonElement e : a) e.getAsJsonObject().addProperty("isDefault", s(e.getAsJsonObject(), idKey).equals(keep) ? 1 : 0);
    }

    // ------------------------------------------------------------------ lookups

    private JsonObject user(String account) {
        for (JsonObject u : list("users")) if (s(u, "userAccount").equals(account)) return u;
        return null;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private List<JsonObject> products() { return list("products"); }

    private JsonObject product(String id) {
        for (JsonObject p : products()) if (s(p, "productId").equals(id)) return p;
        return null;
    }

    private JsonObject goods(String id) {
        JsonObject pr = goodsOwner(id);
        if (pr != null) for (JsonElement g : pr.getAsJsonArray("goods")) if (s(g.getAsJsonObject(), "goodsId").equals(id)) return g.getAsJsonObject();
        return null;
    }

    private JsonObject goodsOwner(String goodsId) {
        for (JsonObject p : products()) for (JsonElement g : p.getAsJsonArray("goods")) if (s(g.getAsJsonObject(), "goodsId").equals(goodsId)) return p;
        return null;
    }

    private JsonObject productOrGoodsOwner(String id) {
        JsonObject p = product(id);
        return p != null ? p : goodsOwner(id);
    }

    private JsonObject brand(String id) {
        for (JsonObject b : list("brands")) if (s(b, "brandId").equals(id)) return b;
        return null;
    }

    private int fans(JsonObject b) {
        int n = i(b, "fans", 0);
        for (JsonObject u : list("users")) if (has(u.getAsJsonArray("favBrands"), s(b, "brandId"))) n++;
        return n;
    }

    private JsonObject cartLine(JsonObject u, String cartId) { return entry(u, "cart", "cartId", cartId); }

    private static JsonObject entry(JsonObject u, String kind, String idKey, String id) {
        for (JsonElement e : u.getAsJsonArray(kind)) if (s(e.getAsJsonObject(), idKey).equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject order(JsonObject u, String id) {
        for (JsonObject od : list("orders")) if (s(od, "orderId").equals(id) && s(od, "_user").equals(s(u, "userAccount"))) return od;
        return null;
    }

    private int favIndex(JsonObject u, String productId) {
        JsonArray f = u.getAsJsonArray("favProducts");
        for (int n = 0; n < f.size(); n++) if (s(f.get(n).getAsJsonObject(), "productId").equals(productId)) return n;
        return -1;
    }

    private void follow(JsonObject u, JsonObject pr) {
        u.getAsJsonArray("favProducts").add(o("productId", s(pr, "productId"), "addDate", fmt(now()), "favoritesId", "F" + next()));
    }

    private String dictName(String dict, String id) {
        for (JsonElement e : state.getAsJsonObject("dicts").getAsJsonArray(dict)) if (s(e.getAsJsonObject(), "id").equals(id)) return s(e.getAsJsonObject(), "name");
        return "";
    }

    private String typeId(String name) {
        for (JsonElement e : state.getAsJsonObject("dicts").getAsJsonArray("type")) if (s(e.getAsJsonObject(), "name").equals(name)) return s(e.getAsJsonObject(), "id");
        return "";
    }

    /** {spec, value} for a value id of the product. */
    private static JsonObject[] specValue(JsonObject pr, String vid) {
        for (JsonElement sp : pr.getAsJsonArray("specs"))
            for (JsonElement v : sp.getAsJsonObject().getAsJsonArray("values"))
                if (s(v.getAsJsonObject(), "vid").equals(vid)) return new JsonObject[]{sp.getAsJsonObject(), v.getAsJsonObject()};
        return new JsonObject[]{new JsonObject(), new JsonObject()};
    }

    private static String specText(JsonObject pr, JsonObject g) {
        List<String> t = new ArrayList<>();
        for (JsonElement vid : g.getAsJsonArray("vids")) t.add(s(specValue(pr, vid.getAsString())[1], "value"));
        return String.join("/", t);
    }

    /** Lowest price of the product's goods for price, dPrice or actPrice. */
    private static BigDecimal price(JsonObject pr, String k) {
        BigDecimal min = null;
        for (JsonElement g : pr.getAsJsonArray("goods")) {
            BigDecimal v = m(g.getAsJsonObject(), k);
            if (min == null || v.compareTo(min) < 0) min = v;
        }
        return min == null ? BigDecimal.ZERO.setScale(2) : min;
    }

    private static String section(JsonObject pr, String k) {
        BigDecimal lo = null, hi = null;
        for (JsonElement g : pr.getAsJsonArray("goods")) {
            BigDecimal v = m(g.getAsJsonObject(), k);
            lo = lo == null || v.compareTo(lo) < 0 ? v : lo;
            hi = hi == null || v.compareTo(hi) > 0 ? v : hi;
        }
        return lo == null ? "" : lo.compareTo(hi) == 0 ? lo.toPlainString() : lo.toPlainString() + "-" + hi.toPlainString();
    }

    private static int stock(JsonObject pr) {
        int n = 0;
        for (JsonElement g : pr.getAsJsonArray("goods")) n += i(g.getAsJsonObject(), "stock", 0);
        return n;
    }

    private static int active(JsonObject pr) { return i(pr, "actStatus", 0) > 0 ? 1 : 0; }

    private static String first(JsonObject pr, String k) {
        JsonArray a = pr.getAsJsonArray(k);
        return a == null || a.size() == 0 ? "" : a.get(0).getAsString();
    }

    private JsonArray urls(JsonObject pr, String k) {
        JsonArray a = new JsonArray();
        if (pr.has(k)) for (JsonElement e : pr.getAsJsonArray(k)) a.add(url(e.getAsString()));
        return a;
    }

    /** Seed paths ("img/x.png") become URLs on this server; absolute URLs stay. */
    private String url(String path) {
        return path.isEmpty() || path.startsWith("http://") || path.startsWith("https://") ? path : baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    private synchronized long next() {
        long n = state.get("seq").getAsLong() + 1;
        state.addProperty("seq", n);
        return n;
    }

    // ------------------------------------------------------------------ small JSON helpers

    private static JsonObject env(int code, String message, Object data) {
        return o("code", code, "message", message, "data", data, "success", code == 200);
    }

    private static JsonObject ok(String message, Object data) { return env(200, message, data); }

    private static JsonObject err(String message) { return env(400, message, null); }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) j.add((String) kv[n], el(kv[n + 1]));
        return j;
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof BigDecimal) return new JsonPrimitive(((BigDecimal) v).setScale(2, RoundingMode.HALF_UP));
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object x : (Collection<?>) v) a.add(el(x)); return a; }
        return new JsonPrimitive(v.toString());
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String k, int def) {
        try { return new BigDecimal(s(o, k).trim()).intValue(); } catch (RuntimeException e) { return def; }
    }

    private static BigDecimal m(JsonObject o, String k) {
        try { return new BigDecimal(s(o, k).trim()).setScale(2, RoundingMode.HALF_UP); } catch (RuntimeException e) { return BigDecimal.ZERO.setScale(2); }
    }

    private static boolean has(JsonArray a, String v) { return a.contains(new JsonPrimitive(v)); }

    private static List<String> ids(String csv) {
        List<String> l = new ArrayList<>();
        for (String t : csv.split(",")) if (!t.trim().isEmpty()) l.add(t.trim());
        return l;
    }

    private static String enc(String v) { return URLEncoder.encode(v, StandardCharsets.UTF_8); }

    private static long now() { return System.currentTimeMillis(); }

    private static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
}
