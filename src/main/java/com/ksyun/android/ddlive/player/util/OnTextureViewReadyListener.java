/*
 * Callback interface signalling that a texture view is ready or needs restarting.
 */
package com.ksyun.android.ddlive.player.util;

public interface OnTextureViewReadyListener {
	void onReady();

	/**
	 * 重新刷新
	 */
	void onRestart();
}
