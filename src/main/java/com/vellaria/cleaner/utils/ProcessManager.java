package com.vellaria.cleaner.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the app processes that /proc shows: those run under an app's user id (10000 and up),
 * named after their package.
 */
public class ProcessManager {

    private static final int FIRST_APPLICATION_UID = 10000;

    public static class Process {
        public final int pid;
        public final String name;

        Process(int pid, String name) {
            this.pid = pid;
            this.name = name;
        }

        /**
         * The process name up to its first ':', e.g. "com.example.app:remote" gives
         * "com.example.app".
         */
        public String getPackageName() {
            int colon = name.indexOf(':');
            return colon < 0 ? name : name.substring(0, colon);
        }
    }

    /**
     * Only numeric /proc entries are processes. The list follows listFiles order, and it is empty
     * when /proc can't be listed.
     */
    public static List<Process> getRunningApps() {
        List<Process> processes = new ArrayList<>();
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return processes;
        }
        for (File dir : dirs) {
            if (!dir.getName().matches("\\d+")) {
                continue;
            }
            try {
                // A status file with no Uid: line reads as -1, so that process is skipped like a
                // system one.
                if (readUid(new File(dir, "status")) < FIRST_APPLICATION_UID) {
                    continue;
                }
                // cmdline separates its arguments with NUL bytes. Turning them into spaces makes
                // any process started with arguments fail the space test below.
                String name = readFirstLine(new File(dir, "cmdline")).replace('\0', ' ').trim();
                // App processes carry their package name, never a path or a bare command.
                if (name.contains(".") && !name.contains("/") && !name.contains(" ")) {
                    processes.add(new Process(Integer.parseInt(dir.getName()), name));
                }
            } catch (IOException | NumberFormatException e) {
                // The process ended while it was read, or /proc hides it.
            }
        }
        return processes;
    }

    private static int readUid(File status) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(status))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Uid:")) {
                    // The Uid: line lists the real, effective, saved and filesystem ids. Only the
                    // first, the real id, is compared.
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
        }
        return -1;
    }

    static String readFirstLine(File file) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            // An empty cmdline, as kernel threads have, reads as "" and fails the package-name
            // test.
            return line == null ? "" : line;
        }
    }
}
