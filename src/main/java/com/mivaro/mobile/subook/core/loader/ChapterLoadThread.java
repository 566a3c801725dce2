package com.mivaro.mobile.subook.core.loader;

/**
 * Parses the current chapter in two passes, first with mode 1 and then with mode 2. The second
 * pass only runs once the first has succeeded at some point.
 */
final class ChapterLoadThread extends Thread {
	final SueBookLoader owner;

	ChapterLoadThread(SueBookLoader loader) {
		this.owner = loader;
	}

	@Override
	public final void run() {
		super.run();
		boolean writeSuccess = false;
		this.owner.document.onLoadStart();
		this.owner.savedPosition = this.owner.bookRecord.getReadPos();
		
		// The saved offset doubles as the session id, as in EpubReader.startSession.
		this.owner.epubParser.setSessionId(this.owner.savedPosition);
		this.owner.epubParser.setPageListener(this.owner);
		// The current chapter is parsed before the opened check below.
		this.owner.saveReadingPosition();
		if (!this.owner.closed && this.owner.epubParser != null) {
			if (!this.owner.opened) {
				writeSuccess = this.owner.epubParser.parseChapters(
						this.owner.chapterIndex, owner.sueBook.getDrm(),
						owner.contentKey, 1);
				if (writeSuccess) {
					this.owner.opened = true;
					this.owner.document.onContentUpdated();
				}
			}
			if (this.owner.opened) {
				writeSuccess = this.owner.epubParser.parseChapters(
						this.owner.chapterIndex, owner.sueBook.getDrm(),
						owner.contentKey, 2);
				if (writeSuccess) {
					this.owner.resetCounters();
					this.owner.document.onContentUpdated();
				}
			}
		}
		// The loading flag is cleared on every path, success or failure.
		BasePager.ready = true;
		// Failure is only reported when the parser is neither closed nor closed, so cancelling
		// does not show an error.
		if (!writeSuccess && !this.owner.epubParser.isClosed()
				&& !this.owner.epubParser.isPaused()) {
			this.owner.document
					.onPageChanged(0);
		}
	}
}
