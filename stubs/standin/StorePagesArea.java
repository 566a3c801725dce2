package standin;

import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the app server stand-in (see AppServer): the store's web pages in their plainest form,
 * filled from the catalogue and the store's tables (StoreArea): the store tab's pages
 * `mobile/lapp/{trad/index, intact/index, tv/filmTv, rank/list, classify/getCategory}.htm` (the
 * first, `jp/jingpin.htm`, is StartArea's), each with the tabs' bar ({@link #tabs()}), the
 * category pages `mobile/lapp/category/<id>.htm`, the book detail `m/lapp/bookDetail/<id>.page`,
 * the search pages `m/lapp/search/{index,list}.page`, and the in-app pages that
 * InnerLinkActivity shows (`mobile/page/share.go`, `mobile/page/download.go`). The pages hold what
 * the app's WebViewClients read: `snbook*:{json}` links, plain links, and the share page's call
 * `android.getInfo(json)` of the JavaScript bridge.
 */
public final class StorePagesArea {

    /** The store tab's pages, in the tabs' order. */
    public static final String[] TABS = {"jp/jingpin.htm", "trad/index.htm", "intact/index.htm", "tv/filmTv.htm",
            "rank/list.htm", "classify/getCategory.htm"};
    private static final String[] TAB_NAMES = {"Choice", "Publishing", "Originals", "Film and TV", "Ranks", "Categories"};

    private final AppServer server;

    StorePagesArea(AppServer server) {
        this.server = server;
        server.on("mobile/lapp/trad/index.htm", call -> call.html(page(TAB_NAMES[1], tabs()
                + column("1") + books(server.store.column("1")))));
        server.on("mobile/lapp/intact/index.htm", call -> call.html(page(TAB_NAMES[2], tabs()
                + column("2") + books(server.store.column("2"))
                + "<p>" + link("snbookalert", map("type", "login", "msg", "Log in to follow a serial"), "Log in to follow") + "</p>"
                + "<p>" + link("snbookbacktoshelf", map(), "Back to my shelf") + "</p>")));
        server.on("mobile/lapp/tv/filmTv.htm", call -> call.html(page(TAB_NAMES[3], tabs()
                + books(server.catalogue.books().stream().filter(b -> server.store.filmTv.contains(b.bookId))
                        .collect(java.util.stream.Collectors.toList())))));
        server.on("mobile/lapp/rank/list.htm", call -> call.html(page(TAB_NAMES[4], tabs()
                + "<h2>Most downloaded</h2>" + books(server.store.rank("1"))
                + "<h2>Most praised</h2>" + books(server.store.rank("2")))));
        server.on("mobile/lapp/classify/getCategory.htm", this::categories);
        server.on("mobile/lapp/category/*", this::category);
        server.on("m/lapp/bookDetail/*", this::detail);
        server.on("m/lapp/search/index.page", this::searchPage);
        server.on("m/lapp/search/list.page", this::results);
        server.on("mobile/page/share.go", this::sharePage);
        server.on("mobile/page/download.go", call -> call.html(page("Get the app",
                "<p><a href=\"http://appstore.example/subook.apk\">Download the app</a></p>")));
    }

    /** The bar of the store tab's six pages, as every store page shows it. */
    public String tabs() {
        StringBuilder bar = new StringBuilder("<nav>");
        for (int i = 0; i < TABS.length; i++) {
            bar.append(" <a href=\"").append(server.baseUrl()).append("/mobile/lapp/").append(TABS[i])
                    .append("?deviceCode=ANDROID\">").append(TAB_NAMES[i]).append("</a>");
        }
        return bar.append("</nav>\n").toString();
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>\n" + body + "</body></html>\n";
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A link that the app's WebViewClients take: "prefix:{json}", the JSON URL-encoded. */
    static String link(String prefix, Map<String, Object> payload, String text) {
        return "<a href=\"" + prefix + ":" + URLEncoder.encode(JSON.toJSONString(payload), StandardCharsets.UTF_8) + "\">" + text
                + "</a>";
    }

    private String books(List<Catalogue.Book> books) {
        StringBuilder list = new StringBuilder("<ul>\n");
        for (Catalogue.Book book : books) {
            list.append("<li><img src=\"").append(server.baseUrl()).append('/').append(book.coverPath()).append("\">")
                    .append(link("snbookgotobook", map("bookId", String.valueOf(book.bookId)), book.title)).append(' ')
                    .append(book.author).append("</li>\n");
        }
        return list.append("</ul>\n").toString();
    }

    private static String column(String columnId) {
        return "<p>" + link("snbookgotocolumn", map("columnId", columnId, "tempId", columnId), StoreArea.columnName(columnId))
                + "</p>\n";
    }

    private void categories(Call call) throws Exception {
        StringBuilder list = new StringBuilder("<ul>\n");
        for (Map.Entry<Long, String> category : server.store.categories.entrySet()) {
            list.append("<li><a href=\"").append(server.baseUrl()).append("/mobile/lapp/category/").append(category.getKey())
                    .append(".htm?deviceCode=ANDROID\">").append(category.getValue()).append("</a></li>\n");
        }
        call.html(page(TAB_NAMES[5], tabs() + list.append("</ul>\n")));
    }

    private void category(Call call) throws Exception {
        String id = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".htm", "");
        String name = id.matches("\\d+") ? server.store.categories.get(Long.parseLong(id)) : null;
        if (name == null) {
            call.status(404, "no such category");
        } else {
            call.html(page(name, books(server.store.inCategory(Long.parseLong(id)))));
        }
    }

    /** The book's payload as the detail page's links carry it (loader/UrlPayload). */
    private Map<String, Object> payload(Catalogue.Book book) throws Exception {
        return map("bookId", String.valueOf(book.bookId), "title", book.title, "author", book.author,
                "cover", server.baseUrl() + "/" + book.coverPath(), "chapterNums", book.chapters.size(),
                "completeFlag", book.complete ? 2 : 1, "price", String.valueOf(book.price), "fileType", book.fileType,
                "bookType", 1, "downloadUrl", server.download.url(book));
    }

    /**
     * The detail: the book, and its links to add it to the shelf, read it online, list its
     * chapters, download its file (complete books), share it, and its subject and similar books.
     */
    private void detail(Call call) throws Exception {
        String id = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".page", "");
        Catalogue.Book book = id.matches("\\d+") ? server.catalogue.book(Long.parseLong(id)) : null;
        if (book == null) {
            call.html(page("Not found", "<p>The book is off the shelf.</p>"));
            return;
        }
        Map<String, Object> payload = payload(book);
        StringBuilder body = new StringBuilder("<p><img src=\"" + payload.get("cover") + "\"> " + book.author + ", "
                + book.chapters.size() + " chapters, " + (book.complete ? "complete" : "serial") + ", price " + book.price
                + "</p>\n<p>" + book.intro + "</p>\n<ul>\n");
        body.append("<li>").append(link("snbookaddshelf", payload, "Add to shelf")).append("</li>\n");
        body.append("<li>").append(link("snbooktrialread", payload, "Read online")).append("</li>\n");
        body.append("<li>").append(link("snbookchapterlist", payload, "Chapters")).append("</li>\n");
        if (!server.download.url(book).isEmpty()) {
            body.append("<li>").append(link("snbookdownload", payload, "Download")).append("</li>\n");
        }
        body.append("<li>").append(link("snbookbookshare", map("shareType", 1, "bookId", book.bookId, "title", book.title,
                "content", book.intro, "cover", payload.get("cover"),
                "linkUrl", server.baseUrl() + "/m/lapp/bookDetail/" + book.bookId + ".page"), "Share")).append("</li>\n</ul>\n");
        body.append(column(book.complete ? "1" : "2"));
        body.append("<h2>Similar books</h2>").append(books(server.store.similar(book)));
        call.html(page(book.title, body.toString()));
    }

    private String resultLink(String words) {
        return "<a href=\"" + server.baseUrl() + "/m/lapp/search/list.page?keyword=&keywords="
                + URLEncoder.encode(words, StandardCharsets.UTF_8) + "\">" + words + "</a>";
    }

    /** The search page: a form for the keywords (GET list.page) and the hot words. */
    private void searchPage(Call call) throws Exception {
        StringBuilder body = new StringBuilder("<form action=\"" + server.baseUrl() + "/m/lapp/search/list.page\">"
                + "<input type=\"hidden\" name=\"keyword\" value=\"\"><input name=\"keywords\"><button>Search</button></form>\n"
                + "<h2>Hot words</h2><ul>\n");
        for (String word : server.store.hotWords()) {
            body.append("<li>").append(resultLink(word)).append("</li>\n");
        }
        call.html(page("Search", body.append("</ul>\n").toString()));
    }

    private void results(Call call) throws Exception {
        String words = call.param("keywords");
        List<Catalogue.Book> found = server.store.search(words, "");
        call.html(page("Search: " + words, "<p>" + found.size() + " books found</p>\n" + books(found)));
    }

    /** The page that shares the app: its share data handed to the JavaScript bridge, and books to read. */
    private void sharePage(Call call) throws Exception {
        Map<String, Object> share = map("shareType", 4, "title", "A bookshop in your pocket",
                "content", server.catalogue.books().size() + " books to read, online or downloaded",
                "cover", server.baseUrl() + "/" + server.catalogue.books().get(0).coverPath(),
                "linkUrl", server.baseUrl() + "/mobile/page/download.go?fromSource=100000", "bookId", 0);
        call.html(page("Share the app", "<script>window.android.getInfo('" + JSON.toJSONString(share) + "');</script>\n"
                + "<h2>Books your friends read</h2>" + books(server.store.rank("1"))));
    }
}
