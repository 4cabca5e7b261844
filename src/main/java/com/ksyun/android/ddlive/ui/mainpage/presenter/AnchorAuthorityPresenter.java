/*
 * Drives the one-page anchor application screen. It opens the gallery or camera, sends the picked
 * image to the system cropper, saves the cropped bitmap as a JPEG and hands it to the inherited
 * processPhoto, then checks the form and submits it through the inherited doAnchorAuthorityCommit.
 * The superclass talks to four view interfaces; one ViewBridge plays all four, forwarding what the
 * one-page view can show and dropping the rest. The bridge also holds the shared photo state:
 * setPhotoFile clears the uploaded flag, the first-slot upload callback sets it, and
 * doAnchorApplyAction refuses to submit until it is set.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.AnchorAuthorityContract;
import com.ksyun.android.ddlive.ui.mainpage.contract.AnchorAuthorityNewContract;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityExamineActivity;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.android.ddlive.utils.ImageUtil;

import java.io.File;
import java.io.IOException;

/**
 * Presenter for the one-page anchor application. The photo upload (KS3) and the submission
 * (/account/anchorsubmitaudit, step 0) are AnchorAuthorityNewPresenter's; this class adds the
 * photo picking and cropping and speaks AnchorAuthorityContract through a bridge.
 */
public class AnchorAuthorityPresenter extends AnchorAuthorityNewPresenter implements AnchorAuthorityContract.Presenter {
    private static final String TAG = "AnchorAuthorityPresenter";

    /**
     * Submission step of the one-page application: all fields at once.
     */
    public static final int STEP_ALL_IN_ONE = 0;
    /**
     * Every crop is written under this one name, so each new crop replaces the last.
     */
    public static final String CROP_IMAGE_FILE_NAME = "temp_authority_crop.jpg";

    private final AnchorAuthorityContract.View mView;
    private final Activity mActivity;
    private final ViewBridge mBridge;

    /**
     * The bridge is made here and passed on so that the private constructor can give the very same
     * instance to super and keep it in mBridge; a local made inside a constructor cannot be used
     * in its own super call.
     */
    public AnchorAuthorityPresenter(UserApi userApi, AnchorAuthorityContract.View view, Activity activity) {
        this(new ViewBridge(view), view, activity);
    }

    private AnchorAuthorityPresenter(ViewBridge bridge, AnchorAuthorityContract.View view, Activity activity) {
        // All four view roles are this one bridge, so the upload callbacks land in the same object
        // whose mPhotoUploaded the submit check reads.
        super(bridge, bridge, bridge, bridge);
        mBridge = bridge;
        mView = view;
        mActivity = activity;
    }

    @Override
    public void chooseGallerySource() {
        //打开本地相册
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intentFromGallery, AnchorAuthorityExamineActivity.CODE_GALLERY_REQUEST);
    }

    @Override
    public void chooseCameraSource() {
        //打开相机拍照, 照片写到 AnchorAuthorityExamineActivity 读回的文件
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With external storage the camera writes its photo to IMAGE_FILE_NAME in the app's
        // external files dir; without it no output file is set.
        if (Utils.hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    mActivity.getExternalFilesDir(null), AnchorAuthorityExamineActivity.IMAGE_FILE_NAME)));
        }
        mActivity.startActivityForResult(intentFromCapture, AnchorAuthorityExamineActivity.CODE_CAMERA_REQUEST);
    }

    @Override
    public void cropRawPhoto(Uri uri) {
        // A null Uri stops here with a toast instead of starting the cropper.
        if (uri == null) {
            mView.showToast("图片无效");
            return;
        }
        // The cropper is asked for an output_X by output_Y image and answers under
        // CODE_RESULT_REQUEST.
        Intent intent = ImageUtil.cropIntent(uri, AnchorAuthorityExamineActivity.output_X, AnchorAuthorityExamineActivity.output_Y);
        mActivity.startActivityForResult(intent, AnchorAuthorityExamineActivity.CODE_RESULT_REQUEST);
    }

    @Override
    public void savePictureToSdcard(Intent data) {
        Bundle extras = data.getExtras();
        // The cropped bitmap comes in the "data" extra; missing extras or a missing bitmap are
        // both reported as an invalid image.
        Bitmap photo = extras != null ? (Bitmap) extras.getParcelable("data") : null;
        if (photo == null) {
            mView.showUploadAvatarFailure("图片无效");
            return;
        }
        // Falls back to the internal cache dir when there is no external storage, so saving can
        // still go ahead.
        File dir = Utils.hasSdcard() ? mActivity.getExternalFilesDir(null) : mActivity.getCacheDir();
        File file = new File(dir, CROP_IMAGE_FILE_NAME);
        try {
            // A failed write is logged and shown, and nothing is uploaded.
            ImageUtil.saveJpeg(photo, file, 100);
        } catch (IOException e) {
            LogUtil.d(TAG, "savePictureToSdcard failed: " + e.getMessage());
            mView.showUploadAvatarFailure("保存图片失败");
            return;
        }
        // Setting the file clears the uploaded flag first, so while the new photo is on its way
        // the form cannot be submitted on the strength of an older upload.
        mBridge.setPhotoFile(file);
        // 上传到身份证正面的位置 (0)
        processPhoto(file.getAbsolutePath(), 0);
    }

    @Override
    public void doAnchorApplyAction() {
        // Checks run in order and only the first failure is shown: name, phone, ID number, photo,
        // then agent ID. The ID number must be 15 or 18 characters, so a 17-character entry gets
        // error 3. The agent ID is optional; if given it must be all digits and pass fitsInt, so
        // "12a" gets error 10, and parseInt below only ever sees a value that passed both.
        String name = mView.getAnchorName();
        String phone = mView.getAnchorPhone();
        String idCard = mView.getAnchorIDCard();
        String agentId = mView.getAgentID();
        if (TextUtils.isEmpty(name)) {
            mView.showToast(ViewBridge.errorText(0));
        } else if (TextUtils.isEmpty(phone) || !Utils.isMobileNO(phone)) {
            mView.showToast(ViewBridge.errorText(1));
        } else if (TextUtils.isEmpty(idCard) || (idCard.length() != 15 && idCard.length() != 18)) {
            mView.showToast(ViewBridge.errorText(3));
        } else if (!mBridge.hasFrontIdentifyImg()) {
            mView.showToast(ViewBridge.errorText(4));
        } else if (!TextUtils.isEmpty(agentId) && (!TextUtils.isDigitsOnly(agentId) || !fitsInt(agentId))) {
            mView.showToast(ViewBridge.errorText(10));
        } else {
            // The shared upload info is filled only after every check passes; the QQ number is
            // copied unchecked and an empty agent ID is sent as 0.
            mAnchorAuthorityUploadInfo.setStep(STEP_ALL_IN_ONE);
            mAnchorAuthorityUploadInfo.setTureName(name);
            mAnchorAuthorityUploadInfo.setAnchorQQ(mView.getAnchorQQ());
            mAnchorAuthorityUploadInfo.setPhone(phone);
            mAnchorAuthorityUploadInfo.setAnchorIDCard(idCard);
            mAnchorAuthorityUploadInfo.setAgentId(TextUtils.isEmpty(agentId) ? 0 : Integer.parseInt(agentId));
            doAnchorAuthorityCommit(mAnchorAuthorityUploadInfo);
        }
    }

    /**
     * Turns the stepped flow's view calls into AnchorAuthorityContract.View calls. Only the first
     * ID-photo slot is used.
     */
    private static class ViewBridge implements AnchorAuthorityNewContract.View, AnchorAuthorityNewContract.FirstStepView,
            AnchorAuthorityNewContract.SecondStepView, AnchorAuthorityNewContract.ThirdStepView {
        private final AnchorAuthorityContract.View mView;
        private File mPhotoFile;
        /**
         * True only from a first-slot upload success until the next new photo or failed upload;
         * hasFrontIdentifyImg reports it.
         */
        private boolean mPhotoUploaded;

        ViewBridge(AnchorAuthorityContract.View view) {
            mView = view;
        }

        void setPhotoFile(File file) {
            mPhotoFile = file;
            mPhotoUploaded = false;
        }

        /**
         * Maps the superclass's error numbers to the texts shown; any number not listed, such as 2
         * or 6, falls back to the generic submit failure.
         */
        static String errorText(int errorType) {
            switch (errorType) {
                case 0: return "请输入真实姓名";
                case 1: return "请输入正确的手机号码";
                case 3: return "请输入正确的身份证号码";
                case 4: return "请上传身份证照片";
                case 5: return "上传图片失败";
                case 8: return "网络连接失败";
                case 10: return "经纪人信息无效";
                case 19: return "验证码错误";
                case 20: return "手机号码无效";
                case 21: return "身份证号码无效";
                case 22: return "手机号码已被使用";
                case 23: return "身份证号码已被使用";
                default: return "提交认证失败";
            }
        }

        /**
         * The one-page screen has no steps, so this and the other empty methods drop the stepped
         * flow's UI calls.
         */
        @Override
        public void switchToStep(int stepIndex) {
        }

        @Override
        public void showError(int errorType) {
            mView.showError(errorText(errorType));
        }

        @Override
        public void showChoosePopup(int uploadType) {
        }

        @Override
        public void jumpToHomePage(int type) {
            mView.jumpToHomePage();
        }

        @Override
        public void showErrorMsgDirectly(String errMsg) {
            mView.showError(errMsg);
        }

        @Override
        public String getAnchorName() {
            return mView.getAnchorName();
        }

        @Override
        public String getPhoneNum() {
            return mView.getAnchorPhone();
        }

        /**
         * The one-page form has no verification code, so null is returned.
         */
        @Override
        public String getVerifyNum() {
            return null;
        }

        @Override
        public String getAgentNum() {
            return mView.getAgentID();
        }

        @Override
        public void resetVerifyBtnStatus() {
        }

        @Override
        public void disableVerifyBtn() {
        }

        @Override
        public void enableVerifyBtn(int type) {
        }

        @Override
        public void isClearPhoneNumIconVisiblity(boolean is_display) {
        }

        @Override
        public void setIsEnableVerifyBtn(boolean is_display, int type) {
        }

        @Override
        public void showTimerLeft(long timeLeftSecond) {
        }

        @Override
        public void enableNextBtn(boolean isEnable) {
        }

        @Override
        public String getIdentifyNum() {
            return mView.getAnchorIDCard();
        }

        @Override
        public boolean hasFrontIdentifyImg() {
            return mPhotoUploaded;
        }

        /**
         * Only the first photo slot exists here, so the back, third and life photos always read as
         * missing.
         */
        @Override
        public boolean hasBackIdentifyImg() {
            return false;
        }

        @Override
        public boolean hasThirdIdentifyImg() {
            return false;
        }

        @Override
        public void onIdentifyFirstImgUploadStatus(int event, int currentProgress, Bitmap bitmap) {
            // Event 1 marks the photo uploaded and shows the local file; event 2 clears the flag
            // and shows the upload error; any other event changes nothing.
            if (event == 1) { // success
                mPhotoUploaded = true;
                mView.showUploadAvatarSuccess();
                if (mPhotoFile != null) {
                    mView.loadUploadedAvatar(Uri.fromFile(mPhotoFile).toString());
                }
            } else if (event == 2) { // failure
                mPhotoUploaded = false;
                mView.showUploadAvatarFailure(errorText(5));
            }
        }

        @Override
        public void onIdentifySecondImgUploadStatus(int event, int currentProgress, Bitmap bitmap) {
        }

        @Override
        public void onIdentifyThirdImgUploadStatus(int event, int currentProgress, Bitmap bitmap) {
        }

        @Override
        public void loadIdentifySampleImg() {
        }

        @Override
        public void onLifeImgUploadStatus(int event, int currentProgress, Bitmap bitmap) {
        }

        @Override
        public boolean hasUploadedLifeImg() {
            return false;
        }
    }
}
