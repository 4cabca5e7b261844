/*
 * Collects a new user's profile after sign-up (nickname, gender and a round avatar) and hands
 * checking and submission to a presenter through the MVP view contract. onCreate builds the
 * presenter, wires the views, then pre-fills the fields from a UserInfoBundle passed in the
 * "activity_bundle" extra. Avatar taps go to the presenter's chooseImageHeaderSource, and
 * showAvatarSourceSelectPopup opens a bottom popup offering gallery or camera; on API 23 and up
 * runtime permissions are requested first. Gallery, camera and crop results return through
 * onActivityResult to the presenter. The presenter reaches back through the contract methods here
 * for snackbars, the loading dialog, the avatar image and the jump to the main page.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunRegisterInfoContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.KsyunRegisterInfoPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.ChineseOrEnglishTextWatcher;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class KsyunRegisterInfoActivity extends BaseNetActivity implements KsyunRegisterInfoContract.MvpView, View.OnClickListener {

    private static final String TAG = KsyunRegisterInfoActivity.class.getSimpleName();

    /**
     * Created in onCreate before initViews and initData; click handlers and activity results all
     * delegate to it, so it must exist before any listener can fire.
     */
    private KsyunRegisterInfoContract.Presenter mPresenter;
    private RelativeLayout mContainer;
    private EditText mNickname;
    private TextView mTitle;
    private ImageButton mLeftBtn;
    private SimpleDraweeView mShowHeadImage;
    /**
     * Last nickname read by getNickNameInputStr; it holds the raw text even when that method
     * returns null for an empty field.
     */
    private String mNicknameStr;
    /**
     * Gender flag where true means male and false means female; only selectManOrNot writes it and
     * getGenderInputStr turns it into 1 or 2.
     */
    private boolean maleOrFemale;
    private ImageView mMan;
    private ImageView mWoman;
    private Button mGoLive;
    //popwindow
    private PopupWindow popupWindow;
    /**
     * The popup fields are filled lazily on the first initPopupWindow call and reused afterwards.
     */
    private LinearLayout ll_pop;
    private TextView tv_photo_album;
    private TextView tv_take_photo;
    private TextView tv_cancel;
    private View popView;

    //request code
    public static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * Request codes for activity results; they must stay distinct so the switch in
     * onActivityResult can tell gallery, camera and crop results apart.
     */
    public static final int CODE_CAMERA_REQUEST = 0xa1;
    public static final int CODE_RESULT_REQUEST = 0xa2;

    //输出图片大小
    public static int output_X = 600;
    public static int output_Y = 600;

    //存在sdcard中的图像文件名
    public final static String IMAGE_FILE_NAME = "temp_head_image.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_register_details);
        UserApi userApi = new UserApi();
        mPresenter = new KsyunRegisterInfoPresenter(this, userApi,this);
        // initViews must run before initData, because initData writes into mNickname and calls
        // performClick on the gender views, which needs the views found and their click listeners
        // attached.
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking uses TAG as the page name; onPageStart here pairs with onPageEnd in
        // onPause.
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

    private void initData() {
        // The "activity_bundle" key matches the extra that LoginActivity.jumpToRegister puts for
        // third-party sign-ups; without the extra every field keeps its default.
        UserInfoBundle userInfoBundle = getIntent().getParcelableExtra("activity_bundle");
        if (userInfoBundle != null) {
            if (userInfoBundle.getUserName() != null) {
                mNickname.setText(userInfoBundle.getUserName());
            }

            if (!TextUtils.isEmpty(userInfoBundle.getUserIcon())) {
                loadUploadedAvatar(userInfoBundle.getUserIcon());
            }

            // performClick goes through onClick to selectManOrNot, so the selected views and
            // maleOrFemale stay in step; any gender value other than MALE selects female.
            if (userInfoBundle.getUserGender() == UserInfoBundle.Gender.MALE) {
                mMan.performClick();
            } else {
                mWoman.performClick();
            }
        }
    }

    private void initViews() {
        mContainer = (RelativeLayout) findViewById(R.id.register_info_content);
        mNickname = (EditText) findViewById(R.id.et_nickname);
        mNickname.addTextChangedListener(new ChineseOrEnglishTextWatcher(mNickname, 24));
        mMan = (ImageView) findViewById(R.id.iv_man);
        mWoman = (ImageView) findViewById(R.id.iv_woman);
        mGoLive = (Button) findViewById(R.id.btn_goLiveMain);
        mShowHeadImage = ((SimpleDraweeView) findViewById(R.id.iv_showheadimage));
        //标题设置
        mTitle = ((TextView) findViewById(R.id.title));
        mTitle.setText(getResources().getString(R.string.register_info_title_text));
        mLeftBtn = ((ImageButton) findViewById(R.id.left_btn));
        if (mShowHeadImage != null) {
            mShowHeadImage.setOnClickListener(this);
        }
        if (mWoman != null) {
            mWoman.setOnClickListener(this);
        }
        if (mMan != null) {
            mMan.setOnClickListener(this);
        }
        if (mGoLive != null) {
            mGoLive.setOnClickListener(this);
        }
        if (mLeftBtn != null) {
            mLeftBtn.setOnClickListener(this);
        }
        //默认男生
        selectManOrNot(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //点击取消按钮
        if (resultCode == RESULT_CANCELED) {
            // A cancelled result returns at once, also skipping super.onActivityResult, so nothing
            // reaches the presenter when the user backs out of gallery, camera or crop.
            return;
        }
        switch (requestCode) {
            case CODE_CAMERA_REQUEST:
                // The camera result is read back from IMAGE_FILE_NAME in the external storage root
                // rather than from data; with no SD card only a snackbar is shown.
                if (Utils.hasSdcard()) {
                    // 从相机返回的数据
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(),
                            IMAGE_FILE_NAME);
                    // Camera and gallery results both go to cropRawPhoto; the CODE_RESULT_REQUEST
                    // case later hands the returned intent to savePictureToSdcard.
                    mPresenter.cropRawPhoto(Uri.fromFile(tempFile));
                    break;
                } else {
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.
                            register_info_header_icon_no_sdcard), 3500).show();
                }
                break;
            case CODE_GALLERY_REQUEST:
                // 从图库返回的数据
                Uri uri = data.getData();
                // A gallery pick arrives as a uri inside data, not as a file path.
                mPresenter.cropRawPhoto(uri);
                break;
            case CODE_RESULT_REQUEST:
                // 从剪切图片返回的数据
                if (data != null) {
                    mPresenter.savePictureToSdcard(data);
                }
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showAvatarSourceSelectPopup() {
        // Hides the soft keyboard first, if a focused view has a window token, so the keyboard
        // from the nickname field does not cover the bottom popup.
        if (this.getCurrentFocus() != null
                && this.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        initPopupWindow(mContainer);
    }

    @Override
    public void showUploadAvatarSuccess() {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.
                register_info_upload_avatar_success), 3500).show();
    }

    @Override
    public void loadUploadedAvatar(String fileUrl) {
        if (mShowHeadImage != null) {
            // Draws the url as a circle; it is called from initData with the bundle's icon and can
            // also be reached by the presenter through the contract.
            ImageLoader.loadImageAsCircle(mShowHeadImage, fileUrl, this);
        }
    }

    @Override
    public void showUploadAvatarFailure(String errorMessage) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, errorMessage, 3500).show();
    }

    @Override
    public String getNickNameInputStr() {
        // Reads the field on each call and caches the raw text; an empty field gives null, not an
        // empty string.
        mNicknameStr = mNickname.getText().toString();
        return (!TextUtils.isEmpty(mNicknameStr)) ? mNicknameStr : null;
    }

    @Override
    public int getGenderInputStr() {
        // Maps the flag to a numeric code: male gives 1 and female gives 2. For example, after a
        // tap on iv_woman maleOrFemale is false and this returns 2.
        return maleOrFemale ? 1 : 2;
    }

    @Override
    public void showRegisterFailure() {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.
                register_info_register_failure), 3500).show();
    }

    @Override
    public void jumpToMainPage() {
        Intent intent = new Intent();
        intent.setClass(KsyunRegisterInfoActivity.this, LiveMainActivity.class);
        // NEW_TASK together with CLEAR_TASK drops this activity and every other one in the task,
        // so Back from the main page cannot return to registration or login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        showProgressDialog("加载中,请稍候...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showToast(String strCancel) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, strCancel, 3500).show();
    }

    @Override
    public void showRegisterFailureMsg(String errMsg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, errMsg, 3500).show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The go-live button hands off to checkField, and the back button
        // finishes without sending anything.
        int id = v.getId();
        // The popup appears only when showAvatarSourceSelectPopup is called back, not directly
        // from this tap.
        if (id == R.id.iv_showheadimage) {
            //处理点击头像事件
            mPresenter.chooseImageHeaderSource();

        } else if (id == R.id.iv_man) {  //点击“男”
            selectManOrNot(true);

        } else if (id == R.id.iv_woman) {  //点击“女”
            selectManOrNot(false);

        } else if (id == R.id.btn_goLiveMain) {
            //获取输入数据
            mPresenter.checkField();
        } else if (id == R.id.left_btn) {    //点击“返回键”
            finish();
        }
    }

    /**
     * Keeps the two selected states mutually exclusive and records the choice in maleOrFemale,
     * which getGenderInputStr later reads.
     */
    private void selectManOrNot(boolean selectMan) {
        if (selectMan) {
            mMan.setSelected(true);
            mWoman.setSelected(false);
            maleOrFemale = true;
        } else {
            maleOrFemale = false;
            mMan.setSelected(false);
            mWoman.setSelected(true);
        }
    }


    //初始化popwindow
    private void initPopupWindow(View view) {
        // The view and window are created once and reused on later calls, but the click listeners
        // below are bound again each time, replacing the previous ones.
        if (popView == null) {
            popView = getLayoutInflater().inflate(R.layout.ksyun_popupwindow_selectphoto, null);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // A background drawable together with outside-touchable lets a tap outside the popup
            // dismiss it, and setFocusable lets Back close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            ll_pop = (LinearLayout) popView.findViewById(R.id.ll_pop);
            tv_photo_album = (TextView) popView.findViewById(R.id.tv_photoalbum);
            tv_take_photo = (TextView) popView.findViewById(R.id.tv_takephoto);
            tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        }
        // ll_pop works as a dismiss area: tapping it closes the popup without choosing a source.
        ll_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        tv_photo_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option dismisses the popup before acting, so it is gone before permission
                // dialogs or the picker appear.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // From API 23 on, permissions are granted at runtime, so Dexter requests camera,
                // storage and phone-state access first, and chooseGallerySource runs once the
                // check completes; older versions grant them at install time, so the call is made
                // directly.
                if (Build.VERSION.SDK_INT>=23) {
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            mPresenter.chooseGallerySource();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission), 3500).show();
                            // Shows a snackbar, then continues the request so the system
                            // permission dialog still appears.
                            permissionToken.continuePermissionRequest();
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
                }else {
                    mPresenter.chooseGallerySource();
                }
            }
        });
        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Same permission flow as the album option, ending in chooseCameraSource.
                if (Build.VERSION.SDK_INT>=23) {
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            mPresenter.chooseCameraSource();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission), 3500).show();
                            permissionToken.continuePermissionRequest();
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
                }else {
                    mPresenter.chooseCameraSource();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Shown at the bottom of the window, anchored to the view passed in, which is mContainer
        // when called from showAvatarSourceSelectPopup.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
