package com.mivaro.mobile.subook.activity.dynamic;

import android.app.Activity;
import android.view.View;

import com.mivaro.mobile.subook.StandInRun;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.AppServer;
import standin.Catalogue;

/** The user's taps on the social screens, and another user's device calling the stand-in. */
public final class Social {

    private Social() {
    }

    /** The user's tap on the view where the screen, laid out, shows it, and the screen it opens. */
    public static Activity open(Activity from, View view) throws Exception {
        StandInRun.layout(from);
        StandInRun.tap(view);
        return StandInRun.next(from).get();
    }

    public static void layout(Activity activity) {
        StandInRun.layout(activity);
    }

    /** Whether the screen, laid out, shows that text. */
    public static boolean shows(Activity activity, String text) {
        StandInRun.layout(activity);
        return StandInRun.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The view of that id under the root whose texts hold that text, or null. */
    public static View find(View root, int id, String text) {
        if (root.getId() == id && StandInRun.texts(root).contains(text)) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) root).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The catalogue's book as the store puts it on a user's shelf, read online. */
    public static ShelfBook shelfBook(AppServer server, String userId, long bookId) {
        Catalogue.Book entry = server.catalogue.book(bookId);
        Book book = new Book();
        book.setBookId(bookId);
        book.setTitle(entry.title);
        book.setAuthor(entry.author);
        book.setFileType(entry.fileType);
        book.setChapterCount(entry.chapters.size());
        ShelfBook shelfBook = new ShelfBook();
        shelfBook.setUserId(userId);
        shelfBook.setBookId(bookId);
        shelfBook.setReadType(ReadType.ONLINE.code);
        shelfBook.setActionFlag(ActionFlag.ADD.code);
        shelfBook.setFileType(entry.fileType);
        shelfBook.setBook(book);
        return shelfBook;
    }

    /** Another user's device asking the stand-in (GET, the app's way), as that user; returns the reply. */
    public static String call(AppServer server, String path, String userId, String... params) throws Exception {
        StringBuilder query = new StringBuilder("dcode=other-device-").append(userId).append("&userId=").append(userId);
        for (int i = 0; i + 1 < params.length; i += 2) {
            query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        return read((HttpURLConnection) new URL(server.baseUrl() + "/" + path + "?" + query).openConnection());
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
