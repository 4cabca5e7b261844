/*
 * Collects an anchor's application details and an ID card photo, and shows either the form or an
 * under-review panel, chosen by the EAnchorAuditType extra. It acts as the view for
 * AnchorAuthorityPresenter: submit calls doAnchorApplyAction, and the presenter reads the fields
 * back through the getters and reports through showError, showToast, loadUploadedAvatar and
 * jumpToHomePage. The photo flow runs from the popup choice to a permission check on Android 6.0
 * and later, then to the presenter's picker. onActivityResult sends the picked or captured image
 * to cropping and then hands the cropped result back for saving.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.AnchorAuthorityContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.AnchorAuthorityPresenter;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class AnchorAuthorityExamineActivity extends BaseNetActivity implements
        View.OnClickListener, ChoosePopup.OnDialogListener, AnchorAuthorityContract.View {
    /**
     * onActivityResult acts only on these three request codes and ignores any others.
     */
    public static final int CODE_GALLERY_REQUEST = 160;
    public static final int CODE_CAMERA_REQUEST = 161;
    public static final int CODE_RESULT_REQUEST = 162;
    public static int output_X = 600;
    public static int output_Y = 600;

    /**
     * Fixed name of the camera capture file, which onActivityResult reopens under
     * getExternalFilesDir(null).
     */
    public static final String IMAGE_FILE_NAME = "temp_authority_image.jpg";

    private static final String TAG = AnchorAuthorityExamineActivity.class
            .getSimpleName();

    /**
     * Read once in onCreate. 1 shows the form, 2 shows the review panel, and any other value
     * leaves both views as the layout sets them.
     */
    private int mEAnchorAuditType;

    //主播姓名
    private String mAnchorName;
    //主播手机号
    private String mAnchorPhone;
    //主播QQ
    private String mAnchorQQ;
    //主播身份证
    private String mAnchorIDCard;
    // anchor Agent ID
    private String agentId;


    private TextView mTitle;
    // 返回
    private ImageButton mBtnLeft;

    private EditText mName;
    private EditText mQQ;
    private EditText mPhone;
    private EditText mAgentId;
    private EditText mIdCard;
    private Button mSubmit;
    private SimpleDraweeView mUploadIdCard;
    private ScrollView mScrollView;
    private RelativeLayout mReviewing;

    private AnchorAuthorityPresenter mPresenter;

    private ChoosePopup mChoosePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_anchor_authority);
        Intent mIntent = getIntent();
        // The launching intent must carry extras. If this key is absent, getInt returns 0, which
        // matches neither branch in setupViews.
        mEAnchorAuditType = mIntent.getExtras().getInt("EAnchorAuditType");
        initTitle();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking pairs onPageStart here with onPageEnd in onPause under the same TAG.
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
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    //初始化标题
    private void initTitle() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("主播申请权限");
        mBtnLeft = (ImageButton) findViewById(R.id.left_btn);
        mBtnLeft.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void setupViews() {
        mName = (EditText) findViewById(R.id.et_inputname);
        mQQ = (EditText) findViewById(R.id.et_inputqq);
        mPhone = (EditText) findViewById(R.id.et_inputphone);
        mAgentId = (EditText) findViewById(R.id.et_input_agentid);
        mIdCard = (EditText) findViewById(R.id.et_inputidcard);
        mUploadIdCard = (SimpleDraweeView) findViewById(R.id.iv_upload_idcard);
        mSubmit = (Button) findViewById(R.id.submit_application);
        UserApi mUserApi = new UserApi();
        // This activity is passed as both the context and the view. The presenter is created here,
        // before any click can reach onClick, which calls it.
        mPresenter = new AnchorAuthorityPresenter(mUserApi, this, this);
        mUploadIdCard.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mReviewing = (RelativeLayout) findViewById(R.id.rl_permission_reviewing);

        // 1: not yet applied, 2: application under review
        if (mEAnchorAuditType == 1) {
            mReviewing.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        } else if (mEAnchorAuditType == 2) {
            mReviewing.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            finish();
        } else if (id == R.id.iv_upload_idcard) {
            // Hides the keyboard first so it does not cover the popup shown at the bottom.
            hideSoftInput();
            // viewType 1 passed here comes back in onChooseAboveBtn and onChooseBelowBtn, which
            // act only when it is 1: the upper button opens the gallery and the lower one opens
            // the camera.
            mChoosePopup = new ChoosePopup(this, this, 1);
            mChoosePopup.showAtLocation(mUploadIdCard, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.submit_application) {
            // The presenter pulls its input through the get methods below, each of which returns
            // null for an empty field.
            mPresenter.doAnchorApplyAction();
        }
    }

    @Override
    public void onChooseAboveBtn(int viewType) {
        if (viewType == 1) {
            chooseGallerySource();
        }
    }

    @Override
    public void onChooseBelowBtn(int viewType) {
        if (viewType == 1) {
            chooseCameraSource();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSecretBtn(int viewType) {

    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow uses the decor view's token, so the keyboard closes whichever
        // field has focus.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    public void chooseGallerySource() {
        // From Android 6.0 the four permissions are requested at runtime through Dexter. Older
        // versions grant them at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Opens the gallery whatever the report says, even if some permissions were
                    // denied; the camera path checks CAMERA first.
                    mPresenter.chooseGallerySource();
                }

                @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                         PermissionToken token) {
                    // The snackbar is shown and the request then continues to the system dialog.
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission),
                            3500).show();
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        } else {
            mPresenter.chooseGallerySource();
        }
    }

    public void chooseCameraSource() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same permission set as the gallery path, with the camera picker invoked instead, and
            // only when the camera permission is granted.
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Checks CAMERA directly instead of reading the report. If it is denied,
                    // nothing happens and no message is shown.
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.chooseCameraSource();
                    }
                }

                @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                         PermissionToken token) {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission),
                            3500).show();
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        } else {
            mPresenter.chooseCameraSource();
        }

    }

    @Override
    public void showUploadAvatarFailure(String message) {
        // All messages use the application context and stay up for 3500 ms.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message,
                3500).show();
    }

    @Override
    public void showUploadAvatarSuccess() {

    }

    @Override
    public void loadUploadedAvatar(String url) {
        // Shows the image at url in the ID card view the user tapped to upload.
        ImageLoader.loadImage(mUploadIdCard, url);
    }

    @Override
    public void showError(String msg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg,
                3500).show();
    }

    @Override
    public String getAnchorName() {
        // Unlike the other getters, the name is not trimmed, so input of only spaces comes back as
        // is rather than as null.
        mAnchorName = mName.getText().toString();
        // Empty input becomes null, and the latest text is also kept in mAnchorName.
        return (!TextUtils.isEmpty(mAnchorName)) ? mAnchorName : null;
    }

    @Override
    public String getAnchorQQ() {
        // Trimmed before the empty check, so input of only spaces returns null. The phone, agent
        // ID and ID card getters work the same way.
        mAnchorQQ = mQQ.getText().toString().trim();
        return (!TextUtils.isEmpty(mAnchorQQ)) ? mAnchorQQ : null;
    }

    @Override
    public String getAnchorPhone() {
        mAnchorPhone = mPhone.getText().toString().trim();
        return (!TextUtils.isEmpty(mAnchorPhone)) ? mAnchorPhone : null;
    }

    @Override
    public String getAgentID() {
        agentId = mAgentId.getText().toString().trim();
        return (!TextUtils.isEmpty(agentId)) ? agentId : null;
    }

    @Override
    public String getAnchorIDCard() {
        mAnchorIDCard = mIdCard.getText().toString().trim();
        return (!TextUtils.isEmpty(mAnchorIDCard)) ? mAnchorIDCard : null;
    }

    @Override
    public void jumpToHomePage() {
        //提交成功,已经退回到主页
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
                getResources().getString(R.string.anchor_authority_commit),
                3500).show();
        // Closes this screen after showing the success message.
        finish();
    }

    @Override
    public void showToast(String msg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg,
                3500).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, camera or crop returns here, before data is read, and
        // super.onActivityResult is not called in that case.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                // Expects a non-null data intent on a successful gallery result; getData gives the
                // picked image's Uri, which is sent to cropping.
                mPresenter.cropRawPhoto(data.getData());
                break;
            case CODE_CAMERA_REQUEST:
                // Without external storage the capture file cannot be read back, so the user gets
                // a message and no crop starts.
                if (Utils.hasSdcard()) {
                    // The camera result carries no Uri here, so the photo is read back from this
                    // fixed file name in the app's own external folder; the capture step must write
                    // to the same path.
                    File tempFile = new File(
                            getExternalFilesDir(null),
                            IMAGE_FILE_NAME);
                    // Example: with files dir /x, the crop input is the file Uri for
                    // /x/temp_authority_image.jpg.
                    mPresenter.cropRawPhoto(Uri.fromFile(tempFile));
                } else {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.anchor_authority_no_sdcard),
                            3500).show();
                }
                break;
            case CODE_RESULT_REQUEST:
                // The crop result is saved only when an intent came back; a null data intent skips
                // saving without a message.
                if (data != null) {
                    mPresenter.savePictureToSdcard(data);
                }
                break;
            default:
                break;
        }


        // Reached for every result that was not cancelled, including unknown request codes, so the
        // base class still sees them.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
