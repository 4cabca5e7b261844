/*
 * Defines the two-sided contract for the screen that edits the current user's profile. The View
 * exposes a getter for each editable field, plus callbacks for pickers, loading state, errors and
 * avatar upload results. The Presenter covers loading and saving the profile, taking a photo from
 * the camera or gallery, cropping and storing it, and querying avatar audit and anchor data.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import android.content.Intent;
import android.net.Uri;

import com.ksyun.android.ddlive.bean.protocol.response.QueryAgentIdResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryAvatarAuditRsp;

public interface MyInfoContract {

    interface View {

        /**
         * 刷新用户信息
         */
        void showUserInfo();

        void setName(String description);

        /**
         * The getters below return what the view currently holds for each profile field, while
         * saveUserInfo takes only the sex value as a parameter.
         */
        String getName();

        void setDescription(String description);

        String getDescription();

        int getSex();

        String getNickname();

        String getBrief();

        String getStar();

        String getBirthDate();

        String getCity();

        void showBirthDatePop();

        void showConstellationPop();

        void showCityPop();

        void showToast(String message);

        void setOverlayShown(boolean isTrue);

        /**
         * 显示修改用户资料失败信息
         *
         * @param error Error info
         */
        void showErrorMsg(String error);

        /**
         * 修改信息成功
         */
        void updateUserinfoSuccess();

        //控制布局是否能点击
        void isEnabledButton(boolean isEnable);

        //显示加载UI
        void showLoading();

        //删除Dialog
        void dismissDialog();
        //隐藏加载UI
        void hideLoading();

        void showUploadAvatarSuccess();


        /**
         * The failure case carries its text as a String, while the success case carries no data.
         */
        void showUploadAvatarFailure(String string);

        /**
         * Receives the uploaded file's URL as a String for the view to load as the avatar.
         */
        void loadUploadedAvatar(String fileUrl);

        /**
         * 显示头像鉴权结果
         *
         * @param result 鉴权结果
         */
        void showQueryAvatarAuditResult(STQueryAvatarAuditRsp result);

        /**
         * 请求主播资料成功
         */
        void showAgentInfo(QueryAgentIdResponse queryAgentIdResponse);

    }

    /**
     * All Presenter methods return void, so any outcome has to reach the screen through the View
     * methods above.
     */
    interface Presenter {

        //请求服务器，修改用户信息
        void saveUserInfo(int modifysex);

        //获取用户信息
        void  getUserInfo();

        /**
         * 拍照获取图片
         */
        void chooseCameraSource();

        /**
         * 图库获取图片
         */
        void chooseGallerySource();

        /**
         * 裁剪图片
         *
         * @param uri 待裁剪图片Uri
         */
        void cropRawPhoto(Uri uri);

        /**
         * 保存裁剪后的图片到sdcard中
         *
         * @param picturdata
         */
        void savePictureToSdcard(Intent picturdata);

        /**
         * 获取头像鉴权结果
         */
        void doQueryAvatarAuditAction();

        /**
         * 查询主播资料
         */
        void doQueryAgentIdAction();
    }
}
