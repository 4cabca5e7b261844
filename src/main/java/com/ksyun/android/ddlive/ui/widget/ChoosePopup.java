/*
 * Shows a full-screen popup with a dimmed backdrop and a choice sheet whose labels depend on
 * viewType. Every button click goes to OnDialogListener with that viewType and then closes the
 * popup. Releasing a touch above the sheet also closes it, with no listener call.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;

public class ChoosePopup extends PopupWindow implements View.OnClickListener {
	private OnDialogListener listener;
	public final static int CHOICEPHOTO = 1;
	private int viewType;
	private View mPopView;

	public ChoosePopup(Context context, final OnDialogListener listener,int viewType) {
		super(context);

		this.listener = listener;
		this.viewType = viewType;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPopView = inflater.inflate(R.layout.ksyun_popup_choose, null);
		setContentView(mPopView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// ARGB colour with alpha 0x7F, a roughly half-opaque black over the content below.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#7F000000"));
		setBackgroundDrawable(dw);

		TextView above_choice_btn = (TextView) mPopView
				.findViewById(R.id.above_choice_btn);
		TextView below_choice_btn = (TextView) mPopView
				.findViewById(R.id.below_choice_btn);
		TextView cancel_btn = (TextView) mPopView.findViewById(R.id.tv_cancel);
        LinearLayout layoutSecret = (LinearLayout) mPopView.findViewById(R.id.ll_secret);
        TextView secret_btn = (TextView) mPopView.findViewById(R.id.secret_btn);

		above_choice_btn.setOnClickListener(this);
		below_choice_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
        secret_btn.setOnClickListener(this);

		// Type 1 labels the buttons for a photo source, and type 2 labels them for gender and
		// shows the extra secret row; any other type keeps the layout's own labels and row
		// visibility.
		if (viewType == CHOICEPHOTO) {
			above_choice_btn.setText("从手机相册选择");
			below_choice_btn.setText("拍照");
		} else if (viewType == 2) {
            layoutSecret.setVisibility(View.VISIBLE);
            above_choice_btn.setText("男");
			below_choice_btn.setText("女");
            secret_btn.setText("保密");
		}

		setFocusable(true);
		setOutsideTouchable(true);

		mPopView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// y is in mPopView's coordinates, the same space as action_view's top, so an
				// ACTION_UP above the sheet dismisses; returning true consumes every touch on the
				// backdrop.
				int height = mPopView.findViewById(R.id.action_view).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	public interface OnDialogListener {
		void onChooseAboveBtn(int viewType);

		void onChooseBelowBtn(int viewType);

		void onCancel();
        void onSecretBtn(int viewType);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.above_choice_btn) {
			listener.onChooseAboveBtn(viewType);

		} else if (i == R.id.below_choice_btn) {
			listener.onChooseBelowBtn(viewType);

		} else if (i == R.id.tv_cancel) {
			listener.onCancel();

		} else if (i == R.id.secret_btn) {
			listener.onSecretBtn(viewType);
		}
		// Runs for every click, including an id that matches no branch, so the popup closes after
		// at most one listener call.
		dismiss();
	}

}
