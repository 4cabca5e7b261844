package com.ksyun.android.ddlive.player.util;

import com.ksyun.media.player.KSYMediaMeta;

/**
 * 播放器状态回调
 */
public interface PlayerStatusListener 
{
	// 第一帧音频解码器解出来时的回调
	public void onPlayerFirstAudioFrame();
	// 第一帧视频解码器解出来时的回调
	public void onPlayerFirstVideoFrame();
	// 准备好时的回调
	public void onPlayerPrepared();
	// 播放有错误时的回调
	public void onPlayerError();
	// 播放器连接过程中的信息
	public void onPlayerConnectionStatus(KSYMediaMeta meta);
}
