/*
 * Collects start-up settings through setters that each return the same builder for chaining, then
 * start applies them in a fixed order: debug mode, crash catching, feature flags, service init and
 * app key, then channel, URL mode and the MAA proxy, encryption and manager setup.
 */
package com.mivaro.statistics;

import android.content.Context;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.MaaManager;
import com.mivaro.maa.log.MaaLogger;
import com.mivaro.statistics.tools.StatisticsService;

public class StatisticsProcessorBuild {
   private String appKey;
   private String channel;
   private int encrypt;
   private boolean isCatchCrash;
   private boolean isDebug;
   private boolean isDnsFastest;
   private boolean isEnableLocation;
   private boolean isHttpFastest;
   private String maaKey;
   private int prdorsit;
   private int productMode;
   private String proxyParameter;


   /**
    * Defaults: location on, URL mode 1, both accelerations off, encrypt 0, crash catching on and
    * SA_MODE; isDebug stays false and the string settings null unless set.
    */
   public StatisticsProcessorBuild() {
      this.isEnableLocation = true;
      this.prdorsit = 1;
      this.isDnsFastest = false;
      this.isHttpFastest = false;
      this.encrypt = 0;
      this.isCatchCrash = true;
      this.productMode = ProductMode.SA_MODE;
   }

   public StatisticsProcessorBuild enableCrash(boolean isCatchCrash) {
      this.isCatchCrash = isCatchCrash;
      return this;
   }

   public StatisticsProcessorBuild enableDebug(boolean isDebug) {
      this.isDebug = isDebug;
      return this;
   }

   public StatisticsProcessorBuild enableDnsAccelerate(boolean isDnsFastest) {
      this.isDnsFastest = isDnsFastest;
      return this;
   }

   public StatisticsProcessorBuild enableHttpAccelerate(boolean isHttpFastest) {
      this.isHttpFastest = isHttpFastest;
      return this;
   }

   public StatisticsProcessorBuild enableLocation(boolean isEnableLocation) {
      this.isEnableLocation = isEnableLocation;
      return this;
   }

   public StatisticsProcessorBuild setAppKey(String appKey) {
      this.appKey = appKey;
      return this;
   }

   public StatisticsProcessorBuild setChannel(String channel) {
      this.channel = channel;
      return this;
   }

   public StatisticsProcessorBuild setMAAKey(String maaKey) {
      this.maaKey = maaKey;
      return this;
   }

   public StatisticsProcessorBuild setProductMode(int productMode) {
      this.productMode = productMode;
      return this;
   }

   public StatisticsProcessorBuild setProxyOrEncrypt(int encrypt) {
      this.encrypt = encrypt;
      return this;
   }

   public StatisticsProcessorBuild setProxyParameter(String proxyParameter) {
      this.proxyParameter = proxyParameter;
      return this;
   }

   public StatisticsProcessorBuild setUrlsitOrprd(int prdorsit) {
      this.prdorsit = prdorsit;
      return this;
   }

   /**
    * Needs StatisticsProcessor.mStatisticsService to exist, which holds when this builder came
    * from StatisticsProcessor.setAppKey; the service is initialised with the application context
    * rather than the one passed.
    */
   public void start(Context context) {
      StatisticsService.setDebugMode(this.isDebug);
      StatisticsProcessor.mStatisticsService.setEnabled(this.isCatchCrash);
      StatisticsService.setFeatureFlags(this.productMode);
      StatisticsProcessor.mStatisticsService.init(this.isEnableLocation, context.getApplicationContext());
      StatisticsProcessor.mStatisticsService.setAppKey(this.appKey);
      // This check runs after init and setAppKey have already received the key, so a null key
      // throws only once the service is initialised, and channel, URL mode and MAA setup are then
      // skipped.
      if(this.appKey == null) {
         throw new RuntimeException("appkey can not be empty!!");
      } else {
         // Channel and proxyParameter are applied only when set; null leaves them untouched.
         if(this.channel != null) {
            StatisticsProcessor.mStatisticsService.setChannel(this.channel);
         }

         StatisticsProcessor.mStatisticsService.setUrlMode(this.prdorsit);
         if(this.proxyParameter != null) {
            MaaConfig.setOverrideCommand(this.proxyParameter);
         }

         MaaConfig.setTestType(this.encrypt);
         // MaaManager.init comes after the MaaConfig calls and gets the same debug flag given to
         // the service.
         MaaManager.init(context, this.isDebug, this.isDnsFastest, this.isHttpFastest, this.maaKey);
         MaaLogger.debug("StatisticsProcessor", "start.... ");
      }
   }
}
