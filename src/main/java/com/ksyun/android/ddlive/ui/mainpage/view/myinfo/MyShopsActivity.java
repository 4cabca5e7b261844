/*
 * Edits a shop URL built from a base address chosen from a popup list plus a path the user types.
 * onCreate sets up the views and then creates MyShopsPresenter and asks it for the shop list. The
 * presenter fills the screen through callbacks such as setshopBaseUrlList, setMyshopDefaultUrl and
 * showUrlList. Tapping the base row asks the presenter to show choices, and it calls showUrlPop
 * with the list. The save action calls SetBusinessShopList, and getMyUrl is the contract method
 * that joins the base and the typed path; SaveSuccess closes the screen.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyShopsContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyShopsPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.MyShopsUrlAdapter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

import java.util.ArrayList;

/**
 * 商家URL
 */
public class MyShopsActivity extends BaseNetActivity implements MyShopsContract.View, View.OnClickListener {

    private TextView mTv_right_title;

    private LinearLayout mBaseUrl;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private EditText mMyUrl;
    private MyShopsPresenter myShopsPresenter;
    private TextView tv_showurl;
    private ArrayList<String> shopUrlList;
    private PopupWindow popupWindow;
    private View popView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_myshops_activity);
        setupViews();
        // Runs after setupViews because the query's callbacks write into tv_showurl and mMyUrl,
        // which must already be looked up.
        setupData();
    }

    private void setupData() {
        //初始化model
        UserApi userApi = new UserApi();
        myShopsPresenter = new MyShopsPresenter(userApi, this, this);
        myShopsPresenter.queryBusinessShopList();
    }

    private void setupViews() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = ((TextView) findViewById(R.id.tv_title));
        mTv_right_title = ((TextView) findViewById(R.id.tv_right_title));
        mTv_title.setText(getResources().getString(R.string.myshops_title));
        mTv_right_title.setText(getResources().getString(R.string.myshops_save_text));
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyShopsActivity.this.finish();
            }
        });
        mMyUrl = (EditText) findViewById(R.id.et_myurl);
        mTv_right_title.setOnClickListener(this);
        mBaseUrl = (LinearLayout) findViewById(R.id.ll_baseurl);
        tv_showurl = (TextView) findViewById(R.id.tv_showurl);
        mBaseUrl.setOnClickListener(this);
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
        if (id == R.id.ll_baseurl) {
            myShopsPresenter.showUrlPop();
        } else if (id == R.id.tv_right_title) {
            myShopsPresenter.SetBusinessShopList();
        }
    }


    @Override
    public void showUrlList(String url) {
        // Choosing a base URL also clears the typed path, so a path written for a previous base is
        // not carried over.
        tv_showurl.setText(url);
        mMyUrl.setText("");
    }

    @Override
    public void showErrorToast(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }

    @Override
    public void showUrlPop(ArrayList<String> urlList) {
        // A null list shows a no-URL message; an empty but non-null list still opens the popup.
        if (urlList != null) {
            initUrlPop(mBaseUrl, urlList);
        } else {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.activity_my_shop_no_url), 3500).show();
        }
    }

    @Override
    public String getMyUrl() {
        // Both parts are trimmed, and an empty typed path yields an empty string whatever the base
        // is.
        String myUrl = mMyUrl.getText().toString().trim();
        String mBaseUrl = tv_showurl.getText().toString().trim();
        if (!TextUtils.isEmpty(myUrl)) {
            if (mBaseUrl.endsWith("/")) {
                if (myUrl.startsWith("/")) {
                    // Drops the path's leading slash because the base already ends with one.
                    return mBaseUrl + myUrl.substring(1, myUrl.length());
                } else {
                    return mBaseUrl + myUrl;
                }
            } else {
                if (myUrl.startsWith("/")) {
                    return mBaseUrl + myUrl;
                } else {
                    return mBaseUrl + "/" + myUrl;
                }
            }
        } else {
            return "";
        }
    }

    @Override
    public void SaveSuccess() {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.activity_my_shop_save_success), 3500).show();
        // The screen closes right after the success message, which is why the message uses the
        // application context rather than this activity.
        this.finish();
    }

    @Override
    public void setshopBaseUrlList(ArrayList<String> shopBaseUrlList) {
        shopUrlList = shopBaseUrlList;
    }

    @Override
    public void setMyshopDefaultUrl(String defaultUrl) {
        mMyUrl.setText(defaultUrl);
    }


    private void initUrlPop(View view, final ArrayList<String> urlList) {

        // The popup layout is inflated once and reused on later calls.
        if (popView == null) {
            popView = getLayoutInflater().inflate(
                    R.layout.ksyun_popupwindow_showurl, null);
        }
        // The window, its RecyclerView and adapter are built only on the first call, so the
        // adapter keeps the list it was given then.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // A background drawable is set together with outside-touchable so that tapping outside
            // the popup dismisses it, which older Android versions only allow when a background is
            // present.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            mRecyclerView = (RecyclerView) popView.findViewById(R.id.showurl_recyclerview);
            layoutManager = new LinearLayoutManager(this);
            // LinearLayout.VERTICAL and LinearLayoutManager.VERTICAL share the same value, so this
            // gives a vertical list.
            layoutManager.setOrientation(LinearLayout.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            MyShopsUrlAdapter myShopsUrlAdapter = new MyShopsUrlAdapter(this, urlList);
            mRecyclerView.setAdapter(myShopsUrlAdapter);
            myShopsUrlAdapter.setOnItemClickListener(new MyShopsUrlAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(int postion, String url) {
                    // Picking a row puts that URL into tv_showurl, clears the typed path and
                    // closes the popup.
                    showUrlList(url);
                    popupWindow.dismiss();
                }
            });
        }
        // Shown at the bottom of the window that holds the base row, with zero x and y offsets.
        popupWindow.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
    }
}
