package com.mivaro.mobile.subook.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 文本工具: first pinyin letters of hanzi, text file charset detection, bitmap MD5, page names
 * for the page statistics and the highlighted link text of messages.
 */
public final class PinyinUtils {

    /**
     * GB2312 codes where the hanzi of each initial letter start (level-1 hanzi are ordered by
     * pinyin), and the letters that go with them.
     */
    private static final int[] GB_AREA_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] GB_AREA_LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K',
            'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    /**
     * 高亮文字颜色
     */
    private static final String HIGHLIGHT_COLOR = "#3b8ed8";

    private PinyinUtils() {
    }

    /**
     * 汉字取拼音首字母(大写); letters are upper-cased, anything else is returned unchanged.
     */
    public static char toPinyinInitial(char c) {
        if (c < 0x80) {
            return Character.toUpperCase(c);
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        if (code < GB_AREA_STARTS[0] || code >= GB_AREA_STARTS[GB_AREA_STARTS.length - 1]) {
            return c;
        }
        for (int i = 0; i < GB_AREA_LETTERS.length; i++) {
            if (code < GB_AREA_STARTS[i + 1]) {
                return GB_AREA_LETTERS[i];
            }
        }
        return c;
    }

    /**
     * 判断文本文件编码: a byte order mark gives UTF-8/UTF-16LE/UTF-16BE; otherwise the first 64 KB
     * are tried as UTF-8, and GBK is the answer when they are not valid UTF-8.
     */
    public static String detectEncoding(File file) {
        byte[] head = new byte[65536];
        int length = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read;
            while (length < head.length && (read = in.read(head, length, head.length - length)) > 0) {
                length += read;
            }
        } catch (IOException e) {
            return "GBK";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
        }
        if (length >= 3 && (head[0] & 0xff) == 0xEF && (head[1] & 0xff) == 0xBB && (head[2] & 0xff) == 0xBF) {
            return "UTF-8";
        }
        if (length >= 2 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xFE) {
            return "UTF-16LE";
        }
        if (length >= 2 && (head[0] & 0xff) == 0xFE && (head[1] & 0xff) == 0xFF) {
            return "UTF-16BE";
        }
        // A multi-byte char cut at the end of the sample is not an error.
        int end = length;
        if (length == head.length) {
            while (end > 0 && length - end < 3 && (head[end - 1] & 0xC0) == 0x80) {
                end--;
            }
            if (end > 0 && (head[end - 1] & 0xC0) == 0xC0) {
                end--;
            }
        }
        try {
            Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(head, 0, end));
            return "UTF-8";
        } catch (CharacterCodingException e) {
            return "GBK";
        }
    }

    /**
     * PNG数据的MD5(十六进制小写), used as the file name of a saved image
     */
    public static String md5OfBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(out.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(bitmap.hashCode());
        }
    }

    /**
     * 统计用的页面名: the last path segment of the URL without its extension, e.g.
     * "http://m.example/store/rank.html?id=1" gives "rank"; "" when the URL has no path.
     */
    public static String getPageTitleByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        List<String> segments = Uri.parse(url).getPathSegments();
        if (segments == null || segments.isEmpty()) {
            return "";
        }
        String name = segments.get(segments.size() - 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 拼接文字, the middle part in the highlight colour
     */
    public static Spanned buildHighlightedHtml(String before, String highlighted, String after) {
        return Html.fromHtml(TextUtils.htmlEncode(before) + "<font color=\"" + HIGHLIGHT_COLOR + "\">"
                + TextUtils.htmlEncode(highlighted) + "</font>" + TextUtils.htmlEncode(after));
    }
}
