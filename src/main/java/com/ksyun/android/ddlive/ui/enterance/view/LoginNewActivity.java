/*
 * Runs the login screen and routes its events to a LoginNewPresenter, which calls back through the
 * LoginNewContract.View methods here. Through those methods it reads the phone number and
 * password, toggles password masking, shows errors and progress, and opens the register,
 * password-recovery or main screen. In onCreate, setUpViews must run before initMvp and
 * setEnabled, because both use the bound views. The login button therefore starts disabled, and
 * only setEnabled and setSelected change that. WeChat login shows a progress dialog before passing
 * the platform name to the presenter, and onResume hides any dialog still showing.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.LoginNewContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.LoginNewPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.RomUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录页面
 */

public class LoginNewActivity extends BaseNetActivity implements LoginNewContract.View, View.OnClickListener,
        TextView.OnEditorActionListener {
    private static final String TAG = LoginNewActivity.class.getSimpleName();

    /**
     * UI references.
     */
    private EditText mEt_username;

    private EditText mEt_password;

    private Button mBtn_login;
    private TextView mTv_login_have_problems;
    private ImageButton login_wechat;

    private TextView mTv_register;
    private ImageView mIv_clearPhoneNum;
    private ImageView mIv_passwordVisiblity;

    private ImageButton mBtn_remember_login;
    /**
     * Starts true and is flipped on each setPasswordVisiblity call before use, so the first tap
     * makes it false and masks the password; true means plain text.
     */
    private boolean mPasswordVisibility = true;

    private boolean isSelected = true;

    private LoginNewPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_login_new);
        // Runs after setContentView because it looks up android.R.id.content, which only has the
        // inflated layout once the content view is set.
        smoothSwitchScreen();
        setUpViews();

        initMvp();

        // Must follow setUpViews, since mBtn_login is null until findViewById has run.
        setEnabled(false);

        UmengUtils.reportCustomEvent(this, "entrance_login");

    }

    private void initMvp() {
        mPresenter = new LoginNewPresenter(this, this);
        // The presenter gets the two bound EditTexts to watch for text changes, which is why
        // setUpViews has to run first.
        mPresenter.setEditTextChangedListener(mEt_username, mEt_password);
    }

    private void setUpViews() {
        //登录相关
        mEt_username = (EditText) findViewById(R.id.et_phone);
        mEt_password = (EditText) findViewById(R.id.et_password);
        mBtn_login = (Button) findViewById(R.id.btn_login);
        mTv_login_have_problems = (TextView) findViewById(R.id.tv_login_have_problems);
        login_wechat = (ImageButton) findViewById(R.id.login_wechat);
        mTv_register = (TextView) findViewById(R.id.tv_register);
        mIv_clearPhoneNum = (ImageView) findViewById(R.id.iv_clearPhoneNum);
        mIv_passwordVisiblity = (ImageView) findViewById(R.id.iv_passwordVisiblity);

        //发布监听事件
        mBtn_login.setOnClickListener(this);
        mTv_login_have_problems.setOnClickListener(this);
        login_wechat.setOnClickListener(this);
        mTv_register.setOnClickListener(this);
        mIv_clearPhoneNum.setOnClickListener(this);
        mIv_passwordVisiblity.setOnClickListener(this);
        // Only the password field reports editor actions, so the keyboard's done key there submits
        // the login.
        mEt_password.setOnEditorActionListener(this);
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a progress dialog that may still be up from a login or WeChat attempt when the
        // screen comes back to the front.
        hideProgressDialog();
        // Umeng page tracking opened here is closed by the matching calls in onPause.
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
    public void onClick(View v) {
        // Dispatches on view id; a click from any view not listed here does nothing.
        int viewId = v.getId();
        if (viewId == R.id.btn_login) {
            mPresenter.doKsyunLoginAction();

        } else if (viewId == R.id.tv_login_have_problems) {
            mPresenter.clickForgetPassword();

        } else if (viewId == R.id.login_wechat) {
            // Records the analytics event first, then starts the WeChat auth.
            UmengUtils.reportCustomEvent(this, "entrance_login_click_event", "type", "wechat");
            startThirdPartLogin(Wechat.NAME);

        } else if (viewId == R.id.tv_register) {
            mPresenter.jumpToRegister();


        } else if (viewId == R.id.iv_clearPhoneNum) {
            mPresenter.cleaPhroneNum();

        } else if (viewId == R.id.iv_passwordVisiblity) {
            mPresenter.setPasswordVisiblity();

        }
    }

    private void smoothSwitchScreen() {
        // Only below API 21: the content root gets top padding equal to the system
        // status_bar_height dimension, and the window flags let layout extend into the full
        // screen; result is always 0, so there is no bottom padding.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            int result = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            if (rootView != null) {
                rootView.setPadding(0, statusBarHeight, 0, result);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    private void startThirdPartLogin(String platformName) {
        // The dialog is closed later by showInfo with non-empty text, hideLoading or onResume.
        showProgressDialog(getString(R.string.please_waiting));
        mPresenter.startThirdPartLoginAuth(platformName);
    }

    @Override
    public void jumpToRegister() {
        startActivity(new Intent(LoginNewActivity.this, KsyunRegisterActivity.class));
    }

    @Override
    public void jumpToRegisterInfo(UserInfoBundle bundle) {
        // With a null bundle the register-info screen opens with no extras; otherwise the bundle
        // is passed under the key "activity_bundle".
        if (bundle == null) {
            startActivity(new Intent(LoginNewActivity.this, KsyunRegisterInfoActivity.class));
        } else {
            Intent intent = new Intent(LoginNewActivity.this, KsyunRegisterInfoActivity.class);
            intent.putExtra("activity_bundle", bundle);
            startActivity(intent);
        }
    }

    @Override
    public void jumpToLiveMain() {
        Intent intent = new Intent();
        intent.setClass(this, LiveMainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task, so the login screen is gone
        // and Back cannot return to it from the main screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showInfo(String content) {
        // Null or empty content is ignored completely, which also leaves any progress dialog
        // showing.
        if (!TextUtils.isEmpty(content)) {
            hideProgressDialog();
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, content,
                    3500).show();
        }
    }

    @Override
    public String getPhoneNum() {
        // Trims surrounding whitespace, so " 13800 " is returned as "13800"; the result is never
        // null.
        String phoneNum = mEt_username.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = "";
        }
        return phoneNum;
    }

    @Override
    public String getPassword() {
        // The password is trimmed too, so leading and trailing spaces are not part of what the
        // presenter submits.
        String password = mEt_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            password = "";
        }
        return password;
    }

    @Override
    public void clearPhoneNum() {
        mEt_username.setText("");
    }

    @Override
    public void setPasswordVisiblity() {

        mPasswordVisibility = !mPasswordVisibility;

        // The icon's selected state mirrors the flag, so the drawable can show which mode is
        // active.
        mIv_passwordVisiblity.setSelected(mPasswordVisibility);

        if (mPasswordVisibility) {
            mEt_password.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            mEt_password.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        // Moves the cursor back to the end of the text after the transformation change.
        mEt_password.setSelection(mEt_password.getText().toString().length());
    }

    @Override
    public void alertDialog() {
        // The dialog's click callback opens registration with the raw phone field text under
        // "phoneNumber"; unlike getPhoneNum, this text is not trimmed.
        DialogUtil.getInstants(this).CreateDialog(getString(R.string.ksyun_login_dialog_message),
                getString(R.string.ksyun_login_dialog_leftstring), getString(R.string.ksyun_login_dialog_rightstring), new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        Intent intent1 = new Intent(LoginNewActivity.this, KsyunRegisterActivity.class);
                        intent1.putExtra("phoneNumber", mEt_username.getText().toString());
                        startActivity(intent1);
                    }
                });
    }

    @Override
    public void showLoading() {
        showProgressDialog("正在登录...");
    }

    @Override
    public void hideLoading() {

        hideProgressDialog();
    }

    @Override
    public void showFieldError(String message) {
        // Field errors go to a snack bar anchored on the content root; unlike showInfo, this
        // leaves the progress dialog alone.
        TopSnakeBarUtil.showSnakeBar(message, LoginNewActivity.this.findViewById(android.R.id.content));
    }

    @Override
    public void jumpToForgetPassword(boolean withPhoneNum) {
        Intent intent = new Intent();
        // "PHONENUM" is added only when asked and uses the trimmed value from getPhoneNum.
        if (withPhoneNum) {
            intent.putExtra("PHONENUM", getPhoneNum());
        }
        intent.setClass(this, KsyunGetbackPswActivity.class);
        startActivity(intent);
    }

    @Override
    public void isClearPhoneNumIconVisiblity(boolean is_display) {
    }

    @Override
    public void setEnabled(boolean is_enabled) {
        mBtn_login.setEnabled(is_enabled);
    }

    @Override
    public void setSelected(boolean is_selected) {
        // Selection and enabled state are set together, so one call keeps the button's look and
        // its clickability in step.
        mBtn_login.setSelected(is_selected);
        mBtn_login.setEnabled(is_selected);
    }

    @Override
    public boolean isRememberLogin() {
        // Always true, whatever the state of the rest of the screen.
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done triggers the same login as the button; every action returns true, so other editor
        // actions are consumed as well.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            mPresenter.doKsyunLoginAction();
            return true;
        }
        return true;
    }

    private void romCheck() {
        String rom = RomUtil.checkSystemVersion();
        if (rom != null) {
            DialogUtil.getInstants(this).CreateDialog(getResources().getString(R.string.miui_float_window_check_prompt),
                    getResources().getString(R.string.cancel), getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
                        @Override
                        public void onClick() {
                            RomUtil.openPermissionActivity(LoginNewActivity.this, rom);
                        }
                    });

        }
    }

}
