/*
 * Holds the display data of one file or folder row in LocalFileAdapter and also serves as the
 * comparator that sorts those rows. Sorting uses only the pinyin initial of each name's first
 * character, compared with a China-locale collator. Equality compares name, folder flag, path and
 * size text, which is what the adapter's selection list relies on for contains and remove.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

import com.mivaro.mobile.subook.utils.PinyinUtils;

final class FileItem implements Comparator<Object> {
    public boolean isDirectory;
    public String name;
    public String path;
    public String sizeText;
    public int childCount;
    final LocalFileAdapter host;

    FileItem(LocalFileAdapter adapter) {
        host = adapter;
    }

    /**
     * Names must be non-empty or charAt(0) throws. Names sharing a first initial compare as equal,
     * and Collections.sort is stable, so they keep their listing order.
     */
    @Override
    public final int compare(Object object1, Object object2) {
        String a = ((FileItem) object1).name;
        String b = ((FileItem) object2).name;
        String strAPinYin = String.valueOf(PinyinUtils.toPinyinInitial(a.charAt(0)));
        String strBPinYin = String.valueOf(PinyinUtils.toPinyinInitial(b.charAt(0)));
        RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
        return collator.compare(strAPinYin, strBPinYin);
    }

    @Override
    public final boolean equals(Object object) {
        boolean equalsAllAttributes = false;
        if (object != null && (object instanceof FileItem)) {
            FileItem item = (FileItem) object;
            // When the four fields match the items are equal; otherwise the result falls back to
            // Object.equals, which is identity.
            if (this.name.equals(item.name) && this.isDirectory == item.isDirectory && this.path.equals(item.path) && this.sizeText.equals(item.sizeText)) {
                equalsAllAttributes = true;
            }
            if (equalsAllAttributes) {
                return true;
            }
            return super.equals(object);
        }
        return false;
    }
}
