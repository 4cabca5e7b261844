/*
 * Edits the signed-in user's profile, starting from the copy held by UserInfoManager, which is
 * drawn into the views at once. The presenter is then asked for the user's info, the avatar review
 * state and the agent. The activity is the presenter's view: saveUserInfo gets only a field
 * constant, and the edited values are exposed through this class's getters, so every picker writes
 * its text view before asking for the save. Nickname, sex and brief wait for the toolbar button
 * and are compared with the stored copy; birth date, constellation and city are saved as soon as
 * they are picked. Avatar changes run camera or gallery, then crop, then the presenter's save,
 * driven by onActivityResult, and each dialog raises a shared overlay that its dismiss listener
 * lowers again.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.QueryAgentIdResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryAvatarAuditRsp;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.MyInfoApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyInfoContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyInfoPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Locale;

/**
 * Profile editing: avatar (camera or gallery, cropped and uploaded), nickname, sex and brief
 * (saved with the toolbar button), birth date, constellation and city (saved when picked), plus
 * the avatar review state and the user's agent.
 */
public class MyInfoActivity extends BaseNetActivity implements MyInfoContract.View, View.OnClickListener {

    /**
     * Also names the page in the Umeng page-start and page-end calls.
     */
    private static final String TAG = "MyInfoActivity";
    /**
     * Sex codes as compared with UserInfo.getUserSex; showUserInfo shows any stored value other
     * than 2 as male.
     */
    private static final int SEX_MALE = 1;
    private static final int SEX_FEMALE = 2;
    /**
     * Picker choices for showConstellationPop; the clicked index maps straight into this array,
     * and the chosen name, not its index, is written to the star text.
     */
    private static final String[] CONSTELLATIONS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    /**
     * Created in onCreate after the views are bound, and used for every save, avatar and query
     * request.
     */
    private MyInfoPresenter mPresenter;
    private TextView mSaveButton;
    private SimpleDraweeView mAvatarView;
    private TextView mAvatarAuditText;
    private EditText mNameEdit;
    private RadioButton mMaleButton;
    private RadioButton mFemaleButton;
    private EditText mBriefEdit;
    private TextView mBirthText;
    private TextView mStarText;
    private TextView mCityText;
    private TextView mAgentText;
    /**
     * Covers the screen while the photo, date, constellation or city dialog is open; each dialog's
     * dismiss listener hides it again.
     */
    private View mOverlay;
    /**
     * Kept as a field so dismissDialog can close the photo chooser; the other dialogs are only
     * held locally.
     */
    private Dialog mPhotoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_info);
        initToolbar();
        // Views must be bound before showUserInfo runs, since it writes into them directly.
        setupViews();
        mPresenter = new MyInfoPresenter(new MyInfoApi(), this, this);
        // Draws the locally stored profile first, before any of the three presenter requests below
        // has answered.
        showUserInfo();
        mPresenter.getUserInfo();
        mPresenter.doQueryAvatarAuditAction();
        mPresenter.doQueryAgentIdAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page statistics: the start here pairs with the end in onPause, both keyed by TAG.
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

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton backButton = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        // The toolbar's right title serves as the save button; isEnabledButton enables or disables
        // it.
        mSaveButton = (TextView) findViewById(R.id.tv_right_title);
        titleView.setText("编辑资料");
        mSaveButton.setText("保存");
        backButton.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
    }

    private void setupViews() {
        mAvatarView = (SimpleDraweeView) findViewById(R.id.myinfo_avatar_sdv);
        mAvatarAuditText = (TextView) findViewById(R.id.myinfo_avatar_audit_tv);
        mNameEdit = (EditText) findViewById(R.id.myinfo_name_et);
        mMaleButton = (RadioButton) findViewById(R.id.myinfo_sex_male_rb);
        mFemaleButton = (RadioButton) findViewById(R.id.myinfo_sex_female_rb);
        mBriefEdit = (EditText) findViewById(R.id.myinfo_brief_et);
        mBirthText = (TextView) findViewById(R.id.myinfo_birth_tv);
        mStarText = (TextView) findViewById(R.id.myinfo_star_tv);
        mCityText = (TextView) findViewById(R.id.myinfo_city_tv);
        mAgentText = (TextView) findViewById(R.id.myinfo_agent_tv);
        mOverlay = findViewById(R.id.myinfo_overlay);
        mAvatarView.setOnClickListener(this);
        mBirthText.setOnClickListener(this);
        mStarText.setOnClickListener(this);
        mCityText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back finishes without saving, so unsaved edits to name, sex and brief are dropped.
        int id = v.getId();
        if (id == R.id.ib_back_btn) {
            finish();
        } else if (id == R.id.tv_right_title) {
            saveChangedFields();
        } else if (id == R.id.myinfo_avatar_sdv) {
            showPhotoDialog();
        } else if (id == R.id.myinfo_birth_tv) {
            showBirthDatePop();
        } else if (id == R.id.myinfo_star_tv) {
            showConstellationPop();
        } else if (id == R.id.myinfo_city_tv) {
            showCityPop();
        }
    }

    /**
     * Saves nickname, sex and brief, each only when it differs from the stored profile.
     */
    private void saveChangedFields() {
        // Changes are measured against UserInfoManager's copy; with no stored user nothing is
        // saved and no message is shown.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            return;
        }
        boolean changed = false;
        // The edit is trimmed and a stored null becomes "", so a stored null and an empty box
        // count as equal, and " abc " against stored "abc" sends nothing.
        if (!getNickname().equals(nullToEmpty(userInfo.getUserName()))) {
            // Each changed field is its own saveUserInfo call with that field's constant, so
            // editing both name and brief sends two requests.
            mPresenter.saveUserInfo(Constants.ENUM_UPLOAD_NAME);
            changed = true;
        }
        // A stored sex of 0 is shown as male, getSex then returns 1, and 1 != 0 sends a sex save.
        if (getSex() != userInfo.getUserSex()) {
            mPresenter.saveUserInfo(Constants.ENUM_UPLOAD_SEX);
            changed = true;
        }
        if (!getBrief().equals(nullToEmpty(userInfo.getUserAbstract()))) {
            mPresenter.saveUserInfo(Constants.ENUM_UPLOAD_DISCRIPTION);
            changed = true;
        }
        // The toast shows only when none of the three fields differ.
        if (!changed) {
            showToast("资料没有修改");
        }
    }

    /**
     * Null-safe text for comparisons and setText calls; it never returns null.
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private void showPhotoDialog() {
        setOverlayShown(true);
        mPhotoDialog = new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera and item 1 the gallery, in the order of the item
                        // array.
                        if (which == 0) {
                            mPresenter.chooseCameraSource();
                        } else {
                            mPresenter.chooseGallerySource();
                        }
                    }
                }).create();
        mPhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setOverlayShown(false);
            }
        });
        mPhotoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop screen returns here and changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == MyInfoPresenter.CODE_GALLERY_REQUEST) {
            // The gallery result carries the picked image's uri in its data; a missing intent
            // passes null.
            mPresenter.cropRawPhoto(data == null ? null : data.getData());
        } else if (requestCode == MyInfoPresenter.CODE_CAMERA_REQUEST) {
            // The camera result's intent is not read; cropping is started with a null uri.
            mPresenter.cropRawPhoto(null);
        } else if (requestCode == MyInfoPresenter.CODE_RESULT_REQUEST) {
            // The crop result's intent goes whole to the presenter to be saved.
            mPresenter.savePictureToSdcard(data);
        }
    }

    @Override
    public void showUserInfo() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // An empty avatar url leaves whatever the avatar view already shows.
        if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
            ImageLoader.loadImage(mAvatarView, userInfo.getAvatarUrl());
        }
        setName(userInfo.getUserName());
        setDescription(userInfo.getUserAbstract());
        // Exactly one button ends up checked: female only for 2, male for every other value,
        // including 0.
        mMaleButton.setChecked(userInfo.getUserSex() != SEX_FEMALE);
        mFemaleButton.setChecked(userInfo.getUserSex() == SEX_FEMALE);
        // A null stored birth date, star or city shows as empty text, which showBirthDatePop then
        // treats as no date.
        mBirthText.setText(nullToEmpty(userInfo.getUserBathdate()));
        mStarText.setText(nullToEmpty(userInfo.getUserStar()));
        mCityText.setText(nullToEmpty(userInfo.getUserCity()));
    }

    @Override
    public void setName(String description) {
        mNameEdit.setText(nullToEmpty(description));
    }

    @Override
    public String getName() {
        // Trimmed, so spaces around the name never reach the comparison in saveChangedFields.
        return mNameEdit.getText().toString().trim();
    }

    @Override
    public void setDescription(String description) {
        mBriefEdit.setText(nullToEmpty(description));
    }

    @Override
    public String getDescription() {
        return mBriefEdit.getText().toString().trim();
    }

    @Override
    public int getSex() {
        // Only the female button decides; with neither button checked the result is male (1).
        return mFemaleButton.isChecked() ? SEX_FEMALE : SEX_MALE;
    }

    @Override
    public String getNickname() {
        // Same trimmed value as getName, under the contract's other name.
        return getName();
    }

    @Override
    public String getBrief() {
        return getDescription();
    }

    @Override
    public String getStar() {
        // These three read back the text views, so they return a picked value only after the
        // picker has set the text.
        return mStarText.getText().toString();
    }

    @Override
    public String getBirthDate() {
        return mBirthText.getText().toString();
    }

    @Override
    public String getCity() {
        return mCityText.getText().toString();
    }

    @Override
    public void showBirthDatePop() {
        Calendar calendar = Calendar.getInstance();
        // Default start is January 1, twenty years before the current year; Calendar months are
        // 0-based, hence month 0.
        int year = calendar.get(Calendar.YEAR) - 20;
        int month = 0;
        int day = 1;
        // A stored date "yyyy-MM-dd" opens the picker on that day.
        String current = getBirthDate();
        // Accepts one- or two-digit month and day, so "1995-7-3" gives year 1995, month index 6,
        // day 3; text in any other shape keeps the defaults.
        if (current.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] parts = current.split("-");
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]) - 1;
            day = Integer.parseInt(parts[2]);
        }
        setOverlayShown(true);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                // The callback's month is 0-based, so y=1995, m=6, d=3 is written "1995-07-03";
                // Locale.US keeps ASCII digits whatever the device language.
                mBirthText.setText(String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d));
                // The text is set first, so getBirthDate already returns the new date when the
                // save is requested.
                mPresenter.saveUserInfo(Constants.ENUM_UPLOAD_BIRTH);
            }
        }, year, month, day);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                setOverlayShown(false);
            }
        });
        dialog.show();
    }

    @Override
    public void showConstellationPop() {
        setOverlayShown(true);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("星座")
                .setItems(CONSTELLATIONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Written before the save so getStar returns the new sign; a save is
                        // requested on every pick, even of the same sign.
                        mStarText.setText(CONSTELLATIONS[which]);
                        mPresenter.saveUserInfo(Constants.ENUM_UPLOAD_STAR);
                    }
                }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                setOverlayShown(false);
            }
        });
        dialog.show();
    }

    @Override
    public void showCityPop() {
        setOverlayShown(true);
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        // The input opens prefilled with the current city.
        input.setText(getCity());
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("所在城市").setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String city = input.getText().toString().trim();
                        // Blank or space-only input is dropped: the old city stays and nothing is
                        // saved.
                        if (!TextUtils.isEmpty(city)) {
                            mCityText.setText(city);
                            mPresenter.saveUserInfo(Constants.ENUM_UPLOAD_CITY);
                        }
                    }
                }).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                setOverlayShown(false);
            }
        });
        dialog.show();
    }

    @Override
    public void showToast(String message) {
        // Uses the application context from KsyunLiveClient and a 1500 ms duration.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 1500).show();
    }

    @Override
    public void setOverlayShown(boolean isTrue) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        mOverlay.setVisibility(isTrue ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorMsg(String error) {
        showToast(error);
    }

    @Override
    public void updateUserinfoSuccess() {
        showToast("保存成功");
    }

    @Override
    public void isEnabledButton(boolean isEnable) {
        mSaveButton.setEnabled(isEnable);
    }

    @Override
    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.data_loading));
    }

    @Override
    public void dismissDialog() {
        // Only the photo chooser is closed here; a chooser never built or already closed is
        // skipped.
        if (mPhotoDialog != null && mPhotoDialog.isShowing()) {
            mPhotoDialog.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showUploadAvatarSuccess() {
        showToast("头像上传成功");
    }

    @Override
    public void showUploadAvatarFailure(String string) {
        showToast(string);
    }

    @Override
    public void loadUploadedAvatar(String fileUrl) {
        // Shows the uploaded file's url directly; the stored profile copy is not touched here.
        ImageLoader.loadImage(mAvatarView, fileUrl);
    }

    /**
     * Review states: 0 none, 1 under review, 2 passed, 3 refused (with a reason).
     */
    @Override
    public void showQueryAvatarAuditResult(STQueryAvatarAuditRsp result) {
        // States 1 and 3 show the text; 0, 2 and any other value hide it. A refusal with an empty
        // reason shows the bare refusal text without the colon.
        switch (result.getReviewStat()) {
            case 1:
                mAvatarAuditText.setText("头像审核中");
                mAvatarAuditText.setVisibility(View.VISIBLE);
                break;
            case 3:
                mAvatarAuditText.setText("头像审核未通过" + (TextUtils.isEmpty(result.getReason()) ? "" : "：" + result.getReason()));
                mAvatarAuditText.setVisibility(View.VISIBLE);
                break;
            default:
                mAvatarAuditText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showAgentInfo(QueryAgentIdResponse queryAgentIdResponse) {
        // An agent id of 0 or less shows "无"; otherwise the nickname and the id in full-width
        // brackets, so id 12 with a null nickname shows "（12）".
        if (queryAgentIdResponse.getAgentId() > 0) {
            mAgentText.setText(nullToEmpty(queryAgentIdResponse.getNickName()) + "（" + queryAgentIdResponse.getAgentId() + "）");
        } else {
            mAgentText.setText("无");
        }
    }
}
