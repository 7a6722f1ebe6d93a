/*
 * DealServer: a stand-in for the app's deals server, which can't be had here. It was written from
 * the app's callers only (net/DealHKService.java, the model classes and the task classes), so it
 * serves exactly what those read and nothing more.
 *
 * Run (JDK 17, no dependencies, single-file source launch), from the repository root:
 *   java stubs/server/DealServer.java <port> [data-file]
 *   - port 0 picks a free port; the server binds to the loopback interface only.
 *   - data-file defaults to stubs/server/deals-data.xml relative to the working directory.
 * On start it prints one line, "DealServer listening on port <N>". Point the app's Retrofit
 * endpoint at http://127.0.0.1:<N>.
 *
 * Menus, deals and trending terms come from the data file; users, favourites, category flags,
 * settings and device languages live in memory and are lost on exit. The app parses replies with
 * Simple XML in strict mode, so every reply holds only the elements its model class declares.
 * GET /device-language?device_ID=X is the one extra (debug) endpoint: it shows a stored language.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the data file once into maps and lists that requests then read, and answers every request
 * through the one synchronized handle method, so the user, favourite, language and image maps
 * never see two requests at once. handle serves generated images and the debug language lookup
 * itself and passes every other path to route, which builds the XML body from strings with el and
 * escape. Category feeds are derived from menu items during load, and load then checks every feed
 * id and trending term, so a bad data file stops the process before any port is bound. Failures
 * become plain-text replies: an HttpError keeps its status, and any other runtime exception
 * becomes 500.
 */
public class DealServer {
    /**
     * The seven category keys that flags reads from query parameters; settings replies list the
     * same seven in another order and name technology as tech.
     */
    static final List<String> CATEGORIES =
            List.of("activities", "fashion", "food", "health", "home", "technology", "travel");
    /*
     * The app's Facebook sign-in registers users with a fixed password instead of one the user
     * typed: "FACEBOOK_ACCOUNT_PASSWORD" (activity/LoginActivity.java) and
     * "YOUR_FACEBOOK_USER_PASSWORD" (dialog/Dialog_Login.java). Settings report fb=true for users
     * registered with either of them.
     */
    static final Set<String> FACEBOOK_PASSWORDS =
            Set.of("FACEBOOK_ACCOUNT_PASSWORD", "YOUR_FACEBOOK_USER_PASSWORD");
    /**
     * details computes each expiry as the current time in this zone plus the deal's hours.
     */
    static final ZoneId HONG_KONG = ZoneId.of("Asia/Hong_Kong");
    static final DateTimeFormatter EXPIRY_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---- data read from the data file ----
    record Text(String title, String dealText, String shop, String location, String details) {}

    /**
     * expiresInHours is null when the data file has no such attribute, and lat, lng and phone are
     * null when absent or blank; text maps en and zh to that language's wording.
     */
    record Deal(int id, String category, boolean expired, int rank, int bought, String originalPrice,
                String discountPrice, int savings, Integer expiresInHours, String lat, String lng,
                String phone, String site, Map<String, Text> text) {}

    /**
     * order is not read from the file: it is the item's 1-based position in the data file.
     */
    record MenuItem(int id, int order, String type, String intl, String xmlFile, String image,
                    Map<String, String> names) {}

    /**
     * dealId is the first live deal whose text matched the term, fixed once at load.
     */
    record Trend(String term, int dealId) {}

    /**
     * Keeps data-file order, which is the order search results and category feeds start from.
     */
    final Map<Integer, Deal> deals = new LinkedHashMap<>();
    final List<MenuItem> menu = new ArrayList<>();
    /**
     * Holds both the feed elements of the file and the derived category lists; a category item
     * whose xmlFile names a feed element replaces that element's list.
     */
    final Map<String, List<Integer>> feeds = new LinkedHashMap<>(); // file name -> deal ids
    final Map<String, List<Trend>> trending = new HashMap<>();      // lang -> terms
    /**
     * At least 1 once load has run.
     */
    int adFreq;
    String splashImage, splashColor, splashStartFromTop;

    // ---- state kept in memory ----
    static class User {
        int id;
        /**
         * lang stays null until a settings request sends one, and settings then falls back to
         * regLang; newsletter starts as daily.
         */
        String email, password, regLang, lang, newsletter = "daily";
        Map<String, Boolean> flags; // null until categories are stored
    }

    /**
     * Ids are assigned as size + 1 and users are never removed, so they run 1, 2, 3 with no gaps.
     */
    final Map<Integer, User> users = new HashMap<>();
    /**
     * Keyed by the lowercased e-mail, so registration and login ignore case, while User.email
     * keeps the case first sent.
     */
    final Map<String, User> usersByEmail = new HashMap<>();
    final Map<String, User> subscribers = new HashMap<>(); // e-mail -> settings without an account
    final Map<String, LinkedHashSet<Integer>> favourites = new HashMap<>(); // userID text -> deals
    /**
     * device_ID to language; a later call for the same device overwrites the earlier value.
     */
    final Map<String, String> deviceLanguages = new HashMap<>();
    /**
     * Generated PNGs by image name; one entry is added for each distinct valid name requested.
     */
    final Map<String, byte[]> images = new HashMap<>();
    /**
     * The bound port, set once the server has started, used to build links when a request has no
     * Host header.
     */
    int port;

    /** Thrown to end a request with an HTTP error status. */
    static class HttpError extends RuntimeException {
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }

    public static void main(String[] args) throws Exception {
        // Port 0 asks the system for a free port; the actual one is read back from the bound
        // address before the start line is printed.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/deals-data.xml");
        DealServer server = new DealServer();
        // Loading runs before binding, so a data file that fails any check ends the process with
        // no port open.
        server.load(data);
        // A backlog of 0 leaves the connection queue length to the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The single context "/" sends every path to handle; with no executor set, requests run
        // one after another on the server's own thread.
        http.createContext("/", server::handle);
        http.start();
        server.port = http.getAddress().getPort();
        System.out.println("DealServer listening on port " + server.port);
        System.out.flush();
    }

    // ---------------------------------------------------------------- loading the data file

    void load(File file) throws Exception {
        // Settings, menu, deals, feeds and trending terms are read in that order; trending must
        // come last because search only sees deals that some feed lists.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Refusing any DOCTYPE means the parser never reads external entities or expands defined
        // ones.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        factory.setCoalescing(true); // CDATA sections become plain text
        Document doc = factory.newDocumentBuilder().parse(file);
        Element root = doc.getDocumentElement();

        // child throws when an element is missing, so a data file without settings fails the load.
        Element settings = child(root, "settings");
        // A value below 1 is raised to 1, so adFreq="0" serves 1; a missing or non-numeric value
        // throws NumberFormatException and stops the load.
        adFreq = Math.max(1, Integer.parseInt(settings.getAttribute("adFreq")));
        splashImage = settings.getAttribute("splashImage");
        splashColor = settings.getAttribute("splashColor");
        splashStartFromTop = settings.getAttribute("splashStartFromTop");

        // order is menu.size() + 1 at the moment of adding, so the third item gets 3; names keeps
        // only the en and zh attributes, each empty when absent.
        for (Element e : children(child(root, "menu"), "item"))
            menu.add(new MenuItem(Integer.parseInt(e.getAttribute("id")), menu.size() + 1, e.getAttribute("type"),
                    e.getAttribute("intl"), e.getAttribute("xmlFile"), e.getAttribute("image"),
                    Map.of("en", e.getAttribute("en"), "zh", e.getAttribute("zh"))));

        for (Element e : children(child(root, "deals"), "deal")) {
            Map<String, Text> text = new HashMap<>();
            // child throws unless both en and zh are present, so every Deal has text in both
            // languages, which later text().get(lang) lookups rely on.
            for (String lang : List.of("en", "zh")) {
                Element t = child(e, lang);
                text.put(lang, new Text(t.getAttribute("title"), child(t, "text").getTextContent().trim(),
                        t.getAttribute("shop"), t.getAttribute("location"),
                        child(t, "details").getTextContent().trim()));
            }
            // Only expired="yes" marks a deal expired; rank, bought and savings default to 0 when
            // absent.
            Deal d = new Deal(Integer.parseInt(e.getAttribute("id")), e.getAttribute("category"),
                    "yes".equals(e.getAttribute("expired")), intAttr(e, "rank"), intAttr(e, "bought"),
                    e.getAttribute("originalPrice"), e.getAttribute("discountPrice"), intAttr(e, "savings"),
                    e.hasAttribute("expiresInHours") ? Integer.valueOf(e.getAttribute("expiresInHours")) : null,
                    optAttr(e, "lat"), optAttr(e, "lng"), optAttr(e, "phone"), e.getAttribute("site"), text);
            // A repeated id replaces the earlier deal but keeps the earlier position in the map.
            deals.put(d.id(), d);
        }

        for (Element e : children(root, "feed")) {
            List<Integer> ids = new ArrayList<>();
            // Ids are split on whitespace; an empty feed element splits into one empty string,
            // which fails to parse and stops the load.
            for (String id : e.getTextContent().trim().split("\\s+")) ids.add(Integer.parseInt(id));
            feeds.put(e.getAttribute("file"), ids);
        }
        // Each category menu item's xmlFile lists that category's live deals, best rank first.
        for (MenuItem m : menu) {
            if (!m.type().equals("cat")) continue;
            // A category's deals are those whose category equals the item's intl and are not
            // expired; the sort is stable, so equal ranks keep file order.
            feeds.put(m.xmlFile(), deals.values().stream()
                    .filter(d -> d.category().equals(m.intl()) && !d.expired())
                    .sorted(Comparator.comparingInt(Deal::rank)).map(Deal::id).toList());
        }
        // Runs after category feeds are built, so it mainly catches hand-written feed elements
        // naming unknown or expired deals; derived feeds already exclude expired ones.
        for (var feed : feeds.entrySet())
            for (int id : feed.getValue())
                if (!deals.containsKey(id) || deals.get(id).expired())
                    throw new IllegalStateException(feed.getKey() + ": deal " + id + " is unknown or expired");

        for (Element e : children(child(root, "trending"), "term")) {
            String lang = e.getAttribute("lang"), term = e.getTextContent().trim();
            // Each term is resolved to the first matching live deal in data-file order, and a term
            // matching nothing stops the load.
            List<Deal> found = search(lang, term);
            if (found.isEmpty()) throw new IllegalStateException("trending term finds nothing: " + term);
            trending.computeIfAbsent(lang, k -> new ArrayList<>()).add(new Trend(term, found.get(0).id()));
        }
    }

    /**
     * Only direct children are collected, in document order; deeper elements with the same tag are
     * skipped.
     */
    static List<Element> children(Element parent, String name) {
        List<Element> out = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i) instanceof Element e && e.getTagName().equals(name)) out.add(e);
        return out;
    }

    /**
     * When several children share the name, the first one wins.
     */
    static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        if (found.isEmpty()) throw new IllegalStateException("<" + parent.getTagName() + "> lacks <" + name + ">");
        return found.get(0);
    }

    /**
     * Absent gives 0; present but non-numeric throws and stops the load.
     */
    static int intAttr(Element e, String name) {
        return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name)) : 0;
    }

    /**
     * Absent or blank gives null, which details reads as no value and then leaves that element
     * out.
     */
    static String optAttr(Element e, String name) {
        return e.hasAttribute(name) && !e.getAttribute(name).isBlank() ? e.getAttribute(name) : null;
    }

    // ---------------------------------------------------------------- request handling

    synchronized void handle(HttpExchange ex) throws IOException {
        // HttpError ends with its own status and message; any other runtime exception is printed
        // and answered with 500, while IOException from send leaves this method.
        try {
            if (!ex.getRequestMethod().equals("GET")) throw new HttpError(405, "GET only");
            String path = ex.getRequestURI().getPath();
            // The raw query is split before decoding, so an encoded %26 inside a value does not
            // break it into two pairs.
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port : host);

            // substring(8, length - 4) strips "/images/" and ".png", so /images/deal-3.png asks
            // image for "deal-3".
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(8, path.length() - 4)));
                return;
            }
            if (path.equals("/device-language")) {
                // An empty device_ID is never stored, so without one this always ends in 404.
                String lang = deviceLanguages.get(q.getOrDefault("device_ID", ""));
                if (lang == null) throw new HttpError(404, "no language stored for this device");
                send(ex, 200, "text/plain; charset=UTF-8", lang.getBytes(StandardCharsets.UTF_8));
                return;
            }
            // route returns only the document body; the XML declaration is prefixed here for every
            // XML reply.
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + route(path, q, base);
            send(ex, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
        } catch (HttpError e) {
            send(ex, e.status, "text/plain; charset=UTF-8", (e.getMessage() + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", "internal error\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Fixed paths are matched first, and everything else falls through to the /{lang}/{file}
     * handling below.
     */
    String route(String path, Map<String, String> q, String base) {
        switch (path) {
            case "/splash-screen.xml":
                // The splash image link points back at this server, so the splash shows a
                // generated colour block named by splashImage.
                return "<entries><menuItem>" + el("image", base + "/images/" + splashImage + ".png")
                        + el("color", splashColor) + el("startFromTop", splashStartFromTop) + "</menuItem></entries>";
            case "/adFreq.xml":
                return "<entries><menuItem>" + el("adFreq", adFreq) + "</menuItem></entries>";
            case "/set_device_user_android.php": return register(q);
            case "/set_device_user_existing_android.php": return login(q);
            case "/get_device_tags_android.php": {
                // notags is true only for a known user whose categories were never stored; an
                // unknown userID gives error=true and notags=false.
                User u = user(q.get("userID"));
                return "<entries>" + el("notags", u != null && u.flags == null) + el("error", u == null) + "</entries>";
            }
            case "/set_device_tags_android.php": {
                User u = requireUser(q);
                // All seven categories are replaced at once, so a category missing from the
                // request becomes false.
                u.flags = flags(q);
                return "<result>1</result>";
            }
            case "/set-device-settings-android.php": {
                // With a userID the user must exist; without one, the e-mail selects or creates a
                // subscriber entry.
                User u = q.containsKey("userID") ? requireUser(q) : subscriber(q);
                // An empty or missing language or newsletter keeps the stored value, but the
                // category flags are always overwritten.
                if (!q.getOrDefault("language", "").isEmpty()) u.lang = q.get("language");
                if (!q.getOrDefault("newsletter", "").isEmpty()) u.newsletter = q.get("newsletter");
                u.flags = flags(q);
                return "<result>1</result>";
            }
            case "/get_settings_android.php": return settings(q);
            case "/set_device_language_android.php": {
                String device = q.getOrDefault("device_ID", "");
                if (device.isEmpty()) throw new HttpError(400, "device_ID is required");
                // The language is stored as sent, and may be empty.
                deviceLanguages.put(device, q.getOrDefault("lang", ""));
                return "<result>1</result>";
            }
            case "/favorite-add-android.php": {
                // An unparsable or unknown dealID answers favorite=false and apiResult=false
                // before favs runs, so this case never needs a userID.
                Deal d = deals.get(intOrZero(q.get("dealID")));
                if (d == null) return favReply(false, false);
                // The set holds each deal once in first-added order, so adding the same deal twice
                // changes nothing.
                favs(q).add(d.id());
                return favReply(true, true);
            }
            case "/favorite-remove-android.php":
                // Removal reports favorite=false and apiResult=true even when the deal was never
                // stored.
                favs(q).remove(intOrZero(q.get("dealID")));
                return favReply(false, true);
            case "/favorite-check.php":
                return favReply(favs(q).contains(intOrZero(q.get("dealID"))), true);
            case "/api-deal-favs.php": {
                LinkedHashSet<Integer> ids = favs(q);
                // An empty list answers only apiResult=false, with no favorite element.
                if (ids.isEmpty()) return "<entries>" + el("apiResult", false) + "</entries>";
                // Any lang other than zh falls back to en here, unlike the /{lang}/ paths, which
                // answer 404.
                String lang = lang(q.get("lang"));
                StringBuilder sb = new StringBuilder("<entries>" + el("favorite", true) + el("apiResult", true) + "<dealList>");
                // Ids only enter a favourites set when the deal exists, and deals never change
                // after load, so each lookup finds a deal.
                for (int id : ids) sb.append(dealItem(deals.get(id), lang, base));
                return sb.append("</dealList></entries>").toString();
            }
        }
        // Language-specific files: /{lang}/...
        String[] parts = path.split("/", 3);
        // split with limit 3 turns "/en/food.xml" into "", "en" and "food.xml"; a deeper path
        // leaves a slash in the third part and is refused.
        if (parts.length != 3 || !(parts[1].equals("en") || parts[1].equals("zh")) || parts[2].contains("/"))
            throw new HttpError(404, "not found: " + path);
        String lang = parts[1], file = parts[2];
        switch (file) {
            case "menu-items.xml": {
                StringBuilder sb = new StringBuilder("<entries>");
                // Only displayName depends on the request's language; every other field is the
                // same for en and zh.
                for (MenuItem m : menu)
                    sb.append("<menuItem>").append(el("id", m.id())).append(el("order", m.order()))
                            .append(el("type", m.type())).append(el("intl", m.intl()))
                            .append(el("displayName", m.names().get(lang))).append(el("xmlFile", m.xmlFile()))
                            .append(el("image", base + "/images/" + m.image() + ".png")).append("</menuItem>");
                return sb.append("</entries>").toString();
            }
            case "deals-searches.xml": {
                StringBuilder sb = new StringBuilder("<entries>");
                // A language with no terms gives an empty entries element.
                for (Trend t : trending.getOrDefault(lang, List.of()))
                    sb.append("<dealItem>").append(el("term", t.term())).append(el("id", t.dealId())).append("</dealItem>");
                return sb.append("</entries>").toString();
            }
            case "api-deal-search.php":
                // A missing or blank term finds nothing and gives <entries/>.
                return dealList(search(lang, q.getOrDefault("term", "")), lang, base);
            case "api-deal-details.php":
                // A missing or bad id becomes 0, which matches no deal unless the data file
                // defines one, and details answers a missing deal with 404.
                return details(deals.get(intOrZero(q.get("id"))), lang, base);
            default: {
                // A file name that is no feed is a 404; feed ids were checked at load, so each
                // maps to a live deal.
                List<Integer> ids = feeds.get(file);
                if (ids == null) throw new HttpError(404, "no such deal list: " + file);
                return dealList(ids.stream().map(deals::get).toList(), lang, base);
            }
        }
    }

    // ---------------------------------------------------------------- users and settings

    String register(Map<String, String> q) {
        // Registering an e-mail that exists, in any case, returns that user's id and leaves the
        // stored password and language unchanged.
        String email = q.getOrDefault("email", "").trim();
        if (email.isEmpty()) throw new HttpError(400, "email is required");
        User u = usersByEmail.get(email.toLowerCase(Locale.ROOT));
        if (u == null) {
            u = new User();
            u.id = users.size() + 1;
            u.email = email;
            u.password = q.getOrDefault("password", "");
            // regLang defaults to en and is stored as sent, not checked against en or zh.
            u.regLang = q.getOrDefault("lang", "en");
            users.put(u.id, u);
            usersByEmail.put(email.toLowerCase(Locale.ROOT), u);
        }
        return "<entries>" + el("userID", u.id) + "</entries>";
    }

    String login(Map<String, String> q) {
        // Only the e-mail is case-folded; the password must match exactly.
        User u = usersByEmail.get(q.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT));
        if (u == null || !u.password.equals(q.getOrDefault("password", "")))
            throw new HttpError(401, "unknown e-mail or wrong password");
        return "<entries>" + el("userID", u.id) + "</entries>";
    }

    String settings(Map<String, String> q) {
        User u = user(q.get("userID"));
        // An unknown user gets only error=true.
        if (u == null) return "<entries>" + el("error", true) + "</entries>";
        // Until categories are stored, every category reports false.
        Map<String, Boolean> f = u.flags == null ? Map.of() : u.flags;
        StringBuilder sb = new StringBuilder("<entries>").append(el("newsletter", u.newsletter))
                .append(el("error", false)).append(el("lang", u.lang != null ? u.lang : u.regLang));
        // The reply follows this order rather than CATEGORIES, and technology is renamed tech.
        for (String cat : List.of("technology", "health", "food", "home", "fashion", "travel", "activities"))
            sb.append(el(cat.equals("technology") ? "tech" : cat, f.getOrDefault(cat, false)));
        return sb.append(el("fb", FACEBOOK_PASSWORDS.contains(u.password))).append("</entries>").toString();
    }

    User user(String id) {
        // Missing or non-numeric ids become 0, which no user has since ids start at 1.
        return users.get(intOrZero(id));
    }

    User requireUser(Map<String, String> q) {
        User u = user(q.get("userID"));
        if (u == null) throw new HttpError(404, "unknown user: " + q.get("userID"));
        return u;
    }

    /** SettingActivity subscribes by e-mail alone, with no userID: a subscriber entry per address. */
    User subscriber(Map<String, String> q) {
        String email = q.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        if (email.isEmpty()) throw new HttpError(400, "userID or email is required");
        // Subscriber entries are kept apart from users, so get_settings, which looks users up by
        // id, never returns them.
        return subscribers.computeIfAbsent(email, e -> new User());
    }

    static Map<String, Boolean> flags(Map<String, String> q) {
        Map<String, Boolean> flags = new HashMap<>();
        // Only the text true, in any case, sets a flag; 1, yes or a missing value give false.
        for (String cat : CATEGORIES) flags.put(cat, "true".equalsIgnoreCase(q.get(cat)));
        return flags;
    }

    /** Favourites are kept per userID as sent, whether or not that user registered here. */
    LinkedHashSet<Integer> favs(Map<String, String> q) {
        // Keys are the trimmed userID text, so "7" and "07" hold separate lists.
        String user = q.getOrDefault("userID", "").trim();
        if (user.isEmpty()) throw new HttpError(400, "userID is required");
        return favourites.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    static String favReply(boolean favorite, boolean apiResult) {
        return "<entries>" + el("favorite", favorite) + el("apiResult", apiResult) + "</entries>";
    }

    // ---------------------------------------------------------------- deals

    /** Live deals (those in some feed) whose text in this language contains the term, ignoring case. */
    List<Deal> search(String lang, String term) {
        // A blank term matches nothing rather than everything.
        String needle = term.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) return List.of();
        // Live means listed in some feed, so a deal that no feed lists is never found even when it
        // is not expired.
        Set<Integer> live = new HashSet<>();
        feeds.values().forEach(live::addAll);
        // Only dealText is searched, not the title or shop, and results keep data-file order.
        return deals.values().stream().filter(d -> live.contains(d.id()))
                .filter(d -> d.text().get(lang).dealText().toLowerCase(Locale.ROOT).contains(needle)).toList();
    }

    static String dealList(List<Deal> list, String lang, String base) {
        // An empty list is sent as a self-closed entries element.
        if (list.isEmpty()) return "<entries/>";
        StringBuilder sb = new StringBuilder("<entries>");
        for (Deal d : list) sb.append(dealItem(d, lang, base));
        return sb.append("</entries>").toString();
    }

    static String dealItem(Deal d, String lang, String base) {
        Text t = d.text().get(lang);
        // DDS carries the title and dds the savings with a percent sign, so savings 30 gives 30%.
        return "<dealItem>" + el("id", d.id()) + el("imageURL", imageUrl(d, base))
                + el("expired", d.expired() ? "yes" : "no") + el("DDS", t.title()) + el("dds", d.savings() + "%")
                + el("originalPrice", d.originalPrice()) + el("discountPrice", d.discountPrice())
                + el("dealText", t.dealText()) + el("rank", d.rank()) + el("bought", d.bought()) + "</dealItem>";
    }

    static String details(Deal d, String lang, String base) {
        if (d == null) throw new HttpError(404, "no such deal");
        Text t = d.text().get(lang);
        // Expiry moves with the request time: hours 5 asked at 10:00 Hong Kong time report 15:00
        // that day; with no hours the element is empty.
        String expiry = d.expiresInHours() == null ? ""
                : LocalDateTime.now(HONG_KONG).plusHours(d.expiresInHours()).format(EXPIRY_FORMAT);
        StringBuilder sb = new StringBuilder("<entries><dealItem>").append(el("id", d.id()))
                .append(el("imageURL", imageUrl(d, base))).append(el("dealText", t.dealText()))
                .append(el("shopName", t.shop())).append(el("expiry", expiry))
                .append(el("originalPrice", d.originalPrice())).append(el("discountPrice", d.discountPrice()))
                .append(el("savings", d.savings())).append(el("dealSite", d.site()))
                .append(el("dealDetails", t.details()));
        // Coordinates appear only when both are set, lng before lat, and phone only when set.
        if (d.lat() != null && d.lng() != null) sb.append(el("lng", d.lng())).append(el("lat", d.lat()));
        if (d.phone() != null) sb.append(el("phone", d.phone()));
        return sb.append(el("location", t.location())).append("</dealItem></entries>").toString();
    }

    static String imageUrl(Deal d, String base) {
        // Deal images are named deal-<id> and generated on demand by image.
        return base + "/images/deal-" + d.id() + ".png";
    }

    // ---------------------------------------------------------------- images

    /** A small solid-colour PNG; the colour's hue is derived from the name. */
    byte[] image(String name) {
        // A name outside 1 to 64 letters, digits, underscores or hyphens is a 404.
        if (!name.matches("[A-Za-z0-9_-]{1,64}")) throw new HttpError(404, "bad image name");
        // Each image is drawn once per name and then served from the cache.
        return images.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
            // The low 16 bits of the name's hash give a hue in [0, 1), at fixed saturation 0.55
            // and brightness 0.85, so a name always gets the same colour.
            int rgb = Color.HSBtoRGB((n.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
            for (int y = 0; y < img.getHeight(); y++)
                for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                // The computeIfAbsent function cannot throw a checked exception, so IOException is
                // wrapped and handle answers it with 500.
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    // ---------------------------------------------------------------- helpers

    static String lang(String lang) {
        // Anything but exactly zh, null included, gives en.
        return "zh".equals(lang) ? "zh" : "en";
    }

    static int intOrZero(String s) {
        try {
            // null, blank or non-numeric text gives 0; surrounding spaces are trimmed first.
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without = maps to an empty value, a repeated key keeps its last value, and
            // URLDecoder turns + into a space.
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    static String el(String name, Object value) {
        // String.valueOf writes booleans as true or false, ints as digits and null as the text
        // null.
        return "<" + name + ">" + escape(String.valueOf(value)) + "</" + name + ">";
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&' -> sb.append("&amp;");
                case '<' -> sb.append("&lt;");
                case '>' -> sb.append("&gt;");
                case '"' -> sb.append("&quot;");
                // Control characters other than tab, newline and carriage return are dropped,
                // since XML 1.0 cannot carry them.
                default -> { if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') sb.append(c); }
            }
        }
        return sb.toString();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange that no body follows; 0 would instead mean a chunked
        // body of unknown length.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}
