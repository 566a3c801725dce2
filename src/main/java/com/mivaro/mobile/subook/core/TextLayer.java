/*
 * Keeps an ordered list of CharPosition boxes for laid-out characters and answers geometric
 * questions about them. These include which characters fall between two corners of an area,
 * whether a touch lands on any character, and the range of positions the characters cover.
 * collectVisible and collectWordRange fill a Selection with a reading-order range.
 * collectWordRange also stops scanning once characters begin below the area, so it depends on
 * items having been added top to bottom. Hidden characters are skipped when highlighting and in
 * toString, but they still count in hit tests, ranges and the text prefix.
 */
package com.mivaro.mobile.subook.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.mivaro.mobile.subook.utils.misc.TextWrapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本版式类
 */
public class TextLayer {
    /**
     * 字符对象列表
     */
    protected final List<CharPosition> items = new ArrayList<CharPosition>();

    protected float lineSpacing;

    public TextLayer(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public final CharPosition getItem(int index) {
        return items.get(index);
    }

    public void drawHighlights(Canvas canvas) {
        Paint paint = new Paint();
        // 半透明高亮色
        paint.setColor(1713357711);
        // Every non-hidden item is filled, so a layer that is only meant to mark part of the text
        // must hold only those characters.
        for (CharPosition o : this.items) {
            if (o.hidden)
                continue;
            canvas.drawRect(o.left, o.top, o.right, o.bottom, paint);
        }
    }

    /**
     * 采集区域内的字符对象
     */
    public final void collectVisible(Selection selection,
                                     float areaLeft, float areaTop,
                                     float areaRight, float areaBottom) {
        // The selection is cleared first, so an area that matches nothing leaves it empty.
        selection.clearItems();
        for (int i = 0; i < this.items.size(); i++) {
            CharPosition o = this.items.get(i);
            // The rules below keep characters whose boxes overlap the area vertically. On the line
            // straddling areaTop they drop characters lying wholly left of areaLeft, and on the
            // line straddling areaBottom they drop those lying wholly right of areaRight. The
            // result is a reading-order range from the start corner to the end corner.
            if (o.bottom <= areaTop || o.top >= areaBottom)
                continue;
            // For example, with areaTop 100 and areaLeft 50, a character spanning 90 to 110
            // vertically with right edge 40 lies before the start point and is left out.
            if (o.top < areaTop && o.bottom > areaTop && o.right < areaLeft)
                continue;
            if (o.top < areaBottom && o.bottom > areaBottom
                    && o.left > areaRight)
                continue;
            selection.addItem(o);
        }
    }

    public final void addAllItems(List<CharPosition> items) {
        this.items.addAll(items);
    }

    public boolean hitTest(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        for (int i = 0; i < this.items.size(); i++) {
            CharPosition o = this.items.get(i);
            // The comparisons are strict, so a touch exactly on a box edge does not count. The
            // method returns at the first character that contains the point.
            if ((x > o.left) && (x < o.right) && (y > o.top) && (y < o.bottom)) {
                return true;
            }
        }
        return false;
    }

    public final void collectWordRange(Selection selection, float left,
                                       float top, float right, float bottom) {
        selection.clearItems();
        for (int i = 0; i < this.items.size(); i++) {
            CharPosition o = this.items.get(i);
            if (o.bottom > top && o.top < bottom) {
                if (o.top < top && o.bottom > top && o.right < left)
                    continue;
                if (o.top < bottom && o.bottom > bottom && o.left > right)
                    continue;
                selection.addItem(o);
            }
            // Scanning stops once a character begins below the area. This is only correct when
            // items are ordered top to bottom.
            if (o.top > bottom)
                break;
        }
        if (selection.items != null && !selection.items.isEmpty()) {
            // Only the first selected character can trigger word growth. Forward growth also
            // starts from that first character, not from the end of the selection.
            CharPosition c = selection.getItem(0);
            // 首字符为字母时，将选择扩展到整个单词
            if (TextWrapUtils.isAsciiLetter(c.character)) {
                // indexOf matches by equals and returns the first match, so the word is grown
                // around that entry.
                int index = this.items.indexOf(c);
                for (int j = index - 1; j >= 0; j--) {
                    CharPosition o = this.items.get(j);
                    if ((o.character != ' ') && (TextWrapUtils.isAsciiLetter(o.character))) {
                        // Earlier letters are put at the front, one by one, so the selection keeps
                        // reading order.
                        selection.items.add(0, o);
                    } else
                        break;
                }
                for (int j = index + 1; j < this.items.size(); j++) {
                    CharPosition o = this.items.get(j);
                    if ((o.character != ' ') && (TextWrapUtils.isAsciiLetter(o.character))) {
                        if (!selection.items.contains(o))
                            selection.addItem(o);
                    } else {
                        // The method returns at the first character after the word that is not a
                        // letter.
                        return;
                    }
                }
            }
        }
    }
    public final void addItem(CharPosition span) {
        items.add(span);
    }

    public final void clearItems() {
        if (null != items)
            items.clear();
    }

    public final int size() {
        return items == null ? 0 : items.size();
    }

    /**
     * 文本的前缀，为文本的前30位字符
     */
    public final String getTextPrefix() {
        StringBuilder builder = new StringBuilder();

        // Hidden characters are included here, unlike in toString, and fewer than 30 items give a
        // shorter prefix.
        for (int i = 0; i < Math.min(30, items.size()); i++)
            builder.append(this.items.get(i).character);
        return builder.toString();
    }
    public final long getStartTime()
    {
        // The layer must hold at least one character; with an empty list, ArrayList.get(0) throws.
        return this.items.get(0).position;
    }

    public final long getEndTime()
    {
        // For example, a last character at position 120 with a byteCount of 3 gives an end of 123.
        CharPosition c = this.items.get(this.items.size() - 1);
        // The end is exclusive: the last character's position plus its byte count.
        return (c.position + c.byteCount);
    }

    /**
     * The live list is returned, so changes made through it change this layer.
     */
    public final List<CharPosition> getItems() {
        return items;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (CharPosition p : items) {
            if (!p.hidden)
                builder.append(p.character);
        }
        return builder.toString();
    }
}
