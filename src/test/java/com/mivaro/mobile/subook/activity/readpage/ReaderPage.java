package com.mivaro.mobile.subook.activity.readpage;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The reader as the store's tests look at it: opened by the intent the app made, and the text of the page it shows. */
public final class ReaderPage {

    private ReaderPage() {
    }

    /** Opens the reader with the intent and waits for its first page; returns the reader. */
    public static ActivityController<PageActivity> open(Intent intent) throws Exception {
        ActivityController<PageActivity> reader = Robolectric.buildActivity(PageActivity.class, intent).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the reader closed: " + ShadowToast.getTextOfLatestToast(), reader.get().isFinishing());
        reader.start().postCreate(null).resume().visible();
        long end = System.currentTimeMillis() + 20000;
        while (text(reader.get()).isEmpty() && System.currentTimeMillis() < end && !reader.get().isFinishing()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return reader;
    }

    /** The text of the page the reader shows ("" while none). */
    public static String text(PageActivity page) {
        return page.pageReader == null ? "" : page.pageReader.getTextLayer().toString();
    }
}
