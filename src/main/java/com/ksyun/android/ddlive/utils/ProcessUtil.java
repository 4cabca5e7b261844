package com.ksyun.android.ddlive.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Tells which process the code runs in, so that setup runs in the main process only.
 */
public class ProcessUtil {

    /**
     * Name of the process with this pid, or null when there is no ActivityManager or the system
     * lists no such process.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
