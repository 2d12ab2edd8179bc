/*
 * ShopServer stands in for the app's shop server (http://www.shop.example), which cannot be had.
 * It answers the app's JSON API (POST /index.php?route=interface/...), the HTML pages that the app opens
 * in its WebView (route=mobile/... and product/product), and solid-colour PNG placeholders (/image/RRGGBB/WxH.png).
 *
 * Run from the project root, with no build step:  java stubs/shop/ShopServer.java [port [tlsport]]
 * The port is the first argument or -Dshop.port, default 80; HTTPS answers the same on the second argument or
 * -Dshop.tlsport, default 443, with the key in target/shop-tls.p12. The catalogue is stubs/shop/catalog.txt,
 * the regions src/main/assets/regions.txt. All other state lives in memory.
 * SMS codes are printed and appended as "telephone|type|code" to the outbox file
 * (-DSHOP_OUTBOX or env SHOP_OUTBOX, default target/shop-outbox.txt; emptied at start).
 * For the tests' error paths, POST route=stub/next with next=<route>, code=<HTTP status> and body=<text> makes the
 * next request to that route get this answer instead (once).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
    static final String PASS = "YOUR_API_PASS", HOST = "http://www.shop.example";
    static final String PHONE_RE = "^1\\d{10}$", EMAIL_RE = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    // ---------- catalogue (read from the data file) ----------
    static class Category { String id, kind, name; }
    static class Artist { String id, name, rgb, bio; }
    static class OptVal { String id, name; int price; }
    static class Opt { String id, name; List<OptVal> values = new ArrayList<>(); }
    static class Review { String id, author, date, text, avatar; }
    static class Product {
        String id, name, year, material, rgb, color, shape, desc; Category cat; Artist artist;
        int w, h, net, sales; boolean sold;
        Map<String, String> params = new LinkedHashMap<>();
        List<Opt> options = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();   // newest first
        boolean yc() { return cat.kind.equals("yc"); }
        String size() { return w + "×" + h + "cm"; }
        String price() { return sold ? "已售" : net == 0 ? "价格面议" : "￥" + net + ".00"; }
        Object image() { return img(rgb, 400, 400 * h / w); }
    }
    static class Item { String id, name, hits, rgb, text; int w, h; List<String> products = new ArrayList<>(); }
    static class Choice { String key, name; String[] vals; }   // a filter group: key, name, "key:name" values

    static final Map<String, String> settings = new HashMap<>();
    static final Map<String, Category> categories = new LinkedHashMap<>();
    static final Map<String, Artist> artists = new LinkedHashMap<>();
    static final Map<String, Product> products = new LinkedHashMap<>();
    static final Map<String, Item> banners = new LinkedHashMap<>(), specials = new LinkedHashMap<>(), blogs = new LinkedHashMap<>();
    static final List<String[]> colors = new ArrayList<>(), shapes = new ArrayList<>();
    static final List<Choice> filters = new ArrayList<>();
    static final Map<String, String[]> regions = new HashMap<>();   // id -> {parent, name}

    // ---------- state (in memory) ----------
    static class Line { String id; Product p; List<Opt> groups = new ArrayList<>(); List<OptVal> vals = new ArrayList<>(); int qty = 1;
        int unit() { int u = p.net; for (OptVal v : vals) u += v.price; return u; } }
    static class Customer { String id, tel = "", pass, name = "", email = "", avatar = "", openid, unionid, addressId = "0";
        List<Line> cart = new ArrayList<>(); List<String> wishlist = new ArrayList<>(); Line buyNow; }
    static class Address { String id, customer, name, tel, zone, city, district, street; }
    static class Order { String id, customer, date, status, comment, shipName, shipTel, shipAddr;
        List<Line> lines; List<String[]> totals; long cents; List<String[]> history = new ArrayList<>(); }

    static final Map<String, Customer> customers = new LinkedHashMap<>();
    static final Map<String, Address> addresses = new LinkedHashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final Map<String, String> codes = new HashMap<>();   // "telephone|type" -> code
    static int nextId = 1000;
    static final Object LOCK = new Object();
    static final Random random = new Random();
    static Path outbox;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("shop.port", "80"));
        load(Paths.get("stubs/shop/catalog.txt"));
        for (String l : Files.readAllLines(Paths.get("src/main/assets/regions.txt"), StandardCharsets.UTF_8)) {
            String[] f = l.split("\\|");
            if (!l.startsWith("#") && f.length == 3) regions.put(f[0], new String[]{f[1], f[2]});
        }
        String ob = System.getProperty("SHOP_OUTBOX", System.getenv().getOrDefault("SHOP_OUTBOX", "target/shop-outbox.txt"));
        outbox = Paths.get(ob).toAbsolutePath();
        Files.createDirectories(outbox.getParent());
        Files.write(outbox, new byte[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", ShopServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        // HTTPS for the log-in, registration and password requests, with a self-signed certificate for
        // www.shop.example that keytool makes once; the tests' JVM takes this file as its trust store. The plain
        // port opens last, as the tests wait for it.
        int tlsPort = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("shop.tlsport", "443"));
        Path keys = Paths.get("target/shop-tls.p12");
        char[] pass = "shopstub".toCharArray();
        if (!Files.exists(keys)) {
            Files.createDirectories(keys.toAbsolutePath().getParent());
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "shop", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=www.shop.example", "-ext", "SAN=dns:www.shop.example", "-storetype", "PKCS12",
                    "-keystore", keys.toString(), "-storepass", new String(pass)).inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool could not make " + keys);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) { store.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", tlsPort), 50);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", ShopServer::handle);
        secure.setExecutor(Executors.newCachedThreadPool());
        secure.start();
        System.out.println("shop server listening on https://127.0.0.1:" + tlsPort);
        server.start();
        System.out.println("shop server listening on 127.0.0.1:" + port);
    }

    static void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "setting": settings.put(f[1], f[2]); break;
                case "category": { Category c = new Category(); c.id = f[1]; c.kind = f[2]; c.name = f[3]; categories.put(c.id, c); break; }
                case "artist": { Artist a = new Artist(); a.id = f[1]; a.name = f[2]; a.rgb = f[3]; a.bio = f[4]; artists.put(a.id, a); break; }
                case "color": colors.add(new String[]{f[1], f[2], f[3]}); break;
                case "shape": shapes.add(new String[]{f[1], f[2]}); break;
                case "filter": { Choice c = new Choice(); c.key = f[1]; c.name = f[2]; c.vals = f[3].split(","); filters.add(c); break; }
                case "product": {
                    Product p = new Product(); p.id = f[1]; p.cat = categories.get(f[2]); p.artist = artists.get(f[3]);
                    p.name = f[4]; p.year = f[5]; p.material = f[6]; p.w = Integer.parseInt(f[7]); p.h = Integer.parseInt(f[8]);
                    p.net = Integer.parseInt(f[9]); p.sold = f[10].equals("1"); p.sales = Integer.parseInt(f[11]);
                    p.rgb = f[12]; p.color = f[13]; p.shape = f[14]; p.desc = f[16];
                    for (String kv : f[15].split(",")) if (kv.contains(":")) p.params.put(kv.split(":")[0], kv.split(":")[1]);
                    products.put(p.id, p); break;
                }
                case "option": {
                    Opt o = new Opt(); o.id = f[2]; o.name = f[3];
                    for (String v : f[4].split(",")) { String[] x = v.split(":"); OptVal ov = new OptVal();
                        ov.id = x[0]; ov.name = x[1]; ov.price = Integer.parseInt(x[2]); o.values.add(ov); }
                    products.get(f[1]).options.add(o); break;
                }
                case "banner": case "special": case "blog": {
                    Item it = new Item(); it.id = f[1]; it.name = f[2]; int i = 3;
                    if (!f[0].equals("banner")) it.hits = f[i++];
                    it.rgb = f[i++]; it.w = Integer.parseInt(f[i++]); it.h = Integer.parseInt(f[i++]);
                    if (f[0].equals("special")) it.products = Arrays.asList(f[i++].split(","));
                    if (i < f.length) it.text = f[i];
                    (f[0].equals("banner") ? banners : f[0].equals("special") ? specials : blogs).put(it.id, it); break;
                }
                case "customer": { Customer c = new Customer(); c.id = f[1]; c.tel = f[2]; c.pass = f[3]; c.name = f[4]; c.email = f[5];
                    customers.put(c.id, c); break; }
                case "address": { Address a = new Address(); a.id = f[1]; a.customer = f[2]; a.name = f[3]; a.tel = f[4];
                    a.zone = f[5]; a.city = f[6]; a.district = f[7]; a.street = f[8]; addresses.put(a.id, a);
                    Customer c = customers.get(a.customer); if (c.addressId.equals("0")) c.addressId = a.id; break; }
                case "review": { Review r = new Review(); r.id = id(); r.author = f[2]; r.date = f[3]; r.text = f[4]; r.avatar = "";
                    products.get(f[1]).reviews.add(0, r); break; }
                default: throw new IOException("unknown catalogue line: " + line);
            }
        }
    }

    // ---------- HTTP ----------
    static final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
    static final Map<String, String[]> nextAnswers = new ConcurrentHashMap<>();   // route -> {HTTP status, body} of its next answer

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] im = path.split("[/x.]");   // /image/RRGGBB/WxH.png -> "", image, RRGGBB, W, H, png
            if (path.matches("/image/[0-9a-fA-F]{6}/\\d{1,4}x\\d{1,4}\\.png") && Integer.parseInt(im[3]) * Integer.parseInt(im[4]) <= 4_000_000) {
                byte[] png = pngs.computeIfAbsent(path, k -> png(Integer.parseInt(im[2], 16), Integer.parseInt(im[3]), Integer.parseInt(im[4])));
                send(ex, 200, "image/png", png);
                return;
            }
            if (path.equals("/index.php")) {
                Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                String route = q.getOrDefault("route", "");
                if (ex.getRequestMethod().equals("POST")) q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                if (route.equals("stub/next")) nextAnswers.put(q.getOrDefault("next", ""), new String[]{q.getOrDefault("code", "200"), q.getOrDefault("body", "")});
                String[] next = route.equals("stub/next") ? new String[]{"200", "ok"} : nextAnswers.remove(route);
                if (next != null) { send(ex, Integer.parseInt(next[0]), "application/json; charset=utf-8", next[1].getBytes(StandardCharsets.UTF_8)); return; }
                // passwords and SMS codes are taken over HTTPS only
                if (route.matches("interface/customer/(login|register|forgotten)") && !(ex instanceof HttpsExchange)) {
                    send(ex, 403, "text/plain; charset=utf-8", "https only".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (route.startsWith("interface/")) {
                    Object answer;
                    synchronized (LOCK) { answer = api(route.substring(10), q); }
                    if (answer != null) { send(ex, 200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8)); return; }
                } else {
                    String html;
                    synchronized (LOCK) { html = page(route, q); }
                    if (html != null) { send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)); return; }
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "error".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    /** A form or query string; a bare name counts as an empty value. */
    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                  i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---------- JSON ----------
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static Object ok(String msg, Object data) { return obj("status", "200", "msg", msg, "data", data); }
    static Object fail(String msg) { return obj("status", "400", "msg", msg, "data", ""); }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) o).forEach((k, v) -> j.add(json(k) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object v : (List<?>) o) j.add(json(v));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    // ---------- helpers ----------
    static String id() { return String.valueOf(nextId++); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    static String yuan(long cents) { return String.format("%d.%02d", cents / 100, cents % 100); }
    static int num(String s, int dflt) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return dflt; } }
    static Object img(String rgb, int w, int h) { return obj("url", HOST + "/image/" + rgb + "/" + w + "x" + h + ".png", "width", "" + w, "height", "" + h); }
    static Object avatar(Artist a) { return img(a.rgb, 120, 120); }
    static String region(String id) { String[] r = regions.get(id); return r == null ? "" : r[1]; }
    static boolean under(String id, String parent) { String[] r = regions.get(id); return r != null && r[0].equals(parent); }
    static String addressText(Address a) { return region(a.zone) + region(a.city) + region(a.district) + a.street; }

    static Object user(Customer c, boolean objectAvatar) {
        Object outsrc = c.avatar.isEmpty() || !objectAvatar ? c.avatar : obj("url", c.avatar, "width", "100", "height", "100");
        return obj("customer_id", c.id, "customer_group_id", "1", "fullname", c.name, "email", c.email,
                "telephone", c.tel, "address_id", c.addressId, "outsrc", outsrc);
    }

    /** The option values chosen with option[<product_option_id>]=<value id>; null when a group is missing. */
    static Line line(Product p, Map<String, String> q) {
        Line l = new Line(); l.p = p;
        for (Opt o : p.options) {
            OptVal v = o.values.stream().filter(x -> x.id.equals(q.get("option[" + o.id + "]"))).findFirst().orElse(null);
            if (v == null) return null;
            l.groups.add(o); l.vals.add(v);
        }
        return l;
    }
    static String buyable(Product p) {
        return p == null ? "商品不存在" : p.sold ? "该作品已售出" : p.net <= 0 ? "该商品请联系商家购买" : null;
    }

    static Map<String, Object> lineJson(Line l) {
        List<Object> opts = new ArrayList<>();
        for (int i = 0; i < l.vals.size(); i++) opts.add(obj("name", l.groups.get(i).name, "value", l.vals.get(i).name));
        return obj("product_id", l.p.id, "cart_id", l.id == null ? "" : l.id, "name", l.p.name, "price", "￥" + yuan(l.unit() * 100L),
                "net_price", "" + l.unit(), "quantity", "" + l.qty, "total", "￥" + yuan(l.unit() * 100L * l.qty), "option", opts,
                "year", l.p.year, "manufacturer", l.p.artist.name, "material", l.p.material, "size", l.p.size(), "image", l.p.image());
    }

    /** Price rows: sub_total, shipping, tax when asked, total (last). */
    static List<String[]> totals(List<Line> lines, boolean tax) {
        long sub = 0;
        for (Line l : lines) sub += l.unit() * 100L * l.qty;
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"sub_total", "商品总额", "￥" + yuan(sub), yuan(sub)});
        rows.add(new String[]{"shipping", "运费", "￥0.00", "0.00"});
        long total = sub;
        if (tax) {
            int rate = num(settings.getOrDefault("tax_rate", "5"), 5);
            long t = (sub * rate + 50) / 100;
            total += t;
            rows.add(new String[]{"tax", "发票税费(" + rate + "%)", "￥" + yuan(t), yuan(t)});
        }
        rows.add(new String[]{"total", "总计", "￥" + yuan(total), yuan(total)});
        return rows;
    }
    static List<Object> totalsJson(List<String[]> rows) {
        List<Object> out = new ArrayList<>();
        for (String[] r : rows) out.add(obj("code", r[0], "title", r[1], "text", r[2], "cost", r[3]));
        return out;
    }

    /** The lines being checked out: the cart (restricted to ",id,id" when given) or the remembered buy-now line. */
    static List<Line> checkoutLines(Customer c, String productId, String productIds, Map<String, String> q, boolean remember) {
        if (productId.isEmpty()) {
            Set<String> ids = new HashSet<>(Arrays.asList(productIds.split(",")));
            ids.remove("");
            List<Line> out = new ArrayList<>();
            for (Line l : c.cart) if (ids.isEmpty() || ids.contains(l.p.id)) out.add(l);
            return out;
        }
        Product p = products.get(productId);
        if (buyable(p) != null) return null;
        Line l = remember ? line(p, q) : c.buyNow != null && c.buyNow.p == p ? c.buyNow : p.options.isEmpty() ? line(p, q) : null;
        if (l == null) return null;
        if (remember) c.buyNow = l;
        return new ArrayList<>(List.of(l));
    }

    static <T> List<T> sorted(List<T> list, String sort, String order, Function<T, Integer> year, Function<T, Integer> price) {
        Comparator<T> cmp = sort.equals("year") ? Comparator.comparing(year) : sort.equals("price") ? Comparator.comparing(price) : null;
        if (cmp != null) list.sort(order.equalsIgnoreCase("desc") ? cmp.reversed() : cmp);
        return list;
    }

    static boolean inRange(int v, String range) {
        String[] r = range.split("\\|");
        return range.isEmpty() || (v >= num(r[0], Integer.MIN_VALUE) && (r.length < 2 || v <= num(r[1], Integer.MAX_VALUE)));
    }

    // ---------- the JSON API ----------
    static Object api(String route, Map<String, String> q) {
        Function<String, String> p = k -> q.getOrDefault(k, "").trim();
        Customer c = customers.get(p.apply("customer_id"));
        switch (route) {   // known routes only: the rest are 404
            case "home/version": case "home": case "category/index": case "category/showFilter": case "category/ysShowFilter":
            case "category/ysList": case "product/index": case "product/getHdProduct": case "review/add": case "cart/index":
            case "cart/add": case "cart/delete": case "wishlist/index": case "wishlist/add": case "wishlist/delete":
            case "checkout/index": case "checkout/setTax": case "checkout/confirm": case "address/index": case "address/edit":
            case "address/delete": case "address/setDefault": case "order/index": case "order/history": case "order/info":
            case "customer/login": case "customer/t_login": case "customer/getMobileCode": case "customer/register":
            case "customer/forgotten": case "customer/getCustomerInfo": case "customer/editCustomer": break;
            default: return null;
        }
        if (!PASS.equals(q.get("kuyu_pass"))) return fail("接口密钥错误");
        boolean personal = route.startsWith("cart/") || route.startsWith("wishlist/") || route.startsWith("checkout/")
                || route.startsWith("address/") || route.equals("order/index") || route.equals("order/info")
                || route.equals("review/add") || route.equals("customer/getCustomerInfo") || route.equals("customer/editCustomer");
        if (personal && c == null) return fail("请先登录");
        int limit = num(settings.getOrDefault("page_limit", "10"), 10);

        switch (route) {
            case "home/version":
                return ok("", obj("version", settings.get("version"), "down_url", HOST + "/app.apk", "note", settings.get("version_note")));

            case "home": {
                List<Object> b = new ArrayList<>(), s = new ArrayList<>(), g = new ArrayList<>(), yc = new ArrayList<>(), ys = new ArrayList<>();
                for (Item i : banners.values()) b.add(obj("banner_id", i.id, "name", i.name, "image", img(i.rgb, i.w, i.h)));
                for (Item i : specials.values()) s.add(obj("special_id", i.id, "name", i.name, "hits", i.hits, "image", img(i.rgb, i.w, i.h)));
                for (Item i : blogs.values()) g.add(obj("blog_id", i.id, "name", i.name, "hits", i.hits, "image", img(i.rgb, i.w, i.h)));
                for (Product x : products.values()) {
                    if (x.yc() && yc.size() < 6) yc.add(obj("product_id", x.id, "name", x.name, "manufacturer", x.artist.name, "price", x.price(), "image", x.image()));
                    if (!x.yc()) ys.add(obj("product_id", x.id, "name", x.name, "price", x.price(), "sale_count", "" + x.sales, "image", x.image()));
                }
                return ok("", obj("banners", obj("status", "200", "data", b), "specials", obj("status", "200", "data", s),
                        "blogs", obj("status", "200", "data", g), "yc_products", obj("status", "200", "data", yc),
                        "ys_products", obj("status", "200", "data", ys)));
            }

            case "category/index": {
                String kw = p.apply("keyword"), color = p.apply("color"), shape = p.apply("shape");
                List<Product> list = new ArrayList<>();
                for (Product x : products.values()) {
                    if (!x.yc()) continue;
                    if (!kw.isEmpty() && !(x.name + x.artist.name + x.material).contains(kw)) continue;
                    if (!inRange(x.net, p.apply("price")) || !inRange(Math.max(x.w, x.h), p.apply("size"))) continue;
                    if (!color.isEmpty() && !color.equals(x.color) || !shape.isEmpty() && !shape.equals(x.shape)) continue;
                    boolean match = true;
                    for (String kv : p.apply("params").split("\\|")) {
                        String[] f = kv.split(":");
                        if (f.length == 2 && !f[1].equals(x.params.get(f[0]))) match = false;
                    }
                    if (match) list.add(x);
                }
                sorted(list, p.apply("sort"), p.apply("order"), x -> num(x.year, 0), x -> x.net);
                int page = Math.max(1, num(p.apply("page"), 1));
                List<Object> out = new ArrayList<>();
                for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
                    Product x = list.get(i);
                    out.add(obj("product_id", x.id, "name", x.name, "price", x.price(), "manufacturer", x.artist.name, "net_price", "" + x.net,
                            "cart_str", x.net == 0 ? "联系商家" : x.price(), "special", "", "image", x.image()));
                }
                return ok("", obj("limit", "" + limit, "products", out));
            }

            case "category/showFilter": {
                int maxPrice = 0, maxSize = 0;
                for (Product x : products.values()) if (x.yc()) { maxPrice = Math.max(maxPrice, x.net); maxSize = Math.max(maxSize, Math.max(x.w, x.h)); }
                List<Object> cs = new ArrayList<>(), ss = new ArrayList<>(), fs = new ArrayList<>();
                for (String[] x : colors) cs.add(obj("key", x[0], "val", x[1], "attr", x[2]));
                for (String[] x : shapes) ss.add(obj("key", x[0], "val", x[1]));
                for (Choice f : filters) {
                    List<Object> o = new ArrayList<>();
                    for (String v : f.vals) o.add(obj("key", v.split(":")[0], "val", v.split(":")[1]));
                    fs.add(obj("skey", f.key, "name", f.name, "option", o));
                }
                return ok("", obj("max_price", (maxPrice + 999) / 1000 * 1000, "max_size", (maxSize + 9) / 10 * 10,
                        "shape", obj("skey", "shape", "name", "形状", "option", ss),
                        "color", obj("skey", "color", "name", "颜色", "option", cs), "filter", fs));
            }

            case "category/ysShowFilter": {
                List<Object> out = new ArrayList<>(List.of(obj("category_id", "0", "name", "全部")));
                for (Category x : categories.values()) if (x.kind.equals("ys")) out.add(obj("category_id", x.id, "name", x.name));
                return ok("", out);
            }

            case "category/ysList": {
                String cat = p.apply("category_id");
                List<Product> list = new ArrayList<>();
                for (Product x : products.values())
                    if (!x.yc() && (cat.isEmpty() || cat.equals("0") || cat.equals(x.cat.id))) list.add(x);
                sorted(list, p.apply("sort"), p.apply("order"), x -> num(x.year, 0), x -> x.net);
                List<Object> out = new ArrayList<>();
                for (Product x : list) out.add(obj("product_id", x.id, "name", x.name, "price", x.price(), "sale_count", "" + x.sales, "image", x.image()));
                return ok("", obj("limit", "" + out.size(), "products", out));
            }

            case "product/index": {
                Product x = products.get(p.apply("product_id"));
                if (x == null) return fail("商品不存在");
                List<Object> attr = new ArrayList<>(), reviews = new ArrayList<>(), likes = new ArrayList<>(), options = new ArrayList<>();
                for (String[] k : colors) if (k[0].equals(x.color)) attr.add(obj("name", "颜色", "val", k[1]));
                for (String[] k : shapes) if (k[0].equals(x.shape)) attr.add(obj("name", "形状", "val", k[1]));
                for (Choice f : filters) for (String v : f.vals)
                    if (v.split(":")[0].equals(x.params.get(f.key))) attr.add(obj("name", f.name, "val", v.split(":")[1]));
                for (Review r : x.reviews) reviews.add(obj("author", r.author, "date_added", r.date,
                        "outsrc", r.avatar.isEmpty() ? "" : obj("url", r.avatar), "review_id", r.id, "text", r.text));
                for (Product o : products.values())
                    if (o.yc() && o.artist == x.artist && o != x) likes.add(obj("product_id", o.id, "image", o.image()));
                for (Opt o : x.options) {
                    List<Object> vals = new ArrayList<>();
                    for (OptVal v : o.values) vals.add(obj("name", v.name, "product_option_value_id", v.id, "net_price", "" + v.price));
                    options.add(obj("name", o.name, "product_option_id", o.id, "product_option_value", vals));
                }
                return ok("", obj("is_yc", x.yc() ? "1" : "0", "product_id", x.id,
                        "is_wishlist", c != null && c.wishlist.contains(x.id) ? "1" : "0", "image", x.image(), "name", x.name,
                        "description", "<p>" + x.desc + "</p>", "year", x.year, "manufacturer_image", avatar(x.artist),
                        "price", x.price(), "net_price", "" + x.net, "special", "", "material", x.material, "size", x.size(),
                        "config_telephone", settings.getOrDefault("telephone", ""), "manufacturer", x.artist.name,
                        "manufacturer_id", x.artist.id, "attr", attr.isEmpty() ? "" : attr, "reviews", reviews.isEmpty() ? "" : reviews,
                        "likes", likes, "options", options));
            }

            case "product/getHdProduct": {
                List<Object> out = new ArrayList<>();
                Product first = products.get(p.apply("product_id"));
                if (first != null) out.add(obj("product_id", first.id, "name", first.name, "image", first.image()));
                for (Product x : products.values())
                    if (x.yc() && x != first) out.add(obj("product_id", x.id, "name", x.name, "image", x.image()));
                return ok("", obj("products", out));
            }

            case "review/add": {
                Product x = products.get(p.apply("product_id"));
                if (x == null) return fail("商品不存在");
                if (p.apply("text").isEmpty()) return fail("请输入评论内容");
                Review r = new Review(); r.id = id(); r.date = now(); r.text = p.apply("text"); r.avatar = c.avatar;
                r.author = !c.name.isEmpty() ? c.name : !c.tel.isEmpty() ? c.tel : "匿名用户";
                x.reviews.add(0, r);
                return ok("评论成功", "");
            }

            case "cart/index": {
                List<Object> lines = new ArrayList<>();
                for (Line l : c.cart) lines.add(lineJson(l));
                return ok("", obj("total", totals(c.cart, false).get(0)[2], "products", lines));
            }

            case "cart/add": {
                Product x = products.get(p.apply("product_id"));
                String why = buyable(x);
                if (why != null) return fail(why);
                Line l = line(x, q);
                if (l == null) return fail("请选择商品规格");
                for (Line o : c.cart)
                    if (o.p == x && o.vals.equals(l.vals)) { o.qty++; return ok("已加入购物车", ""); }
                l.id = id();
                c.cart.add(l);
                return ok("已加入购物车", "");
            }

            case "cart/delete":
                return c.cart.removeIf(l -> l.id.equals(p.apply("cart_id"))) ? ok("删除成功", "") : fail("购物车中没有该商品");

            case "wishlist/index": {
                List<Object> out = new ArrayList<>();
                for (String id : c.wishlist) {
                    Product x = products.get(id);
                    out.add(obj("product_id", x.id, "name", x.name, "price", x.price(), "net_price", "" + x.net, "year", x.year,
                            "manufacturer", x.artist.name, "material", x.material, "size", x.size(), "image", x.image()));
                }
                return ok("", out);
            }

            case "wishlist/add": {
                String id = p.apply("product_id");
                if (!products.containsKey(id)) return fail("商品不存在");
                if (c.wishlist.contains(id)) return ok("您已收藏过", "");
                c.wishlist.add(0, id);
                return ok("收藏成功", "");
            }

            case "wishlist/delete":
                return c.wishlist.remove(p.apply("product_id")) ? ok("已取消收藏", "") : fail("收藏中没有该商品");

            case "checkout/index": {
                String pid = p.apply("product_id");
                if (!pid.isEmpty() && buyable(products.get(pid)) != null) return fail(buyable(products.get(pid)));
                List<Line> lines = checkoutLines(c, pid, "", q, true);
                if (lines == null) return fail("请选择商品规格");
                if (lines.isEmpty()) return fail("购物车中没有商品");
                List<Object> out = new ArrayList<>();
                for (Line l : lines) out.add(lineJson(l));
                Address a = addresses.get(c.addressId);
                Object addr = a == null ? new ArrayList<>() : obj("address_id", a.id, "fullname", a.name, "shipping_telephone", a.tel, "address_str", addressText(a));
                List<String[]> rows = totals(lines, false);
                String rate = settings.getOrDefault("tax_rate", "5");
                List<Object> pays = List.of(obj("code", "alipay_wap", "title", "支付宝", "image", HOST + "/image/1296db/60x60.png"),
                        obj("code", "wxpay", "title", "微信支付", "image", HOST + "/image/09bb07/60x60.png"),
                        obj("code", "code", "title", "货到付款", "image", HOST + "/image/ff9800/60x60.png"));
                return ok("", obj("total", rows.get(rows.size() - 1)[3], "shippings", "快递 免运费", "tax_string", "开具发票需加收" + rate + "%税费",
                        "tax_fee", rate, "products", out, "address", addr, "totals", totalsJson(rows), "payments", pays));
            }

            case "checkout/setTax": {
                List<Line> lines = checkoutLines(c, p.apply("product_id"), p.apply("products"), q, false);
                if (lines == null || lines.isEmpty()) return fail("没有要结算的商品");
                return ok("", totalsJson(totals(lines, p.apply("is_tax").equals("1"))));
            }

            case "checkout/confirm": {
                String pid = p.apply("product_id");
                List<Line> lines = checkoutLines(c, pid, p.apply("products"), q, false);
                if (lines == null || lines.isEmpty()) return fail("没有要结算的商品");
                Address a = addresses.get(p.apply("address_id"));
                if (a == null || !a.customer.equals(c.id)) return fail("请选择收货地址");
                String pay = p.apply("payment_method");
                if (!Set.of("alipay_wap", "wxpay", "code").contains(pay)) return fail("请选择支付方式");
                Order o = new Order(); o.id = id(); o.customer = c.id; o.date = now();
                o.status = pay.equals("code") ? "待发货" : "待付款"; o.comment = p.apply("comment");
                o.shipName = a.name; o.shipTel = a.tel; o.shipAddr = addressText(a);
                o.lines = lines; o.totals = totals(lines, p.apply("is_tax").equals("1"));
                o.cents = Math.round(Double.parseDouble(o.totals.get(o.totals.size() - 1)[3]) * 100);
                o.history.add(new String[]{o.status, o.date, o.comment.isEmpty() ? "订单已提交" : o.comment});
                orders.put(o.id, o);
                for (Line l : lines) l.p.sales += l.qty;
                if (pid.isEmpty()) c.cart.removeAll(lines); else c.buyNow = null;
                return ok("订单提交成功", obj("order_id", o.id, "total", yuan(o.cents)));
            }

            case "address/index": {
                List<Object> out = new ArrayList<>();
                for (Address a : addresses.values()) if (a.customer.equals(c.id))
                    out.add(obj("address_id", a.id, "fullname", a.name, "shipping_telephone", a.tel, "zone", region(a.zone), "zone_id", a.zone,
                            "city", region(a.city), "city_id", a.city, "district", region(a.district), "district_id", a.district,
                            "address", a.street, "default", a.id.equals(c.addressId) ? "1" : "0"));
                return ok("", out);
            }

            case "address/edit": {
                String aid = p.apply("address_id");
                Address a = aid.isEmpty() || aid.equals("0") ? new Address() : addresses.get(aid);
                if (a == null || a.id != null && !a.customer.equals(c.id)) return fail("地址不存在");
                if (p.apply("fullname").isEmpty()) return fail("请填写收货人");
                if (!p.apply("shipping_telephone").matches(PHONE_RE)) return fail("请填写正确的手机号码");
                if (!under(p.apply("zone_id"), "0") || !under(p.apply("city_id"), p.apply("zone_id")) || !under(p.apply("district_id"), p.apply("city_id")))
                    return fail("请选择所在地区");
                if (p.apply("address").isEmpty()) return fail("请填写详细地址");
                a.name = p.apply("fullname"); a.tel = p.apply("shipping_telephone"); a.zone = p.apply("zone_id");
                a.city = p.apply("city_id"); a.district = p.apply("district_id"); a.street = p.apply("address");
                if (a.id == null) {
                    a.id = id(); a.customer = c.id; addresses.put(a.id, a);
                    if (addresses.get(c.addressId) == null) c.addressId = a.id;
                    return ok("添加成功", obj("address_id", a.id));
                }
                return ok("修改成功", obj("address_id", a.id));
            }

            case "address/delete": {
                Address a = addresses.get(p.apply("address_id"));
                if (a == null || !a.customer.equals(c.id)) return fail("地址不存在");
                addresses.remove(a.id);
                if (a.id.equals(c.addressId))
                    c.addressId = addresses.values().stream().filter(x -> x.customer.equals(c.id)).map(x -> x.id).findFirst().orElse("0");
                return ok("删除成功", "");
            }

            case "address/setDefault": {
                Address a = addresses.get(p.apply("address_id"));
                if (a == null || !a.customer.equals(c.id)) return fail("地址不存在");
                c.addressId = a.id;
                return ok("设置成功", "");
            }

            case "order/index": {
                List<Order> mine = new ArrayList<>();
                for (Order o : orders.values()) if (o.customer.equals(c.id)) mine.add(0, o);
                int page = Math.max(1, num(p.apply("page"), 1));
                List<Object> out = new ArrayList<>();
                for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
                    Order o = mine.get(i);
                    List<Object> lines = new ArrayList<>();
                    int count = 0;
                    for (Line l : o.lines) { lines.add(lineJson(l)); count += l.qty; }
                    out.add(obj("order_id", o.id, "status", o.status, "date_added", o.date, "count", "" + count, "total", "￥" + yuan(o.cents), "products", lines));
                }
                return ok("", obj("limit", "" + limit, "orders", out));
            }

            case "order/history": {
                Order o = orders.get(p.apply("order_id"));
                if (o == null) return fail("订单不存在");
                List<Object> out = new ArrayList<>();
                for (String[] h : o.history) out.add(obj("status", h[0], "date_added", h[1], "comment", h[2]));
                return ok("", out);
            }

            case "order/info": {
                Order o = orders.get(p.apply("order_id"));
                if (o == null || !o.customer.equals(c.id)) return fail("订单不存在");
                List<Object> lines = new ArrayList<>(), rows = new ArrayList<>();
                for (Line l : o.lines) lines.add(lineJson(l));
                for (String[] r : o.totals) rows.add(obj("title", r[1], "text", r[2]));
                return ok("", obj("shipping_fullname", o.shipName, "shipping_telephone", o.shipTel, "address_info", o.shipAddr,
                        "status", o.status, "time", o.date, "products", lines, "totals", rows));
            }

            case "customer/login": {
                String who = p.apply("email"), pw = q.getOrDefault("password", "");
                for (Customer x : customers.values())
                    if (!who.isEmpty() && (who.equals(x.tel) || who.equals(x.email)) && pw.equals(x.pass)) return ok("登录成功", user(x, false));
                return fail("手机号或密码错误");
            }

            case "customer/t_login": {
                String type = p.apply("type"), key = type.equals("1") ? p.apply("openid") : type.equals("2") ? p.apply("unionid") : "";
                if (key.isEmpty()) return fail("授权信息不完整");
                for (Customer x : customers.values())
                    if (key.equals(type.equals("1") ? x.openid : x.unionid)) return ok("登录成功", user(x, true));
                Customer x = new Customer(); x.id = id(); x.name = p.apply("nickname"); x.avatar = p.apply("outsrc");
                if (type.equals("1")) x.openid = key; else x.unionid = key;
                customers.put(x.id, x);
                return ok("登录成功", user(x, true));
            }

            case "customer/getMobileCode": {
                String tel = p.apply("telephone"), type = p.apply("type");
                if (!tel.matches(PHONE_RE)) return fail("手机号码格式不正确");
                if (!type.equals("1") && !type.equals("2")) return fail("验证码类型错误");
                boolean known = customers.values().stream().anyMatch(x -> x.tel.equals(tel));
                if (type.equals("1") && known) return fail("该手机号已注册");
                if (type.equals("2") && !known) return fail("该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(tel + "|" + type, code);
                System.out.println("sms to " + tel + " (type " + type + "): " + code);
                try {
                    Files.write(outbox, (tel + "|" + type + "|" + code + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND, StandardOpenOption.CREATE);
                } catch (IOException e) { return fail("验证码发送失败"); }
                return ok("验证码已发送", "");
            }

            case "customer/register": case "customer/forgotten": {
                boolean reg = route.endsWith("register");
                String tel = p.apply("telephone"), pw = q.getOrDefault("password", "");
                String key = tel + "|" + (reg ? "1" : "2");
                if (!p.apply("sms_code").equals(codes.get(key))) return fail("验证码错误");
                if (pw.length() < 6 || pw.length() > 16) return fail("密码长度应为6-16位");
                if (!pw.equals(q.getOrDefault("confirm", ""))) return fail("两次输入的密码不一致");
                Customer x = customers.values().stream().filter(y -> y.tel.equals(tel)).findFirst().orElse(null);
                if (reg && x != null) return fail("该手机号已注册");
                if (!reg && x == null) return fail("该手机号未注册");
                codes.remove(key);
                if (!reg) { x.pass = pw; return ok("密码修改成功", ""); }
                x = new Customer(); x.id = id(); x.tel = tel; x.pass = pw;
                customers.put(x.id, x);
                return ok("注册成功", user(x, false));
            }

            case "customer/getCustomerInfo":
                return ok("", user(c, false));

            case "customer/editCustomer": {
                String name = p.apply("fullname"), email = p.apply("email"), tel = p.apply("telephone");
                if (name.isEmpty() && email.isEmpty() && tel.isEmpty()) return fail("没有要修改的内容");
                if (!email.isEmpty() && !email.matches(EMAIL_RE)) return fail("邮箱格式不正确");
                if (!tel.isEmpty() && !tel.matches(PHONE_RE)) return fail("手机号码格式不正确");
                if (!tel.isEmpty() && customers.values().stream().anyMatch(x -> x != c && x.tel.equals(tel))) return fail("该手机号已被使用");
                if (!name.isEmpty()) c.name = name;
                if (!email.isEmpty()) c.email = email;
                if (!tel.isEmpty()) c.tel = tel;
                return ok("修改成功", "");
            }
        }
        return null;
    }

    // ---------- the WebView pages ----------
    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>\n";
    }
    static String imgTag(String rgb, int w, int h) { return "<img src=\"" + HOST + "/image/" + rgb + "/" + w + "x" + h + ".png\" width=\"100%\">"; }
    static String link(String route, String idName, String id, String text) {
        return "<li><a href=\"" + HOST + "/index.php?route=" + route + "&amp;" + idName + "=" + id + "\">" + esc(text) + "</a></li>";
    }
    static String productList(List<Product> list) {
        StringBuilder b = new StringBuilder("<ul class=\"products\">");
        for (Product x : list)
            b.append("<li><a href=\"javascript:zyygMainj.toAndrapp('").append(x.id).append("')\">").append(imgTag(x.rgb, 400, 400 * x.h / x.w))
             .append(esc(x.name)).append("</a> ").append(esc(x.artist.name)).append(" ").append(esc(x.price())).append("</li>");
        return b.append("</ul>").toString();
    }

    static String page(String route, Map<String, String> q) {
        StringBuilder b = new StringBuilder("<ul>");
        switch (route) {
            case "mobile/blog/index":
                for (Item i : blogs.values()) b.append(link("mobile/blog/info", "blog_id", i.id, i.name));
                return html("视频", b + "</ul>");
            case "mobile/special/index":
                for (Item i : specials.values()) b.append(link("mobile/special/info", "special_id", i.id, i.name));
                return html("微主题", b + "</ul>");
            case "mobile/manufacturer/index":
                for (Artist a : artists.values()) b.append(link("mobile/manufacturer/info", "manufacturer_id", a.id, a.name));
                return html("艺术家", b + "</ul>");
            case "mobile/blog/info": {
                Item i = blogs.get(q.get("blog_id"));
                return i == null ? null : html(i.name, imgTag(i.rgb, i.w, i.h) + "<p>" + esc(i.text) + "</p>");
            }
            case "mobile/special/info": {
                Item i = specials.get(q.get("special_id"));
                if (i == null) return null;
                List<Product> list = new ArrayList<>();
                for (String id : i.products) if (products.containsKey(id)) list.add(products.get(id));
                return html(i.name, imgTag(i.rgb, i.w, i.h) + "<p>" + esc(i.text) + "</p>" + productList(list));
            }
            case "mobile/manufacturer/info": {
                Artist a = artists.get(q.get("manufacturer_id"));
                if (a == null) return null;
                List<Product> list = new ArrayList<>();
                for (Product x : products.values()) if (x.artist == a) list.add(x);
                return html(a.name, imgTag(a.rgb, 120, 120) + "<p>" + esc(a.bio) + "</p>" + productList(list));
            }
            case "product/product": {
                Product x = products.get(q.get("product_id"));
                return x == null ? null : html(x.name, productList(List.of(x)) + "<p>" + esc(x.year + " " + x.material + " " + x.size())
                        + "</p><p>" + esc(x.desc) + "</p>");
            }
        }
        return null;
    }

    // ---------- solid-colour PNG ----------
    static byte[] png(int rgb, int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] row = new byte[1 + 3 * w];   // filter byte 0, then RGB triples
            for (int x = 0; x < w; x++) { row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb; }
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) { for (int y = 0; y < h; y++) z.write(row); }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
        d.writeInt(data.length); d.write(t); d.write(data); d.writeInt((int) crc.getValue());
    }
}
