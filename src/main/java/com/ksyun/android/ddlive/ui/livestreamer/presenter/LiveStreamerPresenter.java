/*
 * Runs a live broadcast from the broadcaster's side: it sets up a KSYStreamer capture and encode
 * pipeline, fetches a push URL from RoomApi once the room exists, and starts pushing when the
 * countdown has also finished. Streamer callbacks drive two paths. Info events mark success and
 * watch for repeated delay warnings. Error events either count as connection breaks, which arm a
 * 30 s timer that ends the broadcast if no success arrives, or start a fresh URL fetch followed by
 * a background loop that retries startStream every 3 s while the activity is resumed. View
 * lifecycle calls gate that loop and tear everything down, and ending the live asks the server for
 * summary data to hand back to the view.
 */
package com.ksyun.android.ddlive.ui.livestreamer.presenter;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryPullStreamAddrResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveStreamerContract;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;

import io.rong.imlib.RongIMClient;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Presenter half of the streamer contract. The view must also be an Activity, because several
 * paths cast it to post to the UI thread or to finish.
 */
public class LiveStreamerPresenter implements LiveStreamerContract.LiveStreamerPresenter {
    private static final String TAG = "LiveStreamerPresenter";

    /**
     * Used for the first push-URL fetch, for each retry fetch after an error, and for ending the
     * live.
     */
    private RoomApi roomApi;

    /**
     * Built in initPresenter. Every lifecycle and control method dereferences it, so initPresenter
     * must run before onResume, onPause, onDestroy or any control call.
     */
    private KSYStreamer mStreamer;//推流器

    /**
     * Set by startStreaming and by a successful reconnect, and cleared by stopStreaming. While it
     * is true, startStreaming does nothing, so a second start without a stop in between is
     * ignored.
     */
    private boolean recording = false;

    /**
     * Null until onCreateRoomSuccess. Its url field is overwritten with each fetched push URL and
     * is read by every start and retry.
     */
    private RoomInfo roomInfo;

    /**
     * Holds the torch state that toggleFlash last requested. It is never read back from the
     * streamer.
     */
    private boolean isFlashOpened = false;

    /**
     * Second gate for startStreaming, alongside a non-empty URL, set through setCountDownFinish.
     * If the URL arrives while this is still false, the start is skipped and has to come from a
     * later startStreaming call.
     */
    private boolean countDownFinish = false;

    /**
     * Starts at 0, so the first switchCamera call always passes the 1 s debounce.
     */
    private long lastClickTime;

    /**
     * Volatile because the reconnect loop reads it on the executor thread while onResume and
     * onPause write it.
     */
    private volatile boolean mAcitivityResumed = false;

    /**
     * Called from the HTTP callbacks, the timer thread and the UI thread; killStreamer wraps its
     * first call in runOnUiThread.
     */
    private LiveStreamerContract.StreamerView view;

    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;

    //判断网络是否超时
    private Queue<Long> cwnd = new LinkedList<Long>();

    //上次断网时间
    private long lastConnectBreakTime = -1;

    //是否已推流成功
    private volatile boolean pushSuccess = false;

    /**
     * A single timer thread for the whole presenter; the 30 s break task runs on it. onDestroy
     * cancels it, and a cancelled Timer throws IllegalStateException on schedule, so
     * onConnectionBreak must not run after onDestroy.
     */
    private Timer connectTimer = new Timer();

    /**
     * The most recently scheduled break task, kept so that onPushSuccess can cancel it.
     */
    private TimerTask connectTask;

    /**
     * Set once in killStreamer and never cleared here, so the kill path runs at most once per
     * presenter.
     */
    private boolean mIsKilling;//是否已经退出推流

    /**
     * Set together with roomInfo in onCreateRoomSuccess and sent with every push-URL request.
     */
    private int mLiveId;
    private AtomicBoolean mNeedReconnect = new AtomicBoolean(true);

    public static final String TIMESTAMP_WITH_CONNECTOR = "&timestamp=";
    public static final String AT = "&";

    //单线程池
    ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Only stores the collaborators; the streamer is not built until initPresenter.
     */
    public LiveStreamerPresenter(RoomApi roomApi, LiveStreamerContract.StreamerView view) {
        this.roomApi = roomApi;
        this.view = view;
    }

    /**
     * Requests the push URL for the current room and live id. On a successful parse it stores the
     * URL and calls startStreaming. A rejected response or an HTTP failure only logs, with no
     * retry, unlike the error-listener path. Requires roomInfo to be set; onCreateRoomSuccess sets
     * it before calling onCreate.
     */
    private void getStreamUrlAndStart() {
        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,getStreamUrlAndStart success");
        roomApi.getPushStreamUrl(roomInfo.roomId, mLiveId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryPullStreamAddrResponse> urlinfo = BaseParser.parseJsonObject(response, QueryPullStreamAddrResponse.class);
                if (urlinfo.isSuccess()) {
                    LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,getStreamUrlAndStart success , url = " + urlinfo.getRspObject().getUrl());

                    StringBuffer buffer = new StringBuffer();
                    buffer.append(urlinfo.getRspObject().getUrl()).append(TIMESTAMP_WITH_CONNECTOR).append(System.currentTimeMillis());
                    // roomInfo.url receives the URL exactly as the server returned it, and later
                    // starts and retries read it from here.
                    roomInfo.url = urlinfo.getRspObject().getUrl();

                    // Nothing starts here if the countdown has not finished or recording is
                    // already true.
                    startStreaming();
                } else {
                    LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,getStreamUrlAndStart success");
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,getStreamUrlAndStart success");

            }
        });
    }

    /**
     * 断网处理
     */
    private void onConnectionBreak() {
        // Clearing pushSuccess first means a pending 30 s task will find it false and kill the
        // stream, unless onPushSuccess runs before the task fires.
        pushSuccess = false;
        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,onConnectionBreak,lastConnectBreakTime lastConnectBreakTime");
        //在断网后,网络恢复到中间会经过触发多条网络断开消息，判断距离断开的时间
        if (lastConnectBreakTime < 0) {
            // lastConnectBreakTime is -1 after construction and after each onPushSuccess, so only
            // the first break of a spell reaches this branch, shows the hint and arms the 30 s
            // timer.
            lastConnectBreakTime = System.currentTimeMillis();
            view.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.no_network_hint));

            // purge only removes tasks that were already cancelled. It does not cancel a pending
            // 30 s task; onPushSuccess cancels it.
            connectTimer.purge();
            // The task fires 30000 ms after the first break and checks only pushSuccess at that
            // moment. Example: a break at t=0 followed by a success at t=10 s cancels the task.
            // With no success by t=30 s, killStreamer runs on the timer thread.
            connectTimer.schedule(connectTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,onConnectionBreak,connectTimer end,time = " + lastConnectBreakTime + ", pushSuccess = " + pushSuccess);
                    if (!pushSuccess) {
                        killStreamer();
                    } else {
                        connectTimer.purge();
                    }
                }
            }, 30000);

        } else if ((System.currentTimeMillis() - lastConnectBreakTime) > 5000) {
            // Later breaks in the same spell re-show the hint only once more than 5 s have passed,
            // then move the reference time forward; the timer is not re-armed. Example: first
            // break at t=0; a break at t=3 s shows nothing (3000 is not over 5000); one at t=6 s
            // shows the hint and the reference becomes 6 s.
            view.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.no_network_hint));
            lastConnectBreakTime = System.currentTimeMillis();
        }
    }

    /**
     * 被判断推流网络差时退出推流
     */
    private void killStreamer() {
        // Setting this to now keeps it non-negative, so any later onConnectionBreak stays in the
        // hint-only branch and does not arm another timer.
        lastConnectBreakTime = System.currentTimeMillis();

        // Ends the broadcast at most once, even if the timer and other paths both reach this
        // method.
        if (!mIsKilling) {
            LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,killStreamer");

            mIsKilling = true;
            ((Activity) view).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.poor_network_kill_hint));
                }
            });

            // With a network, liveOver asks the server to end the live and passes its result to
            // the view. Without one, the stream is stopped locally and the view gets a locally
            // built summary, flagged true in the third argument just as liveOver's failure paths
            // flag theirs.
            if (Utils.isNetworkAvailable(KsyunLiveClient.sApplicationContext)) {
                LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,killStreamer with live over data");

                liveOver();
            } else {
                LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,killStreamer without live over data");

                //关闭推流
                stopStreaming();

                // Local summary: zero charm, zero viewers, and the user's abstract as the
                // description.
                EndLiveResponse rsp = new EndLiveResponse();
                rsp.setCharmValue(0);
                rsp.setLiveDesc(UserInfoManager.getUserInfo().getUserAbstract());
                rsp.setLiveTime((int) System.currentTimeMillis());
                rsp.setViewerNum(0);
                view.liveOverData(rsp, roomInfo.getRoomId(), true);
            }
        }
    }

    /**
     * 推流成功
     */
    private void onPushSuccess() {
        // Runs when the streamer reports info 0. It cancels the pending 30 s task and purges it
        // from the timer queue, then marks the push as successful. The recovery hint appears only
        // if a break had been recorded (time > 0). Resetting the break time to -1 lets the next
        // break arm a fresh timer.
        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,onPushSuccess,last connection break time = " + lastConnectBreakTime);

        if (connectTask != null) {
            connectTask.cancel();
        }
        connectTimer.purge();

        pushSuccess = true;
        if (lastConnectBreakTime > 0) {
            view.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.push_success));
        }
        lastConnectBreakTime = -1;

    }

    /**
     * Sliding window over delay warnings (info 3001). The first four are only queued; from the
     * fifth on, each new time is added and compared with the oldest. If five fall within 60 s, the
     * poor-network hint is shown and the window is emptied; otherwise the oldest is dropped,
     * leaving four. Example: warnings at 0, 10, 20, 30 and 40 s show the hint, since 40 - 0 < 60.
     * At 0, 20, 40, 60 and 80 s, 80 - 0 is not under 60, so 0 is dropped.
     */
    private void onSendDelayMessage() {
        long currentTime = System.currentTimeMillis();
        if (cwnd.size() < 4) {
            cwnd.add(currentTime);
        } else {
            cwnd.add(currentTime);
            long lastTime = cwnd.peek();
            if ((currentTime - lastTime) < 60000) {
                LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,onSendDelayMessage");
                view.showInfo(KsyunLiveClient.sApplicationContext.getString(R.string.poor_network));
                cwnd.clear();
            } else {
                cwnd.poll();
            }
        }
    }

    /**
     * Handles streamer errors in two switches over the same code. The first only logs, and for
     * -2004, -1010, -1007, -1006 and -1003 also calls onConnectionBreak. The second does nothing
     * for -2001, -2002, -2003, -2005 and -2006. Every other code, including the break codes and
     * any unlisted one, is reported, posted on the event bus, and sent into a fresh URL fetch and
     * reconnect loop.
     */
    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            switch (what) {
                case -2006:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2005:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                case -2004:
                    onConnectionBreak();
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                    break;
                case -2003:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2002:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    break;
                case -2001:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -1011:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1010:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                    onConnectionBreak();
                    break;
                case -1009:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                    break;
                case -1008:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1007:
                    onConnectionBreak();
                    break;
                case -1006:
                    onConnectionBreak();
                    break;
                case -1004:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1003:
                    onConnectionBreak();
                    break;
                default:
                    LogUtil.i("KSY_LOG_STREAMER", "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    break;
            }
            switch (what) {
                case -2001:
                    break;
                case -2002:
                    break;
                case -2006:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2005:
                    break;
                case -2003:
                    break;
                default:
                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_streamer_start_live_event_result",
                            "type", "failure");
                    LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter mOnErrorListener,need retry");
                    EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(what, roomInfo == null ? null : roomInfo.url, 0));
                    // roomInfo is dereferenced here without a null check, so this path requires
                    // onCreateRoomSuccess to have run.
                    roomApi.getPushStreamUrl(roomInfo.roomId, mLiveId, new KsvcHttpCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter mOnErrorListener,getPushStreamUrl");
                            BaseResponse<QueryPullStreamAddrResponse> urlinfo = BaseParser.parseJsonObject(response, QueryPullStreamAddrResponse.class);
                            if (urlinfo.isSuccess()) {
                                LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter mOnErrorListener,getPushStreamUrl success , url = " + urlinfo.getRspObject().getUrl());

                                StringBuffer buffer = new StringBuffer();
                                buffer.append(urlinfo.getRspObject().getUrl()).append(TIMESTAMP_WITH_CONNECTOR).append(System.currentTimeMillis());
                                roomInfo.url = urlinfo.getRspObject().getUrl();
                                // The new URL goes to the streamer at once, but the stream is
                                // restarted only from the executor loop below.
                                mStreamer.setUrl(roomInfo.url);

                                // The shutdown check keeps submit from throwing
                                // RejectedExecutionException after onDestroy has called
                                // shutdownNow.
                                if (!executorService.isShutdown()) {
                                    executorService.submit(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Wakes every 3 s and calls startStream only while the
                                            // activity is resumed; while paused it just keeps
                                            // sleeping. It ends when startStream returns true or
                                            // when shutdownNow interrupts the sleep. With a
                                            // single-thread executor, any task submitted later
                                            // waits until this loop ends.
                                            boolean needReconnect = true;
                                            while (needReconnect) {
                                                try {
                                                    Thread.sleep(3 * 1000);
                                                    if (mAcitivityResumed) {
                                                        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter mOnErrorListener,try to reconnect");
                                                        EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(3, roomInfo == null ? null : roomInfo.url,
                                                                0));
                                                        if (mStreamer.startStream()) {
                                                            LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter mOnErrorListener,do reconnect success");
                                                            needReconnect = false;
                                                            // Matches what startStreaming sets, so a later
                                                            // startStreaming call does nothing while this stream
                                                            // runs.
                                                            recording = true;
                                                        }
                                                    }
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                    // An interrupt comes from onDestroy's shutdownNow;
                                                    // leaving the loop lets the executor finish.
                                                    break;
                                                }
                                            }
                                        }
                                    });
                                }
                            } else {
                                LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter mOnErrorListener,getPushStreamUrl received, failure");
                            }
                        }

                        @Override
                        public void onFailure(KsvcHttpError ksvcHttpError) {
                            LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter mOnErrorListener,getPushStreamUrl failure");
                            // A failed URL fetch is fed back as error -1006 after 3 s. That counts
                            // as a connection break and reaches the default retry branch again, so
                            // fetching repeats until one succeeds or onDestroy shuts the executor.
                            if (!executorService.isShutdown()) {
                                executorService.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(3 * 1000);
                                        } catch (InterruptedException e) {
                                            return;
                                        }
                                        ((Activity) view).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Checked again on the UI thread, because onDestroy
                                                // may have run during the 3 s sleep.
                                                if (!executorService.isShutdown()) {
                                                    mOnErrorListener.onError(-1006, 0, 0);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Info 0 is the only path that marks success: it reports the event, tells the view the stream
     * is open, and posts status events around onPushSuccess. 3001 feeds the delay window. 3002 and
     * 3003 log msg1 divided by 1000 under a kbps label; for example, 800000 logs as 800.
     */
    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {

        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                case 0:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_streamer_start_live_event_result",
                            "type", "success");
                    EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(1, roomInfo == null ? null : roomInfo.url, 0));
                    view.onOnStreamOpenSuccess();
                    onPushSuccess();
                    EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(4, roomInfo == null ? null : roomInfo.url, 0));
                    break;
                case 3001:
                    onSendDelayMessage();
                    break;
                case 3002:
                    LogUtil.i("KSY_LOG_STREAMER", "BW raise to " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    LogUtil.i("KSY_LOG_STREAMER", "BW drop to " + msg1 / 1000 + "kpbs");
                    break;
                case 1000:
                    LogUtil.i("KSY_LOG_STREAMER", "KSY_STREAMER_CAMERA_INIT_DONE");
                    break;
                default:
                    LogUtil.i("KSY_LOG_STREAMER", "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };

    /**
     * Forwards each stats log line from the streamer to the debug log.
     */
    private StatsLogReport.OnLogEventListener mOnLogEventListener =
            new StatsLogReport.OnLogEventListener() {
                @Override
                public void onLogEvent(StringBuilder singleLogContent) {
                    LogUtil.d("KSY_LOG_STREAMER", "stream log = " + singleLogContent.toString());
                }
            };

    /**
     * Builds and configures the streamer. Preview and target share the same frame rate and
     * resolution. The bitrate settings are multiplied by 1000, so a setting of 800 becomes 800000.
     * The GOP setting is divided by 1000 with integer division for the I-frame interval, so 2000
     * gives 2. The three listeners are attached before anything can start the stream.
     */
    @Override
    public void initPresenter(GLSurfaceView surfaceView) {
        mStreamer = new KSYStreamer(KsyunLiveClient.sApplicationContext);
        mStreamer.setPreviewFps(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE);
        mStreamer.setTargetFps(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE);
        mStreamer.setVideoBitrate(
                GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI * 1000,
                GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX * 1000,
                GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN * 1000);
        mStreamer.setAudioBitrate(GlobalInfo.ENUM_GLOBAL_ANDROID_AUDIO_BITRATE * 1000);
        mStreamer.setPreviewResolution(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION);
        mStreamer.setTargetResolution(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION);
        // The whitelisted device always gets method 2; any other device gets 3 only when the
        // global encoding setting is 1, and 2 otherwise.
        if (judgeWhiteList()) {
            mStreamer.setEncodeMethod(2);
        } else {
            mStreamer.setEncodeMethod(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_ENCODING == 1 ? 3
                    : 2);
        }
        Log.e("eflake", "model = " + Build.MODEL + ", manufacture  = " + Build.MANUFACTURER);
        mStreamer.setRotateDegrees(0);
        mStreamer.setAudioSampleRate(GlobalInfo.ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE);

        mStreamer.setIFrameInterval(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_GOP / 1000);
        mStreamer.setEnableStreamStatModule(GlobalInfo.ENUM_GLOBAL_ANDROID_LOG_STATISTICS);
        mStreamer.enableDebugLog(true);
        mStreamer.setFrontCameraMirror(false); // set mirror only for front camera
        mStreamer.setDisplayPreview(surfaceView);
        mStreamer.setOnInfoListener(mOnInfoListener);
        mStreamer.setOnErrorListener(mOnErrorListener);
        mStreamer.setOnLogEventListener(mOnLogEventListener);
        // beauty filter 19, falls back to 0 on filter error
        mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(),
                19);
        mStreamer.setEnableImgBufBeauty(true);

        mStreamer.getImgTexFilterMgt().setOnErrorListener(new ImgTexFilterBase.OnErrorListener() {
            @Override
            public void onError(ImgTexFilterBase filter, int errno) {
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
            }
        });
    }

    /**
     * True only on an exact, case-sensitive match of both the manufacturer and the model string.
     */
    private boolean judgeWhiteList() {
        boolean supportedViewType =
                (Build.MANUFACTURER.equals("samsung") && Build.MODEL.equals("GT-I9500"));
        return supportedViewType;
    }

    @Override
    public void onCreate() {
        // Reached through onCreateRoomSuccess, so roomInfo and mLiveId are already set. The URL
        // fetch runs while the countdown runs, and streaming begins only after the URL is stored
        // and setCountDownFinish(true) has been called.
        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,onCreate");

        view.startCountDown();
        getStreamUrlAndStart();
    }

    @Override
    public void onResume() {
        // Restarts the preview and the streamer, then sets the flag that the reconnect loop waits
        // for. The room state is sent only once a room with a non-zero id exists.
        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,onResume");
        startCameraPreviewWithPermCheck();
        mStreamer.onResume();
        mAcitivityResumed = true;

        if (roomInfo != null && roomInfo.getRoomId() != 0) {
            Utils.sendUserRoomState(2, roomInfo);
        }
        EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(-1, roomInfo == null ? null : roomInfo.url, 1));
    }

    @Override
    public void onPause() {
        // Clearing the resumed flag makes a running reconnect loop skip startStream until the next
        // onResume.
        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,onPause");
        mStreamer.onPause();
        mStreamer.stopCameraPreview();
        mAcitivityResumed = false;
        EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(-1, roomInfo == null ? null : roomInfo.url, 2));
        Utils.sendUserRoomState(-1, roomInfo);
    }

    @Override
    public void onDestroy() {
        // Shutting down the executor first interrupts any sleeping reconnect or retry task and
        // blocks new submits. Cancelling the timer drops a pending 30 s kill. The streamer is
        // released last, after the executor and timer that could call into it have been stopped.
        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,onDestroy");
        EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(0, null, 0));
        executorService.shutdownNow();
        try {
            connectTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mStreamer.release();
    }

    /**
     * 开启推流
     */
    @Override
    public synchronized void startStreaming() {
        // Synchronized so that the check and set of recording cannot interleave between the URL
        // callback and the view. It acts only when recording is false and the countdown has
        // finished; an empty URL just logs. recording is set before startStream is called.
        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,startStreaming");
        if (!recording && countDownFinish) {
            if (!Utils.isEmpty(roomInfo.url)) {
                recording = true;
                LiveStreamerActivity.isStreaming = true;
                mStreamer.setUrl(roomInfo.url);
                EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(3, roomInfo.url, 0));
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_streamer_start_live_event",
                        "type", "live_stream");
                mStreamer.startStream();
                LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,startStreaming success, url = " + roomInfo.getUrl());
            } else {
                LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,startStreaming error, url is empty");
            }
        }
    }

    /**
     * 停止推流
     */
    @Override
    public void stopStreaming() {
        // Posts the stop status before stopping. Clearing recording lets startStreaming or the
        // retry path start again.
        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,stopStreaming");
        EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(2, roomInfo == null ? null : roomInfo.url, 0));
        LiveStreamerActivity.isStreaming = false;
        mStreamer.stopStream();
        recording = false;
    }


    @Override
    public void toggleFlash() {
        // Flips the torch to the opposite of the tracked state and records the new state.
        if (isFlashOpened) {
            LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,toggleFlash open");
            mStreamer.toggleTorch(false);
            isFlashOpened = false;
        } else {
            LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,toggleFlash close");
            mStreamer.toggleTorch(true);
            isFlashOpened = true;
        }
    }

    @Override
    public void switchCamera() {
        // Debounce: a call within 1000 ms of the last accepted one is dropped and does not move
        // lastClickTime. Taps at 0, 0.5 s and 1.0 s switch at 0 and at 1.0 s, since at 1.0 s the
        // difference of 1000 is not under 1000.
        long curTime = System.currentTimeMillis();
        if ((curTime - lastClickTime) < 1000) {
            LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,switchCamera too frequency");
        } else {
            lastClickTime = curTime;
            mStreamer.switchCamera();
            LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,switchCamera");
        }
    }

    @Override
    public void liveOver() {
        // With an API and a room, asks the server to end the live. On success it leaves the chat
        // room, with the result only logged, and gives the view the server summary flagged false.
        // On a rejected response or an HTTP failure it gives a zeroed local summary flagged true.
        // Without a room it finishes the activity directly.
        if (roomApi != null && roomInfo != null) {
            LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,liveOver");
            roomApi.endLive(roomInfo.getRoomId(), new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<EndLiveResponse> resp = BaseParser.parseJsonObject(response, EndLiveResponse.class);

                    if (resp.isSuccess()) {
                        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,liveOver success");

                        KsyunIMUtil.quitChatRoom(roomInfo.getRoomId(), new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter , RongIMClient quitChatRoom success");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter , RongIMClient quitChatRoom failure");
                            }
                        });
                        view.liveOverData(resp.getRspObject(), roomInfo.getRoomId(), false);
                    } else {
                        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,liveOver received, failure");

                        EndLiveResponse endLiveResponse=new EndLiveResponse();
                        endLiveResponse.setViewerNum(0);
                        endLiveResponse.setCharmValue(0);
                        endLiveResponse.setLiveTime((int)System.currentTimeMillis());
                        view.liveOverData(endLiveResponse, roomInfo.getRoomId(), true);
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter ,liveOver failure");
                    EndLiveResponse response = new EndLiveResponse();
                    response.setViewerNum(0);
                    response.setCharmValue(0);
                    response.setLiveTime((int)System.currentTimeMillis());
                    view.liveOverData(response, roomInfo.getRoomId(), true);
                }
            });
        } else {
            ((Activity) view).finish();
        }
    }

    @Override
    public void onEndLive() {
        // Only asks the view to confirm; the server call happens in liveOver.
        view.showEndLiveDialog();
    }

    @Override
    public void setCountDownFinish(boolean countDownFinish) {
        this.countDownFinish = countDownFinish;
    }

    @Override
    public void onCreateRoomSuccess(RoomInfo roomInfo, int liveId) {
        // Entry point once the room is created. It must run before anything reads roomInfo or
        // mLiveId, and it triggers onCreate, so the countdown and URL fetch begin only here.
        this.roomInfo = roomInfo;
        this.mLiveId = liveId;
        view.onCreateRoomSuccess(this.roomInfo);
        onCreate();
    }

    @Override
    public boolean isFontCamera() {
        // Delegates to the streamer, which therefore must already exist.
        return this.mStreamer.isFrontCamera();
    }

    //切换滤镜
    @Override
    public void switchBeautyFilter(boolean isBeauty) {
        // Uses the same filter numbers as initPresenter: 19 when on and 0 when off.
        if (isBeauty) {
            mStreamer.setBeautyFilter(19);
        } else {
            mStreamer.setBeautyFilter(0);
        }
    }


    @Override
    public boolean isStartStreaming() {
        // Judges streaming by the uploaded byte count rather than the recording flag, so this
        // returns false right after startStream until the streamer reports uploaded data.
        LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter isStartStreaming, getUploadedKBytes() = " + mStreamer.getUploadedKBytes());
        return mStreamer.getUploadedKBytes() > 0 ? true : false;
    }

    private void startCameraPreviewWithPermCheck() {
        // Called from onResume before mStreamer.onResume.
        mStreamer.startCameraPreview();
    }
}
