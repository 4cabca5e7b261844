/*
 * Fragment for the final step: one tappable image slot and a commit button, both handled by the
 * hosting activity's presenter. A tap on the slot opens the chooser with index 3, and commit calls
 * commitFinalStepResult. Upload events arrive through onLifeImgUploadStatus, and the resulting
 * flag is read back through hasUploadedLifeImg. The commit button is never disabled by this class.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.ui.mainpage.contract.AnchorAuthorityNewContract;
import com.ksyun.android.ddlive.ui.widget.ProgressImageView;

public class AnchorAuthorityThirdStepFragment extends BaseFragment implements AnchorAuthorityNewContract.ThirdStepView,View.OnClickListener{
    private ProgressImageView mLifeImg;
    private Button mCommitBtn;
	/**
	 * The flag becomes true only on event 1, and events 2 and 4 set it back to false.
	 */
	private boolean hasUploadedLifeImg=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ksyun_fragment_authority_third_step, container, false);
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
        mLifeImg = (ProgressImageView) view.findViewById(R.id.ksyun_authority_third_step_life_img);
        mCommitBtn = (Button) view.findViewById(R.id.ksyun_authority_third_step_commit_btn);
        mLifeImg.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Index 3 follows the second step's 0 to 2, so the presenter can tell this image from the
        // three ID slots.
        if (v.getId() == R.id.ksyun_authority_third_step_life_img) {
            ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().shopChoosePopup(3);
        } else if (v.getId() == R.id.ksyun_authority_third_step_commit_btn) {
            ((AnchorAuthorityExamineNewActivity) getActivity()).getAnchorPresenter().commitFinalStepResult();
        }
    }

	@Override
	public void onLifeImgUploadStatus(int event, int currentProgress, Bitmap bitmap) {
		// Same event codes as the second step's slots. A null bitmap on event 3 is ignored, and
		// event 3 does not reset an earlier success flag.
		switch (event){
			case 0:
				mLifeImg.setProgress(currentProgress);
				break;
			case 1:
				hasUploadedLifeImg=true;
				mLifeImg.setNeedProgressAnim(false);
				break;
			case 2:
				hasUploadedLifeImg=false;
				mLifeImg.setNeedProgressAnim(false);
				break;
			case 3:
				if (bitmap != null){
					mLifeImg.setImageBitmap(bitmap);
					mLifeImg.setNeedProgressAnim(true);
				}
				break;
			case 4:
				hasUploadedLifeImg=false;
				mLifeImg.setNeedProgressAnim(false);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean hasUploadedLifeImg() {
		return hasUploadedLifeImg;
	}
}
