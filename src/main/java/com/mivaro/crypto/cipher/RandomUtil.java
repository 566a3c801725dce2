/*
 * Draws a random integer in 200..500, which CipherFactory uses as an RSA key size.
 * nextDouble()*301 truncates to 0..300, and then 200 is added.
 */
package com.mivaro.crypto.cipher;

import java.util.Random;

public final class RandomUtil {
    // 提供伪随机数生成器
    private static Random random = new Random();

    /**
     * 生成[200,500]之间的随机数
     */
    public static int nextLength() {
        long temp = (long) (random.nextDouble() * 301) + 200;
        return temp > 0 ? (int) temp : Math.abs((int) temp);
    }

}
