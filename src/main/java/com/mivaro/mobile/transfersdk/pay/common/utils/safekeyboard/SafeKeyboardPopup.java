/*
 * Shows the safe keyboard view as an overlay window at the bottom of the screen for an EditText,
 * scrolling the activity's content up when the field would sit below the keyboard's top. attachTo
 * wires the field's touch and focus listeners to open and close it, showFor posts delayed scroll
 * and show messages to PopupHandler, and dismiss cancels them, undoes the scroll and removes the
 * overlay. The shown and scrolled flags pair each show with one dismiss.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

public final class SafeKeyboardPopup {

	private EditText editText;
	/**
	 * Must be an Activity before showFor runs, as both it and the handler cast it to reach the
	 * window.
	 */
	Context context;

    private int screenHeight;
    private int keyboardHeight;
    /**
     * Screen y of the keyboard's top edge when shown: screen height minus the keyboard height.
     */
    private int keyboardTop;

    private boolean scrolled;
    TransferPayNewSafeKeyboard keyboardView;
    private LayoutInflater inflater;
    private WindowManager systemWindowManager;
    private boolean useLongDelay = false;
    private Handler handler = new PopupHandler(this);
	/**
	 * Set by showFor and cleared by dismiss; while set, further showFor calls do nothing.
	 */
	private boolean shown = false;

	boolean showEnabled = true;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
 
	public SafeKeyboardPopup(Context context) {
		this();
		this.context=context;
	}
	
	private SafeKeyboardPopup(Context context,EditText editText){
		this(context);
		attachTo(editText);
	}

	/**
	 * Uses the application context, not the caller's, to inflate the keyboard layout and read the
	 * screen height.
	 */
	private SafeKeyboardPopup() {
		Context context = com.mivaro.mobile.transfersdk.pay.SdkContext.getApplication();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.systemWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		systemWindowManager.getDefaultDisplay().getMetrics(metrics);
		AppLog.logDebugWithTag("NewPaySafeKeyboardPopWindow", "metrics.heightPixels = "+metrics.heightPixels);
		this.screenHeight = metrics.heightPixels;
		this.keyboardView = (TransferPayNewSafeKeyboard) this.inflater.inflate(
				com.mivaro.mobile.transfersdk.pay.LayoutRes.numberRowThree, null);
		
		this.keyboardView.setDoneListener(new PopupCloseCallback(this));
		this.keyboardView.setCancelListener(new PopupHideCallback(this));
		
		this.keyboardView.setVisibility(View.VISIBLE);
		keyboardView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		keyboardHeight = keyboardView.getMeasuredHeight();
        AppLog.logDebugWithTag("NewPaySafeKeyboardPopWindow", "metrics.density "+metrics.density);
        AppLog.logDebugWithTag("NewPaySafeKeyboardPopWindow", "metrics.densityDpi "+metrics.densityDpi);
        AppLog.logDebugWithTag("NewPaySafeKeyboardPopWindow","metrics.scaledDensity "+metrics.scaledDensity);
		// A non-positive measured height falls back to 300 density-scaled pixels; density 2.0
		// gives 600 px, so on a 1920 px screen keyboardTop becomes 1320.
		if (keyboardHeight <= 0) {
			keyboardHeight = (int) (metrics.density * 300);
		}
		keyboardTop = screenHeight - keyboardHeight;
	}

	/**
	 * The byte argument is ignored; this constructor also attaches the field and sets the keyboard
	 * to type 3.
	 */
	public SafeKeyboardPopup(Context context, EditText editText,
			@SuppressWarnings("unused") byte b) {
		this(context,editText);
		showKeyboard();
	}

	public final void showKeyboard()
	{
		if (keyboardView != null)
        {
            keyboardView.setKeyboardType(3);
        }
	}

	private static void hideSoftInput(EditText editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) com.mivaro.mobile.transfersdk.pay.SdkContext.getApplication()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (editText != null) {
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * The field is stored even when null, but listeners are wired only when both it and the
	 * keyboard view exist; the field's existing touch and focus listeners are replaced.
	 */
	public final void attachTo(EditText editText) {
		this.editText = editText;
		if (keyboardView == null || editText == null) {
			return;
		}
		keyboardView.attachEditText(editText);
		editText.setOnTouchListener(new PopupTouchListener(this));
		editText.setOnFocusChangeListener(new PopupFocusListener(this));
		hideSoftInput(editText);
	}

	public final void setListener(KeyboardEventListener keyboardEditTextListener) {
		if (keyboardView != null) {
			keyboardView.setDeleteListener(keyboardEditTextListener);
		}
	}

	/*
	 * true，允许显示安全键盘， false，不允许显示安全键盘
	 */
	public final void setShowEnabled(boolean showEnabled) {
		this.showEnabled = showEnabled;
	}

	public final void show() {
		showFor(null);
	}

	/**
	 * A null field falls back to the attached one; with neither, nothing is shown.
	 */
	public final void showFor(EditText editText) {
		if (editText == null) {
            editText = this.editText;
        }
		if (editText == null) {
			return;
		}
		
		if (!shown) {
			shown = true;
			int location[] = new int[2];
			editText.getLocationOnScreen(location);
			int y = location[1];
            // Adding the decor view's scroll to the on-screen y gives the field's bottom in
            // unscrolled terms: y 1400, scroll 0 and height 100 give 1500, which against a top of
            // 1320 asks for a 180 px scroll; overlaps of 5 px or less are ignored.
            int scrollY = ((Activity) context).getWindow().getDecorView().getScrollY();
			int targetTop = y + scrollY + editText.getHeight();
			int scrollAmount = targetTop - keyboardTop;
			if (scrollAmount > 5) {
				scrolled = true;
				Message scrollMessage = handler.obtainMessage();
				scrollMessage.what = 1;
				scrollMessage.arg1 = scrollAmount;
				int timeDelay = useLongDelay ? 2000 : 100;
				handler.sendMessageDelayed(scrollMessage, timeDelay);
			}
			Message showMessage = handler.obtainMessage();
			showMessage.what = 2;
			handler.sendMessageDelayed(showMessage, 100L);
			editText.requestFocus();
			editText.setSelection(editText.length());
			hideSoftInput(editText);
		}
	}
	/**
	 * Any exception is caught, including when the overlay was never added because the show message
	 * did not run.
	 */
	public final void dismiss() {
		try {
			handler.removeMessages(1);
			handler.removeMessages(2);
			if (scrolled) {
				scrolled = false;
				Window window = ((Activity) context).getWindow();
                window.getDecorView().scrollTo(0, 0);
			}
			if (shown) {
				shown = false;
				windowManager.removeView(keyboardView);
			}
		} catch (Exception e) {
		}
	}
}
