// A stand-in for the app's PHP back end (<host>/appfiles/*.php), which cannot be had here: a small working
// replacement on the JDK's HTTP server. In-memory state, seeded at start from a data file (stubs/server/seed.json),
// does the real work on every request (shared/API.md). It also stands in for the SMS gateway: each OTP it issues
// is written on its console. JSON through org.json (the Android API jar's copy; plain Java).
// Run: java -cp <android-all jar> stubs/server/standin/BackendServer.java <port, 0 = any> [seed file]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

public class BackendServer {
    private static final java.nio.charset.Charset RAW = StandardCharsets.ISO_8859_1, UTF8 = StandardCharsets.UTF_8;

    private final HttpServer server;
    private final File uploads;
    private final JSONObject settings;
    private final List<JSONObject> categories, sliders, links, users, adverts, cart;
    private final Map<String, String> otps = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Random random = new Random();
    private int nextUser, nextAdvert, nextCart;

    public static void main(String[] args) throws Exception {
        BackendServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("Stand-in back end at " + s.baseUrl());
    }

    public static BackendServer start(int port, String seedPath) throws IOException {
        try {
            return new BackendServer(port, seedPath);
        } catch (JSONException e) {
            throw new IOException("Bad seed file " + seedPath, e);
        }
    }

    private BackendServer(int port, String seedPath) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(seedPath).toPath()), UTF8));
        settings = seed.getJSONObject("settings");
        categories = list(seed, "categories");
        sliders = list(seed, "sliders");
        links = list(seed, "links");
        users = list(seed, "users");
        adverts = list(seed, "adverts");
        cart = list(seed, "cart");
        nextUser = maxId(users, "regId") + 1;
        nextAdvert = maxId(adverts, "id") + 1;
        nextCart = maxId(cart, "cart_id") + 1;
        String dir = System.getProperty("standin.uploads");
        uploads = dir != null ? new File(dir) : Files.createTempDirectory("standin-uploads").toFile();
        uploads.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/appfiles/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The OTP last issued to that number (the SMS gateway's outbox), or null. */
    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    /** A copy of the stored advert (fields as in seed.json: images, pdf, audio, paid_price, ...), or null. */
    public synchronized JSONObject advert(String id) {
        JSONObject a = findAdvert(id);
        try {
            return a == null ? null : new JSONObject(a.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        int http = 200;
        JSONObject data;
        try {
            synchronized (this) {
                if (name.equals("uploadadvpdf.php")) {
                    data = upload(multipart(ex.getRequestHeaders().getFirst("Content-Type"), body));
                } else {
                    String text = new String(body, UTF8).trim();
                    data = dispatch(name, new JSONObject(text.isEmpty() ? "{}" : text));
                }
            }
        } catch (Exception e) {
            http = 500;
            data = reply(500, String.valueOf(e));
        }
        byte[] out;
        if (data == null) {
            http = 404;
            out = ("No such endpoint: " + name).getBytes(UTF8);
            ex.getResponseHeaders().set("Content-Type", "text/plain");
        } else {
            out = ("{\"data\":" + data + "}").getBytes(UTF8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
        }
        ex.sendResponseHeaders(http, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject dispatch(String name, JSONObject in) throws JSONException {
        JSONObject u, a, row;
        JSONArray out = new JSONArray();
        switch (name) {
            case "getuserstatus.php":
                if ((u = user(in.optString("regId"))) == null) return reply(202, "User not found");
                return ok().put("userstatus", arr(obj("user_status", u.getInt("status"))));
            case "getactiveuser.php": {
                List<JSONObject> list = notBlocked();
                list.sort(Comparator.comparing(x -> x.optString("name").toLowerCase()));
                for (JSONObject x : list) out.put(obj("name", x.optString("name"), "status", x.getInt("status")));
                return ok().put("user", out);
            }
            case "getalllevelcategory.php": {
                List<JSONObject> subs = subCategories(null);
                if (subs.isEmpty()) return reply(201, "No category found");
                JSONArray s = new JSONArray();
                for (JSONObject x : sliders) s.put(obj("slider_id", x.optString("slider_id"), "image", x.optString("image")));
                for (JSONObject c : subs) {
                    String id = c.optString("id");
                    out.put(obj("id", id, "name", c.optString("name"), "image", c.optString("image"),
                            "sequence", c.optString("sequence"), "category_status", c.optString("category_status"),
                            "advertise_count", String.valueOf(newestFirst(x -> x.optString("category_id").equals(id)).size())));
                }
                return ok().put("slider", s).put("category", out);
            }
            case "user_lock.php":
                if ((u = user(in.optString("reg_id"))) == null) return reply(202, "User not found");
                Object lock = u.opt("lock");
                if ("all".equals(lock)) out.put("all");
                else if (lock instanceof JSONArray)
                    for (int i = 0; i < ((JSONArray) lock).length(); i++) out.put(obj("cat_id", ((JSONArray) lock).getString(i)));
                return ok().put("category", out);
            case "getuserrights.php":
                if ((u = user(in.optString("regId"))) == null) return reply(202, "User not found");
                return ok().put("UserRights", arr(obj("display_my_advertise", u.getInt("display_my_advertise"),
                        "display_add_update_profile", u.getInt("display_add_update_profile"),
                        "reg_id", settings.getInt("admin_reg_id"))));
            case "select_post_adv.php":
                return ok().put("status", arr(obj("status", settings.getString("post_adv_status"))));
            case "getactiveuseradvcount.php": {
                String reg = in.optString("regId");
                return ok().put("data", arr(obj("advCount", String.valueOf(newestFirst(x -> x.optString("reg_id").equals(reg)).size()),
                        "userCount", String.valueOf(notBlocked().size()))));
            }
            case "pdf_name_select.php":
                return ok().put("pdf", arr(obj("pdf_name", settings.getString("pdf_name"))));
            case "view_cart_adv_detail.php": {
                String reg = in.optString("advreg_id");
                for (JSONObject r : cart) {
                    if (!r.optString("reg_id").equals(reg)) continue;
                    a = findAdvert(r.optString("adv_id"));
                    JSONArray images = a.optJSONArray("images");
                    JSONObject sub = category(a.optString("category_id"));
                    out.put(obj("cart_id", r.optString("cart_id"), "id", a.optString("id"), "index", r.optString("adv_index"),
                            "category_id", r.optString("category_id"), "reg_id", reg, "img_id", a.optString("id"),
                            "product_id", a.optString("product_id"), "product", a.optString("title"),
                            "productimg", images != null && images.length() > 0 ? images.getString(0) : "null",
                            "parent_cat_name", parentName(sub), "category", sub == null ? "" : sub.optString("name"),
                            "qty", r.optString("qty"), "unit", r.optString("unit"), "note", r.optString("note"),
                            "status", r.optString("status"), "price", a.optString("price"), "price_to", a.optString("price_to"),
                            "priceunit", a.optString("price_unit"), "pricevalue", a.optString("price_value"),
                            "sr", String.valueOf(out.length() + 1)));
                }
                return (out.length() == 0 ? reply(201, "Your cart is empty") : ok()).put("user", out)
                        .put("cart", arr(obj("cart_text", settings.getString("cart_text"), "status", settings.getString("cart_status"))));
            }
            case "getactivedynamiclink.php":
                for (JSONObject l : links) if ("1".equals(l.optString("linkStatus"))) out.put(l);
                return out.length() == 0 ? reply(201, "No link found") : ok().put("link_data", out);
            case "otprequest.php": {
                String m = in.optString("username").trim();
                if (!m.matches("\\d{10,11}")) return reply(201, "Please enter a valid contact number");
                int otp = 1000 + random.nextInt(9000);
                otps.put(m, String.valueOf(otp));
                verified.remove(m);
                System.out.println("OTP for " + m + ": " + otp);
                return reply(200, "OTP sent").put("otpNumber", otp);
            }
            case "otpverification.php": {
                String m = in.optString("username").trim(), otp = in.optString("otp").trim();
                if (otp.isEmpty() || !otp.equals(otps.get(m))) return reply(201, "Invalid OTP");
                verified.add(m);
                return reply(200, "OTP verified");
            }
            case "adduser.php": {
                String n = in.optString("name").trim(), m = in.optString("username").trim();
                if (!n.matches("[a-zA-Z ]+\\.?")) return reply(201, "Please enter a valid name"); // the app's name rule
                if (!m.matches("\\d{10,11}")) return reply(201, "Please enter a valid contact number");
                if (!verified.contains(m)) return reply(202, "Contact number is not verified");
                for (JSONObject x : users)
                    if (x.optString("username").equals(m)) return reply(203, "Already registered").put("regId", x.optString("regId"));
                String id = String.valueOf(nextUser++);
                users.add(obj("regId", id, "name", n, "username", m, "password", in.optString("password"),
                        "deviceId", in.optString("deviceId"), "tokenId", in.optString("tokenId"), "status", 0,
                        "display_my_advertise", 0, "display_add_update_profile", 0, "lock", "none", "microkeys", new JSONArray()));
                return reply(200, "Registered").put("regId", id);
            }
            case "getallParentCategoryForDropdown.php":
                for (JSONObject c : sorted(x -> x.optString("parent_id").isEmpty()))
                    out.put(obj("id", c.optString("id"), "name", c.optString("name")));
                return ok().put("category", out);
            case "getallSubcategoryForDropdown.php":
                for (JSONObject c : subCategories(in.optString("category_id")))
                    out.put(obj("id", c.optString("id"), "name", c.optString("name")));
                return out.length() == 0 ? reply(202, "No sub category found") : ok().put("Subcategory", out);
            case "getmicrokey.php": {
                u = user(in.optString("regId"));
                JSONArray keys = u == null ? new JSONArray() : u.getJSONArray("microkeys");
                for (int i = 0; i < keys.length(); i++) out.put(obj("microkey", keys.getString(i)));
                return out.length() == 0 ? reply(201, "No micro key found") : ok().put("microkey", out);
            }
            case "cart_count.php": {
                String reg = in.optString("advreg_id"), adv = in.optString("adv_id");
                int result = 0;
                for (JSONObject r : cart)
                    if (r.optString("reg_id").equals(reg) && r.optString("adv_id").equals(adv)) result = 1;
                return ok().put("user", arr(obj("result", result)));
            }
            case "insert_cart_adv_detail.php": {
                a = findAdvert(in.optString("adv_id"));
                String qty = qty(in.optString("adv_qty"));
                if (a == null) return reply(201, "Advertise not found");
                if (qty == null) return reply(201, "Please enter a valid quantity");
                cart.add(obj("cart_id", String.valueOf(nextCart++), "reg_id", in.optString("advreg_id"), "adv_id", a.optString("id"),
                        "adv_index", in.optString("adv_index"), "category_id", in.optString("advcategory_id"), "qty", qty,
                        "unit", in.optString("unit"), "note", in.optString("adv_note"), "status", in.optString("status")));
                return reply(200, "Added to cart");
            }
            case "update_qty_totalprice.php": {
                String qty = qty(in.optString("adv_qty"));
                if ((row = cartRow(in)) == null) return reply(201, "Cart item not found");
                if (qty == null) return reply(201, "Please enter a valid quantity");
                row.put("qty", qty);
                return reply(200, "Quantity updated");
            }
            case "delete_cart_adv_detail.php":
                if ((row = cartRow(in)) == null) return reply(201, "Cart item not found");
                cart.remove(row);
                return reply(200, "Removed from cart");
            case "deleteadvertise.php": {
                if ((a = findAdvert(in.optString("advId"))) == null) return reply(201, "Advertise not found");
                String id = a.optString("id");
                adverts.remove(a);
                cart.removeIf(r -> r.optString("adv_id").equals(id));
                return reply(200, "Advertise deleted");
            }
            case "getcategoryadvertise.php": {
                String cat = in.optString("category_id");
                for (JSONObject x : newestFirst(x -> x.optString("category_id").equals(cat))) out.put(view(x));
                return out.length() == 0 ? reply(201, "No advertise found") : ok().put("advertise", out);
            }
            case "getuseradvertise.php": {
                String reg = in.optString("regId");
                for (JSONObject x : newestFirst(x -> x.optString("reg_id").equals(reg))) out.put(view(x));
                return out.length() == 0 ? reply(201, "No advertise found") : ok().put("advertise", out);
            }
            case "updateadvertise.php":
                a = findAdvert(in.optString("advId"));
                if (a == null || !a.optString("reg_id").equals(in.optString("regId"))) return reply(201, "Advertise not found");
                if (in.optString("title").trim().isEmpty()) return reply(201, "Title should not be empty");
                for (String k : new String[]{"title", "description", "product_id", "link", "price", "price_to"})
                    if (in.has(k)) a.put(k, in.optString(k));
                return reply(200, "Advertise updated");
            case "updateprofile.php": {
                if ((u = user(in.optString("regId"))) == null) return reply(202, "User not found");
                String n = in.optString("name").trim();
                if (!n.matches("[a-zA-Z ]+\\.?")) return reply(201, "Please enter a valid name"); // the app's name rule
                u.put("name", n);
                return reply(200, "Profile updated");
            }
            case "addmicrokey.php": {
                if ((u = user(in.optString("regId"))) == null) return reply(202, "User not found");
                String k = in.optString("microkey").trim();
                JSONArray keys = u.getJSONArray("microkeys");
                if (k.isEmpty()) return reply(201, "Please enter a micro key");
                for (int i = 0; i < keys.length(); i++) if (keys.getString(i).equals(k)) return reply(201, "Micro key already added");
                keys.put(k);
                return reply(200, "Micro key added");
            }
            default:
                return null;
        }
    }

    /** uploadadvpdf.php: the multipart advert post. */
    private JSONObject upload(Map<String, Part> in) throws JSONException, IOException {
        String reg = text(in, "regId");
        JSONObject sub = category(text(in, "postId"));
        if (user(reg) == null) return reply(202, "User not found");
        if (sub == null || sub.optString("parent_id").isEmpty()) return reply(201, "Please select sub category");
        String id = String.valueOf(nextAdvert++);
        JSONArray images = new JSONArray();
        String image = text(in, "image").trim();
        if (!image.isEmpty()) {
            String file = "adv" + id + ".jpg";
            Files.write(new File(uploads, file).toPath(), Base64.getMimeDecoder().decode(image));
            images.put(file);
        }
        String pdf = "";
        Part p = in.get("pdf");
        if (p != null && p.filename != null) {
            pdf = "adv" + id + "_" + p.filename.replaceAll("[^A-Za-z0-9._-]", "_");
            Files.write(new File(uploads, pdf).toPath(), p.data);
        }
        String audio = text(in, "audio").trim();
        adverts.add(obj("id", id, "reg_id", reg, "category_id", sub.optString("id"), "product_id", text(in, "productId"),
                "title", text(in, "title"), "description", text(in, "description"), "link", text(in, "link"),
                "price", text(in, "price"), "price_to", text(in, "ehighprice"), "price_unit", text(in, "priceunit"),
                "price_value", text(in, "selectprice"), "paid_site", text(in, "paidsite"), "paid_price", text(in, "paidprice"),
                "images", images, "pdf", pdf, "audio", new JSONArray(audio.isEmpty() ? "[]" : audio)));
        return reply(200, "Advertise posted").put("id", id);
    }

    private record Part(String filename, byte[] data) {}

    /** Splits a multipart/form-data body into its parts (by name). */
    private static Map<String, Part> multipart(String contentType, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        String b = contentType == null ? "" : contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, RAW), delim = "--" + b;
        int at = all.indexOf(delim);
        while (at >= 0 && !b.isEmpty()) {
            int start = at + delim.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = all.substring(start + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? part : part.substring(0, split);
            String name = head.replaceAll("(?is).*content-disposition:[^\r\n]*[; ]name=\"([^\"]*)\".*", "$1");
            String file = head.matches("(?is).*filename=\"[^\"]*\".*")
                    ? head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1") : null;
            if (!name.equals(head)) parts.put(name, new Part(file, (split < 0 ? "" : part.substring(split + 4)).getBytes(RAW)));
            at = next + 2;
        }
        return parts;
    }

    private static String text(Map<String, Part> in, String name) {
        Part p = in.get(name);
        return p == null ? "" : new String(p.data, UTF8);
    }

    // ---- state helpers ----

    /** The stored user (fields as in seed.json), or null. */
    public synchronized JSONObject user(String regId) {
        for (JSONObject u : users) if (u.optString("regId").equals(regId)) return u;
        return null;
    }

    private List<JSONObject> notBlocked() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : users) if (u.optInt("status") != 2) list.add(u);
        return list;
    }

    private JSONObject category(String id) {
        for (JSONObject c : categories) if (c.optString("id").equals(id)) return c;
        return null;
    }

    private String parentName(JSONObject sub) {
        JSONObject p = sub == null ? null : category(sub.optString("parent_id"));
        return p == null ? "" : p.optString("name");
    }

    private List<JSONObject> sorted(Predicate<JSONObject> which) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : categories) if (which.test(c)) list.add(c);
        list.sort(Comparator.comparingInt(c -> Integer.parseInt(c.optString("sequence", "0").trim())));
        return list;
    }

    /** Sub-categories by sequence: all of them (parent null) or those of one parent. */
    private List<JSONObject> subCategories(String parent) {
        return sorted(c -> !c.optString("parent_id").isEmpty() && (parent == null || c.optString("parent_id").equals(parent)));
    }

    private JSONObject findAdvert(String id) {
        for (JSONObject a : adverts) if (a.optString("id").equals(id)) return a;
        return null;
    }

    /** Adverts newest first (the list keeps them in the order they were posted). */
    private List<JSONObject> newestFirst(Predicate<JSONObject> which) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = adverts.size() - 1; i >= 0; i--) if (which.test(adverts.get(i))) list.add(adverts.get(i));
        return list;
    }

    /** The advert object of API.md. */
    private JSONObject view(JSONObject a) throws JSONException {
        String cat = a.optString("category_id");
        JSONObject sub = category(cat);
        JSONArray images = a.optJSONArray("images");
        JSONArray audio = a.optJSONArray("audio");
        return obj("id", a.optString("id"), "index", String.valueOf(newestFirst(x -> x.optString("category_id").equals(cat)).indexOf(a) + 1),
                "reg_id", a.optString("reg_id"), "category_id", cat, "parent_cat_name", parentName(sub),
                "cat_name", sub == null ? "" : sub.optString("name"), "product_id", a.optString("product_id"),
                "title", a.optString("title"), "description", a.optString("description"), "link", a.optString("link"),
                "price", a.optString("price"), "price_to", a.optString("price_to"), "price_unit", a.optString("price_unit"),
                "price_value", a.optString("price_value"), "user_right_price", "true".equals(a.optString("paid_price")) ? "1" : "0",
                "pdf", a.optString("pdf"), "images", images == null || images.length() == 0 ? arr("noImage") : images,
                "audio", audio == null ? new JSONArray() : audio);
    }

    private JSONObject cartRow(JSONObject in) {
        for (JSONObject r : cart)
            if (r.optString("cart_id").equals(in.optString("cart_id")) && r.optString("reg_id").equals(in.optString("advreg_id")))
                return r;
        return null;
    }

    /** A whole number above 0 (as its plain text), else null. */
    private static String qty(String s) {
        s = s.trim();
        return s.matches("\\d{1,9}") && Integer.parseInt(s) > 0 ? String.valueOf(Integer.parseInt(s)) : null;
    }

    // ---- JSON helpers ----

    private static List<JSONObject> list(JSONObject seed, String key) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = seed.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    private static int maxId(List<JSONObject> list, String key) {
        int max = 0;
        for (JSONObject o : list) max = Math.max(max, Integer.parseInt(o.optString(key, "0")));
        return max;
    }

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        for (Object x : items) a.put(x);
        return a;
    }

    private static JSONObject reply(int code, String msg) {
        try {
            return obj("code", code, "msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok() {
        return reply(200, "Success");
    }
}
