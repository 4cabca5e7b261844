/*
 * Runs a multi-step anchor verification flow in one FrameLayout, moving between three input steps,
 * a loading page, a commit-success page and an audit-failure page. Creation reads the audit type
 * and failure reason from the intent, adds the step and failure fragments hidden, then builds the
 * presenter with the three step fragments and picks the starting page. The presenter calls back
 * through the contract methods to change page, show errors by code, open the photo-source popup
 * and finish a commit. Chosen photos return through onActivityResult to the presenter, tagged with
 * the upload type saved when the popup opened, while the static mStepIndex decides what back does.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.AnchorAuthorityNewContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.AnchorAuthorityNewPresenter;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.ImageUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主播认证页面
 */
public class AnchorAuthorityExamineNewActivity extends BaseNetActivity implements View.OnClickListener, AnchorAuthorityNewContract.View, ChoosePopup.OnDialogListener {
    /**
     * Name of the file in the app's external files directory that the camera writes to and
     * onActivityResult reads back; both sides must use this same name.
     */
    public static final String IMAGE_FILE_NAME = "temp_authority_image.jpg";
    private static final String IMAGE_OUTPUT_FILE_NAME = "temp_output_authority_image.jpg";
    /**
     * Intent extra keys read in initWidget; the reason key is also reused as the argument key for
     * the failure fragment.
     */
    public static final String E_ANCHOR_AUDIT_TYPE = "EAnchorAuditType";
    public static final String E_ANCHOR_AUDIT_REASON = "EAnchorAuditFailReason";
    /**
     * Current page, static so it is shared by every instance of this activity and outlives any one
     * of them; switchToStep sets it as its last step and onBackPressed branches on it. It starts
     * at STEP_INDEX_FIRST.
     */
    public static int mStepIndex = 1;
    private static final String TAG = AnchorAuthorityExamineNewActivity.class.getSimpleName();
    private FrameLayout mContent; // 主容器
    private TextView mTitle;      // 标题
    private ImageButton mBtnLeft; // 标题左边的按钮
    /**
     * Set by showChoosePopup and held until the picked or captured photo comes back in
     * onActivityResult, where it is passed to processPhoto; opening the popup again before that
     * result arrives overwrites it.
     */
    private int mUploadType;     // 上传的图片类型
    /**
     * Audit type from the intent; it stays 0 when the extra or the whole bundle is absent, and
     * initPresenter maps 0 to the first step.
     */
    private int mEAnchorAuditType; // 主播的审核类型
    private String mEAnchorAuditReason; // 审核失败的原因

    /**
     * Positive values are the three input steps in order; negative values are result pages, which
     * onBackPressed treats as an ordinary exit from the activity.
     */
    public static final int STEP_INDEX_FIRST = 1;
    public static final int STEP_INDEX_SECOND = 2;
    public static final int STEP_INDEX_THIRD = 3;
    public static final int STEP_INDEX_LOADING = -1; // loading
    public static final int STEP_INDEX_COMMIT_SUCCESS = -2; //  提交/审核成功
    public static final int STEP_INDEX_FAIL = -3; // 审核失败
    // 0：用户姓名    1: 手机号码   2：验证码  3： 身份证号码   4：身份证正面照片  5：上传图片失败  6：发送验证码失败
    // 7：用户已经注册     8: 网络错误    9: 非法的手机号码   10：经纪人信息无效   11: 验证码太过频繁   12: 提交认证失败
    // 13: 生活照不符合规范     14： 不合法的图片
    public static final int ERROR_TYPE_NAME = 0;
    public static final int ERROR_TYPE_PHONE_NUM = 1;
    public static final int ERROR_TYPE_VERIFY_CODE = 2;
    public static final int ERROR_TYPE_IDENTIFY_NUM = 3;
    public static final int ERROR_TYPE_UPLOAD_IDENTIFY_IMG = 4;
    public static final int ERROR_TYPE_UPLOAD_IMG_FILE = 5;
    public static final int ERROR_TYPE_GET_VERIFY_CODE_FAILURE = 6;
    public static final int ERROR_TYPE_GET_VERIFY_CODE_FAILURE_EXIST = 7;
    public static final int ERROR_TYPE_NO_NETWORK = 8;
    public static final int ERROR_TYPE_GET_VERIFY_CODE_FAILURE_INVALID_PHONE = 9;
    public static final int ERROR_TYPE_AGANT_INFO_INVALID = 10;
    public static final int ERROR_TYPE_GET_VERIFY_CODE_FAILURE_TOO_FREQUENCY = 11;
    public static final int ERROR_TYPE_ANCHOR_AUTHORITY_COMMIT_FAILURE = 12;
    public static final int ERROR_TYPE_LIFE_IMG_INCORRECT = 13;
    public static final int ERROR_TYPE_INVALID_PHOTO = 14;
    public static final int ERROR_TYPE_ANENT_NUM_CODE = 15;
    public static final int ERROR_TYPE_UPLOAD_FRONT_IMG = 16;
    public static final int ERROR_TYPE_UPLOAD_BACK_IMG = 17;
    public static final int ERROR_TYPE_UPLOAD_HAND_IDENTIFY_IMG = 18;
    public static final int ERROR_TYPE_VERIFY_CODE_ERROR  = 19;
    public static final int ERROR_TYPE_PHONE_INVALID = 20;
    public static final int ERROR_TYPE_ID_CARD_INVALID = 21;
    public static final int ERROR_TYPE_ANCHOR_AUDIT_PHONE_REPEAT = 22;
    public static final int ERROR_TYPE_ANCHOR_AUDIT_IDCARD_REPEAT = 23;
    public static final int ENUM_VERIFY_TYPE_RESEND = 1;
    public static final int ENUM_VERIFY_TYPE_INIT = 2;





    public static final int UPLOAD_STATUS_LOADING = 0;
    public static final int UPLOAD_STATUS_SUCCESS = 1;
    public static final int UPLOAD_STATUS_FAILURE = 2;
    public static final int UPLOAD_STATUS_START = 3;
    public static final int UPLOAD_STATUS_CANCEL = 4;


    /**
     * Request codes for startActivityForResult; onActivityResult routes on the gallery and camera
     * codes.
     */
    public static final int CODE_GALLERY_REQUEST = 160;
    public static final int CODE_CAMERA_REQUEST = 161;
    public static final int CODE_RESULT_REQUEST = 162;
    public static final int UPLOAD_IMG_TYPE_IDENTIFY_FIRST = 0;
    public static final int UPLOAD_IMG_TYPE_IDENTIFY_SECOND = 1;
    public static final int UPLOAD_IMG_TYPE_IDENTIFY_THIRD = 2;
    public static final int UPLOAD_IMG_TYPE_IDENTIFY_LIFE = 3; // 生活照
    /**
     * Created in initPresenter after the fragments exist, so it is null before onCreate reaches
     * that point.
     */
    public AnchorAuthorityNewPresenter mPresenter;
    /**
     * Page fragments are created once per activity instance in initFragment and reused; the four
     * added in addAllFragment are only hidden and shown afterwards, never replaced.
     */
    private AnchorAuthorityFirstStepFragment mFirstStepFragment;
    private AnchorAuthoritySecondStepFragment mSecondStepFragment;
    private AnchorAuthorityThirdStepFragment mThirdStepFragment;
    private AnchorAuthorityLoadingStepFragment mLoadingStepFragment;
    private AnchorAuthorityCommitFg mAuthorityCommitFg;
    private AnchorAuthorityFailFg mAuthorityFailFg;
    private ChoosePopup mChoosePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved fragments are not restored: initFragment adds a new set of pages every time.
        super.onCreate(null);
        setContentView(R.layout.ksyun_activity_anchor_authority_examine_new);

        // The order matters: initWidget reads the failure reason that initFragment copies into the
        // failure fragment's arguments, and initPresenter needs the fragments initFragment builds.
        initWidget();
        initFragment();
        initPresenter();
    }

    /**
     * 监听页面时长 页面启动
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing: each start here pairs with the end in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initWidget() {
        // getExtras gives null when the intent carries no extras; the audit type then stays 0 and
        // the reason null.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            mEAnchorAuditType = bundle.getInt(E_ANCHOR_AUDIT_TYPE);
            mEAnchorAuditReason = bundle.getString(E_ANCHOR_AUDIT_REASON);
        }
        mContent = (FrameLayout) findViewById(R.id.anchor_author_content);
        mTitle = (TextView) findViewById(R.id.title);
        mBtnLeft = (ImageButton) findViewById(R.id.left_btn);
        // The title-bar views come from the layout and are null-checked here and in switchToStep
        // before use.
        if (null != mBtnLeft) {
            mBtnLeft.setOnClickListener(this);
        }
    }

    private void initFragment() {
        mFirstStepFragment = new AnchorAuthorityFirstStepFragment();
        mSecondStepFragment = new AnchorAuthoritySecondStepFragment();
        mThirdStepFragment = new AnchorAuthorityThirdStepFragment();
        mLoadingStepFragment = new AnchorAuthorityLoadingStepFragment();
        mAuthorityCommitFg = new AnchorAuthorityCommitFg();
        mAuthorityFailFg = new AnchorAuthorityFailFg();

        // The failure reason reaches AnchorAuthorityFailFg as a fragment argument under the same
        // key, which that fragment reads when its view is created.
        Bundle bundle = new Bundle();
        bundle.putString(E_ANCHOR_AUDIT_REASON, mEAnchorAuditReason);
        mAuthorityFailFg.setArguments(bundle);
        addAllFragment();
    }

    private void addAllFragment(){
        // Adds four pages to the same container, later ones stacked on top; the loading and
        // commit-success pages are not added here.
        FragmentTransaction third_transaction = getSupportFragmentManager().beginTransaction();
        third_transaction.add(R.id.anchor_author_content, mThirdStepFragment);
        third_transaction.add(R.id.anchor_author_content, mSecondStepFragment);
        third_transaction.add(R.id.anchor_author_content, mFirstStepFragment);
        third_transaction.add(R.id.anchor_author_content, mAuthorityFailFg);
        third_transaction.commit();

        // Hides all four so no page shows until initPresenter picks one; this transaction is
        // committed after the add so the hides apply to fragments already added.
        FragmentTransaction hide_transaction = getSupportFragmentManager().beginTransaction();
        hide_transaction.hide(mThirdStepFragment);
        hide_transaction.hide(mSecondStepFragment);
        hide_transaction.hide(mFirstStepFragment);
        hide_transaction.hide(mAuthorityFailFg);
        hide_transaction.commit();
    }

    private void initPresenter() {
        // The presenter must exist before any switchToStep call, because showing step two calls
        // it.
        mPresenter = new AnchorAuthorityNewPresenter(this, mFirstStepFragment, mSecondStepFragment, mThirdStepFragment);
        // 根据审核类型切换到对应的步骤
        if(mEAnchorAuditType == 0){
            switchToStep(STEP_INDEX_FIRST);
        }else if(mEAnchorAuditType == 2 || mEAnchorAuditType == 5){
            switchToStep(STEP_INDEX_LOADING);
        }else if(mEAnchorAuditType == 4 || mEAnchorAuditType == 6){
            switchToStep(STEP_INDEX_FAIL);
        }

    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title-bar back button takes the same step-aware path as the system back key.
        if (id == R.id.left_btn) {
            onBackPressed();
        }
    }

    /**
     * Accessor for the presenter; it returns null until onCreate has run initPresenter.
     */
    public AnchorAuthorityNewPresenter getAnchorPresenter() {
        return mPresenter;
    }

    @Override
    public void switchToStep(int stepIndex) {
        // Each case sets the title and then shows its page: the three steps and the failure page
        // go through the hide/show path over the fragments added in addAllFragment, while loading
        // and commit-success go through switchFragmentByIndex. The loading page reuses the
        // commit-success title.
        switch (stepIndex){
            case STEP_INDEX_FIRST: // 第一步的展示
                if (null != mTitle) {
                    mTitle.setText(R.string.ksyun_authority_first_step_title);
                }
                switchFragmentWithoutCreate(R.id.anchor_author_content, mFirstStepFragment, STEP_INDEX_FIRST);
                break;
            case STEP_INDEX_SECOND: // 第二步的展示
                if (null != mTitle) {
                    mTitle.setText(R.string.ksyun_authority_second_step_title);
                }
                switchFragmentWithoutCreate(R.id.anchor_author_content, mSecondStepFragment, STEP_INDEX_SECOND);
                break;
            case STEP_INDEX_THIRD: // 第三步的展示
                if (null != mTitle) {
                    mTitle.setText(R.string.ksyun_authority_third_title);
                }
                switchFragmentWithoutCreate(R.id.anchor_author_content, mThirdStepFragment, STEP_INDEX_THIRD);
                break;
            case STEP_INDEX_LOADING: // 提交结果的展示
                if (null != mTitle) {
                    mTitle.setText(R.string.ksyun_authority_commit_success_title);
                }
                switchFragmentByIndex(R.id.anchor_author_content, mLoadingStepFragment, STEP_INDEX_LOADING);
                break;
            case STEP_INDEX_COMMIT_SUCCESS: // 提交结果的展示
                if (null != mTitle) {
                    mTitle.setText(R.string.ksyun_authority_commit_success_title);
                }
                switchFragmentByIndex(R.id.anchor_author_content, mAuthorityCommitFg, STEP_INDEX_COMMIT_SUCCESS);
                break;

            case STEP_INDEX_FAIL: // 审核失败后的结果
                if (null != mTitle) {
                    mTitle.setText(R.string.ksyun_authority_result_title);
                }
                switchFragmentWithoutCreate(R.id.anchor_author_content, mAuthorityFailFg, STEP_INDEX_FAIL);
                break;
        }
        // Recorded for any value, including one no case matches, in which case the visible page
        // does not change but back handling follows the new value.
        mStepIndex = stepIndex;
    }


    private void switchFragmentWithoutCreate(int anchor_author_content, BaseFragment fragment, int stepIndex) {
        // Picks the page by stepIndex; each case hides the other three pre-added pages and shows
        // one in a single transaction, so exactly one of the four is visible afterwards. Any other
        // step value does nothing.
        switch (stepIndex){
            case STEP_INDEX_FIRST:
                FragmentTransaction first_transaction = getSupportFragmentManager().beginTransaction();
                first_transaction.hide(mSecondStepFragment);
                first_transaction.hide(mThirdStepFragment);
                first_transaction.hide(mAuthorityFailFg);
                first_transaction.show(mFirstStepFragment);
                first_transaction.commit();
                break;
            case STEP_INDEX_SECOND:
                FragmentTransaction second_transaction = getSupportFragmentManager().beginTransaction();
                second_transaction.hide(mThirdStepFragment);
                second_transaction.hide(mAuthorityFailFg);
                second_transaction.hide(mFirstStepFragment);
                second_transaction.show(mSecondStepFragment);
                second_transaction.commit();
                // Runs on every switch to step two, including returning from step three by back,
                // so the sample images are requested again each time.
                mPresenter.loadIdentifySampleImg(); // 切换到第二步的时候进行
                break;
            case STEP_INDEX_THIRD:
                FragmentTransaction third_transaction = getSupportFragmentManager().beginTransaction();
                third_transaction.hide(mFirstStepFragment);
                third_transaction.hide(mAuthorityFailFg);
                third_transaction.hide(mSecondStepFragment);
                third_transaction.show(mThirdStepFragment);
                third_transaction.commit();
                break;
            case STEP_INDEX_FAIL:
                FragmentTransaction fail_transaction = getSupportFragmentManager().beginTransaction();
                fail_transaction.hide(mFirstStepFragment);
                fail_transaction.hide(mSecondStepFragment);
                fail_transaction.hide(mThirdStepFragment);
                fail_transaction.show(mAuthorityFailFg);
                fail_transaction.commit();
                break;
        }
    }

    @Override
    public void showError(int errorType) {
        // An errorType outside 0 to 23 matches no case and leaves the message null.
        String mErrorMsg = null;
        // 0：用户姓名    1: 手机号码   2：验证码  3： 身份证号码   4：身份证正面照片  5：上传图片失败  6：发送验证码失败
        // 7：用户已经注册     8: 网络错误    9: 非法的手机号码   10：经纪人信息无效   11: 验证码太过频繁   12: 提交认证失败
        // 13: 生活照不符合规范     14： 不合法的图片
        switch (errorType) {
            case ERROR_TYPE_NAME:
                mErrorMsg = getResources().getString(R.string.anchor_authority_presenter_invalid_name);
                break;
            case ERROR_TYPE_PHONE_NUM:
                mErrorMsg = getResources().getString(R.string.anchor_authority_presenter_invalid_phone_num);
                break;
            case ERROR_TYPE_VERIFY_CODE:
                mErrorMsg = getResources().getString(R.string.anchor_authority_presenter_invalid_verify_code);
                break;
            case ERROR_TYPE_IDENTIFY_NUM:
                mErrorMsg = getResources().getString(R.string.anchor_authority_presenter_invalid_identify);
                break;
            case ERROR_TYPE_UPLOAD_IDENTIFY_IMG:
                mErrorMsg = getResources().getString(R.string.anchor_authority_presenter_invalid_identify_img);
                break;
            case ERROR_TYPE_UPLOAD_IMG_FILE:
                mErrorMsg = getResources().getString(R.string.anchor_authority_presenter_upload_photo_failure);
                break;
            case ERROR_TYPE_GET_VERIFY_CODE_FAILURE:
                mErrorMsg = getResources().getString(R.string.anchor_authority_get_verify_code_failed);
                break;
            case ERROR_TYPE_GET_VERIFY_CODE_FAILURE_EXIST:
                mErrorMsg = getResources().getString(R.string.register_failed_already_registered);
                break;
            case ERROR_TYPE_NO_NETWORK:
                mErrorMsg = getResources().getString(R.string.anchor_authority_presenter_invalid_network);
                break;
            case ERROR_TYPE_GET_VERIFY_CODE_FAILURE_INVALID_PHONE:
                mErrorMsg = getResources().getString(R.string.anchor_authority_presenter_verify_invalid_phone_num);
                break;
            case ERROR_TYPE_AGANT_INFO_INVALID:
                mErrorMsg = getResources().getString(R.string.agent_not_found);
                break;
            case ERROR_TYPE_GET_VERIFY_CODE_FAILURE_TOO_FREQUENCY:
                mErrorMsg = getResources().getString(R.string.anchor_authority_presenter_verify_too_frequency);
                break;
            case ERROR_TYPE_ANCHOR_AUTHORITY_COMMIT_FAILURE:
                mErrorMsg = getResources().getString(R.string.anchor_authority_commit_failure);
                break;
            case ERROR_TYPE_LIFE_IMG_INCORRECT:
                mErrorMsg = getResources().getString(R.string.anchor_authority_life_img_incorrect);
                break;
            case ERROR_TYPE_INVALID_PHOTO:
                mErrorMsg = getResources().getString(R.string.anchor_authority_second_uplaod_img_file_invalid);
                break;
            case ERROR_TYPE_ANENT_NUM_CODE:
                mErrorMsg = getResources().getString(R.string.agent_not_found);
                break;
            case ERROR_TYPE_UPLOAD_FRONT_IMG:
                mErrorMsg = getResources().getString(R.string.anchor_authority_presenter_enable_front_img);
                break;
            case ERROR_TYPE_UPLOAD_BACK_IMG:
                mErrorMsg = getResources().getString(R.string.anchor_authority_presenter_enable_back_img);
                break;
            case ERROR_TYPE_UPLOAD_HAND_IDENTIFY_IMG:
                mErrorMsg = getResources().getString(R.string.anchor_anthority_presenter_enable_hand_identify_img);
                break;
            case ERROR_TYPE_VERIFY_CODE_ERROR: // 验证码错误
                mErrorMsg = getString(R.string.verify_code_error);
                break;
            case ERROR_TYPE_PHONE_INVALID: // 手机号码失效
                mErrorMsg = getString(R.string.phone_invalid);
                break;
            case ERROR_TYPE_ID_CARD_INVALID: // 身份证号码失效
                mErrorMsg = getString(R.string.id_card_invalid);
                break;
            case ERROR_TYPE_ANCHOR_AUDIT_PHONE_REPEAT: // 主播审核手机号码重复
                mErrorMsg = getString(R.string.phone_repeat);
                break;
            case ERROR_TYPE_ANCHOR_AUDIT_IDCARD_REPEAT: // 主播审核身份证号码重复
                mErrorMsg = getString(R.string.idcard_repeat);
                break;
        }
        // isForeground comes from the base class; when the activity is not in front the message is
        // not shown and nothing keeps it for later. The snackbar uses the application context with
        // duration 3500.
        if (isForeground) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, mErrorMsg, 3500).show();
        }

    }

    @Override
    public void showChoosePopup(int uploadType) {
        // Saved before the popup opens so onActivityResult can tag the returned photo with it.
        mUploadType = uploadType;
        // View type 1 marks this popup as the photo-source chooser; onChooseAboveBtn and
        // onChooseBelowBtn act only when they receive type 1.
        mChoosePopup = new ChoosePopup(this, this, 1);
        mChoosePopup.showAtLocation(mContent, Gravity.BOTTOM,
                0, 0);
    }

    @Override
    public void jumpToHomePage(int type) {
        // The type is set before the switch so the commit page has it when shown; EventFinish goes
        // to subscribers of the default EventBus before the page changes.
        mAuthorityCommitFg.setType(type);
        EventBus.getDefault().post(new KsyunEventBus.EventFinish());
        switchToStep(STEP_INDEX_COMMIT_SUCCESS);
    }

    @Override
    public void showErrorMsgDirectly(String errMsg) {
        // Same foreground rule as showError, but the caller supplies the text directly.
        if (isForeground) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, errMsg, 3500).show();
        }
    }

    @Override
    public void onChooseAboveBtn(int viewType) {
        if (viewType == 1) { // 为相册
            chooseGallerySource();
        }
    }

    @Override
    public void onChooseBelowBtn(int viewType) {
        if (viewType == 1) { // 为相机
            chooseCameraSource();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSecretBtn(int viewType) {

    }

    public void chooseGallerySource() {
        // Runtime permissions are requested only from API 23; older versions open the gallery
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                // Opens the gallery once the check completes, whatever the report says was
                // granted.
                @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                    callChooseGallerySource();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission),
                            3500).show();
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        } else {
                callChooseGallerySource();
        }
    }


    public void chooseCameraSource() {
        // Same permission flow as chooseGallerySource. The camera opens once the check completes
        // with the camera permission granted.
        if (Build.VERSION.SDK_INT >= 23) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Unlike the gallery path, the camera opens only when CAMERA is granted;
                    // otherwise the check ends with nothing opened.
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        callChooseCameraSource();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission),
                            3500).show();
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        } else {
            callChooseCameraSource();
        }

    }

    private void callChooseGallerySource() {
        //打开本地相册，使用隐式Intent
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        // Limits the picker to external image content; the chosen item comes back under
        // CODE_GALLERY_REQUEST.
        intentFromGallery.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpg");
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    private void callChooseCameraSource() {
        //打开相机拍照，使用隐式Intent
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With storage present, the camera writes to IMAGE_FILE_NAME in the app's external files
        // directory, the same file onActivityResult reads; without it no output file is set and
        // the result handler shows the no-sdcard message.
        if (Utils.hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(getExternalFilesDir(null), IMAGE_FILE_NAME)));
        }
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results are skipped entirely, including the super call; every other result
        // code is processed, not only RESULT_OK.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    // A gallery result without a data URI is ignored.
                    if (null != intent.getData()) {
                        // Utils.selectVailedImage decides whether the picked image is usable; a
                        // rejected image reports code 14, otherwise the URI is resolved to a file
                        // path for the presenter.
                        boolean flag = Utils.selectVailedImage(intent.getData());
                        if (!flag) {
                            showError(ERROR_TYPE_INVALID_PHOTO);
                        } else {
                            // 交给presenter处理选中的图片
                            mPresenter.processPhoto(ImageUtil.getRealFilePath(this, intent.getData()), mUploadType);
                        }
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    // The photo is read back from the known file rather than from the returned
                    // intent, matching the EXTRA_OUTPUT set in callChooseCameraSource.
                    if (Utils.hasSdcard()) {
                        File tempFile = new File(
                                getExternalFilesDir(null),
                                IMAGE_FILE_NAME);
                        // 同上
                        mPresenter.processPhoto(tempFile.getAbsolutePath(), mUploadType);
                    } else {
                        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.anchor_authority_no_sdcard),
                                3500).show();
                    }
                    break;
                default:
                    break;

            }

            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void showToast(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message,
                3500).show();
    }

    @Override
    public void onBackPressed() {
        // Back is step-aware: on step one it asks before leaving only if the presenter reports
        // changes, steps two and three go back one step, and loading or result pages leave the
        // activity. Example: from step three, two presses show step two and then step one, and a
        // third press on step one may open the exit dialog.
        if(mStepIndex == STEP_INDEX_FIRST){
            if (mPresenter.hasChanged()) { // 第一步进行变化
                showExitHintDialog();
            }else{
                super.onBackPressed();
            }
        }else if(mStepIndex == STEP_INDEX_SECOND){
            switchToStep(STEP_INDEX_FIRST);
        }else if(mStepIndex == STEP_INDEX_THIRD){
            switchToStep(STEP_INDEX_SECOND);
        }else if(mStepIndex == STEP_INDEX_LOADING){
            super.onBackPressed();
        }else{
            super.onBackPressed();
        }
    }

    private void showExitHintDialog() {
        // Cancelable dialog; the negative button only closes it, while the positive button calls
        // the presenter's onDestroy and then finishes the activity.
        new AlertDialog.Builder(this).setCancelable(true)
                .setTitle(getResources().getString(R.string.activity_anchor_authority_exit_hint))
                .setNegativeButton(getResources().getString(R.string.activity_live_player_cancel_hint), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                }).setPositiveButton(getResources().getString(R.string.activity_live_player_confirm_hint), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                mPresenter.onDestroy();
                finish();

            }
        }).show();
    }

}
