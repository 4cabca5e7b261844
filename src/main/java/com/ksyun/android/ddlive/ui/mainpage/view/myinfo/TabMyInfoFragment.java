/*
 * Fills the signed-in user's own profile tab with avatar, blurred backdrop, name, level badge, sex
 * icon, id, signature and three counters, and offers menu rows that lead to other screens.
 * onViewCreated binds the views, sizes the backdrop, reads the user id from UserInfoManager and
 * builds the presenter. Every onResume queries the home page data for that id. showInfo caches the
 * response it is given and fills the views. Menu clicks are forwarded to the presenter, and the
 * jumpTo overrides start the matching activities; jumpToRelationList needs the cached response.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.liveplayer.view.CloudTicketActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.TabMyInfoFragmentContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.TabMyInfoFragmentPresenter;
import com.ksyun.android.ddlive.utils.NumberUtil;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * 登录后主界面的我的tab
 */
public class TabMyInfoFragment extends BaseFragment implements View.OnClickListener,
        TabMyInfoFragmentContract.View {
    /**
     * Root of the inflated layout; setupViews finds every child through it, so setupViews only
     * works after onCreateView has set it.
     */
    private View view;
    private LinearLayout mLl_charmValue;
    private LinearLayout mLl_concernedNum;
    private LinearLayout mLl_fanNumber;
    private LinearLayout mLl_my_account;
    private LinearLayout mLl_my_grade;
    private LinearLayout layoutShareGetDrill;
    private LinearLayout mLl_set_up;
    private LinearLayout mLl_my_profit;
    private TextView mTv_charmValue;
    private TextView mTv_concernedNum;
    private TextView mTv_fanNumber;
    private SimpleDraweeView mIv_photo;
    private ImageView mIv_bg_photo, mIv_sex;
    private SimpleDraweeView mIv_bg_photo_shadow;
    RelativeLayout mInfoRl;
    private TextView mTv_name, mTv_grade, mTv_liveId, mTv_brief;
    private TabMyInfoFragmentPresenter mTabMyInfoFragmentPresenter;
    private Context mContext;
    /**
     * Last response handed to showInfo; it stays null until then, and jumpToRelationList checks
     * for that.
     */
    private HomePageInfoResponse homePageInfoResponse;
    /**
     * Current user's id, read once in onViewCreated and reused by every onResume query.
     */
    private int mOpenId;
    /**
     * Sent as the ContributionType extra when the charm counter opens CloudTicketActivity.
     */
    private int totalContributionType = 2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        view = inflater.inflate(R.layout.ksyun_fragment_tab_my_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // Views are bound before the presenter is built; onResume comes after onViewCreated, so
        // the presenter exists by the time it is first used there.
        setupViews();
        mOpenId = UserInfoManager.getUserInfo().getUserId();
        HomePageApi mHomePageApi = new HomePageApi();
        mTabMyInfoFragmentPresenter = new TabMyInfoFragmentPresenter(mHomePageApi,
                this, mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on every resume instead of once, so the tab is refreshed each time it comes back
        // into view.
        mTabMyInfoFragmentPresenter.queryHomePageInfoData(mOpenId);
    }

    public void setupViews() {
        mIv_photo = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
        mIv_bg_photo = (ImageView) view.findViewById(R.id.fg_tab_my_info_bg_photo_iv);
        mIv_bg_photo_shadow = (SimpleDraweeView)
                view.findViewById(R.id.fg_tab_my_info_bg_photo_shadow_iv);
        mInfoRl = (RelativeLayout) view.findViewById(R.id.fg_tab_my_info_rl);
        // The cast assumes the backdrop's parent is a RelativeLayout; the backdrop is stretched to
        // the screen width and to the height of the info block.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIv_bg_photo
                .getLayoutParams();
        layoutParams.width = ScreenSizeUtil.getScreenWidth(mContext);
        // Measuring with 0, which is MeasureSpec.UNSPECIFIED with size 0, lets the info block
        // report its natural height before any layout pass has run.
        mInfoRl.measure(0, 0);
        layoutParams.height = mInfoRl.getMeasuredHeight();
        mIv_bg_photo.setLayoutParams(layoutParams);
        // The same LayoutParams instance goes to both image views, so the shadow always has the
        // backdrop's size; changing it for one changes it for the other.
        mIv_bg_photo_shadow.setLayoutParams(layoutParams);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mIv_sex = (ImageView) view.findViewById(R.id.iv_sex);
        mTv_grade = (TextView) view.findViewById(R.id.tv_grade);
        mTv_liveId = (TextView) view.findViewById(R.id.tv_liveId);
        mTv_brief = (TextView) view.findViewById(R.id.tv_brief);
        mTv_charmValue = (TextView) view.findViewById(R.id.tv_charmValue);
        mTv_concernedNum = (TextView) view.findViewById(R.id.tv_concernedNum);
        mTv_fanNumber = (TextView) view.findViewById(R.id.tv_fanNumber);
        mLl_charmValue = (LinearLayout) view.findViewById(R.id.ll_charmValue);
        mLl_concernedNum = (LinearLayout) view.findViewById(R.id.ll_concernedNum);
        mLl_fanNumber = (LinearLayout) view.findViewById(R.id.ll_fanNumber);
        mLl_my_account = (LinearLayout) view.findViewById(R.id.ll_my_account);
        mLl_my_grade = (LinearLayout) view.findViewById(R.id.ll_my_grade);
        layoutShareGetDrill = (LinearLayout) view.findViewById(R.id.ll_share_get_drill);
        mLl_set_up = (LinearLayout) view.findViewById(R.id.ll_set_up);
        mLl_my_profit = (LinearLayout) view.findViewById(R.id.ll_my_profit);
        // All eight rows share this fragment as their listener and are told apart in onClick by
        // view id.
        mLl_charmValue.setOnClickListener(this);
        mLl_concernedNum.setOnClickListener(this);
        mLl_fanNumber.setOnClickListener(this);
        mLl_my_account.setOnClickListener(this);
        mLl_my_grade.setOnClickListener(this);
        mLl_set_up.setOnClickListener(this);
        mLl_my_profit.setOnClickListener(this);
        layoutShareGetDrill.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Resource ids are not compile-time constants in a library module, so no switch here
        int id = v.getId();
        if (id == R.id.ll_charmValue) {
            // The 0, 1 and 2 used here are the same numbers jumpToRelationList tells apart as
            // tabId.
            mTabMyInfoFragmentPresenter.menuChanged(0);
        } else if (id == R.id.ll_concernedNum) {
            mTabMyInfoFragmentPresenter.menuChanged(1);
        } else if (id == R.id.ll_fanNumber) {
            mTabMyInfoFragmentPresenter.menuChanged(2);
        } else if (id == R.id.ll_my_account) {
            mTabMyInfoFragmentPresenter.my_accountClick();
        } else if (id == R.id.ll_my_grade) {
            mTabMyInfoFragmentPresenter.my_gradeClick();
        } else if (id == R.id.ll_set_up) {
            mTabMyInfoFragmentPresenter.set_upClick();
        } else if (id == R.id.ll_my_profit) {
            mTabMyInfoFragmentPresenter.my_profitClick();
        } else if (id == R.id.ll_share_get_drill) {
            // This row starts MyReleaseActivity directly instead of going through the presenter.
            startActivity(new Intent(getActivity(), MyReleaseActivity.class));
        }
    }

    @Override
    public void showInfo(HomePageInfoResponse homePageInfoResponse) {
        // Cached so that later relation-list clicks can read the open id.
        this.homePageInfoResponse = homePageInfoResponse;
        // Both branches load the avatar with the same call; they differ only in the backdrop,
        // which blurs the URL's image when one is given and the bundled header image otherwise.
        if (!TextUtils.isEmpty(homePageInfoResponse.getUrl())) {
            ImageLoader.loadImageWithHolder(mIv_photo, homePageInfoResponse.getUrl(), mContext
                    .getResources().getDrawable(R.mipmap.ksyun_icon_userinfo_account2), mContext
                    .getResources().getDrawable(R.mipmap.ksyun_icon_userinfo_account2), true);
            // Picasso shows the header image while loading and on failure, and runs
            // BlurTransformation on the decoded bitmap before it is shown.
            Picasso.with(getActivity()).load(homePageInfoResponse.getUrl())
                    .transform(new BlurTransformation()).placeholder(R.mipmap
                    .ksyun_icon_account_headerimage).error(R.mipmap
                    .ksyun_icon_account_headerimage).into(mIv_bg_photo);
        } else {
            ImageLoader.loadImageWithHolder(mIv_photo, homePageInfoResponse.getUrl(), mContext
                    .getResources().getDrawable(R.mipmap.ksyun_icon_userinfo_account2), mContext
                    .getResources().getDrawable(R.mipmap.ksyun_icon_userinfo_account2), true);
            Picasso.with(getActivity()).load(R.mipmap.ksyun_icon_account_headerimage)
                    .transform(new BlurTransformation()).placeholder(R.mipmap
                    .ksyun_icon_account_headerimage).error(R.mipmap
                    .ksyun_icon_account_headerimage).into(mIv_bg_photo);
        }
        mTv_name.setText(homePageInfoResponse.getName());
        mTv_grade.setText("" + homePageInfoResponse.getLevel());
        // The badge background is picked from the level by UserUtils, so the number and its badge
        // always come from the same value.
        mTv_grade.setBackgroundDrawable(UserUtils.getLevelIconByLevel(getActivity(),
                homePageInfoResponse.getLevel()));
        // Only a sex value of 2 puts the icon into its selected state; every other value,
        // including unknown ones, leaves it unselected.
        if (homePageInfoResponse.getSex() == 2) {
            mIv_sex.setSelected(true);
        } else {
            mIv_sex.setSelected(false);
        }
        mTv_liveId.setText("" + homePageInfoResponse.getOpenId());
        // A null or empty signature falls back to the default_brief string.
        if (TextUtils.isEmpty(homePageInfoResponse.getSign())) {
            mTv_brief.setText(mContext.getResources().getString(R.string.default_brief));
        } else {
            mTv_brief.setText(homePageInfoResponse.getSign());
        }
        // Each counter is formatted by NumberUtil.changeNumberToWan rather than shown as a raw
        // number.
        mTv_charmValue.setText(NumberUtil.changeNumberToWan(homePageInfoResponse.getCharmValue()));
        mTv_concernedNum.setText(NumberUtil.changeNumberToWan(homePageInfoResponse
                .getConcernedNum()));
        mTv_fanNumber.setText(NumberUtil.changeNumberToWan(homePageInfoResponse.getFanNumber()));
    }

    @Override
    public void jumpToMy_account() {
        startActivity(new Intent(mContext, MyAccountActivity.class));
    }

    @Override
    public void jumpToMy_grade() {
        startActivity(new Intent(mContext, MyGradeActivity.class));
    }

    @Override
    public void jumpToSet_up() {
        startActivity(new Intent(mContext, MySetUpActivity.class));
    }

    @Override
    public void jumpToRelationList(int tabId) {
        // Before the first showInfo there is no open id to pass, so no screen opens; a snackbar
        // appears only when the network is down, and otherwise the click does nothing.
        if (homePageInfoResponse != null) {
            if (tabId == 0) {
                // Tab 0 opens the contribution list for the user's own open id, using
                // totalContributionType as its type.
                Intent intent = new Intent(mContext, CloudTicketActivity.class);
                intent.putExtra("Anchor_openId", homePageInfoResponse.getOpenId());
                intent.putExtra("ContributionType", totalContributionType);
                startActivity(intent);
            } else {
                // Any tab other than 0 opens MyRelationNewActivity, with that tab number sent as
                // RELATION_TYPE next to the open id.
                Bundle mBundle = new Bundle();
                mBundle.putInt("OpenId", homePageInfoResponse.getOpenId());
                mBundle.putInt("RELATION_TYPE", tabId);
                Intent intent = new Intent(mContext, MyRelationNewActivity.class);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        } else {
            if (!Utils.isNetworkAvailable(getActivity())) {
                TopSnakeBarUtil.showSnakeBar(getString(R.string.app_not_have_network));
            }
        }
    }

    @Override
    public void jumpToMessage() {
    }

    @Override
    public void jumpToOtherPage(int itemId) {
    }

    @Override
    public void jumpToUserInfoPage() {
    }

    @Override
    public void jumpToMy_profit() {
        startActivity(new Intent(mContext, MyProfitActivity.class));

    }

    @Override
    public void jumpToShareGetDrill() {
        startActivity(new Intent(mContext, ShareGetDrillActivity.class));
    }

    /**
     * Picasso transformation for the backdrop: it blurs each decoded bitmap with Utils.doBlur and
     * recycles the source before returning the result.
     */
    public class BlurTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result = Utils.doBlur(source, 50, true);
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so every instance shares one cache entry per
            // image.
            return "square()";
        }
    }
}
