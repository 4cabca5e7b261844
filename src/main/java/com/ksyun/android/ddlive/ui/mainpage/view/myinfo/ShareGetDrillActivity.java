/*
 * Shows the user's invite count, invite code and invite text, fetched through
 * ShareGetDrillPresenter with a UserApi. initData asks for the data once, and showShareData stores
 * the response and fills the text views. The invite button goes to the presenter, and jumpToInvite
 * is the view callback that opens the share popup with the stored invite code, so it needs a
 * response to have arrived first.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.ShareGetDrillResponse;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.ShareGetDrillContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.ShareGetDrillPresenter;
import com.ksyun.android.ddlive.ui.widget.ShareBottomPopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;

public class ShareGetDrillActivity extends BaseNetActivity implements View.OnClickListener, ShareGetDrillContract.View {

    private ShareGetDrillPresenter mShareGetDrillPresenter;
    private ImageButton imageButton;
    private Button inviteFriendButton;
    private TextView inviteNumberText;
    private TextView inviteCodeText;
    private TextView getDrillText;
    private ShareGetDrillResponse shareGetDrillResponse;
    private RelativeLayout layoutShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_share_getdrill);
        initView();
        initData();
    }

    private void initView() {
        inviteNumberText = (TextView) findViewById(R.id.invite_number);
        inviteCodeText = (TextView) findViewById(R.id.invite_code);
        getDrillText = (TextView) findViewById(R.id.text_get_drill);
        inviteFriendButton = (Button) findViewById(R.id.invite_friend_btn);
        imageButton = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText(getResources().getString(R.string.share_get_drill));
        layoutShare = (RelativeLayout) findViewById(R.id.layout_share);
        inviteFriendButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
    }

    private void initData() {
        UserApi mUserApi = new UserApi();
        // The activity is passed twice, once as the contract view and once as the second argument
        // the presenter expects.
        mShareGetDrillPresenter = new ShareGetDrillPresenter(mUserApi, this, this);
        mShareGetDrillPresenter.queryShareGetDrill();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    public void jumpToInvite() {
        // The network is checked first, so with no connection a message is shown and no popup
        // opens, even if data has already loaded.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            // shareGetDrillResponse is null until showShareData has been given a non-null
            // response, so tapping invite before that does nothing.
            if (shareGetDrillResponse == null) {
                return;
            }
            // The popup is built with the invite code from the last response and anchored to the
            // bottom of layoutShare.
            ShareBottomPopup shareBottomPopup = new ShareBottomPopup(ShareGetDrillActivity.this, shareGetDrillResponse.getInviteCode());
            shareBottomPopup.showAtLocation(layoutShare, Gravity.BOTTOM, 0, 0);
        } else {
            showToast(getString(R.string.app_not_have_network));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.invite_friend_btn) {
            mShareGetDrillPresenter.inviteClick();

        } else if (id == R.id.ib_back_btn) {
            finish();
        }
    }

    /**
     * Builds the text "prefix, two spaces, invite count, two spaces, suffix" and styles the part
     * that starts at index 6. Call it only after shareGetDrillResponse is set.
     */
    private void showShareText() {
        StringBuffer sb = new StringBuffer();
        sb.append(getResources().getString(R.string.my_invite_friend));
        sb.append("  ");
        sb.append(String.valueOf(shareGetDrillResponse.getUserNum()));
        sb.append("  ");
        sb.append(getResources().getString(R.string.my_invite_column));

        SpannableString sp = new SpannableString(sb.toString());
        // Each branch ends the span one character later for each extra digit of userNum. For
        // example, 7 uses 6 to 9, 42 uses 6 to 10, and 1234 uses 6 to 12. A count below 0 or of
        // 10000 and up gets no styling.
        if(shareGetDrillResponse.getUserNum()>=0&&shareGetDrillResponse.getUserNum()<10){
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.live_primary_colors)),6,9,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字颜色
            sp.setSpan(new AbsoluteSizeSpan(35, true), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小(true表示前面的字体大小单位为dip，false表示前面的字体大小单位为像素px)
        } else if(shareGetDrillResponse.getUserNum()>=10&&shareGetDrillResponse.getUserNum()<100){
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.live_primary_colors)),6,10,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字颜色
            sp.setSpan(new AbsoluteSizeSpan(35, true), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小(true表示前面的字体大小单位为dip，false表示前面的字体大小单位为像素px)
        } else if(shareGetDrillResponse.getUserNum()>=100&&shareGetDrillResponse.getUserNum()<1000){
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.live_primary_colors)),6,11,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字颜色
            sp.setSpan(new AbsoluteSizeSpan(35, true), 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小(true表示前面的字体大小单位为dip，false表示前面的字体大小单位为像素px)
        } else if(shareGetDrillResponse.getUserNum()>=1000&&shareGetDrillResponse.getUserNum()<10000){
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.live_primary_colors)),6,12,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字颜色
            sp.setSpan(new AbsoluteSizeSpan(35, true), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小(true表示前面的字体大小单位为dip，false表示前面的字体大小单位为像素px)
        }
        inviteNumberText.setText(sp);
        // String.valueOf turns a null code into the text "null" instead of throwing.
        inviteCodeText.setText(String.valueOf(shareGetDrillResponse.getInviteCode()));
        // Without invite text, getDrillText keeps its layout text.
        if (shareGetDrillResponse.getInviteText() != null) {
            getDrillText.setText(shareGetDrillResponse.getInviteText().toString());
        }
    }

    @Override
    public void showShareData(ShareGetDrillResponse rspObject) {
        // A null response is ignored, which keeps shareGetDrillResponse null and leaves
        // jumpToInvite doing nothing.
        if (rspObject != null) {
            shareGetDrillResponse = rspObject;
            showShareText();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.activity_live_over_loading));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showToast(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }
}
