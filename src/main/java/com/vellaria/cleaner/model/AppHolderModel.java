/*
 * Groups process ids under one package name, keeping each pid at most once.
 */
package com.vellaria.cleaner.model;

import java.util.ArrayList;
import java.util.List;

public class AppHolderModel {
    public final String packageName;
    public final List<Integer> pids;

    public AppHolderModel(String packageName) {
        this.packageName = packageName;
        pids = new ArrayList<>();
    }

    public void addProcess(int pid) {
        // The int is boxed to Integer, which compares by value, so a duplicate pid is found and
        // skipped.
        if (!pids.contains(pid))
            pids.add(pid);
    }
}
