package com.ksyun.android.ddlive.ui.mainpage.contract;

import android.graphics.Bitmap;
import android.widget.EditText;

/**
 * Contract for the anchor application in steps: name/phone/SMS code/agent, then ID number and
 * three ID photos, then a life photo, then the review result.
 */
public interface AnchorAuthorityNewContract {

    /**
     * The screen that holds the steps.
     */
    interface View {

        /**
         * @param stepIndex 1..3 for the steps, -1 loading, -2 commit success, -3 failure
         */
        void switchToStep(int stepIndex);

        /**
         * @param errorType one of the ERROR_TYPE_* codes (0..23) of the screen
         */
        void showError(int errorType);

        /**
         * uploadType uses the slot codes of processPhoto: 0..2 for the ID photos, 3 for the life
         * photo.
         */
        void showChoosePopup(int uploadType);

        void jumpToHomePage(int type);

        void showErrorMsgDirectly(String errMsg);
    }

    /**
     * Step one: name, phone, SMS code and agent number.
     */
    interface FirstStepView {

        String getAnchorName();

        String getPhoneNum();

        String getVerifyNum();

        String getAgentNum();

        void resetVerifyBtnStatus();

        void disableVerifyBtn();

        void enableVerifyBtn(int type);

        void isClearPhoneNumIconVisiblity(boolean is_display);

        void setIsEnableVerifyBtn(boolean is_display, int type);

        void showTimerLeft(long timeLeftSecond);

        void enableNextBtn(boolean isEnable);
    }

    /**
     * Step two: ID number and three ID photos.
     */
    interface SecondStepView {

        String getIdentifyNum();

        boolean hasFrontIdentifyImg();

        boolean hasBackIdentifyImg();

        boolean hasThirdIdentifyImg();

        /**
         * @param event 0 loading, 1 success, 2 failure, 3 start, 4 cancel
         */
        void onIdentifyFirstImgUploadStatus(int event, int currentProgress, Bitmap bitmap);

        /**
         * Takes the same event codes as onIdentifyFirstImgUploadStatus: 0 loading, 1 success, 2
         * failure, 3 start, 4 cancel.
         */
        void onIdentifySecondImgUploadStatus(int event, int currentProgress, Bitmap bitmap);

        /**
         * Takes the same event codes as onIdentifyFirstImgUploadStatus.
         */
        void onIdentifyThirdImgUploadStatus(int event, int currentProgress, Bitmap bitmap);

        void enableNextBtn(boolean isEnableNextBtn);

        void loadIdentifySampleImg();
    }

    /**
     * Step three: the life photo.
     */
    interface ThirdStepView {

        /**
         * Takes the same event codes as the ID photo callbacks of SecondStepView.
         */
        void onLifeImgUploadStatus(int event, int currentProgress, Bitmap bitmap);

        boolean hasUploadedLifeImg();
    }

    interface Presenter {

        void switchToStep(int step);

        void commitFirstStepResult();

        void commitSecondStepResult();

        void commitFinalStepResult();

        /**
         * @return true when step one holds any input
         */
        boolean hasChanged();

        void resetVerifyBtnStatus();

        void onDestroy();

        /**
         * This overload takes the single ID number field of step two.
         */
        void addPhoneNumTextListener(EditText identifyEt);

        /**
         * This overload takes the three text fields of step one.
         */
        void addPhoneNumTextListener(EditText nameEt, EditText phoneNumEt, EditText verifyEt);

        void loadIdentifySampleImg();

        /**
         * uploadType uses the slot codes of processPhoto.
         */
        void shopChoosePopup(int uploadType);

        /**
         * Compresses the photo and uploads it to the slot given by uploadType (0..2 ID, 3 life).
         */
        void processPhoto(String sourceFile, int uploadType);

        void sendVerifyCodeAction();
    }
}
