package com.mivaro.mobile.subook.core.loader;

/**
 * Starts the reading session and preloads the current chapter in the
 * background.
 *
 */
final class OpenBookThread extends Thread {

    final EpubReader owner;

    OpenBookThread(EpubReader instance) {
        owner = instance;
    }

    /**
     * Loads the current chapter alone first so it can be shown early, then loads with a count of 2
     * and resets the counters so blocks numbers are recomputed. The do/while(false) lets a pause or
     * a failed load break out early.
     */
    @Override
    public final void run() {
        owner.document.onLoadStart();
        owner.startSession();
        boolean loadDone = false;
        if (owner.epubParser != null) {
            do {
                if (owner.closed || owner.epubParser == null) {
                    loadDone = false;
                    break;
                }
                if (!owner.opened) {
                    // Loads the current chapter first.
                    loadDone = owner.epubParser.parseChapters(owner.chapterIndex, 1);
                    if (!loadDone) {
                        break;
                    }
                    owner.opened = true;
                    owner.document.onContentUpdated();
                }
                loadDone = owner.epubParser.parseChapters(owner.chapterIndex, 2);
                if (loadDone) {
                    owner.resetCounters();
                    owner.document.onContentUpdated();
                }
            } while (false);
            // ready is set even when loading stopped early, but only if a parser existed.
            BasePager.ready = true;
        }
    }

}
