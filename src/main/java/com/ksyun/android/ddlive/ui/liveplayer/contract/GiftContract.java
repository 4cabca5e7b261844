package com.ksyun.android.ddlive.ui.liveplayer.contract;

import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;

/**
 * 礼物动画控制
 */
public interface GiftContract {
    /**
     * 礼物动画相关的view，主要有controller调用
     */
    interface Views {
        /**
         * 发送礼物到中间ui进行显示
         *
         * @param giftItem 礼物信息
         * @param uname    用户名
         * @param purl     用户头像url
         */
        void showAnimation(GiftItem giftItem, int giftType, String uname, String purl, int position, int sequenceNum);


        /**
         * 显示送礼失败的原因
         */
        void showSendGiftFailed(int errorCode);
    }

    /**
     * 礼物动画presenter
     */
    interface GiftPresenter {
        /**
         * 发送礼物，由礼物悬浮界面调用
         *
         * @param giftItem       礼物信息
         */
        void sendGift(GiftItem giftItem, int transactionNum, int initCount);


        /**
         * 消息来临
         */
        void onGiftArrival(STGiftMsg giftMsg);

        /**
         * 礼物飘出1次动画
         */
        OnGiftAnimationEndResult onGiftAnimationEnd(int animationId, int position, int sequenceNum);

        /**
         * 关闭
         */
        void release();
    }
}
