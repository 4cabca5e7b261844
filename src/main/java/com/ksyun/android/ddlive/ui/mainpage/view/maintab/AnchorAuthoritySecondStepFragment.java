/*
 * Fragment for the second step: an ID number field, three tappable image slots, and a
 * correct/incorrect pair of sample pictures. Tapping a slot asks the presenter to open a chooser
 * for slot index 0, 1 or 2. The presenter then reports that slot's upload through the matching
 * onIdentify…UploadStatus callback with an event code, and the fragment keeps one success flag per
 * slot. The presenter reads those flags and the ID number through the SecondStepView getters, and
 * decides when to enable the next button. Sample pictures load only when the presenter calls
 * loadIdentifySampleImg.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.ui.mainpage.contract.AnchorAuthorityNewContract;
import com.ksyun.android.ddlive.ui.widget.ProgressImageView;
import com.ksyun.android.ddlive.utils.Utils;

/**
 * 首页主播认证第二步-证件上传
 */
public class AnchorAuthoritySecondStepFragment extends BaseFragment implements AnchorAuthorityNewContract.SecondStepView , View.OnClickListener {
    /**
     * 第一张图片上传
     */
    private ProgressImageView mIdentifyFirstImg;
    /**
     * 第二张图片上传
     */
    private ProgressImageView mIdentifySecondImg;
    /**
     * 第三张图片上传
     */
    private ProgressImageView mIdentifyThirdImg;
    private EditText mIdentifyEt;
    private Button mNextBtn;
    /**
     * Holds the last text read by getIdentifyNum, overwritten on each call even when empty.
     */
    private String mIdentifyNum;
    /**
     * 占位展示实例图片
     */
    private ImageView mIdentifySampleImg;
    /**
     * 正确实例图片展示
     */
    private SimpleDraweeView mIdentifySampleCorrectImg;
    /**
     * 错误实例图片展示
     */
    private SimpleDraweeView mIdentifySampleIncorrectImg;
	/**
	 * 第一张图片是否已经上传成功
	 */
	private boolean hasUploadedFirstImg = false;
	/**
	 * 第二张图片是否已经上传成功
	 */
	private boolean hasUploadedSecondImg = false;
	/**
	 * 第三张图片是否已经上传成功
	 */
	private boolean hasUploadedThirdImg = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ksyun_fragment_authority_second_step, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initWidget(View view) {
        mIdentifyEt = (EditText) view.findViewById(R.id.ksyun_authority_second_step_identify_num_et);
        mIdentifyFirstImg = (ProgressImageView) view.findViewById(R.id.ksyun_authority_second_step_identify_first_img);
        mIdentifySecondImg = (ProgressImageView) view.findViewById(R.id.ksyun_authority_second_step_identify_second_img);
        mIdentifyThirdImg = (ProgressImageView) view.findViewById(R.id.ksyun_authority_second_step_identify_third_img);
        mIdentifySampleCorrectImg = (SimpleDraweeView) view.findViewById(R.id.ksyun_authority_second_step_identify_sample_correct_img);
        mIdentifySampleIncorrectImg = (SimpleDraweeView) view.findViewById(R.id.ksyun_authority_second_step_identify_sample_incorrect_img);
        mNextBtn = (Button) view.findViewById(R.id.ksyun_authority_second_step_commit_btn);
        mNextBtn.setOnClickListener(this);
        mIdentifyFirstImg.setOnClickListener(this);
        mIdentifySecondImg.setOnClickListener(this);
        mIdentifyThirdImg.setOnClickListener(this);
        // The next button starts disabled; only the presenter's call to enableNextBtn turns it on.
        enableNextBtn(false);

        ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().addPhoneNumTextListener(mIdentifyEt);
    }

    /**
     * 加载占位证件照片
     */
    private void loadSampleIdentifyImg() {
        // If either sample URL is empty, both views fall back to the bundled images. The two
        // samples therefore always come from the same source, never one remote and one local.
        String correctImg = GlobalInfo.getIdCardSamplePhotoUrlCorrect();
        String incorrectImg = GlobalInfo.getIdCardSamplePhotoUrlIncorrect();
        if (TextUtils.isEmpty(correctImg) || TextUtils.isEmpty(incorrectImg)) {
            mIdentifySampleCorrectImg.setImageResource(R.mipmap.anchor_identify_correct);
            mIdentifySampleIncorrectImg.setImageResource(R.mipmap.anchor_identify_incorrect);
        } else {
            ImageLoader.loadImage(mIdentifySampleCorrectImg,correctImg);
            ImageLoader.loadImage(mIdentifySampleIncorrectImg,incorrectImg);
        }
    }


    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every tap, including image slots, so it is closed before the
        // chooser popup opens.
        Utils.hiddenKeyBoard(getActivity());
        // Slot indexes 0, 1 and 2 go to the first, second and third image, and the third step uses
        // index 3 for its own image.
        if (v.getId() == R.id.ksyun_authority_second_step_commit_btn) {
            ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().commitSecondStepResult();
        } else if (v.getId() == R.id.ksyun_authority_second_step_identify_first_img) {
            ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().shopChoosePopup(0);
        }  else if (v.getId() == R.id.ksyun_authority_second_step_identify_second_img) {
            ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().shopChoosePopup(1);
        }  else if (v.getId() == R.id.ksyun_authority_second_step_identify_third_img) {
            ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().shopChoosePopup(2);
        }
    }

    @Override
    public String getIdentifyNum() {
        // Unlike the first step's getters, this returns null, not an empty string, when the field
        // is empty or the view has not been created yet. For an empty field it returns null, while
        // for "123" it returns "123".
        String identifyNum = null;
        if (mIdentifyEt != null) {
            mIdentifyNum = mIdentifyEt.getText().toString();
            if (!TextUtils.isEmpty(mIdentifyNum)) {
                identifyNum = mIdentifyNum;
            }
        }
        return identifyNum;
    }

	@Override
	public boolean hasFrontIdentifyImg() {
		// The flag is true only after event 1 for this slot, and events 2 and 4 set it back to
		// false.
		return hasUploadedFirstImg;
	}

	@Override
	public boolean hasBackIdentifyImg() {
		return hasUploadedSecondImg;
	}

	@Override
	public boolean hasThirdIdentifyImg() {
		return hasUploadedThirdImg;
	}

	@Override
	public void onIdentifyFirstImgUploadStatus(int event, int currentProgress, Bitmap bitmap) {
		// Event codes: 0 updates the progress value, and 1 marks success and stops the animation.
		// Codes 2 and 4 clear the flag and stop the animation, while 3 shows the picked bitmap and
		// starts the animation. Code 3 does nothing when the bitmap is null, and any other code is
		// ignored. Event 3 leaves the flag alone, so an earlier success stays true after a new
		// image is picked until event 2 or 4 arrives.
		switch (event){
			case 0:
				mIdentifyFirstImg.setProgress(currentProgress);
				break;
			case 1:
				hasUploadedFirstImg = true;
				mIdentifyFirstImg.setNeedProgressAnim(false);
				break;
			case 2:
				hasUploadedFirstImg = false;
				mIdentifyFirstImg.setNeedProgressAnim(false);
				break;
			case 3:
				if (bitmap != null){
					mIdentifyFirstImg.setImageBitmap(bitmap);
					mIdentifyFirstImg.setNeedProgressAnim(true);
				}
				break;
			case 4:
				hasUploadedFirstImg = false;
				mIdentifyFirstImg.setNeedProgressAnim(false);
				break;
			default:
				break;
		}
	}

	@Override
	public void onIdentifySecondImgUploadStatus(int event, int currentProgress, Bitmap bitmap) {
		switch (event){
			case 0:
				mIdentifySecondImg.setProgress(currentProgress);
				break;
			case 1:
				hasUploadedSecondImg = true;
				mIdentifySecondImg.setNeedProgressAnim(false);
				break;
			case 2:
				hasUploadedSecondImg = false;
				mIdentifySecondImg.setNeedProgressAnim(false);
				break;
			case 3:
				if (bitmap != null){
					mIdentifySecondImg.setImageBitmap(bitmap);
					mIdentifySecondImg.setNeedProgressAnim(true);
				}
				break;
			case 4:
				hasUploadedSecondImg = false;
				mIdentifySecondImg.setNeedProgressAnim(false);
				break;
			default:
				break;
		}
	}

	@Override
	public void onIdentifyThirdImgUploadStatus(int event, int currentProgress, Bitmap bitmap) {
		switch (event){
			case 0:
				mIdentifyThirdImg.setProgress(currentProgress);
				break;
			case 1:
				hasUploadedThirdImg = true;
				mIdentifyThirdImg.setNeedProgressAnim(false);
				break;
			case 2:
				hasUploadedThirdImg = false;
				mIdentifyThirdImg.setNeedProgressAnim(false);
				break;
			case 3:
				if (bitmap != null){
					mIdentifyThirdImg.setImageBitmap(bitmap);
					mIdentifyThirdImg.setNeedProgressAnim(true);
				}
				break;
			case 4:
				hasUploadedThirdImg = false;
				mIdentifyThirdImg.setNeedProgressAnim(false);
				break;
			default:
				break;
		}
	}

    @Override
    public void enableNextBtn(boolean isEnableNextBtn) {
        // Same enabled and disabled styling as the first step's next button, switched together
        // with the enabled state.
        if (isEnableNextBtn) {
            mNextBtn.setEnabled(true);
            mNextBtn.setBackgroundResource(R.drawable.ksyun_btn_anchor_authority_first_step_next_bg);
            mNextBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            mNextBtn.setEnabled(false);
            mNextBtn.setBackgroundResource(R.drawable.ksyun_btn_anchor_authority_verify_bg);
            mNextBtn.setTextColor(getResources().getColor(R.color.anchor_authority_verify_bg_disable_gray));
        }
    }

    @Override
    public void loadIdentifySampleImg() {
        // Entry point for the presenter; the samples are not loaded when the view is created.
        loadSampleIdentifyImg();
    }
}
