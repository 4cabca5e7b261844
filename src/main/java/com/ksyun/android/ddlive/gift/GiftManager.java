/*
 * Loads the gift list from the server with bounded retries, merges it with the copy stored through
 * OrmPersistManager, and publishes the result into UserInfoManager. handleGiftList decides for
 * each gift whether its animation file must be fetched. It posts DownloadGiftEvent on the EventBus
 * for that and does not download anything itself. GiftStatus 0 and 1, with matching
 * GiftLoadingEvent posts, mark the start and end of that work. The paging helpers then cut the
 * lists held by UserInfoManager into pages of GIFT_ROW by GIFT_COLUMN items.
 */
package com.ksyun.android.ddlive.gift;

import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryGiftListRsp;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.MediaUtil;
import com.ksyun.android.ddlive.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 礼物管理器
 *
 */
public class GiftManager {

    private static final java.lang.String TAG = "GiftManager";
    //每页礼物个数
    private static final int GIFT_PAGE_SIZE = (GiftManager.GIFT_ROW * GiftManager.GIFT_COLUMN);
    //每页行数
    private static final int GIFT_ROW = 2;
    //每页列数
    public static final int GIFT_COLUMN = 4;
    public static final int LOAD_TYPE_LIST = 100;
    public static final int LOAD_TYPE_ITEM = 101;
    private static final String FILE = "file://";

    /**
     * @return 返回礼物总页数
     */
    public static int getGIftTotalPage() {
        int count = UserInfoManager.getShowGiftList().size();
        // Ceiling division: 17 gifts gives 16/8+1 = 3 pages; with no gifts, (-1)/8 truncates to 0,
        // so 1 is still returned.
        int temp = (count - 1) / GIFT_PAGE_SIZE + 1;
        LogUtil.d("GIFT","GiftManager->getGIftTotalPage:礼物总个数:"+getGiftTotalCount());
        LogUtil.d("GIFT","GiftManager->getGIftTotalPage:每页显示礼物个数:" + GIFT_PAGE_SIZE);
        LogUtil.d("GIFT","GiftManager->getGIftTotalPage:礼物总页数:" + temp);
        return temp;
    }

    /**
     * 获取礼物总数量
     */
    public static int getGiftTotalCount() {
        return UserInfoManager.getShowGiftList().size();
    }

    /**
     * 根据页码返回礼物列表
     */
    public static List<GiftItem> getGiftListByPageIndex(int position) {
        List<GiftItem> giftList = UserInfoManager.getGiftItemSortList();
        // Page 2 of 17 gifts: start 16, tempEnd 23 clamped to 16, end 17, so the sublist holds one
        // gift. The +1 is needed because subList's end is exclusive, and the result is a view
        // backed by the list from UserInfoManager.
        int start = position * GIFT_PAGE_SIZE;
        int tempEnd = ((position + 1) * GIFT_PAGE_SIZE - 1);
        if(tempEnd > getGiftTotalCount() - 1){
            tempEnd = getGiftTotalCount() - 1;
        }
        int end = tempEnd + 1;
        LogUtil.d("GIFT","GiftManager->getGiftListByPageIndex:"+start+" "+end);
        return giftList.subList(start, end);
    }


    //用于控制刷新自动查询次数
    private static int counter = 1;

    /**
     * 刷新礼物列表
     */
    public static void refreshGiftList() {
        if (counter <= 3) {
            GiftApi.queryGiftList(new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<QueryGiftListRsp> baseResponse = BaseParser.parseJsonObject(response, QueryGiftListRsp.class);
                    if (baseResponse.isSuccess() && baseResponse.getRspObject() != null) {
                        LogUtil.d("GIFT","GiftManager->onSuccess:"+response.toString());
                        handleGiftList(baseResponse.getRspObject().getGiftList());
                    }

                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    // Code -1 skips retrying and falls back to the stored list; other errors query
                    // again, and the counter is bumped after the new request is issued.
                    if (ksvcHttpError.getCode() == -1) {
                        handleGiftList(null);
                    } else {
                        refreshGiftList();
                        counter++;
                    }
                }
            });

        } else {
            // Retries used up: use the stored list and reset the counter for the next refresh.
            handleGiftList(null);
            counter = 1;
        }
    }

    /**
     * 处理礼物数据
     */
    private static void handleGiftList(List<GiftItem> giftList) {
        // Status 1 and its event are set only at the end, so when both the server and the store
        // are empty the method returns with status left at 0.
        UserInfoManager.setGiftStatus(0);
        EventBus.getDefault().post(new KsyunEventBus.GiftLoadingEvent(LOAD_TYPE_LIST, 0));
        OrmPersistManager ormPersistManager = OrmPersistManager.getInstance();
        List<GiftItem> oldItemList = ormPersistManager.readObjects(GiftItem.class);

        // 如果服务器传回的礼物列表为空且本地的也为空，  什么也不做
        if (Utils.isEmpty(giftList)) {
            if (Utils.isEmpty(oldItemList)) {
                return;
            }
            // Falling back reprocesses the stored items; their ids all match the old map, so only
            // missing files trigger downloads.
            giftList = oldItemList;
        }

        // 保存老的礼物列表的映射
        HashMap<Long, GiftItem> oldGiftItemList = new HashMap<>();
        for (GiftItem oldItem : oldItemList) {
            oldGiftItemList.put(oldItem.getGiftId(), oldItem);
        }

        // The store is emptied before the loop and rewritten in full by saveObjects at the end.
        ormPersistManager.deleteAllObject(GiftItem.class);

        List<GiftItem> showGiftList = new ArrayList<>();// 保存服务器返回的可以展示的礼物 GiftIsSend = 1
        HashMap<Long, GiftItem> allGiftMap = new HashMap<>();// 保存服务器返回的所有礼物，保存为Map
        for (GiftItem newGiftItem : giftList) {
            try {
                String path = getGiftPathByAnimType(newGiftItem);
                newGiftItem.setLocalSetUri(path);
                LogUtil.d("GIFT","GiftManager->handleGiftList:"+newGiftItem.getGiftName()+" 缓存路径:"+path);
                // A missing file, a newer version than the stored copy, or a gift not stored
                // before each posts a download, so one gift can post more than one event.
                if (!FileUtil.exists(path)) {
                    LogUtil.d("GIFT","GiftManager->handleGiftList:"+newGiftItem.getGiftName()+" 动画资源不存在");
                    downloadGiftAnimResource(newGiftItem);
                }
                newGiftItem.setLocalUri(FILE + path);
                GiftItem oldGiftItem = oldGiftItemList.get(newGiftItem.getGiftId());
                if (oldGiftItem != null) {
                    if (oldGiftItem.getVersion() < newGiftItem.getVersion()) {
                        LogUtil.d("GIFT","GiftManager->handleGiftList:"+newGiftItem.getGiftName()+" 新版本:"+newGiftItem.getVersion());
                        downloadGiftAnimResource(newGiftItem);
                    }

                } else {
                    LogUtil.d("GIFT","GiftManager->handleGiftList:新增礼物:"+newGiftItem.getGiftId()+":"+newGiftItem.getGiftName());
                    downloadGiftAnimResource(newGiftItem);
                }

                // 保存服务器返回的可以展示的礼物
                if (newGiftItem.getGiftIsSend() == 1) {
                    showGiftList.add(newGiftItem);
                }

                allGiftMap.put(newGiftItem.getGiftId(), newGiftItem);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UserInfoManager.setAllGiftList(giftList);
        UserInfoManager.setShowGiftList(showGiftList);
        UserInfoManager.setAllGiftMap(allGiftMap);
        ormPersistManager.saveObjects(giftList);

        UserInfoManager.setGiftStatus(1);
        EventBus.getDefault().post(new KsyunEventBus.GiftLoadingEvent(LOAD_TYPE_LIST, 1));

    }

    public static void downloadGiftAnimResource(GiftItem giftItem) {
        LogUtil.d(TAG,"开始下载:"+giftItem.getGiftName());
        // Type 2 fetches the GIF URL and type 1 the gift URL; any other type posts nothing,
        // although getGiftPathByAnimType still gives it a path based on the gift URL.
        if (2 == giftItem.getGiftAnimationType()) {
            EventBus.getDefault().post(new KsyunEventBus.DownloadGiftEvent(giftItem.getLocalSetUri(), giftItem.getGiftGifUrl(), giftItem.getGiftId()));
        } else if (1 == giftItem.getGiftAnimationType()) {
            EventBus.getDefault().post(new KsyunEventBus.DownloadGiftEvent(giftItem.getLocalSetUri(), giftItem.getGiftUrl(), giftItem.getGiftId()));
        }
    }

    /**
     * Names the file after the gift id, with the extension FileUtil.getExtension takes from the
     * URL that matches the animation type, inside MediaUtil's gift directory.
     */
    public static String getGiftPathByAnimType(GiftItem giftItem) {
        String path;
        if (1 == giftItem.getGiftAnimationType()) {
            path = MediaUtil.getGiftDir() + File.separator + giftItem.getGiftId() + "." + FileUtil.getExtension(giftItem.getGiftUrl());
        } else if (2 == giftItem.getGiftAnimationType()) {
            path = MediaUtil.getGiftDir() + File.separator + giftItem.getGiftId() + "." + FileUtil.getExtension(giftItem.getGiftGifUrl());
        } else {
            LogUtil.d("GIFT","GiftManager->getGiftPathByAnimType:图片类型错误,默认下载礼物展示图片");
            path = MediaUtil.getGiftDir() + File.separator + giftItem.getGiftId() + "." + FileUtil.getExtension(giftItem.getGiftUrl());
        }
        return path;
    }
}
