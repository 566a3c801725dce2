/*
 * Decodes a string in two stages. Each pair of hex digits first becomes one character, and then
 * each pair of those characters is combined into one output character by arithmetic.
 */
package com.mivaro.statistics.tools;

import java.util.ArrayList;

/**
 * 字符串解码器
 * 
 */

public final class StringDecoder
{
    /**
     * .
     * 
     * @param str
     *            :
     * @return :
     */
    public static String decode(String str)
    {
        String reverse = null;

        // Null or empty input returns null, not an empty string.
        if (str == null || str.length() == 0)
        {
            return reverse;
        }

        StringBuffer buffer = new StringBuffer();
        int length = str.length();
        ArrayList<String> list = new ArrayList<String>();
        // 解码HEX字符串
        for (int i = 0; i < length - 1; i += 2)
        {
            // The loop steps by two, so with an odd length the last hex digit is dropped.
            String seq = str.substring(i, i + 2);
            // new String uses the platform default charset to turn the single byte into a
            // character.
            list.add(new String(hexToBytes(seq)));
        }
        // 解码字母字符串
        length = list.size() / 2;
        // Characters are consumed in pairs, so an odd count leaves the last one unused.
        for (int i = 0; i < length; i++)
        {
            char hc = (list.get(i * 2)).toCharArray()[0];
            char lc = (list.get(i * 2 + 1)).toCharArray()[0];
            // The first character is offset from 'a' plus 10 and the second from 'A' plus 5, then
            // combined as lc*13+hc; for example, 'a' and 'A' give 5*13+10 = 75.
            hc = (char) (hc - 97 + 10);
            lc = (char) (lc - 65 + 5);
            buffer.append((char) (lc * 13 + hc));
        }
        return buffer.toString();
    }

    /**
     * HEX字符串转字节数组
     * 
     * @param hex
     * @return
     */
    private static byte[] hexToBytes(String hex)
    {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            // Integer.valueOf throws NumberFormatException for non-hex digits, and decode does not
            // catch it.
            bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bytes;
    }

}
