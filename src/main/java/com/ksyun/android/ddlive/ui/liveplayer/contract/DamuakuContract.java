/*
 * Declares the pieces for on-screen comment animations. The presenter receives arriving comments,
 * either as separate fields or as one STCommentMsg, learns by id when an animation ends, and can
 * be released. The view plays an animation for a DamuakuItem. DamuakuItem holds the avatar URL,
 * sender name, comment text, business id and openId.
 */
package com.ksyun.android.ddlive.ui.liveplayer.contract;

import com.ksyun.android.ddlive.bean.message.STCommentMsg;

public class DamuakuContract {

    /**
     * 弹幕对外展现的view
     */
    public static interface Views {
        /**
         * 发送弹幕
         */
        void showDamuakuAnimation(int senderUrl, DamuakuItem item, int type);
    }

    public static interface DamuakuPresenter {
        /**
         * This overload takes the comment's parts one by one, and the next one takes a whole
         * STCommentMsg.
         */
        public void onDamuakuArrival(String senderUrl, String sendName, String text, int openId, int businessId);

        public void onDamuakuArrival(STCommentMsg commentMsg);

        public void onDamuakuAnimationEnd(int animationId);

        public void release();

    }


    public static class DamuakuItem {
        private String avatarUrl;
        private String senderName;
        private String comment;
        private int businessId;
        private int openId;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getBusinessId() {
            return businessId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public int getOpenId() {
            return openId;
        }

        public void setOpenId(int openId) {
            this.openId = openId;
        }

        public DamuakuItem(String avatarUrl, String senderName, String mComment, int businessId, int openId) {
            this.avatarUrl = avatarUrl;
            this.senderName = senderName;
            this.comment = mComment;
            this.businessId = businessId;
            this.openId = openId;
        }

        /**
         * Leaves the three strings null and both ids at 0, so callers that use this constructor
         * fill the fields through the setters.
         */
        public DamuakuItem() {
            super();
        }

        @Override
        public String toString() {
            return "DamuakuItem{" + "avatarUrl='" + avatarUrl + '\'' + ", senderName='" + senderName + '\'' + ", comment='" + comment + '\'' + ", businessId'" + businessId + '\'' + ", openId'" + openId + '\'' + '}';
        }
    }
}
