/*
 * Drives the register info screen. checkField guards the nickname and then sends the profile. The
 * avatar goes from a gallery pick or a camera shot through the system cropper, then becomes a JPEG
 * in the cache directory and is uploaded with Ks3Uploader. The resulting download address is kept
 * in mAvatarUrl. doUploadUserInfoAction sends the nickname, that address and the sex, and on
 * success copies them into the cached UserInfo before opening the main page.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.Ks3Uploader;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunRegisterInfoContract;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;
import com.ksyun.android.ddlive.utils.ImageUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Completes a new account's profile: nickname, sex and an avatar taken or picked, cropped and
 * uploaded to storage, then sent with /account/setuserattr.
 */
public class KsyunRegisterInfoPresenter implements KsyunRegisterInfoContract.Presenter {

    private static final String TAG = "KsyunRegisterInfoPresenter";
    /**
     * Upload type of a user's avatar for /universal/queryuploadinfo.
     */
    private static final int UPLOAD_TYPE_AVATAR = 1;

    private final KsyunRegisterInfoContract.MvpView mView;
    private final Activity mActivity;
    /**
     * Download address of the last uploaded avatar. It keeps its initial value until an upload
     * succeeds, and whatever it holds is what the profile request sends.
     */
    private String mAvatarUrl = "";

    public KsyunRegisterInfoPresenter(KsyunRegisterInfoContract.MvpView view, UserApi userApi, Activity activity) {
        mView = view;
        mActivity = activity;
    }

    @Override
    public void checkField() {
        // Only a null nickname is stopped here, with a toast; any other value goes straight on to
        // the profile request.
        if (mView.getNickNameInputStr() == null) {
            mView.showToast(mActivity.getString(R.string.register_info_nickname_empty));
            return;
        }
        doUploadUserInfoAction();
    }

    @Override
    public void chooseImageHeaderSource() {
        mView.showAvatarSourceSelectPopup();
    }

    @Override
    public void chooseGallerySource() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, KsyunRegisterInfoActivity.CODE_GALLERY_REQUEST);
    }

    @Override
    public void chooseCameraSource() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes its full-size photo to this file in external
        // storage rather than into the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                KsyunRegisterInfoActivity.IMAGE_FILE_NAME)));
        mActivity.startActivityForResult(intent, KsyunRegisterInfoActivity.CODE_CAMERA_REQUEST);
    }

    @Override
    public void cropRawPhoto(Uri uri) {
        // The crop size comes from the activity's output_X and output_Y; the cropped result comes
        // back under CODE_RESULT_REQUEST.
        Intent intent = ImageUtil.cropIntent(uri, KsyunRegisterInfoActivity.output_X, KsyunRegisterInfoActivity.output_Y);
        mActivity.startActivityForResult(intent, KsyunRegisterInfoActivity.CODE_RESULT_REQUEST);
    }

    /**
     * Keeps the cropped picture that the crop screen returned, then uploads it.
     */
    @Override
    public void savePictureToSdcard(Intent data) {
        Bundle extras = data.getExtras();
        // The cropper's bitmap is read from the data extra; missing extras or a missing bitmap end
        // with the avatar failure message and no upload.
        Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
        if (photo == null) {
            mView.showUploadAvatarFailure(mActivity.getString(R.string.register_info_upload_avatar_failure));
            return;
        }
        // Written to the app's cache directory under the same file name the camera uses, at JPEG
        // quality 90; each new crop overwrites the previous file.
        File file = new File(mActivity.getCacheDir(), KsyunRegisterInfoActivity.IMAGE_FILE_NAME);
        try {
            ImageUtil.saveJpeg(photo, file, 90);
        } catch (IOException e) {
            mView.showUploadAvatarFailure(mActivity.getString(R.string.register_info_upload_avatar_failure));
            return;
        }
        uploadAvatar(file);
    }

    private void uploadAvatar(final File file) {
        // Loading is shown here and hidden again in each of the three callbacks.
        mView.showLoading();
        Ks3Uploader.upload(UPLOAD_TYPE_AVATAR, file, new Ks3Uploader.Callback() {
            @Override
            public void onUploaded(String downloadUrl) {
                mAvatarUrl = downloadUrl;
                mView.hideLoading();
                mView.loadUploadedAvatar(mAvatarUrl);
                mView.showUploadAvatarSuccess();
            }

            @Override
            public void onUploadFailed(String serverMessage) {
                mView.hideLoading();
                // The server's reason is shown when there is one; the null message of a storage
                // failure falls back to the generic avatar failure text.
                mView.showUploadAvatarFailure(serverMessage != null ? serverMessage
                        : mActivity.getString(R.string.register_info_upload_avatar_failure));
            }

            @Override
            public void onNetworkFailure() {
                mView.hideLoading();
                mView.showUploadAvatarFailure(mActivity.getString(R.string.app_not_have_network));
            }
        });
    }

    @Override
    public void doUploadUserInfoAction() {
        // Nickname and sex are read once, before the request, so what is saved locally on success
        // matches what was sent even if the fields change while waiting.
        final String name = mView.getNickNameInputStr();
        final int sex = mView.getGenderInputStr();
        mView.showLoading();
        UserApi.doUploadClientInfoAction(name, mAvatarUrl, sex, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse resp = BaseParser.parseJsonObject(response, null);
                if (resp.isSuccess()) {
                    UserInfo userInfo = UserInfoManager.getUserInfo();
                    // The cached profile is updated and saved only when one exists; the jump to
                    // the main page happens either way.
                    if (userInfo != null) {
                        userInfo.setUserName(name);
                        userInfo.setUserSex(sex);
                        userInfo.setAvatarUrl(mAvatarUrl);
                        UserInfoManager.saveUserInfo();
                    }
                    mView.jumpToMainPage();
                } else {
                    // A refusal shows the server's message and keeps the screen open; a network
                    // failure shows the generic register failure instead.
                    mView.showRegisterFailureMsg(resp.getRspHeader().getErrMsg());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.hideLoading();
                mView.showRegisterFailure();
            }
        });
    }
}
