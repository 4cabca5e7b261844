/*
 * An account screen that shows the user's avatar, name, id and balance, plus a list of recharge
 * price options. On create, if a network is available, the presenter fetches the profile, which
 * arrives in showInfo, and the price list, which arrives in setRecyclerViewData; otherwise a top
 * snackbar is shown. Three mutually exclusive pay buttons set payType. Tapping a price shows a
 * non-cancelable progress dialog and asks the presenter to recharge with that item and payType. An
 * EventRecharge delivered on the main thread shows a success message and re-queries the profile so
 * the balance refreshes.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.FinancialApi;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyAccountContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyAccountPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.RechargePriceAdapter;
import com.ksyun.android.ddlive.ui.widget.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountActivity extends BaseNetActivity implements MyAccountContract.View, RechargePriceAdapter.ListClickListener, View.OnClickListener {
    private static final String TAG = MyAccountActivity.class.getSimpleName();
    private RecyclerView mRecycleView;
    private List<GetRechargeInfoResponse.PriceListBean> mList;
    private RechargePriceAdapter mAdapter;
    private Context mContext;
    private MyAccountPresenter mMyAccountPresenter;
    private SimpleDraweeView mIv_photo;
    private TextView mTv_name;
    private TextView mTv_openId;
    private TextView mTv_account_balance;
    private Button mBtn_weChat_pay;
    private Button mBtn_alipay_pay;
    private Button mBtn_xiaomi_pay;
    /**
     * Each code is set by one button in onClick: 1 for btn_weChat_pay, 2 for btn_alipay_pay, 4 for
     * btn_xiaomi_pay. The default of 1 matches the WeChat button being preselected in initView.
     */
    private int payType = 1;
    private TextView mTv_equivalent_conversion;
    /**
     * This is a static flag, visible outside this class. It is true from the end of onCreate until
     * onDestroy.
     */
    public static boolean isFront = false;
    /**
     * It is set on the first price tap and not cleared anywhere in this class. From then on, every
     * onStop dismisses the progress dialog.
     */
    private boolean isClickCharge = false;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_account);
        mContext = this;
        mList = new ArrayList<>();
        initToolbar();
        initView();
        initRecyclerView();
        FinancialApi mFinancialApi = new FinancialApi();
        mMyAccountPresenter = new MyAccountPresenter(mFinancialApi, this, mContext);
        // Both queries run only when a network is available; without one, no data is requested and
        // the list stays empty.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            mMyAccountPresenter.queryHomePageInfoData();
            mMyAccountPresenter.getRechargeList();
        } else {
            KsyunTopSnackBar.make(getApplicationContext(), getString(R.string.app_not_have_network), 1500).
                    show();
        }
        isFront = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("ZXY", "resume");
        // 友盟页面统计
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟页面统计

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFront = false;
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText(getResources().getString(R.string.my_account_title_text));
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        // The dialog is non-cancelable, so only hideLoading dismisses it: through a network
        // failure in onListClick, through onStop after a charge, or through the presenter.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.activity_my_account_charge_loading));
        progressDialog.setCancelable(false);
        mRecycleView = (RecyclerView) findViewById(R.id.mRecycleView);
        mTv_equivalent_conversion = (TextView) findViewById(R.id.tv_equivalent_conversion);
        mIv_photo = (SimpleDraweeView) findViewById(R.id.iv_photo);
        mTv_name = (TextView) findViewById(R.id.tv_name);
        mTv_openId = (TextView) findViewById(R.id.tv_openId);
        mTv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
        mBtn_weChat_pay = (Button) findViewById(R.id.btn_weChat_pay);
        mBtn_alipay_pay = (Button) findViewById(R.id.btn_alipay_pay);
        mBtn_xiaomi_pay = (Button) findViewById(R.id.btn_xiaomi_pay);
        mBtn_weChat_pay.setOnClickListener(this);
        // All three pay buttons share this listener; onClick picks the pay type by view id.
        mBtn_alipay_pay.setOnClickListener(this);
        mBtn_xiaomi_pay.setOnClickListener(this);
        // This matches the initial payType of 1, so the UI and the value agree before any tap.
        mBtn_weChat_pay.setSelected(true);
    }

    //初始化价格列表
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setHasFixedSize(true);
        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).color(mContext.getResources().getColor(R.color.divider_color)).build());
        mAdapter = new RechargePriceAdapter(mContext, mList);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setListClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Exactly one button ends up selected. For example, tapping Alipay deselects the other two
        // and sets payType to 2, and the next onListClick sends 2 to accountRecharge. A click from
        // any other view changes nothing.
        int id = v.getId();
        if (id == R.id.btn_weChat_pay) {
            mBtn_weChat_pay.setSelected(true);
            mBtn_alipay_pay.setSelected(false);
            mBtn_xiaomi_pay.setSelected(false);
            payType = 1;
        } else if (id == R.id.btn_alipay_pay) {
            mBtn_weChat_pay.setSelected(false);
            mBtn_alipay_pay.setSelected(true);
            mBtn_xiaomi_pay.setSelected(false);
            payType = 2;
        } else if (id == R.id.btn_xiaomi_pay) {
            mBtn_weChat_pay.setSelected(false);
            mBtn_alipay_pay.setSelected(false);
            mBtn_xiaomi_pay.setSelected(true);
            payType = 4;
        }
    }

    @Override
    public void showInfo(HomePageInfoResponse rspObject) {
        // Both branches pass the default avatar as both drawables; with an empty URL, an empty
        // string is passed instead of the URL.
        if (!TextUtils.isEmpty(rspObject.getUrl())) {
            ImageLoader.loadImageWithHolder(mIv_photo, rspObject.getUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        } else {
            ImageLoader.loadImageWithHolder(mIv_photo, "", mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        }
        mTv_name.setText(rspObject.getName());
        // The id is shown after a localized label prefix.
        mTv_openId.setText(getResources().getString(R.string.tab_myinfofragment_liveid_text) + rspObject.getOpenId());
        // The numeric balance is turned into a string and then formatted by Utils.showCharmValue
        // before display.
        String balance = Utils.showCharmValue(String.valueOf(rspObject.getAccountBalance()));
        mTv_account_balance.setText(balance);
    }

    @Override
    public void refreshBalance() {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.my_account_recharge_success), 3500).show();
        // Re-querying the profile calls showInfo again, which is how the balance text gets
        // updated.
        mMyAccountPresenter.queryHomePageInfoData();
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("ZXY", "stop");
        // Once a charge has been started, leaving the screen dismisses the progress dialog so it
        // does not stay up.
        if (isClickCharge)
            hideLoading();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void showToast(String toast) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, toast, 1500).show();
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void showRecyclerView() {

    }

    @Override
    public void setRecyclerViewData(List<GetRechargeInfoResponse.PriceListBean> list) {
        // The list is refilled in place because the adapter holds this same list.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEquivalentConversion(String text) {
        mTv_equivalent_conversion.setText(text);
    }

    @Override
    public void onListClick(int position, GetRechargeInfoResponse.PriceListBean itemInfo) {
        // The dialog is shown before the network check; without a network it is hidden again right
        // away and no order is created.
        showLoading();
        isClickCharge = true;
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            TopSnakeBarUtil.showSnakeBar(getString(R.string.account_not_network));
            hideLoading();
        } else {
            Log.d("创建订单", "true");
            mMyAccountPresenter.accountRecharge(itemInfo, payType);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventRecharge msg) {
        Log.d("ZXY", "refreshBalance");
        // This reuses refreshBalance, so every recharge event shows the success snackbar and
        // triggers a new profile query.
        refreshBalance();
    }

}
