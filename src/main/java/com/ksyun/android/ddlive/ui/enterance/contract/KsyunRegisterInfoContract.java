/*
 * Declares the MVP pair for the profile step that follows registration. The presenter picks an
 * avatar from the gallery or camera, crops and saves it, checks the nickname and gender, and
 * uploads them. The view shows the upload result and the register result and finally opens the
 * main page.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

import android.content.Intent;
import android.net.Uri;

/**
 *  注册信息界面mvp 契约类
 */

public interface KsyunRegisterInfoContract {
    interface MvpView {

        void showAvatarSourceSelectPopup();

        void loadUploadedAvatar(String url);

        void showUploadAvatarFailure(String msg);

        void showUploadAvatarSuccess();

        void showRegisterFailureMsg(String msg);

        void showToast(String string);

        void showRegisterFailure();

        void hideLoading();

        void showLoading();

        /*获取性别和昵称*/
        int getGenderInputStr();

        String getNickNameInputStr();

        /*跳转到主页面*/
        void jumpToMainPage();
    }

    interface Presenter {

        /*检查昵称和性别*/
        void checkField();

        /*选择头像的图片来源*/
        void chooseImageHeaderSource();

        /*保存图片到SD卡*/
        void savePictureToSdcard(Intent data);
        /*选择相册*/
        void chooseGallerySource();
        /*选择照相机*/
        void chooseCameraSource();

        /*裁剪图片*/
        void cropRawPhoto(Uri data);

        /*提交点击*/
        void doUploadUserInfoAction();
    }
}
