/*
 * Binds relation or ranking users to RecyclerView rows, with a layout chosen by the tab passed to
 * the constructor. On tab 0, rows form a charm ranking: the first three positions get medal icons,
 * later ones get a number, and each row shows a highlighted charm value. On any other tab, rows
 * show a number, the user's description and a follow button, which is hidden on the current user's
 * own row. The follow button's taps go to an optional listener together with the item's current
 * follow state.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.ViewHolder> {

    private List<RelationLisResponse.AnchorRelationUserInfo> listItems;
    private Context mContext;
    private LayoutInflater inflater;
    private ListClickListener mListener;
    /**
     * Read once in the constructor, so the adapter must be rebuilt if the signed-in user changes.
     */
    private int OpenId;//当前用户自己的openid
    private int tab;//当前用户所选择的tab页签

    public UserInfoAdapter(Context context, List<RelationLisResponse.AnchorRelationUserInfo> listItems,int tab) {
        this.mContext = context;
        this.listItems = listItems;
        this.tab=tab;//传递用户当前的tab页
        inflater = LayoutInflater.from(context);
        // Needs UserInfoManager to hold a user when the adapter is built, since the id is read
        // immediately.
        OpenId=UserInfoManager.getUserInfo().getUserId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it keeps the item's XML layout
        // parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ksyun_user_info_adapter_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final RelationLisResponse.AnchorRelationUserInfo itemInfo = listItems.get(position);
        // The white background is reset on every bind so a recycled row does not keep another
        // color.
        holder.mUserInfoLl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        if (!TextUtils.isEmpty(itemInfo.getUrl())) {
            ImageLoader.loadImageWithHolder(holder.mIv_photo, itemInfo.getUrl(),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    true);
        } else {
            ImageLoader.loadImageWithHolder(holder.mIv_photo, "",
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    true);
        }
        holder.mTv_name.setText(itemInfo.getName());
        holder.mIv_sex.setImageDrawable(UserUtils.getSexIconBySex(mContext,itemInfo.getSexType()));
        holder.mTv_grade.setText(String.valueOf(itemInfo.getLevel()));
        holder.mTv_grade.setBackgroundDrawable(UserUtils.getLevelIconByLevel(mContext, itemInfo.getLevel()));

        // Both ranking views are hidden first, and each branch below then reveals only the one it
        // uses, so recycled rows never show both.
        holder.mTv_ranking.setVisibility(View.INVISIBLE);
        holder.mIv_ranking_icon.setVisibility(View.INVISIBLE);
        //根据所选tab来设置魅力值排行榜相关参数
        if(tab==0){
            // For a charm value of 150 the text is 8 characters long. The span runs from index 2
            // to 8 - 3 = 5, coloring only "150" between the two-character prefix and the
            // three-character suffix.
            String charm="贡献"+itemInfo.getCharmValue()+"魅力值";
            SpannableStringBuilder style=new SpannableStringBuilder(charm);
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_primary_colors)),2,style.length()-3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.mTv_content.setText(style);
            holder.mTv_follow.setVisibility(View.GONE);
            // Positions 0, 1 and 2 get the three medal images. Position 3 and later get numeric
            // text, so position 3 shows "4".
            if (position == 0) {
                holder.mIv_ranking_icon.setVisibility(View.VISIBLE);
                holder.mIv_ranking_icon.setImageResource(R.mipmap.ksyun_ranking1_icon);
            } else if (position == 1) {
                holder.mIv_ranking_icon.setVisibility(View.VISIBLE);
                holder.mIv_ranking_icon.setImageResource(R.mipmap.ksyun_ranking2_icon);
            } else if (position == 2) {
                holder.mIv_ranking_icon.setVisibility(View.VISIBLE);
                holder.mIv_ranking_icon.setImageResource(R.mipmap.ksyun_ranking3_icon);
            } else {
                holder.mTv_ranking.setVisibility(View.VISIBLE);
                holder.mTv_ranking.setText(String.valueOf(position+1));
            }

        }else {
            // On non-ranking tabs the number is always position+1, and medals are never used.
            holder.mTv_ranking.setVisibility(View.VISIBLE);
            holder.mTv_ranking.setText(String.valueOf(position+1));
            // An empty description falls back to the default brief string.
            if(TextUtils.isEmpty(itemInfo.getUserDesc())){
                holder.mTv_content.setText(mContext.getResources().getString(R.string.default_brief));
            }else {
                holder.mTv_content.setText(itemInfo.getUserDesc());
            }
            // The current user's own row has no follow button.
            if(itemInfo.getOpenId()==OpenId){
                holder.mTv_follow.setVisibility(View.GONE);
            }else {
                // The followed and not-followed states each set visibility, text, text color and
                // background, so a recycled button fully switches state.
                if(itemInfo.isRelationValue()){
                    holder.mTv_follow.setVisibility(View.VISIBLE);
                    holder.mTv_follow.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.mTv_follow.setText(mContext.getString(R.string.follow_page_followed));
                    holder.mTv_follow.setBackgroundResource(R.mipmap.ksyun_tv_not_follow_bg);
                }else {
                    holder.mTv_follow.setVisibility(View.VISIBLE);
                    holder.mTv_follow.setTextColor(mContext.getResources().getColor(R.color.pop_dialog_font_color));
                    holder.mTv_follow.setText(mContext.getString(R.string.follow_page_not_follow));
                    holder.mTv_follow.setBackgroundResource(R.mipmap.ksyun_tv_followed_bg);
                }
            }
        }

        // The listener is attached on every tab, including tab 0, where the button is hidden. It
        // receives true when the user is already followed, meaning the tap should unfollow.
        holder.mTv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    //如果是已经关注，取消关注
                    if(itemInfo.isRelationValue()){
                        mListener.onFollowBtnClicked(position,true,itemInfo);
                    }else {//否则点击操作为关注
                        mListener.onFollowBtnClicked(position,false,itemInfo);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return listItems == null ? 0 : listItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mUserInfoLl;
        public TextView mTv_ranking;//数字排行
        public ImageView mIv_ranking_icon;//奖牌
        public SimpleDraweeView mIv_photo;
        public TextView mTv_name;
        public ImageView mIv_sex;
        public TextView mTv_grade;
        public TextView mTv_content;//关注、粉丝对应用户简介,魅力值排行榜状态显示
        public TextView mTv_follow;
        public View mV_divider;
        public RelativeLayout number_title;

        public ViewHolder(View view) {
            super(view);
            mUserInfoLl=(LinearLayout) view.findViewById(R.id.user_info_ll);
            mTv_ranking= (TextView) view.findViewById(R.id.tv_ranking);
            mIv_ranking_icon= (ImageView) view.findViewById(R.id.iv_ranking_icon);
            mIv_photo= (SimpleDraweeView) view.findViewById(R.id.iv_photo);
            mTv_name= (TextView) view.findViewById(R.id.tv_name);
            mIv_sex= (ImageView) view.findViewById(R.id.iv_sex);
            mTv_grade= (TextView) view.findViewById(R.id.tv_grade);
            mTv_content= (TextView) view.findViewById(R.id.tv_content);
            mTv_follow= (TextView) view.findViewById(R.id.tv_follow);
        }
    }

    /**
     * Implemented by the screen that performs the follow or unfollow request.
     */
    public interface ListClickListener {
        //点击关注操作
        void onFollowBtnClicked(int position, boolean isRelation,RelationLisResponse.AnchorRelationUserInfo itemInfo);
    }

    public void setListClickListener(ListClickListener listener) {
        mListener = listener;
    }
}
