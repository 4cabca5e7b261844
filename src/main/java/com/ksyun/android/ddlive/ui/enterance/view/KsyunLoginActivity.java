/*
 * Runs the phone-and-password login screen as the view half of a presenter pair. onCreate builds
 * the toolbar and fields, then creates a KsyunLoginPresenter with a new UserApi and gives it both
 * edit fields. From then on, clicks go to the presenter, and the presenter calls back into the
 * view methods here to read input, show progress or errors, enable the login button, or open other
 * screens. The login button starts disabled. The only state kept between calls is the
 * password-visibility flag, which is flipped on each toggle.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.KsyunLoginContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.KsyunLoginPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户登录界面
 */
public class KsyunLoginActivity extends BaseNetActivity implements View.OnClickListener, KsyunLoginContract.KsyunLoginView {
    /**
     * Used as the page name for Umeng page tracking, started in onResume and ended in onPause.
     */
    private static final String TAG = KsyunLoginActivity.class.getSimpleName();
    //登录按钮
    private Button mBtn_login;
    // 手机话号码的编辑框
    private EditText mEt_phone;
    // 清除手机号的图标
    private ImageView mIv_clearPhoneNum;
    // Login Presenter
    private KsyunLoginContract.KsyunLoginPresenter mLoginPresenter;
    // 密码的编辑框
    private EditText mEt_password;
    //忘记密码的文字提示
    private TextView mTv_login_have_problems;

    /**
     * Its selected state mirrors mPasswordVisibility after each toggle. The flag starts true, so
     * the first tap sets it false, unselects the icon and masks the password.
     */
    private ImageView mIv_passwordVisiblity;
    //记录当前密码输入框的明文暗文状态
    private boolean mPasswordVisibility = true;
    //用来记录手机号输入框状态
    private ImageView iv_user_icon;
    //用来记录密码输入框状态
    private ImageView iv_password;

    /**
     * Kept so the dialog's anonymous click callback in alertDialog can build its Intent from this
     * activity.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and only touches the window's content root and window flags,
        // so it does not depend on the inflated layout.
        smoothSwitchScreen();
        setContentView(R.layout.ksyun_activity_ksyun_login);
        mContext = this;
        //初始化ToolBar
        initToolbar();
        //设置各个控件
        setupViews();
        // 创建Login Presenter
        UserApi mLoginNetworkApi = new UserApi();
        // The presenter gets this activity as its view and the application context rather than the
        // activity context.
        mLoginPresenter = new KsyunLoginPresenter(mLoginNetworkApi, this, getApplicationContext());
        // Must run after setupViews, because the two edit fields are only assigned there and would
        // otherwise still be null.
        mLoginPresenter.setEditTextChangedListener(mEt_phone, mEt_password);
        // The button starts disabled; only the presenter re-enables it, through setSelected or
        // setEnabled.
        setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    private void smoothSwitchScreen() {
        // Below API 21, the window is made to lay out under the status bar, and the content root
        // is padded by the system status_bar_height dimension so the layout still starts below it.
        if (Build.VERSION.SDK_INT < 21) {
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            if (rootView != null) {
                rootView.setPadding(0, statusBarHeight, 0, 0);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        final TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        final TextView mTv_right_title = (TextView) findViewById(R.id.tv_right_title);
        // The title comes from a string resource, and the back button simply closes this activity.
        mTv_title.setText(getResources().getString(R.string.ksyun_login_title_text));
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置编辑框
     */
    private void setupViews() {
        mEt_phone = (EditText) findViewById(R.id.et_phone);
        mEt_password = (EditText) findViewById(R.id.et_password);
        mBtn_login = (Button) findViewById(R.id.btn_login);
        mTv_login_have_problems = (TextView) findViewById(R.id.tv_login_have_problems);
        // 清除手机号图标
        mIv_clearPhoneNum = (ImageView) findViewById(R.id.iv_clearPhoneNum);
        // 密码明文暗文图标
        mIv_passwordVisiblity = (ImageView) findViewById(R.id.iv_passwordVisiblity);

        // All four views share this activity's onClick, which dispatches on the view id.
        mBtn_login.setOnClickListener(this);
        mTv_login_have_problems.setOnClickListener(this);
        mIv_clearPhoneNum.setOnClickListener(this);
        mIv_passwordVisiblity.setOnClickListener(this);

        iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        iv_password = (ImageView) findViewById(R.id.iv_password);

        // Marks the field's icon as selected only while the field has focus, so the layout's
        // selector drawable can highlight the active field.
        mEt_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_user_icon.setSelected(true);
                } else {
                    iv_user_icon.setSelected(false);
                }
            }
        });
        mEt_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_password.setSelected(true);
                } else {
                    iv_password.setSelected(false);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch only delegates; the presenter decides what happens, for example whether the
        // fields pass validation before it logs in.
        int id = v.getId();
        if (id == R.id.btn_login) {
            mLoginPresenter.doKsyunLoginAction();
        } else if (id == R.id.tv_login_have_problems) {
            mLoginPresenter.clickForgetPassword();
        } else if (id == R.id.iv_clearPhoneNum) {
            mLoginPresenter.cleaPhroneNum();
        } else if (id == R.id.iv_passwordVisiblity) {
            mLoginPresenter.setPasswordVisiblity();
        }
    }

    /**
     * 获取手机号码
     *
     * @return
     */
    @Override
    public String getPhoneNum() {
        // The text is trimmed, so "  138 " becomes "138"; blank input comes back as "".
        String phoneNum = mEt_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = "";
        }
        return phoneNum;
    }

    /**
     * 获取密码
     *
     * @return
     */
    @Override
    public String getPassword() {
        // Leading and trailing spaces are stripped from the password before the presenter ever
        // sees it.
        String password = mEt_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            password = "";
        }
        return password;
    }

    /**
     * 清除手机号码
     */
    @Override
    public void clearPhoneNum() {
        mEt_phone.setText("");
    }

    /**
     * 设置密码框的明恩暗文
     */
    @Override
    public void setPasswordVisiblity() {
        // A true flag uses HideReturnsTransformationMethod, which shows plain text; false uses
        // PasswordTransformationMethod, which masks the text.
        mPasswordVisibility = !mPasswordVisibility;
        mIv_passwordVisiblity.setSelected(mPasswordVisibility);
        if (mPasswordVisibility) {
            mEt_password.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            mEt_password.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation is swapped.
        mEt_password.setSelection(mEt_password.getText().toString().length());
    }

    /**
     * 跳转到注册信息页面
     */
    @Override
    public void jumpToRegisterInfo() {
    }

    /**
     * 显示正在登陆的动画
     */
    @Override
    public void showLoading() {
        // Shows a progress dialog with a fixed login message, closed again by hideLoading.
        showProgressDialog("正在登录...");
    }

    /**
     * 隐藏登陆动画
     */
    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * 显示字段填写的错误
     */
    @Override
    public void showFieldError(String message) {
        // Field errors appear in a top snackbar anchored to the window's content root.
        TopSnakeBarUtil.showSnakeBar(message, findViewById(android.R.id.content));
    }

    /**
     * 显示清除按钮
     *
     * @param is_display
     */
    @Override
    public void isClearPhoneNumIconVisiblity(boolean is_display) {
        // GONE rather than INVISIBLE, so a hidden clear icon takes up no layout space.
        if (is_display) {
            mIv_clearPhoneNum.setVisibility(View.VISIBLE);
        } else {
            mIv_clearPhoneNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void alertDialog() {
        // Shows a dialog with a message and two button labels. The callback opens the register
        // screen and passes the raw, untrimmed phone text under "phoneNumber", the key
        // KsyunRegisterActivity reads to prefill its field.
        DialogUtil.getInstants(this).CreateDialog(getString(R.string.ksyun_login_dialog_message),
                getString(R.string.ksyun_login_dialog_leftstring),
                getString(R.string.ksyun_login_dialog_rightstring),
                new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(mContext, KsyunRegisterActivity.class);
                        intent.putExtra("phoneNumber", mEt_phone.getText().toString());
                        startActivity(intent);
                    }
                });
    }

    /**
     * 登录按钮是否被选中和变颜色
     */
    @Override
    public void setSelected(boolean b) {
        // Selected drives the button's colour, while enabled controls whether it accepts clicks;
        // both follow the same flag.
        mBtn_login.setSelected(b);
        mBtn_login.setEnabled(b);
    }

    /**
     * 跳转到主页
     */
    @Override
    public void jumpToLiveMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LiveMainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task, so pressing back on the main page
        // cannot return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void setEnabled(boolean b) {
        // Changes only the enabled state and leaves the selected (colour) state as it was.
        mBtn_login.setEnabled(b);
    }

    @Override
    public void jumpToKsyunRegisterInfo() {
        startActivity(new Intent(this, KsyunRegisterInfoActivity.class));
        // Login is finished after starting the register-info page, so it is not left on the back
        // stack.
        finish();
    }

    @Override
    public void jumpToForgetPassword(boolean b) {
        Intent intent = new Intent();
        // When the flag is true, the trimmed phone number is passed under "PHONENUM"; otherwise
        // the recover-password page opens with no extra.
        if (b) {
            intent.putExtra("PHONENUM", getPhoneNum());
        }
        intent.setClass(this, KsyunGetbackPswActivity.class);
        startActivity(intent);
    }
}
