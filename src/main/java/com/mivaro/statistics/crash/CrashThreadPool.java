/*
 * Thread pool that turns uncaught task failures into crash reports. When a task ends with an error
 * and SA mode is on, afterExecute adds the app version and every readable Build field to
 * customInfo, then reportCrash writes those pairs, a separator and the stack traces into one
 * string and sends it through StatisticsProcessor.setCustomData under the error category and the
 * service's crash tag.
 */
package com.mivaro.statistics.crash;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.statistics.tools.StatisticsLog;
import com.mivaro.statistics.tools.StatisticsService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CrashThreadPool extends ThreadPoolExecutor {
   /**
    * Kept for the pool's lifetime and never cleared, so later crashes overwrite entries with the
    * same key.
    */
   private Map customInfo = new HashMap();

   public CrashThreadPool(TimeUnit unit, BlockingQueue queue) {
      // Core size 0 and maximum Integer.MAX_VALUE: threads are made on demand and end after 20
      // idle units of the given unit.
      super(0, 2147483647, 20L, unit, queue);
   }

   /**
    * Layout: one key=value line per entry, a dashed line, the error's trace, then the trace of
    * each cause in turn.
    */
   private void reportCrash(Throwable error) {
      StringBuffer buffer = new StringBuffer();
      Iterator iterator = this.customInfo.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         String key = (String)entry.getKey();
         String value = (String)entry.getValue();
         buffer.append(key + "=" + value + "\n");
      }

      buffer = buffer.append("----------\n");
      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);
      error.printStackTrace(printWriter);

      for(Throwable cause = error.getCause(); cause != null; cause = cause.getCause()) {
         cause.printStackTrace(printWriter);
      }

      printWriter.close();
      buffer.append(stringWriter.toString());

      try {
         // Any exception from sending is swallowed so it is not thrown out of afterExecute.
         StatisticsProcessor.setCustomData("error", StatisticsService.getCrashTag(), buffer.toString());
      } catch (Exception ignored) {
      }
   }

   @Override
   protected final void afterExecute(Runnable runnable, Throwable error) {
      super.afterExecute(runnable, error);
      // error is non-null only for tasks run with execute that threw; futures from submit keep
      // their exception, so they arrive here with null.
      if(error != null && StatisticsService.isSaEnabled()) {
         try {
            PackageInfo info = StatisticsService.getInstance().getPackageInfo(1);
            if(info != null) {
               String versionName;
               // A missing versionName is stored as the text "null".
               if(info.versionName == null) {
                  versionName = "null";
               } else {
                  versionName = info.versionName;
               }

               String versionCode = info.versionCode + "";
               this.customInfo.put("versionName", versionName);
               this.customInfo.put("versionCode", versionCode);
            }
         } catch (PackageManager.NameNotFoundException ignored) {
         }

         // Build's fields are read by reflection; get(null) works for static fields, and any field
         // whose read or toString throws, such as one holding null, is skipped.
         Field[] fields = Build.class.getDeclaredFields();
         int count = fields.length;

         for(int index = 0; index < count; ++index) {
            Field field = fields[index];

            try {
               field.setAccessible(true);
               this.customInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception ignored) {
            }
         }

         this.reportCrash(error);
         StatisticsLog.error("sdk thread :" + Thread.currentThread().getName() + " error");
         error.printStackTrace();
      }
   }
}
