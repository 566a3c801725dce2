/*
 * Plain mutable holder of ten settings with fixed defaults, read and written through final getters
 * and setters. Setters store any value as given, including zero or negative numbers, and no access
 * is synchronized across threads.
 */
package com.mivaro.statistics.config;

public final class SdkConfig {
   /**
    * Defaults hold until a setter changes them, and none is checked against another, e.g.
    * batchSize 20 stays even if cacheSize is later set to 10.
    */
   private int batchSize = 20;
   private boolean compressed = false;
   private int cacheSize = 100;
   private boolean enabled = false;
   private int flushInterval = 30;
   private int maxRecords = 100;
   private int mode = 0;
   private int retryCount = 2;
   private long sendInterval = 180000L;
   private int timeout = 60;

   public final int getBatchSize() {
      return this.batchSize;
   }

   public final int getCacheSize() {
      return this.cacheSize;
   }

   public final int getFlushInterval() {
      return this.flushInterval;
   }

   public final int getMaxRecords() {
      return this.maxRecords;
   }

   public final int getMode() {
      return this.mode;
   }

   public final int getRetryCount() {
      return this.retryCount;
   }

   public final long getSendInterval() {
      return this.sendInterval;
   }

   public final int getTimeout() {
      return this.timeout;
   }

   public final boolean isCompressed() {
      return this.compressed;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   /**
    * No range check: a batch size of 0 or below is stored as is.
    */
   public final void setBatchSize(int batchSize) {
      this.batchSize = batchSize;
   }

   public final void setCacheSize(int cacheSize) {
      this.cacheSize = cacheSize;
   }

   public final void setCompressed(boolean compressed) {
      this.compressed = compressed;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final void setFlushInterval(int flushInterval) {
      this.flushInterval = flushInterval;
   }

   public final void setMaxRecords(int maxRecords) {
      this.maxRecords = maxRecords;
   }

   public final void setMode(int mode) {
      this.mode = mode;
   }

   public final void setRetryCount(int retryCount) {
      this.retryCount = retryCount;
   }

   /**
    * Takes a long, unlike the other numeric setters, so the default 180000 and larger values fit
    * without narrowing.
    */
   public final void setSendInterval(long sendInterval) {
      this.sendInterval = sendInterval;
   }

   public final void setTimeout(int timeout) {
      this.timeout = timeout;
   }
}
