/*
 * Holds the free and total amounts of a storage space.
 */
package com.vellaria.cleaner.model;

public class StorageInfo {
    public long free;
    public long total;
}
