/*
 * Models a two-level attribute answer: a list of AttrListBean entries, each pairing an OpenId with
 * its own list of UserAttrListBean records. Each record holds an AttrType, a DataType, and both an
 * int and a string value slot. Every field is private, so outside code reads and writes them only
 * through the getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class QueryUserAttrResponse {

    private List<AttrListBean> UserAttrList;

    public List<AttrListBean> getUserAttrList() {
        return UserAttrList;
    }

    public void setUserAttrList(List<AttrListBean> UserAttrList) {
        this.UserAttrList = UserAttrList;
    }

    /**
     * Each entry pairs one OpenId with a nested list. That list has the same name as the outer
     * field, UserAttrList, but holds UserAttrListBean records rather than AttrListBean.
     */
    public static class AttrListBean {
        private int OpenId;
        private List<UserAttrListBean> UserAttrList;

        public int getOpenId() {
            return OpenId;
        }

        public void setOpenId(int OpenId) {
            this.OpenId = OpenId;
        }

        public List<UserAttrListBean> getUserAttrList() {
            return UserAttrList;
        }

        public void setUserAttrList(List<UserAttrListBean> UserAttrList) {
            this.UserAttrList = UserAttrList;
        }

        /**
         * Carries both ValueInt and ValueString next to DataType. Nothing here picks between the
         * two, so that choice is left to callers.
         */
        public static class UserAttrListBean {
            private int AttrType;
            private int DataType;
            private int ValueInt;
            private String ValueString;

            public int getAttrType() {
                return AttrType;
            }

            public void setAttrType(int AttrType) {
                this.AttrType = AttrType;
            }

            public int getDataType() {
                return DataType;
            }

            public void setDataType(int DataType) {
                this.DataType = DataType;
            }

            public int getValueInt() {
                return ValueInt;
            }

            public void setValueInt(int ValueInt) {
                this.ValueInt = ValueInt;
            }

            public String getValueString() {
                return ValueString;
            }

            public void setValueString(String ValueString) {
                this.ValueString = ValueString;
            }
        }
    }
}
