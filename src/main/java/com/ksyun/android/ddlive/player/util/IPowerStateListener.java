package com.ksyun.android.ddlive.player.util;

/**
 * 屏幕亮灭的监听
 *
 */
public interface IPowerStateListener 
{
    /**
     * 屏幕及应用前后台状态变化
     * @param state POWER_OFF   灭屏
     *              POWER_ON    亮屏
     *              USER_PRESENT 解锁
     *              APP_SHOWN   切到前台
     *              APP_HIDDEN  切到后台
     */
	 void  onPowerState(int state);
}
