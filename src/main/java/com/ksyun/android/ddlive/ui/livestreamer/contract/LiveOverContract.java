package com.ksyun.android.ddlive.ui.livestreamer.contract;

/**
 * Pairs the end-of-live screen with its presenter, which fills in the final counts and handles the
 * follow state toward the other user.
 */
public interface LiveOverContract {
	 /**
	  * 
	  * 视图 操作
	  *
	  */
	public interface View {
		/**
		 * 跳转到主界面
		 */
		void jumpToLiveMainActivity();
		
		/**
		 * 设置房间人数
		 * @param viewerNum
		 */
		void setViewerNum(int viewerNum);
		
		/**
		 * 设置魅力值
		 * @param charmValue
		 */
		void setCharmValue(int charmValue);
		
		void showToast(String msg);
		
		/**
		 * 判断用户关系
		 * @param relation
		 */
		void isUserRelated(boolean relation);
		
		
		void showLoading();
		
		void hideLoading();
	}
	/**
	 * 
	 * 控制器提供功能
	 *
	 */
	public interface Presenter {
		
		/**
		 * 跳转主界面
		 */
		void jumpToLiveMainActivity();
		
		/**
		 * 请求离开房间
		 * @param roomId
		 */
		void doLeaveRoomAction(int roomId);
		/**
		 * 查询用户关系
		 * @param oppositeId
		 */
		void queryRelation(int oppositeId);

		/**
		 * 创建关注关系
		 * @param oppositeId
		 */
		void createRelation(int oppositeId);
		/**
		 * 删除关系
		 * @param oppositeId
		 */
		void deleteRelation(int oppositeId);
	}
}
