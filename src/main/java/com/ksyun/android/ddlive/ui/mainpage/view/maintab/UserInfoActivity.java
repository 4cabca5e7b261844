/*
 * Shows another user's profile page for an open id taken from the launching intent's extras.
 * onCreate builds a UserInfoPresenter and, only when the network is available, asks it for the
 * home page info, the follow relation and the block state. The contract callbacks showInfo,
 * isUserRelated and setBlackUi then fill the header views and update local flags. The first
 * showInfo call also builds the two pager fragments from the received response and creates the
 * report popup, so both exist only once data has arrived. The follow and block flags decide which
 * presenter request the matching buttons send.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.UserInfoContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.UserInfoPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyRelationNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.PrivateLetterChatActivity;
import com.ksyun.android.ddlive.ui.widget.ReportPopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.NumberUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the contract view for UserInfoPresenter, the click listener for the header and bottom
 * buttons, the report popup listener and the update listener for the info fragment.
 */
public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener,
		UserInfoContract.View, ReportPopup.OnReportPopupListener, UserInfoFragment.UserInfoUpdateListener {

	protected static final int[] Tab = new int[]{0, 1, 2};

	private static final String TAG = UserInfoActivity.class.getSimpleName();
	private TextView mTv_title, mTv_liveId, mTv_brief, mTv_concernedNum;
	private TextView mTv_fanNumber;
	private TextView mTv_name, tv_right_title;
	private ImageView mIv_sex;
	private TextView mTv_grade;
	private LinearLayout ll_putBlack, ll_follow;
	private TextView mTv_follow, mTv_pulBlack;
	/**
	 * Stays 0 when the intent carries no extras; every query, the fragments and the relation pages
	 * all use this id.
	 */
	private int anchorOpenId;
	private String anchorName;
	private LinearLayout mPrivateLetterLayout;
	private RelativeLayout layout_root;
	private ReportPopup mReportPopup;
	private UserInfoPresenter mUserInfoPresenter;
	/**
	 * Argument for the next doBlackPeople call; setBlackUi always stores the opposite of the state
	 * it shows, and it starts true before any state arrives.
	 */
	private boolean ifBlack = true;
	private RelativeLayout bottom_layout;
	private ImageView mOfficialIcon;

	private SimpleDraweeView mIv_photo;
	private RelativeLayout head_layout;
	private CollapsingToolbarLayout toolbar_layout;
	private ImageView imageViewBg,follow_icon;
	/**
	 * Chooses between deleteRelation and createRelation in followButton; false until isUserRelated
	 * first runs.
	 */
	private boolean mIsRelated;
	private Context mContext;
	private LinearLayout mLl_follow_num;
	private LinearLayout mLl_fans_num;

	/**
	 * Backs the pager adapter; addDataToFragment fills it once, with the info fragment at index 0
	 * and the replay fragment at index 1.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private UserInfoFragment mUserInfoFragment;
	private ReplayFragment mReplayFragment;
	/**
	 * Guards the one-time setup in showInfo, so later refreshes through refreshFansData do not add
	 * the fragments or build the popup again.
	 */
	private boolean ifFirstLoad = true;
	private LinearLayout mConsumeNumLl;
	private TextView mConsumeNumTv;
	private LinearLayout mCharmNumLl;
	private TextView mCharmNumTv;
	private TabLayout mTabLayout;
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ksyun_activity_user_info);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is absent.
			anchorOpenId = bundle.getInt("KEY_ANCHOR_OPEN_ID");
		}
		mContext = this;
		HomePageApi mHomePageApi = new HomePageApi();
		mUserInfoPresenter = new UserInfoPresenter(mHomePageApi, this,
				mContext);
		// 如果有网络
		if (Utils.isNetworkAvailable(getApplicationContext())) {
			mUserInfoPresenter.queryHomePageInfoData(anchorOpenId);
			mUserInfoPresenter.queryRelation(anchorOpenId);
			mUserInfoPresenter.queryBlackPeopleState(anchorOpenId);
		} else {
			TopSnakeBarUtil
					.showSnakeBar(getString(R.string.app_not_have_network));
		}

		setupViews();
		initToolbar();
	}

	/**
	 * 友盟记录页面路径
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired with onPause, both using TAG as the page name.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	/**
	 * 友盟记录页面路径
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化标题
	 */
	private void initToolbar() {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		ImageButton mIb_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
		head_layout = (RelativeLayout) findViewById(R.id.head_layout);
		tv_right_title = (TextView) findViewById(R.id.tv_right_title);
		// Clicks reach onClick, but that branch does nothing; the view only shows the live label
		// set in showInfo.
		tv_right_title.setOnClickListener(this);
		tv_right_title.setTextColor(getResources().getColor(R.color.white));
		mIb_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setupViews() {
		mTabLayout = (TabLayout) findViewById(R.id.id_tablayout);
		mPager = (ViewPager) findViewById(R.id.view_pager);
		layout_root = (RelativeLayout) findViewById(R.id.layout_root);
		UserInfoManager.getUserInfo().getUserId();
		mTv_follow = (TextView) findViewById(R.id.tv_follow);
		mTv_pulBlack = (TextView) findViewById(R.id.tv_pulBlack);

		mIv_photo = (SimpleDraweeView) findViewById(R.id.item_user_info_photo_sdv);
		imageViewBg = (ImageView) findViewById(R.id.fg_tab_my_info_bg_photo_iv);
		mTv_name = (TextView) findViewById(R.id.item_user_info_name_tv);
		mIv_sex = (ImageView) findViewById(R.id.item_user_info_sex_iv);
		mTv_grade = (TextView) findViewById(R.id.item_user_info_grade_tv);
		mTv_liveId = (TextView) findViewById(R.id.item_user_info_id_tv);
		mTv_brief = (TextView) findViewById(R.id.item_user_info_brief_tv);
		mTv_concernedNum = (TextView) findViewById(R.id.item_user_info_follow_num_tv);
		mTv_fanNumber = (TextView) findViewById(R.id.item_user_info_fans_num_tv);

		ll_putBlack = (LinearLayout) findViewById(R.id.ll_pulBlack);
		ll_follow = (LinearLayout) findViewById(R.id.ll_follow);
		mPrivateLetterLayout = (LinearLayout) findViewById(R.id.private_letter_layout);
		mLl_follow_num = (LinearLayout) findViewById(R.id.item_user_info_follow_ll);
		mLl_fans_num = (LinearLayout) findViewById(R.id.item_user_info_fans_ll);
		mConsumeNumLl = (LinearLayout) findViewById(R.id.item_user_info_consume_ll);
		mConsumeNumTv = (TextView) findViewById(R.id.item_user_info_consume_num_tv);
		mCharmNumLl = (LinearLayout) findViewById(R.id.item_user_info_charm_ll);
		mCharmNumTv = (TextView) findViewById(R.id.item_user_info_charm_num_tv);
		follow_icon = (ImageView) findViewById(R.id.follow_icon);
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		mOfficialIcon = (ImageView) findViewById(R.id.item_user_info_official_iv);

		ll_follow.setOnClickListener(this);
		ll_putBlack.setOnClickListener(this);
		mPrivateLetterLayout.setOnClickListener(this);

		mLl_follow_num.setOnClickListener(this);
		mLl_fans_num.setOnClickListener(this);
	}

	/**
	 * 创建各页签的Fragment
	 */
	private void addDataToFragment() {
		// Both fragments receive this same Bundle, holding tab 0, the open id and the response
		// that showInfo stored just before calling initView.
		Bundle data = new Bundle();
		data.putInt("tab", 0);
		data.putInt("AnchorOpenId",anchorOpenId);
		data.putParcelable("HomePageInfo", homePageInfoResponse);
		mUserInfoFragment = new UserInfoFragment();
		mUserInfoFragment.setArguments(data);
		fragments.add(mUserInfoFragment);
		mReplayFragment = new ReplayFragment();
		mReplayFragment.setArguments(data);
		fragments.add(mReplayFragment);
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		// Must run before the adapter is attached, because getCount and getItem read the fragments
		// list.
		addDataToFragment();
		//创建适配器
		mAdapetr = new  UserInfoFragmentAdapter(getSupportFragmentManager());
		//设置适配器
		mPager.setAdapter(mAdapetr);
		//关联tab和view
		mTabLayout.setupWithViewPager(mPager);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids without a branch are ignored.
		int id = v.getId();
		if (id == R.id.ll_follow) {
			mUserInfoPresenter.followButton();
		} else if (id == R.id.ll_pulBlack) {
			mUserInfoPresenter.pulBlackButton();
		} else if (id == R.id.tv_right_title) {
			// 不处理
		} else if (id == R.id.item_user_info_follow_ll) {
			// Opens the relation list of the shown user, not of the signed-in user; type 1 asks
			// for the users they follow.
			Bundle data1 = new Bundle();
			data1.putInt("OpenId", anchorOpenId);
			data1.putInt("RELATION_TYPE", 1);   //1是关注
			Intent intent1 = new Intent(this, MyRelationNewActivity.class);
			intent1.putExtras(data1);
			startActivity(intent1);
		} else if (id == R.id.item_user_info_fans_ll) {
			// Same page as the follow count, with type 2 for their fans.
			Bundle data2 = new Bundle();
			data2.putInt("OpenId", anchorOpenId);
			data2.putInt("RELATION_TYPE", 2);   //2是粉丝
			Intent intent2 = new Intent(this, MyRelationNewActivity.class);
			intent2.putExtras(data2);
			startActivity(intent2);
		} else if (id == R.id.private_letter_layout) {
			// 主页信息尚未加载
			if (homePageInfoResponse == null) {
				// The response is set only by showInfo, so a tap before the first load does
				// nothing.
				return;
			}
			//发私信
			Intent intent = new Intent(mContext, PrivateLetterChatActivity.class);
			Bundle bundle = new Bundle();
			// Passes the chat page room id, open id, name, avatar url, level and sex of the shown
			// user, plus the official flag.
			OtherInfo otherInfo = new OtherInfo(homePageInfoResponse.getRoomId(),
					homePageInfoResponse.getOpenId(),
					homePageInfoResponse == null ? "" : homePageInfoResponse.getName(),
					homePageInfoResponse == null ? "" : homePageInfoResponse.getUrl(),
					homePageInfoResponse.getLevel(),homePageInfoResponse.getSex());
			otherInfo.setIsofficial(homePageInfoResponse.isOfficial());
			bundle.putParcelable("otherInfo",otherInfo);

			intent.putExtras(bundle);

			startActivity(intent);
		}
	}


	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showError(String error) {

	}

	@Override
	public void followButton() {
		// Already followed sends deleteRelation, otherwise createRelation, both for the shown
		// user.
		if (mIsRelated) {
			mUserInfoPresenter.deleteRelation(anchorOpenId);
		} else {
			mUserInfoPresenter.createRelation(anchorOpenId);
		}
	}

	@Override
	public void reportButton() {
		// Shows the popup at the bottom of the root layout with no offset.
		mReportPopup.showAtLocation(layout_root, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void pulBlackButton() {
		mUserInfoPresenter.doBlackPeople(ifBlack);
	}

	private HomePageInfoResponse homePageInfoResponse;
	private UserInfoFragmentAdapter mAdapetr;

	@Override
	public void showInfo(HomePageInfoResponse homePageInfoResponse) {
		// Stored before initView so that addDataToFragment can put it into the fragment arguments.
		this.homePageInfoResponse = homePageInfoResponse;
		// Only the first response builds the pager, captures the name for the report popup and
		// creates it.
		if (ifFirstLoad){
			initView();
			anchorName = homePageInfoResponse.getName();
			mReportPopup = new ReportPopup(this, this, anchorOpenId, anchorName);
			ifFirstLoad = false;
		}
		// The blurred background is loaded only for a non-empty url; otherwise imageViewBg keeps
		// its current image.
		if (!TextUtils.isEmpty(homePageInfoResponse.getUrl())) {
			Picasso.with(this).load(homePageInfoResponse.getUrl())
					.transform(new BlurTransformation()).placeholder(R.mipmap.ksyun_default_avatar_100)
					.error(R.mipmap.ksyun_default_avatar_100).into(imageViewBg);
		}
		this.homePageInfoResponse = homePageInfoResponse;
		// Only room state 1 sets the live label; any other value leaves the text as it was.
		if (homePageInfoResponse.getRoomState() == 1) {
			tv_right_title.setText(getResources().getString(R.string.being_live));
		}
		ImageLoader.loadImageWithHolder(mIv_photo,homePageInfoResponse.getUrl(),
				mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
				mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
				true);
		mTv_name.setText(homePageInfoResponse.getName());
		// A level of 0 is shown as "1", while level 7 shows "7"; the background icon still uses
		// the raw level.
		if(homePageInfoResponse.getLevel() == 0){
			mTv_grade.setText("1");
		}else{
			mTv_grade.setText(""+homePageInfoResponse.getLevel());
		}

		mTv_grade.setBackgroundDrawable(UserUtils.getLevelIconByLevel(mContext,homePageInfoResponse.getLevel()));
		mIv_sex.setImageDrawable(UserUtils.getSexIconBySex(this,homePageInfoResponse.getSex()));
		mTv_liveId.setText(String.valueOf(homePageInfoResponse.getOpenId()));
		// When the page shows the signed-in user, the bottom action bar is hidden and the pager
		// margins are zeroed so it fills the freed space.
		if(UserInfoManager.getUserInfo().getUserId() == homePageInfoResponse.getOpenId()){
			bottom_layout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lm=(RelativeLayout.LayoutParams)mPager.getLayoutParams();
			lm.setMargins(0,0,0,0);
			mPager.setLayoutParams(lm);
		}
		// An empty or null sign falls back to the default brief string.
		if(TextUtils.isEmpty(homePageInfoResponse.getSign())){
			mTv_brief.setText(mContext.getResources().getString(R.string.default_brief));
		}else{
			mTv_brief.setText(homePageInfoResponse.getSign());
		}
		// All four counts go through changeNumberToWan for display.
		mTv_concernedNum.setText(
				NumberUtil.changeNumberToWan(homePageInfoResponse.getConcernedNum()));
		mTv_fanNumber.setText(
				NumberUtil.changeNumberToWan(homePageInfoResponse.getFanNumber()));
		mConsumeNumTv.setText(
				NumberUtil.changeNumberToWan(homePageInfoResponse.getUserConsume()));
		mCharmNumTv.setText(
				NumberUtil.changeNumberToWan(homePageInfoResponse.getCharmValue()));
		// The official icon is only ever shown here, never hidden again on a later refresh.
		if(homePageInfoResponse.isOfficial()){
			mOfficialIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void isUserRelated(boolean result) {
		// Stored for followButton before the label and icon are updated.
		mIsRelated = result;
		if (result) {
			mTv_follow.setText(getResources().getString(R.string.live_player_topfragment_have_follow));
			follow_icon.setSelected(true);
			mTv_follow.setTextColor(mContext.getResources().
					getColor(R.color.ksyun_followed_color));
			// Following also resets the block button to its unblocked label, which sets ifBlack
			// back to true.
			setBlackUi(false);
		}else{
			mTv_follow.setText(getResources().getString(R.string.live_player_topfragment_follow));
			mTv_follow.setTextColor(mContext.getResources().
					getColor(R.color.live_primary_colors));
			follow_icon.setSelected(false);
		}
	}

	@Override
	public void showToast(final String s) {
		// Uses the application context and a 3500 ms duration.
		KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, s,
				3500).show();
	}

	/**
	 * 刷新关注和粉丝数据
	 * */
	@Override
	public void refreshFansData() {
		// Re-runs the full home page query; the resulting showInfo call skips the one-time setup
		// because ifFirstLoad is already false.
		mUserInfoPresenter.queryHomePageInfoData(anchorOpenId);
	}

	@Override
	public void onConfirm() {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onCreateRelation() {

	}

	@Override
	public void onUserRelationNumberChange(int tab, int number) {//1是关注，2是粉丝
		// For example, tab 1 with number 12 updates only the following count; unknown tabs change
		// nothing.
		switch (tab){
			case 1:
				mTv_concernedNum.setText(
						NumberUtil.changeNumberToWan(number));
				break;
			case 2:
				mTv_fanNumber.setText(
						NumberUtil.changeNumberToWan(number));
				break;
			default:
				break;
		}

	}

	@Override
	public void setBlackUi(boolean ifBlack) {
		// Updates the button label and stores the opposite flag, so setBlackUi(true) leaves
		// ifBlack false.
		if(ifBlack){
			mTv_pulBlack.setText("\u5df2\u62c9\u9ed1");
			this.ifBlack = false;
		}else{
			mTv_pulBlack.setText("\u62c9\u9ed1");
			this.ifBlack = true;
		}

	}

	public class BlurTransformation implements Transformation {

		@Override
		public Bitmap transform(Bitmap source) {
			// Blurs with radius 20; the source is recycled because Picasso requires a
			// transformation that returns a new bitmap to recycle its input.
			Bitmap blurred = Utils.doBlur(source, 20, true);
			source.recycle();
			return blurred;
		}

		@Override
		public String key() {
			// Picasso uses this string as part of the cache key for the transformed image.
			return "square()";
		}
	}
	class UserInfoFragmentAdapter extends FragmentPagerAdapter {
		/**
		 * Holds two titles whose order matches the fragments list, since getPageTitle reads it by
		 * the same position.
		 */
		public List<String> titleList = new ArrayList<>();
		public UserInfoFragmentAdapter(FragmentManager fm) {
			super(fm);
			titleList.add("\u8d21\u732e\u699c");
			titleList.add("\u76f4\u64ad");
		}
		@Override
		public Fragment getItem(int position) {
			// Positions 0 and 1 map to the info and replay fragments.
			return fragments.get(position);
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			Log.e("PageNum----->",String.valueOf(position));
			Log.e("PageTiTle----->",titleList.get(position));
			return titleList.get(position);
		}
		@Override
		public int getCount() {
			// Taken from the fragments list, so it is 0 until addDataToFragment has run.
			return fragments.size();
		}
	}
}
