package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.util.Log;

import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRelationBlackListRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STUserBlackListInfo;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Pages the user's blacklist from the server into BlackListCacheApi (the main screen's start-up
 * load, LiveMainPresenter.initBlackList) and hands the gathered list to an optional listener
 * (the black list screen).
 */
public class BlackListLoader {

    public interface OnLoadListener {
        /**
         * The whole blacklist after the last page, or an empty list when the server has none.
         */
        void onLoaded(List<UserBlackListInfo> list);

        void onFailed();
    }

    /**
     * Each request covers the next range of this size, e.g. 0–50, then 50–100.
     */
    public static final int DEFAULT_FETCH_BLACKLIST_SIZE = 50;//默认每次刷新黑名单个数
    private final RelationApi mRelationApi = new RelationApi();
    /**
     * Holds the rows gathered across the pages of one pass. It is kept between passes and cleared
     * only when the next pass gets its first non-empty page.
     */
    private List<UserBlackListInfo> blackLists = new ArrayList<>();
    private int mStartIndex = 0;
    private int mEndIndex = DEFAULT_FETCH_BLACKLIST_SIZE;
    private boolean isBlackListNeedMore = false;
    /**
     * Stays true until the first non-empty page of a pass arrives. resetPass sets it back.
     */
    private boolean isFirstLoad = true;

    /**
     * Runs on every end of a pass, including both failure paths, so the next load starts at index
     * 0.
     */
    private void resetPass() {
        mStartIndex = 0;
        mEndIndex = DEFAULT_FETCH_BLACKLIST_SIZE;
        isFirstLoad = true;
    }

    /**
     * 拉取黑名单数据
     */
    public void load(final OnLoadListener listener) {
        // mStartIndex and mEndIndex persist across the calls of one pass. They are advanced here
        // and set back to 0 when the pass ends.
        mRelationApi.queryRelationBlackList(mStartIndex, mEndIndex, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryRelationBlackListRsp> jsonResponse = BaseParser.parseJsonObject(response, QueryRelationBlackListRsp.class);
                if (jsonResponse.isSuccess()) {
                    List<STUserBlackListInfo> list = jsonResponse.getRspObject().UserBlackListInfoList;
                    // An empty or null page ends the pass. On the first page the cache is cleared,
                    // and the pass state is reset so a later call starts again from 0.
                    if (list != null && list.size() > 0) {
                        // The in-memory list is wiped only on the first page of a pass, so later
                        // pages append to what is already gathered; the cache is replaced once the
                        // last page arrives. The flag is set
                        // back to true when the last page arrives, which lets the next call start
                        // a fresh pass.
                        if (isFirstLoad) {
                            blackLists.clear();//仅当第一次从接口获取的数据时，清除原有的数据
                            isFirstLoad = false;
                        }
                        for (STUserBlackListInfo info : list) {
                            UserBlackListInfo userBlackListInfo = info.convertToUserBlackInfo();
                            blackLists.add(userBlackListInfo);
                        }
                        //如果接口返回的黑名单用户总数大于本次请求的索引,则发起下一次请求
                        if (jsonResponse.getRspObject().Total > mEndIndex) {
                            // Example with Total 120: pages 0–50, 50–100 and 100–150 are
                            // requested. After the third, 120 > 150 is false and the pass ends. A
                            // short page still triggers another request while Total exceeds
                            // mEndIndex.
                            mStartIndex = mEndIndex;
                            mEndIndex += DEFAULT_FETCH_BLACKLIST_SIZE;
                            isBlackListNeedMore = true;
                        } else {
                            isBlackListNeedMore = false;
                            resetPass();
                        }
                        //发起下一次请求
                        if (isBlackListNeedMore) {
                            // The next page is requested from inside this callback. Two passes on
                            // one instance would move the same indexes, so one instance must run
                            // one pass at a time.
                            load(listener);
                        } else {
                            //全部拉取完成后保存到黑名单缓存中
                            BlackListCacheApi.deleteAllUserBlackList();
                            // The cache is replaced only after the last page, so a failure
                            // mid-pass leaves the previous cache whole.
                            BlackListCacheApi.saveUserBlackList(blackLists);
                            if (listener != null) {
                                // The listener gets a copy, so the next pass clearing blackLists
                                // does not change the list it holds.
                                listener.onLoaded(new ArrayList<>(blackLists));
                            }
                        }
                    } else {
                        // With no rows at all, the cache is emptied and the listener gets an empty
                        // list. An empty page after earlier pages hands over the rows gathered so
                        // far and leaves the cache unchanged.
                        if (isFirstLoad) {
                            BlackListCacheApi.deleteAllUserBlackList();
                        }
                        if (listener != null) {
                            listener.onLoaded(isFirstLoad ? new ArrayList<UserBlackListInfo>() : new ArrayList<>(blackLists));
                        }
                        resetPass();
                    }
                } else {
                    Log.e("LogUtil","Fetch black list failure");
                    // A failure drops the pass state. The partial rows stay in blackLists until
                    // the next pass clears them, and the cache is not touched.
                    resetPass();
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                Log.e("LogUtil","Fetch black list failure");
                resetPass();
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
