/*
 * Drives the profile-editing screen against the server and the locally stored UserInfo. Profile
 * reads and single-attribute saves go through UserApi and MyInfoApi, and each success writes the
 * changed values into UserInfoManager's stored profile and persists it. The avatar takes a chain
 * of activity results: a camera or gallery pick, cropRawPhoto on its result, then
 * savePictureToSdcard on the crop result, which writes a JPEG, uploads it with Ks3Uploader, sets
 * its URL as the avatar and queries the review state. mCameraFile and mAvatarFile carry the files
 * between those steps.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.SetUserAttrReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryAgentIdResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserAttrResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryAvatarAuditRsp;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.MyInfoApi;
import com.ksyun.android.ddlive.protocol.apiImp.Ks3Uploader;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyInfoContract;
import com.ksyun.android.ddlive.utils.Constants;
import com.ksyun.android.ddlive.utils.ImageUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Presenter of the profile-editing screen: loads the user's profile, saves one attribute at a
 * time (Constants.ENUM_UPLOAD_*), takes a new avatar from the camera or the gallery, crops it,
 * uploads it to KS3 and sets it, and asks for the avatar review state and the user's agent.
 */
public class MyInfoPresenter implements MyInfoContract.Presenter {

    private static final String TAG = "MyInfoPresenter";

    /**
     * Request codes of the photo flow; the screen hands the results back to this presenter.
     */
    public static final int CODE_GALLERY_REQUEST = 0xa0;
    public static final int CODE_CAMERA_REQUEST = 0xa1;
    public static final int CODE_RESULT_REQUEST = 0xa2;

    /**
     * Passed as both width and height to the crop intent, so the avatar comes out square at this
     * size.
     */
    private static final int AVATAR_SIZE = 300;
    private static final int KS3_UPLOAD_TYPE_AVATAR = 2;
    /**
     * Profile attributes read back: name, avatar, sex, brief, city, star, birth date.
     */
    private static final List<Integer> PROFILE_ATTRS = Arrays.asList(1, 2, 3, 11, 22, 23, 27);

    private MyInfoApi mApi;
    private MyInfoContract.View mView;
    private Activity mActivity;
    /**
     * Set by chooseCameraSource and read by cropRawPhoto when the result has no uri; it stays set
     * for later crops.
     */
    private File mCameraFile;
    /**
     * Set by savePictureToSdcard and then read by doUploadAvatarAction within the same call.
     */
    private File mAvatarFile;

    public MyInfoPresenter(MyInfoApi api, MyInfoContract.View view, Activity activity) {
        mApi = api;
        mView = view;
        mActivity = activity;
    }

    @Override
    public void getUserInfo() {
        final UserInfo userInfo = UserInfoManager.getUserInfo();
        // A missing stored profile ends here with an error, since both the requested id and the
        // object the results are written into come from it.
        if (userInfo == null) {
            mView.showErrorMsg(mActivity.getString(R.string.net_request_failed));
            return;
        }
        List<Integer> openIds = new ArrayList<>();
        openIds.add(userInfo.getUserId());
        // Asks only for the current user's openId and the PROFILE_ATTRS fields; a fresh ArrayList
        // is passed instead of the fixed-size shared constant.
        UserApi.doQueryUserInfo(openIds, new ArrayList<>(PROFILE_ATTRS), new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryUserAttrResponse> resp = BaseParser.parseJsonObject(response, QueryUserAttrResponse.class);
                if (resp != null && resp.isSuccess()) {
                    // The response is merged into the stored UserInfo fetched above and then
                    // persisted; on a parse failure or error response the stored profile is left
                    // as it was.
                    BaseParser.parseRoomInfo(resp, userInfo);
                    UserInfoManager.saveUserInfo();
                }
                // The stored profile is shown either way, fresh or as it was.
                mView.showUserInfo();
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "getUserInfo onFailure " + ksvcHttpError);
                mView.showUserInfo();
            }
        });
    }

    /**
     * @param modifysex which attribute to save, one of Constants.ENUM_UPLOAD_* (sex, city, birth,
     *                  star, name, description); its value is read from the view
     */
    @Override
    public void saveUserInfo(final int modifysex) {
        final UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            mView.showErrorMsg(mActivity.getString(R.string.net_request_failed));
            return;
        }
        // Only the name is checked for emptiness, and only when the name is the attribute being
        // saved; other fields go to the server as the view holds them.
        if (modifysex == Constants.ENUM_UPLOAD_NAME && TextUtils.isEmpty(mView.getNickname())) {
            mView.showToast("昵称不能为空");
            return;
        }
        // Every value is read now and captured for the callback, so the local profile gets exactly
        // what was sent even if the view changes while the request runs.
        final String nickname = mView.getNickname();
        final int sex = mView.getSex();
        final String brief = mView.getBrief();
        final String birthDate = mView.getBirthDate();
        final String star = mView.getStar();
        final String city = mView.getCity();
        SetUserAttrReq req = new SetUserAttrReq(nickname, sex, brief, birthDate, star, city, modifysex);
        // The button stays disabled until one of the two callbacks re-enables it, which keeps a
        // second save from starting mid-request.
        mView.isEnabledButton(false);
        mView.showLoading();
        mApi.doSetUserAttrAction(req, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                mView.isEnabledButton(true);
                BaseResponse resp = BaseParser.parseJsonObject(response, null);
                if (resp != null && resp.isSuccess()) {
                    // Only the attribute named by modifysex is copied into the stored profile;
                    // e.g. ENUM_UPLOAD_CITY updates the city and leaves the other values read from
                    // the view unsaved locally. A value outside these cases changes nothing
                    // locally but is still persisted and reported as success.
                    switch (modifysex) {
                        case Constants.ENUM_UPLOAD_NAME:
                            userInfo.setUserName(nickname);
                            break;
                        case Constants.ENUM_UPLOAD_SEX:
                            userInfo.setUserSex(sex);
                            break;
                        case Constants.ENUM_UPLOAD_DISCRIPTION:
                            userInfo.setUserAbstract(brief);
                            break;
                        case Constants.ENUM_UPLOAD_BIRTH:
                            userInfo.setUserBathdate(birthDate);
                            break;
                        case Constants.ENUM_UPLOAD_STAR:
                            userInfo.setUserStar(star);
                            break;
                        case Constants.ENUM_UPLOAD_CITY:
                            userInfo.setUserCity(city);
                            break;
                    }
                    UserInfoManager.saveUserInfo();
                    mView.updateUserinfoSuccess();
                } else {
                    // The server's failMsg is preferred; a null response or an empty message falls
                    // back to the generic network error string.
                    mView.showErrorMsg(resp != null && !TextUtils.isEmpty(resp.failMsg())
                            ? resp.failMsg() : mActivity.getString(R.string.net_request_failed));
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.hideLoading();
                mView.isEnabledButton(true);
                mView.showErrorMsg(mActivity.getString(R.string.net_request_failed));
            }
        });
    }

    @Override
    public void chooseCameraSource() {
        mView.dismissDialog();
        // The same file name is reused, so each shot overwrites the last; the camera app writes
        // the full image there through EXTRA_OUTPUT.
        mCameraFile = new File(photoDir(), "avatar_camera.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        startForResult(intent, CODE_CAMERA_REQUEST);
    }

    @Override
    public void chooseGallerySource() {
        mView.dismissDialog();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(intent, CODE_GALLERY_REQUEST);
    }

    /**
     * Crops a square avatar; a null uri means the photo just taken with the camera.
     */
    @Override
    public void cropRawPhoto(Uri uri) {
        // A null uri falls back to the camera file; with neither, e.g. a result without data
        // before any camera shot, the flow stops with a failure message.
        if (uri == null && mCameraFile != null) {
            uri = Uri.fromFile(mCameraFile);
        }
        if (uri == null) {
            mView.showUploadAvatarFailure("没有获取到图片");
            return;
        }
        Intent intent = ImageUtil.cropIntent(uri, AVATAR_SIZE, AVATAR_SIZE);
        // The cropped image comes back under CODE_RESULT_REQUEST and is handled by
        // savePictureToSdcard.
        startForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * Writes the cropped avatar to a file and uploads it.
     */
    @Override
    public void savePictureToSdcard(Intent picturdata) {
        Bundle extras = picturdata == null ? null : picturdata.getExtras();
        // The cropped bitmap is read from the "data" extra; a missing intent, missing extras or a
        // missing bitmap all end with the same failure message.
        Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
        if (photo == null) {
            mView.showUploadAvatarFailure("没有获取到图片");
            return;
        }
        mAvatarFile = new File(photoDir(), "avatar_upload.jpg");
        try {
            // JPEG quality 90 of 100; a write error stops the flow before any upload starts.
            ImageUtil.saveJpeg(photo, mAvatarFile, 90);
        } catch (IOException e) {
            LogUtil.e(TAG, "savePictureToSdcard " + e);
            mView.showUploadAvatarFailure("保存图片失败");
            return;
        }
        doUploadAvatarAction();
    }

    @Override
    public void doQueryAvatarAuditAction() {
        mApi.doQueryAvatarAuditAction(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<STQueryAvatarAuditRsp> resp = BaseParser.parseJsonObject(response, STQueryAvatarAuditRsp.class);
                // Only a successful reply with a body reaches the view; error replies and network
                // failures are just logged, so the view keeps what it showed.
                if (resp != null && resp.isSuccess() && resp.getRspObject() != null) {
                    mView.showQueryAvatarAuditResult(resp.getRspObject());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "doQueryAvatarAuditAction onFailure " + ksvcHttpError);
            }
        });
    }

    @Override
    public void doQueryAgentIdAction() {
        mApi.doQueryAgentIdAction(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryAgentIdResponse> resp = BaseParser.parseJsonObject(response, QueryAgentIdResponse.class);
                if (resp != null && resp.isSuccess() && resp.getRspObject() != null) {
                    mView.showAgentInfo(resp.getRspObject());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "doQueryAgentIdAction onFailure " + ksvcHttpError);
            }
        });
    }

    private File photoDir() {
        // getExternalCacheDir returns null when shared storage is unavailable, so the app's
        // internal cache directory is used instead.
        File dir = mActivity.getExternalCacheDir();
        return dir != null ? dir : mActivity.getCacheDir();
    }

    private void startForResult(Intent intent, int requestCode) {
        // Starting an intent that no app can handle would throw ActivityNotFoundException, so a
        // toast is shown and no request is started.
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            mView.showToast("没有可用的应用");
            return;
        }
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Asks the server where to put the file, puts it on KS3, then sets it as the avatar.
     */
    private void doUploadAvatarAction() {
        // The loading indicator shown here is hidden only by setAvatar's success branch or by
        // uploadFailed, which every failure path reaches.
        mView.showLoading();
        Ks3Uploader.upload(KS3_UPLOAD_TYPE_AVATAR, mAvatarFile, new Ks3Uploader.Callback() {
            @Override
            public void onUploaded(String downloadUrl) {
                setAvatar(downloadUrl);
            }

            @Override
            public void onUploadFailed(String serverMessage) {
                uploadFailed();
            }

            @Override
            public void onNetworkFailure() {
                uploadFailed();
            }
        });
    }

    private void setAvatar(final String url) {
        mApi.doSetUserAttrAction(new SetUserAttrReq(url), new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse resp = BaseParser.parseJsonObject(response, null);
                // The stored profile takes the new URL only after the server accepts it; a
                // rejection goes through the same failure path as a failed upload.
                if (resp != null && resp.isSuccess()) {
                    mView.hideLoading();
                    UserInfo userInfo = UserInfoManager.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setAvatarUrl(url);
                        UserInfoManager.saveUserInfo();
                    }
                    mView.loadUploadedAvatar(url);
                    mView.showUploadAvatarSuccess();
                    // A new avatar is reviewed before others see it.
                    doQueryAvatarAuditAction();
                } else {
                    uploadFailed();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                uploadFailed();
            }
        });
    }

    /**
     * Both KS3 failure kinds and a rejected or failed avatar save end here with one fixed message;
     * the server message from onUploadFailed is not shown.
     */
    private void uploadFailed() {
        mView.hideLoading();
        mView.showUploadAvatarFailure("头像上传失败，请稍后重试");
    }
}
