package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunRegisterInfoContract;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.AuthResult;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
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
    private String mAvatarUrl = "";

    public KsyunRegisterInfoPresenter(KsyunRegisterInfoContract.MvpView view, UserApi userApi, Activity activity) {
        mView = view;
        mActivity = activity;
    }

    @Override
    public void checkField() {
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
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                KsyunRegisterInfoActivity.IMAGE_FILE_NAME)));
        mActivity.startActivityForResult(intent, KsyunRegisterInfoActivity.CODE_CAMERA_REQUEST);
    }

    @Override
    public void cropRawPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", KsyunRegisterInfoActivity.output_X);
        intent.putExtra("outputY", KsyunRegisterInfoActivity.output_Y);
        intent.putExtra("return-data", true);
        mActivity.startActivityForResult(intent, KsyunRegisterInfoActivity.CODE_RESULT_REQUEST);
    }

    /**
     * Keeps the cropped picture that the crop screen returned, then uploads it.
     */
    @Override
    public void savePictureToSdcard(Intent data) {
        Bundle extras = data.getExtras();
        Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
        if (photo == null) {
            mView.showUploadAvatarFailure(mActivity.getString(R.string.register_info_upload_avatar_failure));
            return;
        }
        File file = new File(mActivity.getCacheDir(), KsyunRegisterInfoActivity.IMAGE_FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            mView.showUploadAvatarFailure(mActivity.getString(R.string.register_info_upload_avatar_failure));
            return;
        }
        uploadAvatar(file);
    }

    private void uploadAvatar(final File file) {
        mView.showLoading();
        UserApi.doKs3UploadPrepareInfoQuery(new Ks3UploadPrepareInfoReq(UPLOAD_TYPE_AVATAR), new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<Ks3UploadInfo> resp = BaseParser.parseJsonObject(response, Ks3UploadInfo.class);
                if (resp.isSuccess() && resp.getRspObject() != null) {
                    new Ks3UploadTask(file, resp.getRspObject()).execute();
                } else {
                    mView.hideLoading();
                    mView.showUploadAvatarFailure(resp.getRspHeader().getErrMsg());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.hideLoading();
                mView.showUploadAvatarFailure(mActivity.getString(R.string.app_not_have_network));
            }
        });
    }

    /**
     * Builds the storage client off the main thread, since signing asks the server synchronously,
     * then puts the file.
     */
    private class Ks3UploadTask extends AsyncTask<Void, Void, Ks3Client> {

        private final File mFile;
        private final Ks3UploadInfo mUploadInfo;

        Ks3UploadTask(File file, Ks3UploadInfo uploadInfo) {
            mFile = file;
            mUploadInfo = uploadInfo;
        }

        @Override
        protected Ks3Client doInBackground(Void... params) {
            return new Ks3Client(new AuthListener() {
                @Override
                public AuthResult onCalculateAuth(String httpMethod, String contentType, String date,
                                                  String contentMD5, String resource, String headers) {
                    AuthResult result = UserApi.doSyncGetKs3TokenAction(httpMethod, contentType, date, contentMD5,
                            resource, headers);
                    return result != null ? result : new AuthResult("", date);
                }
            }, KsyunLiveClient.sApplicationContext);
        }

        @Override
        protected void onPostExecute(Ks3Client client) {
            PutObjectRequest request = new PutObjectRequest(mUploadInfo.getBucketName(), mUploadInfo.getObjectKey(), mFile);
            request.setCannedAcl(CannedAccessControlList.PublicRead);
            client.setEndpoint(mUploadInfo.getKs3Domain());
            client.putObject(request, new PutObjectResponseHandler() {
                @Override
                public void onTaskFailure(int code, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable,
                                          StringBuffer logBuffer) {
                    LogUtil.e(TAG, "avatar upload failed: " + code);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.hideLoading();
                            mView.showUploadAvatarFailure(mActivity.getString(R.string.register_info_upload_avatar_failure));
                        }
                    });
                }

                @Override
                public void onTaskSuccess(int responseCode, Header[] headers, StringBuffer logBuffer) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAvatarUrl = mUploadInfo.getDownloadUrl();
                            mView.hideLoading();
                            mView.loadUploadedAvatar(mAvatarUrl);
                            mView.showUploadAvatarSuccess();
                        }
                    });
                }

                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskFinish() {
                }

                @Override
                public void onTaskCancel() {
                }

                @Override
                public void onTaskProgress(double progress) {
                }
            });
        }
    }

    @Override
    public void doUploadUserInfoAction() {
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
                    if (userInfo != null) {
                        userInfo.setUserName(name);
                        userInfo.setUserSex(sex);
                        userInfo.setAvatarUrl(mAvatarUrl);
                        UserInfoManager.saveUserInfo();
                    }
                    mView.jumpToMainPage();
                } else {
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
