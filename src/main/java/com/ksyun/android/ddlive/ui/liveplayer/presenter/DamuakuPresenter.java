/*
 * Queues incoming comment items and shows them on at most two display slots, feeding in the next
 * queued item whenever a slot frees up. Items arrive either as raw fields or as an STCommentMsg,
 * and a message is queued only when its present type is 2. The queue and the slot array are
 * guarded by locking on the queue itself. The view call happens after that lock is released.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.contract.DamuakuContract;
import com.ksyun.android.ddlive.ui.liveplayer.contract.DamuakuContract.DamuakuItem;
import com.ksyun.android.ddlive.ui.liveplayer.contract.DamuakuContract.Views;

import java.util.LinkedList;
import java.util.Queue;

public class DamuakuPresenter implements DamuakuContract.DamuakuPresenter {
    private Views views;
    private int mPlayMode;
    private static final String TAG = "DamuakuPresenter";
    private Queue<DamuakuItem> damuakuItemQueue = new LinkedList<>();
    /**
     * Two slots (1 << 1); a non-null entry marks a slot whose animation is still running.
     */
    private volatile DamuakuItem[] onScreenAnimation = new DamuakuItem[1 << 1];

    public DamuakuPresenter(DamuakuContract.Views view, int mPlayMode) {
        this.views = view;
        this.mPlayMode = mPlayMode;
    }

    @Override
    public void onDamuakuArrival(String senderUrl, String senderName, String message, int giftType, int openId) {
        DamuakuItem animation = new DamuakuItem(senderUrl, senderName, message, giftType, openId);
        synchronized (damuakuItemQueue) {
            damuakuItemQueue.add(animation);
        }
        LogUtil.d(TAG, "onDamuakuArrival comment = " + animation);
        deQueueAnimation();
    }

    @Override
    public void onDamuakuArrival(STCommentMsg commentMsg) {
        LogUtil.d(TAG, "onDamuakuArrival comment = " + commentMsg);
        // Messages with any other present type are logged and dropped.
        if (commentMsg.getPresentType() == 2) {
            DamuakuItem animation = new DamuakuItem(commentMsg.getImageUrl(), commentMsg.getName(), commentMsg.getText(), commentMsg.getBusinessId(), commentMsg.getOpenId());
            synchronized (damuakuItemQueue) {
                damuakuItemQueue.add(animation);
            }
            deQueueAnimation();
        }
    }

    @Override
    public void onDamuakuAnimationEnd(int position) {
        synchronized (damuakuItemQueue) {
            // The view must report the same position it was given in showDamuakuAnimation, or a
            // different slot is cleared.
            onScreenAnimation[position] = null;
        }
        deQueueAnimation();
    }

    @Override
    public void release() {

    }

    private void deQueueAnimation() {
        DamuakuItem animation = null;
        int position = 0;
        // Slot 1 is tried before slot 0. With both empty, the first item lands in 1 and the second
        // in 0, and a third stays queued until onDamuakuAnimationEnd frees one.
        synchronized (damuakuItemQueue) {
            if (damuakuItemQueue.size() > 0
                    && (	onScreenAnimation[0] == null || onScreenAnimation[1] == null)) {
                animation = damuakuItemQueue.remove();
                if (onScreenAnimation[1] == null) {
                    position = 1;
                } else if (onScreenAnimation[0] == null) {
                    position = 0;
                }
                onScreenAnimation[position] = animation;
            }
        }
        if (animation != null) {
            // Called outside the lock, so the view's work does not hold up arrivals or slot
            // releases.
            views.showDamuakuAnimation(position, animation, mPlayMode);
        }
    }
}
