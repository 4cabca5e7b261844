/*
 * Contract for shop URLs: the Presenter queries and saves the business shop list and opens a URL
 * picker. The View supplies the entered URL and shows lists, defaults, save confirmation or
 * errors.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import java.util.ArrayList;

public interface MyShopsContract {

    interface View{

        String getMyUrl();

        void setshopBaseUrlList(ArrayList<String> arrayList);

        void showErrorToast(String e);

        void showUrlPop(ArrayList<String> arrayList);

        void showUrlList(String url);

        void setMyshopDefaultUrl(String defaultStr);

        void SaveSuccess();
    }
    interface Presenter{
        void SetBusinessShopList();

        void showUrlPop();

        void queryBusinessShopList();

    }

}
