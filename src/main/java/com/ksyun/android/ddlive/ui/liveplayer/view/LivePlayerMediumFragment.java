package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;

/**
 * The middle band of a room screen, between the top strip and the chat/tool area. Its view is
 * empty and transparent and takes no touches, so taps reach the video layer below (likes on the
 * viewer screen). Gift animations are drawn by the room's PeriscopeLayout, so a gift that arrives
 * here is only logged.
 */
public class LivePlayerMediumFragment extends BaseFragment implements LivePlayerContract.MediumView {
    private static final String TAG = "LivePlayerMediumFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself. With true, inflate would return the container instead of the fragment's own
        // view.
        return inflater.inflate(R.layout.ksyun_fragment_live_player_medium, container, false);
    }

    @Override
    public void onGiftArrival(STGiftMsg giftMsg) {
        // A null message is dropped. Nothing on screen changes here, since gift animations are
        // drawn by the room's PeriscopeLayout.
        if (giftMsg != null) {
            LogUtil.d(TAG, "onGiftArrival room = " + giftMsg.RoomId + ", from = " + giftMsg.OpenId + ", gift = " + giftMsg.Name);
        }
    }
}
