/*
 * Lets the anchor choose a live topic from a server list or type a new one, then hands the choice
 * back to the calling screen. onCreate sets up the toolbar and list views, creates the presenter
 * and asks it to query the topics. The presenter answers through loadListData or emptyData to fill
 * the list, and through setTopicResult to close the screen. The back arrow, the back key, the add
 * button and list taps all go to the presenter rather than acting on their own.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.protocol.request.TopicInfo;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveTopicContract;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LiveTopicPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic picker started by the prepare screen (request 101). The anchor picks one of the server's
 * topics or adds an own one; the chosen topic goes back as KEY_ADD_TOPIC_RESULT (name) and
 * KEY_TOPIC_ID (long) with RESULT_OK. Back or the toolbar arrow answer RESULT_CANCELED.
 */
public class LiveTopicActivity extends BaseActivity implements LiveTopicContract.View {
    private static final String TAG = "LiveTopicActivity";
    public static final String KEY_ADD_TOPIC_RESULT = "KEY_ADD_TOPIC_RESULT";
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";

    private LiveTopicPresenter mPresenter;
    private EditText mEtTopic;
    private TextView mTvEmpty;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in the same order as the adapter's rows, so a list position from onItemClick indexes
     * straight into it; the adapter holds only the display strings.
     */
    private final List<TopicInfo> mTopics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_live_topic);
        // The views and listeners are set up before the presenter exists; the listeners read
        // mPresenter only when clicked, not when they are registered.
        initToolbar();
        initView();
        mPresenter = new LiveTopicPresenter(this);
        mPresenter.doQueryTopicInfo();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton backBtn = (ImageButton) findViewById(R.id.ib_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow takes the same cancel path as the back key.
                mPresenter.chooseTopicCancel();
            }
        });
    }

    private void initView() {
        mEtTopic = (EditText) findViewById(R.id.et_topic);
        mTvEmpty = (TextView) findViewById(R.id.tv_topic_empty);
        Button addBtn = (Button) findViewById(R.id.btn_add_topic);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.chooseTopicSelfAddResult();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_topic_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on mTopics and the adapter rows being replaced together in loadListData
                // and emptyData.
                TopicInfo topic = mTopics.get(position);
                mPresenter.chooseHotTopicResult(topic.getTopicName(), topic.getTopicId());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only when the presenter answers through
        // setTopicResult, which is the only place here that calls finish.
        mPresenter.chooseTopicCancel();
    }

    /**
     * type 1 is a cancel; 2 (added) and 3 (picked from the list) hand the topic back.
     */
    @Override
    public void setTopicResult(String info, long id, int type) {
        LogUtil.d(TAG, "setTopicResult topic = " + info + ", id = " + id + ", type = " + type);
        // Only type 1 cancels; every other value, including 2 and 3, returns RESULT_OK with the
        // topic.
        if (type == 1) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(KEY_ADD_TOPIC_RESULT, info);
            // Stored as a long extra, so the caller must read it back as a long.
            data.putExtra(KEY_TOPIC_ID, id);
            setResult(Activity.RESULT_OK, data);
        }
        // setResult runs before finish so the result is already set when the activity closes.
        finish();
    }

    @Override
    public void loadListData(List<TopicInfo> topicInfos) {
        mTopics.clear();
        mTopics.addAll(topicInfos);
        List<String> names = new ArrayList<>();
        for (TopicInfo topic : mTopics) {
            // Each row shows the name between '#' marks, for example "music" becomes "#music#";
            // the stored TopicInfo keeps the bare name.
            names.add("#" + topic.getTopicName() + "#");
        }
        mAdapter.clear();
        mAdapter.addAll(names);
        // A non-empty load hides the empty hint that emptyData shows.
        mTvEmpty.setVisibility(View.GONE);
    }

    @Override
    public void emptyData() {
        mTopics.clear();
        mAdapter.clear();
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        showProgressDialog("加载中,请稍候...");
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * 1: the server did not add the topic; 2: the field was empty.
     */
    @Override
    public void showError(int errorId) {
        String msg;
        // Code 2 means the field was empty; any other code, not just 1, shows the generic
        // add-failed message.
        if (errorId == 2) {
            msg = "请输入话题";
        } else {
            msg = "添加话题失败，请稍后重试";
        }
        // Uses the application context and a 3500 ms duration, so the bar does not depend on this
        // activity staying open.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, errorMsg, 3500).show();
    }

    /**
     * The typed topic without spaces at the ends; '#' is dropped because the prepare screen marks
     * the topic with it.
     */
    @Override
    public String getTopicFieldStr() {
        // Every '#' is removed, not only those at the ends, and then spaces at the ends are
        // trimmed; for example " #a#b# " becomes "ab".
        return mEtTopic.getText().toString().replace("#", "").trim();
    }
}
