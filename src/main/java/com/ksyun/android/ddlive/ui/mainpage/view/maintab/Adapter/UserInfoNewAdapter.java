/*
 * Binds a ranking of users by the charm value they contributed to RecyclerView rows, with no click
 * handling. For each position, UserUtils.getRankIconByPosition decides whether the row shows a
 * medal image or a numeric rank. The rest of the row gets the avatar, the name, the level number
 * with its badge background, and a charm sentence in which only the number is colored.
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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

public class UserInfoNewAdapter extends RecyclerView.Adapter {
    private List<RelationLisResponse.AnchorRelationUserInfo> listItems;
    private Context mContext;

    public UserInfoNewAdapter(List<RelationLisResponse.AnchorRelationUserInfo> mListItems, Context mContext) {
        listItems=mListItems;
        this.mContext=mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same item layout, so viewType is ignored and onBindViewHolder can
        // always cast to CharmViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_charmvalue_list_item,parent, false);
        return new CharmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CharmViewHolder mHolder = (CharmViewHolder)holder;
        RelationLisResponse.AnchorRelationUserInfo mInfo=listItems.get(position);
        // A position that has a medal icon shows only the image. Otherwise only the text rank
        // position+1 is shown, so position 5 shows "6". Both branches set both views, which keeps
        // recycled rows consistent.
        if(UserUtils.getRankIconByPosition(mContext,position)!=null){
            //有对应奖牌图样时显示奖牌
            mHolder.tv_rank.setVisibility(View.GONE);
            mHolder.iv_rank.setVisibility(View.VISIBLE);
            mHolder.iv_rank.setBackgroundDrawable(UserUtils.getRankIconByPosition(mContext, position));
        }else {
            mHolder.tv_rank.setVisibility(View.VISIBLE);
            mHolder.iv_rank.setVisibility(View.GONE);
            mHolder.tv_rank.setText(String.valueOf(position+1));
        }
        // An empty URL still loads through the image loader so that the default avatar replaces
        // any earlier image.
        if (!TextUtils.isEmpty(mInfo.getUrl())) {
            ImageLoader.loadImageWithHolder(mHolder.iv_photo, mInfo.getUrl(),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    true);
        } else {
            ImageLoader.loadImageWithHolder(mHolder.iv_photo, "",
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    true);
        }
        mHolder.tv_name.setText(mInfo.getName());
        mHolder.tv_grade.setText(String.valueOf(mInfo.getLevel()));
        mHolder.tv_grade.setBackgroundDrawable(UserUtils.getLevelIconByLevel(mContext,mInfo.getLevel()));
        // The prefix is 2 characters and the suffix 3, so for a value of 42 the 7-character text
        // is colored from index 2 to 4, which covers exactly "42".
        String charm = "贡献" + mInfo.getCharmValue() + "魅力值";
        SpannableStringBuilder style = new SpannableStringBuilder(charm);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_primary_colors)), 2, style.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mHolder.tv_content.setText(style);
    }

    @Override
    public int getItemCount() {
        // The list is read on every call, so the caller must keep it non-null and notify the
        // adapter after changing it.
        return listItems.size();
    }

    /**
     * Caches the row's views once per inflated item.
     */
    public class CharmViewHolder extends RecyclerView.ViewHolder{
        TextView tv_rank,tv_name,tv_grade,tv_content;
        SimpleDraweeView iv_photo;
        ImageView iv_rank;
        public CharmViewHolder(View itemView) {
            super(itemView);
            tv_rank=(TextView)itemView.findViewById(R.id.tv_rank_icon);
            iv_rank=(ImageView) itemView.findViewById(R.id.iv_rank_icon);
            iv_photo=(SimpleDraweeView)itemView.findViewById(R.id.iv_photo);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_content=(TextView)itemView.findViewById(R.id.tv_content);
            tv_grade=(TextView)itemView.findViewById(R.id.tv_grade);
        }
    }
}
