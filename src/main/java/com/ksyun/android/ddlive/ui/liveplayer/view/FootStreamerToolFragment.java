/*
 * Builds the streamer's bottom toolbar and turns its icon clicks into calls on the host activity:
 * chat, share, leave and shop go to the room presenter, while camera, flash and beauty go to the
 * streamer presenter. Every call reaches its presenter by casting getActivity(), so the host must
 * be a BaseRoomActivity, and for camera, flash and beauty a LiveStreamerActivity. A "more tools"
 * popup with beauty, light and camera items is built on first use and reused afterwards. Boolean
 * fields hold toggle state between clicks, and the toolbar and popup camera controls share one of
 * them. setupViews must run before any click or popup call, because it binds all the icons.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseKeyboardFragment;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 说明：底部的工具条
 */

public class FootStreamerToolFragment extends BaseKeyboardFragment implements View.OnClickListener {
    private final static String TAG = FootStreamerToolFragment.class.getSimpleName();
    private ImageView mCamera;
    private ImageView mShare;
    private ImageView mChat;
    private RoomPresenter roomPresenter;
    private FootChatFragment mFootChatFragment;
    private ImageView mOpenLight;
    private ImageView mLiveOver;
    private ImageView mMoreTools;
    private ImageView myShop;
    private View popView;
    private PopupWindow popupWindow;
    private BaseActivity mActivity;
    private TextView beautySwitchTv,lightSwitchTv,cameraSwitchTv;
    /**
     * Shared by the toolbar flash button, the toolbar camera button and the popup camera item,
     * each of which reads or flips it.
     */
    private boolean isFrontCamera = true;
    private boolean isOpenLight = false;
    private boolean isBeauty = true;
    /**
     * Kept so a showHideShopView call made before the view exists is applied when setupViews runs.
     */
    private boolean showShopView = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_live_streamer_tool_footer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the icons here, once the layout inflated in onCreateView exists.
        setupViews(view);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void setupViews(View view) {
        mChat = view.findViewById(R.id.iv_liveroom_chat);
        mShare = view.findViewById(R.id.iv_streamer_share);

        mOpenLight = view.findViewById(R.id.iv_open_light);
        mLiveOver = view.findViewById(R.id.iv_liveover);
        mCamera = view.findViewById(R.id.iv_switch_camera);

        myShop = view.findViewById(R.id.iv_streamer_myshop);
        mMoreTools = view.findViewById(R.id.iv_streamer_more_tool);
        mFootChatFragment = new FootChatFragment();


        mChat.setOnClickListener(this);
        mShare.setOnClickListener(this);

        mOpenLight.setOnClickListener(this);
        mLiveOver.setOnClickListener(this);
        mCamera.setOnClickListener(this);
        myShop.setOnClickListener(this);
        mMoreTools.setOnClickListener(this);
        // Cached for use outside click handlers; the handlers themselves cast getActivity() again
        // on each click.
        mActivity = (BaseActivity)getActivity();
        mOpenLight.setSelected(true);
        // Applies any shop visibility requested before the views were bound.
        showHideShopView(showShopView);
    }

    @Override
    public void onClick(View v) {
        // Switch state 0 opens the chat footer; the same call is made when the soft keyboard
        // finishes showing.
        int id = v.getId();
        //聊天
        if (id == R.id.iv_liveroom_chat) {
            ((BaseRoomActivity)getActivity()).getRoomPresenter().switchFootStateFragment(0);
        //分享
        } else if (id == R.id.iv_streamer_share) {
            ((BaseRoomActivity)getActivity()).getRoomPresenter().viewShareWays();
        //关闭直播
        } else if (id == R.id.iv_liveover) {
            ((BaseRoomActivity)getActivity()).getRoomPresenter().onLeaveClicked();
        //翻转摄像头
        } else if (id == R.id.iv_switch_camera) {
            // Checks the camera in use before switching. If the presenter reports it is not the
            // front camera, the flash icon is reselected and the shared flag is set to false.
            if (getActivity() != null && ((LiveStreamerActivity)getActivity()).getStreamerPresenter() != null) {
                if (!((LiveStreamerActivity)getActivity()).getStreamerPresenter().isFontCamera()) {
                    mOpenLight.setSelected(true);
                    isFrontCamera = false;
                }
            }
            ((LiveStreamerActivity)getActivity()).getStreamerPresenter().switchCamera();
        ///开启闪光灯
        } else if (id == R.id.iv_open_light) {

            // Flash may toggle only when a streamer presenter exists, the rear camera is active
            // (isFontCamera is false) and the countdown has finished; otherwise the error text is
            // shown instead.
            if (getActivity() != null && ((LiveStreamerActivity)getActivity()).getStreamerPresenter() != null
                    && !((LiveStreamerActivity)getActivity()).getStreamerPresenter().isFontCamera()
                    && ((LiveStreamerActivity)getActivity()).isCountDownOver) {
                ((LiveStreamerActivity)getActivity()).getStreamerPresenter().toggleFlash();
                // The icon's selection is taken from the flag before it flips: true selects, false
                // deselects.
                if (isFrontCamera) {
                    mOpenLight.setSelected(true);
                } else {
                    mOpenLight.setSelected(false);
                }
                isFrontCamera = !isFrontCamera;
            }else {
                ((BaseRoomActivity)getActivity()).showInfo(getResources()
                        .getString(R.string.activity_live_streamer_open_light_error));
            }
        } else if (id == R.id.iv_streamer_myshop) {
            ((BaseRoomActivity)getActivity()).getRoomPresenter().showMyShopPop();
        } else if (id == R.id.iv_streamer_more_tool) {
            showLiveMorePop(mMoreTools);
        }
    }

    @Override
    protected void onSoftKeyboardShowOver() {
        // Once the keyboard is fully shown, it switches to the chat footer, but only after the
        // countdown is over.
        if (getActivity() != null) {
            boolean isCountDownOver = ((LiveStreamerActivity)getActivity()).getCountDownStatus();
            if (isCountDownOver) {
                ((BaseRoomActivity)getActivity()).getRoomPresenter().switchFootStateFragment(0);
            }
        }
    }

    @Override
    protected void onSoftKeyboardShow() {


    }

    @Override
    protected void onSoftKeyboardHide() {


    }

    public void showHideShopView(boolean show) {
        showShopView = show;
        // Guards calls made before setupViews; in that case the flag alone is stored and applied
        // later.
        if(myShop != null){
            myShop.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showLiveMorePop(View view) {
        initLivePopupWindow(view);
    }

    /**
     * 创建视图
     */
    private void initLivePopupWindow(View view) {
        // Refreshed on every show, although none of the popup listeners read it.
        roomPresenter = ((BaseRoomActivity)getActivity()).getRoomPresenter();
        // Inflated once and reused, so the popup's views and their text and selection persist
        // between shows.
        if (popView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView = layoutInflater.inflate(
                    R.layout.ksyun_pop_more_tools, null);
        }
        if (popupWindow == null) {
            // Created and wired only on first show; later calls only reposition and show it.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Measuring with spec 0 (UNSPECIFIED) gives the popup's natural width, which the
            // centring offset below needs because the window has not been shown yet.
            popView.measure(0, 0);
            popupWindow.setFocusable(true);
            // A non-null background, together with focusable and outside-touchable, lets a touch
            // outside the popup close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            beautySwitchTv = (TextView) popView.findViewById(R.id.pop_more_tool_beauty_tv);
            lightSwitchTv = (TextView) popView.findViewById(R.id.pop_more_tool_light_tv);
            cameraSwitchTv = (TextView) popView.findViewById(R.id.pop_more_tool_camera_tv);



            // The starting selection matches the field defaults isBeauty = true and isOpenLight =
            // false.
            beautySwitchTv.setSelected(true);
            lightSwitchTv.setSelected(false);

            beautySwitchTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && ((LiveStreamerActivity)getActivity()).getStreamerPresenter() != null) {
                        // Sets the text, selection and filter to the opposite of isBeauty, then
                        // flips the flag. A click with no presenter changes nothing but still
                        // dismisses the popup.
                        if (isBeauty) {
                            beautySwitchTv.setSelected(false);
                            beautySwitchTv.setText(R.string.pop_more_tools_beauty_off);
                            ((LiveStreamerActivity)getActivity()).getStreamerPresenter().switchBeautyFilter(false);
                        } else {
                            beautySwitchTv.setSelected(true);
                            beautySwitchTv.setText(R.string.pop_more_tools_beauty_on);
                            ((LiveStreamerActivity)getActivity()).getStreamerPresenter().switchBeautyFilter(true);
                        }
                        isBeauty = !isBeauty;
                    }
                    popupWindow.dismiss();
                }
            });

            lightSwitchTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same guard as the toolbar flash button: presenter present, rear
                    // camera in use and countdown over.
                    if (getActivity() != null && ((LiveStreamerActivity)getActivity()).getStreamerPresenter() != null
                            && !((LiveStreamerActivity)getActivity()).getStreamerPresenter().isFontCamera()
                            && ((LiveStreamerActivity)getActivity()).isCountDownOver) {
                        ((LiveStreamerActivity)getActivity()).getStreamerPresenter().toggleFlash();
                        // The flag is read before the flip, so true means the light is currently
                        // shown as on and the item switches to off.
                        if (isOpenLight) {
                            lightSwitchTv.setSelected(false);
                            lightSwitchTv.setText(R.string.pop_more_tools_light_off);
                        } else {
                            lightSwitchTv.setSelected(true);
                            lightSwitchTv.setText(R.string.pop_more_tools_light_on);
                        }
                        isOpenLight = !isOpenLight;
                    }
                    popupWindow.dismiss();
                }
            });

            cameraSwitchTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null && ((LiveStreamerActivity)getActivity()).getStreamerPresenter() != null) {
                        // A camera switch always shows the light item as off, whichever camera
                        // comes next.
                        lightSwitchTv.setSelected(false);
                        lightSwitchTv.setText(R.string.pop_more_tools_light_off);
                        // Label is chosen from the shared flag before it flips: true means front
                        // now, so the item shows the behind-camera text.
                        if (isFrontCamera) {
                            cameraSwitchTv.setText(R.string.pop_more_tools_behind_camera);
                        } else {
                            cameraSwitchTv.setText(R.string.pop_more_tools_front_camera);
                        }
                        isFrontCamera = !isFrontCamera;
                    }
                    ((LiveStreamerActivity)getActivity()).getStreamerPresenter().switchCamera();
                    popupWindow.dismiss();
                }
            });
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centres the popup horizontally over the anchor. For example, anchor x 300, width 100 and
        // popup width 400 give 300 + 50 - 200 = 150 from the start edge.
        int temp = location[0] + view.getWidth() / 2 - popView.getMeasuredWidth() / 2;
        Log.d(TAG, "initLivePopupWindow: " + temp + " " + ScreenSizeUtil.getScreenWidth(getActivity()));
        // With BOTTOM gravity the y offset counts up from the bottom edge. An anchor 80 px tall
        // puts the popup 100 px above the bottom of the screen.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.START, temp, view.getHeight() + 20);
        popupWindow.setOutsideTouchable(true);
    }

}
