/*
 * Lets a user pick a backend environment type and a client ID, stores them in preferences and
 * clears app state when they change. onCreate builds the toolbar and binds the views.
 * loadSavedConfig then fills the views from the stored ENV_TYPE and ENV_BID values and builds the
 * label arrays for the two selector dialogs. Each of the env and bid views carries its current int
 * in its tag, and a confirm click compares those tags with the stored values to decide whether to
 * save and reset.
 */
package com.ksyun.android.ddlive.base.config;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.core.env.AppResetter;
import com.ksyun.android.ddlive.helper.AppStateCleaner;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.session.SessionManager;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

public class AppConfigActivity extends BaseActivity implements View.OnClickListener {

    private TextView envNameView;
    private TextView bidView;
    private TextView versionView;
    private Button confirmButton;
    private String[] envNames;
    private String[] bidNames;

    /**
     * Maps 0 to 3 to a display label; any other value falls through the switch and returns an
     * empty string, so an unknown stored type shows as blank text.
     */
    private String envTypeName(int envType) {

        String envName = "";

        switch (envType) {

            case 0:
                envName = "线上环境(release)";
                break;

            case 1:
                envName = "测试环境(test)";
                break;

            case 2:
                envName = "开发环境(dev)";
                break;

            case 3:
                envName = "线上预览(pre)";
                break;
        }

        return envName;
    }

    /**
     * The back button only finishes the screen and sets no result, unlike the confirm path, which
     * sets RESULT_OK.
     */
    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("环境配置");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {

        envNameView = (TextView)findViewById(R.id.config_env_name_tv);
        bidView = (TextView)findViewById(R.id.config_bid_tv);
        versionView = (TextView)findViewById(R.id.config_version_tv);
        confirmButton = (Button)findViewById(R.id.config_confirm_btn);
        confirmButton.setSelected(true);
        envNameView.setOnClickListener(this);
        bidView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void loadSavedConfig() {

        // Confirm reads the same keys with the same defaults, so with nothing stored the screen
        // shows env 0 and bid 1011, and confirming unchanged only shows the same-environment
        // toast.
        int env = PreferencesUtil.getInt("ENV_TYPE", 0);
        int bid = PreferencesUtil.getInt("ENV_BID", 1011);
        envNameView.setText(envTypeName(env));
        // Confirm compares and saves the tag, not the text, and casts it to int, so every
        // selection must leave an Integer tag on these views.
        envNameView.setTag(env);
        bidView.setText(bid+"");
        bidView.setTag(bid);
        versionView.setText("2.1.7");
        envNames = new String[4];

        // Index i of this array is the label of env type i.
        for (int i = 0; i < 4; ++i) {
            envNames[i] = envTypeName(i);
        }

        bidNames = new String[4];
        bidNames[0] = "演示客户A(1002)";
        bidNames[1] = "演示客户B(1008)";
        bidNames[2] = "演示客户C(1010)";
        bidNames[3] = "演示客户D(1011)";
    }

    @Override
    public void onClick(View view) {

        int visId = view.getId();

        if (visId == R.id.config_env_name_tv) {
            DialogUtil.showStandardSelectorDialog(this, envNameView, "请选择环境", "确定", envNames);
        } else if (visId == R.id.config_bid_tv) {
            DialogUtil.showStandardSelectorDialog(this, bidView, "请选择客户ID", "确定", bidNames);
        } else if (visId == R.id.config_confirm_btn) {

            // 先判断是否需要切换
            int env = PreferencesUtil.getInt("ENV_TYPE", 0);
            int bid = PreferencesUtil.getInt("ENV_BID", 1011);

            LogUtil.d("CONFIG", "AppConfigActivity->onClick: 当前环境:" + env + " bid:" + bid);

            // Both tags are unboxed and compared. For example, with 0 and 1011 stored and the env
            // tag changed to 1, the first test fails, so the else branch saves 1 and 1011 and
            // resets.
            if((int)envNameView.getTag() == env && (int)bidView.getTag() == bid) {
                Toast.makeText(getApplicationContext(),"与当前环境相同",Toast.LENGTH_SHORT).show();
            }else {
                // The new values are written before the reset and clear calls run, and the toast
                // tells the user the change applies only after the process is restarted.
                PreferencesUtil.putInt("ENV_TYPE", (int) envNameView.getTag());
                PreferencesUtil.putInt("ENV_BID", (int) bidView.getTag());
                AppResetter.resetConfig();
                AppResetter.resetCache();
                AppStateCleaner.clear(getApplicationContext());
                UserInfoManager.clearUserInfo();
                SessionManager.getInstance().reset();
                Toast.makeText(getApplicationContext(),"设置成功，需要长按home键删除进程后，重新进入App",Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_config);
        // initViews must run before loadSavedConfig, which writes text and tags into the views it
        // looks up.
        initToolbar();
        initViews();
        loadSavedConfig();
    }
}
