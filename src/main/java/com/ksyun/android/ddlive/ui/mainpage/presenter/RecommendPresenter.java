/*
 * Loads the recommend page: a paged list of recommended rooms and a banner strip. Recommend
 * requests keep a page cursor, PAGE_INDEX, which a refresh resets and each successful response
 * moves to the server's next number. Every response replaces mList before it goes to the view.
 * Banner requests replace the locally persisted banners with the server's and start downloads for
 * images not yet on disk. The view always gets banners from the local store, which is also the
 * fallback when the request fails, and the jump methods just forward clicks to the view.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryBannerListRsp;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BannerApi;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.ui.mainpage.contract.RecommendContract;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.MediaUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RecommendPresenter implements RecommendContract.Presenter {

    private static final String TAG = "RecommendPresenter";
    private IMainPageAPi mIMainPageAPi;

    private RecommendContract.View mView;

    /**
     * Reused for every response: it is cleared and refilled, so the view receives the same list
     * object each time.
     */
    private List<QueryRecommendListResponse.RecommendInfo> mList ;

    private List<STBannerInfo> mSTBannerInfoList;

    /**
     * Cursor sent with the next recommend request: 0 after a refresh, otherwise the last
     * nextNumber that was not -1.
     */
    private int PAGE_INDEX = 0;

    /**
     * Maximum banner count: it is sent as the request size and used as the cap in
     * getBannerListFromLocal.
     */
    private static final int REQUESTSIZE = 6;

    private Context mContext;

    public RecommendPresenter(IMainPageAPi mainPageApi,RecommendContract.View view,Context context){
        this.mIMainPageAPi = mainPageApi;
        this.mView = view;
        mContext = context;
        mList = new ArrayList<>();
        mSTBannerInfoList = new ArrayList<>();
    }

    /**
     * Resetting the cursor before the request makes a pull-to-refresh fetch the first page; a
     * load-more reuses the cursor the last response left.
     */
    @Override
    public void doQueryRecommendListAction(boolean isPullToRefresh) {
             if(isPullToRefresh){
                 PAGE_INDEX = 0;
             }
            getRecommendList(isPullToRefresh);
    }

    @Override
    public void doQueryBannerListAction() {
        BannerApi bannerApi = new BannerApi();
        bannerApi.queryBannerListReq(UserInfoManager.getBusinessId(), REQUESTSIZE, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<STQueryBannerListRsp> resp = BaseParser.parseJsonObject(response, STQueryBannerListRsp.class);
                    // On success the showTime is saved under banner_showTime, and a null banner
                    // list is treated as empty.
                    if (resp.isSuccess()&&resp.getRspObject()!=null) {
                        List<STBannerInfo> stBannerInfoList = resp.getRspObject().getBannerList();
                        int showTime = resp.getRspObject().getShowTime();
                        PreferencesUtil.putInt("banner_showTime", showTime);
                        if(stBannerInfoList==null){
                            stBannerInfoList = new ArrayList<>();
                        }
                        OrmPersistManager ormPersistManager = OrmPersistManager.getInstance();

                        OrmPersistManager.getInstance().readObjects(STBannerInfo.class);
                        // Stored banners are deleted before the new ones are saved, so the local
                        // store mirrors the latest response; only a non-empty list is saved and
                        // pushed to the view here.
                        ormPersistManager.deleteAllObject(STBannerInfo.class);
                        if(stBannerInfoList.size()>0){
                            for (STBannerInfo item : stBannerInfoList) {
                                // The local file name is the banner's update time plus the image
                                // URL's extension, so a new update time points to a new file; e.g.
                                // update time 1500 and a jpg URL give 1500.jpg in the banner
                                // directory.
                                String imagePath = MediaUtil.getBannerImageDir() + File.separator + item.getUpdateTime() + "." + FileUtil.getExtension(item.getImageUrl());
                                item.setLocalImagePath(imagePath);
                                if(!FileUtil.exists(imagePath)){
                                    // Missing images are requested through an EventBus event; the
                                    // local path is saved even before the file exists.
                                    EventBus.getDefault().post(new KsyunEventBus.DownloadCreateEvent(imagePath, item.getImageUrl(), item.getBannerId()));
                                }
                            }
                            ormPersistManager.saveObjects(stBannerInfoList);
                            getBannerListFromLocal();
                        }

                    }else{
                        // An unsuccessful or empty response clears the store, so the view gets an
                        // empty banner list.
                        OrmPersistManager ormPersistManager = OrmPersistManager.getInstance();
                        ormPersistManager.deleteAllObject(STBannerInfo.class);
                        getBannerListFromLocal();
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    // A transport failure keeps the stored banners and shows those still inside
                    // their time window.
                    getBannerListFromLocal();
                }
        });
    }

    /**
     * 点击头像跳转事件
     * @param mAnchor
     */
    @Override
    public void jumpToAnchorUserInfo(int position ,QueryRecommendListResponse.RecommendInfo mAnchor){
        mView.jumpToAnchorUserInfo(position,mAnchor);
    }

    @Override
    public void jumpToLive(int position, QueryRecommendListResponse.RecommendInfo roomInfo) {
        mView.jumpToLive(position,roomInfo);
    }

    @Override
    public void jumpToLiveReplay(int position, QueryRecommendListResponse.RecommendInfo roomInfo) {
        mView.jumpToLiveReplay(position,roomInfo);
    }

    /**
     * Keeps stored banners that are active now (start before now, end after now, in seconds), have
     * a local image path and have platform 0. It stops once six are collected, so eight active
     * banners yield the first six in read order. Any exception is caught and printed, and the view
     * is then left unchanged.
     */
    private void getBannerListFromLocal(){
        List<STBannerInfo> mBannerList = new ArrayList<>();
        try {
            List<STBannerInfo> stBannerInfoList = OrmPersistManager.getInstance().readObjects(STBannerInfo.class);
            LogUtil.d(TAG, "OrmPersistManager.readobjects+stBannerInfoList" + stBannerInfoList.size());
            for (STBannerInfo item : stBannerInfoList) {
                int current = (int) (System.currentTimeMillis() / 1000);
                if (item.getStartTime() < current && item.getEndTime() > current && item.getLocalImagePath() != null && item.getPlatform() == 0) {
                    mBannerList.add(item);
                    if (mBannerList.size() > REQUESTSIZE - 1) {
                        break;
                    }
                }
            }
            LogUtil.d(TAG, "getBannerListFromLocal-----》" + mBannerList.size());
            mView.setBannerViewData(mBannerList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getRecommendList(final boolean isPullToRefresh){
        mIMainPageAPi.doQueryRecommendListAction(PAGE_INDEX,50,2,1,480, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<QueryRecommendListResponse> resp = BaseParser.parseJsonObject(response, QueryRecommendListResponse.class);
                    // Each success clears mList first, so the view gets only this page, together
                    // with isPullToRefresh.
                    if(resp.isSuccess()) {

                        mList.clear();
                        if(resp.getRspObject().getRecommendList()!=null) {
                            int mNextNumber = resp.getRspObject().getNextNumber();
                            // A nextNumber of -1 leaves the cursor where it was, so the next
                            // load-more sends the same cursor again.
                            if(mNextNumber!=-1){
                                PAGE_INDEX = mNextNumber;
                            }
                            mList.addAll(resp.getRspObject().getRecommendList());
                        }
                        mView.setRecyclerViewData(mList,isPullToRefresh);
                        mView.stopRefresh(isPullToRefresh);

                    }else{
                        mView.stopRefresh(isPullToRefresh);
                        mView.showEmptyView();
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    mView.stopRefresh(isPullToRefresh);
                    mView.showEmptyView();
                }
        });
    }
}
