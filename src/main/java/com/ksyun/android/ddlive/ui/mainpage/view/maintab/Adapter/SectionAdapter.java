/*
 * Fills a sectioned message list in which header rows show a section title and content rows show a
 * message's text and icon. The base quick adapter calls convertHead for header items and convert
 * for content items, each with a MySection. The type given at construction picks the icon for
 * every content row: a fixed system icon for type 1, or a loaded image for type 2.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.protocol.response.MySection;
import com.ksyun.android.ddlive.image.ImageLoader;

import java.util.List;

public class SectionAdapter extends BaseSectionQuickAdapter<MySection> {
    /**
     * Reassigned on every content bind, so it only ever points at the most recently bound row's
     * image view.
     */
    private SimpleDraweeView mIvshowImage;

    public SectionAdapter(Context mContext,int layoutResId, int sectionHeadResId, List<MySection> data,int type) {
        super(mContext,layoutResId, sectionHeadResId, data);
        this.type=type;
    }
    /**
     * Fixed for the adapter's lifetime; values other than 1 or 2 leave the icon view untouched.
     */
    private int type;
    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.header,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        // Content items carry their RemindMsg in the section's t field.
        RemindMsg remindMsg = item.t;
        helper.setText(R.id.tv_message,remindMsg.getContent());
            mIvshowImage = (SimpleDraweeView) helper.convertView.findViewById(R.id.iv_header);

            //系统消息
            if(type==1){
                mIvshowImage.setImageResource(R.mipmap.ksyun_icon_sys_message_little);
            }
            //送礼物消息
            if(type==2){
                // An empty URL still loads through the image loader, so the placeholder icon
                // replaces any image from a recycled row.
                if(!TextUtils.isEmpty(remindMsg.getUrl())){
                    ImageLoader.loadImageWithHolder(mIvshowImage, remindMsg.getUrl(),
                            mContext.getResources().getDrawable(R.mipmap.ksyun_icon_sys_message_little),
                            mContext.getResources().getDrawable(R.mipmap.ksyun_icon_sys_message_little),
                            true);
                }else {
                    ImageLoader.loadImageWithHolder(mIvshowImage, "",
                            mContext.getResources().getDrawable(R.mipmap.ksyun_icon_sys_message_little),
                            mContext.getResources().getDrawable(R.mipmap.ksyun_icon_sys_message_little),
                            true);
                }
            }
    }
}
