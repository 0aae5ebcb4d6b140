package com.vellaria.cleaner.utils;

import java.io.File;

/**
 * The share of CPU time in use, read from /proc/stat.
 */
public class CpuTool {

    /**
     * Percent of CPU time not idle over a 360 ms sample, 0 when /proc/stat can't be read.
     */
    public static float getProcessCpuRate() {
        try {
            long[] first = readCpuTimes();
            Thread.sleep(360);
            long[] second = readCpuTimes();
            long total = second[0] - first[0];
            long idle = second[1] - first[1];
            return total > 0 ? 100f * (total - idle) / total : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The total and the idle jiffies of the first "cpu" line.
     */
    private static long[] readCpuTimes() throws Exception {
        String[] fields = ProcessManager.readFirstLine(new File("/proc/stat")).trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < fields.length; i++) {
            total += Long.parseLong(fields[i]);
        }
        // idle and iowait
        return new long[]{total, Long.parseLong(fields[4]) + Long.parseLong(fields[5])};
    }
}
