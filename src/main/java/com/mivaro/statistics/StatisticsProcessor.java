/*
 * Static entry point for the statistics service. Calling setAppKey creates the single instance,
 * whose constructor fills the shared mStatisticsService and mBuild fields, and returns the builder
 * whose start then configures that service. Every other method forwards its arguments to
 * mStatisticsService; some first check it for null and silently do nothing before setAppKey, while
 * the rest require setAppKey to have run. Page lifecycle calls come in overloads for platform
 * fragments, support-library fragments and plain contexts.
 */
package com.mivaro.statistics;

import android.app.Fragment;
import android.content.Context;

import com.mivaro.maa.MaaConfig;
import com.mivaro.statistics.tools.StatisticsService;

import java.io.File;

public class StatisticsProcessor {
   /**
    * One builder per process, created with the instance; repeated setAppKey calls return this same
    * object, so settings made on it earlier carry over.
    */
   private static StatisticsProcessorBuild mBuild;
   /**
    * Package-private so StatisticsProcessorBuild.start can reach it; null until getInstance has
    * run once.
    */
   static StatisticsService mStatisticsService;
   /**
    * Volatile, as double-checked locking in getInstance needs, so another thread sees the fully
    * constructed object.
    */
   private static volatile StatisticsProcessor statisticsProcessor;

   private StatisticsProcessor() {
      StatisticsProcessor.mStatisticsService = StatisticsService.getInstance();
      StatisticsProcessor.mBuild = new StatisticsProcessorBuild();
   }

   /**
    * The outer check skips locking once the instance exists; the inner check, under the class
    * lock, stops two threads that both saw null from each constructing one. Only setAppKey calls
    * this.
    */
   private static StatisticsProcessor getInstance() {
      if(StatisticsProcessor.statisticsProcessor == null) {
         synchronized(StatisticsProcessor.class) {
            if(StatisticsProcessor.statisticsProcessor == null) {
               StatisticsProcessor.statisticsProcessor = new StatisticsProcessor();
            }
         }
      }

      return StatisticsProcessor.statisticsProcessor;
   }

   /**
    * No null check here, unlike onResume: this and the other onPause overloads need setAppKey to
    * have been called first.
    */
   public static void onPause(Fragment fragment) {
      mStatisticsService.onPauseFragment(fragment);
   }

   public static void onPause(Context context) {
      mStatisticsService.onPauseContext(context);
   }

   public static void onPause(android.support.v4.app.Fragment fragment) {
      mStatisticsService.onPauseFragment(fragment);
   }

   /**
    * Forwards a null page name, while the overloads taking pageName pass it through; before
    * setAppKey the call is dropped.
    */
   public static void onResume(Fragment fragment) {
      if(StatisticsProcessor.mStatisticsService != null) {
         mStatisticsService.onResumeFragment(fragment, null);
      }

   }

   public static void onResume(Fragment fragment, String pageName) {
      if(StatisticsProcessor.mStatisticsService != null) {
         mStatisticsService.onResumeFragment(fragment, pageName);
      }

   }

   public static void onResume(Context context) {
      if(StatisticsProcessor.mStatisticsService != null) {
         mStatisticsService.onResumeContext(context, null);
      }

   }

   public static void onResume(Context context, String pageName) {
      if(StatisticsProcessor.mStatisticsService != null) {
         mStatisticsService.onResumeContext(context, pageName);
      }

   }

   public static void onResume(android.support.v4.app.Fragment fragment) {
      if(StatisticsProcessor.mStatisticsService != null) {
         mStatisticsService.onResumeFragment(fragment, null);
      }

   }

   public static void onResume(android.support.v4.app.Fragment fragment, String pageName) {
      if(StatisticsProcessor.mStatisticsService != null) {
         mStatisticsService.onResumeFragment(fragment, pageName);
      }

   }

   /**
    * Registers pageName as an alias for the fragment with the service; ignored before setAppKey.
    */
   public static void reNamePageName(Fragment fragment, String pageName) {
      if(StatisticsProcessor.mStatisticsService != null) {
         mStatisticsService.registerFragmentAlias(fragment, pageName);
      }

   }

   public static void reNamePageName(Context context, String pageName) {
      if(StatisticsProcessor.mStatisticsService != null) {
         mStatisticsService.registerContextAlias(context, pageName);
      }

   }

   public static void reNamePageName(android.support.v4.app.Fragment fragment, String pageName) {
      if(StatisticsProcessor.mStatisticsService != null) {
         mStatisticsService.registerFragmentAlias(fragment, pageName);
      }

   }

   /**
    * Does nothing; the value is ignored.
    */
   @Deprecated
   public static void sendInfo(int value) {
   }

   /**
    * Each null argument becomes an empty string, so the joined value always has five fields
    * separated by "*@*", e.g. ("a", null, "c", null, "e") gives "a*@**@*c*@**@*e".
    */
   public static void setAdvertSource(String first, String second, String third, String fourth, String fifth) {
      String firstPart = first;
      if(first == null) {
         firstPart = "";
      }

      String secondPart = second;
      if(second == null) {
         secondPart = "";
      }

      String thirdPart = third;
      if(third == null) {
         thirdPart = "";
      }

      String fourthPart = fourth;
      if(fourth == null) {
         fourthPart = "";
      }

      String fifthPart = fifth;
      if(fifth == null) {
         fifthPart = "";
      }

      StringBuilder builder = new StringBuilder();
      // The service is read without a null check, so setAppKey must have run.
      StatisticsService service = mStatisticsService;
      builder.append(firstPart).append("*@*").append(secondPart).append("*@*").append(thirdPart).append("*@*").append(fourthPart).append("*@*").append(fifthPart);
      service.setAdSource(builder.toString());
   }

   /**
    * getInstance must run first because mBuild is only assigned in the constructor; the caller
    * chains further settings on the returned builder and finishes with start(Context).
    */
   public static StatisticsProcessorBuild setAppKey(String appKey) {
      getInstance();
      return mBuild.setAppKey(appKey);
   }

   public static void setCellPhoneType(String phoneType) {
      mStatisticsService.setCellPhoneType(phoneType);
   }

   public static void setCustomData(String data) {
      if(StatisticsProcessor.mStatisticsService != null) {
         mStatisticsService.addBsCustomData(data);
      }

   }

   /**
    * Same as the four-argument form with the flag set to false.
    */
   public static void setCustomData(String category, String name, Object value) {
      mStatisticsService.addSampledCustomData(category, name, value, false);
   }

   public static void setCustomData(String category, String name, Object value, boolean flag) {
      mStatisticsService.addSampledCustomData(category, name, value, flag);
   }

   public static void setCustomEvent(String eventType, String eventName, String eventValue) {
      mStatisticsService.addCustomEvent(eventType, eventName, eventValue);
   }

   /**
    * Goes through the same addBsCustomData call as setCustomData(String).
    */
   public static void setEvent(String event) {
      if(StatisticsProcessor.mStatisticsService != null) {
         mStatisticsService.addBsCustomData(event);
      }

   }

   public static void setExitTime(Context context, String exitTime) {
      mStatisticsService.setUseInfo(exitTime);
   }

   public static void setLocation(String first, String second, String third, String fourth, String fifth, String sixth) {
      mStatisticsService.setLocation(first, second, third, fourth, fifth, sixth);
   }

   public static void setLoginName(String loginName) {
      mStatisticsService.setLandName(loginName);
   }

   public static void setLogout() {
      mStatisticsService.setLogout();
   }

   public static void setMembershipNumber(String membershipNumber) {
      mStatisticsService.setMsNumber(membershipNumber);
   }

   /**
    * The rate is handed to setTimeout on the service's sample config, while setResUrlSamplingRate
    * below uses setFlushInterval.
    */
   public static void setNoResUrlSamplingRate(int rate) {
      mStatisticsService.getSampleConfig().setTimeout(rate);
   }

   public static void setOrder(String first, String second) {
      mStatisticsService.setOrder(first, second);
   }

   public static void setPerfData(String first, String second, String third, String fourth, String fifth) {
      mStatisticsService.addPerfData(first, second, third, fourth, fifth);
   }

   public static void setPreviousVersionName(String versionName) {
      mStatisticsService.setPreviousVersionName(versionName);
   }

   public static void setRegistr(String registerInfo) {
      mStatisticsService.saveRegisterData(registerInfo);
   }

   public static void setResUrlSamplingRate(int rate) {
      mStatisticsService.getSampleConfig().setFlushInterval(rate);
   }

   public static void setSearch(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
      mStatisticsService.setSearchInfo(first, second, third, fourth, fifth, sixth, seventh);
   }

   @Deprecated
   public static void setSessionID(String sessionId) {
   }

   public static void setTimelySendMode(boolean enabled, long interval) {
      mStatisticsService.startPeriodicSend(enabled, interval);
   }

   public static void setUrlsitOrprd(int mode) {
      mStatisticsService.setUrlMode(mode);
   }

   public static void setUserId(String userId) {
      mStatisticsService.setUserId(userId);
   }

   public static void setVoiceFile(File file, String name) {
      mStatisticsService.setVoiceFile(file, name);
   }

   /**
    * Only sets the static MaaConfig.enabled flag, so unlike most methods here it also works before
    * setAppKey.
    */
   public static void setWebViewFaster(boolean enabled) {
      MaaConfig.enabled = enabled;
   }

   @Deprecated
   public static void stop(Context context) {
   }
}
