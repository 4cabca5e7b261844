/*
 * Defines payload classes for app events as static nested classes of an otherwise empty holder.
 * They cover network changes, error codes, room and private messages, room entry and exit, and
 * stream push status. Others cover tab, service and page control, downloads, unzipping, gift
 * loading, balance refresh, push notifications, keyboard state and server reminders. Classes that
 * carry data are filled through their constructors and read through public fields or getters.
 * Marker classes have no fields, so only their type carries meaning. Integer fields take their
 * values from constants on the same class where such constants exist.
 */
package com.ksyun.android.ddlive.eventbus;

import com.ksyun.android.ddlive.bean.business.RoomInfo;

import io.rong.imlib.model.Message;

public class KsyunEventBus {

    //切换为某种网络的事件
    public static class EventNetwork {
        public static final int NETWORK_STATE_WIFI = 0;//wifi或其他无付费的模式
        public static final int NETWORK_STATE_MOBILE = 1;//手机3g/4g网络无Wi－fi
        public static final int NETWORK_STATE_NONE = 2;//没有网络

        /**
         * The constructor stores any int unchecked; the three constants above are the defined
         * states.
         */
        public int mNetworkState;

        public EventNetwork(int networkState){
            this.mNetworkState = networkState;
        }


        public int getNetworkState() {
            return mNetworkState;
        }

        public void setNetworkState(int mNetworkState) {
            this.mNetworkState = mNetworkState;
        }
    }

    /**
     * No error codes are defined here, so the meaning of errorCode rests with the sender and the
     * receiver.
     */
    public static class EventResponse {

        public int errorCode;
        public EventResponse(int errorCode){
            this.errorCode = errorCode;
        }


        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    //直播间内消息
    public static class EventRoomMessage{
        /**
         * Wraps a RongIM message with two ints, mLeft and mVender; VENDER_RONGIM is the value
         * defined for mVender.
         */
        public Message mMessage;
        public int mLeft;
        public int mVender;
        public static final int NETWORK_STATE_WIFI = 0;
        /**
         * This value equals NETWORK_STATE_WIFI just above, so the two constants cannot be told
         * apart by value.
         */
        public static final int VENDER_RONGIM = 0;//融云的服务

        public EventRoomMessage(Message message, int left, int vender){
            this.mMessage = message;
            this.mLeft = left;
            this.mVender = vender;
        }

        public Message getMessage() {
            return mMessage;
        }

        public void setMessage(Message mMessage) {
            this.mMessage = mMessage;
        }

        public int getLeft() {
            return mLeft;
        }

        public void setLeft(int mLeft) {
            this.mLeft = mLeft;
        }

        public int getVender() {
            return mVender;
        }

        public void setVender(int vender) {
            mVender = vender;
        }
    }

    /**
     * No constants for userState are declared here; the constructor stores whatever value it is
     * given.
     */
    public static class EventRoomEnterLeftMessage{
        public RoomInfo roomInfo;
        public int userState;
        public RoomInfo getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(RoomInfo roomInfo) {
            this.roomInfo = roomInfo;
        }

        public int getUserState() {
            return userState;
        }

        public void setUserState(int userState) {
            this.userState = userState;
        }

        public EventRoomEnterLeftMessage(RoomInfo roomInfo, int userState){
            this.roomInfo = roomInfo;
            this.userState = userState;
        }

    }

    /**
     * The defaults 0 and empty string are always overwritten by the only constructor, so pushUrl
     * is null if a null url is passed.
     */
    public static class EventPushStreamStatus {
        public int status = 0;
        public String pushUrl = "";
        public int liveEventType = 0;
        public EventPushStreamStatus(int pushStreamStatus, String pushStreamUrl, int liveStreamEventType){
            status = pushStreamStatus;
            pushUrl = pushStreamUrl;
            liveEventType = liveStreamEventType;
        }
    }

    /**
     * This class and the marker classes after it, up to EventQueryAuditState, carry no data;
     * receivers act on the type alone.
     */
    public static class EventShowTab {
    }

    public static class EventHideTab {
    }

    public static class EventCheckGpsPermisson {
    }

    public static class EventLogout {
    }

    public static class EventFinish {
    }

    public static class EventQueryAuditState {
    }

    // 开始关闭service
    public static class EventStartService {
        /**
         * The flag picks between the two actions named in the class comment; it is a public field
         * with no getter.
         */
        public boolean ifStart;

        public EventStartService(boolean ifStart){
            this.ifStart = ifStart;
        }
    }
    // 跳转到指定tabmain界面
    public static class EventSetTabMainViewPager {
        public int currentPage = 0;

        /**
         * The default 0 is always replaced by pageID, which is not range-checked here.
         */
        public EventSetTabMainViewPager(int pageID) {
            currentPage = pageID;
        }

    }

    //私信事件类
    public static class EventPrivateMsg{
        /**
         * Has the same fields as EventRoomMessage except mVender.
         */
        public Message mMessage;//信息实体类
        public int mLeft;//私信消息数量
        public EventPrivateMsg(Message message, int left){
            this.mMessage = message;
            this.mLeft = left;
        }

        public Message getMessage() {
            return mMessage;
        }

        public void setMessage(Message mMessage) {
            this.mMessage = mMessage;
        }

        public int getLeft() {
            return mLeft;
        }

        public void setLeft(int mLeft) {
            this.mLeft = mLeft;
        }
    }

    //这个创建一个下载的实体类
    public static class DownloadCreateEvent {
        /**
         * The fields are private with getters only, so their values are fixed at construction. The
         * three-argument constructor sets networkTypes to 0, and the four-argument one takes it
         * from the caller.
         */
        private String savePath;
        private String downloadUrl;
        private long downloadId;
        private int networkTypes;

        public String getSavePath() {
            return savePath;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public long getDownloadId() {
            return downloadId;
        }

        public int getNetworkTypes() {
            return networkTypes;
        }

        public DownloadCreateEvent(String savePath, String url, long downloadId) {
            this.savePath = savePath;
            this.downloadUrl = url;
            this.downloadId = downloadId;
            networkTypes = 0;
        }

        public DownloadCreateEvent(String savePath, String url, long downloadId, int networkTypes) {
            this.savePath = savePath;
            this.downloadUrl = url;
            this.downloadId = downloadId;
            this.networkTypes = networkTypes;
        }
    }

    /**
     * Like DownloadCreateEvent without networkTypes; all three values are fixed at construction.
     */
    public static class DownloadGiftEvent {
        private String giftSavePath;
        private String downloadUrl;
        private long downloadId;

        public DownloadGiftEvent(String giftSavePath, String downloadUrl, long downloadId) {
            this.giftSavePath = giftSavePath;
            this.downloadUrl = downloadUrl;
            this.downloadId = downloadId;
        }

        public String getGiftSavePath() {
            return giftSavePath;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public long getDownloadId() {
            return downloadId;
        }
    }

    public static class UnzipEvent{
        public String zipFilePath;
        public String unzipFolderUrl;

        public String getZipFilePath() {
            return zipFilePath;
        }

        public void setZipFilePath(String zipFilePath) {
            this.zipFilePath = zipFilePath;
        }

        /**
         * The savePath argument is stored as zipFilePath; both fields stay public and can be
         * changed afterwards through their setters.
         */
        public UnzipEvent(String savePath, String unzipFolderUrl) {
            this.zipFilePath = savePath;
            this.unzipFolderUrl = unzipFolderUrl;
        }

        public String getUnzipFolderUrl() {
            return unzipFolderUrl;
        }

        public void setUnzipFolderUrl(String unzipFolderUrl) {
            this.unzipFolderUrl = unzipFolderUrl;
        }
    }
    // 礼物加载摘要事件类
    public static class GiftLoadingEvent {
        public int loadType;        // 下载类型
        public int loadStatus;        // 下载状态
        public int giftId;          // 礼物ID


        /**
         * giftId keeps its default 0 here, so a receiver cannot tell a missing id from gift id 0.
         */
        public GiftLoadingEvent(int loadType, int loadStatus) {
            this.loadType = loadType;
            this.loadStatus = loadStatus;
        }

        public GiftLoadingEvent(int loadType, int loadStatus, int giftID) {
            this.loadType = loadType;
            this.loadStatus = loadStatus;
            this.giftId = giftID;
        }

    }
    public static class OnRefreshMoney{
        /**
         * The value stays -1 when the no-argument constructor is used, so -1 means either that
         * constructor or an explicit -1 from the caller.
         */
        public int attentMessage = -1;

        public OnRefreshMoney(){
        }

        public OnRefreshMoney(int message) {
            attentMessage = message;
        }
    }
    public static class EventRecharge {
    }

    // 推送消息事件类
    public static class EventPushMessage {
        public static final int VENDER_BAIDU_PUSH = 1;//百度推送
        public static final int VENDER_JIGUANG_PUSH = 2;//极光推送

        /**
         * The two constants above are the values defined for Vender, which the constructor stores
         * unchecked. The constructor also replaces the empty default of Message, so it is null if
         * null is passed.
         */
        public String Message = "";
        public int Vender;

        public EventPushMessage(int vender, String message){
            this.Vender = vender;
            this.Message = message;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public int getVender() {
            return Vender;
        }

        public void setVender(int vender) {
            Vender = vender;
        }
    }

    //软键盘状态事件类
    public static class EventSoftKeyboardStatus {
        public static final int KEYBOARD_STATE_HIDE = 0;//键盘隐藏状态
        public static final int KEYBOARD_STATE_SHOW = 1;//键盘显示状态
        public static final int KEYBOARD_STATE_SHOW_OVER = 2;//键盘显示结束，可能自动隐藏
        public int status;
        /**
         * bottom has no accessors and is read only as a public field.
         */
        public int bottom;//键盘显示时候的距离原始页面底部的高度

        public EventSoftKeyboardStatus(int status, int bottom){
            this.status = status;
            this.bottom = bottom;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    //服务端下发的提醒消息事件类，type 26 为封号
    public static class EventRemindMsg {
        /**
         * Both values are private and set only by the constructor; the getters expose them.
         */
        private String text;
        private int type;

        public EventRemindMsg(String text, int type) {
            this.text = text;
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }
    }
}
