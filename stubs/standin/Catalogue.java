package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the app server stand-in (see AppServer): the store's books, held in memory, that every
 * area reads and writes. Each book has its chapters' text; its cover is a plain one-colour picture.
 */
public final class Catalogue {

    /** File types as the app reads them. */
    public static final int SU = 1, SUE = 2, EPUB = 3, TXT = 4;

    public static final class Chapter {
        public final int chapterNo;
        public final String name;
        public final String text;
        public final double price;

        Chapter(int chapterNo, String name, String text, double price) {
            this.chapterNo = chapterNo;
            this.name = name;
            this.text = text;
            this.price = price;
        }

        public long chapterId(Book book) {
            return book.bookId * 1000 + chapterNo;
        }
    }

    public static final class Book {
        public final long bookId;
        public final String title;
        public final String author;
        public final String intro;
        public final int fileType;
        public final double price;
        /** Chapters from the first on that are read without buying. */
        public final int freeChapters;
        public final boolean complete;
        public final int coverColor;
        public final List<Chapter> chapters = new ArrayList<>();

        Book(long bookId, String title, String author, String intro, int fileType, double price,
                int freeChapters, boolean complete, int coverColor) {
            this.bookId = bookId;
            this.title = title;
            this.author = author;
            this.intro = intro;
            this.fileType = fileType;
            this.price = price;
            this.freeChapters = freeChapters;
            this.complete = complete;
            this.coverColor = coverColor;
        }

        public Chapter chapter(int chapterNo) {
            return chapterNo >= 1 && chapterNo <= chapters.size() ? chapters.get(chapterNo - 1) : null;
        }

        /** The cover's path on the image service, as `LayoutStatsUtils.buildCoverUrl` builds it. */
        public String coverPath() {
            return "image/" + bookId / 1000000L + "/" + bookId / 1000L % 1000L + "/" + bookId % 1000L + "/"
                    + bookId + "_m.jpg";
        }

        /** The book's fields as the app reads a `Book` / `ShelfBook`, with the cover on that server. */
        public Map<String, Object> json(AppServer server) {
            Map<String, Object> book = new LinkedHashMap<>();
            book.put("bookId", bookId);
            book.put("title", title);
            book.put("author", author);
            book.put("cover", server.baseUrl() + "/" + coverPath());
            book.put("chapterNums", chapters.size());
            book.put("completeFlag", complete ? 2 : 1);
            book.put("bookIntro", intro);
            book.put("price", price);
            book.put("fileType", fileType);
            book.put("score", 4.5);
            book.put("nodeName", "");
            book.put("praiseCount", 0);
            book.put("isLimitFreeFlag", false);
            book.put("allFreeActivityFlag", false);
            book.put("hasBought", false);
            book.put("bookType", 1);
            return book;
        }
    }

    private final Map<Long, Book> books = new LinkedHashMap<>();

    public Catalogue() {
        add(new Book(10001, "The River Town", "Lin Qiu", "A ferryman's year on a quiet river.", SU, 3.0, 0, true,
                0xff2e6b9e), "The Ferry", "High Water", "The Lantern Fair");
        add(new Book(10002, "Winter Letters", "Mei Ren", "Letters that cross a frozen country.", SUE, 2.5, 0, true,
                0xff8a3b2e), "The First Letter", "Snow Roads", "An Answer");
        add(new Book(10003, "Garden of Hours", "Ann Hale", "A clockmaker tends a garden of sundials.", EPUB, 0, 0, true,
                0xff3e7d3a), "Morning", "Noon", "Dusk");
        add(new Book(10004, "The Long Road West", "Zhao Yun", "A serial of a caravan crossing the desert.", SU, 0, 2, false,
                0xff9c7a1c), "Departure", "The Well", "Sandstorm", "The Oasis", "Night Market");
    }

    private void add(Book book, String... chapterNames) {
        for (int i = 0; i < chapterNames.length; i++) {
            int no = i + 1;
            StringBuilder text = new StringBuilder();
            for (int p = 1; p <= 6; p++) {
                text.append("Chapter ").append(no).append(", paragraph ").append(p).append(" of ").append(book.title)
                        .append(": ").append(chapterNames[i]).append(". The road was long and the evening quiet; ")
                        .append("the travellers spoke of home, of rivers and of the seasons turning.\n");
            }
            book.chapters.add(new Chapter(no, chapterNames[i], text.toString(), no > book.freeChapters && book.freeChapters > 0 ? 0.2 : 0));
        }
        books.put(book.bookId, book);
    }

    public synchronized List<Book> books() {
        return new ArrayList<>(books.values());
    }

    public synchronized Book book(long bookId) {
        return books.get(bookId);
    }

    public synchronized void put(Book book) {
        books.put(book.bookId, book);
    }

    /** The book's cover: a plain picture of its own colour. */
    public static byte[] cover(Book book) throws IOException {
        BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(book.coverColor));
        g.fillRect(0, 0, 120, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
