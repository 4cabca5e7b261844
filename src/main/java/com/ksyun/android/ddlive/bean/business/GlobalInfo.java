/*
 * Holds process-wide settings as public static fields with built-in defaults, so any code can read
 * them without an instance and can replace them through the static setters or by assigning the
 * fields directly. Almost every accessor is a plain read or write of one field with no checks, so
 * a setter stores whatever it receives, nulls and out-of-range numbers included, and readers see
 * the defaults until something writes. The only derived values come from clickLikeType:
 * getClickLikeType folds it into four codes, and getClickLikeDuration turns it into an interval
 * with a fixed fallback.
 */
package com.ksyun.android.ddlive.bean.business;

/**
 * Every member is static, so the class acts as a shared store rather than something to
 * instantiate.
 */
public class GlobalInfo {
	

    /**
     * Both heartbeat intervals start at 30; the in-room and out-of-room values are independent
     * fields, and changing one leaves the other as it is.
     */
    public static int heart_beat_inroom_interval = 30;

    public static int heart_beat_outroom_interval = 30;

    /**
     * Starts at 0 and is read only through its own accessors; none of the shown methods link it to
     * clickLikeType or CLICK_LIKE_DURATION.
     */
    public static int thumbup_interval = 0;

    /**
     * The string settings through myAccountUrl start as empty strings rather than null, so calls
     * such as length() on them work until a setter stores null.
     */
    public static String user_protocol = "";

    public static String about_url = "";

    public static String share_getdrill_url = "";

    public static String relationImageUrl = "";

    public static String recommendImageUrl = "";

    public static String newImageUrl = "";

    public static String idCardSamplePhotoUrlCorrect = "";

    public static String idCardSamplePhotoUrlIncorrect = "";

    public static String enum_global_ranking_list_info = "";

    public static String enum_global_charm_url_prefix = "";

    public static String myAccountUrl = "";
    
    /**
     * Defaults to false; it is read through isEnumUsePlatformFuwuhao and written through
     * setEnumUsePlatformFuwuhao near the end of the class.
     */
    public static boolean ENUM_USE_PLATFORM_FUWUHAO = false;

    /**
     * Fallback interval returned by getClickLikeDuration whenever clickLikeType is zero or
     * negative; being private and final, it cannot be changed at runtime.
     */
    private static final int CLICK_LIKE_DURATION = 2000;
    
    /**
     * Unlike the neighbouring URLs this one is private, so getRecommendUrl and setRecommendUrl are
     * the only way to reach it; it starts with a fixed address rather than an empty string.
     */
    private static String recommendUrl = "http://m.qyvideo.net/invite/index";
	    
    /**
     * myIncomeUrl and liveProtocolUrl also start with fixed addresses but stay public, so direct
     * assignment bypasses their setters.
     */
    public static String myIncomeUrl = "http://m.qyvideo.net/my/income";

	public static String liveProtocolUrl = "http://m.qyvideo.net/law/agreement";

	public static int clickLikeType = -100;//大于零是点赞间隔 0不限制 -1评价模式，-2回答模式
	
	/**
	 * Maps the raw clickLikeType onto four codes: any positive interval becomes 1, and 0, -1 and
	 * -2 pass through unchanged. Every other value falls to the final return 0, so the default
	 * -100 reports 0, the same as an unlimited setting; for example, a stored 1500 yields 1, while
	 * -3 yields 0.
	 */
	public static int getClickLikeType() {
		if (clickLikeType > 0) {
			return 1;
		} else if (clickLikeType == 0) {
			return 0;
		} else if (clickLikeType == -1) {
			return -1;
		} else if (clickLikeType == -2) {
			return -2;
		}
		return 0;
	}

	/**
	 * Stores the raw value with no range check; getClickLikeType and getClickLikeDuration both
	 * read the field on each call, so the change shows on their next call.
	 */
	public static void setClickLikeType(int type) {
		clickLikeType = type;
	}
	
    /**
     * Returns clickLikeType itself when it is positive, otherwise CLICK_LIKE_DURATION: a stored
     * 800 gives 800, while 0, -1, -2 or the default -100 all give 2000. getClickLikeType reports 1
     * in exactly the cases where this method returns the stored value.
     */
    public static int getClickLikeDuration() {
    	
    	if (clickLikeType > 0) {
			return clickLikeType;
		}
        return CLICK_LIKE_DURATION;
    }

	public static String getMyIncomeUrl() {
		return myIncomeUrl;
	}

	public static void setMyIncomeUrl(String myIncomeUrl) {
		GlobalInfo.myIncomeUrl = myIncomeUrl;
	}
	
	public static String getLiveProtocolUrl() {
		return liveProtocolUrl;
	}

	public static void setLiveProtocolUrl(String liveProtocolUrl) {
		GlobalInfo.liveProtocolUrl = liveProtocolUrl;
	}
	
    /**
     * Default 30; the field is public, so direct assignment and setEnumGlobalEndliveTime change
     * the same value.
     */
    public static int ENUM_GLOBAL_ENDLIVE_TIME = 30;

    public static int getEnumGlobalEndliveTime() {
        return GlobalInfo.ENUM_GLOBAL_ENDLIVE_TIME;
    }

    public static void setEnumGlobalEndliveTime(final int mEnumGlobalEndliveTime) {
        GlobalInfo.ENUM_GLOBAL_ENDLIVE_TIME = mEnumGlobalEndliveTime;
    }
    
    /**
     * Default 1, stored as an int rather than a boolean, so any integer can be set.
     */
    public static int ENUM_GLOBAL_DIAMONDS_BARRAGE = 1;
    
    public static int getEnumGlobalDiamondsBarrage() {
        return GlobalInfo.ENUM_GLOBAL_DIAMONDS_BARRAGE;
    }

    public static void setEnumGlobalDiamondsBarrage(final int mEnumGlobalDiamondsBarrage) {
        GlobalInfo.ENUM_GLOBAL_DIAMONDS_BARRAGE = mEnumGlobalDiamondsBarrage;
    }

    /**
     * The audio and video defaults that follow (48, 44100, 0, 15, 2 and 2000) are plain ints;
     * their setters accept any value, zero and negatives included, without checks.
     */
    public static int ENUM_GLOBAL_ANDROID_AUDIO_BITRATE = 48;

    public static int getEnumGlobalAndroidAudioBitrate() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_AUDIO_BITRATE;
    }

    public static void setEnumGlobalAndroidAudioBitrate(final int mEnumGlobalAndroidAudioBitrate) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_AUDIO_BITRATE = mEnumGlobalAndroidAudioBitrate;
    }

    public static int ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE = 44100;

    public static int getEnumGlobalAndroidAudioSamplerate() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE;
    }

    public static void setEnumGlobalAndroidAudioSamplerate(final int mEnumGlobalAndroidAudioSamplerate) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE = mEnumGlobalAndroidAudioSamplerate;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION = 0;

    public static int getEnumGlobalAndroidVideoResolution() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION;
    }

    public static void setEnumGlobalAndroidVideoResolution(final int mEnumGlobalAndroidVideoResolution) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION = mEnumGlobalAndroidVideoResolution;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE = 15;

    public static int getEnumGlobalAndroidVideoFramerate() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE;
    }

    public static void setEnumGlobalAndroidVideoFramerate(final int mEnumGlobalAndroidVideoFramerate) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE = mEnumGlobalAndroidVideoFramerate;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_DECODING = 2;

    public static int getEnumGlobalAndroidVideoDecoding() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_DECODING;
    }

    public static void setEnumGlobalAndroidVideoDecoding(final int mEnumGlobalAndroidVideoDecoding) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_DECODING = mEnumGlobalAndroidVideoDecoding;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_GOP = 2000;

    public static int getEnumGlobalAndroidVideoGop() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_GOP;
    }

    public static void setEnumGlobalAndroidVideoGop(final int mEnumGlobalAndroidVideoGop) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_GOP = mEnumGlobalAndroidVideoGop;
    }

    /**
     * The camera flags default to false for landscape and manual focus and to true for front
     * mirroring; each has an is-getter and a setter.
     */
    public static boolean ENUM_GLOBAL_ANDROID_CAMERA_LANDSCAPE = false;

    public static boolean isEnumGlobalAndroidCameraLandscape() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_CAMERA_LANDSCAPE;
    }

    public static void setEnumGlobalAndroidCameraLandscape(final boolean mEnumGlobalAndroidCameraLandscape) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_CAMERA_LANDSCAPE = mEnumGlobalAndroidCameraLandscape;
    }

    public static boolean ENUM_GLOBAL_ANDROID_CAMERA_FRONTMIRROR = true;

    public static boolean isEnumGlobalAndroidCameraFrontmirror() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_CAMERA_FRONTMIRROR;
    }

    public static void setEnumGlobalAndroidCameraFrontmirror(final boolean mEnumGlobalAndroidCameraFrontmirror) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_CAMERA_FRONTMIRROR = mEnumGlobalAndroidCameraFrontmirror;
    }

    public static boolean ENUM_GLOBAL_ANDROID_CAMERA_MANUALFOCUS = false;

    public static boolean isEnumGlobalAndroidCameraManualfocus() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_CAMERA_MANUALFOCUS;
    }

    public static void setEnumGlobalAndroidCameraManualfocus(final boolean mEnumGlobalAndroidCameraManualfocus) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_CAMERA_MANUALFOCUS = mEnumGlobalAndroidCameraManualfocus;
    }

    /**
     * Default 18, an int kept alongside the boolean camera flags rather than an on/off toggle.
     */
    public static int ENUM_GLOBAL_ANDROID_CAMERA_FILTERBEAUTY = 18;

    public static int getEnumGlobalAndroidCameraFilterbeauty() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_CAMERA_FILTERBEAUTY;
    }

    public static void setEnumGlobalAndroidCameraFilterbeauty(final int mEnumGlobalAndroidCameraFilterbeauty) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_CAMERA_FILTERBEAUTY = mEnumGlobalAndroidCameraFilterbeauty;
    }

    /**
     * Defaults to false until setEnumGlobalAndroidLogStatistics or a direct assignment changes it.
     */
    public static boolean ENUM_GLOBAL_ANDROID_LOG_STATISTICS = false;

    public static boolean isEnumGlobalAndroidLogStatistics() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_LOG_STATISTICS;
    }

    public static void setEnumGlobalAndroidLogStatistics(final boolean mEnumGlobalAndroidLogStatistics) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_LOG_STATISTICS = mEnumGlobalAndroidLogStatistics;
    }

    /**
     * Default 5000; like the other player and video settings, it is not bounded against any other
     * field.
     */
    public static int ENUM_GLOBAL_ANDROID_PLAYER_BUFFERTIMEMAX = 5000;

    public static int getEnumGlobalAndroidPlayerBuffertimemax() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_PLAYER_BUFFERTIMEMAX;
    }

    public static void setEnumGlobalAndroidPlayerBuffertimemax(final int mEnumGlobalAndroidPlayerBuffertimemax) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_PLAYER_BUFFERTIMEMAX = mEnumGlobalAndroidPlayerBuffertimemax;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_ENCODING = 1;

    public static int getEnumGlobalAndroidVideoEncoding() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_ENCODING;
    }

    public static void setEnumGlobalAndroidVideoEncoding(final int mEnumGlobalAndroidVideoEncoding) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_ENCODING = mEnumGlobalAndroidVideoEncoding;
    }

    /**
     * The three bitrate defaults are ordered MIN 300 <= ORI 500 <= MAX 700, but the setters act
     * independently and never enforce that order, so callers that rely on it must set all three
     * consistently.
     */
    public static int ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI = 500;

    public static int getEnumGlobalAndroidVideoBitrateOri() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI;
    }

    public static void setEnumGlobalAndroidVideoBitrateOri(final int mEnumGlobalAndroidVideoBitrateOri) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI = mEnumGlobalAndroidVideoBitrateOri;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN = 300;

    public static int getEnumGlobalAndroidVideoBitrateMin() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN;
    }

    public static void setEnumGlobalAndroidVideoBitrateMin(final int mEnumGlobalAndroidVideoBitrateMin) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN = mEnumGlobalAndroidVideoBitrateMin;
    }

    public static int ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX = 700;

    public static int getEnumGlobalAndroidVideoBitrateMax() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX;
    }

    public static void setEnumGlobalAndroidVideoBitrateMax(final int mEnumGlobalAndroidVideoBitrateMax) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX = mEnumGlobalAndroidVideoBitrateMax;
    }

    /**
     * These accessors serve the fields declared at the top of the class; they read and write the
     * same public statics, so they add nothing beyond a direct field access.
     */
    public static String getUser_protocol() {
        return GlobalInfo.user_protocol;
    }

    public static void setUser_protocol(final String mUser_protocol) {
        GlobalInfo.user_protocol = mUser_protocol;
    }

    public static int getHeart_beat_inroom_interval() {
        return GlobalInfo.heart_beat_inroom_interval;
    }

    public static void setHeart_beat_inroom_interval(final int mHeart_beat_inroom_interval) {
        GlobalInfo.heart_beat_inroom_interval = mHeart_beat_inroom_interval;
    }

    public static int getHeart_beat_outroom_interval() {
        return GlobalInfo.heart_beat_outroom_interval;
    }

    public static void setHeart_beat_outroom_interval(final int mHeart_beat_outroom_interval) {
        GlobalInfo.heart_beat_outroom_interval = mHeart_beat_outroom_interval;
    }

    public static int getThumbup_interval() {
        return GlobalInfo.thumbup_interval;
    }

    public static void setThumbup_interval(final int mThumbup_interval) {
        GlobalInfo.thumbup_interval = mThumbup_interval;
    }

    public static String getAbout_url() {
        return GlobalInfo.about_url;
    }

    public static void setAbout_url(final String mAbout_url) {
        GlobalInfo.about_url = mAbout_url;
    }

    /**
     * Default 1; it has the same plain getter and setter shape as the other video settings.
     */
    public static int ENUM_GLOBAL_ANDROID_VIDEO_STANDARD = 1;

    public static int getEnumGlobalAndroidVideoStandard() {
        return GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_STANDARD;
    }

    public static void setEnumGlobalAndroidVideoStandard(final int mEnumGlobalAndroidVideoStandard) {
        GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_STANDARD = mEnumGlobalAndroidVideoStandard;
    }

    /**
     * These accessors serve the share, image and ID-card sample URLs declared near the top; each
     * returns an empty string until set.
     */
    public static String getShare_getdrill_url() {
        return GlobalInfo.share_getdrill_url;
    }

    public static void setShare_getdrill_url(final String mShare_getdrill_url) {
        GlobalInfo.share_getdrill_url = mShare_getdrill_url;
    }

    public static String getRelationImageUrl() {
        return GlobalInfo.relationImageUrl;
    }

    public static void setRelationImageUrl(final String mRelationImageUrl) {
        GlobalInfo.relationImageUrl = mRelationImageUrl;
    }

    public static String getRecommendImageUrl() {
        return GlobalInfo.recommendImageUrl;
    }

    public static void setRecommendImageUrl(final String mRecommendImageUrl) {
        GlobalInfo.recommendImageUrl = mRecommendImageUrl;
    }

    public static String getNewImageUrl() {
        return GlobalInfo.newImageUrl;
    }

    public static void setNewImageUrl(final String mNewImageUrl) {
        GlobalInfo.newImageUrl = mNewImageUrl;
    }

    public static String getIdCardSamplePhotoUrlCorrect() {
        return GlobalInfo.idCardSamplePhotoUrlCorrect;
    }

    public static void setIdCardSamplePhotoUrlCorrect(final String mIdCardSamplePhotoUrlCorrect) {
        GlobalInfo.idCardSamplePhotoUrlCorrect = mIdCardSamplePhotoUrlCorrect;
    }

    public static String getIdCardSamplePhotoUrlIncorrect() {
        return GlobalInfo.idCardSamplePhotoUrlIncorrect;
    }

    public static void setIdCardSamplePhotoUrlIncorrect(final String mIdCardSamplePhotoUrlIncorrect) {
        GlobalInfo.idCardSamplePhotoUrlIncorrect = mIdCardSamplePhotoUrlIncorrect;
    }

    /**
     * Has a setter but no getter, so readers must use the public field directly; the default is
     * 50.
     */
    public static int ENUM_GLOBAL_RECOMMEND_REFRESH_TIME = 50;

    public static void setEnumGlobalRecommendRefreshTime(final int mEnumGlobalRecommendRefreshTime) {
        GlobalInfo.ENUM_GLOBAL_RECOMMEND_REFRESH_TIME = mEnumGlobalRecommendRefreshTime;
    }

    /**
     * Default 10, kept apart from heart_beat_inroom_interval and heart_beat_outroom_interval (both
     * 30); setting one heartbeat field does not touch the others.
     */
    public static int ENUM_GLOBAL_HEARTBEAT_LIVE = 10;

    public static int getEnumGlobalHeartbeatLive() {
        return GlobalInfo.ENUM_GLOBAL_HEARTBEAT_LIVE;
    }

    public static void setEnumGlobalHeartbeatLive(final int mEnumGlobalHeartbeatLive) {
        GlobalInfo.ENUM_GLOBAL_HEARTBEAT_LIVE = mEnumGlobalHeartbeatLive;
    }

	/**
	 * The only path to the private recommendUrl field; the setter stores null as readily as a URL.
	 */
	public static String getRecommendUrl() {
		return recommendUrl;
	}

	public static void setRecommendUrl(String url) {
		recommendUrl = url;
	}

	/**
	 * Accessors for the ranking-list info and charm URL prefix strings, both empty until set.
	 */
	public static String getEnum_global_ranking_list_info() {
		return enum_global_ranking_list_info;
	}

	public static void setEnum_global_ranking_list_info(
			String enum_global_ranking_list_info) {
		GlobalInfo.enum_global_ranking_list_info = enum_global_ranking_list_info;
	}

	public static String getEnum_global_charm_url_prefix() {
		return enum_global_charm_url_prefix;
	}

	public static void setEnum_global_charm_url_prefix(
			String enum_global_charm_url_prefix) {
		GlobalInfo.enum_global_charm_url_prefix = enum_global_charm_url_prefix;
	}

	public static String getMyAccountUrl() {
		return myAccountUrl;
	}

	public static void setMyAccountUrl(String myAccountUrl) {
		GlobalInfo.myAccountUrl = myAccountUrl;
	}

	/**
	 * Reads the public ENUM_USE_PLATFORM_FUWUHAO flag, false by default; the setter below writes
	 * the same field.
	 */
	public static boolean isEnumUsePlatformFuwuhao() {
		return ENUM_USE_PLATFORM_FUWUHAO;
	}

	public static void setEnumUsePlatformFuwuhao(boolean eNUMUSEPLATFORMFUWUHAO) {
		ENUM_USE_PLATFORM_FUWUHAO = eNUMUSEPLATFORMFUWUHAO;
	}


    
}
