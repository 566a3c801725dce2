/*
 * Installs itself as the process-wide uncaught-exception handler and chains to the handler that
 * was in place when register ran. On a crash, when the service is enabled and the sample config's
 * retry count is 1 or 2, it gathers the app version and Build fields into extraInfo. It builds a
 * report from these and the cause chain, appends it with a dump of all thread stacks under
 * "crash_data", asks the service to send type 2 data, and waits three seconds before passing the
 * exception on. It also keeps a Base64 logcat snapshot in a static field that getLastDeviceInfo
 * returns.
 */
package com.mivaro.statistics.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
	/**
	 * Base64 logcat text captured during the last saveCrashReport; it keeps its initial value
	 * until a crash has been handled.
	 */
	private static String lastDeviceInfo = "";
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Version and Build values keyed by name; filled just before saveCrashReport writes each entry
     * as a key=value line.
     */
    private Map extraInfo = new HashMap();

    /**
     * 将错误日志保存在本地
     */
    private void saveCrashReport(Throwable ex)
    {
        StringBuffer stringBuffer = new StringBuffer();
        
    	for (Map.Entry entry : (Set<Map.Entry>) extraInfo.entrySet())
    	{
	    	String key = (String)entry.getKey();
	    	String value = (String)entry.getValue();
	    	stringBuffer.append(key + "=" + value + "\n");
    	}
        
        stringBuffer.append("----------\n");

        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // Prints the top trace, then walks getCause until it returns null and prints each cause's
        // trace as well.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null)
        {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        stringBuffer.append(result.toString());

        String allThreadStacks = getAllThreadStacks();
        lastDeviceInfo = Utils.base64Encode(SystemUtils.readLogcat());
        try
        {
            StringBuffer crashBuff = new StringBuffer();
            String newLineTag = Utils.getCurrentTimestamp();
            // Record layout: timestamp|Base64(extraInfo lines and traces)|Base64(thread dump).
            crashBuff.append(newLineTag).append('|').append(Utils.base64Encode(stringBuffer.toString())).append('|')
                        .append(Utils.base64Encode(allThreadStacks));
            StatisticsService.getInstance().getDataStore().appendString("crash_data", crashBuff.toString());
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 获取App安装包信息
     */
    private void getAppInfo()
    {
        try
        {
            PackageInfo pi = StatisticsService.getInstance().getPackageInfo(PackageManager.GET_ACTIVITIES);
            if (pi != null)
            {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                extraInfo.put("versionName", versionName);
                extraInfo.put("versionCode", versionCode);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
    }

    /**
     * 获取设备信息
     */
    private void getDeviceInfo()
    {
        Field[] fields = Build.class.getDeclaredFields();
        
        for (Field field : fields)
        {
            try
            {
                field.setAccessible(true);
                // get(null) reads static fields only; instance fields or null values throw and are
                // skipped by the catch, so one unreadable field does not stop the loop.
                extraInfo.put(field.getName(), field.get(null).toString());
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * 获取系统中所有的线程的堆栈
     */
    private static String getAllThreadStacks()
    {
		StringBuffer builder = new StringBuffer();
		
		Map map = Thread.getAllStackTraces();
		if(map != null){
			Set keys = map.keySet();
			Iterator keyit = keys.iterator();
			while(keyit.hasNext()){
				Thread thread = (Thread)keyit.next();
				builder.append(thread.toString()).append(" status:").append(thread.getState()).append("\n");
				StackTraceElement[] stackTraceElement = (StackTraceElement[])map.get(thread);
				for(StackTraceElement ste : stackTraceElement){
					builder.append("  ").append(ste.toString()).append("\n");
				}
				builder.append("\n");
			}
		}
		return builder.toString();
    }
    
    public static String getLastDeviceInfo()
    {
    	return lastDeviceInfo;
    }	
    
    public final void register()
    {
        // Must run before uncaughtException so that defaultHandler holds the previous handler to
        // forward to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex)
    {
    	if(ex != null){
	    	// Collection runs only when the service is enabled and this value is 1 or 2; any other
	    	// value goes straight to the default handler.
	    	int crashFlag = StatisticsService.getInstance().getSampleConfig().getRetryCount();
	    	if (StatisticsService.getInstance().isEnabled() 
	    			&& (crashFlag == 1 || crashFlag == 2))
	        {
		        getAppInfo();
		        getDeviceInfo();
		        saveCrashReport(ex);
		        StatisticsService.getInstance().sendDataByType(2);
	            try
	            {
	                // Gives the type 2 send three seconds before the default handler takes over.
	                Thread.sleep(3000);
	            }
	            catch (InterruptedException e)
	            {
	            	StatisticsLog.error("error : " + e);
	            }
	        }
	        defaultHandler.uncaughtException(thread, ex);
	        
    	}else{
    		// A null throwable is not forwarded: after the same three-second pause the process
    		// kills itself and exits with status 1.
    		try
			{
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
				StatisticsLog.error("error : " + e);
			}
    		Process.killProcess(Process.myPid());
    		System.exit(1);
    	}
    }
}
