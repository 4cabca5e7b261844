/*
 * Builds the "Me" tab as a RecyclerView whose six rows are fixed here, while the header and counts
 * are filled from home-page info that the presenter loads on each resume. The adapter is handed
 * this fragment, and header and row clicks come back through jumpToRelationList and
 * jumpToOtherPage. The messages row also carries the private-letter unread total, fetched from the
 * Rong IM client on every resume. Header targets that need the user's open id do nothing until
 * showInfo has stored the first response.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.liveplayer.view.CloudTicketActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.TabMyInfoFragmentContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.TabMyInfoFragmentPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter.PersonalCenterAdapter;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * "Me" page as one list: a header with the user's profile and counts, then one row per page
 * (messages with the unread count, account, grade, profit, share-get-drill, settings).
 */
public class TabPersonalCenterFragment extends BaseFragment implements TabMyInfoFragmentContract.View {

    private static final String TAG = "TabPersonalCenterFragment";

    /**
     * Row ids given to each PersonalCenterItem and switched on in jumpToOtherPage; they are ids,
     * not list positions.
     */
    public static final int ITEM_MESSAGE = 1;
    public static final int ITEM_ACCOUNT = 2;
    public static final int ITEM_GRADE = 3;
    public static final int ITEM_PROFIT = 4;
    public static final int ITEM_SHARE_GET_DRILL = 5;
    public static final int ITEM_SET_UP = 6;

    /**
     * Header clicks passed to {@link #jumpToRelationList(int)}.
     */
    private static final int RELATION_CHARM = 0;
    /**
     * Header values 1 and 2 have no constant here; they fall through to the relation list with
     * RELATION_TYPE set to the same number.
     */
    private static final int RELATION_EDIT = 3;
    private static final int RELATION_CONSUME = 4;
    /**
     * Sent as the ContributionType extra when contributions are opened from the header.
     */
    private static final int CONTRIBUTION_TYPE_TOTAL = 2;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private PersonalCenterAdapter mAdapter;
    /**
     * Final and reused across views, so onViewCreated clears it before adding the rows.
     */
    private final List<PersonalCenterItem> mItemList = new ArrayList<>();
    private TabMyInfoFragmentPresenter mPresenter;
    /**
     * Null until the first showInfo call, which is the only place it is set.
     */
    private HomePageInfoResponse mHomePageInfo;

    /**
     * One row of the page. The messages row is the first one, since the list's badge reads its
     * count.
     */
    public static class PersonalCenterItem {
        private final int itemId;
        private final String itemName;
        private final int itemIcon;
        /**
         * Mutable, unlike the other fields; refreshUnreadCount sets it on the messages row.
         */
        private int unReadCount;

        public PersonalCenterItem(int itemId, String itemName, int itemIcon) {
            this.itemId = itemId;
            this.itemName = itemName;
            this.itemIcon = itemIcon;
        }

        public int getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        /**
         * A drawable resource id.
         */
        public int getItemIcon() {
            return itemIcon;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_fragment_tab_personal_center, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // The fragment can get a new view while keeping this instance; without the clear, each
        // pass would append another six rows.
        mItemList.clear();
        mItemList.add(new PersonalCenterItem(ITEM_MESSAGE, "我的消息", R.mipmap.ksyun_system_message));
        mItemList.add(new PersonalCenterItem(ITEM_ACCOUNT, "我的账户", R.mipmap.ksyun_icon_userinfo_account2));
        mItemList.add(new PersonalCenterItem(ITEM_GRADE, "我的等级", R.mipmap.bg_level1));
        mItemList.add(new PersonalCenterItem(ITEM_PROFIT, "我的收益", R.mipmap.ksyun_ranking1_icon));
        mItemList.add(new PersonalCenterItem(ITEM_SHARE_GET_DRILL, "分享得钻", R.mipmap.ksyun_btn_share));
        mItemList.add(new PersonalCenterItem(ITEM_SET_UP, "设置", android.R.drawable.ic_menu_preferences));

        mRecyclerView = (RecyclerView) view.findViewById(R.id.personal_center_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets this same list object, so changes to the items show after a notify
        // call.
        mAdapter = new PersonalCenterAdapter(mContext, mItemList, this);
        mRecyclerView.setAdapter(mAdapter);

        // Created after the adapter, since the answers reaching showInfo go into mAdapter.
        mPresenter = new TabMyInfoFragmentPresenter(new HomePageApi(), this, mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            // Reloads the home-page info every time the tab comes back to the front; with no
            // stored user, only the unread count is refreshed.
            mPresenter.queryHomePageInfoData(userInfo.getUserId());
        }
        refreshUnreadCount();
    }

    private void refreshUnreadCount() {
        PrivateLetterApi.getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(final Integer count) {
                // A callback arriving before onViewCreated finds no list and is dropped.
                if (mRecyclerView == null) {
                    return;
                }
                // View.post runs the update on the main thread, where the adapter may be notified.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null count is taken as 0. List index 0 is the messages row, notified
                        // at adapter position 1 because the header sits above the rows.
                        mItemList.get(0).setUnReadCount(count == null ? 0 : count);
                        mAdapter.notifyItemChanged(1);
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error the badge keeps its previous count.
                LogUtil.e(TAG, "getTotalUnreadCount onError " + errorCode);
            }
        });
    }

    @Override
    public void showInfo(HomePageInfoResponse homePageInfoResponse) {
        // Stored for jumpToRelationList before the adapter redraws the header and counts.
        mHomePageInfo = homePageInfoResponse;
        mAdapter.refreshItemData(homePageInfoResponse);
    }

    /**
     * A header click: 0 contributions, 1 follows, 2 fans, 3 edit profile, 4 consume list.
     */
    @Override
    public void jumpToRelationList(int showType) {
        // Edit profile and the consume list need no home-page data, so they are handled before the
        // null check.
        if (showType == RELATION_EDIT) {
            jumpToUserInfoPage();
            return;
        }
        if (showType == RELATION_CONSUME) {
            startActivity(new Intent(mContext, MyConsumeActivity.class));
            return;
        }
        // Before the first home-page response, clicks on contributions, follows or fans do
        // nothing.
        if (mHomePageInfo == null) {
            return;
        }
        if (showType == RELATION_CHARM) {
            Intent intent = new Intent(mContext, CloudTicketActivity.class);
            // The open id comes from the home-page response, and the total contribution type is
            // requested.
            intent.putExtra("Anchor_openId", mHomePageInfo.getOpenId());
            intent.putExtra("ContributionType", CONTRIBUTION_TYPE_TOTAL);
            startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            // showType (1 or 2 from the header) is passed on unchanged as RELATION_TYPE.
            bundle.putInt("OpenId", mHomePageInfo.getOpenId());
            bundle.putInt("RELATION_TYPE", showType);
            Intent intent = new Intent(mContext, MyRelationNewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * A row click, by the row's id.
     */
    @Override
    public void jumpToOtherPage(int itemId) {
        switch (itemId) {
            case ITEM_MESSAGE:
                // The messages row opens its page directly; the other rows go through the
                // presenter's click handlers.
                jumpToMessage();
                break;
            case ITEM_ACCOUNT:
                mPresenter.my_accountClick();
                break;
            case ITEM_GRADE:
                mPresenter.my_gradeClick();
                break;
            case ITEM_PROFIT:
                mPresenter.my_profitClick();
                break;
            case ITEM_SHARE_GET_DRILL:
                mPresenter.share_drillClick();
                break;
            case ITEM_SET_UP:
                mPresenter.set_upClick();
                break;
            default:
                // Unknown ids are only logged.
                LogUtil.e(TAG, "jumpToOtherPage unknown item " + itemId);
                break;
        }
    }

    @Override
    public void jumpToUserInfoPage() {
        startActivity(new Intent(mContext, MyInfoActivity.class));
    }

    @Override
    public void jumpToMessage() {
        startActivity(new Intent(mContext, MyMessageActivity.class));
    }

    @Override
    public void jumpToMy_grade() {
        startActivity(new Intent(mContext, MyGradeActivity.class));
    }

    @Override
    public void jumpToMy_account() {
        startActivity(new Intent(mContext, MyAccountActivity.class));
    }

    @Override
    public void jumpToMy_profit() {
        startActivity(new Intent(mContext, MyProfitActivity.class));
    }

    @Override
    public void jumpToSet_up() {
        startActivity(new Intent(mContext, MySetUpActivity.class));
    }

    @Override
    public void jumpToShareGetDrill() {
        startActivity(new Intent(mContext, ShareGetDrillActivity.class));
    }
}
