/*
 * Builds a bottom popup where the user picks report reasons from a list and submits them against
 * an anchor. The constructor inflates the layout, wires both buttons and the list, and creates a
 * ReportPopupPresenter with this popup as its view. On confirm, onClick reads the adapter's
 * mChecked flags, joins the picked positions into one string and passes it with anchorOpenId and
 * anchorName to the presenter's addReport. The presenter reports back through showToast, which
 * shows the message and closes the popup.
 */
package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.protocol.apiImp.FeedbackApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.ReportPopupContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.ReportPopupPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.ReportPopupAdapter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

public class ReportPopup extends PopupWindow implements View.OnClickListener,
        ReportPopupAdapter.OnReportListClickListener, ReportPopupContract.View {


    private  Context mContext;
    private  ReportPopupPresenter mReportPopupPresenter;
    private View mPopView;
    private TextView mTv_cancel;
    private TextView mTv_confirm;
    private RecyclerView mRecycleView;
    private ReportPopupAdapter mAdapter;
    /**
     * Host callbacks: onClick calls onConfirm and onCancel, and onCreateRelation is not called
     * anywhere in this class.
     */
    private OnReportPopupListener listener;
    /**
     * Kept only so onClick can pass it, with anchorName, to the presenter's addReport.
     */
    private int anchorOpenId;
    private String anchorName;

    public interface OnReportPopupListener{
        void onCancel();
        void onConfirm();
        void onCreateRelation();
    }

    /**
     * The views must be looked up before initRecyclerView runs, because it uses mRecycleView. The
     * presenter is built last and given this popup as its view.
     */
    public ReportPopup(Context mContext, OnReportPopupListener listener,int anchorOpenId,String anchorName){
        super(mContext);
        this.listener = listener;
        this.mContext = mContext;
        this.anchorOpenId = anchorOpenId;
        this.anchorName = anchorName;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.ksyun_popup_report, null);
        setContentView(mPopView);
        // Spans the full width of the window, while the height follows the inflated content.
        setWidth(WindowManager.LayoutParams.FILL_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);


        mTv_cancel = (TextView)mPopView.findViewById(R.id.tv_cancel);
        mTv_confirm = (TextView) mPopView.findViewById(R.id.tv_confirm);
        mRecycleView = (RecyclerView)mPopView.findViewById(R.id.mRecycleView);

        mTv_cancel.setOnClickListener(this);
        mTv_confirm.setOnClickListener(this);

        initRecyclerView();

        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background is set so the popup still has a background drawable,
        // which PopupWindow uses to close on outside touches and back presses on older Android
        // versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // Any release above the top edge of pop_layout closes the popup, so the layout's area
        // above that panel acts as a tap-to-close zone. It returns true, so the root view consumes
        // every touch.
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height =  mPopView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
            }
        });

        FeedbackApi mFeedbackApi = new FeedbackApi();
        mReportPopupPresenter = new ReportPopupPresenter(mFeedbackApi,this,mContext);
    }

    /**
     * Sets up a vertical list backed by ReportPopupAdapter and registers this popup for its item
     * clicks. Those clicks do nothing because onReportListClick is empty.
     */
    public void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setHasFixedSize(true);

        mAdapter = new ReportPopupAdapter(mContext);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setReportListClickListener(this);
    }

    /**
     * Marks whether a reason has already been appended, so that later ones get a '#' before them.
     * It is a field, so onClick resets it to false after each confirm.
     */
    private boolean mMoreThanOne = false;
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_confirm) {
            // Checked reasons are joined as 1-based indices separated by '#'
            StringBuffer reportID = new StringBuffer();
            // Example: if mChecked is [true, false, true], positions 0 and 2 give "1" and then
            // "#3", so the string is "1#3".
            for(int i = 0; i < mAdapter.mChecked.size(); i++ ){
                if (mAdapter.mChecked.get(i)){
                    if(mMoreThanOne){
                        reportID.append("#"+(i+1));
                    }else{
                        reportID.append(i+1);
                    }
                    mMoreThanOne = true;
                }
            }
            // When nothing is checked the popup just closes and no report is sent.
            if(reportID.length() == 0) {
                dismiss();
            }else{
                mReportPopupPresenter.addReport(reportID.toString(),anchorOpenId,anchorName);
                // The list is refreshed right after the request is sent. The popup stays open
                // until showToast dismisses it.
                mAdapter.refreshList();
            }

            // onConfirm runs whether or not a report was sent.
            listener.onConfirm();
            mMoreThanOne = false;
        } else if (viewId == R.id.tv_cancel) {
            listener.onCancel();
            dismiss();
        }
    }

    @Override
    public void onReportListClick() {

    }

    /**
     * Called through ReportPopupContract.View. It shows the message in a top snack bar on the
     * application context, so it does not depend on this popup's window, and then closes the
     * popup.
     */
    @Override
    public void showToast(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
        dismiss();
    }
}
