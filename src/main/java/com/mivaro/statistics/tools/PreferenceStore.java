/*
 * Single shared store for statistics data, kept in a private SharedPreferences file named after
 * StatisticsProcessor's canonical class name. String values can hold several records joined by
 * "#@#", built by appendString or appendValue. All writes go through one Editor and applyChanges,
 * which uses apply on API 9 and above and commit below that. If the first getInstance call has a
 * null context, preferences and editor stay null. That instance is then cached, so every later
 * accessor logs "Settings are null" and returns its default, even when later calls pass a real
 * context.
 */
package com.mivaro.statistics.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.statistics.StatisticsProcessor;

/**
 * 保存策略数据类
 * 
 */
public class PreferenceStore
{

    /**
     * Created by the first getInstance call; the context given on that call decides which store
     * every later caller gets.
     */
    private static PreferenceStore instance;

    private SharedPreferences preferences;

    /**
     * Obtained once and reused for every write, so edits from different methods build up on the
     * same Editor until applyChanges flushes them.
     */
    private SharedPreferences.Editor editor;

    private static final String prefsName = StatisticsProcessor.class.getCanonicalName();

    /**
     * .
     * 
     * @param context
     *            :
     */
    private PreferenceStore(Context context)
    {
        if (context != null)
        {
            preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    /**
     * 单例模式来初始存储类
     * 
     * @param context
     *            :
     * @return :
     */
    public static PreferenceStore getInstance(Context context)
    {
        // The outer check skips locking once the store exists; the inner check stops two threads
        // that both saw null from building two stores.
        if (instance == null)
        {
            synchronized (PreferenceStore.class)
            {
                if (instance == null)
                {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * .
     * 
     * @param key
     *            :
     * @param oldValue
     *            :
     * @param newValue
     *            :
     * @return :
     */
    public static String appendValue(String key, String oldValue, String newValue)
    {
        StringBuffer sb = new StringBuffer();
        // Joins oldValue and newValue with "#@#", or returns newValue alone when oldValue is null or
        // empty; for example "a" and "b" give "a#@#b". A null newValue is appended as the text "null".
        String joined = oldValue;
        if (oldValue == null || oldValue.equals(""))
        {
            sb.append(newValue);
            joined = sb.toString();
        }
        else
        {
            joined = sb.append(oldValue).append("#@#").append(newValue).toString();
        }
        // The buffer is reused for the log message only after the joined result has been copied
        // out as a String.
        sb.delete(0, sb.length());
        sb.append("save cache append key:").append(key).append('=').append(joined);
        StatisticsLog.debug(sb.toString());
        return joined;
    }

    @TargetApi(9)
    private void applyChanges()
    {
        if (this.editor == null)
            StatisticsLog.debug("Settings are null");
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // an immediate getString already sees the change.
            this.editor.apply();
        }
        else
        {
            // Revert to Editor.commit for platforms not supporting
            this.editor.commit();
        }
    }

    /**
     * .
     * 
     * @param name
     *            :
     * @param value
     *            :
     */
    private boolean putString(String name, String value)
    {
        boolean ret = false;
        if (this.editor == null)
        {
            StatisticsLog.debug("Settings are null");
        }
        else
        {
            // name.toString() makes a null key fail with a NullPointerException here. The method
            // returns true only when a write was actually queued.
            this.editor.putString(name.toString(), value);
            applyChanges();
            ret = true;
        }

        return ret;
    }

    /**
     * .
     * 
     * @return SharedPreferences
     */
    public final SharedPreferences getPreferences()
    {
        return this.preferences;
    }

    /**
     * 返回保存在本地的数据，可能是一条或多条，使用#@#分隔。
     * 
     * @param k
     *            :
     * @return :
     */
    public final String getStoredString(String k)
    {
        // Missing keys come back as "" because of the default, so callers can split on "#@#"
        // without a null check.
        String val = getString(k, "");
        StringBuffer sb = new StringBuffer();
        sb.append("get key:").append(k).append('=').append(val);
        StatisticsLog.debug(sb.toString());
        return val;
    }

    /**
     * .
     * 
     * @param k
     *            :
     * @param v
     *            :
     */
    public final void saveInt(String k, int v)
    {
        if (this.editor == null)
        {
            StatisticsLog.debug("Settings are null");
        }
        else
        {
            this.editor.putInt(k, v);
            applyChanges();
        }
    }

    /**
     * 内部调用接口，把value追加到key对应的值之后（使用#@#分隔）。 如果os >= 9，apply将会异步写入磁盘, 直接getString可以获取到对key的修改。
     * 
     * @param key
     * @param value
     */
    public final void appendString(String key, String value)
    {
        // This is a read-then-write step. For example, if "a" is stored and value is "b", the
        // stored value becomes "a#@#b"; if nothing is stored, it becomes just "b".
        String oldValue = getString(key, "");
        StringBuffer sb = new StringBuffer();
        String newValue = value;
        if (!TextUtils.isEmpty(oldValue))
        {
            newValue = sb.append(oldValue).append("#@#").append(value).toString();
        }
        sb.delete(0, sb.length());
        sb.append("save append key:").append(key).append('=').append(newValue);
        StatisticsLog.debug(sb.toString());
        this.putString(key, newValue);
    }

    /**
     * 删除key对应的数据
     * 
     * @param name
     */
    public final void remove(String name)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("remove key:").append(name);
        StatisticsLog.debug(sb.toString());
        if (this.editor == null)
            StatisticsLog.debug("Settings are null");
        else
        {
            this.editor.remove(name);
            applyChanges();
        }
    }

    /**
     * 内部调用接口，把key对应的值更新成value。直接写入内容，不做追加。 如果os >= 9，apply将会异步写入磁盘
     * 
     * @param key
     * @param value
     */
    public final void setString(String key, String value)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("save cover key:").append(key).append('=').append(value);
        StatisticsLog.debug(sb.toString());
        this.putString(key, value);
    }

    /**
     * 内部文件 取出数据
     * 
     * @param name
     * @param defaultValue
     * @return
     */
    public final String getString(String name, String defaultValue)
    {
        String value = defaultValue;
        // Checking the editor is enough, because the constructor sets preferences and editor
        // together or sets neither.
        if (this.editor == null)
        {
            StatisticsLog.debug("Settings are null");
        }
        else
        {
            try
            {
                value = this.preferences.getString(name.toString(), defaultValue);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * .
     * 
     * @param key
     *            :
     * @return :
     */
    public final boolean getBoolean(String key)
    {
        // Flags read as true when absent or when there is no store; only resetFlag writes false,
        // so a flag stays true until it is reset.
        boolean value = true;
        if (this.editor == null)
        {
            StatisticsLog.debug("Settings are null");
        }
        else
        {
            try
            {
                value = this.preferences.getBoolean(key.toString(), true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * .
     * 
     * @param name
     *            :
     */
    public final void resetFlag(String name)
    {
        if (this.editor == null)
        {
            StatisticsLog.debug("Settings are null");
        }
        else
        {
            this.editor.putBoolean(name, false);
            applyChanges();
        }

    }
}
