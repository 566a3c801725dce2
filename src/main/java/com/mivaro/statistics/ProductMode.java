/*
 * Holds the two product-mode constants and the StatisticsProcessor given to its constructor.
 */
package com.mivaro.statistics;

public class ProductMode {
   public static final int MSA_MODE = 16;
   public static final int SA_MODE = 1;
   final StatisticsProcessor processor;

   public ProductMode(StatisticsProcessor processor) {
      this.processor = processor;
   }
}
