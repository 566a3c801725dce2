/*
 * Implements an on-screen keyboard view that writes characters into one bound EditText. It
 * switches between a full keyboard, made of number, letter and symbol panels above a shared bottom
 * row, and a special row used by the numeric keyboard types. onFinishInflate loads the key
 * character arrays from resources and routes every key's touches to onTouch. On ACTION_DOWN,
 * onTouch changes the layout or case, deletes, or inserts the pressed key's text at the cursor
 * while showing a preview popup; on ACTION_UP it fires the done and confirm listeners or schedules
 * numbered handler messages. keyboardType, layoutState and caseState decide which panel is
 * visible, which labels show and which input is refused. attachEditText must come before any touch
 * or showKeyboard, and setKeyboardType must come only after inflation.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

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

import com.mivaro.mobile.paysdk.kernel.AnimRes;
import com.mivaro.mobile.paysdk.kernel.AppContext;
import com.mivaro.mobile.paysdk.kernel.ColorConstants;
import com.mivaro.mobile.paysdk.kernel.DrawableIds;
import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.KeyboardStrings;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

public class PayNewSafeKeyboard extends FrameLayout implements View.OnTouchListener {

    private static String logTag = "NewSafeKeyboard";

    /**
     * showKeyboard sets isShowing and clears isAnimating. hideKeyboard clears isShowing, and
     * clears isAnimating unless the container is both moved up and animating.
     */
    public boolean isAnimating = false;
    public boolean isShowing = false;

    /**
     * Set only by moveEditTextAboveKeyboard after it lifts the container; cleared again by
     * showKeyboard and, unless an animation is running, by hideKeyboard.
     */
    boolean isMovedUp = false;
    /**
     * Reset to 200 whenever a delete key is released; the first repeat message after a delete
     * press is scheduled with a literal 200 ms.
     */
    int longPressDelay = 200;

    /**
     * 键盘类型
     */
    private int keyboardType = 0;

    /**
     * long pressing flag
     */
    boolean isLongPressing = false;

    /**
     * Screen bottom
     */
    int screenBottom;

    /**
     * root view
     */
    ViewGroup keyboardContainer;

    /**
     * Bind edit text
     */
    EditText editText;

    /**
     * Created lazily on the first character key press and reused for every later press; its
     * content view is popupText.
     */
    PopupWindow previewPopup;
    /**
     * Handler of this keyboard
     */
    Handler handler = new KeyboardHandler(this);

    /**
     * Taken from AppContext in onFinishInflate rather than from the constructor argument.
     */
    private Context context;

    // 屏幕宽
    private int screenWidth;

    // 屏幕高
    private int screenHeight;

    // displayMetrics
    private float density;

    private Animation slideOutAnimation;
    private Animation slideInAnimation;

    /**
     * The key last pressed, looked up again by id in onTouch; its trimmed text is both the popup
     * label and the inserted text.
     */
    private TextView pressedKey;

    private TextView hintView;
    /**
     * Invisible child whose LayoutParams, 65 by 78 dp, give the preview size and the centering
     * offsets used in onTouch.
     */
    private TextView previewText;
    /**
     * Content of previewPopup, sized to previewText's measured size when the popup is first
     * created.
     */
    private TextView popupText;
    /**
     * Reads "abc" while the letter panel is showing and "#+=" while the number panel is showing.
     */
    private TextView switchLabel;
    /**
     * Set by updateKeyLabels: "123" in the NUMBER layout and "abc" in any other layout.
     */
    private TextView modeLabel;

    /**
     * bottomRow and specialRow are alternatives: every place in this class that shows one of them
     * hides the other.
     */
    private LinearLayout bottomRow;
    private LinearLayout specialRow;
    /**
     * numberPanel and letterPanel are swapped by the switch key and by the special row's side
     * keys; layoutState records which one is in use.
     */
    private LinearLayout numberPanel;
    private LinearLayout letterPanel;
    /**
     * Row whose own touch toggles case; its child 0, an ImageButton showing the shift state, is
     * visible only in the NUMBER layout, and child 1 only in the others.
     */
    private LinearLayout shiftRow;

    /**
     * The number panel's delete key; the letter and special panels have their own delete keys,
     * which onTouch handles the same way.
     */
    private ImageButton deleteButton;

    /**
     * Notified on each delete-key press, before the character is removed.
     */
    private ClearCallback deleteListener;
    /**
     * On release of either confirm key this runs after doneListener.
     */
    private ShowCallback confirmListener;
    /**
     * Defaults to a KeyboardHideAction for this keyboard, assigned in onFinishInflate.
     */
    private HideAction doneListener;
    /**
     * Called once per back key press, on its ACTION_DOWN.
     */
    private HideCallback backListener;

    /**
     * Filled with the pressed key's screen position on each character key press.
     */
    private int[] keyLocation = new int[2];

    /**
     * Label sets for the full keyboard's three rows, loaded from string arrays in onFinishInflate;
     * updateKeyLabels picks three of them by layout and case state.
     */
    private Character[] primaryChars, primaryCharsAlt, secondaryChars, secondaryCharsAlt, tertiaryChars, tertiaryCharsAlt;
    /**
     * Fixed labels for the letter panel, loaded once in initLetterPanel and never redrawn.
     */
    private Character[] rowOneChars, rowTwoChars, rowThreeChars;
    private Character[] alphaChars, alphaCharsAlt;

    /**
     * One of NUMBER, LETTER or SYMBOL. SYMBOL is entered through the mode key and left through the
     * special row's left or right key.
     */
    private int layoutState = LayoutState.NUMBER;
    /**
     * This view's screen position, refreshed by onLayout whenever its bounds change.
     */
    private int[] parentLocation = new int[2];

    // 小写
    private int caseState = KeyboardType.TYPE_ALPHA;

    /**
     * Filled by bindViews in child order, so the three rows may hold at most 10, 9 and 7 keys.
     * Each label array that updateKeyLabels uses must be no longer than its row's array.
     */
    private TextView[] topRowKeys = new TextView[10];
    private TextView[] middleRowKeys = new TextView[9];
    private TextView[] bottomRowKeys = new TextView[7];

    /**
     * Updates the labels on the keyboard keys when the case state changes and
     * when the symbols keyboard is switched to.
     */
    private void updateKeyLabels(int layoutState, int caseState) {
        Character rowOne[];
        Character rowTwo[];
        Character rowThree[];

        // The NUMBER layout shows the shift icon and takes its rows from the primary and secondary
        // sets, passed through Character.toUpperCase when caseState is not TYPE_ALPHA; letters
        // change case, while digits and symbols stay as they are.
        if (layoutState == LayoutState.NUMBER) {
            shiftRow.getChildAt(0).setVisibility(View.VISIBLE);
            shiftRow.getChildAt(1).setVisibility(View.GONE);

            modeLabel.setText("123");

            ImageButton btn = (ImageButton) shiftRow.getChildAt(0);
            if (caseState == KeyboardType.TYPE_ALPHA) {
                btn.setImageResource(DrawableIds.shiftOffIcon);
                btn.setBackgroundResource(DrawableIds.keySelector);
                rowOne = primaryChars;
                rowTwo = primaryCharsAlt;
                rowThree = secondaryChars;
            } else {
                btn.setImageResource(DrawableIds.shiftOnIcon);
                btn.setBackgroundResource(DrawableIds.keySelector);

                // toUpperChars builds new arrays on each call, so the loaded sets keep their
                // original case and shift can be toggled back.
                rowOne = toUpperChars(primaryChars);
                rowTwo = toUpperChars(primaryCharsAlt);
                rowThree = toUpperChars(secondaryChars);
            }
        } else {
            // Other layouts hide the shift icon and show child 1 instead. The top row is
            // alphaChars for both case states, while rows two and three change with caseState.
            shiftRow.getChildAt(0).setVisibility(View.GONE);
            shiftRow.getChildAt(1).setVisibility(View.VISIBLE);

            modeLabel.setText("abc");

            if (caseState == KeyboardType.TYPE_ALPHA) {
                rowOne = alphaChars;
                rowTwo = alphaCharsAlt;
                rowThree = tertiaryChars;
            } else {
                rowOne = alphaChars;
                rowTwo = secondaryCharsAlt;
                rowThree = tertiaryCharsAlt;
            }
        }

        // Only as many keys as the label array holds are rewritten; any extra keys keep their
        // previous text.
        for (int i = 0; i < rowOne.length; i++) {
            topRowKeys[i].setText("" + rowOne[i]);
        }

        for (int i = 0; i < rowTwo.length; i++) {
            middleRowKeys[i].setText("" + rowTwo[i]);
        }

        for (int i = 0; i < rowThree.length; i++) {
            bottomRowKeys[i].setText("" + rowThree[i]);
        }
    }

    /**
     * 构造函数
     */
    public PayNewSafeKeyboard(Context context) {
        this(context, null, 0);
    }

    /**
     * 构造函数
     */
    public PayNewSafeKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     */
    public PayNewSafeKeyboard(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Moves the cursor to index, or to the end if index is out of range.
     */
    private static void setCursorPosition(EditText editText, int index) {
        Editable text = editText.getText();
        int length = text.length();
        // An index equal to the length is valid and places the cursor after the last character.
        // -1, as passed by showKeyboard and insertText, or any index past the end, moves the
        // cursor to the end.
        if (index >= 0 && index <= length) {
            Selection.setSelection(text, index);
        } else {
            Selection.setSelection(text, length);
        }
    }

    /**
     * 将布局中按键绑定到监听器
     */
    private void bindKeyListeners(LinearLayout layout) {
        int childCount = layout.getChildCount();

        for (int c = 0; c < childCount; c++) {
            // Every child is cast to TextView, so a row passed here must hold only TextView keys.
            TextView view = (TextView) layout.getChildAt(c);
            view.setOnTouchListener(this);
            view.setClickable(true);
        }
    }

    /**
     * Inserts key at the cursor; for grouped input types the cursor skips
     * the following separator position.
     */
    private void insertText(String key, int cursorPosition) {
        if (editText.getText() != null) {
            String prefix = editText.getText().toString();

            // getSelectionStart returns -1 when the field has no cursor; the whole text is then
            // replaced by the key and the cursor moves to the end.
            if (prefix != null && cursorPosition >= 0) {
                String suffix = prefix.substring(cursorPosition);
                editText.setText(prefix.substring(0, cursorPosition) + key
                        + suffix);

                int index = cursorPosition + key.length();

                // Type 4 with the cursor at 3, 8, 13..., and type 6 with the cursor at 4, 9,
                // 14..., skip one extra position. For example, type 4, cursor 3 and key "7" give
                // index 4, then 5; setCursorPosition pulls any index past the end back to the end.
                if (keyboardType == 4 && (cursorPosition % 5 == 3)
                        || (keyboardType == 6 && (cursorPosition % 5 == 4))) {
                    index++;
                }

                setCursorPosition(editText, index);
            } else {
                editText.setText(key);
                setCursorPosition(editText, -1);
            }
        } else {
            editText.setText(key);
            EpaLog.logDebug("directShow", "key = " + key);
            setCursorPosition(editText, -1);
        }
    }

    /**
     * 转大写
     */
    private static Character[] toUpperChars(Character[] input) {
        Character[] output = new Character[input.length];

        for (int i = 0; i < input.length; i++) {
            output[i] = Character.toUpperCase(input[i]);
        }

        return output;
    }

    /**
     * 转字符数组
     */
    private static Character[] toCharArray(String[] input) {
        Character[] result = new Character[input.length];

        for (int i = 0; i < input.length; i++) {
            // Only the first character of each entry is kept. Longer entries are only logged, and
            // an empty entry makes charAt(0) throw.
            if (input[i].length() > 1) {
                EpaLog.logDebug("ShuffelUtil", "Error " + input[i]);
            }

            result[i] = input[i].charAt(0);
        }

        return result;
    }

    /**
     * 根据索引删除
     */
    final void deleteCharAt(int cursor) {
        if (editText.getText() != null && editText.getTextSize() > 0) {
            String totalStr = editText.getText().toString();
            // Nothing is removed on empty text or at cursor 0, which also covers the -1 returned
            // when there is no cursor.
            if (totalStr != null && totalStr.length() > 0 && cursor > 0) {
                int position = cursor - 1;
                // Type 4 at cursor 4, 9, 14... and type 6 at cursor 5, 10, 15... remove two
                // characters. For example, type 6 with text "12345678" and cursor 5 gives position
                // 3, text "123678" and the cursor at 3.
                if (keyboardType == 4 && (cursor % 5) == 4
                        || (keyboardType == 6 && (cursor % 5) == 0)) {
                    position--;
                }

                editText.setText(totalStr.substring(0, position)
                        + totalStr.substring(cursor));
                setCursorPosition(editText, position);
            }
        }
    }

    /**
     * 绑定完整键盘的布局
     */
    private void bindViews() {
        // Every lookup here expects the id to exist in the inflated layout; a missing id leaves
        // null and the listener calls that follow fail.
        bottomRow = (LinearLayout) findViewById(IdRes.bottomRow);

        // 全键盘
        numberPanel = (LinearLayout) findViewById(IdRes.numberPanel);
        {
            deleteButton = (ImageButton) numberPanel.findViewById(IdRes.numberDeleteKey);

            deleteButton.setOnTouchListener(this);
            deleteButton.setClickable(true);

            shiftRow = (LinearLayout) numberPanel.findViewById(IdRes.shiftRow);

            shiftRow.setOnTouchListener(this);
            shiftRow.setClickable(true);

            LinearLayout keyboardRow = (LinearLayout) numberPanel
                    .findViewById(IdRes.numberPanelRowOne);

            int count = keyboardRow.getChildCount();

            for (int i = 0; i < count; i++) {
                TextView view = (TextView) keyboardRow.getChildAt(i);
                topRowKeys[i] = view;
                view.setOnTouchListener(this);
                view.setClickable(true);
            }

            keyboardRow = (LinearLayout) numberPanel.findViewById(IdRes.numberPanelRowTwo);

            count = keyboardRow.getChildCount();

            for (int i = 0; i < count; i++) {
                TextView view = (TextView) keyboardRow.getChildAt(i);
                middleRowKeys[i] = view;
                view.setOnTouchListener(this);
                view.setClickable(true);
            }

            keyboardRow = (LinearLayout) numberPanel.findViewById(IdRes.numberPanelRowThree);

            count = keyboardRow.getChildCount();

            for (int i = 0; i < count; i++) {
                TextView view = (TextView) keyboardRow.getChildAt(i);
                bottomRowKeys[i] = view;
                view.setOnTouchListener(this);
                view.setClickable(true);
            }
        }

        // Bottom-row keys share one touch listener; onTouch tells them apart only by view id.
        modeLabel = (TextView) bottomRow.findViewById(IdRes.modeKey);
        modeLabel.setOnTouchListener(this);
        modeLabel.setClickable(true);

        switchLabel = (TextView) bottomRow.findViewById(IdRes.switchKey);
        switchLabel.setOnTouchListener(this);
        switchLabel.setClickable(true);

        TextView symbolSwitch = (TextView) bottomRow.findViewById(IdRes.symbolSwitchKey);
        symbolSwitch.setOnTouchListener(this);
        symbolSwitch.setClickable(true);

        // 输入空格
        TextView space = (TextView) bottomRow.findViewById(IdRes.spaceKey);
        space.setOnTouchListener(this);
        space.setClickable(true);

        TextView symbolSwitch2 = (TextView) bottomRow.findViewById(IdRes.symbolSwitchKeyAlt);
        symbolSwitch2.setOnTouchListener(this);
        symbolSwitch2.setClickable(true);

        // button confirm
        TextView confirm = (TextView) bottomRow.findViewById(IdRes.confirmKey);
        confirm.setOnTouchListener(this);
        confirm.setClickable(true);
    }

    /**
     * 初始化字母
     */
    private void initLetterPanel() {
        letterPanel = (LinearLayout) findViewById(IdRes.letterPanel);

        rowOneChars = toCharArray(getResources().getStringArray(KeyboardStrings.rowOneChars));

        rowTwoChars = toCharArray(getResources().getStringArray(KeyboardStrings.rowTwoChars));

        rowThreeChars = toCharArray(getResources().getStringArray(KeyboardStrings.rowThreeChars));

        LinearLayout keyRow = (LinearLayout) letterPanel
                .findViewById(IdRes.letterPanelRowOne);
        int count = keyRow.getChildCount();

        // Each letter key takes the label at its own index, so each row's string array needs at
        // least as many entries as the row has keys.
        for (int i = 0; i < count; i++) {
            TextView view = (TextView) keyRow.getChildAt(i);
            view.setText("" + rowOneChars[i]);
            view.setOnTouchListener(this);
            view.setClickable(true);
        }

        keyRow = (LinearLayout) letterPanel.findViewById(IdRes.letterPanelRowTwo);

        count = keyRow.getChildCount();

        for (int i = 0; i < count; i++) {
            TextView view = (TextView) keyRow.getChildAt(i);
            view.setText("" + rowTwoChars[i]);
            view.setOnTouchListener(this);
            view.setClickable(true);
        }

        keyRow = (LinearLayout) letterPanel.findViewById(IdRes.letterPanelRowThree);

        count = keyRow.getChildCount();

        for (int i = 0; i < count; i++) {
            TextView view = (TextView) keyRow.getChildAt(i);
            view.setText("" + rowThreeChars[i]);
            view.setOnTouchListener(this);
            view.setClickable(true);
        }

        // The letter delete key is an ImageButton, so it is bound separately from the TextView
        // rows.
        ImageButton deleteKey = (ImageButton) letterPanel
                .findViewById(IdRes.letterDeleteKey);

        deleteKey.setOnTouchListener(this);
    }

    /**
     * Shifts the root view up so that the bound edit text is not covered by
     * the keyboard.
     */
    void moveEditTextAboveKeyboard() {
        if (keyboardContainer != null) {
            int keyboardHeight = ((LinearLayout) findViewById(IdRes.keyboardLayout)).getHeight();
            int[] location = new int[2];
            editText.getLocationOnScreen(location);
            int editTop = location[1];

            // True when the keyboard's top edge, screenBottom minus keyboardHeight, lies above the
            // bottom edge of the field.
            if (screenBottom - keyboardHeight < editText.getHeight() + editTop) {
                // The cast requires the container's layout params to be FrameLayout.LayoutParams.
                LayoutParams params = (LayoutParams) keyboardContainer
                        .getLayoutParams();

                // A negative margin lifts the container by the overlap plus 15 px. For example,
                // screenBottom 1920, keyboard 800, field top 1000 and height 150 give 1920 - 800 -
                // 1000 - 150 - 15 = -45.
                params.topMargin = screenBottom - keyboardHeight - editTop - editText.getHeight() - 15;

                keyboardContainer.setLayoutParams(params);
                keyboardContainer.invalidate();
                isMovedUp = true;
            }
        }
    }

    public final void hideKeyboard() {
        // Drops message 5 if a recent showKeyboard call left it pending, so it is not delivered
        // after this hide.
        handler.removeMessages(5);

        // Both branches send message 2; the two flags are cleared only when the container is not
        // both moved up and animating.
        if (isMovedUp && isAnimating) {
            handler.sendEmptyMessage(2);
        } else {
            isMovedUp = false;
            isAnimating = false;
            handler.sendEmptyMessage(2);
        }

        // Setting topMargin back to 0 undoes any lift applied by moveEditTextAboveKeyboard.
        if (keyboardContainer != null) {
            LayoutParams params = (LayoutParams) keyboardContainer
                    .getLayoutParams();

            params.topMargin = 0;

            keyboardContainer.setLayoutParams(params);
            keyboardContainer.invalidate();
        }

        isShowing = false;
    }

    public final void setKeyboardType(int type) {
        this.keyboardType = type;

        // specialRow is looked up here if still null. bottomRow, letterPanel, numberPanel and
        // switchLabel are not, so this method still needs onFinishInflate to have run.
        if (specialRow == null) {
            specialRow = (LinearLayout) findViewById(IdRes.specialRow);
        }

        TextView left = (TextView) specialRow.findViewById(IdRes.specialLeftKey);
        TextView right = (TextView) specialRow.findViewById(IdRes.specialRightKey);

        // Types 3, 4 and 6 leave both side keys blank, 1 gives a left "X" key, 2 a left "." key, 0
        // the "abc" and "#+=" keys, and every other value returns to the full keyboard's number
        // panel.
        switch (type) {
            case 3:
            case 4:
            case 6:
                specialRow.setVisibility(View.VISIBLE);
                bottomRow.setVisibility(View.GONE);

                left.setText("");
                left.setClickable(true);
                left.setBackgroundResource(DrawableIds.blankKeyBackground);
                // Without a listener, touches on these blank keys never reach onTouch, so they
                // insert nothing.
                left.setOnTouchListener(null);

                right.setText("");
                right.setClickable(true);
                right.setBackgroundResource(DrawableIds.blankKeyBackground);
                right.setOnTouchListener(null);

                break;
            case 1:
                specialRow.setVisibility(View.VISIBLE);
                bottomRow.setVisibility(View.GONE);

                left.setText("X");
                left.setClickable(true);
                left.setOnTouchListener(this);
                left.setBackgroundResource(DrawableIds.keySelector);

                right.setText("");
                right.setClickable(true);
                right.setBackgroundResource(DrawableIds.blankKeyBackground);
                right.setOnTouchListener(null);

                break;
            case 2:
                specialRow.setVisibility(View.VISIBLE);
                bottomRow.setVisibility(View.GONE);

                left.setText(".");
                left.setClickable(true);
                left.setOnTouchListener(this);
                left.setBackgroundResource(DrawableIds.keySelector);

                right.setText("");
                right.setClickable(true);
                right.setBackgroundResource(DrawableIds.blankKeyBackground);
                right.setOnTouchListener(null);

                break;
            // numeric keyboard
            case 0:
                specialRow.setVisibility(View.VISIBLE);
                bottomRow.setVisibility(View.GONE);

                left.setText("abc");
                left.setClickable(true);
                left.setOnTouchListener(this);
                left.setBackgroundResource(DrawableIds.keySelector);

                right.setText("#+=");
                right.setClickable(true);
                right.setOnTouchListener(this);
                right.setBackgroundResource(DrawableIds.keySelector);

                break;
            default:
                // Restores the full keyboard and resets layoutState to NUMBER, so the next mode or
                // switch key press starts from the number panel.
                specialRow.setVisibility(View.GONE);
                bottomRow.setVisibility(View.VISIBLE);
                letterPanel.setVisibility(View.GONE);
                numberPanel.setVisibility(View.VISIBLE);
                layoutState = LayoutState.NUMBER;
                switchLabel.setText("#+=");

                left.setText("abc");
                left.setClickable(true);
                left.setOnTouchListener(this);
                left.setBackgroundResource(DrawableIds.keySelector);

                right.setText("#+=");
                right.setClickable(true);
                right.setOnTouchListener(this);
                right.setBackgroundResource(DrawableIds.keySelector);

                break;
        }
    }

    public final void attachEditText(EditText editText) {
        this.editText = editText;
        // Tagging the field with this keyboard replaces any tag it already carried.
        editText.setTag(this);
    }

    public final void setBackListener(HideCallback listener) {
        this.backListener = listener;
    }

    public final void setConfirmListener(ShowCallback listener) {
        this.confirmListener = listener;
    }

    public final void setDeleteListener(ClearCallback listener) {
        this.deleteListener = listener;
    }

    public final void setDoneListener(HideAction listener) {
        this.doneListener = listener;
    }

    public final void showKeyboard() {
        // While message 5 is still pending, further calls do nothing, so calls within the 400 ms
        // window schedule messages 5 and 6 only once.
        if (!handler.hasMessages(5)) {
            LinearLayout confirmContainer = (LinearLayout) findViewById(IdRes.keyboardLayout);

            int confirmContainerHeight = confirmContainer.getHeight();
            int[] location = new int[2];
            confirmContainer.getLocationOnScreen(location);

            boolean moveFlag;

            // The position check only changes the log line; both branches schedule message 5 after
            // 400 ms.
            if (location[1] + confirmContainerHeight != screenBottom) {
                moveFlag = true;
                EpaLog.logDebug(logTag, "moveFlag() = true");
            } else {
                moveFlag = false;
                EpaLog.logDebug(logTag, "moveFlag() = false");
            }

            if (moveFlag) {
                handler.sendEmptyMessageDelayed(5, 400);
            } else {
                handler.sendEmptyMessageDelayed(5, 400);
            }
            isMovedUp = false;
            isAnimating = false;

            handler.sendEmptyMessageDelayed(6, 400);

            isShowing = true;

            // -1 is out of range, so the cursor moves to the end of the current text.
            setCursorPosition(editText, -1);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        EpaLog.logDebug("NewSafeKeyboard",
                " dispatchKeyEvent" + event.getKeyCode());

        // Back is always consumed, on both down and up, so it never reaches super. The listener
        // runs only on ACTION_DOWN, so one press calls onClose once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                backListener.onClose();
            }

            // Event handled.
            return true;
        }
        // Not handled.
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        // Display metrics come from the application context; screenWidth and screenHeight are in
        // pixels.
        context = AppContext.getContext();

        // 获取屏幕大小
        final DisplayMetrics displayMetrics = context
                .getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        density = displayMetrics.density;

        slideOutAnimation = AnimationUtils.loadAnimation(context,
                AnimRes.slideOut);
        slideInAnimation = AnimationUtils.loadAnimation(context,
                AnimRes.slideIn);

        // hintView初始化
        hintView = (TextView) findViewById(IdRes.hintView);

        previewText = new TextView(context);
        popupText = new TextView(context);

        // The preview size is 65 by 78 dp converted with density; for example, density 3 gives 195
        // by 234 px.
        LayoutParams params = new LayoutParams(
                (int) (density * 65), (int) (78 * density));
        params.gravity = Gravity.TOP | Gravity.LEFT;

        // Resize key popup text view.
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        previewText.setLayoutParams(params);

        popupText.setTextColor(getResources().getColor(ColorConstants.popupTextColor));
        popupText
                .setBackgroundResource(DrawableIds.keyPreviewBackground);
        popupText.setGravity(Gravity.CENTER);

        // previewText stays invisible but is still added as a child, so it is measured and laid
        // out; its size later sets popupText's size.
        previewText.setVisibility(INVISIBLE);
        addView(previewText);

        bindViews();

        primaryChars = toCharArray(getResources().getStringArray(KeyboardStrings.primaryChars));

        primaryCharsAlt = toCharArray(getResources().getStringArray(KeyboardStrings.primaryCharsAlt));

        secondaryChars = toCharArray(getResources().getStringArray(KeyboardStrings.secondaryChars));

        alphaChars = toCharArray(getResources().getStringArray(KeyboardStrings.alphaChars));

        alphaCharsAlt = toCharArray(getResources().getStringArray(KeyboardStrings.alphaCharsAlt));

        tertiaryChars = toCharArray(getResources().getStringArray(KeyboardStrings.tertiaryChars));

        secondaryCharsAlt = toCharArray(getResources().getStringArray(KeyboardStrings.secondaryCharsAlt));

        tertiaryCharsAlt = toCharArray(getResources().getStringArray(KeyboardStrings.tertiaryCharsAlt));

        // Both bindViews and the character arrays must be ready here, because updateKeyLabels
        // writes into the bound row keys.
        updateKeyLabels(LayoutState.NUMBER, KeyboardType.TYPE_ALPHA);

        // Assigned after the views are bound, so a listener given to setDoneListener before
        // inflation finished is replaced here.
        doneListener = new KeyboardHideAction(this);

        initLetterPanel();

        // The special row's four key rows must contain only TextViews; its delete and confirm keys
        // are bound separately below.
        specialRow = (LinearLayout) findViewById(IdRes.specialRow);

        // bind special keyboard listener
        LinearLayout keyRow = (LinearLayout) specialRow
                .findViewById(IdRes.specialRowOne);
        bindKeyListeners(keyRow);

        keyRow = (LinearLayout) specialRow.findViewById(IdRes.specialRowTwo);
        bindKeyListeners(keyRow);

        keyRow = (LinearLayout) specialRow.findViewById(IdRes.specialRowThree);
        bindKeyListeners(keyRow);

        keyRow = (LinearLayout) specialRow.findViewById(IdRes.specialRowFour);
        bindKeyListeners(keyRow);

        ImageButton deleteKey = (ImageButton) specialRow
                .findViewById(IdRes.specialDeleteKey);

        deleteKey.setOnTouchListener(this);

        TextView confirmKey = (TextView) specialRow
                .findViewById(IdRes.specialConfirmKey);

        confirmKey.setClickable(true);
        confirmKey.setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // parentLocation is refreshed only when the bounds actually change.
        if (changed) {
            getLocationOnScreen(parentLocation);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // All input work happens on ACTION_DOWN. The branches below are tested in order, and the
        // first match wins.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            // cursor is -1 when the field has no cursor; insertText then replaces the text, and
            // deleteCharAt does nothing.
            int cursor = editText.getSelectionStart();

            if (view.getId() == IdRes.numberDeleteKey || view.getId() == IdRes.specialDeleteKey || view.getId() == IdRes.letterDeleteKey) {
                if (this.deleteListener != null) {
                    this.deleteListener.onClear();
                }

                deleteCharAt(cursor);
            } else if (view.getId() == IdRes.modeKey) {
                // if tab key pressed
                if (layoutState == LayoutState.NUMBER) {
                    // From NUMBER or LETTER the mode key moves to SYMBOL, then shows the special
                    // row through setKeyboardType(0), which also sets keyboardType to 0.
                    layoutState = LayoutState.SYMBOL;
                } else if (layoutState == LayoutState.LETTER) {
                    layoutState = LayoutState.SYMBOL;
                }
                setKeyboardType(0);
            } else if (view.getId() == IdRes.switchKey) {
                // toggle between the number and letter panels
                if (layoutState == LayoutState.NUMBER) {
                    // The switch key toggles only between NUMBER and LETTER; in SYMBOL the bottom
                    // row holding it is hidden and no branch applies.
                    layoutState = LayoutState.LETTER;
                    letterPanel.setVisibility(View.VISIBLE);
                    numberPanel.setVisibility(View.GONE);
                    switchLabel.setText("abc");
                } else if (layoutState == LayoutState.LETTER) {
                    layoutState = LayoutState.NUMBER;
                    letterPanel.setVisibility(View.GONE);
                    numberPanel.setVisibility(View.VISIBLE);
                    switchLabel.setText("#+=");
                }
            } else if (view.getId() == IdRes.spaceKey) {// space button
                insertText(" ", cursor);
            } else if (view.getId() == IdRes.shiftRow) {
                // if LOWER  CASE key pressed
                if (caseState == KeyboardType.TYPE_ALPHA) {
                    // capital case
                    caseState = KeyboardType.TYPE_NUMERIC;
                } else {
                    caseState = KeyboardType.TYPE_ALPHA;
                }

                // Redraws the number panel's keys for the new case; the letter panel keeps the
                // labels set in initLetterPanel.
                updateKeyLabels(layoutState, caseState);
            } else if (view.getId() == IdRes.confirmKey || view.getId() == IdRes.specialConfirmKey) {
                // 全键盘，点击完成 || 特殊键盘，点击"完成"时
            } else if (view.getId() == IdRes.specialLeftKey && keyboardType == 3) {
                // the left key has no input for this keyboard type
            } else if (view.getId() == IdRes.specialLeftKey
                    && (keyboardType == 0 || layoutState == LayoutState.SYMBOL)) {

                // When keyboardType is 0 or the layout is SYMBOL, the left special key returns to
                // the full keyboard's number panel; keyboardType itself stays unchanged.
                specialRow.setVisibility(View.GONE);
                bottomRow.setVisibility(View.VISIBLE);
                numberPanel.setVisibility(View.VISIBLE);
                letterPanel.setVisibility(View.GONE);
                layoutState = LayoutState.NUMBER;

                switchLabel.setText("#+=");
            } else if (view.getId() == IdRes.specialLeftKey
                    && (keyboardType == 2
                        && editText != null  && !TextUtils.isEmpty(editText.getText().toString()) ? editText.getText().toString().contains(".") :
                        (keyboardType == 1
                                 && editText != null && !TextUtils.isEmpty(editText.getText().toString())
                                && (editText.getText().toString().contains("X")
                                || cursor != 15 && cursor != 17)))) {
                // 如果当前为数字键盘且已输入"."，则返回

                // 如果当前为身份证键盘且已输入"X"或当前光标位置不在15或17，则返回

            } else if (view.getId() == IdRes.specialRightKey) {
                // The right special key switches to the letter panel only from keyboardType 0 or
                // SYMBOL; for other types it is ignored.
                if (keyboardType == 0 || layoutState == LayoutState.SYMBOL) {

                    specialRow.setVisibility(View.GONE);
                    bottomRow.setVisibility(View.VISIBLE);
                    numberPanel.setVisibility(View.GONE);
                    letterPanel.setVisibility(View.VISIBLE);
                    layoutState = LayoutState.LETTER;

                    switchLabel.setText("abc");
                }
            } else if (keyboardType == 4 && editText.getText().length() >= 13
                    || keyboardType == 6 && editText.getText().length() >= 23
                    || keyboardType == 1 &&  (editText.getText().length() >= 18
                    || editText.getText().toString().contains("X"))) {
                // no more input allowed
            } else {
                // Reached only by keys matched by no branch above and still within the input
                // limits: type 4 stops at 13 characters, type 6 at 23, type 1 at 18 or once an "X"
                // is present. pressedKey is found again by id, so each key needs its own id.
                pressedKey = (TextView) findViewById(view.getId());
                view.getLocationOnScreen(keyLocation);

                // A left special key can also arrive here. With type 2 its "." is accepted only if
                // the text is empty or has no "." yet. With type 1 its "X" is accepted only on
                // empty text, or when there is no "X" and the cursor is at 15 or 17; for example,
                // 17 digits with the cursor at 17 accept an "X".
                final String value = pressedKey.getText().toString().trim();

                LayoutParams param = (LayoutParams) previewText
                            .getLayoutParams();

                // The popup is built once, sized from previewText's measured size; before
                // previewText is laid out that size is 0.
                if (previewPopup == null) {

                    popupText.setWidth(previewText.getWidth());
                    popupText.setHeight(previewText.getHeight());
                    popupText.setVisibility(View.VISIBLE);

                    previewPopup = new PopupWindow(popupText,
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                }

                // Centers the popup over the key as (key width - preview width) / 2, using the
                // first top-row key, or the special left key while the special row shows. For
                // example, a 90 px key and a 130 px preview give -20.
                int offsetX = (topRowKeys[0].getWidth() - param.width) / 2;
                if (specialRow.getVisibility() == View.VISIBLE) {
                    int width = ((TextView) specialRow.findViewById(IdRes.specialLeftKey))
                            .getWidth();
                    offsetX = (width - param.width) / 2;
                }

                // showAsDropDown anchors the popup at the view's bottom edge, so moving up by the
                // key height plus the preview height puts it just above the key; for example, 100
                // + 156 gives -256.
                int offsetY = -(view.getHeight() + param.height);

                popupText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);

                popupText.setText(value);

                // Cancels any message 3 still pending from the previous key's release before the
                // popup is shown again.
                handler.removeMessages(3);
                previewPopup.showAsDropDown(view, offsetX, offsetY);
                previewPopup.update();

                // The inserted text is the same trimmed label shown in the popup.
                insertText(pressedKey.getText().toString().trim(), cursor);
            }

            // Delete keys start the repeat: message 1 is scheduled 200 ms later and removed again
            // on release.
            if (view.getId() == IdRes.numberDeleteKey
                    || view.getId() == IdRes.specialDeleteKey || view.getId() == IdRes.letterDeleteKey) {
                isLongPressing = true;
                handler.sendEmptyMessageDelayed(1, 200);

                return false;
            }
        }

        // ACTION_UP is handled for every key, including keys whose ACTION_DOWN branch did nothing.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Confirm keys act on release: doneListener runs first, then confirmListener.
            if (view.getId() == IdRes.confirmKey || view.getId() == IdRes.specialConfirmKey) {
                if (doneListener != null) {
                    doneListener.onHide();
                }

                if (this.confirmListener != null) {
                    confirmListener.onShow();
                }
            } else {
                // Every other release schedules message 3 after 100 ms; a new key press within
                // that time removes it again.
                handler.sendEmptyMessageDelayed(3, 100);

                if (view.getId() == IdRes.numberDeleteKey
                        || view.getId() == IdRes.specialDeleteKey || view.getId() == IdRes.letterDeleteKey) {
                    // Releasing a delete key ends the repeat and resets longPressDelay to its
                    // starting value of 200.
                    isLongPressing = false;
                    longPressDelay = 200;
                    handler.removeMessages(1);
                }
            }
        }

        // Returning false lets each key's own onTouchEvent run. Because the keys are clickable,
        // that call consumes ACTION_DOWN, which is what lets the later ACTION_UP reach this
        // listener.
        return false;

    }
}
