/*
 * Bottom toolbar of a player screen, used for both live playback and replay. playType picks the
 * layout: type 1 hides the replay controls, and type 2 hides chat, gift and share and connects the
 * seek bar to the player presenter. The toolbar buttons forward to the host BaseRoomActivity's
 * room presenter, and the play button toggles playback. Once the view exists, a Timer ticks about
 * every second and posts onto mHandler, which reads the player position and pushes it into the
 * seek bar and the time labels; onDetach stops the timer. setPlayType must be called before the
 * view is created, and setPlayerPresenter before the first tick.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseKeyboardFragment;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.player.util.MediaPlayerUtils;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器底部工具栏fragment
 */

public class FootPlayerToolFragment extends BaseKeyboardFragment implements View.OnClickListener {
    private static final String TAG = FootPlayerToolFragment.class.getSimpleName();
    private ImageView mChat;
    private ImageView mShare;
    private ImageView mGift;
    private ImageView myShop;
    private BaseActivity mActivity;
    private ImageView mSend;
    private FootChatFragment mChatFragment;
    private GiftPresenter giftPresenter;

    private ImageView mLiveOver;

    private RelativeLayout layoutPlayerControl;
    private LinearLayout mshareFoot;
    private SeekBar commonSeekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ImageView imagePlay;
    private LivePlayerContract.PlayerPresenter playerPresenter;
    /**
     * Read only in setupViews. Values other than 1 and 2 leave every control visible and the seek
     * bar without a listener.
     */
    private int playType;
    /**
     * Remembers the requested shop-button visibility, so onViewCreated can apply it when
     * showHideShopView ran before the view existed.
     */
    private boolean showShopView = false;
    /**
     * True while the user is dragging the seek bar. While it is set, timer updates leave the thumb
     * where the finger has put it.
     */
    protected volatile boolean mVideoProgressTrackingTouch = false;

    /**
     * Created with the looper of the thread that constructs the fragment. Timer ticks post here,
     * so the view updates run off the Timer thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_live_player_tool_footer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // The timer is started for every play type, not only for replay, so playerPresenter must
        // already be set.
        startLiveReplayTimer();
        showHideShopView(showShopView);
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

    @Override
    public void onDetach() {
        super.onDetach();
        stopLiveReplayTimer();
    }

    private void setupViews(View view) {
        // 回放状态时需要添加控制
        layoutPlayerControl = (RelativeLayout) view.findViewById(R.id.layout_replay_seekbar);
        imagePlay = (ImageView) view.findViewById(R.id.image_play);
        commonSeekBar = (SeekBar) view.findViewById(R.id.common_seek_bar);
        currentTimeText = (TextView) view.findViewById(R.id.current_time_text);
        totalTimeText = (TextView) view.findViewById(R.id.total_time_text);


        mChat = (ImageView) view.findViewById(R.id.iv_liveroom_chat);
        mShare = (ImageView) view.findViewById(R.id.iv_share);
        mGift = (ImageView) view.findViewById(R.id.iv_gift);
        myShop = (ImageView) view.findViewById(R.id.iv_myshop);
        myShop.setOnClickListener(this);

        mChat.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mGift.setOnClickListener(this);
        imagePlay.setOnClickListener(this);

        if (playType == 1) {
            mActivity = (LivePlayerActivity) getActivity();
            layoutPlayerControl.setVisibility(View.GONE);
            imagePlay.setVisibility(View.GONE);
        } else if (playType == 2) {
            mActivity = (LivePlayerVideoActivity) getActivity();
            mChat.setVisibility(View.GONE);
            mGift.setVisibility(View.GONE);
            mShare.setVisibility(View.GONE);

            commonSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mVideoProgressTrackingTouch = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mVideoProgressTrackingTouch = false;
                    int curProgress = seekBar.getProgress();
                    int maxProgress = seekBar.getMax();
                    // Maps the released thumb position onto the media. Progress 50 of max 100
                    // gives 0.5, and with a duration of 200000 that seeks to 100000.
                    if (curProgress >= 0 && curProgress <= maxProgress) {
                        float percentage = ((float) curProgress) / maxProgress;
                        int position = (int) (playerPresenter.getDuration() * percentage);
                        playerPresenter.seekTo(position);
                    }
                }
            });
        }

        mChatFragment = new FootChatFragment();

        giftPresenter = ((BaseRoomActivity) getActivity()).getGiftPresenter();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_liveroom_chat) {
            ((BaseRoomActivity) getActivity()).getRoomPresenter().switchFootStateFragment(0);
        } else if (id == R.id.iv_share) {
            ((BaseRoomActivity) getActivity()).getRoomPresenter().viewShareWays();
        } else if (id == R.id.iv_gift) {
            LogUtil.i("BaseRoomActivity.getRoomOwnerIpenId()", "" + BaseRoomActivity.getRoomOwnerIpenId());
            ((BaseRoomActivity) getActivity()).getRoomPresenter().viewGiftTypes();
        } else if (id == R.id.iv_myshop) {
            ((BaseRoomActivity) getActivity()).getRoomPresenter().showMyShopPop();
        } else if (id == R.id.image_play) {
            // The icon shows what the next tap will do. Pausing shows the play icon, and starting
            // shows the pause icon.
            if (playerPresenter.isPlaying()) {
                imagePlay.setImageResource(R.mipmap.ksyun_replay_play);
                playerPresenter.pause();
            } else if (!playerPresenter.isPlaying()) {
                imagePlay.setImageResource(R.mipmap.ksyun_replay_pause);
                playerPresenter.start();
            }
        }
    }

    @Override
    protected void onSoftKeyboardShowOver() {
        // When the keyboard appears while this toolbar is shown, the foot switches to state 0, the
        // same state the chat button requests.
        if (getActivity() != null)
            ((BaseRoomActivity) getActivity()).getRoomPresenter().switchFootStateFragment(0);
    }

    @Override
    protected void onSoftKeyboardShow() {

    }

    @Override
    protected void onSoftKeyboardHide() {

    }


    public void showHideShopView(boolean isShow) {
        showShopView = isShow;
        if (null != myShop) {
            myShop.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setPlayerPresenter(LivePlayerContract.PlayerPresenter playerPresenter) {
        this.playerPresenter = playerPresenter;
    }

    public void setPlayType(int type) {
        playType = type;
    }

    /**
     * Percentages outside 0 to 1 are ignored. With 0.25 and a seek bar max of 1000, the thumb
     * moves to 250 unless the user is dragging it. The labels are refreshed from the presenter's
     * own position and duration, not from the percentage.
     */
    public void updateVideoProgress(float percentage) {
        // 归一化，超出0到1范围表示不需要调整UI
        if (percentage >= 0 && percentage <= 1) {
            int progress = (int) (commonSeekBar.getMax() * percentage);
            if (!mVideoProgressTrackingTouch) {
                commonSeekBar.setProgress(progress);
            }
            // 更新播放位置
            long curTime = playerPresenter.getCurrentPosition();
            long durTime = playerPresenter.getDuration();

            // 判断是否是有效时间点
            if (durTime > 0 && curTime <= durTime) {
                currentTimeText.setText(
                        MediaPlayerUtils.getVideoDisplayTime(curTime, 1));
                totalTimeText.setText(
                        MediaPlayerUtils.getVideoDisplayTime(durTime, 1));
            }
        }
    }


    /**
     * 回放进度刷新定时器
     */
    private Timer seekTimer = null;

    /**
     * 开始回放播放刷新事件
     */
    public void startLiveReplayTimer() {
        // An existing Timer is reused. stopLiveReplayTimer nulls this field after cancelling,
        // because a cancelled Timer cannot take new tasks.
        if (seekTimer == null) {
            seekTimer = new Timer();
        }
        seekRefresh();

    }

    public void seekRefresh() {
        // The first run comes after 100 ms and then every 1000 ms at a fixed rate. Each run posts
        // seekRefreshRunnable with a further 100 ms delay, so the UI work happens on mHandler's
        // thread. Every call to this method schedules another task on the same Timer.
        seekTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.postDelayed(seekRefreshRunnable, 100L);
            }
        }, 100L, 1000L);
    }

    /**
     * 停止播放刷新事件
     */
    public void stopLiveReplayTimer() {
        if (seekTimer != null) {
            seekTimer.cancel();
            seekTimer.purge();
            seekTimer = null;
        }
        // The labels are reset to zero time, which requires setupViews to have run first.
        currentTimeText.setText("00:00:00");
        totalTimeText.setText("00:00:00");
    }

    /**
     * 回放播放刷新事件方法
     */
    Runnable seekRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            onTimerTicker();
        }
    };

    /**
     * 回放播放刷新事件回调
     */
    private void onTimerTicker() {
        long currentTime = playerPresenter.getCurrentPosition();
        long durationTime = playerPresenter.getDuration();
        // 判断是否是有效时间点
        if (durationTime > 0 && currentTime <= durationTime) {
            float percentage = ((float) currentTime) / durationTime;
            updateVideoProgress(percentage);
        }
    }
}
