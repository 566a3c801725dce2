/*
 * Three independent static helpers: the last 100 lines of a logcat dump, a file's MD5 as hex, and
 * a root check based on where su is found. Each catches its exceptions and returns a fallback
 * instead: an empty string, null or false.
 */
package com.mivaro.statistics.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统工具类
 *
 */
public final class SystemUtils
{
    /**
     * .
     * 
     * @return :
     */
    public static String readLogcat()
    {
        StringBuffer logContent = new StringBuffer();
        BufferedReader bufferedReader = null;
        try
        {
            // -d dumps the current log and exits, so the read loop ends; -v time adds a timestamp
            // to each line.
            Process process = Runtime.getRuntime().exec("logcat -d -v time");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            List<String> logCatLog = new ArrayList<String>();
            String line;
            // Every line is held in memory before trimming, so a large log is fully buffered.
            while ((line = bufferedReader.readLine()) != null)
            {
                logCatLog.add(line);
            }
            // leave last 100 lines logCat log.
            int arraySize = logCatLog.size();
            if (arraySize > 100)
            {
                // This keeps the last 100 lines; for example, 250 lines give indexes 150 through
                // 249.
                for (int i = arraySize - 100; i < arraySize; i++)
                {
                    logContent.append(logCatLog.get(i)).append("\n");
                }
            }
            else
            {
                for (String str : logCatLog)
                {
                    logContent.append(str).append("\n");
                }
            }
            if (logContent.length() > 0)
            {
                // Removes the trailing newline added after the last kept line.
                logContent.delete(logContent.length() - 1, logContent.length());
            }
            process.destroy();
        }
        catch (IOException e)
        {
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return logContent.toString();
    }

    /**
     * 计算文件的md5值
     * 
     * @param file
     *            :
     * @return :
     */
    public static String computeMd5(File file)
    {
        String ret = null;
        try
        {
            FileInputStream fileInputStream = new FileInputStream(file);
            FileChannel ch = fileInputStream.getChannel();
            // Maps the whole file read-only, so the digest covers exactly file.length() bytes from
            // offset 0.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteBuffer);

            byte[] bytes = messageDigest.digest();

            fileInputStream.close();
            StringBuilder md5 = new StringBuilder(bytes.length * 2);
            for (byte b : bytes)
            {
                // Pads single-digit bytes, so 0x0a becomes "0a" rather than "a", giving 32 hex
                // characters for the 16-byte digest.
                if ((b & 0xFF) < 0x10)
                {
                    md5.append("0");
                }
                md5.append(Integer.toHexString(b & 0xFF));
            }
            ret = md5.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
        }
        catch (UnsupportedEncodingException e)
        {
        }
        catch (FileNotFoundException e)
        {
        }
        catch (IOException e)
        {
        }

        // Stays null if the file can't be opened or read, or if MD5 is not available.
        return ret;
    }

    /**
     * Determines if the device is rooted.
     *
     * @return <code>true</code> if the device is rooted, <code>false</code>
     *         otherwise.
     */
    public static boolean isRooted()
    {
        boolean isRooted = false;
        try
        {
            // Looks in /system/bin first and then /system/xbin; finding su in either returns true.
            File su = new File("/system/bin/su");
            if (su.exists() == false)
            {
                su = new File("/system/xbin/su");
                if (su.exists() == false)
                {
                    isRooted = false;
                }
                else
                {
                    isRooted = true;
                }
            }
            else
            {
                isRooted = true;
            }
        }
        catch (Exception e)
        {
        }
        return isRooted;
    }
}
