/*
 * Displays one bitmap through its own Matrix, with one-finger dragging and two-finger pinch zoom
 * between the fitted scale and four times that scale. onTouchEvent only updates shared state
 * (touchMode, deltas, scale, scaleFactor, focus point) and calls invalidate. onDraw then rebuilds
 * the matrix from that state and stores the resulting translation and scaled size for the next
 * event. onLayout must store the view size before the first draw, because the fit is computed from
 * it. A short tap fades the view out, or finishes the host activity once zoom is disabled.
 */
package com.mivaro.mobile.subook.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.mivaro.mobile.subook.core.ContentBlock;

public class ZoomImageView extends ImageView {

	private static final class ZoomMode {
		static final int NONE = 1;
		static final int ZOOM_IN = 2;
		static final int ZOOM_OUT = 3;
		static final int DRAG = 4;
	}

	private Matrix matrix = new Matrix();
	private Bitmap bitmap;
	// 当前视图的宽高
	private int viewWidth;
	private int viewHeight;

	/**
	 * Previous pointer position for drag deltas; -1 in both means no sample yet. ACTION_UP, or
	 * lifting one of two fingers, restores this sentinel.
	 */
	private float lastX = -1;
	private float lastY = -1;

	private float downX = -1;
	private float downY = -1;

	// 缩放时的焦点坐标
	private float focusX;
	private float focusY;

	// 缩放比例
	private float scale;
	/**
	 * Fitted scale from NONE mode; pinch zoom clamps scale between minScale and 4 * minScale.
	 */
	private float minScale;
	private float scaleFactor;
	private int touchMode;

	private float scaledWidth;
	private float scaledHeight;

	/**
	 * Offset of the bitmap's top-left corner in view pixels, written back by onDraw and read by
	 * drag clamping and the zoom focus formula.
	 */
	private float translateX;
	private float translateY;

	/**
	 * Finger distance at the last pinch step. It is 0.0 after ACTION_DOWN until a second finger
	 * lands, which also marks the gesture as a possible tap.
	 */
	private double oldDistance;
	private float deltaY;
	private float deltaX;
	private Activity activity;

	/**
	 * Cleared by disableZoom; after that, a tap finishes the host activity instead of fading this
	 * view.
	 */
	private boolean zoomEnabled = true;

	private OnPositionSelectedListener visibilityListener;

	private ContentBlock zoomBlock;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, since a tap may call finish on it; any other context
		// makes this cast throw ClassCastException.
		this.activity = (Activity) context;
		touchMode = ZoomMode.NONE;
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		touchMode = ZoomMode.NONE;
		invalidate();
	}

	public ZoomImageView(Context context) {
		super(context);
		this.activity = (Activity) context;
		touchMode = ZoomMode.NONE;
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		switch (touchMode) {
		case ZoomMode.NONE:
			// 重置矩阵，计算初始变换
			if (bitmap != null) {
				matrix.reset();
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();
				float tmpScale;

				// When the image is larger than the view on at least one side, it is scaled down
				// uniformly by the overflowing side's ratio. For example, a 2160x1920 bitmap in a
				// 1080x1920 view overflows only in width. That gives tmpScale 0.5 and translateY
				// (1920 - 960) / 2 = 480, centering it vertically.
				if (bitmapWidth > viewWidth || bitmapHeight > viewHeight) {
					if (bitmapWidth - viewWidth > 0 && bitmapHeight - viewHeight > 0) {
						float widthScale = viewWidth / (bitmapWidth * 1.0f);
						float heightScale = viewHeight / (bitmapHeight * 1.0f);
						// Picks the smaller ratio so that both sides fit inside the view.
						if (widthScale <= heightScale) {
							tmpScale = widthScale;
							matrix.postScale(tmpScale, tmpScale);
							float translateY = (viewHeight - bitmapHeight * tmpScale) / 2;
							matrix.postTranslate(0, translateY);
							this.translateX = 0;
							this.translateY = translateY;
							this.minScale = this.scale = tmpScale;
						} else {
							tmpScale = heightScale;
							matrix.postScale(tmpScale, tmpScale);
							float translateX = (viewWidth - bitmapWidth * tmpScale) / 2;
							matrix.postTranslate(translateX, 0);
							this.translateX = translateX;
							this.translateY = 0;
							this.minScale = this.scale = tmpScale;
						}
					} else if (bitmapWidth - viewWidth > 0) {
						tmpScale = viewWidth / (bitmapWidth * 1.0f);
						matrix.postScale(tmpScale, tmpScale);
						float translateY = (viewHeight - bitmapHeight * tmpScale) / 2;
						matrix.postTranslate(0, translateY);
						this.translateX = 0;
						this.translateY = translateY;
						this.minScale = this.scale = tmpScale;
					} else if (bitmapHeight - viewHeight > 0) {
						tmpScale = viewHeight / (bitmapHeight * 1.0f);
						matrix.postScale(tmpScale, tmpScale);
						float translateX = (viewWidth - bitmapWidth * tmpScale) / 2;
						matrix.postTranslate(translateX, 0);
						this.translateX = translateX;
						this.translateY = 0;
						this.minScale = this.scale = tmpScale;
					}
					scaledWidth = bitmapWidth * minScale;
					scaledHeight = bitmapHeight * minScale;
				} else {
					// 视图大小大于位图的宽高，在视图中间绘制
					matrix.postTranslate((viewWidth - bitmap.getWidth()) / 2.0f, (viewHeight - bitmap.getHeight()) / 2.0f);
					// An image that fits is drawn at scale 1 with equal margins; a 400-pixel-wide
					// bitmap in a 1080-pixel view gets translateX 340.
					this.translateX = (viewWidth - bitmap.getWidth()) / 2.0f;
					this.translateY = (viewHeight - bitmap.getHeight()) / 2.0f;

					this.minScale = this.scale = 1.0f;
					this.scaledWidth = bitmapWidth;
					this.scaledHeight = bitmapHeight;

				}
				canvas.drawBitmap(bitmap, matrix, null);
			}
			// falls through: the bitmap is drawn again with the same matrix
		default:
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, matrix, null);
			}
			break;
		// Pinch rebuilds the matrix at the new scale. An axis whose previous scaled size is
		// smaller than the view is centered; otherwise the focus point stays fixed on screen.
		case ZoomMode.ZOOM_IN:
		case ZoomMode.ZOOM_OUT:
			matrix.reset();
			matrix.postScale(scale, scale);
			float scaledWidth = bitmap.getWidth() * scale;
			float scaledHeight = bitmap.getHeight() * scale;

			float translateX;
			float translateY;
			if (this.scaledWidth < viewWidth) {
				translateX = (viewWidth - scaledWidth) / 2;
			} else {
				// With the new scale, this expression puts the bitmap point under focusX back at
				// focusX. For example, tx 0, focusX 500 and scaleFactor 2 give tx -500. The result
				// is then clamped so no gap shows at the left or right edge.
				translateX = this.translateX * scaleFactor + this.focusX * (1 - scaleFactor);
				if (translateX > 0) {
					translateX = 0;
				} else if (viewWidth - translateX > scaledWidth) {
					translateX = viewWidth - scaledWidth;
				}
			}

			if (this.scaledHeight < viewHeight) {
				translateY = (viewHeight - scaledHeight) / 2;
			} else {
				translateY = this.translateY * scaleFactor + this.focusY * (1 - scaleFactor);
				if (translateY > 0) {
					translateY = 0;
				} else if (viewHeight - translateY > scaledHeight) {
					translateY = viewHeight - scaledHeight;
				}
			}
			matrix.postTranslate(translateX, translateY);
			this.translateX = translateX;
			this.translateY = translateY;
			this.scaledWidth = scaledWidth;
			this.scaledHeight = scaledHeight;
			canvas.drawBitmap(bitmap, matrix, null);
			break;
		case ZoomMode.DRAG:
			matrix.reset();
			float newTranslateX = this.translateX + deltaX;
			float newTranslateY = this.translateY + deltaY;

			matrix.postScale(scale, scale);
			matrix.postTranslate(newTranslateX, newTranslateY);
			this.translateX = newTranslateX;
			this.translateY = newTranslateY;
			canvas.drawBitmap(bitmap, matrix, null);
			break;
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// 存储绘图视图的宽和高
		if (changed) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.getVisibility() == GONE) {
			return false;
		}
		switch (event.getActionMasked()) {
		// 首个手指按下
		case MotionEvent.ACTION_DOWN:
			oldDistance = 0.0;
			downX = event.getX();
			downY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			// 拖动屏幕
			if (event.getPointerCount() == 1) {
				float x = event.getX(), y = event.getY();
				// The first move after a reset only seeds lastX and lastY, so its delta is zero
				// rather than a jump from the -1 sentinel.
				if (lastX == -1 && lastY == -1) {
					lastX = x;
					lastY = y;
				}
				touchMode = ZoomMode.DRAG;
				deltaX = x - lastX;
				deltaY = y - lastY;
				// A delta is dropped on each axis when it would pull the image's left/top or
				// right/bottom edge inside the view. The check uses the scaled size from the last
				// draw.
				if (translateX + deltaX > 0) {
					deltaX = 0;
				} else if (viewWidth - (translateX + deltaX) > scaledWidth) {
					deltaX = 0;
				}

				if (translateY + deltaY > 0) {
					deltaY = 0;
				} else if (viewHeight - (translateY + deltaY) > scaledHeight) {
					deltaY = 0;
				}
				invalidate();

				lastX = x;
				lastY = y;
			}
			// 缩放图片
			else if (event.getPointerCount() == 2) {
				// 计算两触屏之间的距离
				float x1 = event.getX(0), y1 = event.getY(0);
				float x2 = event.getX(1), y2 = event.getY(1);
				focusX = (x1 + x2) / 2;
				focusY = (y1 + y2) / 2;
				double newDistance = spacing(event);
				if (newDistance > oldDistance) {
					touchMode = ZoomMode.ZOOM_IN;
				} else {
					touchMode = ZoomMode.ZOOM_OUT;
				}
				// Zoom only steps while there is room in the chosen direction. Each step
				// multiplies scale by the distance ratio; fingers moving from 200 to 250 pixels
				// apart give scaleFactor 1.25.
				if (touchMode == ZoomMode.ZOOM_IN && scale < 4 * minScale || touchMode == ZoomMode.ZOOM_OUT
						&& scale > minScale) {
					scaleFactor = (float) (newDistance / this.oldDistance);
					scale = scale * scaleFactor;
					if (scale > 4 * minScale) {
						scale = 4 * minScale;
					} else if (scale < minScale) {
						scale = minScale;
					}
					invalidate();
					this.oldDistance = newDistance;
				}

			}
			break;

		// 多个手指按下
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2)
				oldDistance = spacing(event);
			break;

		// 首个手指抬起
		case MotionEvent.ACTION_UP:
			lastX = -1;
			lastY = -1;
			float x2 = event.getX();
			float y2 = event.getY();
			// A tap is an up within 10 pixels of the down point on both axes, with no pinch
			// distance recorded since ACTION_DOWN.
			if (oldDistance == 0.0 && Math.abs(x2 - downX) < 10 && Math.abs(y2 - downY) < 10) {
				if (zoomEnabled) {
					animateAlpha(false);
				} else {
					activity.finish();
				}
				break;
			}
			break;

		// 多个手指抬起
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers clears the drag sample, so the remaining finger's next
			// move starts fresh instead of jumping.
			if (event.getPointerCount() == 2) {
				lastX = -1;
				lastY = -1;
			}
			break;
		}
		return true;
	}

	private static double spacing(MotionEvent event) {
		float x = Math.abs(event.getX(0) - event.getX(1));
		float y = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(x * x + y * y);
	}

	public final ContentBlock getZoomBlock() {
		return zoomBlock;
	}

	public final void setZoomBlock(ContentBlock zoomBlock) {
		this.zoomBlock = zoomBlock;
	}

	public final void setVisibilityListener(OnPositionSelectedListener listener) {
		visibilityListener = listener;
	}

	/**
	 * Fades alpha to 1 or 0 over 200 ms. The visibility listener is told VISIBLE or GONE as soon
	 * as the fade starts, not when it ends.
	 */
	public final void animateAlpha(boolean show) {
		Animator animator = ObjectAnimator.ofFloat(this, "alpha", show ? 1f : 0f).setDuration(200);
		animator.setInterpolator(new LinearInterpolator());
		animator.addListener(new ZoomImageAnimatorListener(this, show));
		animator.start();

		if(visibilityListener != null) {
			visibilityListener.onPositionSelected(show ? VISIBLE : GONE);
		}
	}

	public final void disableZoom() {
		this.zoomEnabled = false;
	}
}
