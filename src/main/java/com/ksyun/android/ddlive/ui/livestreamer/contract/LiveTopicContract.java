package com.ksyun.android.ddlive.ui.livestreamer.contract;

import com.ksyun.android.ddlive.bean.protocol.request.TopicInfo;

import java.util.List;

/**
 * Contract for choosing a live topic, either from the existing list or entered by the user.
 */
public interface LiveTopicContract {

    interface Presenter {

        /**
         * 选择已有的话题 的 结果处理
         *
         * @param info
         * @param id
         */
        void chooseHotTopicResult(String info, long id);

        /**
         * 未选择话题 操作的 结果处理
         */
        void chooseTopicCancel();

        /**
         * 自己输入 话题
         */
        void chooseTopicSelfAddResult();

        /**
         * 真正的 获取话题的信息
         */
        void doQueryTopicInfo();
    }

    interface View {
        /**
         * 处理 选择的话题之后操作
         * @param info
         * @param type
         * @param id
         */
        void setTopicResult(String info, long id, final int type);
        /**
         * 已有话题的加载
         * @param topicInfos
         */
        void loadListData(List<TopicInfo> topicInfos);

        /**
         * 当 话题有问题时 显示为空
         */
        void emptyData();
        /**
         * 加载进度条
         */
        void showLoading();

        /**
         * 隐藏对话框
         */
        void hideLoading();

        /**
         * 显示错误信息
         * @param errorId
         */
        void showError(int errorId);

        /**
         * Shows error text from the server, while showError takes a resource ID.
         */
        void showErrorMsg(String errorMsg);
        /**
         * 取得 话题 接口上的 话题参数 topics
         * @return
         */
        String getTopicFieldStr();
    }
}
