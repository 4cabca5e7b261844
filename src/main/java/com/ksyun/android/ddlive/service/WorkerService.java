/*
 * Runs as a started, unbound Android service that sends periodic user-state heartbeats and carries
 * out downloads and unzipping requested over EventBus. One task on a fixed executor runs the
 * heartbeat loop. While the shared isNeedPause flag is false it idles; otherwise it picks an
 * interval from the user and push-stream state, reports, and sleeps. Main-thread subscribers write
 * that state into volatile fields that the loop reads on its next pass, and some push-stream
 * events also report at once. All reports go through reportHeartBeat, which drops them while
 * heartbeats are stopped; download and unzip events run on EventBus background threads.
 */
package com.ksyun.android.ddlive.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.ReportUserStateReq;
import com.ksyun.android.ddlive.bean.protocol.request.ReportUserStateReqBuilder;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.HeartBeatsUtil;
import com.ksyun.android.ddlive.utils.NetworkUtil;
import com.ksyun.android.ddlive.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WorkerService extends Service {
    /**
     * Interval in milliseconds used when userState is neither 1 nor 2, for example -1 after
     * logout.
     */
    public static final int DEFAULT_SLEEP_TIME = 30000;
    /**
     * How often a paused heartbeat looks whether it was started.
     */
    private static final int PAUSED_POLL_TIME = 500;
    private static final String TAG = "WorkerService";

    /**
     * Fixed pool of three threads with an unbounded queue. Only the heartbeat loop is submitted
     * here, and it holds one thread until shutdown.
     */
    private static final int CORE_POOL_SIZE = 3;
    private static final int MIN_POOL_SIZE = 1;
    /**
     * Static, so it is shared by every instance and keeps its value across service restarts in one
     * process. True means heartbeats are sent; false means the loop idles and reportHeartBeat
     * sends nothing.
     */
    private static AtomicBoolean isNeedPause = new AtomicBoolean(false);
    private ThreadPoolExecutor mExecutor = null;
    private volatile boolean isRunning = true;
    /**
     * Read by the heartbeat loop: 2 selects the in-room intervals, 1 the out-of-room interval, and
     * anything else the default. It starts at 1 and is set by room and logout events.
     */
    private volatile int userState = 1;
    /**
     * Supplies the room id and stream URL for the loop's reports; while null, room id 0 and no URL
     * are sent.
     */
    private volatile RoomInfo roomInfo = null;
    private volatile int networkType;
    private UserApi userApi = new UserApi();
    private UniversalApi universalApi = new UniversalApi();
    private DownloadManager downloadManager = new DownloadManager(3);
    /**
     * Last stored push-stream status; events with status 1 or 2 are reported but not stored here.
     */
    private volatile int pushStreamState = 0;
    private volatile int liveEventType = 0;

    /**
     * Binding is not supported; the service is only started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The executor must exist before initHeartBeat submits to it. Registering last means no
        // event is handled before the loop is queued.
        mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        initHeartBeat();
        EventBus.getDefault().register(this);
    }

    private void initHeartBeat() {

        // While isNeedPause is false the loop only waits for the heartbeat to be started.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    if (isNeedPause.get()) {
                        try {
                            ///设置一个默认的心跳间隔
                            long sleepTime = DEFAULT_SLEEP_TIME;
                            // Worked example: in a room with pushStreamState 2 and
                            // heart_beat_outroom_interval 20, the sleep is 20 * 1000 = 20000 ms.
                            // Outside a room, the same field gives the same 20000 ms.
                            if (userState == 2) {
                                //如果是直播间内的
                                //默认的直播间内的心跳
                                sleepTime = GlobalInfo.heart_beat_inroom_interval * 1000;
                                // Status 0, and any value not listed, keeps the in-room interval;
                                // 1, 3 and 4 switch to the live interval.
                                switch (pushStreamState) {
                                    case 0:
                                        break;
                                    case 1:
                                    case 3:
                                    case 4:
                                        sleepTime = GlobalInfo.ENUM_GLOBAL_HEARTBEAT_LIVE * 1000;
                                        break;
                                    case 2:
                                        sleepTime = GlobalInfo.heart_beat_outroom_interval * 1000;
                                        break;
                                }
                            } else if (userState == 1) {
                                //登陆后非直播间内的
                                //默认是直播间外的心跳
                                sleepTime = GlobalInfo.heart_beat_outroom_interval * 1000;
                            }
                            LogUtil.d("LogUtil", "sleep time = " + sleepTime);
                            // Nothing is sent without a login cookie. The flag is checked again
                            // because a stop event may have arrived while the interval was
                            // computed, and the sleep follows either way.
                            if (!Utils.isEmpty(UserInfoManager.getCookie()) && isNeedPause.get()) {
                                LogUtil.d(TAG, "report user state :" + userState);
                                // The periodic report always sends live event type 0. It queries
                                // the network type twice, once for the type and once for the
                                // standard.
                                ReportUserStateReq reportUserStateReq = new ReportUserStateReqBuilder()
                                        .setUserState(userState)
                                        .setRoomId(roomInfo == null ? 0 : roomInfo.getRoomId())
                                        .setPushStreamStat(pushStreamState)
                                        .setLiveEventType(0)
                                        .setPushStreamUrl(roomInfo == null ? null : roomInfo.getUrl())
                                        .setNetworkType(NetworkUtil.GetNetworkType(getApplicationContext()).getType())
                                        .setNetworkStandard(NetworkUtil.GetNetworkType(getApplicationContext()).getStandard())
                                        .setClientTimestamp(System.currentTimeMillis())
                                        .createReportUserStateReq();
                                reportHeartBeat(reportUserStateReq);
                            }
                            // 默认心跳
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            // An interrupted sleep is only logged; the loop goes on and checks
                            // isRunning and the flag again.
                            e.printStackTrace();
                        }
                    } else {
                        // Idle wait while heartbeats are stopped, so a start event takes effect
                        // within about half a second.
                        SystemClock.sleep(PAUSED_POLL_TIME);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        shutdown();
    }

    /**
     * Clearing isRunning ends the loop only at its next check, so the thread can stay in its
     * current sleep for up to a full interval. Executor shutdown does not interrupt it.
     */
    public void shutdown() {
        isRunning = false;
        mExecutor.shutdown();
    }


    /**
     * Toggles the shared flag. compareAndSet makes repeated start or stop events no-ops, and after
     * a start the loop reports on its next pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventStartService message) {
        if (message.ifStart) {
            LogUtil.d(TAG, "startHeartBeat");
            isNeedPause.compareAndSet(false, true);
        } else {
            LogUtil.d(TAG, "stopHeartBeat");
            isNeedPause.compareAndSet(true, false);
        }
    }

    /**
     * Both values are picked up by the heartbeat loop on its next pass; the current sleep finishes
     * with the old interval.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventRoomEnterLeftMessage message) {
        userState = message.userState;
        // 更新roomInfo
        roomInfo = message.roomInfo;
    }

    /**
     * With userState -1 the loop falls back to DEFAULT_SLEEP_TIME, and it keeps reporting only
     * while a cookie is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventLogout message) {
        userState = -1;
    }

    /**
     * Stores the live event type first, so every report below carries it. Status -1 is ignored; 0,
     * 3 and 4 are only stored; 1 and 2 are reported at once without being stored; any other status
     * is stored and reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventPushStreamStatus pushStreamStatus) {

        liveEventType = pushStreamStatus.liveEventType;

        switch (pushStreamStatus.status) {
            case -1:
                break;
            case 0:
                pushStreamState = pushStreamStatus.status;
                break;
            case 1://E_PUSH_STREAM_STATUS_SUCCESS
                //发送成功，上报心跳
                ReportUserStateReq reportUserStateReqSuccess = new ReportUserStateReqBuilder()
                        .setUserState(userState)
                        .setRoomId(roomInfo == null ? 0 : roomInfo.getRoomId())
                        .setPushStreamStat(pushStreamStatus.status)
                        .setPushStreamUrl(pushStreamStatus.pushUrl)
                        .setLiveEventType(liveEventType)
                        .setNetworkType(NetworkUtil.GetNetworkType(getApplicationContext()).getType())
                        .setNetworkStandard(NetworkUtil.GetNetworkType(getApplicationContext()).getStandard())
                        .setClientTimestamp(System.currentTimeMillis())
                        .createReportUserStateReq();
                reportHeartBeat(reportUserStateReqSuccess);
                break;
            case 2://E_PUSH_STREAM_STATUS_END
                //发送结束，上报心跳
                ReportUserStateReq reportUserStateReqEnd = new ReportUserStateReqBuilder()
                        .setUserState(userState)
                        .setRoomId(roomInfo == null ? 0 : roomInfo.getRoomId())
                        .setPushStreamStat(pushStreamStatus.status)
                        .setPushStreamUrl(pushStreamStatus.pushUrl)
                        .setLiveEventType(liveEventType)
                        .setNetworkType(NetworkUtil.GetNetworkType(getApplicationContext()).getType())
                        .setNetworkStandard(NetworkUtil.GetNetworkType(getApplicationContext()).getStandard())
                        .setClientTimestamp(System.currentTimeMillis())
                        .createReportUserStateReq();
                reportHeartBeat(reportUserStateReqEnd);
                break;
            case 3:
            case 4:
                pushStreamState = pushStreamStatus.status;
                break;
            default:
                //失败，保存心跳记录状态
                pushStreamState = pushStreamStatus.status;
                ReportUserStateReq reportUserStateReqDefault = new ReportUserStateReqBuilder()
                        .setUserState(userState)
                        .setRoomId(roomInfo == null ? 0 : roomInfo.getRoomId())
                        .setPushStreamStat(pushStreamState)
                        .setPushStreamUrl(pushStreamStatus.pushUrl)
                        .setLiveEventType(liveEventType)
                        .setNetworkType(NetworkUtil.GetNetworkType(getApplicationContext()).getType())
                        .setNetworkStandard(NetworkUtil.GetNetworkType(getApplicationContext()).getStandard())
                        .setClientTimestamp(System.currentTimeMillis())
                        .createReportUserStateReq();
                reportHeartBeat(reportUserStateReqDefault);
                break;
        }

        // A live event type of 1 or 2 adds another report that carries the stored push-stream
        // state, so one event can send two. For example, status 1 with type 2 sends one report
        // with status 1, then one with the earlier stored state.
        switch (pushStreamStatus.liveEventType) {
            case 1:
            case 2:
                ReportUserStateReq reportUserStateReqEnd = new ReportUserStateReqBuilder()
                        .setUserState(userState)
                        .setRoomId(roomInfo == null ? 0 : roomInfo.getRoomId())
                        .setPushStreamStat(pushStreamState)
                        .setPushStreamUrl(pushStreamStatus.pushUrl)
                        .setLiveEventType(liveEventType)
                        .setNetworkType(NetworkUtil.GetNetworkType(getApplicationContext()).getType())
                        .setNetworkStandard(NetworkUtil.GetNetworkType(getApplicationContext()).getStandard())
                        .setClientTimestamp(System.currentTimeMillis())
                        .createReportUserStateReq();
                reportHeartBeat(reportUserStateReqEnd);
                break;
        }

    }

    /**
     * Runs on an EventBus background thread. It skips a URL the manager is already downloading and
     * ignores an empty URL. The long download id is narrowed to int.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(KsyunEventBus.DownloadCreateEvent downloadCreateEvent) {
        LogUtil.d(TAG, "下载地址" + ":" + downloadCreateEvent.getDownloadUrl());
        if (!downloadManager.isDownloading(downloadCreateEvent.getDownloadUrl())) {
            if (!TextUtils.isEmpty(downloadCreateEvent.getDownloadUrl())) {
                int networkType = 0;
                // The event's network type codes are swapped before they reach the download
                // manager: 1 becomes 2, 2 becomes 1, and anything else becomes 0.
                if (1 == downloadCreateEvent.getNetworkTypes()) {
                    networkType = 2;
                } else if (2 == downloadCreateEvent.getNetworkTypes()) {
                    networkType = 1;
                } else {
                    networkType = 0;
                }
                DownloadRequest request =
                        new DownloadRequest().setDownloadId((int) downloadCreateEvent.getDownloadId())
                                .setUrl(downloadCreateEvent.getDownloadUrl())
                                .setDestFilePath(downloadCreateEvent.getSavePath())
                                .setAllowedNetworkTypes(getApplicationContext(), networkType)
                                .setDownloadCallback(new DownloadCallback() {
                                    @Override public void onStart(int downloadId, long totalBytes) {

                                    }

                                    @Override public void onRetry(int downloadId) {

                                    }

                                    @Override public void onProgress(int downloadId, long bytesWritten,
                                            long totalBytes) {

                                    }

                                    @Override public void onSuccess(int downloadId, String filePath) {
                                        LogUtil.d(TAG, "下载成功：" + downloadId);
                                    }

                                    @Override public void onFailure(int downloadId, int statusCode,
                                            String errMsg) {
                                        LogUtil.d(TAG, "下载失败：" + errMsg);
                                    }
                                });

                downloadManager.add(request);
            }
        } else {
            LogUtil.d(TAG, "WorkerService->onEvent:任务下载中");
        }
    }

    /**
     * Unlike general downloads, this does not check whether the URL is already downloading, and
     * the request is given a retry count of 2.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(final KsyunEventBus.DownloadGiftEvent giftEvent) {
        LogUtil.d("GIFT", "WorkerService->onEvent:礼物下载地址:" + giftEvent.getDownloadUrl());
        if (!TextUtils.isEmpty(giftEvent.getDownloadUrl())) {
            DownloadRequest request =
                    new DownloadRequest().setDownloadId((int) giftEvent.getDownloadId())
                            .setUrl(giftEvent.getDownloadUrl())
                            .setDestFilePath(giftEvent.getGiftSavePath())
                            .setRetryTime(2)
                            .setDownloadCallback(new DownloadCallback() {
                                @Override public void onStart(int downloadId, long totalBytes) {

                                }

                                @Override public void onRetry(int downloadId) {
                                    LogUtil.d("GIFT", "WorkerService->onRetry:" + downloadId);
                                }

                                @Override public void onProgress(int downloadId, long bytesWritten, long totalBytes) {

                                }

                                // Success and failure post a GiftLoadingEvent with the same
                                // arguments, so listeners learn only that this download id has
                                // finished.
                                @Override public void onSuccess(int downloadId, String filePath) {
                                    LogUtil.d("GIFT", "WorkerService->onSuccess:" + downloadId);
                                    EventBus.getDefault().post(new KsyunEventBus.GiftLoadingEvent(
                                            101, 1,
                                            downloadId));
                                }

                                @Override public void onFailure(int downloadId, int statusCode, String errMsg) {
                                    LogUtil.d("GIFT", "WorkerService->onSuccess:" + downloadId + " " + errMsg);
                                    EventBus.getDefault().post(new KsyunEventBus.GiftLoadingEvent(
                                            101, 1,
                                            downloadId));
                                }
                            });

            downloadManager.add(request);
        }
    }

    /**
     * Extracts the zip file into the target folder on a background thread. An IOException is only
     * printed, and no event reports the outcome.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(KsyunEventBus.UnzipEvent downloadCreateEvent) {
        try {
            FileUtil
                    .unzipFile(new File(downloadCreateEvent.zipFilePath), new File(downloadCreateEvent.unzipFolderUrl));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every report, periodic or event-driven, passes through here and is dropped while heartbeats
     * are stopped. The request is sent asynchronously. A failure is only logged and not retried,
     * so the next periodic pass is the next attempt.
     */
    private void reportHeartBeat(ReportUserStateReq reportUserStateReq) {
        if (isNeedPause.get()) {
            LogUtil.e("LogUtil", "reportHeartBeat = \n" + HeartBeatsUtil.convertReqToString(reportUserStateReq));
            UserApi.reportUserStatus(reportUserStateReq, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The response goes to the shared parser with a null second argument, and
                    // nothing is read from it here.
                    BaseParser.parseJsonObject(response, null);
                    LogUtil.d(TAG, "report user state success");
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    LogUtil.d(TAG, "report user state failed");

                }
            });
        }
    }
}
