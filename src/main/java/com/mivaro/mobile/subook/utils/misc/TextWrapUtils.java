/*
 * Helpers for breaking text into lines. computeBreakFlags looks at one character and its
 * neighbours, measures them with the given Paint, and sets three Booleans: keep with the previous
 * character, keep the next two together, and break here. These are set for a CJK character
 * followed by punctuation that would overflow paddingWidth, for an opening bracket or quote whose
 * next character would overflow, and for two following ASCII letters that would overflow.
 * isCjkChar classifies characters by Unicode range, optionally treating listed kana code points as
 * non-CJK.
 */
package com.mivaro.mobile.subook.utils.misc;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.regex.Pattern;

public final class TextWrapUtils {

    /**
     * Returns true for null, for the empty string and for anything other than exactly one space.
     */
    public static boolean isNotSpace(String c) {
        return !" ".equals(c);
    }

    /**
     * True only for 'a'..'z' and 'A'..'Z'.
     */
    public static final boolean isAsciiLetter(final char aChar) {
        if (aChar < 'a' || aChar > 'z') {
            if (aChar >= 'A' && aChar <= 'Z') {
                return true;
            }

            return false;
        }

        return true;
    }

    /**
     * 是否是中日韩文
     *
     * @param noSmallKana 为 true 时不检查小假名，小假名也算作中日韩文
     */
    private static boolean isCjkChar(char ch, boolean noSmallKana) {
        // needSmallKanaTest is set only for the two kana ranges, so the switch below can only turn
        // those characters to false.
        boolean isCjk = false;
        boolean needSmallKanaTest = false;

        if ((ch >= 0x2E80) && (ch <= 0x2FFF)) {
            // CJK Radicals Supplement
            isCjk = true;
        } else if (ch == 0x3000) {
            // IDEOGRAPHIC (double-byte) SPACE
            isCjk = true;
        } else if ((ch >= 0x3040) && (ch <= 0x309F)) {
            // Kana range: counted as CJK, subject to the small-kana check below.
            isCjk = true;
            needSmallKanaTest = true;
        } else if ((ch >= 0x30A0) && (ch <= 0x30FF)) {
            isCjk = true;
            needSmallKanaTest = true;
        } else if ((ch >= 0x3400) && (ch <= 0x4DB5)) {
            // CJK Unified Ideographs Extension A:
            isCjk = true;
        } else if ((ch >= 0x4E00) && (ch <= 0x9FBB)) {
            // CJK Unified Ideographs:
            isCjk = true;
        } else if ((ch >= 0xF900) && (ch <= 0xFAD9)) {
            // Compatibility Ideographs:
            isCjk = true;
        } else if ((ch >= 0xFE62) && (ch <= 0xFE66)) {
            // Small Form Variants:
            isCjk = true;
        } else if ((ch >= 0xFF10) && (ch <= 0xFF19)) {
            // Fullwidth Forms: 全角
            isCjk = true;
        } else if ((ch >= 0xA000) && (ch <= 0xA48F)) {
            isCjk = true;
        } else if ((ch >= 0xA490) && (ch <= 0xA4CF)) {
            isCjk = true;
        }

        // Kana test
        if (needSmallKanaTest && !noSmallKana) {
            // Each listed code point becomes non-CJK: 0x3063 returns false when noSmallKana is
            // false and true when it is true.
            switch (ch) {
                case 0x3041:
                case 0x3043:
                case 0x3045:
                case 0x3047:
                case 0x3049:
                case 0x3063:
                case 0x3083:
                case 0x3085:
                case 0x3087:
                case 0x308E:
                case 0x3095:
                case 0x3096:
                case 0x309B:
                case 0x309C:
                case 0x309D:
                case 0x309E:
                case 0x30A0:
                case 0x30A1:
                case 0x30A3:
                case 0x30A5:
                case 0x30A7:
                case 0x30A9:
                case 0x30C3:
                case 0x30E3:
                case 0x30E5:
                case 0x30E7:
                case 0x30EE:
                case 0x30F5:
                case 0x30F6:
                case 0x30FB:
                case 0x30FC:
                case 0x30FD:
                case 0x30FE:
                    isCjk = false;
                    break;
            }
        }

        return isCjk;
    }

    /**
     * 计算 startIndex 处字符的换行标记，结果依次写入 t[0]、t[1]、t[2]
     */
    public static void computeBreakFlags(String text, char[] charArray, float unitWidth, int paddingWidth,
                                         int startIndex, Paint textPaint, Boolean[] t,
                                         Boolean ignoreSmallKana) {
        // All three flags stay false unless a rule below sets them; the rules only ever set them
        // to true.
        boolean keepWithPrev = false, keepNextTwo = false, breakHere = false;

        // 获取当前字符的宽度
        String prev = text.substring(startIndex, startIndex + 1);
        // ignoreSmallKana here only decides whether 0.5 is added to every measured width; it must
        // be non-null because it is unboxed.
        float prevWidth = textPaint.measureText(prev) + (ignoreSmallKana ? 0.0f : 0.5f);
        float nextWidth = 0f;

        // At index 0 no rule runs, and all flags come back false.
        if (startIndex > 0) {
            String current = null;
            // With no next character, current stays null and the isEmpty check below skips every
            // rule.
            if (startIndex + 1 < charArray.length) {
                // 下一个字符的宽度
                current = Character.valueOf(charArray[startIndex + 1]).toString();

                nextWidth = textPaint.measureText(current) + (ignoreSmallKana ? 0.0f : 0.5f);
            }

            // 当前字符仍在行内，且后面还有字符
            if ((prevWidth + unitWidth) <= paddingWidth && !TextUtils.isEmpty(current)) {
                // The current character counts as CJK with listed kana included, while the next
                // counts as CJK with listed kana excluded, so a listed kana after a CJK character
                // still enters this branch.
                if (charArray[startIndex] >= 0x2E80 && isCjkChar(charArray[startIndex], true)
                        && !isCjkChar(charArray[startIndex + 1], false)) {
                    boolean isPunctuation = false;

                    // Scans forward over consecutive \p{P} characters; punctuationEnd ends at the
                    // last one, or stays -1 if the next character is not punctuation.
                    int punctuationStart = startIndex + 1;
                    int punctuationEnd = -1;
                    while (true) {
                        // 先检查下一个字符是否是标点符号
                        isPunctuation = punctuationStart < text.length() && Pattern.compile("\\p{P}").matcher(text.substring(punctuationStart, punctuationStart + 1)).matches();
                        //count offset
                        if (isPunctuation) {
                            punctuationEnd = punctuationStart;
                            punctuationStart++;
                        } else {
                            //not punctuation
                            break;
                        }
                    }

                    float punctuationWidthOffset = 0.0f;
                    // With no punctuation the offset stays 0, and since the outer check already
                    // ensures prevWidth + unitWidth <= paddingWidth, the overflow test below
                    // cannot fire.
                    if (punctuationEnd > startIndex) {
                        // 标点符号宽度
                        String punctuation = text.substring(startIndex + 1, punctuationEnd + 1);

                        //get cur break width
                        float breakWidth = 0;
                        for (int i = 0; i < punctuation.length(); i++) {

                            String tmpStr = punctuation.substring(i, i + 1);
                            // Punctuation widths always get the 0.5 spacing, whatever
                            // ignoreSmallKana says.
                            breakWidth += (textPaint.measureText(tmpStr) + 0.5f);
                        }

                        punctuationWidthOffset = breakWidth;
                    }
                    // 标点符号处理
                    // 标点符号位置超过行宽，需要换行
                    if (startIndex > 0 && prevWidth + unitWidth + punctuationWidthOffset > paddingWidth) {
                        breakHere = true;
                        keepWithPrev = true;
                    }
                }

                // 英文字符处理，保证英文单词不被拆开
                // 后两个字符都是字母，且连同它们一起超出行宽时做标记
                if (!breakHere && TextWrapUtils.isAsciiLetter(charArray[startIndex + 1])) {
                    if (startIndex + 2 < charArray.length) {
                        if (TextWrapUtils.isAsciiLetter(charArray[startIndex + 2])) {
                            // 下下个字符的宽度
                            float nextNextWidth = textPaint.measureText(String.valueOf(charArray[startIndex + 2])) + (ignoreSmallKana ? 0.0f : 0.5f);
                            // Example: 280 + 8.5 + 8.5 + 8.5 = 305.5 > 300 sets keepNextTwo; this
                            // rule runs only when breakHere is still false.
                            if (nextNextWidth + nextWidth + (prevWidth + unitWidth) > paddingWidth) {
                                keepNextTwo = true;
                            }
                        }
                    }
                }


                // Opening brackets and quotes, checked against the current character.
                String[] specialCharacters = {
                        "(", "[", "{", "<", "《", "（", "“", "【", "『", "｛", "［", "〖", "〔", "〈", "「", "‘"
                };

                boolean match = false;
                for (String str : specialCharacters) {
                    // These are single symbols, so ignoring case makes no difference.
                    if (str.equalsIgnoreCase(prev)) {
                        match = true;
                        break;
                    }
                }

                // 开括号、开引号等符号后面的字符放不下时，与其一起换行
                if (match) {
                    // Example: an opening bracket at 280 + 14.5 with a next character of 14.5
                    // gives 309 > 300, so both flags are set and the bracket moves with what
                    // follows it.
                    if ((prevWidth + unitWidth + nextWidth) > paddingWidth) {
                        keepWithPrev = true;
                        breakHere = true;
                    }
                }
            }
        }

        // Callers must pass an array of at least three elements; otherwise a new local array is
        // filled and the caller never sees the results.
        if (t == null || t.length < 3) {
            t = new Boolean[3];
        }

        // Order of results: t[0] keepWithPrev, t[1] keepNextTwo, t[2] breakHere.
        t[0] = keepWithPrev;
        t[1] = keepNextTwo;
        t[2] = breakHere;
    }

    /**
     * 计算 startIndex 处字符的换行标记，字符宽度额外加上 0.5 的间距
     */
    public static void computeBreakFlags(String text, char[] charArray, float unitWidth, int paddingWidth,
                                         int startIndex, Paint textPaint, Boolean[] t) {
        // Passing false adds 0.5 to each measured character width.
        computeBreakFlags(text, charArray, unitWidth, paddingWidth, startIndex, textPaint, t, false);
    }
}
