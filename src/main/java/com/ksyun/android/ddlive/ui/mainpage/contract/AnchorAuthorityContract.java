package com.ksyun.android.ddlive.ui.mainpage.contract;

import android.content.Intent;
import android.net.Uri;

/**
 * Contract for the one-page anchor application (name, QQ, phone, agent, ID number and one ID
 * photo), the flow before the stepped one of AnchorAuthorityNewContract.
 */
public interface AnchorAuthorityContract {

    interface View {

        void showUploadAvatarFailure(String message);

        void showUploadAvatarSuccess();

        /**
         * Shows the uploaded ID photo.
         */
        void loadUploadedAvatar(String url);

        /**
         * Takes a message text, unlike the int error codes of the stepped flow.
         */
        void showError(String msg);

        /**
         * The getters return null for an empty field.
         */
        String getAnchorName();

        String getAnchorQQ();

        String getAnchorPhone();

        String getAgentID();

        String getAnchorIDCard();

        /**
         * The application was accepted.
         */
        void jumpToHomePage();

        void showToast(String msg);
    }

    interface Presenter {

        /**
         * The chosen source opens the picker. The photo then goes through cropRawPhoto and
         * savePictureToSdcard.
         */
        void chooseCameraSource();

        void chooseGallerySource();

        /**
         * Opens the system crop screen for the picked or taken photo.
         */
        void cropRawPhoto(Uri uri);

        /**
         * Saves the cropped photo and uploads it.
         */
        void savePictureToSdcard(Intent data);

        void doAnchorApplyAction();
    }
}
