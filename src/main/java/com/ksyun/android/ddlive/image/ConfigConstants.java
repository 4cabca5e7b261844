package com.ksyun.android.ddlive.image;

/**
 * This class contains all config static final value
 */
public class ConfigConstants {

    /**
     * the biggest disk cache size
     */
    public static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;

    /**
     * the maximum heap size available to the VM
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * One fifth of the VM's maximum heap; with a 256 MB heap this gives about 51 MB.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 5;
}
