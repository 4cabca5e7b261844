/*
 * Runs two chains on one View. The cover chain goes chooseCameraSource or chooseGallerySource,
 * cropRawPhoto, savePictureToSdcard, uploadCover, then setCover, and doGetMyCoverPic shows the
 * current cover. The start chain goes onPrepareInfoReady, beginLive, joinChatRoom with retries,
 * handOnRoom, then shareLive, and is guarded by mStarting. Cover results and the room hand-over
 * reach the view through runOnUiThread.
 */
package com.ksyun.android.ddlive.ui.livestreamer.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.STShareDoneReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.BeginLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.CoverPicUrlInfo;
import com.ksyun.android.ddlive.bean.protocol.response.GetMyCoverPicResponse;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.protocol.apiImp.Ks3Uploader;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LivePrepareContract;
import com.ksyun.android.ddlive.ui.livestreamer.view.LivePrepareFragment;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.android.ddlive.utils.ImageUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import io.rong.imlib.RongIMClient;

/**
 * Presenter of the prepare screen shown before the anchor goes live. It loads and changes the
 * cover picture (gallery or camera, crop, upload to KS3, /account/setusercoverpic), and on
 * "start" begins the show with /room/beginlive, joins the room's chat room, hands the room to the
 * streamer screen through View.onGetRoomInfoSuccess and then shares the show to the platform the
 * anchor picked.
 *
 * onPrepareInfoReady is called as (share platform name or null, resume an interrupted show,
 * topic id, topic name, the anchor's place).
 */
public class LivePreparePresenter implements LivePrepareContract.Presenter {
    private static final String TAG = "LivePreparePresenter";

    /**
     * KS3 upload slot asked for at /universal/queryuploadinfo for a cover picture.
     */
    private static final int COVER_UPLOAD_TYPE = 1;
    /**
     * DefaultType of the cover in use among the anchor's covers, and the UrlType that makes a
     * newly set cover the one in use.
     */
    private static final int COVER_TYPE_IN_USE = 1;
    private static final int JOIN_CHAT_ROOM_MAX_TRIES = 3;
    /**
     * Edge of the square crop in pixels, so the cropper returns a 600 by 600 picture.
     */
    private static final int CROP_SIZE = 600;
    /**
     * One fixed file name, so each new cover overwrites the file of the previous one.
     */
    private static final String COVER_FILE_NAME = "live_cover.jpg";
    private static final int SHARE_TYPE_LIVE_ROOM = 1;

    private final LivePrepareContract.View mView;
    private final Context mContext;
    private final RoomApi mRoomApi;
    /**
     * True from the start request until the room is handed on or the request fails, so a second
     * tap on "start" does not begin a second show.
     */
    private boolean mStarting = false;
    /**
     * The last saved cover file; it is set just before uploadCover, which reads it.
     */
    private File mCoverFile;

    /**
     * Only stores its arguments; no request is made until one of the methods is called.
     */
    public LivePreparePresenter(LivePrepareContract.View view, Context context, RoomApi roomApi) {
        mView = view;
        mContext = context;
        mRoomApi = roomApi;
    }

    @Override
    public void chooseCameraSource() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The prepare screen reads the photo back from this file, not from the result Intent.
        if (Utils.hasSdcard()) {
            File photo = new File(Environment.getExternalStorageDirectory(), LivePrepareFragment.IMAGE_FILE_NAME);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        }
        mView.startChooseImageForResult(intent, LivePrepareFragment.CODE_CAMERA_REQUEST);
    }

    @Override
    public void chooseGallerySource() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mView.startChooseImageForResult(intent, LivePrepareFragment.CODE_GALLERY_REQUEST);
    }

    /**
     * Asks the system cropper for a square picture, returned as a bitmap in the result's extras.
     */
    @Override
    public void cropRawPhoto(Uri uri) {
        // A null Uri from the pick or camera step stops here with a failure message, and the
        // cropper is not started.
        if (uri == null) {
            mView.showUploadAvatarFailure("未取到图片");
            return;
        }
        Intent intent = ImageUtil.cropIntent(uri, CROP_SIZE, CROP_SIZE);
        mView.startChooseImageForResult(intent, LivePrepareFragment.CODE_RESULT_REQUEST);
    }

    /**
     * Writes the cropped picture to the app's cache as a JPEG and uploads it as the new cover.
     */
    @Override
    public void savePictureToSdcard(Intent intent) {
        Bitmap cover = readCroppedBitmap(intent);
        if (cover == null) {
            mView.showUploadAvatarFailure("未取到图片");
            return;
        }
        // The external cache directory is used when there is one, and the internal cache
        // otherwise, because getExternalCacheDir gives null when external storage is unavailable.
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        File file = new File(dir, COVER_FILE_NAME);
        try {
            // A write error ends the chain with a message and leaves mCoverFile as it was, since
            // mCoverFile is set only after a successful write.
            ImageUtil.saveJpeg(cover, file, 90);
        } catch (IOException e) {
            LogUtil.e(TAG, "savePictureToSdcard failed: " + e.getMessage());
            mView.showUploadAvatarFailure("图片保存失败");
            return;
        }
        mCoverFile = file;
        uploadCover();
    }

    private Bitmap readCroppedBitmap(Intent intent) {
        // Sources are tried in order: a null Intent gives null, then a Bitmap under the data extra
        // is used as is, and otherwise the Intent's Uri is opened and decoded.
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Object data = extras.getParcelable("data");
            // The instanceof check also covers another Parcelable type stored under the same key,
            // which then falls through to the Uri.
            if (data instanceof Bitmap) {
                return (Bitmap) data;
            }
        }
        // Some croppers answer with a Uri instead of the bitmap.
        Uri uri = intent.getData();
        if (uri != null) {
            InputStream in = null;
            try {
                in = mContext.getContentResolver().openInputStream(uri);
                // decodeStream gives null for data it cannot decode, and the caller treats that
                // like a missing picture.
                return in == null ? null : BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                LogUtil.e(TAG, "readCroppedBitmap failed: " + e.getMessage());
            } finally {
                // The stream is closed on every way out, including after a successful decode; an
                // error while closing is ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Upload chain: ask the server where to put the file, put it to KS3, then store its download
     * address as the cover.
     */
    private void uploadCover() {
        // Loading stays up across both requests and is hidden only in setCover's success or in
        // onUploadFailure.
        mView.showLoading();
        Ks3Uploader.upload(COVER_UPLOAD_TYPE, mCoverFile, new Ks3Uploader.Callback() {
            @Override
            public void onUploaded(String downloadUrl) {
                setCover(downloadUrl);
            }

            @Override
            public void onUploadFailed(String serverMessage) {
                // The server's reason is not shown; both upload failures use fixed messages, and
                // the second one points at the network.
                onUploadFailure("封面上传失败");
            }

            @Override
            public void onNetworkFailure() {
                onUploadFailure("封面上传失败，请检查网络");
            }
        });
    }

    private void setCover(final String coverUrl) {
        // COVER_TYPE_IN_USE as the type makes the new cover the one in use, so a later
        // doGetMyCoverPic finds it marked.
        UserApi.doSetUserCoverPicAction(coverUrl, COVER_TYPE_IN_USE, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<Object> rsp = BaseParser.parseJsonObject(response, null);
                if (rsp.isSuccess()) {
                    mView.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.hideLoading();
                            mView.showUploadAvatarSuccess();
                            mView.loadUploadedAvatar(coverUrl);
                        }
                    });
                } else {
                    // A refused set goes down the same failure path as a failed upload, with its
                    // own message.
                    onUploadFailure("封面设置失败");
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                onUploadFailure("封面设置失败，请检查网络");
            }
        });
    }

    private void onUploadFailure(final String msg) {
        // Posted to the UI thread, so it can be called from any of the upload or set callbacks.
        mView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.hideLoading();
                mView.showUploadAvatarFailure(msg);
            }
        });
    }

    /**
     * Shows the anchor's cover in use (or, when none is marked, the first one); without any cover
     * the anchor's avatar stands in.
     */
    @Override
    public void doGetMyCoverPic() {
        UserApi.doGetMyCoverPicAction(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<GetMyCoverPicResponse> rsp = BaseParser.parseJsonObject(response, GetMyCoverPicResponse.class);
                // An unsuccessful response or a missing payload leaves covers null, and that ends
                // in the avatar fallback.
                List<CoverPicUrlInfo> covers = rsp.isSuccess() && rsp.getRspObject() != null
                        ? rsp.getRspObject().getCoverPicUrlList() : null;
                CoverPicUrlInfo inUse = null;
                CoverPicUrlInfo first = null;
                if (covers != null) {
                    for (CoverPicUrlInfo cover : covers) {
                        // Entries without an address are skipped entirely, so they can be neither
                        // the first cover nor the one in use.
                        if (cover == null || TextUtils.isEmpty(cover.getCoverPicUrl())) {
                            continue;
                        }
                        if (first == null) {
                            first = cover;
                        }
                        // inUse is overwritten on each match, so the last marked entry wins. For
                        // [A without address, B type 0, C type 1, D type 1], first is B and the
                        // cover shown is D.
                        if (cover.getDefaultType() == COVER_TYPE_IN_USE) {
                            inUse = cover;
                        }
                    }
                }
                if (inUse != null) {
                    mView.showMyCoverImg(inUse.getCoverPicUrl());
                } else if (first != null) {
                    mView.showMyCoverImg(first.getCoverPicUrl());
                } else {
                    mView.showDefaultAvatarCoverImg();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // A failed request falls back to the avatar in the same way as an empty list.
                mView.showDefaultAvatarCoverImg();
            }
        });
    }

    @Override
    public void refreshUserData() {
        UserInfoManager.refreshUserData();
    }

    @Override
    public String getLiveName() {
        return mView.getLiveName();
    }

    /**
     * Begins the show. The title is the text without its "#topic#", or the anchor's nickname when
     * that is empty.
     */
    @Override
    public void onPrepareInfoReady(final String sharePlatform, Boolean isResume, long topicId, String topicName, String place) {
        // A second call while a start is under way is dropped; mStarting is cleared again only in
        // onBeginLiveFailure or handOnRoom.
        if (mStarting) {
            return;
        }
        mStarting = true;
        // A null title counts as empty and surrounding spaces are trimmed, so a title of only
        // spaces also falls back to the cached nickname when there is one.
        String liveName = mView.getFinalLiveName() == null ? "" : mView.getFinalLiveName().trim();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (TextUtils.isEmpty(liveName) && userInfo != null && userInfo.getUserName() != null) {
            liveName = userInfo.getUserName();
        }
        // A null Boolean counts as no resume.
        boolean resume = isResume != null && isResume;
        LogUtil.d(TAG, "onPrepareInfoReady liveName = " + liveName + ", resume = " + resume + ", topic = "
                + topicId + "/" + topicName + ", place = " + place + ", share = " + sharePlatform);
        // The button stays disabled and loading stays shown until onBeginLiveFailure or handOnRoom
        // undoes both.
        mView.isEnabledButton(false);
        mView.showLoading();
        mRoomApi.beginLive(liveName, resume, topicId, topicName, place, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<BeginLiveResponse> rsp = BaseParser.parseJsonObject(response, BeginLiveResponse.class);
                // A success flag without a payload is treated as a failure and shows the header's
                // message, if there is one.
                if (rsp.isSuccess() && rsp.getRspObject() != null) {
                    RoomInfo roomInfo = BaseParser.parseRoomInfo(rsp);
                    // The count starts at 1 for the first join attempt.
                    joinChatRoom(roomInfo, rsp.getRspObject(), sharePlatform, 1);
                } else {
                    String msg = rsp.getRspHeader() != null ? rsp.getRspHeader().getErrMsg() : null;
                    LogUtil.e(TAG, "beginLive failed, errNo = " + rsp.getErrNo() + ", msg = " + msg);
                    onBeginLiveFailure(msg);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "beginLive onFailure");
                onBeginLiveFailure(null);
            }
        });
    }

    private void onBeginLiveFailure(String msg) {
        mStarting = false;
        mView.hideLoading();
        mView.isEnabledButton(true);
        // A server reason is shown as it is; without one, the view's generic room failure handling
        // runs.
        if (!TextUtils.isEmpty(msg)) {
            mView.showError(msg);
        } else {
            mView.onGetRoomInfoFailure();
        }
    }

    /**
     * The anchor joins its room's chat room to get the room's messages. A failed join is tried
     * again up to JOIN_CHAT_ROOM_MAX_TRIES times in all; after that the show goes on without it.
     */
    private void joinChatRoom(final RoomInfo roomInfo, final BeginLiveResponse beginLiveResponse,
                              final String sharePlatform, final int tries) {
        KsyunIMUtil.joinChatRoom(roomInfo.getRoomId(), -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "joinChatRoom success, roomId = " + roomInfo.getRoomId());
                handOnRoom(roomInfo, beginLiveResponse, sharePlatform);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e(TAG, "joinChatRoom error = " + errorCode + ", tries = " + tries);
                // With JOIN_CHAT_ROOM_MAX_TRIES at 3, attempt 1 fails and calls again with 2, and
                // attempt 2 fails and calls with 3. Attempt 3 fails and 3 < 3 is false, so the
                // room is handed on after three attempts in all.
                if (tries < JOIN_CHAT_ROOM_MAX_TRIES) {
                    joinChatRoom(roomInfo, beginLiveResponse, sharePlatform, tries + 1);
                } else {
                    handOnRoom(roomInfo, beginLiveResponse, sharePlatform);
                }
            }
        });
    }

    private void handOnRoom(final RoomInfo roomInfo, final BeginLiveResponse beginLiveResponse, final String sharePlatform) {
        // The chat callback's thread is not fixed by this code, so the whole hand-over is posted
        // to the UI thread.
        mView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mStarting, loading and the button are reset before the view is given the room,
                // and sharing starts only after that.
                mStarting = false;
                mView.hideLoading();
                mView.isEnabledButton(true);
                mView.onGetRoomInfoSuccess(roomInfo, beginLiveResponse);
                shareLive(sharePlatform, roomInfo.getRoomId(), beginLiveResponse.getLiveId());
            }
        });
    }

    private void shareLive(String sharePlatform, final int roomId, int liveId) {
        final UserInfo userInfo = UserInfoManager.getUserInfo();
        // If no platform was picked or no user is cached, nothing is shared; the show itself is
        // not affected.
        if (TextUtils.isEmpty(sharePlatform) || userInfo == null) {
            return;
        }
        Utils.sharaToSocial(userInfo.getUserName(), userInfo.getAvatarUrl(), roomId, userInfo.getUserId(),
                sharePlatform, liveId, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only a completed share is reported to the server, with the channel taken
                        // from the platform, the room, and the anchor's name and level; errors and
                        // cancels are only logged.
                        mRoomApi.doShareDone(new STShareDoneReq(Utils.convertShareChannelType(platform), roomId,
                                userInfo.getUserName(), userInfo.getLevel()), new KsvcHttpCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                LogUtil.d(TAG, "share done reported");
                            }

                            @Override
                            public void onFailure(KsvcHttpError ksvcHttpError) {
                                LogUtil.e(TAG, "share done report failed");
                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        LogUtil.e(TAG, "share failed: " + throwable);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        LogUtil.d(TAG, "share canceled");
                    }
                }, mContext, SHARE_TYPE_LIVE_ROOM);
    }
}
