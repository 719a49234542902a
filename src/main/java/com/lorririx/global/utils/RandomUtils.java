/*
 * Decides random events with a given probability from one shared Random.
 */
package com.lorririx.global.utils;

import java.util.Random;

public final class RandomUtils {

  private static Random random = new Random();

  /**
   * 执行概率判定
   * 
   * @param rate
   *          概率，0.00 - 1.00 之间
   * @return
   */
  public static boolean rollChance(float rate) {
    if (rate <= 0) {
      return false;
    } else if (rate >= 1) {
      return true;
    }
    // nextFloat lies in [0, 1), so a rate of 0.3 gives true about 30% of the time.
    return random.nextFloat() <= rate;
  }

}
