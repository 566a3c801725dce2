package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the app server stand-in (see AppServer): the store's native calls, answered from the
 * catalogue and what the app sent. The store's own tables (`server.store`):
 * - `categories`: category id to its name, `members`: a sub-category's book ids; the sub-categories
 *   are those that users subscribe to (SocialArea.CATEGORIES), under the top-level 1 (`parents`);
 * - columns (subjects): 1 the complete books (template 1), 2 the serials (template 2), from the
 *   catalogue as it stands;
 * - `praises` and `supports` (book id to count, one a device), `searches` (keyword to count);
 * - labels of a book: "Complete" (1) or "Serial" (2) and its sub-category (the category id).
 * Ranks: rank 1 the most downloaded (DownloadArea), rank 2 the most praised. Hot words are the
 * keywords searched most, the catalogue's titles while nobody searched. The font pack is a copy of
 * a font that the machine has, under the name the reader's font setting knows (楷体, "kaiti").
 */
public final class StoreArea {

    /** The font pack's file name in the zip, and the pack's version. */
    public static final String FONT_FILE = "楷体.ttf";
    public static final int FONT_VERSION = 1;

    private final AppServer server;
    public final Map<Long, String> categories = new LinkedHashMap<>();
    public final Map<Long, Long> parents = new LinkedHashMap<>();
    public final Map<Long, Set<Long>> members = new LinkedHashMap<>();
    public final Map<Long, Integer> praises = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<Long, Integer> supports = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, Integer> searches = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Book ids made into a film or a TV series. */
    public final Set<Long> filmTv = new LinkedHashSet<>(Collections.singleton(10001L));
    private final Set<String> praised = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<String> supported = Collections.synchronizedSet(new LinkedHashSet<>());
    private byte[] fontZip;

    StoreArea(AppServer server) {
        this.server = server;
        // the categories that users subscribe to (SocialArea), under one top-level category
        categories.put(1L, "Fiction");
        for (Object[] category : SocialArea.CATEGORIES) {
            long id = ((Integer) category[0]).longValue();
            categories.put(id, (String) category[1]);
            parents.put(id, 1L);
            Set<Long> books = new LinkedHashSet<>();
            for (long bookId : (long[]) category[3]) {
                books.add(bookId);
            }
            members.put(id, books);
        }
        server.on("mobile/bookstore4/bookDetail/getBookDetailInfo.go", this::detail);
        server.on("mobile/book/get.go", this::shelfBook);
        server.on("mobile/book/get-info.go", this::shelfBook);
        server.on("mobile/bookstore4/praise.go", this::praise);
        server.on("mobile/bookstore4/addSuportCount.go", this::support);
        server.on("mobile/book/getSimilarRecommendList.go", this::similar);
        server.on("mobile/bookstore4/column/getColumnBooks.go", this::column);
        server.on("mobile/bookstore4/search/searchCategoryBooks.go", this::category);
        server.on("mobile/bookstore4/search/qryHotWordAndRank.go", this::hotWordsAndRank);
        server.on("mobile/bookstore4/search/getHotsword.go", this::hotWords);
        server.on("mobile/bookstore4/search/searchBooks.go", this::search);
        server.on("mobile/fontPack/getFontPackageInfo.go", this::fontPack);
        server.on("mobile/fontPack/*", this::fontZip);
    }

    /** The books of a column: 1 the complete ones, 2 the serials; null for no such column. */
    public List<Catalogue.Book> column(String columnId) {
        if (!columnId.equals("1") && !columnId.equals("2")) {
            return null;
        }
        boolean complete = columnId.equals("1");
        return server.catalogue.books().stream().filter(b -> b.complete == complete).collect(Collectors.toList());
    }

    public static String columnName(String columnId) {
        return columnId.equals("1") ? "Complete stories" : "Serials to follow";
    }

    /** The sub-category of the book, or 0. */
    public synchronized long categoryOf(long bookId) {
        for (Map.Entry<Long, Set<Long>> entry : members.entrySet()) {
            if (entry.getValue().contains(bookId)) {
                return entry.getKey();
            }
        }
        return 0;
    }

    /** The books of a category and of its sub-categories. */
    public synchronized List<Catalogue.Book> inCategory(long categoryId) {
        List<Catalogue.Book> books = new ArrayList<>();
        for (Catalogue.Book book : server.catalogue.books()) {
            long sub = categoryOf(book.bookId);
            if (sub == categoryId || (sub != 0 && Long.valueOf(categoryId).equals(parents.get(sub)))) {
                books.add(book);
            }
        }
        return books;
    }

    /** The book's labels, each {id, name}. */
    public List<Map<String, Object>> labels(Catalogue.Book book) {
        List<Map<String, Object>> labels = new ArrayList<>();
        labels.add(label(book.complete ? 1 : 2, book.complete ? "Complete" : "Serial"));
        long category = categoryOf(book.bookId);
        if (category != 0) {
            labels.add(label(category, categories.get(category)));
        }
        return labels;
    }

    private static Map<String, Object> label(long id, String name) {
        Map<String, Object> label = new LinkedHashMap<>();
        label.put("id", id);
        label.put("labelName", name);
        return label;
    }

    /** Books that carry the label when one is given (the keywords are its name), else whose title, author or intro holds the keywords. */
    public List<Catalogue.Book> search(String keywords, String labelId) {
        String words = keywords.trim().toLowerCase(Locale.ROOT);
        if (!words.isEmpty() && labelId.isEmpty()) {
            searches.merge(keywords.trim(), 1, Integer::sum);
        }
        List<Catalogue.Book> found = new ArrayList<>();
        for (Catalogue.Book book : server.catalogue.books()) {
            boolean text = !labelId.isEmpty() || (book.title + " " + book.author + " " + book.intro).toLowerCase(Locale.ROOT).contains(words);
            boolean label = labelId.isEmpty() || labels(book).stream().anyMatch(l -> String.valueOf(l.get("id")).equals(labelId));
            if (text && label) {
                found.add(book);
            }
        }
        return found;
    }

    /** The keywords searched most, or the catalogue's titles while none were. */
    public List<String> hotWords() {
        List<String> words;
        synchronized (searches) {
            words = searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .map(Map.Entry::getKey).limit(8).collect(Collectors.toList());
        }
        if (words.isEmpty()) {
            words = server.catalogue.books().stream().map(b -> b.title).collect(Collectors.toList());
        }
        return words;
    }

    /** Rank 1: the most downloaded; rank 2: the most praised. */
    public List<Catalogue.Book> rank(String rankId) {
        Map<Long, Integer> counts = "2".equals(rankId) ? praises : server.download.downloads;
        List<Catalogue.Book> books = server.catalogue.books();
        books.sort(Comparator.comparingInt((Catalogue.Book b) -> counts.getOrDefault(b.bookId, 0)).reversed());
        return books;
    }

    /** The same category's other books. */
    public List<Catalogue.Book> similar(Catalogue.Book book) {
        long category = categoryOf(book.bookId);
        return inCategory(category == 0 ? -1 : category).stream().filter(b -> b.bookId != book.bookId).collect(Collectors.toList());
    }

    /** The book's fields as the app reads a `BookDetail` / `ShelfBook`, for that user. */
    public Map<String, Object> bookJson(Catalogue.Book book, PassportArea.Account account) throws Exception {
        Map<String, Object> json = book.json(server);
        json.put("downloadUrl", server.download.url(book));
        json.put("hasBought", account != null && server.download.owned(account.userId, book));
        json.put("serialStatus", book.complete ? 2 : 1);
        json.put("categEid", categoryOf(book.bookId));
        int words = 0;
        for (Catalogue.Chapter chapter : book.chapters) {
            words += chapter.text.length();
        }
        json.put("wordNums", words);
        json.put("praiseCount", praises.getOrDefault(book.bookId, 0));
        json.put("size", server.download.url(book).isEmpty() ? 0 : words);
        return json;
    }

    private Catalogue.Book book(Call call) throws Exception {
        Catalogue.Book book = server.catalogue.book(call.longParam("bookId", -1));
        if (book == null) {
            call.fail(2, "bookInfo.2.bookOffShelfError", "The book is off the shelf");
        }
        return book;
    }

    private List<Map<String, Object>> jsons(List<Catalogue.Book> books) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalogue.Book book : books) {
            list.add(book.json(server));
        }
        return list;
    }

    /** getBookDetailInfo.go: the book, its praise and comment counts, labels and similar books. */
    private void detail(Call call) throws Exception {
        Catalogue.Book book = book(call);
        if (book == null) {
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bookDetailInfo", bookJson(book, server.passport.user(call)));
        data.put("praiseCount", praises.getOrDefault(book.bookId, 0));
        data.put("commentCount", server.comments.byBook(book.bookId).size());
        data.put("forceShareFlag", 2);
        data.put("labelList", labels(book));
        data.put("similarRecommendBookList", jsons(similar(book)));
        if (filmTv.contains(book.bookId)) {
            Map<String, Object> film = new LinkedHashMap<>();
            film.put("videoTitle", "Now a series: " + book.title);
            film.put("videoLinkUrl", server.baseUrl() + "/mobile/lapp/tv/filmTv.htm?deviceCode=ANDROID");
            data.put("filmTv", film);
        }
        call.ok(data);
    }

    /** get.go / get-info.go: the book as a shelf book, with the user's shelf record when there is one. */
    private void shelfBook(Call call) throws Exception {
        Catalogue.Book book = book(call);
        if (book == null) {
            return;
        }
        PassportArea.Account account = server.passport.user(call);
        Map<String, Object> data = bookJson(book, account);
        Map<String, Object> record = server.shelf.record(call.param("userId"), book.bookId);
        if (record != null && call.path.endsWith("get.go")) {
            data.putAll(record);
        }
        call.ok(data);
    }

    /** One praise a device and book: result 0 counts it, 2 says it was counted before. */
    private void praise(Call call) throws Exception {
        Catalogue.Book book = book(call);
        if (book == null) {
            return;
        }
        if (praised.add(call.param("dcode") + "/" + book.bookId)) {
            praises.merge(book.bookId, 1, Integer::sum);
            call.ok(null);
        } else {
            call.envelope(2, "praise.2.praised", "You praised this book already", null);
        }
    }

    private void support(Call call) throws Exception {
        Catalogue.Book book = book(call);
        if (book == null) {
            return;
        }
        boolean first = supported.add(call.param("dcode") + "/" + book.bookId);
        if (first) {
            supports.merge(book.bookId, 1, Integer::sum);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("supportFlag", first);
        data.put("supportCount", supports.getOrDefault(book.bookId, 0));
        call.ok(data);
    }

    /** Similar books that are not on the user's shelf. */
    private void similar(Call call) throws Exception {
        Catalogue.Book book = book(call);
        if (book == null) {
            return;
        }
        List<Catalogue.Book> books = similar(book);
        books.removeIf(b -> server.shelf.record(call.param("userId"), b.bookId) != null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bookList", jsons(books));
        call.ok(data);
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(Math.max(page - 1, 0) * Math.max(size, 1), all.size());
        return all.subList(from, Math.min(from + Math.max(size, 1), all.size()));
    }

    private static int pages(int count, int size) {
        return size <= 0 ? 1 : Math.max(1, (count + size - 1) / size);
    }

    /** A short book entry under the given keys: {id, title, author, cover, intro}. */
    private Map<String, Object> entry(Catalogue.Book book, String... keys) {
        Object[] values = {book.bookId, book.title, book.author, server.baseUrl() + "/" + book.coverPath(), book.intro};
        Map<String, Object> entry = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) {
            entry.put(keys[i], values[i]);
        }
        return entry;
    }

    private void column(Call call) throws Exception {
        List<Catalogue.Book> books = column(call.param("columnId"));
        if (books == null) {
            call.fail(2, "column.2.columnNotFound", "No such subject");
            return;
        }
        int size = (int) call.longParam("size", 9);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalogue.Book book : page(books, (int) call.longParam("page", 1), size)) {
            list.add(entry(book, "bookId", "title", "author", "cover", "intro"));
        }
        Map<String, Object> column = new LinkedHashMap<>();
        column.put("introImg", books.isEmpty() ? "" : server.baseUrl() + "/" + books.get(0).coverPath());
        column.put("pageCount", pages(books.size(), size));
        column.put("introContent", books.size() + " books: " + books.stream().map(b -> b.title).collect(Collectors.joining(", ")));
        column.put("colName", columnName(call.param("columnId")));
        column.put("bookList", list);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("columnBooks", column);
        call.ok(data);
    }

    /** A category's books, and the sub-categories of its top-level category. */
    private void category(Call call) throws Exception {
        long categoryId = call.longParam("categoryId", -1);
        if (!categories.containsKey(categoryId)) {
            call.fail(2, "category.2.categoryNotFound", "No such category");
            return;
        }
        List<Catalogue.Book> books = inCategory(categoryId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalogue.Book book : page(books, (int) call.longParam("pageNumber", 1), (int) call.longParam("pageSize", 20))) {
            list.add(entry(book, "bookId", "title", "author", "cover", "bookIntro"));
        }
        long top = parents.getOrDefault(categoryId, categoryId);
        List<Map<String, Object>> subs = new ArrayList<>();
        for (Map.Entry<Long, Long> sub : parents.entrySet()) {
            if (sub.getValue() == top) {
                Map<String, Object> ref = new LinkedHashMap<>();
                ref.put("categId", sub.getKey());
                ref.put("categName", categories.get(sub.getKey()));
                subs.add(ref);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("goodsCount", books.size());
        data.put("books", list);
        data.put("categoryList", subs);
        call.ok(data);
    }

    private void hotWordsAndRank(Call call) throws Exception {
        Map<String, Object> words = new LinkedHashMap<>();
        words.put("wordList", hotWords());
        List<Map<String, Object>> rank = new ArrayList<>();
        for (Catalogue.Book book : rank("1")) {
            rank.add(entry(book, "partnumber", "name", "author", "cover"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hotWords", words);
        data.put("hotSearchRank", rank);
        call.ok(data);
    }

    private void hotWords(Call call) throws Exception {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("wordList", hotWords());
        call.ok(data);
    }

    private void search(Call call) throws Exception {
        List<Catalogue.Book> found = search(call.param("keywords"), call.param("labelId"));
        List<Map<String, Object>> list = new ArrayList<>();
        // the search screen counts its pages from 0
        for (Catalogue.Book book : page(found, (int) call.longParam("pageNumber", 0) + 1, (int) call.longParam("pageSize", 10))) {
            list.add(entry(book, "bookId", "title", "author", "cover", "bookIntro"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("goodsCount", found.size());
        data.put("books", list);
        call.ok(data);
    }

    private void fontPack(Call call) throws Exception {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("downloadUrl", server.baseUrl() + "/mobile/fontPack/fonts_" + FONT_VERSION + ".zip");
        data.put("versionCode", FONT_VERSION);
        data.put("fontDesc", "Font pack " + FONT_VERSION + ": " + FONT_FILE.substring(0, FONT_FILE.indexOf('.')) + " ("
                + fontZip().length / 1024 + " KB)");
        call.ok(data);
    }

    private void fontZip(Call call) throws Exception {
        if (!call.path.endsWith("/fonts_" + FONT_VERSION + ".zip")) {
            call.status(404, "no such font pack");
            return;
        }
        call.file("application/zip", fontZip());
    }

    /** The pack: one font of the machine's, named as the reader's font setting knows it; names in GBK as the app reads them. */
    private synchronized byte[] fontZip() throws IOException {
        if (fontZip == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes, Charset.forName("GBK"))) {
                zip.putNextEntry(new ZipEntry(FONT_FILE));
                zip.write(Files.readAllBytes(machineFont()));
            }
            fontZip = bytes.toByteArray();
        }
        return fontZip;
    }

    /** A TrueType font of the machine: the system's fonts, else those Robolectric unpacked, else the app's own. */
    private static Path machineFont() throws IOException {
        String[] roots = {"/usr/share/fonts", "/system/fonts",
                new File(System.getProperty("java.io.tmpdir"), "robolectric-nativeruntime-assets").getPath(), "src/main/assets/font"};
        for (String root : roots) {
            if (new File(root).isDirectory()) {
                try (Stream<Path> fonts = Files.walk(Paths.get(root))) {
                    Path font = fonts.filter(p -> p.toString().toLowerCase(Locale.ROOT).endsWith(".ttf")).sorted().findFirst().orElse(null);
                    if (font != null) {
                        return font;
                    }
                }
            }
        }
        throw new IOException("no font on this machine");
    }
}
