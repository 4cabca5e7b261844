/*
 * Reads the query from the text field and starts the search through SearchPresenter, either from
 * the button or from the keyboard's search or Enter key. Results arrive through the
 * SearchContract.View methods and live in mList, which the adapter reads; loadListData and
 * emptyData refill that list and switch between the list and the empty label. Row clicks come back
 * through SearchAdapter.ListClickListener: a live user opens the player with the room data in a
 * bundle, and any other user opens UserInfoActivity. The follow button calls the presenter, and
 * refreshFansData reruns the current search.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.protocol.response.STSearchUserInfo;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.SearchContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.SearchPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.SearchAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索用户: results open the live room when the user is live, otherwise the user's page; the
 * follow button follows or unfollows.
 */
public class SearchActivity extends BaseNetActivity implements SearchContract.View, SearchAdapter.ListClickListener {
    private static final String TAG = "SearchActivity";

    private EditText mSearchEt;
    private TextView mSearchBtn;
    private ImageButton mBackBtn;
    private RecyclerView mRecyclerView;
    private TextView mEmptyTv;
    private SearchAdapter mAdapter;
    /**
     * The adapter holds this list; it is refilled in place.
     */
    private final List<STSearchUserInfo> mList = new ArrayList<>();
    private SearchPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_search);
        setupViews();
        // The presenter is created after setupViews, and the listeners set there read mPresenter
        // only when tapped, by which time it exists.
        mPresenter = new SearchPresenter(this);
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

    private void setupViews() {
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mSearchBtn = (TextView) findViewById(R.id.search_btn);
        mBackBtn = (ImageButton) findViewById(R.id.search_back_btn);
        mRecyclerView = (RecyclerView) findViewById(R.id.search_recycler_view);
        mEmptyTv = (TextView) findViewById(R.id.search_empty_tv);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchAdapter(this, mList);
        mAdapter.setListClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.doSearchAction();
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or a hardware Enter key-down, and returning
                // true consumes it. Every other action returns false and keeps its default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mPresenter.doSearchAction();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public String getSearchStr() {
        // The text is trimmed, so a query made only of spaces reaches the presenter as an empty
        // string.
        return mSearchEt.getText().toString().trim();
    }

    @Override
    public void showLoading() {
        showProgressDialog("搜索中...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void loadListData(List<STSearchUserInfo> list) {
        // The presenter passes its own list; copy it so both can change independently
        List<STSearchUserInfo> items = new ArrayList<>(list);
        // notifyDataSetChanged must follow the refill, or the adapter does not redraw the changed
        // list.
        mList.clear();
        mList.addAll(items);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyTv.setVisibility(View.GONE);
    }

    @Override
    public void showError(int errorID) {
        showMessage(errorID);
    }

    /**
     * @param messageID the presenter's code: 1 unfollowed, 2/4 unfollow failed, 3 no network,
     *                  5 followed, 6 follow failed
     */
    @Override
    public void showMessage(int messageID) {
        String text;
        // Codes 2 and 4 share one text. Any code outside 1 to 6 is only logged and shows nothing.
        switch (messageID) {
            case 1:
                text = "已取消关注";
                break;
            case 2:
            case 4:
                text = "取消关注失败";
                break;
            case 3:
                text = "网络不可用，请检查网络";
                break;
            case 5:
                text = "关注成功";
                break;
            case 6:
                text = "关注失败";
                break;
            default:
                LogUtil.d(TAG, "showMessage: unknown code " + messageID);
                return;
        }
        showSnackBar(text, false);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system service may be null, and the keyboard is then left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
        }
    }

    @Override
    public void emptyData() {
        // The shared list is cleared as well, so the adapter holds no stale rows behind the empty
        // label.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.GONE);
        mEmptyTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void isUserRelated(boolean b) {
        LogUtil.d(TAG, "isUserRelated " + b);
    }

    @Override
    public void refreshFansData() {
        // Reruns the search with the current text, so the list is loaded again.
        mPresenter.doSearchAction();
    }

    @Override
    public void onLivingBtnClicked(STSearchUserInfo info) {
        // Opens the player for the user's room, with room and anchor details in the bundle; openId
        // is cast to int for KEY_ANCHOR_OPEN_ID.
        Intent intent = new Intent(this, LivePlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ROOM_ID", info.getRoomId());
        bundle.putInt("KEY_ANCHOR_LEVEL", info.getLevel());
        bundle.putInt("KEY_ANCHOR_SEX", info.getSex());
        bundle.putString("KEY_THUMBNAIL", info.getThumbnail());
        bundle.putString("KEY_ANCHOR_URL", info.getHeadUrl());
        bundle.putInt("KEY_ROOM_USER_NUM", info.getRoomUserNumber());
        bundle.putString("KEY_ANCHOR_NAME", info.getNickName());
        bundle.putString("KEY_PUSH_STREAM_URL", info.getPullStreamUrl());
        bundle.putInt("KEY_ANCHOR_OPEN_ID", (int) info.getOpenId());
        bundle.putString("KEY_ANCHOR_INFO", info.getAnchorInfo());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSearchUserClicked(int position, int openId, String title) {
        // The position is not used, and only the open id and name go to the user page.
        Intent intent = new Intent(this, UserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ANCHOR_OPEN_ID", openId);
        bundle.putString("KEY_ANCHOR_NAME", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * @param isConnected true when the user is already followed: the tap unfollows
     */
    @Override
    public void onFollowBtnClicked(boolean isConnected, int position, STSearchUserInfo info) {
        // The open id is cast to int for both presenter calls.
        if (isConnected) {
            mPresenter.deleteRelation((int) info.getOpenId());
        } else {
            mPresenter.createRelation((int) info.getOpenId());
        }
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }
}
