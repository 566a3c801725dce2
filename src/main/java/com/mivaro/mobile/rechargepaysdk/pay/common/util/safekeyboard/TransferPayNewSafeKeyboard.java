/*
 * Implements an on-screen keyboard view that binds its letter, symbol and extra keypad panels to
 * one touch handler and writes pressed keys straight into an attached EditText, rebuilding the
 * field's text and moving its cursor. onFinishInflate binds the views and loads the key labels
 * from string-array resources. attachEditText must run before any key is touched, because onTouch
 * reads the target's selection on every press. Key-down events insert text, switch panels or
 * toggle shift, while key-up events fire the done callback or queue a delayed preview hide through
 * the shared handler. Delete presses also queue a repeat message that key-up removes, and showing,
 * hiding and sliding the container are coordinated through flags such as isShifted and isMoving
 * and through delayed handler messages.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.mivaro.mobile.rechargepaysdk.pay.AnimationRes;
import com.mivaro.mobile.rechargepaysdk.pay.ArrayRes;
import com.mivaro.mobile.rechargepaysdk.pay.ColorRes;
import com.mivaro.mobile.rechargepaysdk.pay.Colors;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

/**
 * A safe keyboard which inserts the pressed keys into an attached EditText.
 */
public class TransferPayNewSafeKeyboard extends FrameLayout implements View.OnTouchListener {

	/**
	 * Tag passed to Logger for the debug messages in animateHide.
	 */
	private static String logTag = "NewSafeKeyboard";

	public TransferPayNewSafeKeyboard(Context context) {
		this(context, null, 0);
	}

	public TransferPayNewSafeKeyboard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TransferPayNewSafeKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** windows width */
	private int screenWidth;

	/** windows height */
	private int screenHeight;

	/** the window bottom */
	int windowBottom;

	/**
	 * Read by dismiss: when both this and isShifted are set, the two flags are left as they are;
	 * otherwise dismiss clears both. animateHide always clears it.
	 */
	public boolean pendingDismiss = false;

	/**
	 * Set to true by animateHide once its delayed messages are queued, and back to false by
	 * dismiss.
	 */
	public boolean isMoving = false;

	/**
	 * Set by moveContainerAboveKeyboard when it gives the container a top margin to keep the
	 * target field visible; cleared by animateHide and by the non-pending branch of dismiss.
	 */
	boolean isShifted = false;

	/** ID of the repeat delay for repeating keys */
	int repeatDelay = 200;

	/** A variable which identifies which keyboard is showing */
	private int keyboardMode = 0;

	/** A flag to determine if the current key should be repeated input */
	boolean isRepeating = false;

	/**
	 * The Target EditText which will be receiving the key events from the
	 * keyboard
	 */
	EditText targetEditText;

	/** The float value which records the current windows screen density */
	private float screenDensity;

	/** The animation when showing a keyboard */
	private Animation showAnimation;

	/** The animation when hiding a keyboard */
	private Animation hideAnimation;

	/** The keyboard callback listener to listen for the back key */
	private DismissListener dismissListener;

	/** The keyboard callback listener notified when a delete key is pressed */
	private KeyboardListener keyClickListener;

	/** The primary panel of the keyboard , a.k.a. "ABC" */
	private LinearLayout primaryPanel;

	/**
	 * The secondary panel of the keyboard which displays symbols, a.k.a.
	 * "#?.."
	 */
	private LinearLayout secondaryPanel;

	/**
	 * Keypad panel shown in place of the bottom bar for keyboardMode values 0 to 3;
	 * switchKeyboardMode sets the label and behaviour of its left and right keys for each mode.
	 */
	private LinearLayout extraPanel;

	/** The mode label which displays differently on different panels */
	private TextView modeLabel;

	/**
	 * Bottom-bar key that flips between the letter and symbol panels; its text is "#+=" while
	 * letters show and "abc" while symbols show.
	 */
	private TextView symbolToggleLabel;

	/** The container of the shift keys */
	private LinearLayout shiftContainer;

	/** The delete key */
	private ImageButton deleteButton;

	/**
	 * Key views of the first letter row, filled by bindViews in child order. The row layout must
	 * have at most 10 children or bindViews throws ArrayIndexOutOfBoundsException. updateKeyLabels
	 * relabels these views in place for shift and symbol pages.
	 */
	private TextView[] row1Views = new TextView[10];

	/**
	 * Second letter row views; the layout row may have at most 9 children.
	 */
	private TextView[] row2Views = new TextView[9];

	/**
	 * Third letter row views; the layout row may have at most 7 children.
	 */
	private TextView[] row3Views = new TextView[7];

	/** Primary panel corresponding to english character */
	private Character[] row1Chars;

	/** Primary panel corresponding to english character */
	private Character[] row2Chars;

	/** Primary panel corresponding to english character */
	private Character[] row3Chars;

	/** Secondary panel corresponding to special character */
	private Character[] symbolRow1Chars;

	/** Secondary panel corresponding to special character */
	private Character[] symbolRow2Chars;

	/** Secondary panel corresponding to special character */
	private Character[] symbolRow3Chars;

	/** Secondary panel corresponding to special character */
	private Character[] symbolRow4Chars;

	/** Secondary panel corresponding to special character */
	private Character[] symbolRow5Chars;

	/** Symbol panel row 1 */
	private Character[] row1Keys;

	/** Symbol panel row 2 */
	private Character[] row2Keys;

	/** Symbol panel row 3 */
	private Character[] row3Keys;

	/** The location of an individual key */
	private int[] keyLocation = new int[2];

	/** text shown in the key preview popup */
	private TextView popupTextView;

	/**
	 * Application context from PayContext, assigned in onFinishInflate and used there to read
	 * display metrics, load animations and create the preview views.
	 */
	private Context context;

	/** identifies which page currently it's on */
	private int currentPage = KeyboardPage.PAGE_PRIMARY;

	/** identifies which shift state currently it's on */
	private int shiftState = KeyboardMode.MODE_SECOND;

	/** location of this keyboard on screen */
	private int[] windowLocation = new int[2];

	/**
	 * Bar holding the mode, symbol, minus, space, plus and done keys; it is hidden whenever
	 * extraPanel is shown.
	 */
	private LinearLayout bottomBar;

	/**
	 * Key view most recently pressed in onTouch's default branch; its trimmed text is what gets
	 * inserted.
	 */
	private TextView pressedKeyView;

	/**
	 * Receives the message codes used here: 1 is queued on delete key-down and removed on key-up,
	 * 2 is sent by dismiss, 3 concerns the key preview, and 5 and 6 are queued by animateHide. It
	 * is constructed with a reference to this keyboard.
	 */
	Handler handler = new KeyboardMessageHandler(this);

	/**
	 * Called on key-up of the done or extra confirm key. onFinishInflate installs a default
	 * HideKeyboardCallback, so a listener set through setOnDoneListener before inflation finishes
	 * is replaced.
	 */
	private HideCallback doneListener;
	private SafeKeyboardMarker extraListener;

	/**
	 * Invisible view added to this layout in onFinishInflate with a fixed 65 x 78 dp size. onTouch
	 * reads its layout params for the popup offset and its measured size for the popup text view.
	 */
	private TextView previewView;
	/**
	 * Created on the first previewed key press and reused for every later one.
	 */
	PopupWindow popupWindow;

	private TextView headerView;

    /**
     * Its top margin is lowered by moveContainerAboveKeyboard to slide content up and reset to 0
     * by dismiss; both skip that work when it is null. Its layout params must be
     * FrameLayout.LayoutParams.
     */
    ViewGroup keyboardContainer;

    
    /**
     * Relabels the three primary-panel rows for a page and shift state. The primary page shows the
     * raw letters with the lower-case shift icon for MODE_SECOND, or upper-cased copies with the
     * upper-case icon otherwise, and labels the mode key "123". Any other page, including
     * PAGE_EXTRA, shows the second shift child and puts symbols on the same views: row 1 is always
     * symbolRow1Chars, and rows 2 and 3 use symbolRow3Chars and symbolRow5Chars for MODE_SECOND,
     * or symbolRow2Chars and symbolRow4Chars otherwise. Requires bindViews to have run.
     */
    private void updateKeyLabels(int page, int shift)
	{
		Character[] updatedRow1Chars = null;
		Character[] updatedRow2Chars = null;
		Character[] updatedRow3Chars = null;
		if (page == KeyboardPage.PAGE_PRIMARY) 
		{
			// The first child of shiftContainer must be an ImageButton, because it is cast below
			// to set the shift icon.
			this.shiftContainer.getChildAt(0).setVisibility(View.VISIBLE);
			this.shiftContainer.getChildAt(1).setVisibility(View.GONE);
			this.modeLabel.setText("123");
			ImageButton shiftKey = (ImageButton) this.shiftContainer.getChildAt(0);
			if (shift == KeyboardMode.MODE_SECOND) 
			{
				shiftKey.setImageResource(Colors.shift_lower);
				shiftKey.setBackgroundResource(Colors.key_background);
				updatedRow1Chars = this.row1Chars;
				updatedRow2Chars = this.row2Chars;
				updatedRow3Chars = this.row3Chars;
			} 
			else
			{
				shiftKey.setImageResource(Colors.shift_upper);
				shiftKey.setBackgroundResource(Colors.key_background);
				updatedRow1Chars = toUpperChars(this.row1Chars);
				updatedRow2Chars = toUpperChars(this.row2Chars);
				updatedRow3Chars = toUpperChars(this.row3Chars);
			}
		} 
		else 
		{
			this.shiftContainer.getChildAt(0).setVisibility(View.GONE);
			this.shiftContainer.getChildAt(1).setVisibility(View.VISIBLE);
			this.modeLabel.setText("abc");
			if (shift == KeyboardMode.MODE_SECOND) {
				updatedRow1Chars = this.symbolRow1Chars;
				updatedRow2Chars = this.symbolRow3Chars;
				updatedRow3Chars = this.symbolRow5Chars;
			} else {
				updatedRow1Chars = this.symbolRow1Chars;
				updatedRow2Chars = this.symbolRow2Chars;
				updatedRow3Chars = this.symbolRow4Chars;
			}
		}
		// Each loop runs over the character array, not the views, so every array must fit its view
		// array; views past the end of a shorter array keep their old text.
		for (int i = 0; i < updatedRow1Chars.length; i++) {
			this.row1Views[i].setText("" + updatedRow1Chars[i]);
		}
		for (int i = 0; i < updatedRow2Chars.length; i++) {
			this.row2Views[i].setText("" + updatedRow2Chars[i]);
		}
		for (int i = 0; i < updatedRow3Chars.length; i++) {
			this.row3Views[i].setText("" + updatedRow3Chars[i]);
		}
	} /**
	 * onFinishInflate
	 */
	@Override
	protected void onFinishInflate() {
		// Runs when inflation completes. Order matters here: screenDensity must be read before the
		// preview size is computed, and bindViews must fill shiftContainer, modeLabel and the row
		// views before updateKeyLabels uses them, along with the letter and symbol arrays.
		this.context = PayContext.getApplication();
		DisplayMetrics dm = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;
		this.hideAnimation = AnimationUtils.loadAnimation(context, AnimationRes.keyboard_hide);
		this.showAnimation = AnimationUtils.loadAnimation(context, AnimationRes.keyboard_show);
		headerView = (TextView) findViewById(IdRes.keyboard_header);
		previewView = new TextView(context);
		popupTextView = new TextView(context);
		// The preview is 65 x 78 dp scaled by the density; at density 3.0 that is 195 x 234 px,
		// the size onTouch uses to offset the popup.
		LayoutParams params = new LayoutParams((int) (65 * screenDensity),
				(int) (78 * screenDensity));
		params.gravity = Gravity.TOP | Gravity.LEFT;
		previewView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
		previewView.setLayoutParams(params);
		popupTextView.setTextColor(getResources().getColor(
				ColorRes.key_preview_text));
		popupTextView.setBackgroundResource(Colors.key_preview_background);
		popupTextView.setGravity(Gravity.CENTER);
		// The view stays invisible but is added to the layout so it gets measured; onTouch copies
		// its measured width and height to the popup text view.
		previewView.setVisibility(View.INVISIBLE);
		this.addView(previewView);
		
		this.bindViews();// 绑定第1-4行事件

        this.row1Chars = toCharacters(getResources().getStringArray(ArrayRes.letters_row1));
		this.row2Chars = toCharacters(getResources().getStringArray(ArrayRes.letters_row2));
		this.row3Chars = toCharacters(getResources().getStringArray(ArrayRes.letters_row3));
		this.symbolRow1Chars = toCharacters(getResources().getStringArray(
				ArrayRes.symbols_row1));
		// symbolRow3Chars and symbolRow5Chars come from the symbols_row2 and symbols_row3 arrays,
		// and symbolRow2Chars and symbolRow4Chars from the _alt arrays; updateKeyLabels pairs them
		// by shift state.
		this.symbolRow3Chars = toCharacters(getResources().getStringArray(
				ArrayRes.symbols_row2));
		this.symbolRow5Chars = toCharacters(getResources().getStringArray(
				ArrayRes.symbols_row3));
		this.symbolRow2Chars = toCharacters(getResources().getStringArray(
				ArrayRes.symbols_row2_alt));
		this.symbolRow4Chars = toCharacters(getResources().getStringArray(
				ArrayRes.symbols_row3_alt));
		// Starts on the lower-case letter page, matching the initial currentPage and shiftState
		// values.
		this.updateKeyLabels(KeyboardPage.PAGE_PRIMARY,
				KeyboardMode.MODE_SECOND);
		this.doneListener = new HideKeyboardCallback(this);
		initSymbolPanel();
		
		// The extra panel's rows, delete key and confirm key share onTouch; switchKeyboardMode
		// binds its left and right keys per mode.
		extraPanel = (LinearLayout) findViewById(IdRes.extra_panel);
		bindKeyListeners((LinearLayout) extraPanel.findViewById(IdRes.extra_row1));
		bindKeyListeners((LinearLayout) extraPanel.findViewById(IdRes.extra_row2));
		bindKeyListeners((LinearLayout) extraPanel.findViewById(IdRes.extra_row3));
		bindKeyListeners((LinearLayout) extraPanel.findViewById(IdRes.extra_row4));
		ImageButton exDeleteButton = (ImageButton) extraPanel.findViewById(IdRes.extra_delete);
		exDeleteButton.setOnTouchListener(this);
		TextView exConfirmButton = (TextView) extraPanel.findViewById(IdRes.extra_confirm);
		exConfirmButton.setClickable(true);
		exConfirmButton.setOnTouchListener(this);
	}

	/**
	 * private method which is used to convert a string char into a Character
	 * array
	 * 
	 * @param stringArray
	 *            all char in the string to be converted
	 * @return converted char array
	 */
	private static Character[] toCharacters(String[] stringArray) {
		// Takes the first char of each string. Longer strings are logged and truncated, and an
		// empty string throws StringIndexOutOfBoundsException from charAt(0). Example: {"q", "w"}
		// yields {'q', 'w'}.
		Character[] charArray = new Character[stringArray.length];
		for (int i = 0; i < stringArray.length; i++) {
			if (stringArray[i].length() > 1)
				Logger.debugWithTag("ShuffelUtil", "Error "
						+ stringArray[i]);
			charArray[i] = stringArray[i].charAt(0);
		}
		return charArray;
	}

	/**
	 * private method which is used to bind all key labels to click listeners
	 * 
	 * @param container
	 *            View representing a row which includes all keys on the said
	 *            row.
	 */
	private void bindKeyListeners(LinearLayout container) {
		// Every child must be a TextView or the cast throws ClassCastException. onTouch inserts
		// each key's trimmed text unless its id has its own branch there.
		int count = container.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView keyView = (TextView) container.getChildAt(i);
			keyView.setOnTouchListener(this);
			keyView.setClickable(true);
		}
	}

	/**
	 * private method which is used to bind the keys of the primary panel and
	 * the bottom bar
	 */
	@SuppressWarnings("deprecation")
	private void bindViews() {
        // Every view bound here sends touches to onTouch, which dispatches by view id, so each key
        // needs a distinct id. Because onTouch never consumes events, setClickable is what lets
        // these views go on receiving the ACTION_UP that fires done and stops delete repeat.
        bottomBar = ((LinearLayout) findViewById(IdRes.bottom_bar));
		primaryPanel = (LinearLayout) findViewById(IdRes.primary_panel);

		deleteButton = (ImageButton) primaryPanel.findViewById(IdRes.primary_delete);
		deleteButton.setOnTouchListener(this);
		deleteButton.setClickable(true);

		shiftContainer = (LinearLayout) primaryPanel.findViewById(IdRes.shift_container);
		shiftContainer.setOnTouchListener(this);
		shiftContainer.setClickable(true);

		LinearLayout row1 = (LinearLayout) primaryPanel
				.findViewById(IdRes.primary_row1);
		int row1Count = row1.getChildCount();
		for (int i = 0; i < row1Count; i++) {
			TextView label = (TextView) row1.getChildAt(i);
			row1Views[i] = label;
			label.setOnTouchListener(this);
			label.setClickable(true); 
		}

		LinearLayout row2 = (LinearLayout) primaryPanel
				.findViewById(IdRes.primary_row2);
		int row2Count = row2.getChildCount();
		for (int i = 0; i < row2Count; i++) {
			TextView label = (TextView) row2.getChildAt(i);
			row2Views[i] = label;
			label.setOnTouchListener(this);  
			label.setClickable(true);
		}

		LinearLayout row3 = (LinearLayout) primaryPanel
				.findViewById(IdRes.primary_row3);
		int row3Count = row3.getChildCount();
		for (int i = 0; i < row3Count; i++) {
			TextView label = (TextView) row3.getChildAt(i);
			row3Views[i] = label;
			label.setOnTouchListener(this);
			label.setClickable(true);
		}
       
		modeLabel = (TextView) bottomBar.findViewById(IdRes.mode_label);
		modeLabel.setOnTouchListener(this);		
		modeLabel.setClickable(true);

		symbolToggleLabel = (TextView) bottomBar.findViewById(IdRes.symbol_toggle);
		symbolToggleLabel.setOnTouchListener(this);
		symbolToggleLabel.setClickable(true);
		
		TextView minusButton = (TextView) bottomBar.findViewById(IdRes.minus_key);
		minusButton.setOnTouchListener(this);	
		minusButton.setClickable(true);

		TextView spaceButton = (TextView) bottomBar.findViewById(IdRes.space_key);
		spaceButton.setOnTouchListener(this);
		spaceButton.setClickable(true);

		TextView plusButton = (TextView) bottomBar.findViewById(IdRes.plus_key);
		plusButton.setOnTouchListener(this);
		plusButton.setClickable(true);

		TextView doneButton = (TextView) bottomBar.findViewById(IdRes.done_key);
		doneButton.setOnTouchListener(this);
		doneButton.setClickable(true);
 
	}/**
	 * initialize symbol key panel
	 */
	@SuppressWarnings("deprecation")
	private void initSymbolPanel() {
		// Labels the secondary panel once from the special_row arrays; these labels never change
		// with shift. Each row may have no more children than its array has entries, or the
		// indexing throws.
		this.secondaryPanel = ((LinearLayout) findViewById(IdRes.secondary_panel));
		this.row1Keys = toCharacters(getResources().getStringArray(
				ArrayRes.special_row1));
		this.row2Keys = toCharacters(getResources().getStringArray(
				ArrayRes.special_row2));
		this.row3Keys = toCharacters(getResources().getStringArray(
				ArrayRes.special_row3));
		LinearLayout row1 = (LinearLayout) this.secondaryPanel
				.findViewById(IdRes.secondary_row1);
		int row1Count = row1.getChildCount();
		for (int i = 0; i < row1Count; i++) {
			TextView label = (TextView) row1.getChildAt(i);
			label.setText("" + this.row1Keys[i]);
			label.setOnTouchListener(this);
			label.setClickable(true); 
		}
		LinearLayout row2 = (LinearLayout) this.secondaryPanel
				.findViewById(IdRes.secondary_row2);
		int row2Count = row2.getChildCount();
		for (int i = 0; i < row2Count; i++) {
			TextView label = (TextView) row2.getChildAt(i);
			label.setText("" + this.row2Keys[i]);
			label.setOnTouchListener(this);   
			label.setClickable(true);

		}
		LinearLayout row3 = (LinearLayout) this.secondaryPanel
				.findViewById(IdRes.secondary_row3);
		int row3Count = row3.getChildCount();
		for (int i = 0; i < row3Count; i++) {
			TextView label = (TextView) row3.getChildAt(i);
			label.setText("" + this.row3Keys[i]);
			label.setOnTouchListener(this);
			label.setClickable(true);

		}
 		ImageButton delButton = (ImageButton) this.secondaryPanel
				.findViewById(IdRes.secondary_delete);
        delButton.setOnTouchListener(this);
	}

	/**
	 * moves the keyboard container up so that the target text box stays above
	 * the keyboard
	 */
	static void moveContainerAboveKeyboard(TransferPayNewSafeKeyboard keyboard) {
		// Raises the container with a negative top margin when the keyboard's top (windowBottom
		// minus keyboard height) lies above the target field's bottom, leaving a 15 px gap.
		// Example: windowBottom 1920, keyboard height 800, field top 1000 and field height 150
		// give 1120 < 1150, so topMargin = 1920 - 800 - 1000 - 150 - 15 = -45. Needs an attached
		// target and a laid-out keyboard, since heights read 0 before layout.
		if (keyboard.keyboardContainer != null) {
			int keyboardHeight = ((LinearLayout) keyboard.findViewById(IdRes.keyboard_container)).getHeight();
			int[] location = new int[2];
			keyboard.targetEditText.getLocationOnScreen(location);
			int editTop = location[1];
			if (keyboard.windowBottom - keyboardHeight < keyboard.targetEditText.getHeight() + editTop) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) keyboard.keyboardContainer
						.getLayoutParams();
				params.topMargin = keyboard.windowBottom - keyboardHeight - editTop
						- keyboard.targetEditText.getHeight() - 15;
				keyboard.keyboardContainer.setLayoutParams(params);
				keyboard.keyboardContainer.invalidate();
				keyboard.isShifted = true;
			}
		}
	}

	/**
	 * Cancels a pending message 5 from animateHide, then sends message 2 in both branches. The
	 * flags are cleared unless isShifted and pendingDismiss are both set. Afterwards the
	 * container's top margin returns to 0, undoing moveContainerAboveKeyboard.
	 */
	public final void dismiss() {
		handler.removeMessages(5);
		if (this.isShifted && this.pendingDismiss) {
			this.handler.sendEmptyMessage(2);
		} else {
			this.isShifted = false;
			this.pendingDismiss = false;
			this.handler.sendEmptyMessage(2);
		} 
		if (keyboardContainer != null) {
		    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) keyboardContainer
		            .getLayoutParams();
		    params.topMargin = 0;
            keyboardContainer.setLayoutParams(params);
            keyboardContainer.invalidate();
		}
		isMoving = false;
	}
 
	/**
	 * Modes 0 to 3 show the extra panel instead of the bottom bar. Mode 0 labels the left and
	 * right keys "abc" and "#+=", mode 1 gives "X" and a blank key, mode 2 gives "." and a blank
	 * key, and mode 3 blanks both. Blank keys get a null touch listener so presses do nothing. Any
	 * other value restores the bottom bar and the letter panel. onTouch reads the stored mode to
	 * decide what the left key does. Must run after inflation, as it uses bottomBar and the
	 * panels.
	 */
	public final void switchKeyboardMode(int mode) {
		this.keyboardMode = mode;
		// Looked up here in case onFinishInflate has not yet assigned it.
		if (extraPanel == null) {
			extraPanel = (LinearLayout) findViewById(IdRes.extra_panel);
		}
		TextView leftBtn = (TextView) extraPanel
				.findViewById(IdRes.extra_left);
		TextView rightBtn = (TextView) extraPanel
				.findViewById(IdRes.extra_right); 
		switch (mode) { 
		case 0:
			this.extraPanel.setVisibility(View.VISIBLE);
			this.bottomBar.setVisibility(View.GONE);
			leftBtn.setText("abc");
			leftBtn.setClickable(true);
			leftBtn.setOnTouchListener(this);
			leftBtn.setBackgroundResource(Colors.key_background);
			rightBtn.setText("#+=");
			rightBtn.setClickable(true);
			rightBtn.setOnTouchListener(this);
			rightBtn.setBackgroundResource(Colors.key_background);
			break;
		case 1:
			this.extraPanel.setVisibility(View.VISIBLE);
			this.bottomBar.setVisibility(View.GONE);
			leftBtn.setText("X");
			leftBtn.setClickable(true);
			leftBtn.setOnTouchListener(this);
			leftBtn.setBackgroundResource(Colors.key_background);
			rightBtn.setText("");
			rightBtn.setClickable(true);
			rightBtn.setBackgroundResource(Colors.key_background_blank);
			rightBtn.setOnTouchListener(null);
			break;
		case 2:
			this.extraPanel.setVisibility(View.VISIBLE);
			this.bottomBar.setVisibility(View.GONE);
			leftBtn.setText(".");
			leftBtn.setClickable(true);
			leftBtn.setOnTouchListener(this);
			leftBtn.setBackgroundResource(Colors.key_background);
			rightBtn.setText("");
			rightBtn.setClickable(true);
			rightBtn.setBackgroundResource(Colors.key_background_blank);
			rightBtn.setOnTouchListener(null);
			break;
		case 3:
			this.extraPanel.setVisibility(View.VISIBLE);
			this.bottomBar.setVisibility(View.GONE);
			leftBtn.setText("");
			leftBtn.setClickable(true);
			leftBtn.setBackgroundResource(Colors.key_background_blank);
			leftBtn.setOnTouchListener(null);
			rightBtn.setText("");
			rightBtn.setClickable(true);
			rightBtn.setBackgroundResource(Colors.key_background_blank);
			rightBtn.setOnTouchListener(null);
			break;
		default:
			this.extraPanel.setVisibility(View.GONE);
			this.bottomBar.setVisibility(View.VISIBLE);
			this.primaryPanel.setVisibility(View.VISIBLE);
			this.secondaryPanel.setVisibility(View.GONE);
			currentPage = KeyboardPage.PAGE_PRIMARY;
			this.symbolToggleLabel.setText("#+=");
			leftBtn.setText("abc");
			leftBtn.setClickable(true);
			leftBtn.setOnTouchListener(this);
			leftBtn.setBackgroundResource(Colors.key_background);
			rightBtn.setText("#+=");
			rightBtn.setClickable(true);
			rightBtn.setOnTouchListener(this);
			rightBtn.setBackgroundResource(Colors.key_background);
            break;
        } 
	}
  
  /**
   * Must be called before any key press, since onTouch, insertText, deleteCharAt and animateHide
   * use the target without a null check. The tag stores this keyboard on the field, so code
   * holding only the field can reach it.
   */
  public final void attachEditText(EditText editText)
  {
    this.targetEditText = editText;
    this.targetEditText.setTag(this);
  }
  

  public final void setOnDismissListener(DismissListener listener)
  {
    this.dismissListener = listener;
  }
  

  public final void setOnKeyClickListener(KeyboardListener listener)
  {
    this.keyClickListener = listener;
  }
  

  public final void setOnDoneListener(HideCallback listener)
  {
    this.doneListener = listener;
  }
  

  /**
   * Does nothing while a message 5 is still pending, so repeated calls within the 400 ms delay
   * queue only one hide. Otherwise it logs whether the container's bottom on screen equals
   * windowBottom, queues messages 5 and 6 after 400 ms, clears the shift flags, sets isMoving and
   * moves the target's cursor to the end.
   */
  public final void animateHide()
  {
		if (!this.handler.hasMessages(5)) {
			LinearLayout containerTemp = (LinearLayout) findViewById(IdRes.keyboard_container);
			boolean moveFlag = false;
			int h = containerTemp.getHeight();
			int[] location = new int[2];
			containerTemp.getLocationOnScreen(location);
			if (location[1] + h == this.windowBottom) {
				Logger.debugWithTag(logTag, "moveFlag() = false");
				moveFlag = false;
			} else {
				Logger.debugWithTag(logTag, "moveFlag() = true");
				moveFlag = true;
			}
			if (moveFlag == false) {
				this.handler.sendEmptyMessageDelayed(
						5, 400L);
			} else {
				this.handler.sendEmptyMessageDelayed(
						5, 400L);
			}
			this.isShifted = false;
			this.pendingDismiss = false;
			this.handler.sendEmptyMessageDelayed(6,
					400L);
			isMoving = true;
			setCursorPosition(this.targetEditText, -1);
		}
  	}
 
		/**
		 * Consumes every back-key event, both down and up, so none reaches the default dispatch;
		 * the dismiss listener runs on the down event only. All other keys use the default
		 * dispatch.
		 */
		@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.debugWithTag("NewSafeKeyboard",
	    " dispatchKeyEvent" + event.getKeyCode());
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		    if (dismissListener != null && event.getAction() == KeyEvent.ACTION_DOWN)
			{
				dismissListener.onDismiss();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Records this view's screen position only when layout changed its bounds.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			this.getLocationOnScreen(this.windowLocation);
		}
	}
	
	/**
	 * Handles one event in three passes. On ACTION_DOWN it edits text, switches panels or toggles
	 * shift by view id. On ACTION_UP it fires the done callback, or queues a preview hide after
	 * 100 ms and stops delete repeat. A final ACTION_DOWN pass starts delete repeat after 200 ms.
	 * It always returns false, leaving the event to the view's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// getSelectionStart is -1 when the field has no selection; insertText then replaces
			// the whole text, and deleteCharAt does nothing.
			int cursorPosition = this.targetEditText.getSelectionStart();

			if (v.getId() == IdRes.primary_delete ||
					v.getId() == IdRes.extra_delete ||
					v.getId() == IdRes.secondary_delete) {
				// onConfirm is called before the character is removed, so the listener runs while
				// the text is still unchanged.
				if (this.keyClickListener != null)
					this.keyClickListener.onConfirm();
				this.deleteCharAt(cursorPosition);
			} else if (v.getId() == IdRes.mode_label) {
				// Both the letter and symbol pages move to PAGE_EXTRA; mode 0 then shows the extra
				// panel with "abc" and "#+=" keys.
				if (currentPage == KeyboardPage.PAGE_PRIMARY) {
					currentPage = KeyboardPage.PAGE_EXTRA;
				} else if (currentPage == KeyboardPage.PAGE_SECONDARY) {
					currentPage = KeyboardPage.PAGE_EXTRA;
				}
				switchKeyboardMode(0);
		
            } else if (v.getId() == IdRes.symbol_toggle) {
				// PAGE_EXTRA is left unchanged, since only the primary and secondary pages toggle
				// here.
				if (currentPage == KeyboardPage.PAGE_PRIMARY) {
					currentPage = KeyboardPage.PAGE_SECONDARY;
					this.secondaryPanel.setVisibility(View.VISIBLE);
					this.primaryPanel.setVisibility(View.GONE);
					this.symbolToggleLabel.setText("abc");
				} else if (currentPage == KeyboardPage.PAGE_SECONDARY){
					currentPage = KeyboardPage.PAGE_PRIMARY;
					this.secondaryPanel.setVisibility(View.GONE);
					this.primaryPanel.setVisibility(View.VISIBLE);
					this.symbolToggleLabel.setText("#+=");
				} 
            } else if (v.getId() == IdRes.space_key) {
				this.insertText(" ", cursorPosition);
            } else if (v.getId() == IdRes.shift_container) {
				// Flips between MODE_SECOND (lower case) and MODE_FIRST and relabels the current
				// page; on a symbol page this swaps between the two sets of symbol rows.
				if (shiftState == KeyboardMode.MODE_SECOND) {
					shiftState = KeyboardMode.MODE_FIRST;
				} else {
					shiftState = KeyboardMode.MODE_SECOND;
				}
				updateKeyLabels(currentPage, shiftState);
            } else if (v.getId() == IdRes.done_key ||
					v.getId() == IdRes.extra_confirm) {
            } else if (v.getId() == IdRes.extra_left && keyboardMode == 3) {
				// the left key has no function in this mode
			} else if (v.getId() == IdRes.extra_left
					&& (keyboardMode == 0 || currentPage == KeyboardPage.PAGE_EXTRA)) {
				// Returns to the letter panel. The branch order matters: mode 3 is caught first,
				// and this branch runs before the decimal check, so in mode 0 or on PAGE_EXTRA the
				// left key never inserts. In mode 2, a press returns before insertion when the
				// text already has "."; otherwise the label falls through to insertion, e.g. "."
				// into "12" at cursor 2 gives "12.".
				extraPanel.setVisibility(View.GONE);
				bottomBar.setVisibility(View.VISIBLE);
				primaryPanel.setVisibility(View.VISIBLE);
				secondaryPanel.setVisibility(View.GONE);
				currentPage = KeyboardPage.PAGE_PRIMARY;
				symbolToggleLabel.setText("#+=");
			} else if (v.getId() == IdRes.extra_left && keyboardMode == 2
					&& this.targetEditText != null
					&& !TextUtils.isEmpty(targetEditText.getText().toString())
					&& targetEditText.getText().toString().contains(".")) {
				// only one decimal point is allowed
				return false;
			} else if (v.getId() == IdRes.extra_right) {
				// Opens the symbol panel in mode 0 or on PAGE_EXTRA; in modes 1 to 3
				// switchKeyboardMode removes this key's listener.
				if (keyboardMode == 0 || currentPage == KeyboardPage.PAGE_EXTRA) {
					extraPanel.setVisibility(View.GONE);
					bottomBar.setVisibility(View.VISIBLE);
					primaryPanel.setVisibility(View.GONE);
					secondaryPanel.setVisibility(View.VISIBLE);
					currentPage = KeyboardPage.PAGE_SECONDARY;
					symbolToggleLabel.setText("abc");
				}
			} else {
				// Default branch for character keys. The view is looked up again by id, so it must
				// be a TextView whose id is unique in this layout.
				this.pressedKeyView = ((TextView) this.findViewById(v.getId()));
				v.getLocationOnScreen(keyLocation);
				// Mode 3 skips the preview popup, but the key's text is still inserted below.
				if (keyboardMode != 3) {
					String keyLabel = this.pressedKeyView.getText().toString().trim();
					LayoutParams previewViewLP = (LayoutParams) previewView.getLayoutParams();
					int popupWindowHeight = previewViewLP.height;
					// Centers the preview over the key. Example at density 3.0: a 100 px key and a
					// 195 px preview give (100 - 195) / 2 = -47 by integer division, so the popup
					// starts 47 px left of the key. When the extra panel is showing, the left
					// key's width is used instead.
					int leftRelative = (row1Views[0].getWidth() - previewViewLP.width) / 2;
					if (extraPanel.getVisibility() == View.VISIBLE) {
						TextView leftBtn = (TextView) extraPanel.findViewById(IdRes.extra_left);
						leftRelative = (leftBtn.getWidth() - previewViewLP.width) / 2;
					}
					// showAsDropDown anchors below the key, so shifting up by the key height plus
					// the preview height places the popup directly above it; a 150 px key and a
					// 234 px preview give -384.
					int topRelative = -v.getHeight() - popupWindowHeight;
					// The popup's text view takes the preview view's measured size, which is 0
					// until that view has been laid out.
					if (popupWindow == null) {
						popupTextView.setWidth(previewView.getWidth());
						popupTextView.setHeight(previewView.getHeight());
						popupTextView.setVisibility(View.VISIBLE);
						popupWindow = new PopupWindow(popupTextView,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
					}
					popupTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
					popupTextView.setText(keyLabel);
					// cancel a pending hide of the key preview
					handler.removeMessages(3);

					popupWindow.showAsDropDown(v, leftRelative, topRelative);
					popupWindow.update();
				}
				// Inserts the trimmed label at the cursor, so a label that is only whitespace
				// inserts an empty string; the space key has its own branch above.
				this.insertText(this.pressedKeyView.getText().toString().trim(), cursorPosition);
			}
		}

		// Done and confirm act on release; the ACTION_DOWN pass does nothing for them.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v.getId() == IdRes.done_key ||
					v.getId() == IdRes.extra_confirm) {
				if (this.doneListener != null) {
					this.doneListener.onHide();
				}
			} else {
				// hide the key preview
				handler.sendEmptyMessageDelayed(3, 100);
				if (v.getId() == IdRes.primary_delete || 
						v.getId() == IdRes.extra_delete ||
						v.getId() == IdRes.secondary_delete) {
					this.isRepeating = false;
					// Restores the starting 200 ms delay for the next delete press.
					this.repeatDelay = 200;
					// stop repeated deleting
					handler.removeMessages(1);
				}
			}
		}

		// Runs after the first pass, so repeat is queued only after the first character has
		// already been deleted.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == IdRes.primary_delete ||
					v.getId() == IdRes.extra_delete ||
					v.getId() == IdRes.secondary_delete) {
				this.isRepeating = true;
				// start repeated deleting
				handler.sendEmptyMessageDelayed(
						1, 200);
			}
		}
		return false;
	}

	/**
	 * Returns a new array and leaves the source unchanged, so the letter arrays keep their
	 * lower-case form for the next shift toggle. Non-letters pass through as they are, and a null
	 * element throws on unboxing.
	 */
	private static Character[] toUpperChars(Character[] chararray) {
		Character[] charupper = new Character[chararray.length];
		for (int i = 0; i < chararray.length; i++) {
			charupper[i] = Character.toUpperCase(chararray[i]);
		}
		return charupper;
	}

	/**
	 * Removes the character just before indexStart and leaves the cursor where that character was.
	 * Example: "abcd" with cursor 2 gives "a" + "cd" = "acd" and cursor 1. indexStart 0 or -1
	 * changes nothing, and an index past the text length throws from substring.
	 */
	final void deleteCharAt(int indexStart) {
		if (this.targetEditText.getText() == null)
			return;
		if (this.targetEditText.getTextSize() > 0) {
			String textValueStore = this.targetEditText.getText().toString();
			if (textValueStore == null || textValueStore.length() <= 0) {
				return;
			}
			if (indexStart > 0) {
				String textBefore = textValueStore.substring(0, indexStart - 1);
				String textAfter = textValueStore.substring(indexStart);
				this.targetEditText.setText(textBefore + textAfter);
				setCursorPosition(this.targetEditText,
						indexStart - 1);
			}
		}
	}

	/**
	 * insert char at specific location
	 * 
	 * @param content
	 *            content to insert
	 * @param indexStart
	 *            start position
	 */
	private void insertText(String content, int indexStart) {
		// Rebuilds the whole text around the cursor. Example: "ab" with cursor 1 and content "x"
		// gives "a" + "x" + "b" = "axb" and cursor 2. A negative index replaces the entire text
		// with content and puts the cursor at the end.
		if (this.targetEditText.getText()==null) {
			this.targetEditText.setText(content);

			Logger.debugWithTag("directShow", "key = " + content);
			setCursorPosition(this.targetEditText, -1);
			return;
		}  
		String textValueStore = this.targetEditText.getText().toString();
		if(textValueStore!=null){
			if(indexStart<0){
				this.targetEditText.setText(content);
				setCursorPosition(this.targetEditText, -1);
			} else {
				String textBefore = textValueStore.substring(0, indexStart);
				String textAfter = textValueStore.substring(indexStart);
				this.targetEditText.setText(textBefore + content + textAfter);
				setCursorPosition(this.targetEditText, indexStart
								+ content.length());
			}
			
		}else{
			this.targetEditText.setText(content);
			setCursorPosition(this.targetEditText, -1);
		}
		
	}

	/**
	 * private method to update the cursor location in the target text box
	 * 
	 * @param edittext
	 *            the target view
	 * @param cursorPosition
	 *            the cursor position within the text
	 */
	private static void setCursorPosition(EditText edittext, int cursorPosition) {
		// Clamps to the text: a position from 0 to the length is used as is, and any other value,
		// such as the -1 passed by animateHide and insertText, puts the cursor at the end.
		// Example: length 4 and position 7 give 4.
		Editable editable = edittext.getText();
		int length = editable.length();
		if (cursorPosition >= 0 && (cursorPosition <= length)) {
			Selection.setSelection(editable, cursorPosition);
		} else {
			Selection.setSelection(editable, length);
		}
	}
}
