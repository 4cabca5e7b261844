package com.ksyun.android.ddlive.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Caps an input at a length where a Chinese (non-ASCII) character counts two and any other one;
 * text past the cap is cut off. It also tells a listener whether there is anything to send.
 */
public class ChineseOrEnglishTextWatcher implements TextWatcher {

    /**
     * Told whether the input has text to send.
     */
    public interface CommentBtnStatusListener {
        void onCommentBtnStatus(boolean isCommentMode);
    }

    private final EditText mEditText;
    private final int mMaxLength;
    private CommentBtnStatusListener mListener;

    public ChineseOrEnglishTextWatcher(EditText editText, int maxLength) {
        mEditText = editText;
        mMaxLength = maxLength;
    }

    public void setOnCommentBtnStatusListener(CommentBtnStatusListener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // Anything outside ASCII counts two, so a cap of 10 allows 10 letters or 5 Chinese
            // characters.
            length += s.charAt(i) < 128 ? 1 : 2;
            if (length > mMaxLength) {
                // The text is cut from the first character that passes the cap. Editing s runs
                // this watcher again, and that run finds the text within the cap.
                s.delete(i, s.length());
                // The cursor moves to the end of the shortened text.
                mEditText.setSelection(s.length());
                break;
            }
        }
        if (mListener != null) {
            // Whitespace alone does not count as something to send.
            mListener.onCommentBtnStatus(s.toString().trim().length() > 0);
        }
    }
}
