/*
 * Shows a list of MyReleaseInfo records, one row each, with thumbnail, title, topic, start time
 * and viewer count. The adapter holds the given list by reference and does not change it. Taps and
 * long presses are handed, as the row position, to listeners set from outside; with no listener
 * set, a tap does nothing and a long press is not consumed.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.TimeUtil;

import java.util.List;

public class ReleaseListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<MyReleaseInfo> mList;
    /**
     * Optional; while null, a long press returns false and is left to other handlers.
     */
    private OnRemoveReleaseListener mListener;
    /**
     * Optional; while null, a tap on a row is ignored.
     */
    private OnJumpReplayListener jumpListener;

    //长按监听接口
    public interface OnRemoveReleaseListener{
        void onRemove(int position);
    }
    //跳转回放界面
    public interface OnJumpReplayListener{
        void onJumpReplay(int position);
    }

    public void setOnRemoveReleaseListener(OnRemoveReleaseListener listener) {
        mListener = listener;
    }
    public void setOnJumpReplayLisener(OnJumpReplayListener replayListener){
        jumpListener = replayListener;
    }

    public ReleaseListAdapter(Context context, List<MyReleaseInfo> list){
        this.mContext = context;
        this.mList = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_release_list_item,parent,false);
        ReleaseViewHolder releaseViewHolder = new ReleaseViewHolder(view);
        return releaseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ReleaseViewHolder mHolder = (ReleaseViewHolder) holder;
        MyReleaseInfo mInfo = mList.get(position);
        ImageLoader.display(mHolder.iv_header, mInfo.getThumbnail(), mContext.getResources().getDrawable(R.mipmap.ksyun_release_header_image),
                mContext.getResources().getDrawable(R.mipmap.ksyun_release_header_image),10.0F);
        // When both live name and topic are empty the title shows "......"; the checks below leave
        // that text in place.
        if (TextUtils.isEmpty(mInfo.getLiveName()) && TextUtils.isEmpty(mInfo.getTopicName())){
            mHolder.tv_release_title.setText("......");
        }
        // The live name wins as title. If only a topic exists the title is cleared, since the
        // topic line shows it instead; for example, empty name plus topic "x" gives an empty title
        // and a formatted topic line.
        if (!TextUtils.isEmpty(mInfo.getLiveName())){
            Log.e("TITLE--->",mInfo.getLiveName());
            mHolder.tv_release_title.setText(mInfo.getLiveName());
        } else if (!TextUtils.isEmpty(mInfo.getTopicName())){
            mHolder.tv_release_title.setText("");
        }
        // Topic and time are cleared when absent, so a recycled row does not keep the previous row's
        // topic or time.
        if (!TextUtils.isEmpty(mInfo.getTopicName())){
            String str = mContext.getResources().getString(R.string.my_release_activity_topic_format);
            Log.e("TOPIC--->",mInfo.getTopicName());
            mHolder.tv_release_topic.setText(String.format(str,mInfo.getTopicName()));
        } else {
            mHolder.tv_release_topic.setText("");
        }
        // A begin time of 0 is treated as unknown and the time text is cleared.
        if (mInfo.getBeginLiveTime() != 0L){
            mHolder.tv_release_time.setText(TimeUtil.formatTime(mInfo.getBeginLiveTime(),"yyyy/MM/dd HH:mm",false));
        } else {
            mHolder.tv_release_time.setText("");
        }
        // The viewer count is shown as a plain decimal number, with no unit conversion.
        mHolder.tv_watcher_num.setText(String.valueOf(mInfo.getViewerNum()));
        mHolder.rl_release_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns true only when a listener handled the event, so an unhandled long press
                // can reach other handlers.
                boolean result = false;
                if (mListener != null){
                    mListener.onRemove(position);
                    result = true;
                }
                return result;
            }
        });
        mHolder.rl_release_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jumpListener != null){
                    jumpListener.onJumpReplay(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // No header row: adapter position equals list index.
        return mList.size() ;
    }
    /**
     * Holds the row's views, looked up once when the row is created.
     */
    public class ReleaseViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView iv_header;
        TextView tv_release_topic;
        TextView tv_release_title;
        TextView tv_release_time;
        TextView tv_watcher_num;
        RelativeLayout rl_release_item;

        public ReleaseViewHolder(View itemView) {
            super(itemView);
            iv_header = (SimpleDraweeView) itemView.findViewById(R.id.iv_header);
            tv_release_topic = (TextView) itemView.findViewById(R.id.tv_release_topic);
            tv_release_title = (TextView) itemView.findViewById(R.id.tv_release_title);
            tv_release_time = (TextView) itemView.findViewById(R.id.tv_release_time);
            tv_watcher_num = (TextView) itemView.findViewById(R.id.tv_watcher_num);
            rl_release_item = (RelativeLayout) itemView.findViewById(R.id.rl_release_item);
        }
    }
}
