package com.ksyun.android.ddlive.ui.livestreamer.contract;

import android.opengl.GLSurfaceView;

import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;

/**
 * Groups the contracts for the broadcaster's live screen: the views plus the presenter that drives
 * capture and streaming.
 */
public interface LiveStreamerContract {
	
	/**
	 * Adds nothing of its own, so the broadcaster screen takes all of its view operations from
	 * LivePlayerContract.Views.
	 */
	public interface Views extends LivePlayerContract.Views{
		

	}
	/**
     * 音视频View
     */
	public interface StreamerView {

		 /**
		  * 显示信息
		  * @param info
		  */
		public void showInfo(String info);
		/**
		 * 提示信息
		 * @param msg
		 */
	    void showToast(String msg);
		/**
		 * 开始倒数
		 */
		public void startCountDown();
		/**
		 * 关直播
		 */
		public void showEndLiveDialog();
		/**
		 * 结束当前的直播 生成 直播结束页面信息
		 */
		public void liveOverData(EndLiveResponse endLiveReponse,int attentionNum,boolean hasAttention);
		/**
		 * 创建直播间成功后的操作
		 */
		public void onCreateRoomSuccess(RoomInfo roomInfo);
		/**
		 * 推流成功
		 */
		public void onOnStreamOpenSuccess();
		/**
		 * 推流停止
		 */
		public void onStreamStop();
		/**
		 * 取得倒计时的标志位，判断是否完成 倒计时
		 * @return
		 */
		public boolean getCountDownStatus();
		
		
	}
	
	
	/**
	 * 音视频处理
	 */
	public interface LiveStreamerPresenter {

		/**
		 * 初始化 presenter
		 * @param mGLView
		 */
		void initPresenter(GLSurfaceView mGLView);
		/**
		 * 开始推流
		 */
		public void startStreaming();
		/**
		 * 停止推流
		 */
		public void stopStreaming();
		/**
		 * 相机翻转
		 */
		public void switchCamera();
		/**
		 * 美颜开关
		 */
		void switchBeautyFilter(boolean check);
		/**
		 * 结束 直播
		 */
		public void onEndLive();

		/**
		 * 是否为前置摄像头
		 * @return
		 */
		public boolean isFontCamera();
		/**
		 * 拿到 roomInfo 后的 操作
		 * @param roomInfo
		 */
		public void onCreateRoomSuccess(RoomInfo roomInfo,int roomId);
		/**
		 * 是否已经推流
		 * @return boolean
		 */
		public boolean isStartStreaming();
		/**
		 * 开关 闪光灯
		 */
		public void toggleFlash();
		/**
		 * 倒计时 是否完成，状态有两种 真 假 ，用于 初始化
		 * @param isCountDownFinish
		 */
		public void setCountDownFinish(boolean isCountDownFinish);
		/**
		 * 结束直播 返回首页 调用
		 */
		public void liveOver();
		
		/**
		 * 生命周期
		 */
		public void onCreate();
		/**
		 * 生命周期
		 */
		public void onPause();
		/**
		 * 生命周期
		 */
		public void onResume();
		/**
		 * 生命周期
		 */
		public void onDestroy();
		
	}

}
