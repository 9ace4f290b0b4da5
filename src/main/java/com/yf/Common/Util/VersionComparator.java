/*
 * Compares version strings part by part, treating null as smaller than any string.
 */
package com.yf.Common.Util;

import java.util.Comparator;

/**
 * 比较version值的大小
 *
 *
 */

public class VersionComparator implements Comparator<String> {

    @Override
    public int compare(String version1, String version2) {
        if (version1 == null && version2 == null) { // 都为null返回0
            return 0;
        } else if (version1 == null) { // v1为null,小于v2
            return -1;
        } else if (version2 == null) { // v1大于v2
            return 1;
        }
        // Splitting on runs of characters that are not letters or digits turns "1.2.10" into [1,
        // 2, 10]. Against "1.2.9", index 2 gives 10 - 9 = 1. A missing part ranks lower, so "1.2"
        // comes before "1.2.1".
        String[] arr1 = version1.split("[^a-zA-Z0-9]+"); // 把version按照非字符或数字拆分成字符串数组
        String[] arr2 = version2.split("[^a-zA-Z0-9]+");
        int idx = 0;
        int minLength = Math.min(arr1.length, arr2.length); //取小的
        int diff = 0;
        // The loop runs to minLength inclusive, so the end-of-array checks fire before any index
        // past the shorter array is read.
        while (idx <= minLength) {
            if (idx == arr1.length) { // v1已经匹配结束
                return idx == arr2.length ? 0 : -1; // 如果v2也匹配结束,返回0,否则返回-1
            } else if (idx == arr2.length) { // v2已经匹配结束,返回1
                return 1;
            }
            // A part that is not an integer keeps Integer.MAX_VALUE, so it ranks above any number.
            // When the two values are equal, including two text parts, the comparison falls back
            // to string compareTo.
            int value1 = Integer.MAX_VALUE;
            try {
                value1 = Integer.parseInt(arr1[idx]);
            } catch (Exception e) {
            }
            int value2 = Integer.MAX_VALUE;
            try {
                value2 = Integer.parseInt(arr2[idx]);
            } catch (Exception e) {
            }
            if (value1 != value2) {
                // 字符串均为整数,并且不相等,此时返回
                return value1 - value2;
            }
            diff = arr1[idx].compareTo(arr2[idx]);
            if (diff != 0) {
                return diff;
            }
            idx++;
        }
        return 0;
    }

}
