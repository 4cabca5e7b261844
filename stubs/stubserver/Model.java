/*
 * Stand-in for the app's backend: the in-memory records the backend stand-in keeps (users,
 * sessions, rooms and lives, relations, gifts, transactions, messages, uploads). Plain data
 * holders; all logic is in the endpoint classes, which use them under BackendServer's lock.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {

    private Model() {
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static int nowSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /** One account. Attributes follow the attribute ids of /account/queryuserattr. */
    static final class User {
        int openId;
        int businessId;
        String phone;
        String password;
        /** Third-party login key "QuDaoId:Uuid", or null. */
        String thirdPartyKey;
        String name = "";
        String avatar = "";
        String thumbnail = "";
        int sex;
        String brief = "";
        String city = "";
        String star = "";
        String birthdate = "";
        String location = "";
        boolean official;
        boolean banned;
        int diamonds;
        /** Charm received from gifts and barrages (anchors). */
        int charm;
        /** Experience: diamonds spent. */
        int experience;
        int level = 1;
        int roomId;
        String shopUrl = "";
        int inviteCode;
        int invitedNum;
        boolean notifyFollowed = true;
        boolean notifyFollowedLive = true;
        /**
         * Anchor audit state (/account/anchorqueryauditstat): 1 agreement not yet accepted, 0
         * applying, 2 under review, 3 anchor, 4 rejected, 7 banned.
         */
        int auditType = 1;
        String auditReason = "";
        AnchorApplication application;
        List<String> coverUrls = new ArrayList<>();
        String iconReview;
        /** Last heartbeat from /userstate/reportuserstate. */
        int userState;
        long lastReport;
        /** 2 until the profile (a nickname) has been set through /account/setuserattr, then 1. */
        int accountStat = 2;

        boolean isAnchor() {
            return auditType == 3;
        }
    }

    /** The data an anchor applicant sends in the three steps of /account/anchorsubmitaudit. */
    static final class AnchorApplication {
        String trueName;
        String qq;
        String phone;
        int agentId;
        String idCard;
        String idCardUrl;
        String idCardReverseUrl;
        String idCardWithHandUrl;
        List<String> lifePhotos = new ArrayList<>();
        int lastStep;
        long submitted;
    }

    static final class Session {
        String userKey;
        int openId;
        long created;
    }

    static final class VerifyCode {
        String code;
        int type;
        long expires;
        long sent;
    }

    /** An anchor's room; created when the anchor is approved. */
    static final class Room {
        int roomId;
        int anchorId;
        Live current;
        Live last;
        Set<Integer> managers = new LinkedHashSet<>();
        Set<Integer> muted = new LinkedHashSet<>();
    }

    /** One broadcast. Once ended it is a replay (vod) unless deleted. */
    static final class Live {
        int liveId;
        int roomId;
        int anchorId;
        String liveName = "";
        long topicId;
        String topicName = "";
        String place = "";
        String thumbnail = "";
        long beginMs;
        long endMs;
        boolean ended;
        /** 1 live, 3 paused (push stream lost), 2 ended. */
        int liveType = 1;
        boolean deleted;
        /** Current audience, in order of entry. */
        Set<Integer> audience = new LinkedHashSet<>();
        Set<Integer> allViewers = new LinkedHashSet<>();
        int likes;
        int shares;
        int charmGained;
        int replayViews;
        List<Comment> comments = new ArrayList<>();

        int durationSeconds() {
            long end = ended ? endMs : now();
            return (int) Math.max(0, (end - beginMs) / 1000L);
        }
    }

    static final class Comment {
        int openId;
        String text;
        int type;
        long time;
    }

    static final class Topic {
        long topicId;
        String topicName;
        int creator;
    }

    static final class Gift {
        long giftId;
        String giftName;
        int price;
        int expValue;
        int isContinueSend;
        int giftType;
        int sortIndex;
        String unit;
        int version = 1;
    }

    /** One gift or barrage payment from a user to an anchor. */
    static final class Payment {
        int fromId;
        int toId;
        long giftId;
        int num;
        int value;
        long time;
    }

    static final class PriceItem {
        int diamondAmount;
        int diamondPrice;
        String goodsName;

        PriceItem(int diamondAmount, int diamondPrice, String goodsName) {
            this.diamondAmount = diamondAmount;
            this.diamondPrice = diamondPrice;
            this.goodsName = goodsName;
        }
    }

    static final class Transaction {
        String transactionId;
        int openId;
        int feeAmount;
        int virtualAmount;
        int transactionType;
        int tradeWay;
        String extraInfo;
        long created;
        boolean paid;
    }

    /** An entry of a /message/syncmessage log: type 3 per user, type 4 global. */
    static final class SyncEntry {
        long no;
        int time;
        int messageType;
        /** The entry as sent (Time, MessageType, No and the payload keys). */
        com.google.gson.JsonObject json;
    }

    static final class Mail {
        long no;
        int fromId;
        int toId;
        String content;
        long timeMs;
    }

    static final class Report {
        int reporterId;
        int anchorId;
        String anchorNickName;
        String reportNickName;
        String content;
        long time;
    }

    static final class Feedback {
        int openId;
        String content;
        String cellphone;
        String phoneModel;
        String systemVersion;
        long time;
    }

    static final class Banner {
        int bannerId;
        String imageUrl;
        String linkUrl;
        String title;
        int startTime;
        int endTime;
        int createTime;
        int sort;
        int pos;
        /** 0: every platform (the app shows only these), else one client system. */
        int platform;
    }

    static final class StartPage {
        long id;
        String activityName;
        String imageUrl;
        String linkUrl;
        long startTime;
        long endTime;
        int stayTime;
        long createTime;
        int pageType;
    }

    static final class AppVersion {
        String version;
        String url;
        String releaseNotes;
        String apkMd5;
        int updateMethod;
    }

    static final class StoredObject {
        byte[] data;
        String contentType;
        int ownerId;
    }

    /** Follow relation: follower -> (followee -> time in ms), in order of following. */
    static final class Relations {
        final Map<Integer, LinkedHashMap<Integer, Long>> following = new LinkedHashMap<>();

        boolean follows(int follower, int followee) {
            LinkedHashMap<Integer, Long> m = following.get(follower);
            return m != null && m.containsKey(followee);
        }

        boolean follow(int follower, int followee) {
            return following.computeIfAbsent(follower, k -> new LinkedHashMap<>()).putIfAbsent(followee, now()) == null;
        }

        boolean unfollow(int follower, int followee) {
            LinkedHashMap<Integer, Long> m = following.get(follower);
            return m != null && m.remove(followee) != null;
        }

        List<Integer> followeesOf(int follower) {
            LinkedHashMap<Integer, Long> m = following.get(follower);
            return m == null ? new ArrayList<>() : new ArrayList<>(m.keySet());
        }

        List<Integer> fansOf(int followee) {
            List<Integer> fans = new ArrayList<>();
            for (Map.Entry<Integer, LinkedHashMap<Integer, Long>> e : following.entrySet()) {
                if (e.getValue().containsKey(followee)) {
                    fans.add(e.getKey());
                }
            }
            return fans;
        }

        long since(int follower, int followee) {
            LinkedHashMap<Integer, Long> m = following.get(follower);
            Long t = m == null ? null : m.get(followee);
            return t == null ? 0 : t;
        }
    }
}
