/*
 * Draws and drives the reader's overlay controls: a title bar and bottom tab bar inflated from one
 * layout, a settings panel for font size, brightness, progress and background, a colour-picker
 * panel, and popups for text selection, saved highlights, images and annotation text. Clicks from
 * nearly every button and popup reach one onClick switch keyed on view id, which acts through the
 * shared ReaderPresenter callback, the BasePager page model, the reader preferences and the
 * bookmark DAO and sync manager. The book, page model, callback, current highlight and markId are
 * shared between the popups and onClick, so a popup's buttons act on whatever the last show call
 * stored. init must run before the theme, progress and click methods, because they use views it
 * looks up; release clears the activity, callback and page model, so later calls that use them
 * cannot follow it.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.config.ReaderSettings;
import com.mivaro.mobile.subook.core.Annotation;
import com.mivaro.mobile.subook.core.CommentMarker;
import com.mivaro.mobile.subook.core.Highlight;
import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.core.Selection;
import com.mivaro.mobile.subook.core.loader.BasePager;
import com.mivaro.mobile.subook.core.loader.EpubReader;
import com.mivaro.mobile.subook.core.loader.ReaderFactory;
import com.mivaro.mobile.subook.core.reader.ReaderClickListener;
import com.mivaro.mobile.subook.core.reader.ReaderPresenter;
import com.mivaro.mobile.subook.core.reader.TtsController;
import com.mivaro.mobile.subook.dao.BookMarkDao;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.MarkType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.SyncType;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.colorpicker.ColorPickerPrefs;
import com.mivaro.mobile.subook.utils.colorpicker.ColorPickerView;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;
import com.mivaro.mobile.subook.utils.dialog.SubmitErrorListener;
import com.mivaro.mobile.subook.utils.dialog.SubmitReadErrorDialog;
import com.mivaro.mobile.subook.utils.share.ShareHelper;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Reader control overlay; it is its own click listener for the toolbar, settings and popup
 * buttons, and hands listener objects in this package to the seek bars, colour picker, radio group
 * and popup text.
 */
public class ControllerView
  extends LinearLayout
  implements View.OnClickListener
{
  /**
   * Request code used when the settings screen is started from the more button.
   */
  private static final int SETTINGS_REQUEST_CODE = 23456;
  static final String TAG = ControllerView.class.getSimpleName();
  private PopupWindow imgPopup;
  private View markToolsView;
  private View toolsView;
  private View imgToolsView;
  private Highlight highlight;
  private TextView moreButton;
  private TextView titleView;
  private LinearLayout titleSidebar;
  private Button dayModeButton;
  private ImageButton markButton;
  private ImageButton errorButton;
  private ImageButton backButton;
  SubmitReadErrorDialog errorDialog;
  ReaderPresenter callback;
  BasePager pageModel;
  ClipboardManager clipboardManager;
  /**
   * Id of the bookmark the mark popup's modify and delete buttons look up; set through setMarkId
   * or, after a digest is added, from BookmarkSyncManager.findRemoteId.
   */
  private long markId;
  private View pageView;
  private View tabsLayout;
  private View toolsLayout;
  private LinearLayout colorPickerLayout;
  ColorPickerView colorPickerView;
  private RadioButton bgColorRadio;
  private SeekBar percentSeek;
  private SeekBar brightSeek;
  TextView pageNumText;
  private TextView fontSizeText;
  private ImageButton plusFontSizeButton;
  private ImageButton reduceFontSizeButton;
  private TextView changeFontButton;
  private PopupWindow markPopup;
  private PopupWindow toolsPopup;
  boolean pickingBackground = true;
  /**
   * Fetched once per instance from the application's manager registry under the "user" key.
   */
  UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
  TtsController ttsController = null;
  /**
   * Handed to the error-report dialog each time the error button opens one.
   */
  private SubmitErrorListener dialogListener = new DialogResultListener(this);
  PageActivity activity;
  SNApplication app;
  ReaderSettings readerSettings;
  private Typeface typeface;
  ShelfBook book;

    /**
     * Constructor used by layout inflation; it does not call init, so the page view and its child
     * views stay null until init is called with a book, pager and presenter.
     */
    public ControllerView(Context context, AttributeSet attrs) {
     super(context, attrs);
     activity = (PageActivity)context;
     app = SNApplication.getInstance();
     this.readerSettings = SNApplication.getPreferences();
     typeface = app.defaultTypeface;
    }

    /**
     * Programmatic constructor; it stores the book and then builds the whole control tree through
     * init.
     */
    public ControllerView(Context context, ShelfBook book, BasePager page, ReaderPresenter listener) {
        super(context);
        activity = (PageActivity) context;
        app = SNApplication.getInstance();
        this.readerSettings = SNApplication.getPreferences();
        this.book = book;
        this.init(context, book, page, listener);
        typeface = app.defaultTypeface;
    }

    /**
     * Shows the selection drawable on exactly the button whose id matches and clears the other
     * five; the id order matches background indices 0 to 5 used in onClick, and pageView must
     * already be inflated.
     */
    private void selectBgButton(int imageButtonId){
        int[] ids = new int[]{
                R.id.btn_bg_00, R.id.btn_bg_01, R.id.btn_bg_02,
                R.id.btn_bg_03, R.id.btn_bg_04, R.id.btn_bg_05
        };
        
        Drawable drawable = app.getResources().getDrawable(R.drawable.btn_bg_select);
        // One drawable instance is used, and only a single button ever holds it after the loop.
        for(int i=0; i<ids.length; i++){
            ImageButton btn = (ImageButton)pageView.findViewById(ids[i]);
            if(ids[i] != imageButtonId){
                btn.setImageDrawable(null);
            }else{
                btn.setImageDrawable(drawable);
            }
        }        
    }

  /**
   * Registers this view as click listener for the six background buttons and marks the one whose
   * position equals the saved background index, for example index 2 marks btn_bg_02; an index
   * outside 0 to 5 leaves all six unmarked.
   */
  private void initBgButtons(View pageView) {
    int[] ids = new int[]{
        R.id.btn_bg_00, R.id.btn_bg_01, R.id.btn_bg_02,
        R.id.btn_bg_03, R.id.btn_bg_04, R.id.btn_bg_05
    };
        
    int viewModel = readerSettings.getBgIndex();
    Drawable drawable = app.getResources().getDrawable(R.drawable.btn_bg_select);
    for(int i=0; i<ids.length; i++) {
      ImageButton btn = (ImageButton)pageView.findViewById(ids[i]);
      btn.setOnClickListener(this);
      if (viewModel == i) {
        btn.setImageDrawable(drawable);
      } else {
        btn.setImageDrawable(null);
      }
    }        
  }

  /**
   * Shows annotation text in a fresh PopupTextView anchored by the first three anchor values, read
   * as x, top and bottom; nothing is shown when the text is empty or fewer than three anchors are
   * given.
   */
  private void showPopupText(String content, Vector<Integer> xywh, OnTouchListener touchListener) {
    if (TextUtils.isEmpty(content)) {
      return;
    }
    
    if (xywh == null || xywh.size() < 3) {
      return;
    }
    
    LayoutInflater inflater = LayoutInflater.from(activity);
    PopupTextView popup = (PopupTextView)inflater.inflate(R.layout.pop_comment, null);
    // Capped at half the screen height, for example 960 pixels on a 1920 pixel screen, with the
    // scrolling movement method letting longer text scroll inside it.
    popup.setMaxHeight(AppConfig.screenHeight / 2);
    
    popup.setVerticalScrollBarEnabled(true);
    popup.setMovementMethod(new ScrollingMovementMethod());
    popup.setAnchorX(xywh.get(0).intValue());
    popup.setAnchorTop(xywh.get(1).intValue());
    popup.setAnchorBottom(xywh.get(2).intValue());
    popup.setText(content);
    popup.setOnTouchListener(touchListener);
    popup.markDirty();
    // A long press copies the full popup text through CopyLongClickListener.
    popup.setOnLongClickListener(new CopyLongClickListener(this,content));
    // Night mode value 1 switches the popup to its highlighted style.
    popup.setHighlighted(readerSettings.getNightMode() == 1);
    popup.showPopup();
  }

  // Day mode uses white title text and no foreground on the bottom tabs
  private void applyTheme(boolean isDay) {
    // Night mode uses the gray title text colour instead of white.
    titleView.setTextColor(getResources().getColor(isDay ? R.color.white : R.color.text_gray_title));
    // The bottom tabs sit inside pageView, which is null until init has inflated it.
    if (pageView != null) {
      ((FrameLayout) pageView.findViewById(R.id.bottom_tabs))
          .setForeground(!isDay ? new ColorDrawable(getResources().getColor(R.color.night_foreground)) : null);
    }
  }

  public static void doNothing() {
  }

    /**
     * Stops and releases the text-to-speech controller before the presenter hides the controls.
     */
    public final void refresh(){
        TtsController.halt();
        TtsController.release();
        callback.hideControls();
    }
    
    public final void setMarkId(long markId){
        this.markId = markId;
    }

    /**
     * Binds the book, pager and presenter, inflates view_page, looks up every control and attaches
     * listeners, then adds the inflated tree as this view's only child; the book must carry a book
     * record, because its title and status are read here.
     */
    public final void init(Context context, ShelfBook book, BasePager reader, ReaderPresenter listener){
        this.book = book;
        pageModel = reader;
        this.callback = listener;
        // An activity already set by a constructor is kept; the context is only cast and stored
        // when none is set.
        if(this.activity == null && context != null){
            this.activity = (PageActivity)context;
        }

        // Clipboard used later by the copy button.
        this.clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        
        pageView = LayoutInflater.from(context).inflate(R.layout.view_page, null);
        backButton = (ImageButton)  pageView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        this.titleView = (TextView) pageView.findViewById(R.id.text_title);
        this.titleView.setTypeface(typeface);
      titleView.setText(this.book.getBook().getTitle());
        
      tabsLayout = pageView.findViewById(R.id.layout_tabs);
      toolsLayout = pageView.findViewById(R.id.layout_tools);
      colorPickerLayout = (LinearLayout) pageView.findViewById(R.id.layout_color_picker);
      colorPickerView = (ColorPickerView) pageView.findViewById(R.id.color_picker_view);
      // A single prefs instance is shared by the colour picker listener and the radio group
      // listener, so both work from the same stored colours.
      ColorPickerPrefs colorPickerPrefs = new ColorPickerPrefs();
      colorPickerView.setOnColorChangedListener(new ColorPickedListener(this, colorPickerPrefs));

      RadioGroup rp = (RadioGroup) pageView.findViewById(R.id.choose_bg_color_rp);
      bgColorRadio =  (RadioButton) pageView.findViewById(R.id.choose_bg_color_rb);
      View bgColorLine = pageView.findViewById(R.id.choose_bg_color_line);
      View textColorLine = pageView.findViewById(R.id.choose_text_color_line);
      // The radio group switches which line and colour target the picker edits, using the two
      // indicator lines looked up just above.
      rp.setOnCheckedChangeListener(new ThemeCheckedListener(this, bgColorLine, context, textColorLine, colorPickerPrefs));

        this.titleSidebar = (LinearLayout) pageView.findViewById(R.id.top_title_sidebar);
    this.errorButton = (ImageButton)pageView.findViewById(R.id.btn_error);
        this.errorButton.setOnClickListener(this);
    this.markButton = (ImageButton)pageView.findViewById(R.id.btn_mark);
        this.markButton.setOnClickListener(this);
        pageView.findViewById(R.id.btn_content).setOnClickListener(this);
        ((TextView)pageView.findViewById(R.id.tab_content)).setTypeface(typeface);
        pageView.findViewById(R.id.btn_comment).setOnClickListener(this);
        ((TextView)pageView.findViewById(R.id.tab_comments)).setTypeface(typeface);
        pageView.findViewById(R.id.btn_setting).setOnClickListener(this);
        ((TextView)pageView.findViewById(R.id.tab_settins)).setTypeface(typeface);
        pageView.findViewById(R.id.tab_btn_share).setOnClickListener(this);
        ((TextView)pageView.findViewById(R.id.tab_share)).setTypeface(typeface);
        
        // The error report button is only offered for books whose status is SERIALIZE; the click
        // handler checks the same status again.
        if(this.book.getBook().getStatus() == BookStatus.SERIALIZE.code){
                this.errorButton.setVisibility(View.VISIBLE);
        }else{
                this.errorButton.setVisibility(View.GONE);
        }
        this.dayModeButton = (Button) pageView.findViewById(R.id.btn_daymode);
        this.dayModeButton.setOnClickListener(this);
        // Night mode 0 is day, so the button shows the moon icon that switches to night, and the
        // sun icon when night mode is on.
        if(SNApplication.getPreferences().getNightMode() == 0){
            this.dayModeButton.setBackgroundResource(R.drawable.btn_reader_moon);
        }else{
            this.dayModeButton.setBackgroundResource(R.drawable.btn_reader_sun);
        }
        this.fontSizeText=(TextView)pageView.findViewById(R.id.textView_fontsize);
        this.fontSizeText.setTypeface(typeface);
        
        this.percentSeek = (SeekBar) pageView.findViewById(R.id.percent_seek);
        // Progress is kept in hundredths of a percent: a reading progress of 0.25 maps to 2500 in
        // updateProgress and updatePercent.
        this.percentSeek.setMax(10000); // 0 - 10000
        
        this.pageNumText = (TextView) pageView.findViewById(R.id.pagenum_text);
        pageNumText.setTypeface(typeface);
        
        this.percentSeek.setOnSeekBarChangeListener(new FontSizeSeekListener( this));
        brightSeek = (SeekBar) pageView.findViewById(R.id.bright_seek);
        // The seek bar starts at the device's current screen brightness, and the same value is
        // written into the reader settings so both agree from the start.
        int bright = DeviceUtils.getScreenBrightness();
        brightSeek.setProgress(bright);
        readerSettings.setBrightness((float) bright);
        brightSeek.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

        // Background buttons need pageView, so this runs after inflation.
        this.initBgButtons(pageView);
        
        plusFontSizeButton = (ImageButton)pageView.findViewById(R.id.plus_fontsize);
        plusFontSizeButton.setOnClickListener(this);
        ((TextView)pageView.findViewById(R.id.plus_bright)).setTypeface(typeface);
        
        reduceFontSizeButton = (ImageButton)pageView.findViewById(R.id.reduce_fontsize);
        reduceFontSizeButton.setOnClickListener(this);
        
        this.changeFontButton = (TextView)pageView.findViewById(R.id.change_font_btn);
        this.changeFontButton.setTypeface(typeface);
        this.changeFontButton.setOnClickListener(this);
        
        ((TextView)pageView.findViewById(R.id.minus_bright)).setTypeface(typeface);
        
        moreButton = (TextView)pageView.findViewById(R.id.btn_more);
        moreButton.setTypeface(typeface);
        moreButton.setOnClickListener(this);
        // pageView must be attached here before the voice button is looked up below, because that
        // lookup searches this view's own children rather than pageView.
        addView(pageView);
    toolsLayout.setOnClickListener(new NoopClickListener.NoOpClickListener(this));
    Button ttsButton = (Button) findViewById(R.id.btn_voice);
    ttsButton.setOnClickListener(
        new ToggleClickListener(
            this
        )
    );
  }

  /**
   * Swaps in another book and pager; the title text is only updated once init has inflated the
   * page view.
   */
  public final void updateBook(ShelfBook book, BasePager pageModel){
    this.book = book;
    this.pageModel = pageModel;
    if (this.pageView != null && pageView != null) {
      TextView titleView = (TextView)pageView.findViewById(R.id.text_title);
      titleView.setText(this.book.getBook().getTitle());
    }
  }

  /**
   * Shows the image download and share popup near the tapped point; the popup and its listeners
   * are created on the first call only, so a listener passed on a later call is not attached.
   */
  public final void showImageTools(ReaderClickListener listener, int x, int y){
    if(imgPopup == null || imgToolsView == null){
      LayoutInflater inflater = LayoutInflater.from(activity);
      imgToolsView = inflater.inflate(R.layout.pop_img_tools, null);
      imgPopup = new PopupWindow(imgToolsView, LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      imgPopup.setBackgroundDrawable(new BitmapDrawable());
      Button downloadButton = (Button)imgToolsView.findViewById(R.id.iv_download);
      downloadButton.setTypeface(typeface);
      if(listener != null)
        downloadButton.setOnClickListener(listener);
      
      Button shareButton = (Button)imgToolsView.findViewById(R.id.iv_share);
      shareButton.setTypeface(typeface);
      if(listener != null)
        shareButton.setOnClickListener(listener);
    }
    
    // The tab drawable's height sets the vertical gap; its width is doubled into w, and both stay
    // 0 when the resource does not decode.
    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_content_tab_left);
    int w = 0;
    int h = 0; 
    if (null != bmp) {
      h = bmp.getHeight();
      w = 2 * bmp.getWidth(); 
    }   
    int sw = DeviceUtils.getScreenWidth();
    int popx = Math.min(Math.max(x, 20), sw - w -20);
    // The popup goes above the tap when there is room and below it otherwise: with h 80, a tap at
    // y 300 gives 300 minus 130, so 170, while a tap at y 100 gives 150.
    int popy = (y > h + 50)  ? (y - h - 50) : (y + 50);
    // Horizontally the popup is centred on screen; only the computed y offset is applied.
    imgPopup.showAtLocation(imgToolsView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,  popy);
  }

  /**
   * Shows a comment marker's text with a touch listener bound to that marker.
   */
  public final void showAnnotation(CommentMarker ann) {
    Vector<Integer> xywh = ann.getVerticalAnchors();
    showPopupText(ann.getText(), xywh, new BookmarkTouchListener(this, ann));
  }
  
  /**
   * Shows copy, share, modify and delete for a saved highlight; the highlight is stored first
   * because the copy and share cases read it, and the popup view is built only once and reused.
   */
  public final void showMarkTools(Highlight highlight){
    this.highlight = highlight;
        if(markPopup == null){
            LayoutInflater inflater = LayoutInflater.from(activity);
            markToolsView = inflater.inflate(R.layout.pop_marktools, null);
            markPopup = new PopupWindow(markToolsView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            markPopup.setFocusable(true);
            markPopup.setTouchable(true);
            markPopup.setBackgroundDrawable(new BitmapDrawable());
            Button copy =(Button) markToolsView.findViewById(R.id.btn_copy);
            copy.setOnClickListener(this);
            Button share =(Button) markToolsView.findViewById(R.id.btn_share1);
            share.setOnClickListener(this);
            Button modify =(Button) markToolsView.findViewById(R.id.btn_modify);
            modify.setOnClickListener(this);
            Button delete =(Button) markToolsView.findViewById(R.id.btn_delete);
            delete.setOnClickListener(this);
        }
        // The highlight computes where the popup fits from the popup view's size and the screen
        // size, and only its y value is used, with the popup centred horizontally.
        PointF pos = highlight.getPopupPosition(markToolsView.getWidth(), markToolsView.getHeight(), DeviceUtils.getScreenWidth(), DeviceUtils.getScreenHeight());
        markPopup.showAtLocation(markToolsView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int)pos.y);
    }
    
    /**
     * Same text popup as for comment markers but with no touch listener.
     */
    public final void showTextPopup(Annotation ann) {
        Vector<Integer> xywh = ann.getVerticalAnchors();
        showPopupText(ann.getText(), xywh, null);
    }

  /**
   * Shows copy, share, digest and postil buttons for a fresh selection, building the popup on
   * first use; its copy button shares the btn_copy id with the mark popup, so both reach the same
   * click case.
   */
  public final void showToolsPopup(Selection selection) {
    if (toolsPopup == null || toolsView == null) {
      LayoutInflater inflater = LayoutInflater.from(activity);
      toolsView = inflater.inflate(R.layout.pop_tools, null);
      toolsPopup = new PopupWindow(toolsView, LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
      toolsPopup.setBackgroundDrawable(new BitmapDrawable());
      Button copyButton = (Button)toolsView.findViewById(R.id.btn_copy);
      copyButton.setTypeface(typeface);
      copyButton.setOnClickListener(this);
      Button shareButton = (Button)toolsView.findViewById(R.id.btn_share);
      shareButton.setTypeface(typeface);
      shareButton.setOnClickListener(this);
      Button markButton = (Button)toolsView.findViewById(R.id.btn_digest);
      markButton.setTypeface(typeface);
      markButton.setOnClickListener(this);
      Button noteButton = (Button)toolsView.findViewById(R.id.btn_postil);
      noteButton.setTypeface(typeface);
      noteButton.setOnClickListener(this);
      
    }
    
    // Only the y position from the selection is applied; x stays centred.
    PointF pos = selection.getPopupPosition(toolsView.getWidth(), toolsView.getHeight(), DeviceUtils.getScreenWidth(), DeviceUtils.getScreenHeight());
    
    toolsPopup.showAtLocation(toolsView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int)pos.y);
  }

    /**
     * Reapplies day or night styling to every toolbar part from the stored night mode, then
     * re-marks the background buttons and refreshes the page renderer's theme; init must have run,
     * since every view used here is set there.
     */
    public final void refreshTheme(){
        
       Button dayModeButton = (Button) pageView.findViewById(R.id.btn_daymode);
      Button ttsButton = (Button) findViewById(R.id.btn_voice);
        if(SNApplication.getPreferences().getNightMode() == 0){
          int color = app.getResources().getColor(R.color.toolbar_bg_color_day);
            dayModeButton.setBackgroundResource(R.drawable.btn_reader_moon);
            ttsButton.setBackgroundResource(R.drawable.voice_icon);
            tabsLayout.setBackgroundColor(color);
            toolsLayout.setBackgroundColor(color);
            colorPickerLayout.setBackgroundColor(color);
            // In day mode the title sidebar uses a drawable; in night mode it gets the flat
            // toolbar colour instead.
            titleSidebar.setBackgroundResource(R.drawable.bg_title_level2);
            markButton.setImageResource(R.drawable.btn_mark_normal);
            errorButton.setImageResource(R.drawable.btn_submit_error_normal);
            backButton.setBackgroundResource(R.drawable.btn_back_normal);
            this.applyTheme(true);
        }else{
            int color = app.getResources().getColor(R.color.toolbar_bg_color_night);
            dayModeButton.setBackgroundResource(R.drawable.btn_reader_sun);
            ttsButton.setBackgroundResource(R.drawable.voice_icon_night);
            tabsLayout.setBackgroundColor(color);
            toolsLayout.setBackgroundColor(color);
            colorPickerLayout.setBackgroundColor(color);
            titleSidebar.setBackgroundColor(color);
            markButton.setImageResource(R.drawable.btn_mark_night);
            errorButton.setImageResource(R.drawable.btn_submit_error_night);
            backButton.setBackgroundResource(R.drawable.btn_back_night);
            this.applyTheme(false);
        }
        initBgButtons(pageView);
        PageRenderer.applyTheme();
    }

  /**
   * Asks through a confirm and cancel dialog whether to add the book to the shelf;
   * ShelfDialogListener handles the answer.
   */
  public final void showShelfDialog(){
      ShelfDialogListener listener = new ShelfDialogListener(this);
      Bundle bundle = new Bundle();
      CustomDialog.setContentRes(bundle, R.string.to_shelf);
      CustomDialog.setTitleRes(bundle, R.string.hint_system);
      CustomDialog.setRightButtonTextRes(bundle, R.string.btn_confirm);
      CustomDialog.setLeftButtonTextRes(bundle, R.string.btn_cancel);
      CustomDialog.showDialog(activity.getSupportFragmentManager(), bundle, listener);
  }

    /**
     * The displayed size is the stored font size plus 10, so a stored 20 shows as 30; the null
     * check covers a view that was never initialised.
     */
    public final void updateFontSizeText(){
    	
    	if(fontSizeText != null){ 
    		fontSizeText.setText("" + (int) (readerSettings.getFontSize() + 10.0F));
    	}
    } 

    /**
     * Shows reading position as current over total pages when the pager gives page counts,
     * otherwise as a percentage, and moves the progress seek bar in both cases.
     */
    public final void updateProgress(){
    	
        if (percentSeek!=null&&pageNumText!=null) {
          int[] pageNumInfo = pageModel.getPageCounts();
          int fileType = pageModel.getBookRecord().getFileType();
          if (pageNumInfo != null) {
            // Index 1 holds the current page and index 0 the total, so counts {120, 37} show as
            // 37/120.
            pageNumText.setText(new StringBuilder().append(pageNumInfo[1]).append("/").append(pageNumInfo[0]).toString());
            if ((fileType == FileType.EPUB.code)||(fileType == FileType.SUE.code)) {
              percentSeek.setVisibility(View.VISIBLE);
            }
          } else {
            // Progress 0.4567 formats as 45.67%; the seek bar is hidden here, but only for EPUB
            // and SUE books.
            String percentText = new DecimalFormat("#0.00").format(pageModel.getProgress() * 100.0F) + "%";
            pageNumText.setText(percentText);
            if ((fileType == FileType.EPUB.code)||(fileType == FileType.SUE.code)) {
              percentSeek.setVisibility(View.INVISIBLE);
            }
          }
          
          // Truncated to the 0 to 10000 seek range: 0.4567 becomes 4567.
          int percent = (int)(pageModel.getProgress() * 10000.0F);
          percentSeek.setProgress(percent);
        }
    }
    
	/**
	 * Resyncs the brightness seek bar with the device's current screen brightness.
	 */
	public final void updateBrightness() {
		brightSeek.setProgress(DeviceUtils.getScreenBrightness());
	}

    /**
     * The dismiss methods do nothing for a popup that has not been shown yet.
     */
    public final void dismissToolsPopup(){
        if(toolsPopup != null){
            toolsPopup.dismiss();
        }
    }
    
    public final void dismissImgPopup(){
      if(imgPopup != null){
        imgPopup.dismiss();
      }
    }
    
    public final void dismissMarkPopup(){
        if(markPopup != null){
            markPopup.dismiss();
        }
    }

    /**
     * Drops the references to the activity, presenter and pager; the click handlers and progress
     * updates read them and must not run after this.
     */
    public final void release(){
        activity = null;
        callback = null;
        pageModel = null;
    }
    
    /**
     * Same scaling as updateProgress, without the null checks, so init must have run.
     */
    public final void updatePercent(){
      int val = (int)(pageModel.getProgress() * 10000.0F);
      percentSeek.setProgress(val);
    }

  /**
   * Single click dispatcher for the toolbar, settings panel and both text popups; most branches
   * first report a click statistic and then act through the pager, the bookmark DAO or the
   * presenter.
   */
  @Override
  public void onClick(View v) {
    String bookcover = null;
  	// The bookmark sync manager is fetched on every click, not only for the branches that use it.
  	BookmarkSyncManager bookmarkManager = (BookmarkSyncManager) SNApplication.getInstance().getManager("book_mark");
    switch (v.getId()) {
    
    	case R.id.btn_back:// "返回"按钮
    		LayoutStatsUtils.reportClickNumber("", "200101", "");
            // A trial book that is not EPUB triggers the add-to-shelf prompt instead of closing
            // the reader.
            if (this.book.getActionFlag() == ActionFlag.TRIAL.code && book.getFileType() != FileType.EPUB.code) {
                 showShelfDialog();
            } else {
                 activity.finish();
            }
      	    break;
		// Saves the current selection as a digest bookmark and shares it; the cover link is only
		// built for books that are not local.
		case R.id.btn_share: {// "分享"按钮
			LayoutStatsUtils.reportClickNumber("", "201501", "");
			if (book.getReadTypeCode() != ReadType.LOCAL.code) {
				bookcover = LayoutStatsUtils.buildCoverUrl(book.getBookId());
			}
			Bookmark sharebookmark = pageModel.buildMark(MarkType.DIGEST.code);
			int sharexcerptSize = BookmarkSyncManager
					.loadBookmarks(sharebookmark.getUserId(),
							sharebookmark.getBookId(), sharebookmark.getType(), sharebookmark.getBookType()).size();
			int resultnumber;
			// A new mark is refused when the built bookmark's type is MARK and 20 or more
			// bookmarks of that type already exist for the same user, book and book type.
			if (sharebookmark.getType() == MarkType.MARK.code
					&& sharexcerptSize >= 20) {
				ToastUtil.showToastRes(R.string.mark_full);
				resultnumber = 0;
			} else {
				// Bookmarks with a non-local online id that are not trial marks are flagged as
				// additions before insertion; all others are inserted as built.
				if (sharebookmark.getOnlineId() != SyncType.LOCAL.code
						&& sharebookmark.getActionFlag() != ActionFlag.TRIAL.code) {
					sharebookmark.setActionFlag(ActionFlag.ADD.code);
					BookMarkDao.getInstance().insertBookMark(sharebookmark);
				} else {
					BookMarkDao.getInstance().insertBookMark(sharebookmark);
				}
				resultnumber = 1;
			}
			// resultnumber is 0 when the mark was refused and 1 after an insert, so sharing only
			// follows a successful insert.
			if (resultnumber != 0) {
				ToastUtil.showToastRes(R.string.insertexcerptsuccess);
				// Synced bookmarks are shared through ShareDigestTask, which needs the network;
				// all others are shared directly and the page is reset straight away.
				if (sharebookmark.getOnlineId() == SyncType.SYNC.code) {
					if (DeviceUtils.isNetworkAvailable(app)) {
						new ShareDigestTask(this, sharebookmark, bookcover).execute();
					} else {
						ToastUtil
								.showToastRes(R.string.net_exception_please_check);
					}

				} else {
					new ShareHelper();
					ShareHelper.shareBookExcerpt(activity,
							sharebookmark.getBookTitle(), sharebookmark.getContent(),
							bookcover, ((int) (sharebookmark.getBookId())),
							((int) (sharebookmark.getOnlineId())));
					callback.resetPage();
				}

			}
			break;
		}
		 case R.id.btn_more: {
		     LayoutStatsUtils.reportClickNumber("", "201101", "");
	           Intent intent = new Intent(activity, PageSettingActivity.class);
	           activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
	           break;
		 }
	   // Copies the live selection when there is one, otherwise the stored highlight's text, and
	   // an empty string when neither exists.
	   case R.id.btn_copy: {
           LayoutStatsUtils.reportClickNumber("", "201502", "");
           String digest = pageModel.getSelectionText();
           if (digest != null && digest.length() != 0) {
              clipboardManager.setText(digest);
           } else {
              clipboardManager.setText(highlight != null ? highlight.toString() : "");
           }
           ToastUtil.showToastRes(R.string.copy_done);
           break; 
	   }
    // Shares a saved highlight only when a bookmark exists whose id equals the highlight's
    // timestamp; that bookmark's online id is passed to the share.
    case R.id.btn_share1: {
          LayoutStatsUtils.reportClickNumber("", "201501", "");
           if (book.getReadTypeCode() != ReadType.LOCAL.code) {
              bookcover = LayoutStatsUtils.buildCoverUrl(book.getBookId());
           }
           long id = highlight.getTimestamp();
           Bookmark bookmark = BookMarkDao.getInstance().findById(id);
           if (bookmark != null) {
              new ShareHelper();
              ShareHelper.shareBookExcerpt(activity, book.getBook()
                    .getTitle(), highlight.toString(), bookcover,
                    ((int) (book.getBook().getBookId())),(int) bookmark.getOnlineId());
           }

           break;  
    }
   // Opens the comment editor in type 1 with the bookmark found for markId, expecting a result
   // under request code 100; when no bookmark matches, the content is only refreshed.
   case R.id.btn_modify: {
           LayoutStatsUtils.reportClickNumber("", "201504", "");
           Intent newIntent = new Intent(activity,CommentActivity.class);
           long markId =this.markId;
           Bookmark bookMark = BookMarkDao.getInstance().findById(markId);
           if (bookMark != null) {
              newIntent.putExtra("type", 1);
              long id=this.markId;
              bookMark =BookMarkDao.getInstance().findById(id);
              newIntent.putExtra("mark", bookMark);
              activity.startActivityForResult(newIntent, 100);
           }else{
              callback.onContentUpdated();
           }
           break;   
   }
    // Deletes the bookmark for markId if one exists; the popup is closed, the selection cleared
    // and the page redrawn even when nothing was found.
    case R.id.btn_delete: {
           long id=this.markId;
           Bookmark delBookMark = BookMarkDao.getInstance().findById(id);
           if (delBookMark != null) {
              bookmarkManager.deleteBookmark(delBookMark);
           }
           dismissMarkPopup();
           pageModel.clearSelection();
           callback.onContentUpdated();
           ToastUtil.showToastRes(R.string.deleteexcerptsuccess);
           break;
    }
    // Adds the selection as a digest; on success its remote id becomes markId so the share prompt
    // and later modify or delete act on it, and the page is reset whether or not the add worked.
    case R.id.btn_digest: {
           LayoutStatsUtils.reportClickNumber("", "201503", "");
           Bookmark digest = pageModel.buildMark(MarkType.DIGEST.code);
           if(bookmarkManager.addBookmark(digest)){
              this.markId = BookmarkSyncManager.findRemoteId(digest);
              ToastUtil.showToastRes(R.string.insertexcerptsuccess);
              if(book.getReadTypeCode() != ReadType.LOCAL.code){
                 bookcover = LayoutStatsUtils.buildCoverUrl(book.getBookId());
              }
              callback.showDigestShare(this.markId, bookcover);
           }
           callback.resetPage();
           break;
    }
    // Notes are refused once the book already has 50 digest bookmarks; otherwise the comment
    // editor opens in type 0 with a new digest mark built from the selection.
    case R.id.btn_postil: {
           LayoutStatsUtils.reportClickNumber("", "201504", "");
           if (BookmarkSyncManager
                 .loadBookmarks(book.getUserId(), book.getBookId(),
                       MarkType.DIGEST.code, book.getFileType()).size() >= 50) {
              ToastUtil.showToastRes(R.string.digest_full);
              break;
           }          

                 Intent intent = new Intent(activity, CommentActivity.class);
                 intent.putExtra("type", 0);
                 intent.putExtra("mark", pageModel.buildMark(MarkType.DIGEST.code));
                 activity.startActivityForResult(intent, 100);
              
           break;
    }
       case R.id.btn_mark:
          LayoutStatsUtils.reportClickNumber("", "200201", "");
           // Toggles the bookmark on the current page; a toast is shown on removal and on a
           // successful add, and the page is redrawn and the controls hidden in every case.
           if(pageModel.hasMark()){
              pageModel.removeMark();
              ToastUtil.showToastRes(R.string.delete_mark_done);
           }else{
              if(pageModel.addMark()){
                 ToastUtil.showToastRes(R.string.add_mark_done);
              }
              
           }
           callback.onContentUpdated();
           callback.hideControls();
           break;
      case R.id.btn_error:

        // The error report dialog is only shown for serialized books, matching the button's
        // visibility set in init.
        if (this.book.getBook().getStatus() == BookStatus.SERIALIZE.code) {
          errorDialog = new SubmitReadErrorDialog(activity, dialogListener);

          errorDialog.show();
        }
        break;
        
      case R.id.btn_daymode:
          LayoutStatsUtils.reportClickNumber("", "200301", "");
          // Flips night mode between 0 and 1; refreshTheme then sets every icon from the new value
          // and the content is redrawn in the new colours.
          if(SNApplication.getPreferences().getNightMode() == 0){
              v.setBackgroundResource(R.drawable.btn_reader_sun);
              SNApplication.getPreferences().setNightMode(1);
            
          }else{
              v.setBackgroundResource(R.drawable.btn_reader_moon);
              SNApplication.getPreferences().setNightMode(0);
              
          }
          this.refreshTheme();
        callback.onContentUpdated();
        
        break;
      case R.id.btn_content: {
          LayoutStatsUtils.reportClickNumber("", "200501", "");
          Intent contentIntent = new Intent(activity, ContentActivity.class);
          contentIntent.putExtra("subook", this.book);
          /*
           * when book is TXT, subchapter is not chapter.
           * So we need another getter for target subchapter.
           */
          if (this.book.getBook().getFileType() == FileType.TXT.code){
          	// For TXT books the saved offset is sent as the chapter index; every other type sends
          	// the pager's page index, and the contents screen answers under request code 12346.
          	contentIntent.putExtra("chapter_index", pageModel.getSavedOffset());
          } else if ((this.book.getBook().getFileType() != FileType.EPUB.code)&&(this.book.getBook().getFileType() != FileType.SUE.code)) {
          	contentIntent.putExtra("chapter_index", pageModel.getPageIndex());
          } else {
	  EpubReader current = ReaderFactory.current;
	  EpubReader epub = current == null ? (EpubReader) pageModel : current;
              contentIntent.putExtra("chapter_index", pageModel.getPageIndex());
          }
          
          activity.startActivityForResult(contentIntent, 12346);
          callback.hideControls();
          
        break;
      }
      case R.id.btn_comment:
          LayoutStatsUtils.reportClickNumber("", "200601", "");
          // Book comments exist only for books that are not local; local books get a toast
          // instead.
          if (book.getReadTypeCode() != ReadType.LOCAL.code ) {
              Intent commentIntent = new Intent(activity, BookCommentActivity.class);
              commentIntent.putExtra("book", book.getBookId());
              activity.startActivity(commentIntent);
          } else {
            ToastUtil.showToastRes(R.string.local_no_comment);
          }
          
        break;
      case R.id.btn_setting:
          LayoutStatsUtils.reportClickNumber("", "200701", "");
          // Opens the settings panel under the tabs; showing this view again hides it through
          // setVisibility.
          toolsLayout.setVisibility(View.VISIBLE);
        break;
      case R.id.tab_btn_share:
          LayoutStatsUtils.reportClickNumber("", "201401", "");
        // Local books share the stored cover URL, while online books share a built cover link
        // along with the book id.
        if(book.getReadTypeCode() == ReadType.LOCAL.code){
          String imgurl = this.book.getBook().getCoverUrl();
          new ShareHelper();
          ShareHelper.shareLocalBook(activity, book.getBook().getTitle(), imgurl);
        } else {
          String iconurl=LayoutStatsUtils.buildCoverUrl(book.getBookId());
          new ShareHelper();
          ShareHelper.shareBook(activity, book.getBook().getTitle(),iconurl,(int) (book.getBook().getBookId()));
        }
        callback.hideControls();
        
        break;
        
      case R.id.reduce_fontsize:
          LayoutStatsUtils.reportClickNumber("", "200902", "");
          // Font size changes are ignored while the pager is drawing; each step is 5.
          if (!pageModel.isDrawing()) {
              final float minFontSize = 5;
              // A decrease is allowed while the size is above 5, so 10 steps down to 5 and then a
              // toast stops further decreases; 5 is displayed as 15.
              if (readerSettings.getFontSize() > minFontSize) {
                readerSettings.setFontSize(readerSettings.getFontSize() - 5.0F);
                AppConfig.setFontSize(readerSettings.getFontSize());
                // EPUB and SUE books are laid out again through gotoNextChapter, other types
                // through onContentUpdated.
                if ((this.book.getBook().getFileType() == FileType.EPUB.code)||(this.book.getBook().getFileType() == FileType.SUE.code)) {
                  callback.gotoNextChapter();
                } else {
                  callback.onContentUpdated();
                }
                fontSizeText.setText("" + (int) (readerSettings.getFontSize() + 10.0F));
              } else {
                ToastUtil.showToastRes(R.string.fontsize_small);
              }
          }
        break;
      case R.id.plus_fontsize:
          LayoutStatsUtils.reportClickNumber("", "200903", "");
          if (!pageModel.isDrawing()) {
              final float maxFontSize = 55;
              // An increase is allowed while the size is below 55, so 50 steps up to 55, displayed
              // as 65, and further presses only show a toast.
              if (readerSettings.getFontSize() < maxFontSize) {
                readerSettings.setFontSize(readerSettings.getFontSize() + 5.0F);
                AppConfig.setFontSize(readerSettings.getFontSize());
                if ((this.book.getBook().getFileType() == FileType.EPUB.code)||(this.book.getBook().getFileType() == FileType.SUE.code)) {
                  callback.gotoNextChapter();
                } else {
                  callback.onContentUpdated();
                }
                fontSizeText.setText("" + (int) (readerSettings.getFontSize() + 10.0F));
              } else {
                ToastUtil.showToastRes(R.string.fontsize_big);
              }
          }
        break;
      case R.id.change_font_btn: {
          Intent fontIntent = new Intent(activity,PageFontActivity.class);
	            // The font picker answers under request code 123.
	            activity.startActivityForResult(fontIntent, 123);
        break;
      }
      
      case R.id.btn_bg_00:
      case R.id.btn_bg_01:
      case R.id.btn_bg_02:
      case R.id.btn_bg_03:
      case R.id.btn_bg_04:
      case R.id.btn_bg_05:
    	  
        // Each of the first five background buttons stores its own index, reapplies the renderer
        // theme, refreshes the page and moves the selection mark to itself.
        switch(v.getId()){
            case R.id.btn_bg_00: {
            	 LayoutStatsUtils.reportClickNumber("", "201002", "");
                readerSettings.setBgIndex(0);
                PageRenderer.applyTheme();
                this.callback.onRefresh();
                this.selectBgButton(R.id.btn_bg_00);
            } break;
            case R.id.btn_bg_01: {
            	LayoutStatsUtils.reportClickNumber("", "201003", "");
                readerSettings.setBgIndex(1);
                PageRenderer.applyTheme();
                this.callback.onRefresh();
                this.selectBgButton(R.id.btn_bg_01);
            } break;
            case R.id.btn_bg_02: {
            	LayoutStatsUtils.reportClickNumber("", "201004", "");
                readerSettings.setBgIndex(2);
                PageRenderer.applyTheme();
                this.callback.onRefresh();
                this.selectBgButton(R.id.btn_bg_02);
            } break;
            case R.id.btn_bg_03: {
            	 LayoutStatsUtils.reportClickNumber("", "201005", "");
                readerSettings.setBgIndex(3);
                PageRenderer.applyTheme();
                this.callback.onRefresh();
                this.selectBgButton(R.id.btn_bg_03);
            } break;
            case R.id.btn_bg_04: {
            	LayoutStatsUtils.reportClickNumber("", "201006", "");
                readerSettings.setBgIndex(4);
                PageRenderer.applyTheme();
                this.callback.onRefresh();
                this.selectBgButton(R.id.btn_bg_04);
            } break;
            case R.id.btn_bg_05: {
                LayoutStatsUtils.reportClickNumber("", "201007", "");
                // The sixth button opens the colour picker in place of the settings panel with the
                // background radio checked, so the picker edits the background colour.
                toolsLayout.setVisibility(View.GONE);
                colorPickerLayout.setVisibility(View.VISIBLE);
                bgColorRadio.setChecked(true);
                
                // a custom background colour is applied only once one has been saved
                if (new ColorPickerPrefs().getInt("bg_color") != 0) {
                  // Until a colour has been saved, the background index and the marked button stay
                  // as they were.
                  this.colorPickerView.loadSettings();
                    readerSettings.setBgIndex(5);
                    PageRenderer.applyTheme();
                    this.callback.onRefresh();
                    this.selectBgButton(R.id.btn_bg_05); 
                }
            } break;
        }
        break;
      default:
        break;
    }
  }

    /**
     * Each time the controls are shown they reopen on the tab row, with the settings and colour
     * picker panels hidden; the null checks cover calls made before init has looked these views
     * up.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility==View.VISIBLE){
            if(tabsLayout != null){
                tabsLayout.setVisibility(View.VISIBLE);
            }
            if(toolsLayout != null){
                toolsLayout.setVisibility(View.GONE);
            }
            if(colorPickerLayout != null){
                colorPickerLayout.setVisibility(View.GONE);
            }
            
        }
    }
}
