/*
 * Turns touch gestures on the reading page into page turns, pull-down bookmarking, link and image
 * taps, and control display, by reading and writing per-gesture flags on the shared
 * ReaderPresenter. onDown clears the flags, onScroll decides on the first qualifying move which
 * drag is running and starts it through turnPage, and onFling finishes it on release. The turn
 * mode picks the style: 0 turns from a screen corner, 1 slides horizontally, 2 moves vertically.
 */
package com.mivaro.mobile.subook.core.reader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.core.ContentBlock;
import com.mivaro.mobile.subook.core.ElementType;
import com.mivaro.mobile.subook.core.epub.Chapter;
import com.mivaro.mobile.subook.core.epub.ChapterPosition;
import com.mivaro.mobile.subook.core.loader.EpubReader;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.util.Iterator;
import java.util.List;

final class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ReaderPresenter reader;

	ReaderGestureListener(ReaderPresenter reader) {
		this.reader = reader;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Every gesture starts from this recorded point with the drag, turn-accepted and pull-down
		// flags cleared, so onScroll and onFling see a fresh state.
		reader.pageStartX = e.getX();
		reader.pageStartY = e.getY();
		reader.clickZoneEnabled = false;
		reader.zoneActive = false;
		reader.pendingRefresh = false;

		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		reader.fadeOutLoadingImage();

		// Only onScroll in turn mode 2 sets verticalTapPending, so this branch finishes a vertical
		// drag.
		if (reader.verticalTapPending) {
			reader.verticalTapPending = false;

			if (reader.settings.getTurnMode() == 2) {
				float releaseY = e2.getY();

				reader.readerView.startReleaseAnimation();
				// Only a short nonzero move flips here: on a 1920 px screen a release 100 px from
				// the start (under 192) flips according to tapZone, while longer drags are left to
				// the release animation.
				if (Math.abs(releaseY - reader.pageStartY) < (float) reader.screenHeight / 10.0F) {
					if ((releaseY - reader.pageStartY) != 0.0F) {
						if (reader.tapZone == 1)
							reader.flipBackward();
						else if (reader.tapZone == 2)
							reader.flipForward();
					}
				}
			}
		} else if (reader.clickZoneEnabled && reader.zoneActive) {
			// Both flags together mean onScroll started a turn and turnPage accepted it.
			if (reader.settings.getTurnMode() == 0) {
				// 松手时仍在起始角附近则直接翻页
				float releaseX = e2.getX();
				float releaseY = e2.getY();
				switch (reader.tapZone) {
				// Corner zones are the outer eighth of the width and tenth of the height; on
				// 1080×1920 a zone-1 release left of x 135 and above y 192 snaps the page to the
				// corner and flips, anything else springs back.
				case 1:
					// 左上角
					if (releaseX < (float) reader.screenWidth / 8.0F && releaseY < (float) reader.screenHeight / 10.0F) {
						reader.readerView.setTouchPoint(0.0F, 0.0F);
						reader.flipBackward();
					} else {
						reader.readerView.startReleaseAnimation();
					}
					break;
				case 2:
					// 右上角
					if (releaseX > (float) reader.screenWidth * 7 / 8.0F
							&& releaseY < (float) reader.screenHeight / 10.0F) {
						reader.readerView.setTouchPoint(reader.screenWidth, 0.0F);
						reader.flipForward();
					} else {
						reader.readerView.startReleaseAnimation();
					}
					break;
				case 3:
					// 左下角
					if (releaseX < (float) reader.screenWidth / 8.0F
								&& releaseY > (float) reader.screenHeight * 9 / 10.0F) {
						reader.readerView.setTouchPoint(
								0.0F,
								reader.screenHeight
						);
						reader.flipBackward();
					} else {
						reader.readerView.startReleaseAnimation();
					}
					break;
				case 4:
					// 右下角
					if (releaseX > (float) reader.screenWidth * 7 / 8.0F
								&& releaseY > (float) reader.screenHeight * 9 / 10.0F) {
						reader.readerView.setTouchPoint(
								reader.screenWidth,
								reader.screenHeight
						);
						reader.flipForward();
					} else {
						reader.readerView.startReleaseAnimation();
					}
					break;
				}
			} else if (reader.settings.getTurnMode() == 1) {
				// 左右滑动翻页
				float releaseX = e2.getX();

				// Same rule as mode 2 along the x axis, with a tenth of the screen width as the
				// limit.
				reader.readerView.startReleaseAnimation();
				if (Math.abs(releaseX - reader.pageStartX) < (float) reader.screenWidth / 10.0F) {
					if ((releaseX - reader.pageStartX) != 0.0F) {
						if (reader.tapZone == 1) {
							reader.flipBackward();
						} else if (reader.tapZone == 2) {
							reader.flipForward();
						}
					}
				}
			}
		} else if (reader.pendingRefresh) {
			// A fling that ends a pull-down clears its flag and redraws the page.
			reader.pendingRefresh = false;
			reader.refreshPage();
		}

		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		ContentBlock block;

		reader.fadeOutLoadingImage();
		// A long press outside anything the engine hit-tests drops the current selection.
		if (!reader.pageEngine.hitTest(e)) {
			reader.resetSelection();
		}

		// With bookmarkState 1 the press also starts a new touch here, moving both the last and
		// start coordinates.
		if (reader.bookmarkState == 1) {
			reader.lastTouchX = e.getX();
			reader.lastTouchY = e.getY();
			reader.pageStartX = e.getX();
			reader.pageStartY = e.getY();
			reader.onTouchStart(e.getX(), e.getY());
		}

		block = reader.pageEngine.getPage((int)e.getX(), (int)e.getY());
		reader.showImagePopup(block, (int)e.getX(), (int)e.getY());
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean swipeH, swipeV;

		// swipeV holds for moves steeper than about 60 degrees (1.73 ≈ tan 60°); a purely vertical
		// step divides to infinity and counts, a zero step gives NaN and does not. swipeH is true
		// only in turn mode 2.
		swipeV = (Math.abs(distanceY) / Math.abs(distanceX)) > 1.73D ? true : false;
		swipeH = (reader.settings.getTurnMode() == 2) ? true : false;

		// While a page animation is running, ignore the scroll
		if (!reader.readerView.getScroller().isFinished()
				&& (reader.readerView.isFlipPending() || ((reader.readerView.isScrolling()) && (swipeV) && (!swipeH) && !reader.clickZoneEnabled))) {
			return false;
		}
		// Pull down to add or remove a bookmark
		if (swipeV && !swipeH && !reader.clickZoneEnabled) {
			// The pull starts once, on the first downward step (GestureDetector gives distanceY as
			// previous minus current, so it is negative) inside the screen; the hint depends on
			// whether the page already has a mark.
			if (!reader.pendingRefresh) {
				if ((distanceY < 0.0F) && (e2.getY() < DeviceUtils.getScreenHeight())) {
					reader.pendingRefresh = true;
					reader.readerView.setDownPoint(0.0F, e1.getY());
					reader.readerView.markScrolling();
					reader.onRefresh();
					if (reader.pageEngine.hasMark()) {
						reader.activity.showMarkHint(R.string.pull_delete_mark_hint);
					} else {
						reader.activity.showMarkHint(R.string.pull_add_mark_hint);
					}
				}
			}

			// While pulling
			if (reader.pendingRefresh) {
				// The drawn point trails at half the drag: a start at y 300 and a finger at 700
				// give 500.
				if ((e2.getY() > reader.pageStartY)) {
					reader.readerView.setTouchPoint(0.0F, e1.getY() + (e2.getY() - e1.getY()) / 2);
				}
				// Past a quarter of the screen height (400 px on 1600) loadingPending is set and
				// the hint switches to the other string of its pair.
				if (e2.getY() - e1.getY() > DeviceUtils.getScreenHeight() * 200 / 800) {
					reader.loadingPending = true;
					if (reader.pageEngine.hasMark()) {
						reader.activity.showMarkHint(R.string.pull_delete_mark);
					} else {
						reader.activity.showMarkHint(R.string.pull_add_mark);
					}
				}
			}
		} else if (swipeV && !reader.clickZoneEnabled && swipeH) {
			// Chosen once per gesture: an upward drag tries turnPage near the bottom as a forward
			// turn (tapZone 2), a downward drag near the top as a backward one (tapZone 1);
			// zoneActive records acceptance.
			if (!reader.verticalTapPending) {
				reader.verticalTapPending = true;
				reader.readerView.abortAnimation();
				float scrolly = e1.getY() - e2.getY();

				if (scrolly > 0) {
					if (reader.turnPage(e1.getX(), reader.screenHeight - 10)) {
						reader.zoneActive = true;
						reader.readerView.setDownPoint(0.0F, e1.getY());
						reader.tapZone = 2;
					} else
						reader.zoneActive = false;
				} else if (e2.getY() - e1.getY() > 0) {
					if (reader.turnPage(e1.getX(), 10.0F)) {
						reader.zoneActive = true;
						reader.readerView.setDownPoint(0.0F, e1.getY());
						reader.tapZone = 1;
					} else
						reader.zoneActive = false;
				}
			}

			if (reader.zoneActive) {
				reader.readerView.setTouchPoint(0.0F, e2.getY());
			}
		} else {
			// Steep moves also land here once clickZoneEnabled is set, so a drag begun
			// horizontally keeps driving its turn; skipped while a vertical turn or pull-down
			// runs.
			if ((!reader.verticalTapPending) && (!reader.pendingRefresh)) {
				// User Right Swipe or User Left Swipe
				if ((reader.settings.getTurnMode() == 0)) {
					// The corner is picked on the first move: a leftward drag from the upper half
					// uses the top-right corner inset 10 px (tapZone 2), from the lower half the
					// bottom-right (4); rightward drags use the left corners (1 or 3). Without
					// horizontal movement the press point is kept and tapZone is unchanged.
					if (!reader.clickZoneEnabled) {
						reader.clickZoneEnabled = true;

						float curPosX = e1.getX();
						float curPosY = e1.getY();

						if (e1.getX() - e2.getX() > 0) {
							if (e1.getY() < (float) reader.screenHeight / 2.0f) {
								curPosX = reader.screenWidth - 10;
								curPosY = 10.0f;
								reader.tapZone = 2;
							} else {
								curPosX = reader.screenWidth - 10;
								curPosY = reader.screenHeight - 10;
								reader.tapZone = 4;
							}
						} else if (e2.getX() - e1.getX() > 0) {
							if (e1.getY() < (float) reader.screenHeight / 2.0f) {
								curPosX = 10.0f;
								curPosY = 10.0f;
								reader.tapZone = 1;
							} else {
								curPosX = 10.0f;
								curPosY = reader.screenHeight - 10;
								reader.tapZone = 3;
							}
						}

						reader.readerView.setDownPoint(curPosX, curPosY);
						if (reader.turnPage(curPosX, curPosY))
							reader.zoneActive = true;
						else
							reader.zoneActive = false;
					}

					if (reader.zoneActive) {
						reader.readerView.setTouchPoint(e2.getX(), e2.getY());
					}
				} else if ((reader.settings.getTurnMode() == 1)) {
					// Direction is measured from the onDown point: rightward starts a backward
					// turn from x 10 (tapZone 1), leftward a forward turn from the right edge
					// (tapZone 2).
					if (!reader.clickZoneEnabled) {
						reader.clickZoneEnabled = true;

						if (e2.getX() - reader.pageStartX > 0) {
							if (reader.turnPage(10.0F, e1.getY())) {
								reader.zoneActive = true;
								reader.readerView.setDownPoint(e1.getX(), 0.0F);
								reader.tapZone = 1;
							} else
								reader.zoneActive = false;
						} else if (e2.getX() - reader.pageStartX < 0) {
							if (reader.turnPage(reader.screenWidth - 10, e1.getY())) {
								reader.zoneActive = true;
								reader.readerView.setDownPoint(e1.getX(), 0.0F);
								reader.tapZone = 2;
							} else
								reader.zoneActive = false;
						}
					}

					// The touch point follows x with y pinned to 0; a return to exactly the start
					// x leaves it as it was.
					if ((e2.getX() - reader.pageStartX) > 0) {
						if (reader.zoneActive) {
							reader.readerView.setTouchPoint(e2.getX(), 0.0F);
						}
					} else if ((e2.getX() - reader.pageStartX) < 0) {
						if (reader.zoneActive) {
							reader.readerView.setTouchPoint(e2.getX(), 0.0F);
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		ContentBlock block;

		// A tap the engine handles itself only sets dirtyFlag; otherwise the selection is reset
		// and the tapped block decides the action.
		if (reader.pageEngine.onTouch(e))
			reader.dirtyFlag = true;
		else {
			reader.resetSelection();
			reader.dirtyFlag = false;

			block = reader.pageEngine.getPage((int)e.getX(), (int)e.getY());
			if (block != null) {
				if (block.getType() == ElementType.HREF.code) {
					ChapterPosition position = block.getPosition();
					// The block index picks the link action: 1 shows a note, 2 does nothing, 3
					// opens the URL with an ACTION_VIEW intent, 4 and 5 jump within the EPUB,
					// others jump to the block's stored position when present.
					switch (block.getIndex()) {
					case 1:
						reader.showNote(block);
						return false;
					case 2:
						return false;
					case 3: {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(block.getUrl()));
						reader.activity.startActivity(intent);
						return false;
					}
					case 4:
						// 链接形如 "章节路径#锚点"
						if (reader.pageEngine instanceof EpubReader) {
							List<Chapter> chapters = ((EpubReader) reader.pageEngine)
									.getEpubBook().getOpfPackage().getChapters();
							String href = block.getUrl();
							// The URL must contain '#', or substring(0, -1) throws;
							// "Text/ch3.xhtml#n5" gives path "Text/ch3.xhtml" and anchor "n5", and
							// the first chapter whose value ends with that path is loaded at the
							// anchor.
							int hashIndex = href.indexOf("#");
							String path = href.substring(0, hashIndex);
							String anchor = href.substring(hashIndex + 1, href.length());
							Iterator<Chapter> iterator = chapters.iterator();
							Chapter chapter;
							do {
								if (!iterator.hasNext()) {
									return false;
								}
								chapter = iterator.next();
							} while (!chapter.getValue().endsWith(path));
							reader.pageEngine.setPageIndex(chapters.indexOf(chapter));
							new LoadChapterTask(reader).execute(new ChapterPosition(chapters.indexOf(chapter), anchor));
						}
						return false;
					case 5:
						if (reader.pageEngine instanceof EpubReader) {
							List<Chapter> chapters = ((EpubReader) reader.pageEngine)
									.getEpubBook().getOpfPackage().getChapters();
							String href = block.getUrl();
							String anchor;
							String path;
							boolean hasAnchor;
							// Here the anchor is optional and the match is reversed: the link path
							// must end with the chapter value, so "../Text/ch3.xhtml" matches
							// "Text/ch3.xhtml"; no match means no navigation.
							if (href.contains("#")) {
								int hashIndex = href.indexOf("#");
								path = href.substring(0, hashIndex);
								anchor = href.substring(hashIndex + 1, href.length());
								hasAnchor = true;
							} else {
								path = href.substring(0, href.length());
								anchor = "";
								hasAnchor = false;
							}
							Iterator<Chapter> iterator = chapters.iterator();
							Chapter chapter;
							do {
								if (!iterator.hasNext()) {
									return false;
								}
								chapter = iterator.next();
							} while (!path.endsWith(chapter.getValue()));
							reader.pageEngine.setPageIndex(chapters.indexOf(chapter));
							if (hasAnchor) {
								new LoadChapterTask(reader).execute(new ChapterPosition(chapters.indexOf(chapter), anchor));
								return false;
							}
							// Without an anchor the chapter opens at its start, position code 0,
							// and the view is told the content changed.
							reader.pageEngine.setPageIndex(chapters.indexOf(chapter));
							reader.pageEngine.setPositionCode(0L);
							reader.pageEngine.jumpToPositionSmooth(new ChapterPosition(chapters.indexOf(chapter), 0, 0, 0), false);
							reader.onContentUpdated();
						}
						return false;
					default:
						if (position != null) {
							reader.pageEngine.setPageIndex(position.chapterIndex);
							reader.pageEngine.setPositionCode(position.index);
							reader.pageEngine.jumpToPositionSmooth(position, false);
							reader.onContentUpdated();
						}
						return false;
					}
				}
				if (block.getType() == ElementType.IMG.code) {
					if (block.getIndex() == 1) {
						reader.showNote(block);
						return false;
					}
					if (block.getIndex() == 3) {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(block.getUrl()));
						reader.activity.startActivity(intent);
						return false;
					}
					Bitmap bitmap = block.getImage();
					// 仅对较小的图片打开图片查看
					if (reader.zoomImageView != null && block.bounds.width() < AppConfig.screenWidth * 0.75F) {
						LayoutStatsUtils.reportClickNumber("", "201605", "");
						if (reader.settings.getTurnMode() == 0) {
							reader.readerView.setDownPoint(0.0F, 0.0F);
						}
						// The viewer also gets the URL as the click listener's label and the note,
						// or empty text, as caption; wider images fall through to the tap-zone
						// handling below.
						reader.zoomImageView.setZoomBlock(block);
						reader.zoomImageView.setImageBitmap(bitmap);
						reader.clickListener.setData(block.getUrl(), block.getImage(), false);
						if (block.getNote() != null) {
							reader.descriptionView.setText(block.getNote());
						} else {
							reader.descriptionView.setText("");
						}
						reader.zoomImageView.animateAlpha(true);
						return false;
					}
				}
			}

			// The central three-fifths each way shows the controls (216–864 px across on 1080)
			// unless speech is active, which needs TtsController.create to have run; other taps
			// try a turn from the tap point and animate it from the gesture start.
			if (e.getX() < (float) reader.screenWidth * 4 / 5.0F
					&& e.getX() > (float) reader.screenWidth / 5.0F && e.getY() > (float) reader.screenHeight / 5.0F
					&& e.getY() < (float) reader.screenHeight * 4 / 5.0F) {
				if (!TtsController.getInstance().isSpeaking()) {
					reader.showControls();
				}
			} else if (reader.turnPage(e.getX(), e.getY())) {
				reader.readerView.setDownPoint(reader.pageStartX, reader.pageStartY);
				reader.readerView.startReleaseAnimation();
			}
		}

		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// Any completed tap fades out the loading image.
		reader.fadeOutLoadingImage();
		return false;
	}
}
