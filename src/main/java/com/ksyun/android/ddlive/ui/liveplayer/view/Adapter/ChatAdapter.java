/*
 * Renders a live room's chat list. Each ChatMessage's integer type picks one of two row layouts,
 * and getView builds a styled SpannableStringBuilder for the content TextView while a second
 * TextView shows a level number or an official badge. The adapter keeps the caller's list by
 * reference, so messages the caller adds and checkClearData's trimming both change the same list.
 * A red star goes before the sender's name only when the message's business id and sender id both
 * differ from the local user's and play mode is 2. Row clicks open an announcement link or ask the
 * RoomPresenter for the sender's profile.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.SimpleHtmlActivity;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the ListView adapter contract: getItemViewType returns the message's own type number,
 * and getView picks a layout by that number.
 */
public class ChatAdapter extends BaseAdapter {

    private static final String FRONT_TAG = "";
    private static final String BACK_TAG = "";
    private static final String LV_TAG = "";
    /**
     * This is the list passed to the constructor, not a copy, so getCount and getView see every
     * change the caller makes to it.
     */
    private List<ChatMessage> messages;
    private Context mContext;
    /**
     * Read from UserInfoManager once, when the adapter is created. Messages whose business id
     * equals it are built without the red star.
     */
    private int businessId = UserInfoManager.getBusinessId();
    /**
     * This is the local user's id, captured at construction. The star checks compare sender ids
     * with it, while the type 4, 6 and 21 badge branches and the click handler read the id from
     * UserInfoManager again each time.
     */
    private int openId = UserInfoManager.getUserInfo().getUserId();
    /**
     * The row builders compare this against 2: only that mode adds the red star before other
     * users' names.
     */
    private int mPlayMode;
    /**
     * Shared by getView, isOfficial and the click listeners. getView reassigns it for every row it
     * renders, so isOfficial must only be called after getView has set it for the current row.
     */
    private ChatHolder chatHolder;
    /**
     * Null until setRoomPresenter is called. Until then, clicks on type 4 and 6 rows do nothing.
     */
    private RoomPresenter roomPresenter;

    /**
     * Stores the context, list and play mode as given. The business id and user id fields were
     * already filled from UserInfoManager before this body runs.
     */
    public ChatAdapter(Context mContext, ArrayList<ChatMessage> messages,
                       int playMode) {
        super();
        this.mContext = mContext;
        this.messages = messages;
        this.mPlayMode = playMode;
    }

    /**
     * Only stores the mode. Rows already on screen keep their old star layout until the list asks
     * getView for them again.
     */
    public void setPlayMode(int playMode) {
        this.mPlayMode = playMode;
    }

    /**
     * The presenter is used only by the click listener that getView attaches, to fetch the
     * sender's profile.
     */
    public void setRoomPresenter(RoomPresenter roomPresenter) {
        this.roomPresenter = roomPresenter;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView uses this value as an index into its recycled-view pools. The null and range guard
     * falls back to BaseAdapter's default of 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (messages != null && position < messages.size()) {
            return messages.get(position).getType();
        }
        return super.getItemViewType(position);
    }


    /**
     * ListView requires every value getItemViewType returns to be at least 0 and below this count.
     * So any message type must stay under 89, or recycling a view fails.
     */
    @Override
    public int getViewTypeCount() {
        return 89;
    }

    /**
     * Reuses convertView only when it has the same view type, which ListView guarantees through
     * getItemViewType, so the ChatHolder tag always matches the layout inflated for that type.
     * Types outside the three groups build nothing and fall through to the click-listener step.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Final so the click listener created below can read this message when the row is tapped.
        final ChatMessage chatMessage = messages.get(position);
        // Changes the message in the shared list itself, so a level of 0 is shown as 1 both in the
        // badge and in the level-up text, and stays 1 on later calls.
        if(chatMessage.getLevel() == 0){
            chatMessage.setLevel(1);
        }
        int type = getItemViewType(position);
        Log.e("chatroom---->type", type +"");
        switch (type) {
            // Types 1, 0, 7, 3 and 20 fall through into one block, which uses the chat item layout
            // with tv_content and builds three pieces: a prefix, the content, and an optional
            // suffix.
            case 1:
            case 0:
                // 进入/离开房间消息0
            case 7:
            case 3:
                // 公告消息3
            case 20:
            {
                //禁言信息20

                chatHolder = null;
                // The first call for a row inflates the layout and caches both TextViews in a
                // ChatHolder tag. Recycled rows read that tag back instead of calling findViewById
                // again.
                if (convertView == null) {
                    chatHolder = new ChatHolder();
                    convertView = View.inflate(mContext, R.layout.ksyun_mb_item_liveroom_chat, null);
                    chatHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
                    chatHolder.level = (TextView) convertView.findViewById(R.id.chat_lv_tv);
                    convertView.setTag(chatHolder);
                } else {
                    chatHolder = (ChatHolder) convertView.getTag();
                }
                
                // The badge is hidden first so a recycled row never keeps a badge from earlier.
                // Only the branches that call isOfficial make it visible again.
                chatHolder.level.setVisibility(View.GONE);
                SpannableStringBuilder str = null;
                SpannableStringBuilder str_content = null;
                SpannableStringBuilder str_star = null;
                SpannableStringBuilder str_leave = null;
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Type 1 bolds the whole room_message prefix but colors only its first four
                // characters white. That resource string must be at least four characters long, or
                // setSpan throws.
                if (chatMessage.getType() == 1) {
                    str = new SpannableStringBuilder(mContext.getResources().getString(R.string.room_message));
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    str.setSpan(span, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The span end is fixed at 4 instead of str.length(), so any longer prefix
                    // keeps its default color after the fourth character.
                    str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white)), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str_content = new SpannableStringBuilder(chatMessage.getText());
                }
                if (chatMessage.getType() == 3) {
                    str = new SpannableStringBuilder(mContext.getResources().getString(R.string.room_announcement) + ":");
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    str.setSpan(span, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_room_announcement)), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Sender rows use an empty prefix, so the visible start of the line is the badge
                // TextView followed by the single space that the join step appends.
                if (chatMessage.getType() == 0 || chatMessage.getType() == 2) {
                    str = new SpannableStringBuilder("");
                    chatHolder.level.setVisibility(View.VISIBLE);
                    isOfficial(chatMessage, chatMessage.isOfficial());
                }
                if (chatMessage.getType() == 7) {
                    str = new SpannableStringBuilder(mContext.getResources().getString(R.string.room_announcement) + ":");
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    str.setSpan(span, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_room_announcement)), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Types 3 and 7 share one content rule. With a link, the text is in announcement
                // color and the href right after it is deep green and underlined; for text "Hi"
                // and href "u", characters 0 to 2 get one color and 2 to 3 the other. Without a
                // link, a null text leaves str_content null.
                if (chatMessage.getType() == 3 || chatMessage.getType() == 7) {
                    if (!TextUtils.isEmpty(chatMessage.getHref())) {
                        String text = "";
                        if (chatMessage.getText() != null) {
                            text = chatMessage.getText();
                        }
                        str_content = new SpannableStringBuilder(text + chatMessage.getHref());
                        str_content.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_room_announcement)), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        str_content.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.deep_green)), text.length(), str_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        str_content.setSpan(new UnderlineSpan(), text.length(), str_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        if (chatMessage.getText() != null) {
                            str_content = new SpannableStringBuilder(chatMessage.getText());
                            str_content.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_room_announcement)), 0, chatMessage.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // Type 20 sets str_leave but never str_star, so the join step below always takes
                // its no-star branch for it, whatever the play mode is.
                if (chatMessage.getType() == 20) {
                    str = new SpannableStringBuilder("");
                    chatHolder.level.setVisibility(View.VISIBLE);
                    isOfficial(chatMessage,chatMessage.isOfficial());
                    str_content = new SpannableStringBuilder(chatMessage.getName() + ":");
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    str_content.setSpan(span, 0, str_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str_content.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_username_color)), 0, str_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str_leave = new SpannableStringBuilder("被管理员禁言");
                    StyleSpan span2 = new StyleSpan(Typeface.BOLD);
                    str_leave.setSpan(span2, 0, str_leave.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str_leave.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_join_or_leave_color)), 0, str_leave.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Enter and leave rows differ only in the suffix text. Both get a red star, a bold
                // colored "name:" and a bold suffix in the join/leave color.
                if (chatMessage.getType() == 0) {
                    if (chatMessage.isEnter()) {
                        str_star = new SpannableStringBuilder("* ");
                        str_star.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.deep_red)), 0, str_star.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        str_content = new SpannableStringBuilder(chatMessage.getName() + ":");
                        StyleSpan span = new StyleSpan(Typeface.BOLD);
                        str_content.setSpan(span, 0, str_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        str_content.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_username_color)), 0, str_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        str_leave = new SpannableStringBuilder("进入了房间");
                        StyleSpan span2 = new StyleSpan(Typeface.BOLD);
                        str_leave.setSpan(span2, 0, str_leave.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        str_leave.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_join_or_leave_color)), 0, str_leave.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        str_star = new SpannableStringBuilder("* ");
                        str_star.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.deep_red)), 0, str_star.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        str_content = new SpannableStringBuilder(chatMessage.getName() + ":");
                        StyleSpan span = new StyleSpan(Typeface.BOLD);
                        str_content.setSpan(span, 0, str_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        str_content.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_username_color)), 0, str_content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        str_leave = new SpannableStringBuilder("离开了房间");
                        StyleSpan span2 = new StyleSpan(Typeface.BOLD);
                        str_leave.setSpan(span2, 0, str_leave.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        str_leave.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_join_or_leave_color)), 0, str_leave.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // Messages from the local business never get the star. In other cases the star is
                // dropped for the local user's own messages, and otherwise added only in play mode
                // 2. For example, type 0 from another user and business in mode 2 gives "" + " " +
                // "* " + "name:" + " " + suffix.
                if (businessId == chatMessage.getBusinessId()) {
                    if (str_leave != null) {
                        builder.append(str).append(" ").append(str_content).append(" ").append(str_leave);
                    } else {
                        builder.append(str).append(" ").append(str_content);
                    }
                } else {
                    // Among these types, only type 0 sets both str_leave and str_star, so type 20
                    // and anything without a star reaches the plain three-piece join at the inner
                    // else.
                    if (str_leave != null) {
                        if (str_star != null) {
                            if (chatMessage.getOpenId() == openId) {
                                builder.append(str).append(" ").append(str_content).append(" ").append(str_leave);

                            } else if (mPlayMode == 2) {
                                builder.append(str).append(" ").append(str_star).append(str_content).append(" ").append(str_leave);

                            } else {
                                builder.append(str).append(" ").append(str_content).append(" ").append(str_leave);

                            }
                        } else {
                            builder.append(str).append(" ").append(str_content).append(" ").append(str_leave);
                        }
                    } else if (str_star != null) {
                        if (chatMessage.getOpenId() == openId) {
                            builder.append(str).append(" ").append(str_content);
                        } else {
                            builder.append(str).append(" ").append(str_star).append(str_content);
                        }

                    } else {
                        builder.append(str).append(" ").append(str_content);
                    }
                }

                // The builder keeps its spans, so the TextView shows the bold, colored and
                // underlined pieces exactly as they were set above.
                chatHolder.content.setText(builder);                
            }
            break;
            // Types 5, 2, 21, 4 and 6 share the chat3 layout with the contents TextView. Each has
            // an empty prefix, a visible badge, a star, a bold "name:" and a body, and types other
            // than 5 and 6 set both name and body to 16 dp.
            case 5:
                //赞消息5
            case 2:
            case 21:
            case 4:
            case 6:
            {

                chatHolder = null;
                // This holder is built the same way as in the first group but uses the contents
                // view id. ListView only passes a convertView of the same type, so the tag always
                // matches this layout.
                if (convertView == null) {
                    chatHolder = new ChatHolder();
                    convertView = View.inflate(mContext, R.layout.ksyun_item_liveroom_chat3, null);
                    chatHolder.content = (TextView) convertView.findViewById(R.id.contents);
                    chatHolder.level = (TextView) convertView.findViewById(R.id.chat_lv_tv);
                    convertView.setTag(chatHolder);
                } else {
                    chatHolder = (ChatHolder) convertView.getTag();
                }
                chatHolder.level.setVisibility(View.GONE);
                SpannableStringBuilder chatBuilder = new SpannableStringBuilder();
                SpannableStringBuilder str1 = null;
                SpannableStringBuilder str2 = null;
                SpannableStringBuilder str3 = null;
                SpannableStringBuilder str_star_gift = null;
                // For types 4, 21 and 6, when the sender is the logged-in user, the official flag
                // comes from the stored "is_official" preference instead of the message. Types 2
                // and 5 always use the message's own flag.
                if (chatMessage.getType() == 4) {
                    str1 = new SpannableStringBuilder("");
                    chatHolder.level.setVisibility(View.VISIBLE);
                    if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
                        isOfficial(chatMessage,PreferencesUtil.getBoolean(mContext,"is_official"));
                    }else{
                        isOfficial(chatMessage,chatMessage.isOfficial());
                    }
                    str_star_gift = new SpannableStringBuilder("* ");
                    str_star_gift.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.deep_red)), 0, str_star_gift.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str2 = new SpannableStringBuilder(chatMessage.getName() + ":");
                    Log.e("WATCHER_NAME----->", chatMessage.getName());
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    str2.setSpan(span, 0, str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_username_color)), 0, str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The true argument makes the 16 a dip value, so the size scales with screen
                    // density. EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto text
                    // inserted at either edge.
                    str2.setSpan(new AbsoluteSizeSpan(16, true), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str3 = new SpannableStringBuilder(chatMessage.getText());
                    str3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_white)), 0, chatMessage.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str3.setSpan(new AbsoluteSizeSpan(16, true), 0, str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Type 2 ignores the message text: its body is always the add-relation resource
                // string. The span end is read from the same resource a second time, which matches
                // str3's length.
                if (chatMessage.getType() == 2) {
                    str1 = new SpannableStringBuilder("");
                    chatHolder.level.setVisibility(View.VISIBLE);
                    isOfficial(chatMessage, chatMessage.isOfficial());
                    str_star_gift = new SpannableStringBuilder("* ");
                    str_star_gift.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.deep_red)), 0, str_star_gift.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str2 = new SpannableStringBuilder(chatMessage.getName() + ":");
                    Log.e("WATCHER_NAME----->", chatMessage.getName());
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    str2.setSpan(span, 0, str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_username_color)), 0, str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str2.setSpan(new AbsoluteSizeSpan(16, true), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str3 = new SpannableStringBuilder(mContext.getResources().getString(R.string.ksyun_live_add_relation));
                    str3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_info_color)), 0, mContext.getResources().getString(R.string.ksyun_live_add_relation).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str3.setSpan(new AbsoluteSizeSpan(16, true), 0, str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Type 21 is built like type 4, but its body uses the info color instead of white.
                if (chatMessage.getType() == 21) {
                    str1 = new SpannableStringBuilder("");
                    chatHolder.level.setVisibility(View.VISIBLE);
                    if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
                        isOfficial(chatMessage,PreferencesUtil.getBoolean(mContext,"is_official"));
                    }else{
                        isOfficial(chatMessage,chatMessage.isOfficial());
                    }
                    str_star_gift = new SpannableStringBuilder("* ");
                    str_star_gift.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.deep_red)), 0, str_star_gift.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str2 = new SpannableStringBuilder(chatMessage.getName() + ":");
                    Log.e("WATCHER_NAME----->", chatMessage.getName());
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    str2.setSpan(span, 0, str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_username_color)), 0, str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str2.setSpan(new AbsoluteSizeSpan(16, true), 0, str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str3 = new SpannableStringBuilder(chatMessage.getText());
                    str3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_info_color)), 0, chatMessage.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str3.setSpan(new AbsoluteSizeSpan(16, true), 0, str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Type 6 keeps the default text size because it has no AbsoluteSizeSpan. Its body
                // uses the gift color.
                if (chatMessage.getType() == 6) {
                    str1 = new SpannableStringBuilder("");
                    chatHolder.level.setVisibility(View.VISIBLE);
                    if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
                        isOfficial(chatMessage, PreferencesUtil.getBoolean(mContext,"is_official"));
                    }else{
                        isOfficial(chatMessage, chatMessage.isOfficial());
                    }
                    str_star_gift = new SpannableStringBuilder("* ");
                    str_star_gift.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.deep_red)), 0, str_star_gift.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str2 = new SpannableStringBuilder(chatMessage.getName() + ":");
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    str2.setSpan(span, 0, str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_username_color)), 0, str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str3 = new SpannableStringBuilder(chatMessage.getText());
                    str3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_gift_color)), 0, chatMessage.getText().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Type 5's body is the click_like resource string, in bold and in the join/leave
                // color, instead of the message text.
                if (chatMessage.getType() == 5) {
                    str1 = new SpannableStringBuilder("");
                    chatHolder.level.setVisibility(View.VISIBLE);
                    isOfficial(chatMessage, chatMessage.isOfficial());
                    str_star_gift = new SpannableStringBuilder("* ");
                    str_star_gift.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.deep_red)), 0, str_star_gift.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str2 = new SpannableStringBuilder(chatMessage.getName() + ":");
                    StyleSpan span = new StyleSpan(Typeface.BOLD);
                    str2.setSpan(span, 0, str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_username_color)), 0, str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str3 = new SpannableStringBuilder(mContext.getResources().getString(R.string.click_like));
                    StyleSpan spanLike = new StyleSpan(Typeface.BOLD);
                    str3.setSpan(spanLike, 0, str3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    str3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_join_or_leave_color)), 0, str3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }


                // Same star rule as the first group: the star is skipped for the local business
                // and for the local user's own messages, and otherwise added only in play mode 2.
                // For example, in mode 2 another user's message becomes " * name: body".
                if (businessId == chatMessage.getBusinessId()) {
                    chatBuilder.append(str1).append(" ").append(str2).append(" ").append(str3);
                } else {
                    if (chatMessage.getOpenId() == openId) {
                        chatBuilder.append(str1).append(" ").append(str2).append(" ").append(str3);
                    } else {
                        if (mPlayMode == 2) {
                            chatBuilder.append(str1).append(" ").append(str_star_gift).append(str2).append(" ").append(str3);
                        } else {
                            chatBuilder.append(str1).append(" ").append(str2).append(" ").append(str3);
                        }
                    }
                }
                chatHolder.content.setText(chatBuilder);

            }
            break;
            // Level-up rows use the chat3 layout. They show congratulation text, the nickname (not
            // getName), the notice text and then the level followed by the level unit character.
            case 19: {
                // 用户等级提升 19

                chatHolder = null;
                if (convertView == null) {
                    chatHolder = new ChatHolder();
                    convertView = View.inflate(mContext, R.layout.ksyun_item_liveroom_chat3, null);
                    chatHolder.content = (TextView) convertView.findViewById(R.id.contents);
                    chatHolder.level = (TextView) convertView.findViewById(R.id.chat_lv_tv);
                    convertView.setTag(chatHolder);
                } else {
                    chatHolder = (ChatHolder) convertView.getTag();
                }
                chatHolder.level.setVisibility(View.GONE);
                SpannableStringBuilder chatBuilder = new SpannableStringBuilder();

                // This prefix is empty, and the badge is made visible again right after the GONE
                // reset above, so a level-up row always shows a badge.
                SpannableStringBuilder level = new SpannableStringBuilder("");
                chatHolder.level.setVisibility(View.VISIBLE);
                isOfficial(chatMessage, chatMessage.isOfficial());

                SpannableStringBuilder strCongratulation = new SpannableStringBuilder(mContext.getResources().getString(R.string.message_congratulation));
                StyleSpan span2 = new StyleSpan(Typeface.BOLD);
                strCongratulation.setSpan(span2, 0, strCongratulation.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                strCongratulation.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_update)), 0, strCongratulation.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder str_star_level_up = new SpannableStringBuilder("* ");
                str_star_level_up.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.deep_red)), 0, str_star_level_up.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder strUserName = new SpannableStringBuilder(chatMessage.getNickName());
                StyleSpan span = new StyleSpan(Typeface.BOLD);
                strUserName.setSpan(span, 0, strUserName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                strUserName.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_username_color)), 0, strUserName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder strNotice = new SpannableStringBuilder(mContext.getResources().getString(R.string.message_update_level_to));
                StyleSpan span3 = new StyleSpan(Typeface.BOLD);
                strNotice.setSpan(span3, 0, strNotice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                strNotice.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_update)), 0, strNotice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // getLevel here is the value after the clamp at the top of getView, so a message
                // that arrived with level 0 reads as level 1 here.
                SpannableStringBuilder strLevelNumber = new SpannableStringBuilder(String.valueOf(chatMessage.getLevel()) + "级");
                StyleSpan span4 = new StyleSpan(Typeface.BOLD);
                strLevelNumber.setSpan(span4, 0, strLevelNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                strLevelNumber.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_update)), 0, strLevelNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // The star rule is the same as the other groups, but here the star goes after the
                // congratulation text instead of at the start.
                if (businessId == chatMessage.getBusinessId()) {
                    chatBuilder.append(level).append(" ").append(strCongratulation).append(" ").append(strUserName).append(" ").append(strNotice).append(strLevelNumber);
                } else {
                    if (chatMessage.getOpenId() == openId) {
                        chatBuilder.append(level).append(" ").append(strCongratulation).append(" ").append(strUserName).append(" ").append(strNotice).append(strLevelNumber);
                    } else {
                        if (mPlayMode == 2) {
                            chatBuilder.append(level).append(" ").append(strCongratulation).append(" ").append(str_star_level_up).append(strUserName).append(" ").append(strNotice).append(strLevelNumber);
                        } else {
                            chatBuilder.append(level).append(" ").append(strCongratulation).append(" ").append(strUserName).append(" ").append(strNotice).append(strLevelNumber);
                        }
                    }
                }
                chatHolder.content.setText(chatBuilder);
            }
            break;
            default:
                break;
        }
        // A new listener is set on every getView call, so a recycled row always responds to the
        // message it shows now and not to an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only announcement rows that have a link react. The href is passed as the "url"
                // extra to SimpleHtmlActivity, started from the adapter's context.
                if (chatMessage.getType() == 3 || chatMessage.getType() == 7) {
                    if (!TextUtils.isEmpty(chatMessage.getHref())) {
                        Intent intent = new Intent();
                        intent.putExtra("url", chatMessage.getHref());
                        intent.setClass(mContext, SimpleHtmlActivity.class);
                        mContext.startActivity(intent);
                    }

                }
                // Profile lookups happen only for types 4 and 6 and only after setRoomPresenter.
                // The keyboard is hidden first, before the lookup.
                if (chatMessage.getType() == 4 || chatMessage.getType() == 6) {

                    if (roomPresenter != null) {
                        Utils.hiddenKeyBoard(mContext);
                        // The sender is compared live with both the logged-in user and the room
                        // owner id that BaseRoomActivity reports. Either match asks for the owner
                        // info; any other sender asks for the watcher info.
                        int roomOwnerIpenId = BaseRoomActivity.getRoomOwnerIpenId();
                        if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId() || chatMessage.getOpenId() == roomOwnerIpenId) {
                            // The view passed is the content TextView of the chatHolder field as
                            // it is when the click happens.
                            roomPresenter.dogetRoomOwnerInfo(chatHolder.content, chatMessage.getOpenId());
                        } else {
                            roomPresenter.dogetWatcherInfo(chatHolder.content, chatMessage.getOpenId());
                        }
                    }
                }
            }
        });

        // For types outside the three groups, this returns whatever convertView was passed in.
        return convertView;
    }

    /**
     * Needs the chatHolder field already set for the current row. An official sender gets empty
     * text on the official icon; anyone else gets the level number on the icon UserUtils picks for
     * that level.
     */
    private void isOfficial(ChatMessage chatMessage,boolean isofficial){
        if(isofficial){
            chatHolder.level.setText("");
            chatHolder.level.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.ksyun_official_icon));
        }else {
            chatHolder.level.setText(getLvMsg(chatMessage.getLevel()));
            chatHolder.level.setBackgroundDrawable(UserUtils.getLevelIconByLevel(mContext, chatMessage.getLevel()));
        }
    }
    /**
     * Once the list holds more than 100 messages, removes the oldest half, rounded down. For 101
     * messages it removes 50 and keeps 51. It does not call notifyDataSetChanged, so the caller
     * has to refresh the list view.
     */
    public void checkClearData(){
        if(messages.size() > 100){
            int num = messages.size() / 2;
            // remove(i--) followed by i++ brings i back to 0 each pass, so this always removes
            // index 0, num times, which drops the oldest entries first.
            for (int i = 0 , j = num; j > 0; i++ , --j){
                messages.remove(i--);
            }
        }
    }




    /**
     * A ClickableSpan that asks the given presenter for room-owner info about the stored id,
     * anchored on the stored view, and draws in the anchor-name color with no underline.
     */
    class NameLink extends ClickableSpan {
        private int openid;
        private View view;
        private Context context;
        private RoomPresenter mRoomPresenter;

        public NameLink(int openId, View mView, Context mContext, RoomPresenter mRoomPresenter) {
            super();
            this.openid = openId;
            this.view = mView;
            this.context = mContext;
            this.mRoomPresenter = mRoomPresenter;
        }

        /**
         * Whatever id is stored, this always calls dogetRoomOwnerInfo, never the watcher lookup.
         * It does nothing when the presenter is null.
         */
        @Override
        public void onClick(View widget) {
            if (mRoomPresenter != null) {
                Utils.hiddenKeyBoard(context);
                mRoomPresenter.dogetRoomOwnerInfo(view, openid);
            }
        }

        /**
         * The super call sets the default link style first. The color is then replaced and the
         * underline turned off, so the name looks like plain colored text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.chatmessage_anchorname_font_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Turns the level into its decimal text, for example 7 becomes "7", which is used as the badge
     * label.
     */
    private String getLvMsg(int level) {
        return "" + level;
    }

    /**
     * Cached in each row's tag: content holds the built message text and level holds the badge.
     */
    public class ChatHolder {
        public TextView content;
        public TextView level;
    }


}
