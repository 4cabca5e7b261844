/*
 * Sends gifts through GiftApi and schedules gift animations onto two display slots, both for the
 * user's own gifts and for gifts reported by incoming messages. Every new animation goes into a
 * FIFO queue, and deQueueAnimation moves a queued entry to a free slot. The view reports back
 * through onGiftAnimationEnd, either asking for a follow-up in the same slot or releasing it. A
 * follow-up prefers the next higher sequence number from the same sender for the same gift, so a
 * combo keeps playing in one slot. The queue, the slot array and the busy count are changed while
 * holding mutex.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.SendGiftResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.GiftApi;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.GiftContract;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.liveplayer.contract.OnGiftAnimationEndResult;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GiftPresenter implements GiftContract.GiftPresenter {
    private final GiftContract.Views mGiftView;
    private static final String TAG = "GiftPresenter";
    private Queue<OnGiftAnimationEndResult> queue = new LinkedList<>();
    /**
     * Slot entries for the two display positions; null means the slot is free.
     */
    private volatile OnGiftAnimationEndResult[] onScreenAnimation = new OnGiftAnimationEndResult[1 << 1];
    /**
     * Number of occupied slots, raised in showAnimation and lowered only when onGiftAnimationEnd
     * releases a slot.
     */
    private volatile int screenAnimationCount = 0;
    private Object mutex = new Object();
    private LivePlayerContract.TopView topView;
    private LivePlayerContract.BottomView bottomView;

    public GiftPresenter(GiftContract.Views giftView, LivePlayerContract.TopView topView, LivePlayerContract.BottomView bottomView) {
        mGiftView = giftView;
        this.topView = topView;
        this.bottomView = bottomView;
        init();
    }

    @Override
    public void release() {
        // Only pending entries are dropped; the slot contents and the busy count are kept.
        queue.clear();
    }

    private void init() {
        mutex = new Object();
        queue.clear();
    }

    @Override
    public void sendGift(GiftItem giftitem, int openId, int sequenceNum) {
        //礼物动画配置资源的下载，直接使用礼物列表页实体
        GiftManager.downloadGiftAnimResource(giftitem);
        UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext,
                "money_live_gift_event", "type",
                giftitem.getGiftName());
        // Requests one unit of the gift for openId; the gift id is narrowed from long to int.
        GiftApi.sendGift((int) giftitem.getGiftId(), 1, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Send status 1 is set before parsing, so a rejected reply also records it; only a
                // transport failure sets 2.
                UserInfoManager.setmSendGiftStatus(1);
                BaseResponse<SendGiftResponse> baseResponse = BaseParser.parseJsonObject(response, SendGiftResponse.class);
                UserInfo userInfo = UserInfoManager.getUserInfo();
                if (baseResponse.isSuccess()) {

                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_live_gift_event_result", "type", "success");
                    LogUtil.d("GIFT", "GiftPresenter->onSuccess:" + response.toString());

                    // The user's own gift is queued here with the caller's sequence number,
                    // because onGiftArrival skips messages that carry the user's own id.
                    synchronized (mutex) {
                        addToQueue(giftitem, sequenceNum, userInfo.getUserName(), userInfo.getAvatarUrl());
                        deQueueAnimation();
                    }
                    //魅力值获取
                    SendGiftResponse giftRep = baseResponse.getRspObject();
                    int charValue = giftRep.getCharmValue();
                    topView.onCloudTicketNumberArrival(charValue);//  成功打赏后 刷新魅力值
                    bottomView.showGiftComment(giftitem);
                    LogUtil.d("GIFT", "GiftPresenter->onSuccess:剩余钻数:" + giftRep.getLastDiamonds());
                    userInfo.setUserDiamond(giftRep.getLastDiamonds());
                    //刷新钻钻数目
                    EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());
                } else {
                    //打赏失败
                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_live_gift_event_result", "type", "failure");
                    // Error 3001 and the catch-all case show failure codes 1 and 2 and refresh the
                    // balance, while 5013 only reloads the gift list and shows no failure.
                    if (baseResponse.getErrNo() == 3001) {
                        //钻石不足
                        mGiftView.showSendGiftFailed(1);
                        EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney(1));
                    } else if (baseResponse.getErrNo() == 5013) {
                        //礼物列表变更
                        GiftManager.refreshGiftList();
                    } else {
                        //打赏失败
                        mGiftView.showSendGiftFailed(2);
                        EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                //打赏失败
                LogUtil.i("sendGift", "onFailed" + openId);
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_live_gift_event_result", "type", "failure");
                UserInfoManager.setmSendGiftStatus(2);
                mGiftView.showSendGiftFailed(2);
            }
        });
    }

    @Override
    public void onGiftArrival(STGiftMsg giftMsg) {
        if (giftMsg == null)
            return;
        if (giftMsg.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            return;//若是自身赠送礼物，则其消息不由该回调处理
        }
        LogUtil.d("GIFT", "GiftPresenter->onGiftArrival:" + giftMsg.toString());
        // The gift type is looked up as a long key in the cached map of all gifts. An unknown type
        // triggers a gift list refresh, and the message is dropped.
        GiftItem giftItem = (GiftItem) UserInfoManager.getAllGiftMap().get((long) giftMsg.getGiftType());
        if (giftMsg != null && giftItem != null) {
            // The animation is queued even when its resource still has to be downloaded.
            if (!FileUtil.exists(giftItem.getLocalSetUri())) {
                GiftManager.downloadGiftAnimResource(giftItem);
            }
            synchronized (mutex) {
                // The combo count from the message is used only for continue-send gifts; any other
                // gift counts as 1.
                addToQueue(giftItem, giftItem.getIsContinueSend() == 1 ? giftMsg.ContiniousTimes : 1, giftMsg.getUserName(), giftMsg.getImageUrl());
                deQueueAnimation();
            }
        } else {
            GiftManager.refreshGiftList();
        }
    }

    @Override
    public synchronized OnGiftAnimationEndResult onGiftAnimationEnd(int animationId, int position, int type) {
        OnGiftAnimationEndResult result = null;
        if (type == 2) {
            synchronized (mutex) {
                OnGiftAnimationEndResult old = onScreenAnimation[position];
                // A callback whose id no longer matches the slot's entry is ignored and returns
                // null.
                if (old == null || old.getAnimationId() != animationId) {
                    LogUtil.e(TAG, "---onGiftAnimationEnd wrong position" + position);
                    return result;
                }
                LogUtil.e(TAG, "}}}--- old is " + old);
                //1. have sequence animation?
                for (OnGiftAnimationEndResult item : queue) {
                    if (item.getSenderName().equals(old.getSenderName())) {
                        if (item.getGiftItem().getGiftId() == old.getGiftItem().getGiftId()) {
                            if (old.sequenceNum < item.sequenceNum) {
                                if (result == null) {
                                    result = item;
                                } else {
                                    if (result.sequenceNum > item.sequenceNum) {
                                        result = item;
                                    }
                                }
                            }
                        }
                    }
                }
                if (result != null) {
                    queue.remove(result);
                    result.setType(2);
                    result.setPosition(position);
                    // The follow-up takes over the slot directly, so the busy count stays the
                    // same.
                    onScreenAnimation[position] = result;
                } else {
                    //2. otherwise take an unsequenced animation if any,
                    // else return an empty result of type 0
                    result = findUnSequenceAnimation();
                    if (result != null) {
                        queue.remove(result);
                        result.setType(1);
                        onScreenAnimation[position] = result;
                        result.setPosition(position);
                    } else {
                        result = new OnGiftAnimationEndResult();
                        result.setType(0);
                    }
                    result.setPosition(position);
                }
                LogUtil.e(TAG, "{{{ +++ return " + result);
                return result;
            }
        } else {
            synchronized (mutex) {
                // Frees the slot and lowers the count, then tries to start the next queued entry.
                onScreenAnimation[position] = null;
                screenAnimationCount--;
                deQueueAnimation();
            }
        }
        return result;
    }

    private void addToQueue(GiftItem giftItem, int sequNum, String senderName, String senderUrl) {
        LogUtil.e(TAG, "::::::: addToQueue: " + giftItem.toString());
        OnGiftAnimationEndResult animation = new OnGiftAnimationEndResult();
        animation.setGiftItem(giftItem);
        // The id is the clock in milliseconds shifted right by 15 bits, plus a random 0 to 19. At
        // 32768000 ms the shift gives 1000, so ids fall in 1000 to 1019.
        animation.setAnimationId((int) (System.currentTimeMillis() >> 15) + (int) (Math.random() * 20));
        animation.setSenderName(senderName);
        animation.setSenderUrl(senderUrl);
        animation.setSequenceNum(sequNum);
        // Callers hold mutex when calling this, since the queue is shared with the slot logic.
        queue.add(animation);
    }

    /**
     * Scans in arrival order and returns, without removing it, the first entry that shares neither
     * sender nor gift id with an on-screen slot. When that entry's animation type is 2, no slot
     * may already show type 2. Returns null if no entry qualifies.
     */
    private OnGiftAnimationEndResult findUnSequenceAnimation() {
        OnGiftAnimationEndResult animation = null;

        Iterator<OnGiftAnimationEndResult> iterator = queue.iterator();
        while (iterator.hasNext()) {
            animation = iterator.next();
            if (	//if screen animations don't belong to the same sender and
                    //giftItem as the item
                    (onScreenAnimation[1] == null || !(onScreenAnimation[1].getSenderName().equals(animation
                            .getSenderName()) && onScreenAnimation[1].getGiftItem().getGiftId() == animation
                            .getGiftItem().getGiftId()))
                            &&
                    (onScreenAnimation[0] == null || !(onScreenAnimation[0].getSenderName().equals(animation
                            .getSenderName()) && onScreenAnimation[0].getGiftItem().getGiftId() == animation
                            .getGiftItem().getGiftId()))
                            &&
                            //if screen animations don't have "SUPER" animation as the item 
                            (animation.getGiftItem().getGiftAnimationType() != 2
                                    || ((onScreenAnimation[0] == null || onScreenAnimation[0].getGiftItem()
                                    .getGiftAnimationType() != 2) && (onScreenAnimation[1] == null || onScreenAnimation[1].getGiftItem()
                                    .getGiftAnimationType() != 2)))) {
                LogUtil.e(TAG, "deQueueAnimation:  animation = item;");
                break;
            } else {
                // Reset so that a rejected last entry is not returned.
                animation = null;
            }
        }
        return animation;
    }

    private void deQueueAnimation() {
        // An animation starts only when fewer than two slots are busy.
        if (screenAnimationCount < 1 << 1) {
            OnGiftAnimationEndResult animation = null;

            animation = findUnSequenceAnimation();
            if (animation != null) {
                queue.remove(animation);
            }

            if (animation != null) {
                // Slots are tried from 1 down to 0, so slot 1 is filled first.
                for (int i = (1 << 1) - 1; i >= 0; i--) {
                    if (onScreenAnimation[i] == null) {
                        animation.setPosition(i);
                        break;
                    }
                }
                showAnimation(animation);
            }
        }
    }

    private void showAnimation(OnGiftAnimationEndResult animation) {
        LogUtil.e(TAG, "{{{ +++ show: " + animation.toString());
        // The slot and the count are updated before the view call, while the caller still holds
        // mutex.
        screenAnimationCount++;
        onScreenAnimation[animation.position] = animation;
        mGiftView.showAnimation(animation.getGiftItem(), animation.getSequenceNum(), animation.getSenderName(),
                animation.getSenderUrl(), animation.getPosition(), animation.getAnimationId());
    }
}
