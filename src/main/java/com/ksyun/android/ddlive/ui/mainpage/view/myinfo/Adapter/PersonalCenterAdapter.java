/*
 * Drives the personal-center list: position 0 is a user-profile header built from a
 * HomePageInfoResponse, and every later position shows one entry of the menu list passed in from
 * the fragment. The data reaches the adapter in two ways: the constructor receives the menu list,
 * and refreshItemData supplies the profile and asks RecyclerView to redraw the affected rows.
 * Clicks on header areas and menu rows are not handled here but are sent back to the owning
 * TabPersonalCenterFragment. The header draws nothing until refreshItemData has been called at
 * least once.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.TabPersonalCenterFragment;
import com.ksyun.android.ddlive.utils.NumberUtil;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

public class PersonalCenterAdapter extends RecyclerView.Adapter {
    private static final String TAG = PersonalCenterAdapter.class.getSimpleName();
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Menu entries, held by reference, with list index i shown at adapter position i + 1.
     */
    private List<TabPersonalCenterFragment.PersonalCenterItem> mItemList;
    private TabPersonalCenterFragment mFragment;
    /**
     * Stays null until refreshItemData runs, so the header binds nothing before the first
     * response.
     */
    private HomePageInfoResponse mUserInfo;
    /**
     * Unread count last read while binding the row whose item id is 1.
     */
    private int mMessageCount;

    public PersonalCenterAdapter(Context context , List<TabPersonalCenterFragment.PersonalCenterItem> itemList
                                ,TabPersonalCenterFragment fragment){
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemList = itemList;

        mFragment = fragment;
    }

    /**
     * Stores the new profile, then redraws the header and positions 1 and 6 (list entries 0 and
     * 5). The payload passed for the header is not read, because only the two-argument
     * onBindViewHolder is overridden.
     */
    public void refreshItemData(HomePageInfoResponse homePageInfoResponse){
        mUserInfo = homePageInfoResponse;
        notifyItemChanged(0,homePageInfoResponse);
        notifyItemChanged(1);
        notifyItemChanged(6);
    }
    @Override
    public int getItemCount() {
        // Adds one for the header, so an empty menu list still yields one row, the header.
        return mItemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, whatever the list holds.
        return (position == 0) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // getItemViewType returns only the two known types, so the default branch builds an
        // ordinary item row just like TYPE_ITEM.
        switch(viewType){
            case TYPE_HEADER :
                View header = mInflater.inflate(R.layout.ksyun_item_user_info,parent,false);
                holder = new HeaderViewHolder(header);
                break;
            case TYPE_ITEM:
                View item = mInflater.inflate(R.layout.ksyun_item_personal_center,parent,false);
                holder = new ItemViewHolder(item);
                break;
            default:
                View view = mInflater.inflate(R.layout.ksyun_item_personal_center,parent,false);
                holder = new ItemViewHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header takes position 0, so list indices are shifted down by one; for example,
        // position 3 binds mItemList.get(2). For the header itemPos is -1, but it is only used in
        // the item branch.
        final  int itemPos = position - 1 ;// 此处itemPos代表初始集合的下标
        if(holder instanceof HeaderViewHolder){
           HeaderViewHolder mHeaderHolder = (HeaderViewHolder) holder;

            // Without a profile the header keeps whatever its views already show, and its click
            // listeners are not attached.
            if (mUserInfo != null) {

                //  设置用户名
                mHeaderHolder.mNameTv.setText(mUserInfo.getName());
                //  设置用户性别
                mHeaderHolder.mSexIv.setBackgroundDrawable(UserUtils.getSexIconBySex(mContext, mUserInfo.getSex()));
                mHeaderHolder.mGradeTv.setText(mUserInfo.getLevel() + "" );    //  设置level
                //设置level图标
                mHeaderHolder.mGradeTv.setBackgroundDrawable(UserUtils.getLevelIconByLevel(mContext,mUserInfo.getLevel()));
                mHeaderHolder.mIdTv.setText(mUserInfo.getOpenId() + "");        //  设置ID
                //  设置个性签名，为空设为默认
                mHeaderHolder.mBriefTv.setText(mUserInfo.getSign());
                // An empty or null signature falls back to the default_brief string resource.
                if(TextUtils.isEmpty(mUserInfo.getSign())){
                    mHeaderHolder.mBriefTv.setText(mContext.getResources().getString(R.string.default_brief));
                }else
                    mHeaderHolder.mBriefTv.setText(mUserInfo.getSign());
                //  设置用户头像
                ImageLoader.loadImageWithHolder(((HeaderViewHolder) holder).mPhotoSdv,
                        mUserInfo.getUrl(),
                        mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
                //设置魅力值、支出、关注、粉丝
                mHeaderHolder.mCharmNumTv.setText(NumberUtil.changeNumberToWan(mUserInfo.getCharmValue()));
                // Each counter goes through NumberUtil.changeNumberToWan before display rather
                // than being shown as a raw number.
                mHeaderHolder.mConsumeTv.setText(NumberUtil.changeNumberToWan(mUserInfo.getUserConsume()));
                mHeaderHolder.mFollowNumTv.setText(NumberUtil.changeNumberToWan(mUserInfo.getConcernedNum()));
                mHeaderHolder.mFansNumTv.setText(NumberUtil.changeNumberToWan(mUserInfo.getFanNumber()));

                if (mUserInfo.isOfficial()){
                    mHeaderHolder.mOfficiaIcon.setVisibility(View.VISIBLE);
                }
                // Header areas pass fixed codes to jumpToRelationList: charm 0, follow 1, fans 2,
                // edit icon 3, consume 4.
                setUserInfoOnClick( ((HeaderViewHolder) holder).mCharmLl,0);
                setUserInfoOnClick( ((HeaderViewHolder) holder).mFollowLl,1);
                setUserInfoOnClick( ((HeaderViewHolder) holder).mFansLl,2);

                setUserInfoOnClick( ((HeaderViewHolder) holder).mEditorIv,3);
                setUserInfoOnClick( ((HeaderViewHolder) holder).mConsumeLl,4);
            }

        }else if(holder instanceof ItemViewHolder){
            ItemViewHolder mItemHolder = (ItemViewHolder) holder;
            // Entries are looked up by list index, not by item id; the id selects the badge and
            // the click target.
            TabPersonalCenterFragment.PersonalCenterItem item = mItemList.get(itemPos);
            mItemHolder.mItemNameTv.setText(item.getItemName());
            // Only the entry with item id 1 shows a count badge; every other row hides it, so a
            // recycled view does not keep a badge.
            if (item.getItemId()==1){
                mItemHolder.mItemNumTv.setVisibility(View.VISIBLE);
                // The count is read from the first list entry, whatever entry is being bound.
                mMessageCount = mItemList.get(0).getUnReadCount();
                // Above 99 the badge shows "99+" (150 gives "99+"), zero shows empty text, and any
                // other value shows the number itself (7 gives "7").
                if (mMessageCount > 99){
                    mItemHolder.mItemNumTv.setText("99+");
                }
                else if (mMessageCount == 0){
                    mItemHolder.mItemNumTv.setText("");
                }else {
                    LogUtil.e(TAG, "msgNum = " + mMessageCount);
                    mItemHolder.mItemNumTv.setText(String.valueOf(mMessageCount));
                }
            }else {
                mItemHolder.mItemNumTv.setVisibility(View.GONE);
            }
            mItemHolder.mItemIconIv.setBackgroundDrawable(mContext.getResources().getDrawable(item.getItemIcon()));
            // The click sends the entry's item id, not its position, to the fragment.
            setItemOnClick(((ItemViewHolder) holder).itemView,item.getItemId());
        }

    }
// 点击跳转
    private void setUserInfoOnClick(View view,final int type){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragment.jumpToRelationList(type);
            }
        });
    }
    /**
     * Attaches a listener that forwards the given menu item id to the fragment's page jump.
     */
    private void setItemOnClick(View view , final int itemId){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragment.jumpToOtherPage(itemId);
            }
        });
    }
    // 点击用户信息，编辑用户信息
    private void setUserInfoEditClick(View view ){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFragment.jumpToUserInfoPage();
            }
        });
    }
    /**
     * Looks up each header view once, in the constructor, so binding only sets values.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder{
        private TextView mNameTv;
        private ImageView mSexIv;
        private TextView mGradeTv;
        private TextView mIdTv;
        private TextView mBriefTv;
        private SimpleDraweeView mPhotoSdv;
        private LinearLayout mCharmLl;
        private TextView mCharmNumTv;
        private LinearLayout mConsumeLl;
        private TextView mConsumeTv;
        private LinearLayout mFollowLl;
        private TextView mFollowNumTv;
        private LinearLayout mFansLl;
        private TextView mFansNumTv;

        private ImageView mEditImageView;
        private final ImageView mEditorIv;
        private final ImageView mOfficiaIcon;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.item_user_info_name_tv);
            mSexIv = (ImageView) itemView.findViewById(R.id.item_user_info_sex_iv);
            mGradeTv = (TextView) itemView.findViewById(R.id.item_user_info_grade_tv);
            mIdTv = (TextView) itemView.findViewById(R.id.item_user_info_id_tv);
            mBriefTv = (TextView) itemView.findViewById(R.id.item_user_info_brief_tv);
            mPhotoSdv = (SimpleDraweeView) itemView.findViewById(R.id.item_user_info_photo_sdv);
            mCharmLl = (LinearLayout) itemView.findViewById(R.id.item_user_info_charm_ll);
            mCharmNumTv = (TextView) itemView.findViewById(R.id.item_user_info_charm_num_tv);
            mConsumeLl = (LinearLayout) itemView.findViewById(R.id.item_user_info_consume_ll);
            mConsumeTv = (TextView) itemView.findViewById(R.id.item_user_info_consume_num_tv);
            mFollowLl = (LinearLayout) itemView.findViewById(R.id.item_user_info_follow_ll);
            mFollowNumTv = (TextView) itemView.findViewById(R.id.item_user_info_follow_num_tv);
            mFansLl = (LinearLayout) itemView.findViewById(R.id.item_user_info_fans_ll);
            mFansNumTv = (TextView) itemView.findViewById(R.id.item_user_info_fans_num_tv);
            mEditorIv = (ImageView) itemView.findViewById(R.id.item_user_info_editor_iv);
            mOfficiaIcon = (ImageView) itemView.findViewById(R.id.item_user_info_official_iv);
        }
    }

    /**
     * Holds the name, unread badge and icon views of one menu row.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView mItemNameTv;
        private TextView mItemNumTv;
        private ImageView mItemIconIv;

        private ItemViewHolder(View itemView) {
            super(itemView);
            mItemNameTv = (TextView) itemView.findViewById(R.id.item_pc_name_tv);
            mItemNumTv = (TextView) itemView.findViewById(R.id.item_pc_msg_num_tv);
            mItemIconIv = (ImageView) itemView.findViewById(R.id.item_pc_name_icon_iv);
        }
    }
}
