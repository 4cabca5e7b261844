/*
 * Callback interface for play, pause and video-preparing events of a player.
 */
package com.ksyun.android.ddlive.player.util;

public interface IMediaPlayerPlus {

	/**
	 * 播放视频
	 */
	void onPlay();

	/**
	 * 暂停播放视频
	 */
	void onPause();

	/**
	 * 视频正在准备
	 */
	void onVideoPreparing();

}
