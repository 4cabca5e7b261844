package com.ksyun.android.ddlive.ui.livestreamer.contract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;

/**
 * Pairs the pre-live setup screen, covering name, cover image and room creation, with its
 * presenter.
 */
public interface LivePrepareContract {
	public interface View{
		/**
		 * 获取 主播填写的直播间 名字
		 * @return
		 */
		String getLiveName();
		/**
		 * 取得最终的 直播间的名字，若是用户没有 主动填写 直播间的名字，则有 用户的昵称作为直播间的名字
		 * @return
		 */
		String getFinalLiveName();
		/**
		 * 显示通用loading
		 */
		public void showLoading();
		
		/**
		 * 隐藏通用loading
		 */
		public void hideLoading();
		
		/**
		 * 打开手机相册 开始 选择封面
		 * @param i
		 * @param requestCodePhoto
		 */
		public void startChooseImageForResult(android.content.Intent i,int requestCodePhoto);
		/**
		 * 显示错误信息
		 * @param info
		 */
		public void showError(String info);
		
		/**
		 * 用于在非UI线程调用
		 * @param runnable
		 */

		void runOnUiThread(Runnable runnable);
		
		void showUploadAvatarFailure(String errorInfo);
		
		void showUploadAvatarSuccess();
		
		void showToast(String message);
		/**
		 * 显示主播的头像，头像为 url形式保存
		 * @param avatarUrl
		 */
		void showMyCoverImg(String avatarUrl);
		
		/**
		 *获取个人信息失败时 显示默认头像
		 *
		 */
		void showDefaultAvatarCoverImg();
		
		/**
		 * 用户 未填写的情况下，获得后台 分配的头像
		 * @param avatarUrl
		 */
		public void loadUploadedAvatar(String avatarUrl);
		/**
		 * 提供 activity 相关的数据
		 * @return
		 */
		public Context getContext();
		/**
		 * 请求创建房间失败
		 */
		void onGetRoomInfoFailure();
		/**
		 * 创建房间成功，进入 真正的直播中
		 * @param mCurrentRoomInfo
		 */
		void onGetRoomInfoSuccess(RoomInfo mCurrentRoomInfo,BeginLiveResponse mBeginLiveResponse);
		
		/**
		 * 按钮可用或者不可用
		 * @param enabled
		 */
		void isEnabledButton(boolean enabled);
	}
	public interface Presenter{
		/**
		 * 开启 调用系统照相程序 去拍照
		 */
		void chooseCameraSource();
		
		/**
		 * 开启本地图库  去选取用户的 封面
		 */
		void chooseGallerySource();
		/**
		 * 直播准备信息就绪后的处理
		 * @param liveName
		 * @param isPrivate
		 * @param categoryId
		 * @param topic
		 * @param cover
		 */
		public void onPrepareInfoReady(String liveName,Boolean isPrivate,long categoryId,String topic,String cover);
		/**
		 * 保存图片到 sdcard 上 ,只针对本地拍照所得图片
		 * @param intent
		 */
		void savePictureToSdcard(Intent intent);
		
		/**
		 * 裁剪 原始图片
		 * @param uri
		 */
		void cropRawPhoto(Uri uri);
		/**
		 * 获取个人信息
		 */
		void doGetMyCoverPic();
		/**
		 * 刷新用户信息，现在主要用于刷新用户头像
		 */
		void refreshUserData();
		/**
		 * 取 文本框内的 直播间的名字
		 * @return
		 */
		String getLiveName();
	}
}
