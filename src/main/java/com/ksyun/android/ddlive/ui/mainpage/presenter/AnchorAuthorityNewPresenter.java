/*
 * Runs a three-step anchor application form. Step one takes name, phone, SMS code and an optional
 * agent number. Step two takes an ID number and three ID photos, and step three takes life photos.
 * Every commit sends the same shared AnchorAuthorityUploadInfo with the current step number, so
 * values gathered earlier travel with later commits; on success the view moves to the next step or
 * to the home page. Each picked photo is compressed, then upload details are requested from the
 * server, a Ks3Client is built on a background thread, and the file is put to KS3. The resulting
 * download URL is written into the shared upload info, chosen by upload type 0 to 3.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.ksyun.android.ddlive.bean.authority.AnchorAuthorityUploadInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.Ks3UploadPrepareInfoReq;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EAnchorAuditType;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.model.Ks3UploadInfo;
import com.ksyun.android.ddlive.ui.mainpage.contract.AnchorAuthorityNewContract;
import com.ksyun.android.ddlive.utils.ImageUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.AuthResult;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;
import com.ksyun.ks3.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Validates the form fields, drives the SMS countdown and the photo uploads, and turns server
 * replies into numbered errors the view can show.
 */
public class AnchorAuthorityNewPresenter implements AnchorAuthorityNewContract.Presenter {

    public static final int TIMER_INTERVAL = 1000;
    /**
     * The countdown lasts 60000 ms and ticks every 1000 ms, so the view counts down from about 60
     * seconds.
     */
    public static final int MILLIS_LEFT = 60000;
    public static final int SECOND_IN_MILLS = 1000;

    public static final String EXTRA_UPLOAD_PROGRESS = "EXTRA_UPLOAD_PROGRESS";

    public static final String OUTPUT_POSTFIX = "ksyun_";

    private static final String TAG = AnchorAuthorityNewPresenter.class.getSimpleName();
    public static final String DOT = ".";

    private final AnchorAuthorityNewContract.View mvpView;

    /**
     * True while no SMS countdown is running; text watchers re-enable the verify button only while
     * this holds.
     */
    private boolean isTimer = true;

    /**
     * Replaced by each Ks3UploadInitAsyncTask and read afterwards by doKs3UploadAction, so it only
     * holds a usable client once a background build has finished.
     */
    private Ks3Client mKs3Client;

    private final AnchorAuthorityNewContract.FirstStepView firstStepView;
    private final AnchorAuthorityNewContract.SecondStepView mSecondStepView;
    private final AnchorAuthorityNewContract.ThirdStepView mThirdStepView;

    private CountDownTimer mTimer;

    /**
     * Filled in over all three steps and sent whole on every commit, so later steps carry the
     * name, phone and uploaded image URLs from earlier ones.
     */
    protected AnchorAuthorityUploadInfo mAnchorAuthorityUploadInfo;

    /**
     * Holds one download URL per successful life-photo upload; in this class it is only appended
     * to.
     */
    private List<String> mLifeImgArrayList;

    /**
     * Holds the latest compressed photo; the upload started by processPhoto reads whatever file
     * this field holds when the put request is built.
     */
    private File mTargetUploadFile;

    public AnchorAuthorityNewPresenter(AnchorAuthorityNewContract.View mvpView,
                                       AnchorAuthorityNewContract.FirstStepView firstStepView,
                                       AnchorAuthorityNewContract.SecondStepView secondView,
                                       AnchorAuthorityNewContract.ThirdStepView thirdStepView) {
        this.mvpView = mvpView;
        this.firstStepView = firstStepView;
        this.mSecondStepView = secondView;
        this.mThirdStepView = thirdStepView;
        mAnchorAuthorityUploadInfo = new AnchorAuthorityUploadInfo();

        mLifeImgArrayList = new ArrayList<String>();
    }

    /**
     * Parsing decides the result: "12345" returns true, while "12a" and a value past the int range
     * such as "99999999999" return false, so the later Integer.valueOf on the agent number cannot
     * throw.
     */
    static boolean fitsInt(String digits) {
        try {
            Integer.parseInt(digits);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void switchToStep(int step) {
        mvpView.switchToStep(step);
    }

    @Override
    public void commitFirstStepResult() {
        // Fields are checked in order and only the first failure is reported. Error 0 shows when
        // the name is empty, then 1 for the phone, 2 for the SMS code, and 10 for an agent number
        // that is present but not a valid int.
        if (TextUtils.isEmpty(firstStepView.getAnchorName()) && firstStepView.getAnchorName().length() != 11) {
            mvpView.showError(0);
        } else if (TextUtils.isEmpty(firstStepView.getPhoneNum())) {
            mvpView.showError(1);
        } else if (TextUtils.isEmpty(firstStepView.getVerifyNum())) {
            mvpView.showError(2);
        } else if (!TextUtils.isEmpty(firstStepView.getAgentNum()) && !fitsInt(firstStepView.getAgentNum())) {
            mvpView.showError(10);
        } else {

            if (TextUtils.isEmpty(firstStepView.getAgentNum())) {
                mAnchorAuthorityUploadInfo.setAgentId(0);
            }

            // Step 1 tells doAnchorAuthorityCommit to switch the view to step 2 on success.
            mAnchorAuthorityUploadInfo.setStep(1);
            mAnchorAuthorityUploadInfo.setTureName(firstStepView.getAnchorName());
            mAnchorAuthorityUploadInfo.setPhone(firstStepView.getPhoneNum());
            mAnchorAuthorityUploadInfo.setCaptcha(firstStepView.getVerifyNum());

            // An empty agent number is sent as 0; otherwise it parses safely because fitsInt
            // already accepted it.
            if (!TextUtils.isEmpty(firstStepView.getAgentNum())) {
                mAnchorAuthorityUploadInfo.setAgentId(Integer.valueOf(firstStepView.getAgentNum()));
            } else {
                mAnchorAuthorityUploadInfo.setAgentId(0);
            }

            // Step two later replaces the ID card value with the entered number, and a successful
            // front ID upload (type 0) replaces the url.
            mAnchorAuthorityUploadInfo.setAnchorIDCard("0");
            mAnchorAuthorityUploadInfo.setUrl("default_url");

            doAnchorAuthorityCommit(mAnchorAuthorityUploadInfo);
        }
    }

    @Override
    public void commitSecondStepResult() {
        // The ID number is checked first (error 3), then the front, back and third ID images
        // (errors 16, 17, 18). The image URLs themselves were already stored by the upload
        // callbacks.
        if (!checkIdentifyCode()) {
            mvpView.showError(3);
        } else if (!mSecondStepView.hasFrontIdentifyImg()) {
            mvpView.showError(16);
        } else if (!mSecondStepView.hasBackIdentifyImg()) {
            mvpView.showError(17);
        } else if (!mSecondStepView.hasThirdIdentifyImg()) {
            mvpView.showError(18);
        } else {
            mAnchorAuthorityUploadInfo.setStep(2);
            mAnchorAuthorityUploadInfo.setAnchorIDCard(mSecondStepView.getIdentifyNum());
            doAnchorAuthorityCommit(mAnchorAuthorityUploadInfo);
        }
    }

    /**
     * 身份证输入框 有值 并且长度为15位或18位
     *
     * @return
     */
    private boolean checkIdentifyCode() {
        // For example, an 18-character entry passes, while a 17-character or empty entry fails.
        boolean result = false;
        if (!TextUtils.isEmpty(mSecondStepView.getIdentifyNum()) && checkIdentifyNumLength()) {
            result = true;
        }
        return result;
    }

    /**
     * Callers must make sure the ID number is non-null first; length alone decides the result, so
     * both 15 and 18 pass.
     */
    private boolean checkIdentifyNumLength() {
        boolean result = false;
        if (mSecondStepView.getIdentifyNum().length() == 15 || mSecondStepView.getIdentifyNum().length() == 18) {
            result = true;
        }
        return result;
    }

    @Override
    public void commitFinalStepResult() {
        // Life photo URLs are already in the upload info from the upload callbacks, so this step
        // only sets the step number before sending.
        if (!mThirdStepView.hasUploadedLifeImg()) {
            mvpView.showError(13);
        } else {
            mAnchorAuthorityUploadInfo.setStep(3);
            doAnchorAuthorityCommit(mAnchorAuthorityUploadInfo);
        }
    }

    @Override
    public boolean hasChanged() {
        return checkStepValue();
    }

    /**
     * Returns false only when all four first-step fields are empty; any single filled field counts
     * as a change.
     */
    private boolean checkStepValue() {
        if (TextUtils.isEmpty(firstStepView.getAnchorName()) &&
                TextUtils.isEmpty(firstStepView.getPhoneNum()) &&
                TextUtils.isEmpty(firstStepView.getVerifyNum()) &&
                TextUtils.isEmpty(firstStepView.getAgentNum())) {
            return false;
        }

        return true;
    }

    @Override
    public void resetVerifyBtnStatus() {
        firstStepView.resetVerifyBtnStatus();
    }

    @Override
    public void onDestroy() {
        // Only the reference is dropped here; cancelling a running countdown is what
        // stopMessageTimer does.
        if (mTimer != null) {
            mTimer = null;
        }
    }

    /**
     * The watcher ignores the typed text it receives and reads the ID number back from the
     * second-step view to toggle that step's next button.
     */
    @Override
    public void addPhoneNumTextListener(EditText identifyEt) {
        ThirdStepTextChange myTextChange = new ThirdStepTextChange();
        identifyEt.addTextChangedListener(myTextChange);
    }

    @Override
    public void loadIdentifySampleImg() {
        mSecondStepView.loadIdentifySampleImg();
    }

    @Override
    public void shopChoosePopup(int uploadType) {
        mvpView.showChoosePopup(uploadType);
    }

    @Override
    public void processPhoto(String sourceFile, final int uploadType) {
        // If compression throws IOException, only the stack trace is printed; no upload starts and
        // no view is told.
        try {
            long old_time = System.currentTimeMillis();
            // The output sits next to the source with a prefix added, for example "/dir/a.jpg"
            // becomes "/dir/ksyun_a.jpg".
            String outputFile = getOutputName(sourceFile);

            ImageUtil.compressImage(sourceFile, outputFile, 100);
            long cost_time = System.currentTimeMillis() - old_time;
            Log.e("ef", "img_compress_cost_time = " + cost_time);
            // The upload flow reads this shared field later, once the server has returned upload
            // details.
            mTargetUploadFile = new File(outputFile);
            doUploadUserAvatarAction(uploadType);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查图片名是否异常
     *
     * @param sourceFile
     * @return
     */
    private boolean checkSourceFile(String sourceFile) {
        // The name must split on dots into exactly two parts: "a.jpg" passes, while "a.b.jpg"
        // (three parts) and "a" (one part) fail.
        File file = new File(sourceFile);
        Log.e("CheckSourceFile---->", sourceFile);
        String[] key = file.getName().split("\\.");
        Log.e("ef", "key length = " + key.length);
        if (key.length == 2) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void sendVerifyCodeAction() {
        // Error 9 means the phone failed the mobile-number check, and error 8 means there is no
        // network; no request is sent in either case.
        if (checkPhoneNumBer()) {
            if (NetworkUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
                // The argument 3 is passed unchanged to UserApi along with the phone and business
                // id.
                UserApi.sendVerifyCodeAction(firstStepView.getPhoneNum(), UserInfoManager.getBusinessId(), 3, new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject responseData) {
                        BaseResponse verifyCodeResponse = (BaseResponse) BaseParser.parseJsonObject(responseData, null);
                        int errNo = verifyCodeResponse.getErrNo();
                        if (verifyCodeResponse.isSuccess()) {
                            // Only a success with errNo 200 locks the button and starts the
                            // countdown; any other successful errNo changes nothing.
                            if (errNo == 200) {
                                firstStepView.disableVerifyBtn();
                                startMessageTimer();
                            }
                        } else {
                            if (errNo == 1230) {
                                mvpView.showError(7);
                                firstStepView.enableVerifyBtn(2);
                            } else if (errNo == 4002) {
                                mvpView.showError(11);
                                firstStepView.disableVerifyBtn();
                                startMessageTimer();
                            } else {
                                // Other server errors and network failures show error 6 and
                                // re-enable the button with mode 2.
                                mvpView.showError(6);
                                firstStepView.enableVerifyBtn(2);
                            }
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        mvpView.showError(6);
                        firstStepView.enableVerifyBtn(2);
                    }
                });
            } else {
                mvpView.showError(8);
            }

        } else {
            mvpView.showError(9);
        }
    }

    @Override
    public void addPhoneNumTextListener(EditText nameEt, EditText phoneNumEt, EditText verifyEt) {
        // One watcher instance serves all three fields, so typing in any of them re-checks the
        // whole first step.
        SecondStepTextChange myTextChange = new SecondStepTextChange();
        nameEt.addTextChangedListener(myTextChange);
        phoneNumEt.addTextChangedListener(myTextChange);
        verifyEt.addTextChangedListener(myTextChange);
    }

    private boolean checkVerifyCode() {
        // A code made only of spaces fails, because the trimmed length must be above zero.
        return (!TextUtils.isEmpty(firstStepView.getVerifyNum()) && firstStepView.getVerifyNum().trim().length() > 0);
    }

    private boolean checkPhoneNumBer() {
        return Utils.isMobileNO(firstStepView.getPhoneNum());
    }

    private void startMessageTimer() {
        // Each call creates and starts a new timer and overwrites mTimer, so stopMessageTimer only
        // cancels the most recent one.
        mTimer = new CountDownTimer(MILLIS_LEFT, TIMER_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clearing isTimer on each tick stops SecondStepTextChange from re-enabling the
                // verify button during the countdown.
                isTimer = false;
                // Whole seconds are shown by integer division, for example 59400 ms shows as 59.
                firstStepView.showTimerLeft(millisUntilFinished / SECOND_IN_MILLS);
            }

            @Override
            public void onFinish() {
                // After the countdown, the flag is restored and the button is re-enabled with mode
                // 1, unlike the mode 2 used by text changes and send failures.
                isTimer = true;
                firstStepView.setIsEnableVerifyBtn(true, 1);
            }
        };
        mTimer.start();
    }

    public void stopMessageTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    class ThirdStepTextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (!TextUtils.isEmpty(mSecondStepView.getIdentifyNum()) && mSecondStepView.getIdentifyNum().trim().length() > 0 && checkIdentifyNumLength()) {
                mSecondStepView.enableNextBtn(true);
            } else {
                mSecondStepView.enableNextBtn(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    class SecondStepTextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The clear icon shows whenever the phone field holds something other than spaces.
            boolean is_display = (firstStepView.getPhoneNum().trim().length()) > 0;
            firstStepView.isClearPhoneNumIconVisiblity(is_display);
            if (isTimer) {
                firstStepView.setIsEnableVerifyBtn(is_display, 2);
            }

            // The next button needs a non-blank code, a non-blank name and a trimmed phone of
            // exactly 11 characters; for example, a 10-digit phone keeps it disabled.
            if (checkVerifyCode() && firstStepView.getAnchorName().trim().length() > 0 && firstStepView.getPhoneNum().trim().length() == 11) {
                firstStepView.enableNextBtn(true);
            } else {
                firstStepView.enableNextBtn(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * getParentFile() is dereferenced directly, so the source path must include a parent
     * directory.
     */
    private String getOutputName(String sourceFile) {
        File file = new File(sourceFile);
        String path = file.getParentFile().getPath();
        String name = file.getName();
        StringBuilder stringBuilder = new StringBuilder(path);
        //路径分隔符
        stringBuilder.append(File.separator);
        stringBuilder.append(OUTPUT_POSTFIX);
        stringBuilder.append(name);
        return stringBuilder.toString();
    }


    /**
     * 上传图片的流程为 先请求上传接口信息 成功在调用ks3 接口上传图片 成功后获取到连接后显示图片
     */
    private void doUploadUserAvatarAction(final int uploadType) {
        // ID photos (types 0 to 2) ask for image type 2, and life photos (type 3) ask for image
        // type 3.
        int img_type = 2;
        if (uploadType == 3) {
            img_type = 3;
        }

        Ks3UploadPrepareInfoReq ks3UploadPrepareInfoReq = new Ks3UploadPrepareInfoReq(img_type);
        UserApi.doKs3UploadPrepareInfoQuery(ks3UploadPrepareInfoReq, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject res) {
                BaseResponse<Ks3UploadInfo> uploadInfo = BaseParser.parseJsonObject(res, Ks3UploadInfo.class);
                // Any failed preparation shows error 5 without notifying the per-image view, so
                // that slot gets no failure status.
                if (uploadInfo.isSuccess()) {
                    Ks3UploadInfo mUploadInfo = uploadInfo.getRspObject();
                    doKs3Upload(uploadType, mUploadInfo);
                } else {
                    mvpView.showError(5);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mvpView.showError(5);
            }
        });
    }

    private void doKs3Upload(int uploadType, Ks3UploadInfo mUploadInfo) {
        Ks3UploadInitAsyncTask initAsyncTask = new Ks3UploadInitAsyncTask(uploadType, mUploadInfo);
        initAsyncTask.execute();
    }


    /**
     * Creates the KS3 client off the main thread, then starts the upload from onPostExecute on the
     * main thread, so the client exists before doKs3UploadAction reads mKs3Client.
     */
    public class Ks3UploadInitAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * The type is carried through so the upload callbacks can pick the view slot and the
         * upload-info field to update.
         */
        private int mUploadType = 0;//0-2身份证照片 3生活照

        private Ks3UploadInfo mUploadInfo;

        public Ks3UploadInitAsyncTask(int uploadType, Ks3UploadInfo uploadInfo) {
            mUploadType = uploadType;
            mUploadInfo = uploadInfo;
        }

        @Override
        protected String doInBackground(String... params) {
            mKs3Client = new Ks3Client(new AuthListener() {
                @Override
                public AuthResult onCalculateAuth(String httpMethod, String ContentType, String Date, String ContentMD5, String Resource, String Headers) {
                    // Each request signature is fetched synchronously from the server; when that
                    // returns null, an AuthResult with an empty token and the request date is
                    // returned instead.
                    AuthResult result = UserApi.doSyncGetKs3TokenAction(httpMethod, ContentType, Date, ContentMD5, Resource, Headers);
                    if (result == null) {
                        LogUtil.d(TAG, "Get ks3 token error ,return is null");
                        result = new AuthResult("", Date);
                    }
                    return result;
                }
            }, KsyunLiveClient.sApplicationContext);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            doKs3UploadAction(mUploadType, mUploadInfo);
        }
    }


    /**
     * Status codes sent to the views follow one scheme for all four slots: 0 progress, 1 success,
     * 2 failure, 3 started with a preview bitmap, and 4 cancelled.
     */
    private void doKs3UploadAction(final int uploadType, final Ks3UploadInfo uploadInfo) {
        /**
         * 创建上传请求对象
         * 使用前面得到的object_key创建一个PutObjectRequest对象用于上传文件，其中
         *
         * bucket: 请求空间名称
         * object: 文件名
         * 要上传的文件对象
         */
        PutObjectRequest request = new PutObjectRequest(uploadInfo.getBucketName(), uploadInfo.getObjectKey(), mTargetUploadFile);

        /**
         * 设置acl属性为公开读
         */
        request.setCannedAcl(CannedAccessControlList.PublicRead);

        /**
         * 设置请求的EndPoint，此处使用前面获取到的域名
         */
        mKs3Client.setEndpoint(uploadInfo.getKs3Domain());

        /**
         * 上传情况回调，根据上传类型把状态通知到对应的界面
         */
        mKs3Client.putObject(request, new PutObjectResponseHandler() {

            // Belongs to this one handler, so each upload tracks its own last reported percentage.
            public int mLastProgress = 0;

            @Override
            public void onTaskFailure(int code, Ks3Error ks3Error,
                                      Header[] headers, String s, Throwable throwable,
                                      StringBuffer logBuffer) {
                switch (uploadType) {
                    case 0:
                        mSecondStepView.onIdentifyFirstImgUploadStatus(2, 0, null);
                        break;
                    case 1:
                        mSecondStepView.onIdentifySecondImgUploadStatus(2, 0, null);
                        break;
                    case 2:
                        mSecondStepView.onIdentifyThirdImgUploadStatus(2, 0, null);
                        break;
                    case 3:
                        mThirdStepView.onLifeImgUploadStatus(2, 0, null);
                        break;
                }
            }

            @Override
            public void onTaskSuccess(int responseCode, Header[] headers, StringBuffer logBuffer) {
                switch (uploadType) {
                    case 0:
                        // Type 0 fills the url field, type 1 the ID reverse URL, and type 2 the
                        // ID-in-hand URL; a later upload of the same type overwrites the earlier
                        // value.
                        mAnchorAuthorityUploadInfo.setUrl(uploadInfo.getDownloadUrl());
                        mSecondStepView.onIdentifyFirstImgUploadStatus(1, 0, null);
                        break;
                    case 1:
                        mAnchorAuthorityUploadInfo.setIdCardReverseUrl(uploadInfo.getDownloadUrl());
                        mSecondStepView.onIdentifySecondImgUploadStatus(1, 0, null);
                        break;
                    case 2:
                        mAnchorAuthorityUploadInfo.setIdCardWithHandUrl(uploadInfo.getDownloadUrl());
                        mSecondStepView.onIdentifyThirdImgUploadStatus(1, 0, null);
                        break;
                    case 3:
                        // Life photos add up instead of replacing each other, and the whole list
                        // is passed again after each success.
                        mLifeImgArrayList.add(uploadInfo.getDownloadUrl());
                        mAnchorAuthorityUploadInfo.setLifePhotoUrl(mLifeImgArrayList);
                        mThirdStepView.onLifeImgUploadStatus(1, 0, null);
                        break;
                }
            }

            @Override
            public void onTaskStart() {
                switch (uploadType) {
                    case 0:
                        // The preview is decoded from the compressed file on disk, not from the
                        // original photo.
                        mSecondStepView.onIdentifyFirstImgUploadStatus(3, 0, ImageUtil.getBitmap(mTargetUploadFile.getAbsolutePath()));
                        break;
                    case 1:
                        mSecondStepView.onIdentifySecondImgUploadStatus(3, 0, ImageUtil.getBitmap(mTargetUploadFile.getAbsolutePath()));
                        break;
                    case 2:
                        mSecondStepView.onIdentifyThirdImgUploadStatus(3, 0, ImageUtil.getBitmap(mTargetUploadFile.getAbsolutePath()));
                        break;
                    case 3:
                        mThirdStepView.onLifeImgUploadStatus(3, 0, ImageUtil.getBitmap(mTargetUploadFile.getAbsolutePath()));
                        break;
                }
            }

            @Override
            public void onTaskFinish() {
            }

            @Override
            public void onTaskCancel() {
                switch (uploadType) {
                    case 0:
                        mSecondStepView.onIdentifyFirstImgUploadStatus(4, 0, null);
                        break;
                    case 1:
                        mSecondStepView.onIdentifySecondImgUploadStatus(4, 0, null);
                        break;
                    case 2:
                        mSecondStepView.onIdentifyThirdImgUploadStatus(4, 0, null);
                        break;
                    case 3:
                        mThirdStepView.onLifeImgUploadStatus(4, 0, null);
                        break;
                }
            }

            @Override
            public void onTaskProgress(double v) {
                // Progress is floored and reported only when the whole number changes and is not
                // zero. For example, 12.3 reports 12, 12.9 is skipped, and 13.1 reports 13.
                int currentProgress = (int) Math.floor(v);
                if (mLastProgress != currentProgress) {
                    if (currentProgress != 0) {
                        switch (uploadType) {
                            case 0:
                                mSecondStepView.onIdentifyFirstImgUploadStatus(0, currentProgress, null);
                                break;
                            case 1:
                                mSecondStepView.onIdentifySecondImgUploadStatus(0, currentProgress, null);
                                break;
                            case 2:
                                mSecondStepView.onIdentifyThirdImgUploadStatus(0, currentProgress, null);
                                break;
                            case 3:
                                mThirdStepView.onLifeImgUploadStatus(0, currentProgress, null);
                                break;
                        }
                    }
                }
                mLastProgress = currentProgress;
            }
        });
    }


    /**
     * The step stored in uploadInfo decides what happens on success. Step 1 moves to step 2, step
     * 2 moves to step 3, and steps 0 and 3 go to the home page with the audit type from the reply.
     */
    protected void doAnchorAuthorityCommit(final AnchorAuthorityUploadInfo uploadInfo) {
        UserApi.doAnchorApplyAction(uploadInfo, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject responseData) {
                BaseResponse<EAnchorAuditType> resp = BaseParser.parseJsonObject(responseData, EAnchorAuditType.class);

                if (resp.isSuccess()) {
                    switch (uploadInfo.getStep()) {
                        case 0:
                            mvpView.jumpToHomePage(resp.getRspObject().getType());
                            break;
                        case 1:
                            switchToStep(2);
                            break;
                        case 2:
                            switchToStep(3);
                            break;
                        case 3:
                            mvpView.jumpToHomePage(resp.getRspObject().getType());
                            break;
                    }
                } else {
                    //服务端错误码转换为界面错误类型
                    if (resp.getErrNo() == 1290) {
                        mvpView.showError(10);
                    } else if (resp.getErrNo() == 1150) {
                        mvpView.showError(19);
                    } else if (resp.getErrNo() == 5008) {
                        mvpView.showError(20);
                    } else if (resp.getErrNo() == 5009) {
                        mvpView.showError(21);
                    } else if (resp.getErrNo() == 1420) {
                        mvpView.showError(22);
                    } else if (resp.getErrNo() == 1430) {
                        mvpView.showError(23);
                    } else if (!TextUtils.isEmpty(resp.getRspHeader().getErrMsg())) {
                        mvpView.showErrorMsgDirectly(resp.getRspHeader().getErrMsg());
                    } else {
                        mvpView.showError(12);
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mvpView.showError(12);
            }
        });
    }

}
