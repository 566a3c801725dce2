/*
 * Implements an on-screen keyboard as a FrameLayout in which every key view sends its touches to
 * onTouch, and onTouch edits an attached EditText by inserting at, or deleting before, its
 * selection start. Three panels share the view tree: letters (with a shift case), numbers and
 * symbols. panelState, caseState and keyboardType decide which panel is visible and what the
 * number keyboard's two side keys do. onFinishInflate binds every key and loads the labels from
 * string-array resources, so it must run before setKeyboardType or any touch, and attachEditText
 * must be called before show or any key press. Showing, hiding and the held delete key post
 * numbered messages to a handler, and listeners are told about back, delete and done presses.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.mivaro.mobile.transfersdk.pay.AnimRes;
import com.mivaro.mobile.transfersdk.pay.ColorIds;
import com.mivaro.mobile.transfersdk.pay.DrawableRes;
import com.mivaro.mobile.transfersdk.pay.ResourceIds;
import com.mivaro.mobile.transfersdk.pay.SdkContext;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

/**
 * Acts as the touch listener of every key it binds, so all input arrives through onTouch rather
 * than through click callbacks.
 */
public class TransferPayNewSafeKeyboard extends FrameLayout implements View.OnTouchListener {
    /**
     * Preview popup for pressed character keys; it is created on the first press and reused
     * afterwards.
     */
    PopupWindow popupWindow;
    ViewGroup keyboardContainer;
    EditText editText;
    /**
     * show clears keyboardVisible and sets keyboardShowing. hide clears keyboardShowing, and it
     * also clears keyboardVisible and layoutShifted unless both are already set.
     */
    public boolean keyboardVisible = false;
    public boolean keyboardShowing = false;
    /**
     * Display density, used to turn the 65 by 78 dp preview size into pixels.
     */
    private float density;
    /**
     * Letter labels as loaded, shown in the normal case; the shifted case uses upper-cased copies,
     * so these arrays are never changed.
     */
    private Character[] letterRowOne;
    private Character[] letterRowTwo;
    private Character[] letterRowThree;
    /**
     * Number labels, written into the same row key views as the letters. Row one serves both
     * cases, while the shifted case uses symbolRowTwo and symbolRowThree in place of rows two and
     * three.
     */
    private Character[] numberRowOne;
    private Character[] numberRowTwo;
    private Character[] numberRowThree;
    private Character[] symbolRowTwo;
    private Character[] symbolRowThree;
    /**
     * Symbol-panel labels, written once in initExtraKeys and not touched by updateKeyLabels.
     */
    private Character[] extraRowOne;
    private Character[] extraRowTwo;
    private Character[] extraRowThree;
    /**
     * Key found for the latest character press; its trimmed label is the text that gets typed.
     */
    private TextView pressedKey;
    /**
     * Letter-panel key whose text updateKeyLabels sets to "123" or "abc".
     */
    private TextView modeLabel;
    /**
     * Switches between the letter rows and the symbol keys; its text names the panel it will
     * switch to.
     */
    private TextView symbolToggle;
    private ImageButton deleteButton;
    /**
     * Child 0 is the shift ImageButton, shown on the letter panel; child 1 takes its place on the
     * other panels. Touches on the container itself carry the letter_shift id.
     */
    private LinearLayout shiftContainer;
    /**
     * Holds the three letter rows plus shift and delete, and is hidden while the symbol keys are
     * shown in its place.
     */
    private LinearLayout bottomRowLayout;
    private LinearLayout letterLayout;
    /**
     * Bound to the number_keyboard view; it is shown for keyboard types 0 to 3 and hidden for any
     * other type.
     */
    private LinearLayout symbolLayout;
    private LinearLayout extraKeysLayout;
    /**
     * Invisible child of this frame; its layout params supply the width and height used to size
     * and place popupText.
     */
    private TextView previewView;
    private TextView popupText;
    private TextView headerText;
    private OnShowListener actionListener;
    private OnHideListener cancelListener;
    private KeyboardEventListener deleteListener;
    private KeyboardCloseListener doneListener;
    private Context appContext;
    /**
     * Screen y coordinate that show and shiftContainerForInput compare with the keyboard body's
     * bottom edge.
     */
    int screenBottom;
    private int screenHeight;
    private int screenWidth;
    /**
     * Set by shiftContainerForInput when it raises the container, and read by hide.
     */
    boolean layoutShifted = false;
    /**
     * Reset to 200 each time a delete key is released.
     */
    int repeatDelay = 200;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Values 0 to 3 select variants of the number panel, and any other value selects the letter
     * panel; see setKeyboardType.
     */
    private int keyboardType = 0;
    /**
     * True from ACTION_DOWN to ACTION_UP on a delete key.
     */
    boolean longPressing = false;
    /**
     * Receives numbered messages: 1 after a delete press, 2 from hide, 3 after a key release, and
     * 5 and 6 from show.
     */
    Handler handler = new KeyboardHandler(this);
    private int[] pressedLocation = new int[2];
    private int panelState;
    /**
     * Refreshed in onLayout whenever the view's bounds change.
     */
    private int[] originOnScreen;
    private int caseState;
    /**
     * The capacities 10, 9 and 7 bound the letter rows. initLetterKeys stores each row's children
     * here and updateKeyLabels writes one label per array entry, so a longer row or label array
     * would throw ArrayIndexOutOfBoundsException.
     */
    private TextView[] row1Keys;
    private TextView[] row2Keys;
    private TextView[] row3Keys;
    private static String TAG = "NewSafeKeyboard";

    public TransferPayNewSafeKeyboard(Context context) {
        this(context, null, 0);
    }

    public TransferPayNewSafeKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only sets the defaults (letter panel, normal case) and sizes the row arrays; the views are
     * bound later, in onFinishInflate.
     */
    public TransferPayNewSafeKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panelState = PanelState.LETTER;
        originOnScreen = new int[2];
        caseState = KeyboardMode.NORMAL;
        row1Keys = new TextView[10];
        row2Keys = new TextView[9];
        row3Keys = new TextView[7];
    }

    /**
     * Relabels the shared row key views for a given panel and case, and switches the shift slot
     * between its two children. Only as many keys as the chosen array has entries are written, so
     * any key beyond that keeps its previous text.
     */
    private void updateKeyLabels(int panel, int letterCase) {
        Character[] firstRow;
        Character[] secondRow;
        Character[] thirdRow;
        if (panel == PanelState.LETTER) {
            this.shiftContainer.getChildAt(0).setVisibility(View.VISIBLE);
            this.shiftContainer.getChildAt(1).setVisibility(View.GONE);
            this.modeLabel.setText("123");
            if (letterCase == KeyboardMode.NORMAL) {
                ((ImageButton) this.shiftContainer.getChildAt(0)).setImageResource(DrawableRes.shift_normal);
                ((ImageButton) this.shiftContainer.getChildAt(0)).setBackgroundResource(DrawableRes.key_background);
                firstRow = this.letterRowOne;
                secondRow = this.letterRowTwo;
                thirdRow = this.letterRowThree;
            } else {
                ((ImageButton) this.shiftContainer.getChildAt(0)).setImageResource(DrawableRes.shift_upper);
                ((ImageButton) this.shiftContainer.getChildAt(0)).setBackgroundResource(DrawableRes.key_background);
                // Upper-cased copies keep the lowercase arrays intact for the next unshift; for
                // example, a row label 'q' becomes 'Q'.
                firstRow = toUpperChars(this.letterRowOne);
                secondRow = toUpperChars(this.letterRowTwo);
                thirdRow = toUpperChars(this.letterRowThree);
            }
        } else {
            this.shiftContainer.getChildAt(0).setVisibility(View.GONE);
            this.shiftContainer.getChildAt(1).setVisibility(View.VISIBLE);
            this.modeLabel.setText("abc");
            // Every panel value other than LETTER, SYMBOL included, takes this branch. The shifted
            // case keeps row one and uses the shifted rows two and three.
            if (letterCase == KeyboardMode.NORMAL) {
                firstRow = this.numberRowOne;
                secondRow = this.numberRowTwo;
                thirdRow = this.numberRowThree;
            } else {
                firstRow = this.numberRowOne;
                secondRow = this.symbolRowTwo;
                thirdRow = this.symbolRowThree;
            }
        }

        for (int i = 0; i < firstRow.length; ++i) {
            this.row1Keys[i].setText("" + firstRow[i]);
        }

        for (int i = 0; i < secondRow.length; ++i) {
            this.row2Keys[i].setText("" + secondRow[i]);
        }

        for (int i = 0; i < thirdRow.length; ++i) {
            this.row3Keys[i].setText("" + thirdRow[i]);
        }

    }

    /**
     * Places the cursor at position when it lies within 0 to length, and otherwise at the end;
     * callers pass -1 to mean the end. Example: with 5 characters, 3 gives 3, while -1 or 7 gives
     * 5.
     */
    private static void setCursor(EditText target, int position) {
        Editable editable = target.getText();
        int length = editable.length();
        if (position >= 0 && position <= length) {
            Selection.setSelection(editable, position);
        } else {
            Selection.setSelection(editable, length);
        }

    }

    /**
     * Hooks every child of a row to onTouch; each child must be a TextView, or the cast throws
     * ClassCastException.
     */
    private void bindKeys(LinearLayout row) {
        int count = row.getChildCount();

        for (int i = 0; i < count; ++i) {
            TextView key = (TextView) row.getChildAt(i);
            key.setOnTouchListener(this);
            key.setClickable(true);
        }

    }

    /**
     * Inserts text at position and moves the cursor just after it. Example: "ab" at position 1
     * with text "x" gives "axb", with the cursor at 2. A negative position, which
     * getSelectionStart returns when there is no selection, replaces the whole content with text
     * and puts the cursor at the end.
     */
    private void insertText(String text, int position) {
        if (this.editText.getText() == null) {
            this.editText.setText(text);
            AppLog.logDebugWithTag("directShow", "key = " + text);
            setCursor(this.editText, -1);
        } else {
            String current = this.editText.getText().toString();
            if (current != null && position >= 0) {
                this.editText.setText(current.substring(0, position) + text + current.substring(position));
                setCursor(this.editText, text.length() + position);
            } else {
                this.editText.setText(text);
                setCursor(this.editText, -1);
            }
        }

    }

    /**
     * Returns a new upper-cased array and leaves source unchanged.
     */
    private static Character[] toUpperChars(Character[] source) {
        Character[] result = new Character[source.length];

        for (int i = 0; i < source.length; ++i) {
            result[i] = Character.toUpperCase(source[i]);
        }

        return result;
    }

    /**
     * Keeps only the first character of each resource string. Longer entries are logged and
     * truncated, and an empty entry makes charAt(0) throw.
     */
    private static Character[] toCharArray(String[] source) {
        Character[] result = new Character[source.length];

        for (int i = 0; i < source.length; ++i) {
            if (source[i].length() > 1) {
                AppLog.logDebugWithTag("ShuffelUtil", "Error " + source[i]);
            }

            result[i] = source[i].charAt(0);
        }

        return result;
    }

    /**
     * Works as a backspace: it removes the character just before position and puts the cursor
     * where that character was. Example: "abc" at position 2 gives "ac" with the cursor at 1. A
     * position of 0 or less leaves the text unchanged.
     */
    final void deleteCharAt(int position) {
        if (this.editText.getText() != null && this.editText.getTextSize() > 0.0F) {
            String current = this.editText.getText().toString();
            if (current != null && current.length() > 0 && position > 0) {
                this.editText.setText(current.substring(0, position - 1) + current.substring(position));
                setCursor(this.editText, position - 1);
            }
        }

    }

    /**
     * Binds the letter panel. It caches the three rows' key views into row1Keys, row2Keys and
     * row3Keys for updateKeyLabels, and hooks every key, the shift container and delete to
     * onTouch. It must run before updateKeyLabels, which dereferences these cached views,
     * shiftContainer and modeLabel.
     */
    private void initLetterKeys() {
        this.letterLayout = findViewById(ViewIds.letter_keyboard);
        this.bottomRowLayout = findViewById(ViewIds.letter_keys);
        this.deleteButton = this.bottomRowLayout.findViewById(ViewIds.letter_delete);
        this.deleteButton.setOnTouchListener(this);
        this.deleteButton.setClickable(true);
        this.shiftContainer = this.bottomRowLayout.findViewById(ViewIds.letter_shift);
        this.shiftContainer.setOnTouchListener(this);
        this.shiftContainer.setClickable(true);
        LinearLayout firstRow = this.bottomRowLayout.findViewById(ViewIds.letter_row_one);
        int firstCount = firstRow.getChildCount();

        int i;
        for (i = 0; i < firstCount; ++i) {
            TextView key = (TextView) firstRow.getChildAt(i);
            this.row1Keys[i] = key;
            key.setOnTouchListener(this);
            key.setClickable(true);
        }

        LinearLayout secondRow = this.bottomRowLayout.findViewById(ViewIds.letter_row_two);
        int secondCount = secondRow.getChildCount();

        int j;
        for (j = 0; j < secondCount; ++j) {
            TextView key = (TextView) secondRow.getChildAt(j);
            this.row2Keys[j] = key;
            key.setOnTouchListener(this);
            key.setClickable(true);
        }

        LinearLayout thirdRow = this.bottomRowLayout.findViewById(ViewIds.letter_row_three);
        int thirdCount = thirdRow.getChildCount();

        for (i = 0; i < thirdCount; ++i) {
            TextView key = (TextView) thirdRow.getChildAt(i);
            this.row3Keys[i] = key;
            key.setOnTouchListener(this);
            key.setClickable(true);
        }

        // The mode, symbol, space, done and two bottom keys sit in letterLayout outside
        // bottomRowLayout, so they stay visible when the symbol keys replace the letter rows.
        this.modeLabel = this.letterLayout.findViewById(ViewIds.letter_mode_switch);
        this.modeLabel.setOnTouchListener(this);
        this.modeLabel.setClickable(true);
        this.symbolToggle = this.letterLayout.findViewById(ViewIds.letter_symbol_switch);
        this.symbolToggle.setOnTouchListener(this);
        this.symbolToggle.setClickable(true);
        TextView firstBottomKey = this.letterLayout.findViewById(ViewIds.letter_bottom_key_first);
        firstBottomKey.setOnTouchListener(this);
        firstBottomKey.setClickable(true);
        TextView spaceKey = this.letterLayout.findViewById(ViewIds.letter_space);
        spaceKey.setOnTouchListener(this);
        spaceKey.setClickable(true);
        TextView secondBottomKey = this.letterLayout.findViewById(ViewIds.letter_bottom_key_second);
        secondBottomKey.setOnTouchListener(this);
        secondBottomKey.setClickable(true);
        TextView doneKey = this.letterLayout.findViewById(ViewIds.letter_done);
        doneKey.setOnTouchListener(this);
        doneKey.setClickable(true);
    }

    /**
     * Loads the symbol labels and writes them into the symbol rows, once. Each resource array
     * needs at least as many entries as its row has key views. The keys are hooked to onTouch, so
     * they type their labels just as letter keys do.
     */
    private void initExtraKeys() {
        this.extraKeysLayout = findViewById(ViewIds.symbol_keys);
        this.extraRowOne = toCharArray(this.getResources().getStringArray(ResourceIds.symbol_row_one_chars));
        this.extraRowTwo = toCharArray(this.getResources().getStringArray(ResourceIds.symbol_row_two_chars));
        this.extraRowThree = toCharArray(this.getResources().getStringArray(ResourceIds.symbol_row_three_chars));
        LinearLayout firstRow = (LinearLayout) this.extraKeysLayout.findViewById(ViewIds.symbol_row_one);
        int firstCount = firstRow.getChildCount();

        int i;
        for (i = 0; i < firstCount; ++i) {
            TextView key = (TextView) firstRow.getChildAt(i);
            key.setText("" + this.extraRowOne[i]);
            key.setOnTouchListener(this);
            key.setClickable(true);
        }

        LinearLayout secondRow = (LinearLayout) this.extraKeysLayout.findViewById(ViewIds.symbol_row_two);
        int secondCount = secondRow.getChildCount();

        int j;
        for (j = 0; j < secondCount; ++j) {
            TextView key = (TextView) secondRow.getChildAt(j);
            key.setText("" + this.extraRowTwo[j]);
            key.setOnTouchListener(this);
            key.setClickable(true);
        }

        LinearLayout thirdRow = (LinearLayout) this.extraKeysLayout.findViewById(ViewIds.symbol_row_three);
        int thirdCount = thirdRow.getChildCount();

        for (i = 0; i < thirdCount; ++i) {
            TextView key = (TextView) thirdRow.getChildAt(i);
            key.setText("" + this.extraRowThree[i]);
            key.setOnTouchListener(this);
            key.setClickable(true);
        }

        ImageButton deleteKey = (ImageButton) this.extraKeysLayout.findViewById(ViewIds.symbol_delete);
        deleteKey.setOnTouchListener(this);
    }

    // Moves the container up so that the edit text is not covered by the keyboard.
    static void shiftContainerForInput(TransferPayNewSafeKeyboard keyboard) {
        if (keyboard.keyboardContainer != null) {
            int height = ((LinearLayout) keyboard.findViewById(ViewIds.keyboard_body)).getHeight();
            int[] location = new int[2];
            keyboard.editText.getLocationOnScreen(location);
            int inputTop = location[1];
            // Compares the keyboard's top (screenBottom minus the body height) with the edit
            // text's bottom on screen. Example: screenBottom 2000 and body height 800 put the
            // keyboard top at 1200, and an edit text at 1150 with height 100 ends at 1250, so it
            // is covered.
            if (keyboard.screenBottom - height < keyboard.editText.getHeight() + inputTop) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) keyboard.keyboardContainer.getLayoutParams();
                // A negative margin equal to the overlap plus 15 px. In the example, 2000 - 800 -
                // 1150 - 100 - 15 = -65, which raises the container 65 px and leaves a 15 px gap
                // above the keyboard.
                params.topMargin = keyboard.screenBottom - height - inputTop - keyboard.editText.getHeight() - 15;
                keyboard.keyboardContainer.setLayoutParams(params);
                keyboard.keyboardContainer.invalidate();
                keyboard.layoutShifted = true;
            }
        }
    }

    /**
     * Hides the keyboard through handler message 2, and undoes any upward shift by setting the
     * container's top margin back to 0.
     */
    public final void hide() {
        // Drops any message 5 that show queued less than 400 ms ago, so it is not delivered after
        // this hide.
        this.handler.removeMessages(5);
        // When layoutShifted and keyboardVisible are both set, the flags are left unchanged;
        // otherwise both are cleared first. Message 2 is sent in either case.
        if (this.layoutShifted && this.keyboardVisible) {
            this.handler.sendEmptyMessage(2);
        } else {
            this.layoutShifted = false;
            this.keyboardVisible = false;
            handler.sendEmptyMessage(2);
        }

        if (this.keyboardContainer != null) {
            LayoutParams params = (LayoutParams) this.keyboardContainer.getLayoutParams();
            params.topMargin = 0;
            this.keyboardContainer.setLayoutParams(params);
            this.keyboardContainer.invalidate();
        }
        keyboardShowing = false;
    }

    /**
     * Chooses which panel shows and what the number keyboard's side keys do. Type 0 shows "abc"
     * and "#+=" keys that switch to letters and symbols. Types 1 and 2 show a typing key "X" or
     * "." beside a blank right key, type 3 blanks both keys, and any other value shows the letter
     * panel. Depends on views bound in onFinishInflate.
     */
    public final void setKeyboardType(int type) {
        this.keyboardType = type;
        if (this.symbolLayout == null) {
            this.symbolLayout = (LinearLayout) findViewById(ViewIds.number_keyboard);
        }

        TextView leftKey = this.symbolLayout.findViewById(ViewIds.number_left_key);
        TextView rightKey = this.symbolLayout.findViewById(ViewIds.number_right_key);
        boolean clickable = true;
        switch (type) {
            case 0:
                this.symbolLayout.setVisibility(View.VISIBLE);
                this.letterLayout.setVisibility(View.GONE);
                leftKey.setText("abc");
                leftKey.setClickable(clickable);
                leftKey.setOnTouchListener(this);
                leftKey.setBackgroundResource(DrawableRes.key_background);
                rightKey.setText("#+=");
                rightKey.setClickable(clickable);
                rightKey.setOnTouchListener(this);
                rightKey.setBackgroundResource(DrawableRes.key_background);
                break;
            case 1:
                this.symbolLayout.setVisibility(View.VISIBLE);
                this.letterLayout.setVisibility(View.GONE);
                leftKey.setText("X");
                leftKey.setClickable(clickable);
                leftKey.setOnTouchListener(this);
                leftKey.setBackgroundResource(DrawableRes.key_background);
                // A blank key stays clickable but loses its touch listener, so pressing it never
                // reaches onTouch.
                rightKey.setText("");
                rightKey.setClickable(clickable);
                rightKey.setBackgroundResource(DrawableRes.key_background_blank);
                rightKey.setOnTouchListener(null);
                break;
            case 2:
                this.symbolLayout.setVisibility(View.VISIBLE);
                this.letterLayout.setVisibility(View.GONE);
                leftKey.setText(".");
                leftKey.setClickable(clickable);
                leftKey.setOnTouchListener(this);
                leftKey.setBackgroundResource(DrawableRes.key_background);
                rightKey.setText("");
                rightKey.setClickable(clickable);
                rightKey.setBackgroundResource(DrawableRes.key_background_blank);
                rightKey.setOnTouchListener(null);
                break;
            case 3:
                this.symbolLayout.setVisibility(View.VISIBLE);
                this.letterLayout.setVisibility(View.GONE);
                leftKey.setText("");
                leftKey.setClickable(clickable);
                leftKey.setBackgroundResource(DrawableRes.key_background_blank);
                leftKey.setOnTouchListener(null);
                rightKey.setText("");
                rightKey.setClickable(clickable);
                rightKey.setBackgroundResource(DrawableRes.key_background_blank);
                rightKey.setOnTouchListener(null);
                break;
            // Letter panel: resets panelState to LETTER and shows the letter rows, but leaves
            // caseState as it was.
            default:
                this.symbolLayout.setVisibility(View.GONE);
                this.letterLayout.setVisibility(View.VISIBLE);
                this.extraKeysLayout.setVisibility(View.GONE);
                this.bottomRowLayout.setVisibility(View.VISIBLE);
                this.panelState = PanelState.LETTER;
                this.symbolToggle.setText("#+=");
                leftKey.setText("abc");
                leftKey.setClickable(clickable);
                leftKey.setOnTouchListener(this);
                leftKey.setBackgroundResource(DrawableRes.key_background);
                rightKey.setText("#+=");
                rightKey.setClickable(clickable);
                rightKey.setOnTouchListener(this);
                rightKey.setBackgroundResource(DrawableRes.key_background);
        }

    }

    /**
     * Makes target the recipient of all typing and tags it with this keyboard, replacing any
     * earlier tag, so code that holds the EditText can reach the keyboard through getTag.
     */
    public final void attachEditText(EditText target) {
        this.editText = target;
        target.setTag(this);
    }

    /**
     * Its onHide runs when the back key goes down.
     */
    public final void setCancelListener(OnHideListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Its onShow runs on the release of either done key, after the done listener.
     */
    public final void setActionListener(OnShowListener listener) {
        this.actionListener = listener;
    }

    public final void setDeleteListener(KeyboardEventListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Replaces the default KeyboardCloseCallback installed in onFinishInflate.
     */
    public final void setDoneListener(KeyboardCloseListener listener) {
        this.doneListener = listener;
    }

    /**
     * Starts showing the keyboard by posting messages 5 and 6 for 400 ms later, then sets
     * keyboardShowing and moves the cursor to the end of the text.
     */
    public final void show() {
        // A pending message 5 means show ran within the last 400 ms, so a repeated call does
        // nothing.
        if (!this.handler.hasMessages(5)) {
            LinearLayout body = (LinearLayout) this.findViewById(ViewIds.keyboard_body);
            int height = body.getHeight();
            int[] location = new int[2];
            body.getLocationOnScreen(location);
            boolean moveFlag;
            // Whether the body's bottom already matches screenBottom is only logged; message 5 is
            // posted the same way in both cases.
            if (location[1] + height == this.screenBottom) {
                moveFlag = false;
                AppLog.logDebugWithTag(TAG, "moveFlag() = " + moveFlag);
            } else {
                moveFlag = true;
                AppLog.logDebugWithTag(TAG, "moveFlag() = " + moveFlag);
            }

            if (moveFlag) {
                this.handler.sendEmptyMessageDelayed(5, 400L);
            } else {
                this.handler.sendEmptyMessageDelayed(5, 400L);
            }

            this.layoutShifted = false;
            this.keyboardVisible = false;
            this.handler.sendEmptyMessageDelayed(6, 400L);
            this.keyboardShowing = true;
            setCursor(this.editText, -1);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        AppLog.logDebugWithTag("NewSafeKeyboard", " dispatchKeyEvent" + keyEvent.getKeyCode());
        boolean handled;
        // The back key is always consumed, on both down and up, so it goes no further. The cancel
        // listener runs only on ACTION_DOWN, so it fires once per press.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handled = true;
            if (this.cancelListener != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                this.cancelListener.onHide();
            }
        } else {
            handled = super.dispatchKeyEvent(keyEvent);
        }

        return handled;
    }

    /**
     * Binds and labels every key after inflation. initLetterKeys must fill the row arrays and the
     * shift and mode views, and the label arrays must be loaded, before updateKeyLabels writes the
     * first, normal-case labels.
     */
    @Override
    protected void onFinishInflate() {
        this.appContext = SdkContext.getApplication();
        DisplayMetrics dm = this.appContext.getApplicationContext().getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.density = dm.density;
        this.slideOutAnimation = AnimationUtils.loadAnimation(this.appContext, AnimRes.slide_out);
        this.slideInAnimation = AnimationUtils.loadAnimation(this.appContext, AnimRes.slide_in);
        this.headerText = (TextView) this.findViewById(ViewIds.keyboard_title);
        this.previewView = new TextView(this.appContext);
        this.popupText = new TextView(this.appContext);
        // A preview size of 65 by 78 dp; at density 3 this is 195 by 234 px, later used for the
        // popup's size and its offsets.
        LayoutParams params = new LayoutParams((int) (65.0F * this.density), (int) (78.0F * this.density));
        params.gravity = Gravity.TOP | Gravity.LEFT;
        this.previewView.setTextSize(COMPLEX_UNIT_DIP, 50.0F);
        this.previewView.setLayoutParams(params);
        this.popupText.setTextColor(this.getResources().getColor(ColorIds.key_preview_text));
        this.popupText.setBackgroundResource(DrawableRes.key_preview_background);
        this.popupText.setGravity(Gravity.CENTER);
        // Stays invisible; it is added only so that its size and layout params can size and place
        // the popup.
        this.previewView.setVisibility(View.INVISIBLE);
        this.addView(this.previewView);
        this.initLetterKeys();
        this.letterRowOne = toCharArray(this.getResources().getStringArray(ResourceIds.letter_row_one_chars));
        this.letterRowTwo = toCharArray(this.getResources().getStringArray(ResourceIds.letter_row_two_chars));
        this.letterRowThree = toCharArray(this.getResources().getStringArray(ResourceIds.letter_row_three_chars));
        this.numberRowOne = toCharArray(this.getResources().getStringArray(ResourceIds.number_row_one_chars));
        this.numberRowTwo = toCharArray(this.getResources().getStringArray(ResourceIds.number_row_two_chars));
        this.numberRowThree = toCharArray(this.getResources().getStringArray(ResourceIds.number_row_three_chars));
        this.symbolRowTwo = toCharArray(this.getResources().getStringArray(ResourceIds.number_row_two_shifted_chars));
        this.symbolRowThree = toCharArray(this.getResources().getStringArray(ResourceIds.number_row_three_shifted_chars));
        this.updateKeyLabels(PanelState.LETTER, KeyboardMode.NORMAL);
        // Default done listener, which setDoneListener can replace.
        this.doneListener = new KeyboardCloseCallback(this);
        this.initExtraKeys();
        // Hooks up the four number rows and the number delete and done keys; number keys type
        // their labels just as letter keys do.
        this.symbolLayout = (LinearLayout) this.findViewById(ViewIds.number_keyboard);
        LinearLayout row = (LinearLayout) this.symbolLayout.findViewById(ViewIds.number_row_one);
        this.bindKeys(row);
        row = (LinearLayout) this.symbolLayout.findViewById(ViewIds.number_row_two);
        this.bindKeys(row);
        row = (LinearLayout) this.symbolLayout.findViewById(ViewIds.number_row_three);
        this.bindKeys(row);
        row = (LinearLayout) this.symbolLayout.findViewById(ViewIds.number_row_four);
        this.bindKeys(row);
        ImageButton deleteKey = (ImageButton) this.symbolLayout.findViewById(ViewIds.number_delete);
        deleteKey.setOnTouchListener(this);
        TextView doneKey = this.symbolLayout.findViewById(ViewIds.number_done);
        doneKey.setClickable(true);
        doneKey.setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The screen position is read again only when the bounds have changed.
        if (changed) {
            this.getLocationOnScreen(this.originOnScreen);
        }

    }

    /**
     * Handles every key. On ACTION_DOWN it edits the text or switches panels; on ACTION_UP it
     * posts message 3, stops the delete repeat or fires the done listeners. It always returns
     * false, so the key's own touch handling, such as its pressed state, still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int selectionStart;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Read before any edit, so inserts and deletes act at the cursor position from the
            // moment the key went down; this needs attachEditText to have been called.
            selectionStart = this.editText.getSelectionStart();
            if (view.getId() != ViewIds.letter_delete && view.getId() != ViewIds.number_delete && view.getId() != ViewIds.symbol_delete) {
                if (view.getId() == ViewIds.letter_mode_switch) {
                    // Mode switch: any panel becomes NUMBER, and setKeyboardType(0) shows the
                    // number keyboard.
                    if (this.panelState == PanelState.LETTER) {
                        this.panelState = PanelState.NUMBER;
                    } else if (this.panelState == PanelState.SYMBOL) {
                        this.panelState = PanelState.NUMBER;
                    }

                    this.setKeyboardType(0);
                } else if (view.getId() == ViewIds.letter_symbol_switch) {
                    // Symbol switch swaps the letter rows and the symbol keys inside the letter
                    // layout, and relabels itself with the panel it will return to.
                    if (this.panelState == PanelState.LETTER) {
                        this.panelState = PanelState.SYMBOL;
                        this.extraKeysLayout.setVisibility(View.VISIBLE);
                        this.bottomRowLayout.setVisibility(View.GONE);
                        this.symbolToggle.setText("abc");
                    } else if (this.panelState == PanelState.SYMBOL) {
                        this.panelState = PanelState.LETTER;
                        this.extraKeysLayout.setVisibility(View.GONE);
                        this.bottomRowLayout.setVisibility(View.VISIBLE);
                        this.symbolToggle.setText("#+=");
                    }
                } else if (view.getId() == ViewIds.letter_space) {
                    this.insertText(" ", selectionStart);
                } else if (view.getId() == ViewIds.letter_shift) {
                    // Shift toggles between the normal and shifted case and relabels the rows.
                    if (this.caseState == KeyboardMode.NORMAL) {
                        this.caseState = KeyboardMode.SHIFTED;
                    } else {
                        this.caseState = KeyboardMode.NORMAL;
                    }

                    this.updateKeyLabels(this.panelState, this.caseState);
                } else if (view.getId() != ViewIds.letter_done && view.getId() != ViewIds.number_done) {
                    if (view.getId() == ViewIds.number_left_key) {
                        // Type 3 shows a blank left key, so nothing is typed.
                        if (this.keyboardType == 3) {
                            return false;
                        }

                        // With a nonzero type outside the NUMBER panel, the left key falls through
                        // and types its label ("X" or "." for types 1 and 2). Under type 2, a text
                        // that already contains "." refuses another one, so at most one decimal
                        // point is entered. With type 0, or in the NUMBER panel, the key returns
                        // to the letter panel.
                        if (this.keyboardType != 0 && this.panelState != PanelState.NUMBER) {
                            if (this.keyboardType == 2 && this.editText != null && !TextUtils.isEmpty(this.editText.getText().toString()) && this.editText.getText().toString().contains(".")) {
                                return false;
                            }
                        } else {
                            this.symbolLayout.setVisibility(View.GONE);
                            this.letterLayout.setVisibility(View.VISIBLE);
                            this.bottomRowLayout.setVisibility(View.VISIBLE);
                            this.extraKeysLayout.setVisibility(View.GONE);
                            this.panelState = PanelState.LETTER;
                            this.symbolToggle.setText("#+=");
                            return false;
                        }
                    } else if (view.getId() == ViewIds.number_right_key) {
                        // The right key switches to the symbol panel only for type 0 or in the
                        // NUMBER panel. The symbol panel is the letter layout with the symbol keys
                        // shown in place of the letter rows.
                        if (this.keyboardType != 0 && this.panelState != PanelState.NUMBER) {
                            return false;
                        }

                        this.symbolLayout.setVisibility(View.GONE);
                        this.letterLayout.setVisibility(View.VISIBLE);
                        this.bottomRowLayout.setVisibility(View.GONE);
                        this.extraKeysLayout.setVisibility(View.VISIBLE);
                        this.panelState = PanelState.SYMBOL;
                        this.symbolToggle.setText("abc");
                        return false;
                    }

                    // Every character key ends up here. findViewById returns the first view
                    // carrying the touched view's id, so each character key needs its own id for
                    // its own label to be typed.
                    this.pressedKey = (TextView) this.findViewById(view.getId());
                    view.getLocationOnScreen(this.pressedLocation);
                    // Type 3 shows no preview popup, but the label is still typed.
                    if (this.keyboardType != 3) {

                        String keyText = this.pressedKey.getText().toString().trim();
                        FrameLayout.LayoutParams previewParams = (FrameLayout.LayoutParams) this.previewView.getLayoutParams();
                        // The popup is built once and sized from previewView; later presses only
                        // move and relabel it.
                        if (this.popupWindow == null) {
                            this.popupText.setWidth(this.previewView.getWidth());
                            this.popupText.setHeight(this.previewView.getHeight());
                            this.popupText.setVisibility(View.VISIBLE);
                            popupWindow = new PopupWindow(popupText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        }

                        // Centres the preview horizontally over a key as wide as the first letter
                        // key, or as the number left key while the number keyboard shows. Example:
                        // a 90 px key and a 195 px preview give (90 - 195) / 2 = -52 under integer
                        // division.
                        int offsetX = (this.row1Keys[0].getWidth() - previewParams.width) / 2;
                        if (this.symbolLayout.getVisibility() == View.VISIBLE) {
                            TextView leftKey = this.symbolLayout.findViewById(ViewIds.number_left_key);
                            offsetX = (leftKey.getWidth() - previewParams.width) / 2;
                        }

                        // showAsDropDown places the popup below its anchor, so moving up by the
                        // key height plus the preview height puts it directly above the key; a 120
                        // px key and a 234 px preview give -354.
                        int offsetY = -view.getHeight() - previewParams.height;
                        this.popupText.setTextSize(COMPLEX_UNIT_DIP, 26.0F);
                        this.popupText.setText(keyText);
                        // Cancels any message 3 still queued from the previous key's release,
                        // since one is posted 100 ms after each ACTION_UP.
                        handler.removeMessages(3);
                        this.popupWindow.showAsDropDown(view, offsetX, offsetY);
                        this.popupWindow.update();
                    }

                    // Types the label with any surrounding whitespace trimmed.
                    this.insertText(this.pressedKey.getText().toString().trim(), selectionStart);
                }
            } else {
                // The listener is told before the character is removed.
                if (this.deleteListener != null) {
                    this.deleteListener.onEvent();
                }

                this.deleteCharAt(selectionStart);
            }

            // Holding a delete key marks a long press and posts message 1 for 200 ms later; the
            // release clears both.
            if (view.getId() == ViewIds.letter_delete || view.getId() == ViewIds.number_delete || view.getId() == ViewIds.symbol_delete) {
                this.longPressing = true;
                handler.sendEmptyMessageDelayed(1, 200L);
            }
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Releasing any key other than done posts message 3 for 100 ms later.
            if (view.getId() != ViewIds.letter_done && view.getId() != ViewIds.number_done) {
                handler.sendEmptyMessageDelayed(3, 100L);
                if (view.getId() == ViewIds.letter_delete || view.getId() == ViewIds.number_delete || view.getId() == ViewIds.symbol_delete) {
                    // Stops the delete repeat: clears the flag, restores the 200 ms delay and
                    // drops any pending message 1.
                    this.longPressing = false;
                    this.repeatDelay = 200;
                    handler.removeMessages(1);
                }
            } else {
                // Releasing done calls onClose on the done listener, then onShow on the action
                // listener.
                if (this.doneListener != null) {
                    this.doneListener.onClose();
                }
                if (this.actionListener != null) {
                    this.actionListener.onShow();
                }
            }
        }

        return false;
    }
}
