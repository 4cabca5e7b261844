/*
 * Holds a relation listing: a RelationType code, a NextNumber, and two lists, RelationUserList and
 * ContributionList, that share the AnchorRelationUserInfo entry type. Each entry carries a user's
 * OpenId, Name, Url, flags and counters as public fields with accessors. isRemind is the one field
 * given a starting value.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class RelationLisResponse {
    public int RelationType;
    public int NextNumber;
    public List<AnchorRelationUserInfo> RelationUserList;
    /**
     * Both lists start null and are independent. Nothing here keeps them in sync or limits which
     * one a response fills.
     */
    public List<AnchorRelationUserInfo> ContributionList;

    public int getRelationType() {
        return RelationType;
    }

    public void setRelationType(int relationType) {
        RelationType = relationType;
    }

    public int getNextNumber() {
        return NextNumber;
    }

    public void setNextNumber(int nextNumber) {
        NextNumber = nextNumber;
    }

    public List<AnchorRelationUserInfo> getContributionList() {
        return ContributionList;
    }

    public void setContributionList(List<AnchorRelationUserInfo> contributionList) {
        ContributionList = contributionList;
    }

    public List<AnchorRelationUserInfo> getRelationUserList() {
        return RelationUserList;
    }

    public void setRelationUserList(List<AnchorRelationUserInfo> relationUserList) {
        RelationUserList = relationUserList;
    }

    /**
     * The fields are declared at the bottom, after the accessors. Because they are public, they
     * can also be read and written directly without the accessors.
     */
    public static class AnchorRelationUserInfo {

        public int getOpenId() {
            return OpenId;
        }

        public void setOpenId(int openId) {
            OpenId = openId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public boolean isRelationValue() {
            return RelationValue;
        }

        public void setRelationValue(boolean relationValue) {
            RelationValue = relationValue;
        }

        /**
         * CreateTime is a long, unlike the int fields here, so values beyond the int range are
         * kept intact.
         */
        public long getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(long createTime) {
            CreateTime = createTime;
        }

        public int getSexType() {
            return SexType;
        }

        public void setSexType(int sexType) {
            SexType = sexType;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int level) {
            Level = level;
        }

        public String getUserDesc() {
            return UserDesc;
        }

        public void setUserDesc(String userDesc) {
            UserDesc = userDesc;
        }

        public int getCharmValue() {
            return CharmValue;
        }

        public void setCharmValue(int charmValue) {
            CharmValue = charmValue;
        }

        /**
         * These accessor names follow the lowercase field isRemind, giving isRemind() and
         * setIsRemind(...). IsOfficial instead uses isOfficial() and setOfficial(...).
         */
        public boolean isRemind() {
            return isRemind;
        }

        public void setIsRemind(boolean isRemind) {
            this.isRemind = isRemind;
        }

        public boolean isOfficial() {
            return IsOfficial;
        }

        public void setOfficial(boolean official) {
            IsOfficial = official;
        }

        public int OpenId;
        public String Name;
        public String Url;
        public boolean RelationValue;
        public long CreateTime;
        public int SexType;
        public int Level;
        public String UserDesc;
        public int CharmValue;
        /**
         * isRemind starts true, while the other booleans start false. A freshly built entry
         * therefore reports true for isRemind and false for RelationValue and IsOfficial.
         */
        public boolean isRemind = true;
        public boolean IsOfficial;
    }

}
