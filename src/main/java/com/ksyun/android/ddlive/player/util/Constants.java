/*
 * Shared constants for the player: a log tag, the state codes passed to
 * IPowerStateListener.onPowerState for screen off, screen on, unlock, and app foreground or
 * background, and default buffer and timeout values.
 */
package com.ksyun.android.ddlive.player.util;

/**
 * 常量的定义
 */
public class Constants 
{
	public static final String  LOG_TAG                  = "KSY_ANDROID_LOG"; 
    public static final int     POWER_OFF                =  0;
    public static final int     POWER_ON                 =  1;
    public static final int     USER_PRESENT             =  2;
    public static final int     APP_SHOWN                =  3;
    public static final int     APP_HIDDEN               =  4;
    
	/*播放器的默认参数*/
    public static final int     MEDIA_BUFFER_SIZE_DEFAULT =  20;  // default to be 20 seconds
    public static final int     MEDIA_TIME_OUT_DEFAULT    =  40000;  // default to be 40 seconds
}
