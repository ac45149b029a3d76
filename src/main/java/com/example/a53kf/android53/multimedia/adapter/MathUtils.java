package com.example.a53kf.android53.multimedia.adapter;

/**
 * Some utility functions for math computation.
 */
public class MathUtils {

    /**
     * 返回满足 {@code 2^i >= value} 的最小 i (最大为 31).
     * 例如, ceilLog2(5) 等于 3, 因为 {@code 2^3 >= 5} 且 {@code 2^2 < 5}.
     */
    public static int ceilLog2(float value) {
        // Stops at 31, so any value above 2^30 returns 31 and 1 << 31 is never evaluated. Values
        // of 1 or less return 0.
        int i;
        for (i = 0; i < 31; i++) {
            if ((1 << i) >= value) {
                break;
            }
        }
        return i;
    }

    /**
     * 返回第一个满足 {@code 2^i > value} 的 i 减 1.
     * 例如, floorLog2(5) 等于 2, 因为 {@code 2^3 > 5} 且 {@code 2^2 <= 5}.
     */
    public static int floorLog2(float value) {
        // Values below 1 return -1 (e.g. 0.5: 1 > 0.5 at i = 0). Values of 2^30 or more return 30.
        int i;
        for (i = 0; i < 31; i++) {
            if ((1 << i) > value) {
                break;
            }
        }
        return i - 1;
    }

    public static int clamp(int x, int min, int max) {
        // max is tested first, so when min > max an x above max yields max.
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }

    public static float clamp(float x, float min, float max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }

    public static long clamp(long x, long min, long max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }

}
