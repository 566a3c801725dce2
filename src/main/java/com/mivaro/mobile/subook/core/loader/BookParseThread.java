package com.mivaro.mobile.subook.core.loader;

import com.mivaro.mobile.subook.core.epub.EpubBook;

import java.io.File;
import java.io.IOException;

/**
 * Opens an EPUB once in the background so that its cover is decoded into the book cache; the
 * parsed book itself is not kept.
 */
final class BookParseThread extends Thread {
    private final File file;

    BookParseThread(File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            new EpubBook(file).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
