/*
 * Lets the user pick the font for chapter text and fetch a downloadable font pack. The list begins
 * with three fixed entries (the book's own font, the fallback typeface and the system default),
 * followed by one entry per file found in a font directory on external storage, and the entry
 * whose key equals the saved font setting is marked selected. Clicking the download box starts
 * DownloadFontZipService unless it is already running or there is no network, and a receiver
 * registered in onCreate and unregistered in onDestroy listens for the pack's success and failure
 * broadcasts. The static loadTypeface resolves a font key to a Typeface from the same directory.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.config.ReaderSettings;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.view.MeasuredListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节正文设置-字体设置页面
 */
public class PageFontActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built once at class load, under the external storage root; both loadTypeface and
     * scanLocalFonts read this directory.
     */
    private static String fontDir = new StringBuffer().append(Environment.getExternalStorageDirectory().getAbsolutePath())
            .append("/subook/book/font").toString();

    View downloadSettingView;

    private CheckBox wifiAutoDownloadBox;

    private CheckBox downloadBox;

    private Typeface typeface;

    private MeasuredListView fontListView;

    TextView downloadTipView;

    ReaderSettings settings;

    List<FontItem> fontItems = new ArrayList<FontItem>();

    FontAdapter fontAdapter;

    String currentFont;

    /**
     * Registered in onCreate for the two font-pack broadcast actions and unregistered in
     * onDestroy, so the pair must stay balanced.
     */
    private FontZipReceiver fontZipReceiver = new FontZipReceiver(this, (byte) 0);

    // 字体key映射文件名
    private static Map<String, String> fontKeys = new HashMap<String, String>();
    static {
        // Keys are Chinese display base names and values are pinyin, so loadTypeface can match a
        // setting key written in either form.
        fontKeys.put("宋体", "songti");
        fontKeys.put("楷体", "kaiti");
        fontKeys.put("华文隶书", "huawenlishu");
        fontKeys.put("华文琥珀", "huawenhupo");
        fontKeys.put("黑体", "heiti");
        fontKeys.put("仿宋", "fangsong");
    }

    /**
     * Scans the font directory and returns a Typeface for the first file whose base name (the text
     * before the last dot) appears in key, or whose pinyin from fontKeys appears in the lowercased
     * key. For example, with "黑体.ttf" and key "Heiti", the base "黑体" maps to "heiti", which
     * "heiti" contains, so that file is loaded. The method returns null when the directory is
     * missing, nothing matches, or createFromFile throws.
     */
    public static Typeface loadTypeface(String key) {
        Typeface typeface = null;
        File fontFolder = new File(fontDir);
        File fontFile = null;
        if (fontFolder.exists()) {
            File[] files = fontFolder.listFiles(new FontFileFilter());
            for (File file : files) {
                // 去掉文件后缀名
                if (file.getName().indexOf(".") > 0) {
                    String baseName = file.getName().substring(0, file.getName().lastIndexOf("."));
                    String pinyin = PageFontActivity.fontKeys.get(baseName);
                    if ((key.contains(baseName)) ||
                            ((pinyin != null) && (key.toLowerCase().contains(pinyin)))) {
                        fontFile = file;
                        break;
                    }
                }
            }
        }
        if ((fontFile != null) && fontFile.exists()) {
            try {
                typeface = Typeface.createFromFile(fontFile);
            } catch (Exception e) {

            }
        }
        return typeface;
    }

    public static String getFontKey(String font) {
        // Returns the pinyin for one of the six mapped display names, and null for any other name.
        return fontKeys.get(font);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_font_setting);
        className = getResources().getString(R.string.activity_read_fontsettingpage);
        setTitleResId(R.string.change_font_setting);

        settings = SNApplication.getPreferences();
        SNApplication app = SNApplication.getInstance();
        // The fallback typeface styles this screen's labels and is also the preview typeface of
        // the second fixed list entry.
        typeface = app.fallbackTypeface;
        ((TextView) findViewById(R.id.tv_choose_font)).setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_font_zip)).setTypeface(typeface);
        downloadTipView = (TextView) findViewById(R.id.download_font_tip_tv);
        downloadTipView.setTypeface(typeface);

        fontListView = (MeasuredListView) findViewById(R.id.font_listview);
        fontAdapter = new FontAdapter(this, (byte) 0);
        fontListView.setAdapter(fontAdapter);

        downloadSettingView = findViewById(R.id.font_download_setting);

        downloadBox = (CheckBox) findViewById(R.id.btn_download_fontzip);
        downloadBox.setOnClickListener(this);

        wifiAutoDownloadBox = (CheckBox) findViewById(R.id.btn_wifi_auto_download_font);
        // The box starts from the stored auto-download setting; the attached listener handles
        // later changes.
        wifiAutoDownloadBox.setChecked(settings.isAutoDownloadFont());
        wifiAutoDownloadBox.setOnClickListener(this);
        wifiAutoDownloadBox.setOnCheckedChangeListener(new AutoDownloadListener(this));

        downloadBox.setTypeface(typeface);
        wifiAutoDownloadBox.setTypeface(typeface);

        currentFont = settings.getFont();

        IntentFilter f = new IntentFilter();
        f.addAction("download_font_zip_success");
        f.addAction("download_font_zip_failure");
        registerReceiver(fontZipReceiver, f);

        // Must run after downloadSettingView and fontAdapter are assigned, because it hides the
        // first and notifies the second.
        loadFontList();

        new FontLoadTask(this, (byte) 0).execute();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(fontZipReceiver);
        super.onDestroy();
    }

    // 增加所有字体到 fontItems
    final void loadFontList() {
        FontItem item0 = new FontItem();
        item0.fontKey = "book_self_font";
        item0.fontName = getResources().getString(R.string.default_book_font);
        item0.typeface = null;
        // The three fixed entries always occupy positions 0 to 2, ahead of any scanned fonts; the
        // first and third carry no preview typeface.
        fontItems.add(item0);

        FontItem item1 = new FontItem();
        item1.fontKey = "droid_sans_fallback_font";
        item1.fontName = getResources().getString(R.string.droid_sans_fallback_font);
        item1.typeface = typeface;
        fontItems.add(item1);

        FontItem item2 = new FontItem();
        item2.fontKey = "system_default_font";
        item2.fontName = getResources().getString(R.string.default_system_font);
        item2.typeface = null;
        fontItems.add(item2);

        List<FontItem> items = scanLocalFonts();
        // Once any local font file exists, the download settings are hidden because a pack is
        // already present.
        if (items.size() > 0) {
            downloadSettingView.setVisibility(View.GONE);
            fontItems.addAll(items);
        }

        markSelectedFont();

        fontAdapter.notifyDataSetChanged();
    }

    // 选中当前font
    final void markSelectedFont() {
        // Every entry is cleared first, so after a change of setting only entries whose key equals
        // the new value stay selected.
        String key = settings.getFont();
        for (FontItem f : fontItems) {
            f.setSelected(false);
            if (f.fontKey.equals(key)) {
                f.setSelected(true);
            }
        }
    }

    /**
     * 扫描本地所有字体文件
     */
    private List<FontItem> scanLocalFonts() {
        // Every file that passes the filter becomes an entry. Its key and name are the base name,
        // or empty when the name has no usable extension, and its typeface is null when the file
        // cannot be loaded.
        List<FontItem> items = new ArrayList<FontItem>();

        File fontFolder = new File(fontDir);
        if (fontFolder.exists()) {
            File[] files = fontFolder.listFiles(new FontDirFilter(this));
            for (File file : files) {
                FontItem item = new FontItem();
                // 去掉文件后缀名
                if (file.getName().indexOf(".") > 0) {
                    String baseName = file.getName().substring(0, file.getName().lastIndexOf("."));
                    item.fontKey = baseName;
                    item.fontName = baseName;
                } else {
                    item.fontKey = "";
                    item.fontName = "";
                }

                Typeface typeface = null;
                try {
                    typeface = Typeface.createFromFile(file);
                } catch (Exception e) {

                }
                item.typeface = typeface;
                items.add(item);
            }
        }

        return items;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_download_fontzip) {
            // The box is unchecked immediately, so it acts as a button rather than holding a
            // state.
            downloadBox.setChecked(false);
            if (DownloadFontZipService.running) {
                ToastUtil.showToastText("后台正在下载字体包");
            } else if (!DeviceUtils.isNetworkAvailable(this)) {
                ToastUtil.showToastRes(R.string.no_networkerror);
            } else {
                Intent intent = new Intent(this, DownloadFontZipService.class);
                startService(intent);
            }

        }
    }

}
