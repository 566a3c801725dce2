/*
 * Implements an in-app keyboard as a FrameLayout: after inflation it finds its key views by id and
 * makes this view the touch listener of each, so onTouch edits a bound EditText directly by
 * rebuilding its text and moving the selection. onFinishInflate wires the keys, loads key labels
 * from string-array resources and builds the views for the key preview popup. bindEditText must
 * run before any key is pressed or show is called, since both read targetEdit. setMode picks the
 * layout (the function row, or the bottom bar with a letter or symbol panel), and its keyboardType
 * value also drives the input limits and cursor skips in onTouch, insertText and deleteCharAt.
 * Timed work is posted as numbered messages to a KeyboardHandler: show does nothing while a
 * message 5 is pending, and hide removes that message.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.mivaro.mobile.paysdk.pay.AnimRes;
import com.mivaro.mobile.paysdk.pay.ArrayRes;
import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

/**
 * 安全键盘的布局
 */

public class PayNewSafeKeyboard extends FrameLayout implements View.OnTouchListener {
    // 屏幕宽度
    private int screenWidth;
    // 屏幕高度
    private int screenHeight;
    // 屏幕密度
    private float density;
    // 屏幕高度下限
    int screenBottom;
    // 按键上的文字
    private Character[] letterKeysLower;
    /**
     * Label sets for each panel and case; refreshKeyLabels copies a chosen set into row1Keys,
     * row2Keys or row3Keys, so the set feeding a row must not be longer than that row array (10, 9
     * and 7).
     */
    private Character[] letterKeysAlt;
    private Character[] numberKeysLower;
    private Character[] numberKeysAlt;
    private Character[] symbolKeysLower;
    private Character[] symbolKeysAlt;
    private Character[] symbolKeysShift;
    private Character[] symbolKeysAltShift;
    // 与键盘相关的UI组件
    private LinearLayout functionRow;
    private LinearLayout shiftRow;
    private ImageButton deleteButton;
    private LinearLayout letterPanel;
    private LinearLayout symbolPanel;
    private LinearLayout bottomBar;
    private TextView symbolSwitchButton;
    private TextView switchLabel;
    /**
     * Filled by initMainKeys from the key_row1, key_row2 and key_row3 children of symbolPanel; the
     * fixed lengths cap how many keys each row may hold.
     */
    private TextView[] row1Keys = new TextView[10];
    private TextView[] row2Keys = new TextView[9];
    private TextView[] row3Keys = new TextView[7];
    private TextView titleView;
    // 被点中的键
    private TextView pressedKey;
    /**
     * Invisible 65 by 78 dp view added to this layout and used only as a size template: its layout
     * params set the preview offsets, and its laid-out size is copied to popupLabel.
     */
    private TextView popupTextView;
    private TextView popupLabel;
    /**
     * Created lazily on the first previewed key press, wrapping popupLabel, and reused afterwards.
     */
    PopupWindow previewPopup;
    private Character[] letterKeysFirstRow;
    private Character[] letterKeysSecondRow;
    private Character[] letterKeysThirdRow;
    private Animation hideAnim;
    private Animation showAnim;
    /**
     * The EditText the keys write into; set by bindEditText and used without a null check by
     * onTouch, show and moveContainerAboveKeyboard.
     */
    EditText targetEdit;
    /**
     * Together with isKeyboardMoved decides whether hide keeps or clears the moved state; show
     * resets both to false.
     */
    public boolean isMoving = false;
    /**
     * 标志键盘是否正在显示
     */
    public boolean isShowing = false;
    /**
     * 标志键盘是否已经移动过
     */
    boolean isKeyboardMoved = false;
    /**
     * Restored to 200 whenever a delete key is released.
     */
    int hideDelay = 200;
    /**
     * Mode set by setMode: 0 shows the function row with abc and #+= keys, 1 makes its left key
     * type X, 2 makes it type a point, 3, 4 and 6 blank both side keys, and any other value shows
     * the bottom bar. Modes 4 and 6 also cap the text at 13 and 23 characters and change cursor
     * steps.
     */
    private int keyboardType = 0;
    private KeyboardStateListener deleteListener;
    private PopDismissListener backListener;
    private Context context;
    /**
     * Optional view shifted up by moveContainerAboveKeyboard through its topMargin and reset to 0
     * by hide; its layout params must be FrameLayout.LayoutParams.
     */
    ViewGroup container;
    /**
     * True from ACTION_DOWN to ACTION_UP on a delete key, while message 1 is scheduled.
     */
    boolean isLongPressing = false;
    /**
     * Receives the numbered messages: 1 after a delete press, 2 from hide, 3 after a key release,
     * 5 and 6 from show.
     */
    Handler handler = new KeyboardHandler(this);
    /**
     * On-screen position of the last accepted key press, rewritten on each one.
     */
    private int[] pressedLocation = new int[2];
    // 用于标记当前应该显示的面板，即是字母键盘，还是符号键盘
    private int panelState = PanelState.MAIN;
    // 标记当前键盘窗口的位置
    private int[] windowLocation = new int[2];
    // 标记当前键盘字母是大写还是小写
    private int caseState = KeyTypeConstants.NORMAL;
    /**
     * Called on release of a done key, after doneListener.
     */
    private KeyboardActionListener confirmListener;
    /**
     * Defaults to a KeyboardHideCallback created in onFinishInflate; setDoneListener replaces it.
     */
    private KeyboardHideListener doneListener;

    public PayNewSafeKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PayNewSafeKeyboard(Context context) {
        this(context, null, 0);
    }

    public PayNewSafeKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 根据大小写状态和当前面板的类型刷新按键上的文字
     *
     * @param mode          当前面板的类型
     * @param caseState 当前大小写状态
     */
    private void refreshKeyLabels(int mode, int caseState) {
        // Rewrites the three row labels for the given panel and case. On MAIN it shows the first
        // shiftRow child and uses the lower sets, uppercased when shifted; Character.toUpperCase
        // leaves non-letters as they are, so digits and symbols keep their labels. On any other
        // panel it shows the second child and takes the alt and shift sets. The row arrays,
        // shiftRow and switchLabel must already be filled by initMainKeys.
        Character[] letterKeys;
        Character[] numberKeys;
        Character[] symbolKeys;
        if (mode == PanelState.MAIN) {
            shiftRow.getChildAt(0).setVisibility(View.VISIBLE);
            shiftRow.getChildAt(1).setVisibility(View.GONE);
            switchLabel.setText("123");
            ImageButton shiftBtn = (ImageButton) shiftRow.getChildAt(0);
            if (caseState == KeyTypeConstants.NORMAL) {
                shiftBtn.setImageResource(DrawableRes.shift_lower);
                shiftBtn.setBackgroundResource(DrawableRes.key_bg);
                letterKeys = this.letterKeysLower;
                numberKeys = this.numberKeysLower;
                symbolKeys = this.symbolKeysLower;
            } else {
                shiftBtn.setImageResource(DrawableRes.shift_upper);
                shiftBtn.setBackgroundResource(DrawableRes.key_bg);
                letterKeys = toUpperCaseKeys(this.letterKeysLower);
                numberKeys = toUpperCaseKeys(this.numberKeysLower);
                symbolKeys = toUpperCaseKeys(this.symbolKeysLower);
            }
        } else {
            shiftRow.getChildAt(0).setVisibility(View.GONE);
            shiftRow.getChildAt(1).setVisibility(View.VISIBLE);
            switchLabel.setText("abc");
            if (caseState == KeyTypeConstants.NORMAL) {
                letterKeys = this.letterKeysAlt;
                numberKeys = this.symbolKeysAlt;
                symbolKeys = this.symbolKeysShift;
            } else {
                letterKeys = this.letterKeysAlt;
                numberKeys = this.numberKeysAlt;
                symbolKeys = this.symbolKeysAltShift;
            }
        }
        // Each loop runs over the label set's length, so a set longer than its row array throws,
        // and a shorter one leaves the remaining keys with their previous text.
        for (int i = 0; i < letterKeys.length; i++) {
            row1Keys[i].setText("" + letterKeys[i]);
        }
        for (int i = 0; i < numberKeys.length; i++) {
            row2Keys[i].setText("" + numberKeys[i]);
        }
        for (int i = 0; i < symbolKeys.length; i++) {
            row3Keys[i].setText("" + symbolKeys[i]);
        }
    }

    /**
     * Places the caret at position when it lies within 0..length, otherwise at the end; callers
     * pass -1 to mean the end, and insertText relies on this clamp when its skip lands past the
     * text.
     */
    private static void moveCursor(EditText editText, int position) {
        Editable editable = editText.getText();
        int len = editable.length();
        if (position >= 0 && position <= len) {
            Selection.setSelection(editable, position);
        } else {
            Selection.setSelection(editable, len);
        }
    }

    /**
     * 每个键盘点击事件都在这里处理
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // 这里只对MotionEvent的down事件进行处理，因为每个键盘点击事件是手指按下的一刹那
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // 得到光标的位置，即insert或delete的起始位置
            int cursor = targetEdit.getSelectionStart();
            // Labelled block so a key branch can leave with break and still reach the delete
            // long-press setup below. Only ACTION_DOWN edits text; cursor is the selection start
            // and is -1 when the EditText has no selection.
            keyHandled:
            {
                // All three delete keys act alike: notify deleteListener, then remove text before
                // the cursor.
                if (view.getId() == IdRes.delete_key || view.getId() == IdRes.digit_delete_key
                        || view.getId() == IdRes.letter_delete_key) {
                    // delete和底部删除按钮共享任务
                    if (deleteListener != null) {
                        deleteListener.onKeyboardState();
                    }
                    deleteCharAt(cursor);
                } else if (view.getId() == IdRes.switch_label) {
                    // MAIN and LETTERS both lead to NUMBERS; setMode(0) then shows the function
                    // row and sets keyboardType to 0, replacing whatever mode was set before.
                    if (panelState == PanelState.MAIN) {
                        panelState = PanelState.NUMBERS;
                    } else if (panelState == PanelState.LETTERS) {
                        panelState = PanelState.NUMBERS;
                    }
                    setMode(0);
                } else if (view.getId() == IdRes.symbol_switch_key) {
                    // Toggles between MAIN, which shows symbolPanel, and LETTERS, which shows
                    // letterPanel, with the button labelled for the other panel; in NUMBERS state
                    // it changes nothing.
                    if (panelState == PanelState.MAIN) {
                        panelState = PanelState.LETTERS;
                        letterPanel.setVisibility(View.VISIBLE);
                        symbolPanel.setVisibility(View.GONE);
                        symbolSwitchButton.setText("abc");
                    } else if (panelState == PanelState.LETTERS) {
                        panelState = PanelState.MAIN;
                        letterPanel.setVisibility(View.GONE);
                        symbolPanel.setVisibility(View.VISIBLE);
                        symbolSwitchButton.setText("#+=");
                    }
                } else if (view.getId() == IdRes.space_key) {
                    // The space is inserted directly because the general path trims the key label,
                    // which would reduce a space to nothing.
                    insertText(" ", cursor);
                } else if (view.getId() == IdRes.shift_row) {
                    // Shift键切换键盘大小写
                    if (caseState == KeyTypeConstants.NORMAL) {
                        // Flips the case and relabels the rows for the current panel state.
                        caseState = KeyTypeConstants.SHIFTED;
                    } else {
                        caseState = KeyTypeConstants.NORMAL;
                    }
                    refreshKeyLabels(panelState, caseState);
                } else if (view.getId() != IdRes.done_key && view.getId() != IdRes.digit_done_key) {
                    if (view.getId() == IdRes.function_key_left) {
                        // In mode 3 the left function key does nothing, even while a listener is
                        // still attached.
                        if (keyboardType == 3) {
                            break keyHandled;
                        }
                        // In mode 0, or in NUMBERS state after switch_label, the left key types
                        // nothing and swaps the function row for the symbol panel in MAIN state.
                        if (keyboardType == 0 || panelState == PanelState.NUMBERS) {
                            functionRow.setVisibility(View.GONE);
                            bottomBar.setVisibility(View.VISIBLE);
                            symbolPanel.setVisibility(View.VISIBLE);
                            letterPanel.setVisibility(View.GONE);
                            panelState = PanelState.MAIN;
                            symbolSwitchButton.setText("#+=");
                            break keyHandled;
                        }
                        // 小数点只能输入一次；X只能在第16位或第18位输入
                        if (keyboardType == 2 && targetEdit != null
                                && !TextUtils.isEmpty(targetEdit.getText().toString())
                                ? targetEdit.getText().toString().contains(".")
                                : keyboardType == 1 && targetEdit != null
                                && !TextUtils.isEmpty(targetEdit.getText().toString())
                                && (targetEdit.getText().toString().contains("X")
                                || cursor != 15 && cursor != 17)) {
                            // The condition above splits on the ternary: in mode 2 with text
                            // present it blocks a second '.'; otherwise it blocks only in mode 1
                            // with text present, when an X already exists or the cursor is neither
                            // 15 nor 17. Example: mode 1, 17 digits, cursor 17 lets X become the
                            // 18th character, while cursor 10 blocks it.
                            break keyHandled;
                        }
                    } else if (view.getId() == IdRes.function_key_right) {
                        // The right key acts only in mode 0 or in NUMBERS state; it then shows
                        // letterPanel in LETTERS state.
                        if (keyboardType != 0 && panelState != PanelState.NUMBERS) {
                            break keyHandled;
                        }
                        functionRow.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.VISIBLE);
                        symbolPanel.setVisibility(View.GONE);
                        letterPanel.setVisibility(View.VISIBLE);
                        panelState = PanelState.LETTERS;
                        symbolSwitchButton.setText("abc");
                        break keyHandled;
                    }
                    // 特殊键盘做输入限制
                    if ((keyboardType != 4 || targetEdit.getText().length() < 13)
                            && (keyboardType != 6 || targetEdit.getText().length() < 23)
                            && (keyboardType != 1 || targetEdit.getText().length() < 18
                            && !targetEdit.getText().toString().contains("X"))) {
                        // Reached only within the limits above: mode 4 types while the length is
                        // under 13, mode 6 under 23, and mode 1 under 18 with no X yet. The view
                        // found by id is cast to TextView, so any key reaching this path must be
                        // one.
                        pressedKey = (TextView) findViewById(view.getId());
                        view.getLocationOnScreen(pressedLocation);
                        // Modes 4, 3 and 6 insert without showing a preview.
                        if (keyboardType != 4 && keyboardType != 3 && keyboardType != 6) {
                            String str = pressedKey.getText().toString().trim();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) popupTextView
                                    .getLayoutParams();
                            // Sized from popupTextView, which is INVISIBLE rather than GONE so it
                            // still has a laid-out width and height.
                            if (previewPopup == null) {
                                popupLabel.setWidth(popupTextView.getWidth());
                                popupLabel.setHeight(popupTextView.getHeight());
                                popupLabel.setVisibility(View.VISIBLE);

                                previewPopup = new PopupWindow(popupLabel, WindowManager.LayoutParams.WRAP_CONTENT,
                                        WindowManager.LayoutParams.WRAP_CONTENT);
                            }
                            // Centres the preview over the key: with keys 100 px wide and density
                            // 2 the popup is 130 px, giving xOffset (100 - 130) / 2 = -15. While
                            // the function row is visible, its left key's width is used instead.
                            int xOffset = (row1Keys[0].getWidth() - layoutParams.width) / 2;
                            if (functionRow.getVisibility() == View.VISIBLE) {
                                TextView tvEvent = (TextView) functionRow.findViewById(IdRes.function_key_left);
                                xOffset = (tvEvent.getWidth() - layoutParams.width) / 2;
                            }
                            // showAsDropDown anchors below the key, so subtracting the key and
                            // popup heights lifts the preview above it; a 120 px key and a 156 px
                            // popup give -276.
                            int yOffset = -view.getHeight() - layoutParams.height;
                            popupLabel.setTextSize(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    26.0f);
                            popupLabel.setText(str);
                            // Drops any message 3 still pending from the previous key release
                            // before showing the preview again.
                            handler.removeMessages(3);
                            previewPopup.showAsDropDown(view, xOffset, yOffset);
                            previewPopup.update();
                        }
                        String insert = pressedKey.getText().toString().trim();
                        insertText(insert, cursor);
                    }
                }
            }
            // Delete keys start the long press: message 1 goes out after 200 ms unless ACTION_UP
            // removes it first. Returning false leaves the event unconsumed, so the view's own
            // touch handling still runs.
            if (view.getId() == IdRes.delete_key || view.getId() == IdRes.digit_delete_key
                    || view.getId() == IdRes.letter_delete_key) {
                this.isLongPressing = true;
                handler.sendEmptyMessageDelayed(1, 200L);
                return false;
            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Every release other than done schedules message 3 after 100 ms; releasing a delete
            // key also ends the long press, restores hideDelay and removes a message 1 not yet
            // delivered.
            if (view.getId() != IdRes.done_key && view.getId() != IdRes.digit_done_key) {
                handler.sendEmptyMessageDelayed(3, 100L);
                if (view.getId() == IdRes.delete_key || view.getId() == IdRes.digit_delete_key
                        || view.getId() == IdRes.letter_delete_key) {
                    this.isLongPressing = false;
                    this.hideDelay = 200;
                    handler.removeMessages(1);
                }
            } else {
                // 键盘“完成”键回调
                if (this.doneListener != null) {
                    // The done key fires on release: the hide listener first, then the action
                    // listener.
                    this.doneListener.onKeyboardHide();
                }
                if (this.confirmListener != null) {
                    this.confirmListener.onKeyboardAction();
                }
            }
        }
        return false;
    }

    /**
     * 链接Edittext, 将Edittext与键盘相关
     *
     * @param target
     */
    public final void bindEditText(EditText target) {
        // Tags the EditText with this keyboard so code holding only the field can reach it through
        // getTag; this must happen before keys are pressed or show runs.
        this.targetEdit = target;
        this.targetEdit.setTag(this);
    }

    /**
     * 插入字符到当前edittext
     *
     * @param pressedKeyStr pressed的内容
     * @param cursor        光标位置
     */
    private void insertText(String pressedKeyStr, int cursor) {
        // Splices pressedKeyStr into the text at cursor and moves the caret past it; a negative
        // cursor (no selection) replaces the whole text instead and puts the caret at the end.
        if (targetEdit.getText() != null) {
            String source = targetEdit.getText().toString();
            if (source == null || cursor < 0) {
                targetEdit.setText(pressedKeyStr);
                PayNewSafeKeyboard.moveCursor(targetEdit, -1);
            } else {
                targetEdit.setText(source.substring(0, cursor)
                        + pressedKeyStr + source.substring(cursor));
                // In mode 4 at cursor % 5 == 3, and in mode 6 at cursor % 5 == 4, the caret skips
                // one extra place. Example: mode 4, cursor 3, one character typed gives 3 + 1 + 1
                // = 5; if the text is then only 4 long, moveCursor clamps it to the end.
                int len = cursor + pressedKeyStr.length();
                len = (keyboardType == 4 && cursor % 5 == 3) ||
                        (keyboardType == 6 && cursor % 5 == 4) ?
                        len + 1 : len;
                PayNewSafeKeyboard.moveCursor(targetEdit, len);
            }
        } else {
            targetEdit.setText(pressedKeyStr);
            EpaLog.logDebugLong("directShow", "key = " + pressedKeyStr);
            PayNewSafeKeyboard.moveCursor(targetEdit, -1);
        }
    }

    /**
     * 全部转换为大写字母
     *
     * @param lowerCaseKeys 分别转换为大写的字母
     * @return
     */
    private static Character[] toUpperCaseKeys(Character[] lowerCaseKeys) {
        // Returns a new array, leaving the source set as it was; characters with no uppercase form
        // are copied unchanged.
        Character[] result = new Character[lowerCaseKeys.length];
        for (int i = 0; i < lowerCaseKeys.length; i++) {
            result[i] = Character.toUpperCase(lowerCaseKeys[i]);
        }
        return result;
    }

    /**
     * 全部转换为Charater类型，按照符号列表转换
     *
     * @param keys 转换列表
     * @return
     */
    private static Character[] toCharKeys(String[] keys) {
        // Keeps only the first character of each resource string and logs entries longer than one;
        // each entry must be non-empty, since charAt(0) throws on an empty string.
        Character[] result = new Character[keys.length];
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].length() > 1) {
                EpaLog.logDebugLong("ShuffelUtil", "Error " + keys[i]);
            }
            result[i] = keys[i].charAt(0);
        }
        return result;
    }

    /**
     * 点击退格按钮调用,光标之前的那个字符,删除该位置的字符
     *
     * @param cursorPos delete位置
     */
    final void deleteCharAt(int cursorPos) {
        // 1. 判断是否有可删除的内容,是否插入点在可编辑区域内
        if (targetEdit.getText() == null || targetEdit.getTextSize() <= 0) {
            return;
        }
        // Nothing is removed when the text is empty, the cursor is at 0, or there is no selection
        // (-1).
        String source = targetEdit.getText().toString();
        if (source == null || source.length() <= 0 || cursorPos <= 0) {
            return;
        }
        // 2. 根据现有的内容进行拼凑
        int targetIndex = (keyboardType == 4 && cursorPos % 5 == 4) ||
                (keyboardType == 6 && cursorPos % 5 == 0) ?
                cursorPos - 1 - 1 : cursorPos - 1;
        // Removes source[targetIndex, cursorPos): one character normally, but two in mode 4 when
        // cursorPos % 5 == 4 and in mode 6 when cursorPos % 5 == 0. Example: mode 4, cursor 9
        // gives targetIndex 7, deleting characters 7 and 8 and leaving the caret at 7.
        targetEdit.setText(source.substring(0, targetIndex)
                + source.substring(cursorPos));

        // 3. 光标回到之前的位置
        moveCursor(targetEdit, targetIndex);
    }

    /**
     * 在onFinishInflate方法中调用，获取主键盘的按键并添加相应的事件监听
     */
    private void initMainKeys() {
        // Finds the symbol panel and bottom bar keys and makes this view the touch listener of
        // each. It must run before refreshKeyLabels, which reads row1Keys to row3Keys, shiftRow
        // and switchLabel; the three key rows may hold at most 10, 9 and 7 children.
        this.bottomBar = (LinearLayout) findViewById(IdRes.bottom_bar);
        this.symbolPanel = (LinearLayout) findViewById(IdRes.symbol_panel);
        this.deleteButton = (ImageButton) this.symbolPanel
                .findViewById(IdRes.delete_key);
        this.deleteButton.setOnTouchListener(this);
        this.deleteButton.setClickable(true);
        this.shiftRow = (LinearLayout) this.symbolPanel
                .findViewById(IdRes.shift_row);
        this.shiftRow.setOnTouchListener(this);
        this.shiftRow.setClickable(true);
        LinearLayout linearLayout = (LinearLayout) this.symbolPanel
                .findViewById(IdRes.key_row1);
        int cnt = linearLayout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            TextView button = (TextView) linearLayout
                    .getChildAt(i);
            this.row1Keys[i] = button;
            button.setOnTouchListener(this);
            button.setClickable(true);
        }
        linearLayout = (LinearLayout) this.symbolPanel
                .findViewById(IdRes.key_row2);
        cnt = linearLayout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            TextView button = (TextView) linearLayout
                    .getChildAt(i);
            this.row2Keys[i] = button;
            button.setOnTouchListener(this);
            button.setClickable(true);
        }
        linearLayout = (LinearLayout) this.symbolPanel
                .findViewById(IdRes.key_row3);
        cnt = linearLayout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            TextView button = (TextView) linearLayout
                    .getChildAt(i);
            this.row3Keys[i] = button;
            button.setOnTouchListener(this);
            button.setClickable(true);
        }
        this.switchLabel = (TextView) this.bottomBar
                .findViewById(IdRes.switch_label);
        // 跳转字母键盘和符号键盘
        this.switchLabel.setOnTouchListener(this);
        this.switchLabel.setClickable(true);
        this.symbolSwitchButton = (TextView) this.bottomBar
                .findViewById(IdRes.symbol_switch_key);
        // 跳转字母键盘和符号键盘
        this.symbolSwitchButton.setOnTouchListener(this);
        this.symbolSwitchButton.setClickable(true);
        // extra_key1 and extra_key2 have no branch of their own in onTouch, so they type their own
        // label.
        TextView button = (TextView) this.bottomBar
                .findViewById(IdRes.extra_key1);
        button.setOnTouchListener(this);
        button.setClickable(true);
        button = (TextView) this.bottomBar
                .findViewById(IdRes.space_key);
        // 输入" "
        button.setOnTouchListener(this);
        button.setClickable(true);
        button = (TextView) this.bottomBar.findViewById(IdRes.extra_key2);
        button.setOnTouchListener(this);
        button.setClickable(true);
        button = (TextView) this.bottomBar.findViewById(IdRes.done_key);
        button.setOnTouchListener(this);
        button.setClickable(true);
    }

    /**
     * Labels the three letter-panel rows by index from their resource arrays and wires each key;
     * each array needs at least as many entries as its row has children. These labels are set once
     * here and are not changed by refreshKeyLabels or the Shift key.
     */
    private void initLetterKeys() {
        this.letterPanel = (LinearLayout) findViewById(IdRes.letter_panel);
        String[] first = this.getResources().getStringArray(ArrayRes.letter_keys_first_row);
        this.letterKeysFirstRow = toCharKeys(first);
        String[] second = this.getResources().getStringArray(ArrayRes.letter_keys_second_row);
        this.letterKeysSecondRow = toCharKeys(second);
        String[] third = this.getResources().getStringArray(ArrayRes.letter_keys_third_row);
        this.letterKeysThirdRow = toCharKeys(third);

        LinearLayout linearLayout = (LinearLayout) this.letterPanel
                .findViewById(IdRes.letter_row1);
        int cnt = linearLayout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            TextView button = (TextView) linearLayout
                    .getChildAt(i);
            button.setText("" + this.letterKeysFirstRow[i]);
            button.setOnTouchListener(this);
            button.setClickable(true);
        }
        linearLayout = (LinearLayout) this.letterPanel
                .findViewById(IdRes.letter_row2);
        cnt = linearLayout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            TextView button = (TextView) linearLayout
                    .getChildAt(i);
            button.setText("" + this.letterKeysSecondRow[i]);
            button.setOnTouchListener(this);
            button.setClickable(true);
        }
        linearLayout = (LinearLayout) this.letterPanel
                .findViewById(IdRes.letter_row3);
        cnt = linearLayout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            TextView button = (TextView) linearLayout
                    .getChildAt(i);
            button.setText("" + this.letterKeysThirdRow[i]);
            button.setOnTouchListener(this);
            button.setClickable(true);
        }
        ImageButton ibutton = (ImageButton) this.letterPanel
                .findViewById(IdRes.letter_delete_key);
        ibutton.setOnTouchListener(this);
    }

    /**
     * 输入框被键盘遮挡时，将容器上移到键盘上方
     */
    final void moveContainerAboveKeyboard() {
        // Lifts the container when the EditText's bottom edge would fall below the keyboard's top
        // (screenBottom minus keyboard height). Example: screenBottom 1920, keyboard 800, field
        // top 1200, height 100: 1300 > 1120, so topMargin = 1920 - 800 - 1200 - 100 - 15 = -195,
        // leaving the field's bottom 15 px above the keyboard.
        if (this.container != null) {
            int keyboardHeight = ((LinearLayout) findViewById(IdRes.keyboard_body)).getHeight();
            int[] editLocation = new int[2];
            targetEdit.getLocationOnScreen(editLocation);
            int editTop = editLocation[1];
            if (screenBottom - keyboardHeight < targetEdit.getHeight() + editTop) {
                FrameLayout.LayoutParams lp = (LayoutParams) this.container
                        .getLayoutParams();
                lp.topMargin = screenBottom - keyboardHeight - editTop - targetEdit.getHeight() - 15;
                this.container.setLayoutParams(lp);
                this.container.invalidate();
                this.isKeyboardMoved = true;
            }
        }
    }

    /**
     * 隐藏键盘，并且移除一些消息
     */
    public final void hide() {
        // Removes a pending show message 5 and always sends message 2; the moved flags are kept
        // only when both are set, and are cleared otherwise.
        handler.removeMessages(5);
        if (this.isKeyboardMoved && this.isMoving) {
            handler.sendEmptyMessage(2);
        } else {
            this.isKeyboardMoved = false;
            this.isMoving = false;
            handler.sendEmptyMessage(2);
        }
        // Undoes the topMargin set by moveContainerAboveKeyboard.
        if (this.container != null) {
            FrameLayout.LayoutParams lp = (LayoutParams) this.container
                    .getLayoutParams();
            lp.topMargin = 0;
            this.container.setLayoutParams(lp);
            this.container.invalidate();
        }
        isShowing = false;
    }

    /**
     * 设置当前键盘，事类型，包括字母符号混合、纯数字、带小数点
     *
     * @param mode 键盘类型
     */
    public final void setMode(int mode) {
        // functionRow is looked up here if it is still null, but bottomBar, letterPanel and
        // symbolPanel come only from onFinishInflate, so setMode must run after inflation.
        this.keyboardType = mode;
        if (this.functionRow == null) {
            this.functionRow = (LinearLayout) findViewById(IdRes.function_row);
        }

        TextView tv = (TextView) this.functionRow.findViewById(IdRes.function_key_left);
        TextView tvEnter = (TextView) this.functionRow.findViewById(IdRes.function_key_right);

        // Modes 1 and 2 make the left key type X or '.', with onTouch restricting when; the right
        // key becomes blank and inert. Modes 3, 4 and 6 blank both keys.
        switch (mode) {
            case 0:
                this.functionRow.setVisibility(View.VISIBLE);
                this.bottomBar.setVisibility(View.GONE);
                tv.setText("abc");
                tv.setClickable(true);
                tv.setOnTouchListener(this);
                tv.setBackgroundResource(DrawableRes.key_bg);
                tvEnter.setText("#+=");
                tvEnter.setClickable(true);
                tvEnter.setOnTouchListener(this);
                tvEnter.setBackgroundResource(DrawableRes.key_bg);
                break;
            case 1:
                this.functionRow.setVisibility(View.VISIBLE);
                this.bottomBar.setVisibility(View.GONE);
                tv.setText("X");
                tv.setClickable(true);
                tv.setOnTouchListener(this);
                tv.setBackgroundResource(DrawableRes.key_bg);
                tvEnter.setText("");
                tvEnter.setClickable(true);
                tvEnter.setBackgroundResource(DrawableRes.key_bg_empty);
                tvEnter.setOnTouchListener(null);
                break;
            case 2:
                this.functionRow.setVisibility(View.VISIBLE);
                this.bottomBar.setVisibility(View.GONE);
                tv.setText(".");
                tv.setClickable(true);
                tv.setOnTouchListener(this);
                tv.setBackgroundResource(DrawableRes.key_bg);
                tvEnter.setText("");
                tvEnter.setClickable(true);
                tvEnter.setBackgroundResource(DrawableRes.key_bg_empty);
                tvEnter.setOnTouchListener(null);
                break;
            case 3:
            case 4:
            case 6:
                this.functionRow.setVisibility(View.VISIBLE);
                this.bottomBar.setVisibility(View.GONE);
                tv.setText("");
                tv.setClickable(true);
                tv.setBackgroundResource(DrawableRes.key_bg_empty);
                tv.setOnTouchListener(null);
                tvEnter.setText("");
                tvEnter.setClickable(true);
                tvEnter.setBackgroundResource(DrawableRes.key_bg_empty);
                tvEnter.setOnTouchListener(null);
                break;
            // Any other value, such as 5, hides the function row and returns to the symbol panel
            // in MAIN state.
            default:
                this.functionRow.setVisibility(View.GONE);
                this.bottomBar.setVisibility(View.VISIBLE);
                letterPanel.setVisibility(View.GONE);
                symbolPanel.setVisibility(View.VISIBLE);
                panelState = PanelState.MAIN;
                symbolSwitchButton.setText("#+=");
                tv.setText("abc");
                tv.setClickable(true);
                tv.setOnTouchListener(this);
                tv.setBackgroundResource(DrawableRes.key_bg);
                tvEnter.setText("#+=");
                tvEnter.setClickable(true);
                tvEnter.setOnTouchListener(this);
                tvEnter.setBackgroundResource(DrawableRes.key_bg);
                break;
        }
    }

    public final void setBackListener(PopDismissListener listener) {
        backListener = listener;
    }

    public final void setConfirmListener(KeyboardActionListener listener) {
        confirmListener = listener;
    }

    /**
     * Called on every delete key press, before the text changes.
     */
    public final void setDeleteListener(KeyboardStateListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public final void setDoneListener(KeyboardHideListener doneListener) {
        this.doneListener = doneListener;
    }

    /**
     * 显示键盘
     */
    public final void show() {
        // Ignored while a message 5 from an earlier call is pending, so repeated calls within 400
        // ms do nothing. Comparing the keyboard's bottom with screenBottom only changes the log
        // line; both branches post message 5 after 400 ms.
        if (!handler.hasMessages(5)) {
            LinearLayout linearLayout = (LinearLayout) findViewById(IdRes.keyboard_body);
            int keyboardHeight;
            keyboardHeight = linearLayout.getHeight();
            // 得到键盘在屏幕上的位置
            int[] keyboardLocation = new int[2];
            linearLayout.getLocationOnScreen(keyboardLocation);
            boolean moveFlag = false;
            moveFlag = (keyboardLocation[1] + keyboardHeight) == screenBottom ? false
                    : true;
            if (!moveFlag) {
                EpaLog.logDebugLong(LOG_TAG, "moveFlag() = "
                        + false);
                handler.sendEmptyMessageDelayed(5,
                        (400));
            } else {
                EpaLog.logDebugLong(LOG_TAG, "moveFlag() = "
                        + true);
                handler.sendEmptyMessageDelayed(5,
                        (400));
            }
            this.isKeyboardMoved = false;
            this.isMoving = false;
            handler.sendEmptyMessageDelayed(6,
                    (400));
            // isShowing is set before messages 5 and 6 arrive, and the caret moves to the end of
            // the text.
            isShowing = true;
            // 移动光标
            PayNewSafeKeyboard.moveCursor(targetEdit, -1);
        }
    }

    /**
     * Tag for the debug log lines in show and dispatchKeyEvent.
     */
    private static String LOG_TAG = "NewSafeKeyboard";

    /**
     * Consumes BACK on both down and up so no one else sees it, and calls backListener only on the
     * down event, so it fires once per press; other keys take the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        EpaLog.logDebugLong(LOG_TAG, " dispatchKeyEvent"
                + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                backListener.onPopDismiss();
            }
            return true;
        } else
            return super.dispatchKeyEvent(event);
    }

    /**
     * Runs once the children exist: reads display metrics through the application context, builds
     * the preview views, then wires keys and loads labels in the order later calls need, with
     * initMainKeys before refreshKeyLabels and every label set loaded before it is applied.
     */
    @Override
    protected void onFinishInflate() {

        context = PayContext.getApplication();
        DisplayMetrics displayMetrics = context.getApplicationContext()
                .getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        this.hideAnim = AnimationUtils.loadAnimation(context, AnimRes.keyboard_hide);
        this.showAnim = AnimationUtils.loadAnimation(context, AnimRes.keyboard_show);

        this.titleView = (TextView) this
                .findViewById(IdRes.keyboard_title);
        // popupTextView stays invisible in this layout as the size template; popupLabel is the
        // view the preview PopupWindow shows.
        this.popupTextView = new TextView(context);
        this.popupLabel = new TextView(context);
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams((int) (65.0f * density),
                        (int) (78.0f * density));
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        popupTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50.0f);
        popupTextView.setLayoutParams(lp);
        popupLabel.setTextColor(this.getResources().getColor(ColorRes.key_preview_text));
        popupLabel.setBackgroundResource(DrawableRes.key_preview_bg);
        popupLabel.setGravity(Gravity.CENTER);
        popupTextView.setVisibility(View.INVISIBLE);
        this.addView(popupTextView);

        this.initMainKeys();

        String[] letters = this.getResources().getStringArray(ArrayRes.letter_keys_lower);
        this.letterKeysLower = toCharKeys(letters);
        String[] numbers = this.getResources().getStringArray(ArrayRes.number_keys_lower);
        this.numberKeysLower = toCharKeys(numbers);
        String[] symbols = this.getResources().getStringArray(ArrayRes.symbol_keys_lower);
        this.symbolKeysLower = toCharKeys(symbols);
        letters = this.getResources().getStringArray(ArrayRes.letter_keys_alt);
        this.letterKeysAlt = toCharKeys(letters);
        symbols = this.getResources().getStringArray(ArrayRes.symbol_keys_alt);
        this.symbolKeysAlt = toCharKeys(symbols);
        symbols = this.getResources().getStringArray(ArrayRes.symbol_keys_shift);
        this.symbolKeysShift = toCharKeys(symbols);
        symbols = this.getResources().getStringArray(ArrayRes.number_keys_alt);
        this.numberKeysAlt = toCharKeys(symbols);
        symbols = this.getResources().getStringArray(ArrayRes.symbol_keys_alt_shift);
        this.symbolKeysAltShift = toCharKeys(symbols);
        // Starts on the MAIN panel with lowercase labels, matching the initial panelState and
        // caseState.
        refreshKeyLabels(PanelState.MAIN, KeyTypeConstants.NORMAL);
        this.doneListener = new KeyboardHideCallback(this);

        //初始化英文以及混合键盘
        this.initLetterKeys();

        // The digit rows and the digit delete and done keys live in the function row; every child
        // of the four digit rows must be a TextView.
        functionRow = (LinearLayout) findViewById(IdRes.function_row);
        LinearLayout childKeyLlyout = (LinearLayout) functionRow.findViewById(IdRes.digit_row1);
        this.bindTouchListeners(childKeyLlyout);
        childKeyLlyout = (LinearLayout) functionRow.findViewById(IdRes.digit_row2);
        this.bindTouchListeners(childKeyLlyout);
        childKeyLlyout = (LinearLayout) functionRow.findViewById(IdRes.digit_row3);
        this.bindTouchListeners(childKeyLlyout);
        childKeyLlyout = (LinearLayout) functionRow.findViewById(IdRes.digit_row4);
        this.bindTouchListeners(childKeyLlyout);
        ImageButton ibutton = (ImageButton) functionRow.findViewById(IdRes.digit_delete_key);
        ibutton.setOnTouchListener(this);
        TextView tvButton = (TextView) functionRow.findViewById(IdRes.digit_done_key);
        tvButton.setClickable(true);
        tvButton.setOnTouchListener(this);
    }


    /**
     * Makes this view the touch listener of each child of the row, casting each to TextView.
     */
    private void bindTouchListeners(LinearLayout childKeyLlyout) {
        int cnt = childKeyLlyout.getChildCount();
        TextView button;
        for (int i = 0; i < cnt; i++) {
            button = (TextView) childKeyLlyout.getChildAt(i);
            button.setOnTouchListener(this);
            button.setClickable(true);
        }
    }

    /**
     * Records this view's on-screen position only when the layout bounds changed.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            this.getLocationOnScreen(windowLocation);
        }
    }
}
