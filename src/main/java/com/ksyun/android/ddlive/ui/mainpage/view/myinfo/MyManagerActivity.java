/*
 * Lists the room managers and lets the user remove them. onCreate sets up the toolbar, finds the
 * header, empty and no-network views, builds the RecyclerView around a list shared with
 * ManagerListAdapter, and then starts MyManagerPresenter. The presenter calls back with
 * setRecyclerView, emptyView or showNoNetworkView. A remove tap on a row opens a confirmation
 * dialog whose confirm action calls the presenter, which reports back through removeItem and
 * showDeleteResult.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.business.RoomManagerInfo;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyManagerContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.MyManagerPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter.ManagerListAdapter;
import com.ksyun.android.ddlive.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyManagerActivity extends BaseNetActivity implements MyManagerContract.View{

    private RecyclerView mRecyclerView;
    private LinearLayout mLl_headline;
    private LinearLayout mLl_no_manager;
    private LinearLayout mLl_no_net;
    private TextView tv_managerNum;
    /**
     * This is the same list object passed to the adapter's constructor, so it is only ever changed
     * in place and never reassigned.
     */
    private List<RoomManagerInfo> managerInfoList;
    private ManagerListAdapter mAdapter;
    private MyManagerPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_my_manager);
        initToolbar();
        setUpViews();
        // The adapter and its list have to exist before initPresenter runs, because the
        // presenter's callbacks write into them.
        initRecyclerView();
        initPresenter();
    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText(getResources().getString(R.string.activity_my_manager_title));
        mIb_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyManagerActivity.this.finish();
            }
        });
    }

    private void setUpViews(){
        mLl_headline = (LinearLayout)findViewById(R.id.head_layout);
        tv_managerNum = (TextView) findViewById(R.id.tv_manager_num);
        mLl_no_manager = (LinearLayout)findViewById(R.id.ll_no_manager);
        mLl_no_net = (LinearLayout)findViewById(R.id.ll_no_net_in_manager);
    }

    private void initRecyclerView(){
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        managerInfoList = new ArrayList<>();
        mAdapter = new ManagerListAdapter(this,managerInfoList);
        mRecyclerView.setAdapter(mAdapter);
        // position and info are captured as final so the dialog's click callback can hand them to
        // the presenter after the user confirms. Nothing is removed locally at this point.
        mAdapter.setOnRemoveListener(new ManagerListAdapter.OnRemoveListener() {
            @Override
            public void onRemove(final int position, final RoomManagerInfo info) {
                DialogUtil.getInstants(MyManagerActivity.this).CreateDialog(getString(R.string.activity_my_manager_dialog_content),
                        getString(R.string.cancel),
                        getString(R.string.activity_my_manager_action_remove),
                        new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        mPresenter.removeManager(position,info);
                    }
                },false);
            }
        });
    }

    @Override
    public void emptyView() {
        mRecyclerView.setVisibility(View.GONE);
        // The count label is formatted with 0 because this view is shown exactly when no managers
        // remain.
        tv_managerNum.setText(String.format(getResources().getString(R.string.activity_my_manager_num_format),0));
        mLl_no_manager.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoNetworkView() {
        mRecyclerView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the header's space in the layout while the no-network
        // panel is shown.
        mLl_headline.setVisibility(View.INVISIBLE);
        mLl_no_net.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRecyclerView(List<RoomManagerInfo> list) {
        // Clearing and refilling the shared list, rather than replacing the field, keeps the
        // adapter and the field looking at the same data before notifyDataSetChanged redraws.
        managerInfoList.clear();
        managerInfoList.addAll(list);
        mAdapter.notifyDataSetChanged();
        tv_managerNum.setText(String.format(getResources().getString(R.string.activity_my_manager_num_format),list.size()));
    }

    @Override
    public void removeItem(int position) {
        // Removal is by index, so position must still be within the current list size or remove
        // throws IndexOutOfBoundsException.
        managerInfoList.remove(position);
        mAdapter.notifyDataSetChanged();
        tv_managerNum.setText(String.format(getResources().getString(R.string.activity_my_manager_num_format),managerInfoList.size()));
        // For example, with one manager left, removing position 0 leaves size 0, so emptyView
        // hides the list and shows the no-manager panel.
        if(managerInfoList.size()==0){
            emptyView();
        }
    }

    private void initPresenter(){
        mPresenter = new MyManagerPresenter(this,this);
        // The presenter decides from network availability which of the three views to show.
        mPresenter.ifNetWorkAvailable();
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    public void showDeleteResult(boolean ifSuccess) {
    // Success and failure only choose which string the base activity's showSnackBar displays.
    if(ifSuccess){
        showSnackBar(getResources().getString(R.string.remove_manager_success),false);
    }else{
        showSnackBar(getResources().getString(R.string.remove_manager_failed),false);
    }
    }
}
