/*
 * Reads a whole byte stream as text. It drops a leading UTF-8 byte order mark, trims each line and
 * joins the lines with no separator, decoding with the platform default charset. Any IOException
 * gives an empty string, including a stream that starts with 239 187 followed by anything but 191.
 * The finally block closes both the input stream and the reader.
 */
package com.mivaro.mobile.subook.utils.b;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;

public final class StreamUtils {

    // 读取规范的utf-8流文件中的文字
    public static String readUtf8Text(InputStream inputStream) {
        BufferedReader reader = null;
        try {
            // 最多需要退回两个字节
            PushbackInputStream pushbackInputStream = new PushbackInputStream(inputStream, 2);
            int firstByte = pushbackInputStream.read();
            // 239 187 191 is the UTF-8 byte order mark (0xEF 0xBB 0xBF); its bytes are consumed
            // and never reach the reader.
            if (firstByte == 239) {
                int orignSecondByte = pushbackInputStream.read();
                if (orignSecondByte == 187) {															// 正常的utf-8格式文本的文件头是239187191
                    int orignThirdByte = pushbackInputStream.read();
                    if (orignThirdByte != 191) {
                        throw new IOException("错误的UTF-8格式文件");
                    }
                } else {
                    // Pushes back in reverse order so the first byte is read back first.
                    pushbackInputStream.unread(orignSecondByte);
                    pushbackInputStream.unread(firstByte);
                }
            } else if (firstByte != -1) {
                pushbackInputStream.unread(firstByte);
            }
            reader = new BufferedReader(new InputStreamReader(pushbackInputStream));
            StringBuffer buffer = new StringBuffer();
            while (true) {
                String nextline = reader.readLine();
                if (nextline != null) {
                    // Line breaks are lost and each line is trimmed, so "a \n b" becomes "ab".
                    buffer.append(nextline.trim());
                } else {
                    return buffer.toString();
                }
            }
        } catch (IOException e) {
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
            }
        }
        // Reached only after an IOException was swallowed.
        return "";
    }
    
}
