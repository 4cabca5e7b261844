/*
 * Builds and shows modal dialogs over a single Activity: one- or two-button confirmation dialogs,
 * a text-input dialog, an app-update dialog and a single-choice selector. The public CreateDialog
 * overloads and createInputDialog only fill in defaults and delegate to initDialog or
 * initInputDialog. Those methods inflate a layout, wire the button listeners, show the dialog and
 * return it already visible. Clicks reach callers through the nested DialogClick,
 * DialogButtonClick and InputDialogClick interfaces, so the caller decides what happens next. The
 * update dialog also records in preferences when it may be shown again, and the static selector
 * writes the user's choice back into a TextView's text and tag.
 */
package com.ksyun.android.ddlive.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.log.LogUtil;

/**
 * 弹出对话框的类
 */
public class DialogUtil {

	/**
	 * Host Activity for every dialog this object builds; its layout inflater and resources supply
	 * the views and colours.
	 */
	private Activity mActivity;
    private LayoutInflater mInflater;

	private static DialogUtil instants;
	private DialogUtil (Activity activity){
		mActivity = activity;
	}

	// instants 从未被赋值，因此每次调用都会创建新的实例
	public static DialogUtil getInstants (Activity activity){
		return instants == null ? new DialogUtil(activity) : instants;
	}
	/**
	 * 创建一个对话框
	 * @param title                     对话框的标题
	 * @param leftBtnText               模态对话框的左按钮名称
	 * @param rightBtnText              模态对话框的右按钮名称
	 * @param listener2                 右按钮接口类型对象
	 */
	public Dialog CreateDialog(String title,String leftBtnText,String rightBtnText,DialogClick listener2){
		// A null message hides the message area and divider, and a null left listener means the
		// left button only dismisses the dialog.
		return initDialog(title,null,leftBtnText,rightBtnText,null,listener2,true);
	}

	/**
	 * 创建一个对话框
	 * @param title                     对话框的标题
	 * @param leftBtnText               模态对话框的左按钮名称
	 * @param rightBtnText              模态对话框的右按钮名称
	 * @param listener2                 右按钮接口类型对象
	 * @param isCancelable              按返回键或者点击对话框外部是否能取消对话框
	 */
	public Dialog CreateDialog(String title,String leftBtnText,String rightBtnText,DialogClick listener2,boolean isCancelable){
		return initDialog(title,null,leftBtnText,rightBtnText,null,listener2,isCancelable);
	}

	/**
	 * 创建一个对话框
	 * @param title                     对话框的标题
	 * @param message                   对话框的主要内容
	 * @param leftBtnText               模态对话框的左按钮名称
	 * @param rightBtnText              模态对话框的右按钮名称
	 * @param listener1                 左按钮接口类型对象
	 * @param listener2                 右按钮接口类型对象
	 * @param isCancelable              按返回键或者点击对话框外部是否能取消对话框
	 */
	public Dialog CreateDialog(String title,String message,String leftBtnText,String rightBtnText,DialogClick listener1,
							   DialogClick listener2,boolean isCancelable){
		return initDialog(title,message,leftBtnText,rightBtnText,listener1,listener2,isCancelable);
	}

	/**
	 * 创建一个单按钮对话框
	 * @param title                     对话框的标题
	 * @param message                   对话框的主要内容
	 * @param confirmButton             确认按钮名称
	 * @param listener1                 确认按钮接口类型对象
	 * @param oneButtonType             未使用
	 * @param isCancelable              按返回键或者点击对话框外部是否能取消对话框
	 */
	public Dialog CreateDialog(String title,String message,String confirmButton,DialogClick listener1,boolean oneButtonType,boolean isCancelable){
		// Passing null as the left text makes initDialog hide the left button, so only the right
		// button, labelled confirmButton, remains.
		return initDialog(title,message,null,confirmButton,null,listener1,isCancelable);
	}

	/**
	 * 创建一个InputDialog对话框
	 * @param title                     对话框的标题
	 * @param hintMsg                	输入框的初始内容
	 * @param dialogType                输入长度限制类型：1 为 24，2 为 60，其他不限制
	 * @param leftBtnText               模态对话框的左按钮名称
	 * @param rightBtnText              模态对话框的右按钮名称
	 * @param listener2                 右按钮接口类型对象
	 */
	public Dialog createInputDialog(String title,String hintMsg,int dialogType,String leftBtnText,String rightBtnText,InputDialogClick listener2){
		return initInputDialog(title,hintMsg,dialogType,leftBtnText,rightBtnText,listener2);
	}

    /**
     * 显示版本更新对话框
     * @param title                     对话框的标题
     * @param version                   最新的版本号
     * @param message                   更新内容
     * @param leftBtnText               模态对话框的左按钮名称
     * @param rightBtnText              模态对话框的右按钮名称
     * @param listener1                 左按钮接口类型对象
     * @param listener2                 右按钮接口类型对象
     * @param isForceUpdate             是否是强制更新
     */
	public void showUpdateDialog(String title, String version, String message,String leftBtnText,String rightBtnText,final DialogButtonClick
			listener1, final DialogButtonClick listener2, boolean isForceUpdate){
        final Dialog updateDialog = new Dialog(mActivity, R.style.MyDialog);
        // A forced update cannot be closed with back or an outside touch, and its left button is
        // hidden below, so the right button is the only way out.
        updateDialog.setCancelable(!isForceUpdate);
        View v = mActivity.getLayoutInflater().inflate(R.layout.ksyun_dialog_update, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.dialog_update_title_tv);//对话框标题
        TextView newVersion = (TextView)v.findViewById(R.id.dialog_update_version_tv);//最新的版本号
        TextView caption = (TextView) v.findViewById(R.id.dialog_update_caption_tv);//更新内容文字标题
        TextView tvMessage = (TextView) v.findViewById(R.id.dialog_update_note_tv);
        Button btnLeft = (Button) v.findViewById(R.id.dialog_update_left_btn);
        Button btnRight = (Button) v.findViewById(R.id.dialog_update_right_btn);

        tvTitle.setText(title);
		caption.setText("更新内容：");
        newVersion.setText("最新版本：" + version);
        tvMessage.setText(message);
        if (isForceUpdate){
            btnLeft.setVisibility(View.GONE);
        }else{
            btnLeft.setVisibility(View.VISIBLE);
        }
        btnLeft.setText(leftBtnText);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike initDialog, this dialog is not dismissed before a listener runs; a
                // non-null listener receives the dialog and must dismiss it itself.
                if(listener1!=null){
                    listener1.onClick(updateDialog, v);
                }else {
                    updateDialog.dismiss();
                }
            }
        });
        btnRight.setText(rightBtnText);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener2!=null){
                    listener2.onClick(updateDialog, v);
                }else {
                    updateDialog.dismiss();
                }
            }
        });
        updateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //在此保存时间戳
                LogUtil.d("UPDATE","DialogUtil->onShow:展示更新弹窗");
                // Stores the earliest time for the next prompt as now plus the saved "delay"
                // preference, or 86400000 ms when none is saved. For example, with no saved delay
                // and now = 1000, updateDelay becomes 86401000.
                PreferencesUtil.putLong("updateDelay", System.currentTimeMillis() + PreferencesUtil.getLong("delay",86400000L));
            }
        });
        updateDialog.setContentView(v);
        updateDialog.show();
	}

	//创建对话框的私有方法
	private Dialog initDialog(String title,String message,String leftBtnText,String rightBtnText,DialogClick listener1,
							  DialogClick listener2,boolean isCancelable){
		// There is no builder title or builder buttons here; all content and both buttons come
		// from the inflated layout.
		final Dialog dialog = new Dialog(mActivity, R.style.MyDialog);
		dialog.setCancelable(isCancelable);
		View v = mActivity.getLayoutInflater().inflate(R.layout.ksyun_pop_dialog, null);

		TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
		Button btnLeft = (Button) v.findViewById(R.id.btnLeft);
		Button btnRight = (Button) v.findViewById(R.id.btnRight);
        View line_v = v.findViewById(R.id.line);

		// 没有内容时隐藏内容部分和分割线
		tvTitle.setText(title);
		// Only null hides the message; an empty string still leaves the message view and divider
		// visible.
		if (message == null){
			tvMessage.setVisibility(View.GONE);
            line_v.setVisibility(View.GONE);
		}else {
			tvMessage.setText(message);
		}
		// A null label hides the left button entirely, which is how the one-button overload works;
		// the right button is always shown.
		if (leftBtnText == null){
			btnLeft.setVisibility(View.GONE);
		}else {
			btnLeft.setText(leftBtnText);
			//取消按钮接口
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog closes on every click, whether or not a listener is given, so a
					// listener cannot keep it open.
					dialog.dismiss();
					if (listener1!=null){
						listener1.onClick();
					}
				}
			});
		}
		//确定按钮接口
		btnRight.setText(rightBtnText);
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener2!=null){
					listener2.onClick();
				}
			}
		});
		dialog.setContentView(v);
		dialog.show();
		return dialog;

	}

	//创建InputDialog对话框的私有方法
	private Dialog initInputDialog(String title,String hintMsg,int dialogType,String leftBtnText,String rightBtnText,final InputDialogClick listener2){

		final Dialog dialog = new Dialog(mActivity,R.style.InputDialog);
		View v = mActivity.getLayoutInflater().inflate(R.layout.ksyun_input_dialog,null);
		// Back and outside touches cannot close this dialog. Only the left button dismisses it,
		// and the right button leaves closing to the listener.
		dialog.setCancelable(false);
		TextView tv_title = (TextView) v.findViewById(R.id.tvTitle);
		final EditText editText = (EditText) v.findViewById(R.id.edit_text);
		if (dialogType == 1){
			editText.addTextChangedListener(new ChineseOrEnglishTextWatcher(editText, 24));
		}else if (dialogType == 2){
			editText.addTextChangedListener(new ChineseOrEnglishTextWatcher(editText, 60));
		}
		final TextView errorText = (TextView) v.findViewById(R.id.tv_error_msg);
		// Any edit hides the error text, so an error the listener made visible disappears as soon
		// as the user types again.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//添加内容监听器，当内容改变时改变提示文案的隐藏状态，隐藏提示文案
				errorText.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		Button leftBtn = (Button) v.findViewById(R.id.btnLeft);
		Button rightBtn = (Button) v.findViewById(R.id.btnRight);

		tv_title.setText(title);
		// hintMsg becomes real editable text, not a hint, so it is returned unchanged if the user
		// confirms without editing.
		editText.setText(hintMsg);
		leftBtn.setText(leftBtnText);
		rightBtn.setText(rightBtnText);

		//取消按钮接口
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		//确定按钮接口
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener2!=null&&listener2!=null){
					String editContent = editText.getText().toString();
					//去除内容的首尾空格
					if (!TextUtils.isEmpty(editContent)){
						// Each pass strips one leading space, and trim() then removes the
						// remaining whitespace at both ends, so these loops usually end after one
						// pass. For example, "  ab " becomes " ab " and then "ab".
						while(editContent.startsWith(" ")){
							editContent = editContent.substring(1,editContent.length()).trim();
						}
						while(editContent.endsWith(" ")){
							editContent = editContent.substring(0,editContent.length()-1).trim();
						}
						// editSwitch 2 marks non-empty raw input. Whitespace-only input such as "
						// " still takes this branch but arrives as an empty string.
						listener2.onClick(errorText,editContent,2,dialog);
					}else {
						// editSwitch 1 marks empty input. The dialog stays open in both branches;
						// the listener gets errorText and the dialog so it can show an error or
						// dismiss.
						listener2.onClick(errorText,editText.getText().toString(),1,dialog);
					}


				}
			}
		});
		dialog.setContentView(v);
		dialog.show();
		return dialog;
	}

    //创建InputDialog对话框的私有方法：使用原生布局
    private Dialog initNativeInputDialog(String title,String hintMsg,int dialogType,String leftBtnText,String rightBtnText,final InputDialogClick listener2){
        // Behaves like initInputDialog for input, but is built with AlertDialog.Builder, uses
        // hintMsg as a real hint, and uses the platform title and buttons.
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        final View v = inflater.inflate(R.layout.ksyun_edit_text, null);
        final EditText editText = (EditText) v.findViewById(R.id.edit_text);

        if (dialogType == 1){
            editText.addTextChangedListener(new ChineseOrEnglishTextWatcher(editText, 24));
        }else if (dialogType == 2){
            editText.addTextChangedListener(new ChineseOrEnglishTextWatcher(editText, 60));
        }
        final TextView errorText = (TextView) v.findViewById(R.id.tv_error_msg);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //添加内容监听器，当内容改变时改变提示文案的隐藏状态，隐藏提示文案
                errorText.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setHint(hintMsg);

        final AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle(title).setCancelable(false).setView(v).setPositiveButton(rightBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 点击处理在 show() 之后重新设置，避免点击后对话框自动关闭
            }
        }).setNegativeButton(leftBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create();
        // AlertDialog buttons exist only after show(), so getButton must come after this call.
        // Replacing the positive listener here keeps the builder's automatic dismiss from running.
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener2!=null){
					String editContent = editText.getText().toString();
					//去除内容的首尾空格
					if (!TextUtils.isEmpty(editContent)){
						while(editContent.startsWith(" ")){
							editContent = editContent.substring(1,editContent.length()).trim();
						}
						while(editContent.endsWith(" ")){
							editContent = editContent.substring(0,editContent.length()-1).trim();
						}
						listener2.onClick(errorText,editContent,2,dialog);
					}else {
						listener2.onClick(errorText,editText.getText().toString(),1,dialog);
					}


                }
            }
        });

		// Both button colours come from the same colour resource and are set after show() for the
		// same reason.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mActivity.getResources().getColor(R.color.ksyun_input_dilog_action_btn_color));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mActivity.getResources().getColor(R.color.ksyun_input_dilog_action_btn_color));
        return dialog;
    }

	/**
	 * 单选对话框：选中一项并点确认后，把该项写入 target 的文字，tag 设为该项末尾括号里的数字
	 * （如 "演示客户A(1002)" 为 1002），没有数字时设为该项的下标。打开时预选 tag 与之相同的项。
	 * @param activity                  对话框所在的界面
	 * @param target                    显示选择结果的控件
	 * @param title                     对话框的标题
	 * @param confirmBtnText            确认按钮名称
	 * @param items                     可选项
	 */
	public static Dialog showStandardSelectorDialog(Activity activity, final TextView target, String title,
													 String confirmBtnText, final String[] items) {
		// -1 means no preselected item; it stays -1 when the target's tag is null or matches no
		// item's value.
		int checked = -1;
		for (int i = 0; i < items.length; i++) {
			// The tag is compared with a boxed Integer, so only an Integer tag, such as one this
			// method set, can preselect an item; a String tag like "1002" never matches.
			if (target.getTag() != null && target.getTag().equals(selectorValue(items, i))) {
				checked = i;
				break;
			}
		}
		// A one-element array lets the anonymous listeners update the choice, since a final local
		// int could not be reassigned.
		final int[] selected = {checked};
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
				.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// Only records the tap; the target changes only when the positive button
						// is pressed.
						selected[0] = which;
					}
				})
				.setPositiveButton(confirmBtnText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// Confirming without a choice keeps the current value.
						if (selected[0] >= 0) {
							target.setText(items[selected[0]]);
							target.setTag(selectorValue(items, selected[0]));
							LogUtil.d("DialogUtil", "selected " + items[selected[0]]);
						}
						dialogInterface.dismiss();
					}
				}).create();
		dialog.show();
		return dialog;
	}

	/**
	 * Gives an item's value: the number in its trailing parentheses when that parses, otherwise
	 * the item's index. For example, "Item(1002)" gives 1002, "Item(x)" at index 3 gives 3, and
	 * "Item" at index 0 gives 0.
	 */
	private static int selectorValue(String[] items, int index) {
		String item = items[index];
		// lastIndexOf picks the final opening parenthesis, so "A(1)(2)" gives 2.
		int open = item.lastIndexOf('(');
		if (open >= 0 && item.endsWith(")")) {
			try {
				// Empty parentheses such as "A()" or an out-of-range number such as
				// "A(99999999999)" throw here and fall back to the index.
				return Integer.parseInt(item.substring(open + 1, item.length() - 1));
			} catch (NumberFormatException e) {
				// Not a number: the index is the value.
			}
		}
		return index;
	}

	//普通对话框左右按钮接口
	public interface DialogClick{
		/**
		 * Called right after dismiss() on the dialog. It takes no arguments, so the listener
		 * cannot tell which dialog fired.
		 */
		void onClick();
	}

    public interface DialogButtonClick{
        /**
         * Receives the dialog and the clicked view; the update dialog dismisses itself only when
         * no listener is set.
         */
        void onClick(Dialog dialog, View view);
    }

	//InputDialog对话框右按钮接口
	public interface InputDialogClick{
		 /**
		  * errorText lets the listener show a validation message, and content is the trimmed
		  * input. editSwitch is 1 for empty and 2 for non-empty input, and the listener closes the
		  * dialog by dismissing it.
		  */
		 void onClick(TextView errorText, String content,int editSwitch, DialogInterface dialog);

	}
}
