/*
 * Activity that shows a rejection reason passed in the "fail_reason" extra and offers a retry. The
 * back button just closes it. Apply-again opens AnchorAuthorityExamineActivity with
 * "EAnchorAuditType" set to 1 and then closes this screen. The network connect and disconnect
 * callbacks do nothing.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;

/**
 * 审核界面上的主播认证页面
 */
public class AnchorSubmitActivity extends BaseNetActivity implements View.OnClickListener{
    private ImageButton mLeftBtn;
    private TextView mTitle;
    private String mReason;
    private TextView mSubmit_reason;
    private Button mApplyAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_anchor_submit);
        // Must be read before setupViews, which copies it into the reason text view. A missing
        // extra gives null, which TextView shows as empty.
        mReason=getIntent().getStringExtra("fail_reason");
        initTitles();
        setupViews();
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    private void initTitles(){
        mTitle=(TextView)findViewById(R.id.title);
        mTitle.setText("主播提交审核");
        mLeftBtn=(ImageButton)findViewById(R.id.left_btn);
        mLeftBtn.setOnClickListener(this);
    }
    private void setupViews(){
        mSubmit_reason=(TextView)findViewById(R.id.tv_submit_reason);
        mApplyAgain=(Button)findViewById(R.id.btn_apply_again);
        mApplyAgain.setOnClickListener(this);
        mSubmit_reason.setText(mReason);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            finish();
        } else if (id == R.id.btn_apply_again) {
            Intent mIntent=new Intent(this,AnchorAuthorityExamineActivity.class);
            mIntent.putExtra("EAnchorAuditType",1);
            startActivity(mIntent);
            // Finishing after starting the new screen means back from it does not return to this
            // failure page.
            finish();
        }
    }
}
