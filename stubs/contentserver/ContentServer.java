package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's content servers (api.example, content.example, console.example,
 * media.example, recipes.example, splash.example, signup.example, legal-pages.example,
 * reader.example, articles.example and the premium-ids host), which can't be had here. It serves
 * every endpoint the app calls, over http (port 80) and https (port 443) on 127.0.0.1, from the
 * data file content.json beside it, choosing content by the request's parameters. The host names
 * reach it through the hosts file beside it (-Djdk.net.hosts.file); https uses the certificate
 * that scripts/content-server-cert.sh makes at build time.
 */
public final class ContentServer {

    private static final String DIR = System.getProperty("contentserver.dir", "stubs/contentserver");
    private static final String KEYSTORE = System.getProperty("contentserver.keystore", "target/content-server.p12");
    private static final char[] PASSWORD = "changeit".toCharArray();
    // System properties are shared by every class loader (Robolectric loads its own copy of this class).
    private static final String RUNNING = "contentserver.running";

    private static JsonObject data;
    private static byte[] placeholder;

    private ContentServer() {
    }

    /**
     * Starts the server once per JVM; later calls (from any class loader) do nothing. Call it before
     * Robolectric starts (see sslContext).
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty(RUNNING) != null) {
            return;
        }
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR, "content.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        placeholder = placeholder();
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpsConfigurator https = new HttpsConfigurator(sslContext());
        try {
            HttpServer plain = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            secure.setHttpsConfigurator(https);
            for (HttpServer server : new HttpServer[]{plain, secure}) {
                server.createContext("/", ContentServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "content-server");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
            }
        } catch (BindException e) {
            // Whatever process holds the ports answers from then on, not this JVM's data; the
            // running flag is still set below, so no later call retries.
            System.err.println("content server: ports 80/443 are taken, using the server already there");
        }
        System.setProperty(RUNNING, "true");
    }

    /** The category requests posted to makeup_json.php, oldest first (kept where every class loader sees them). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> categoryRequests() {
        return (List<Map<String, String>>) System.getProperties()
                .computeIfAbsent("contentserver.categoryRequests", key -> new CopyOnWriteArrayList<>());
    }

    /**
     * Paths, or parts of them, that fail from now on, each with its status (0: the connection closes
     * with no answer, as on a network failure); for tests of the app's error paths, which remove
     * their entries after.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Integer> failures() {
        return (Map<String, Integer>) System.getProperties()
                .computeIfAbsent("contentserver.failures", key -> new ConcurrentHashMap<>());
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        // Sets up the JDK's TLS classes now: once Robolectric has put Conscrypt first among the
        // providers, their first use would take Conscrypt's EC parameters and fail.
        context.createSSLEngine();
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, Integer> failure : failures().entrySet()) {
            // A registered fragment matches anywhere in the path and is checked before the
            // parameters are read, so a failing POST's body is never consumed.
            if (path.contains(failure.getKey())) {
                if (failure.getValue() > 0) {
                    exchange.sendResponseHeaders(failure.getValue(), -1);
                }
                exchange.close();
                return;
            }
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        Object body;
        try {
            body = route(path, params);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = null;
        }
        byte[] bytes;
        String type;
        if (body instanceof byte[]) {
            bytes = (byte[]) body;
            type = "image/png";
        } else {
            String text = body == null ? "{}" : body.toString();
            // The type follows the first character: HTML for pages, JSON otherwise; image bytes
            // are always labelled image/png, even for a .jpg path.
            type = text.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
            bytes = text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*"); // the web player page (file://) reads lists
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Query or form parameters; a name given twice keeps its last value, as the PHP servers did. */
    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                if (!name.isEmpty()) {
                    params.put(decode(name), decode(value));
                }
            }
        }
        return params;
    }

    private static String decode(String text) {
        try {
            // A malformed escape such as a lone % makes URLDecoder throw; the raw text is then
            // kept.
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static Object route(String path, Map<String, String> params) {
        String lang = params.getOrDefault("lang", "en");
        String app = params.getOrDefault("appname", "");
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (path.matches(".*\\.(png|jpe?g|webp|gif)")) {
            return placeholder;
        } else if (path.equals("/RIA/grid.php")) {
            return data.getAsJsonObject("premiumIds").get(app);
        } else if (path.startsWith("/RIA/languages/")) {
            JsonObject languages = new JsonObject();
            JsonElement list = data.getAsJsonObject("languages").get(last);
            languages.add("languages", list == null ? new JsonArray() : list);
            return languages;
        } else if (path.equals("/videos_api/home.php")) {
            return home(params, lang, app);
        } else if (path.startsWith("/videos_api/cdn/")) {
            return project(select("categories", "app", last, null, null), "category", "imgurl");
        } else if (path.endsWith("/get-stories-api.php")) {
            return stories(params.getOrDefault("page", "home"), params.getOrDefault("type", "home"), lang);
        } else if (path.endsWith("/get-sub-sections-api.php")) {
            JsonObject sections = new JsonObject();
            sections.add("super_categories", project(select("super_categories", "lang", lang, null, null),
                    "name", "image", "sub_sections"));
            return sections;
        } else if (path.endsWith("/blogs-search-api.php")) {
            JsonArray found = new JsonArray();
            for (JsonObject article : search(params.getOrDefault("query", ""), lang)) {
                JsonObject blog = new JsonObject();
                blog.add("id", article.get("id"));
                blog.add("title", article.get("Title"));
                blog.addProperty("image", join(article.getAsJsonArray("img")));
                blog.add("decsription", article.get("decsription"));
                found.add(blog);
            }
            return found;
        } else if (path.endsWith("/textMagic.php")) {
            JsonArray found = new JsonArray();
            for (JsonObject article : search(params.getOrDefault("q", ""), lang)) {
                JsonObject related = new JsonObject();
                related.add("heading", article.get("Title"));
                related.addProperty("url", "https://recipes.example/article/" + article.get("id").getAsString());
                related.add("img", article.getAsJsonArray("img").get(0));
                related.add("sentences", article.getAsJsonArray("decsription").get(0));
                found.add(related);
            }
            return found;
        } else if (path.endsWith("/get-learn-series-apps-list-api.php")) {
            return project(select("courses", "lang", lang, null, null), "name", "package_name");
        } else if (path.endsWith("/get-learn-series-api.php")) {
            JsonArray plans = new JsonArray();
            for (JsonObject course : select("courses", "lang", lang, null, null)) {
                if (course.get("package_name").getAsString().equals(app)) {
                    plans = course.getAsJsonArray("plans");
                }
            }
            JsonObject home = new JsonObject();
            home.add("plans", plans);
            return wrap("home", home);
        } else if (path.equals("/RIA/keto.php")) {
            return practicePlans(params.getOrDefault("g", "woman"), params.getOrDefault("f", "nonveg"), lang);
        } else if (path.endsWith("/article_json.php")) {
            return articles(params, lang);
        } else if (path.endsWith("/makeup_json.php")) {
            return categoryRequest(params);
        } else if (path.equals("/splash.php")) {
            JsonArray splashes = new JsonArray();
            for (JsonObject splash : select("splashes", "lang", lang, null, null)) {
                if (splash.get("apppage").getAsString().equals(params.get("apppage"))
                        && (!splash.has("firstLaunch") || params.containsKey("pass"))) {
                    splashes.add(splash);
                }
            }
            return wrap("splashes", splashes);
        } else if (path.equals("/wellness/terms.php") || path.equals("/wellness/privacy.php")) {
            String title = params.getOrDefault("apptitle", "");
            // The legal entry, picked by file name (terms or privacy), is a format pattern given
            // the title as its one argument.
            return page(title, String.format(data.getAsJsonObject("legal").get(last.replace(".php", "")).getAsString(), title));
        } else if (path.endsWith("/play/readingRoom.html") || path.startsWith("/article/")) {
            JsonObject article = find("articles", "id", path.startsWith("/article/") ? last : params.getOrDefault("id", ""));
            if (article == null) {
                return null;
            }
            List<String> paragraphs = new ArrayList<>();
            article.getAsJsonArray("decsription").forEach(each -> paragraphs.add(each.getAsString()));
            return page(article.get("Title").getAsString(), paragraphs.toArray(new String[0]));
        } else if (path.startsWith("/recipe/")) {
            JsonObject lesson = find("lessons", "code", last);
            return lesson == null ? null : page(lesson.get("title").getAsString(), lesson.get("text").getAsString());
        }
        return null;
    }

    /** homeurl: the app's categories, a category's step tiles or videos (lurl), or a tag's videos. */
    private static JsonElement home(Map<String, String> params, String lang, String app) {
        if (params.containsKey("tag")) {
            String tag = params.get("tag").replace("#", "").toLowerCase(Locale.ROOT);
            JsonArray videos = new JsonArray();
            for (JsonObject video : select("videos", "lang", lang, null, null)) {
                for (JsonElement each : video.getAsJsonArray("tags")) {
                    if (each.getAsString().replace("#", "").toLowerCase(Locale.ROOT).equals(tag)) {
                        videos.add(video);
                        break;
                    }
                }
            }
            return project(videos, "id", "title", "channelname", "high thumbnail", "tags", "viewcount");
        } else if (params.containsKey("lurl")) {
            JsonElement tiles = data.getAsJsonObject("tiles").get(params.get("lurl"));
            if (tiles != null) {
                return wrap("tiles", tiles);
            }
            return project(select("videos", "lang", lang, "category", params.get("lurl")),
                    "id", "title", "channelname", "high thumbnail", "tags", "viewcount");
        }
        JsonArray categories = new JsonArray();
        for (JsonObject category : select("categories", "lang", lang, "app", app)) {
            // The premium offer card is for users who haven't bought premium (data=1).
            if (!category.has("free") || !params.containsKey("data")) {
                categories.add(category);
            }
        }
        return project(categories, "category", "imgurl", "deeplinkurl");
    }

    private static JsonElement stories(String page, String type, String lang) {
        JsonArray stories = new JsonArray();
        for (JsonObject story : select("stories", "lang", lang, null, null)) {
            if (type.equals("home")) {
                stories.add(project(list(story), "id", "name", "iconUrl", "cornerImageUrl", "borderColor").get(0));
            } else if (story.get("name").getAsString().equalsIgnoreCase(page)) {
                stories.add(story);
            }
        }
        JsonObject home = new JsonObject();
        home.add("stories", stories);
        return wrap("home", home);
    }

    /** keto.php: the practice plans for g and f, each day a JSON text of its lessons. */
    private static JsonElement practicePlans(String g, String f, String lang) {
        JsonArray all = new JsonArray();
        for (JsonObject plan : select("practicePlans", "lang", lang, null, null)) {
            if (!contains(plan.getAsJsonArray("g"), g) || !contains(plan.getAsJsonArray("f"), f)) {
                continue;
            }
            JsonArray days = new JsonArray();
            JsonArray dayCodes = plan.getAsJsonArray("days");
            for (int i = 0; i < dayCodes.size(); i++) {
                JsonArray exercises = new JsonArray();
                for (JsonElement code : dayCodes.get(i).getAsJsonArray()) {
                    exercises.add(find("lessons", "code", code.getAsString()));
                }
                JsonObject day = new JsonObject();
                day.addProperty("title", "Day " + (i + 1));
                day.add("exercises", exercises);
                days.add(day.toString());
            }
            JsonObject out = project(list(plan), "name", "cat").get(0).getAsJsonObject();
            out.add("days", days);
            all.add(out);
        }
        JsonObject plans = new JsonObject();
        plans.add("all", all);
        return wrap("plans", plans);
    }

    /** article_json.php (and app_article_url): one article last after the others (id), or a page. */
    private static JsonElement articles(Map<String, String> params, String lang) {
        List<JsonObject> articles = select("articles", "lang", lang, null, null);
        String id = params.getOrDefault("id", "");
        if (!id.isEmpty()) {
            JsonObject chosen = find("articles", "id", id);
            if (chosen == null) {
                return new JsonArray();
            }
            // find ignores language, so an id from another language is not in the list (remove
            // does nothing) but is still appended; the app reads the chosen article as the last
            // element.
            articles.remove(chosen);
            articles.add(chosen);
            return list(articles.toArray(new JsonObject[0]));
        }
        // With 5 articles, num=2 and page=3, from is 4 and only the fifth is shown. A later page
        // is empty because both bounds clip to the size. page=0 gives a negative start that
        // throws, as does a non-numeric num, and handle then answers 404.
        int num = Integer.parseInt(params.getOrDefault("num", String.valueOf(Math.max(articles.size(), 1))));
        int from = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * num;
        List<JsonObject> shown = articles.subList(Math.min(from, articles.size()), Math.min(from + num, articles.size()));
        return list(shown.toArray(new JsonObject[0]));
    }

    /** makeup_json.php: a user's request for a new category (POST form, action=signup). */
    private static JsonElement categoryRequest(Map<String, String> form) {
        JsonObject reply = new JsonObject();
        if (!"signup".equals(form.get("action")) || form.getOrDefault("email", "").isEmpty()
                || form.getOrDefault("categoryRequest", "").isEmpty()) {
            reply.addProperty("status", "error");
            reply.addProperty("message", "action=signup, email and categoryRequest are required");
            return reply;
        }
        categoryRequests().add(new HashMap<>(form));
        reply.addProperty("status", "success");
        reply.addProperty("message", "Thanks! We'll add " + form.get("categoryRequest") + " soon.");
        return reply;
    }

    /** Entries of a data list whose key equals value, and key2 equals value2 unless key2 is null. */
    private static List<JsonObject> select(String listName, String key, String value, String key2, String value2) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray(listName)) {
            JsonObject entry = each.getAsJsonObject();
            // Case is ignored here, unlike find's exact match.
            if (entry.get(key).getAsString().equalsIgnoreCase(value)
                    && (key2 == null || entry.get(key2).getAsString().equalsIgnoreCase(value2))) {
                found.add(entry);
            }
        }
        return found;
    }

    private static JsonObject find(String listName, String key, String value) {
        for (JsonElement each : data.getAsJsonArray(listName)) {
            if (each.getAsJsonObject().get(key).getAsString().equals(value)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies of the entries with only the given fields, as the app's parsers read them. */
    private static JsonArray project(Iterable<?> entries, String... fields) {
        JsonArray out = new JsonArray();
        for (Object each : entries) {
            JsonObject entry = (JsonObject) each;
            JsonObject copy = new JsonObject();
            for (String field : fields) {
                if (entry.has(field)) {
                    copy.add(field, entry.get(field));
                }
            }
            out.add(copy);
        }
        return out;
    }

    private static JsonArray list(JsonObject... entries) {
        JsonArray out = new JsonArray();
        for (JsonObject entry : entries) {
            out.add(entry);
        }
        return out;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(name, value);
        return out;
    }

    /** Articles of the language whose title, tags or text hold a word (over 3 letters) of the query. */
    private static List<JsonObject> search(String query, String lang) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject article : select("articles", "lang", lang, null, null)) {
            String text = (article.get("Title") + " " + article.get("hastags") + " " + article.get("decsription"))
                    .toLowerCase(Locale.ROOT);
            // Words of 3 letters or fewer are skipped, so 'egg tea' matches nothing; the text is
            // the fields' JSON form, so a word can also match inside a longer one.
            for (String word : query.toLowerCase(Locale.ROOT).split("\\W+")) {
                if (word.length() > 3 && text.contains(word)) {
                    found.add(article);
                    break;
                }
            }
        }
        return found;
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement each : values) {
            if (each.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String join(JsonArray values) {
        StringBuilder out = new StringBuilder();
        for (JsonElement each : values) {
            out.append(out.length() == 0 ? "" : ",").append(each.getAsString());
        }
        return out.toString();
    }

    private static String page(String title, String... paragraphs) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        for (String paragraph : paragraphs) {
            html.append("<p>").append(escape(paragraph)).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        // & goes first so the entities added by the later replacements are not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The plain image every image URL gets: one solid drum-head circle on a dark ground. */
    private static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x37474F));
        g.fillRect(0, 0, 320, 180);
        g.setColor(new Color(0xFFB300));
        g.fillOval(100, 30, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
