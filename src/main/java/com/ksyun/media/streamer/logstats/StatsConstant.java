/*
 * Central table of string keys, fixed string values and default numbers used for the streamer's
 * stats log records. The keys are grouped by topic: record body types, stream setup, encoding and
 * frame counts, timing, bitrates, SDK identification, HTTP DNS, device info and network status.
 * The class holds only static final constants and no methods, so each value is read directly by
 * name. Because they are compile-time constants, their values are copied into any code that reads
 * them.
 */
package com.ksyun.media.streamer.logstats;

public class StatsConstant {
    public static final String STAT_CONSTANTS_UNKNOWN = "UNKNOWN";
    /**
     * Key whose values are the BODY_TYPE_* strings defined below; LOG_TYPE is a separate key with
     * its own value "type".
     */
    public static final String BODY_TYPE = "body_type";
    public static final String BODY_TYPE_EVENT = "event";
    public static final String BODY_TYPE_END_STREAMING = "endStreaming";
    public static final String BODY_TYPE_START_STREAMING = "startStreaming";
    public static final String LOG_TYPE = "type";

    /**
     * Key for how streaming ended; END_TYPE_USER is the only end value defined in this class.
     */
    public static final String END_TYPE = "end_type";

    /**
     * Log core data types requires user exit, assigned to 0
     **/
    public static final int END_TYPE_USER = 0;

    /**
     * Log filter threshold, default value 30
     **/
    public static final int DEFAULT_CONNECTION_TIME_LIMIT = 30;

    /**
     * Log filter threshold, default value 80
     **/
    public static final int DEFAULT_DNS_PARSE_TIME_LIMIT = 80;

    public static final String STREAM_URL = "url";
    public static final String RESOLUTION = "resolution";
    public static final String FRAME_RATE = "framerate";
    /**
     * One value for the STREAM_STATUS key; STREAM_STATUS_FAIL near the end of the class is its
     * counterpart.
     */
    public static final String STREAM_STATUS_OK = "ok";
    public static final String AUTO_ADJUST_BITRATE = "auto_adjust_bitrate";
    public static final String MAX_VIDEO_BITRATE = "max_video_bitrate";
    public static final String MIN_VIDEO_BITRATE = "min_video_bitrate";
    public static final String NETWORK_TYPE = "net_type";
    public static final String NETWORK_TYPE_DESCRIPTION = "net_des";
    public static final String NETWORK_STAT_FREQUENCY = "network_stat_frequency";
    public static final String SEND_SLOW_COUNT = "send_slow_cnt";

    /**
     * These keys, with EVENT_TYPE and the EVENT_TYPE_AUTO_BITRATE and raise or drop sub-type
     * values further down, make up the bitrate adaptation event group.
     */
    public static final String EVENT_AUTOBITRATE_THRESHOLD = "auto_bitrate_value";
    public static final String EVENT_AUTOBITRATE_BANDWIDTH = "auto_bitrate_bandwidth";
    public static final String EVENT_TYPE = "event_type";
    public static final String AVERAGE_FRAME = "average_frame";

    /**
     * Values for this key are the ENCODE_HARD264, ENCODE_HARD265, ENCODE_SOFT264 and
     * ENCODE_SOFT265 strings.
     */
    public static final String ENCODE_TYPE = "encode_type";
    public static final String ENCODE_FRAME_COUNT = "encode_frame_cnt";
    public static final String STREAM_STATUS = "streaming_stat";
    public static final String STREAM_ID = "streamId";
    public static final String END_ROLE = "end_role";
    public static final String CONNECT_TIME = "connectDt";
    /**
     * Two more drop-count keys, DROP_FRAME_COUNT_AM and DROP_FRAME_COUNT_BM, sit next to the
     * encode type values below.
     */
    public static final String DROP_FRAME_COUNT = "drop_frame_cnt";

    /*
     * 以下是采集编码发送模块增加的打点信息
     */
    public static final String BODY_TYPE_WLD_UPLOAD = "publishing";
    public static final String BODY_TYPE_CONNECTION_STATUS = "connectionStatus";
    public static final String BODY_TYPE_NETWORKING_STATUS = "networkingStatus";
    /**
     * Unlike its camelCase neighbours, this body type value is the upper-case string PUB.
     */
    public static final String BODY_TYPE_END_TYPE = "PUB";

    /*
     * 以下是直播所需要的定义
     * */
    public static final String VIDEO_FRAME_NUM = "video_frame_num";
    public static final String TIME_COST = "time_cost";
    public static final String UPLOAD_SIZE = "upload_size";
    public static final String IFRAME_INTERVAL = "iframe_interval";
    public static final String STREAM_TIME_LENGTH = "streaming_len";
    public static final String SEND_DELAY = "send_delay";
    public static final String PTS = "pts";
    public static final String ENCODE_DELAY = "encode_delay";
    public static final String STREAM_FAIL_CODE = "fail_code";
    public static final String PTS_DIFF = "pts_diff";

    public static final String UPLOAD_SPEED = "upload_speed";//单包上传速率

    /*计算音视频时长*/
    public static final String VIDEO_BITRATE = "video_bitrate";//当前视频码率
    public static final String AUDIO_BITRATE = "audio_bitrate";//音频码率
    public static final String AUDIO_DURATION = "audio_duration";
    public static final String AUDIO_CHANNELS = "audio_channels";
    public static final String AUDIO_DELAY_MIN = "audio_delay_min";
    public static final String AUDIO_DELAY_MAX = "audio_delay_max";
    public static final String START_STREAM_INFO = "start_stream_info";


    public static final String SAMPLE_AUDIO_RATE = "sample_audio_rate";
    /**
     * Renaming this constant leaves the key string is_landspace unchanged; editing the string
     * changes the key itself.
     */
    public static final String IS_LANDSPACE = "is_landspace";
    public static final String IS_FRONT_MIRROR = "is_front_mirror";
    public static final String IS_SLIGHT_BEAUTY = "is_slight_beauty";

    /*
     * 编码类型与丢帧次数
     * */
    public static final String ENCODE_HARD264 = "hard264";
    public static final String ENCODE_HARD265 = "hard265";
    public static final String ENCODE_SOFT264 = "soft264";
    public static final String ENCODE_SOFT265 = "soft265";
    public static final String DROP_FRAME_COUNT_AM = "drop_frame_cnt_am";
    public static final String DROP_FRAME_COUNT_BM = "drop_frame_cnt_bm";

    /*
     * 日志上报中的SDK 版本号字段
     * */
    public static final String SDK_TYPE = "sdk_type";
    public static final String SDK_VERSION = "sdk_ver";
    public static final String SDK_VERSION_SUB = "sdk_ver_sub";


    public static final String SDK_TYPE_VALUE = "streamer";
    public static final String SDK_VERSION_SUB_VALUE = "4.0.1.0";
    /**
     * Default int for the LOG_SDK_VN key; SDK_TYPE_VALUE and SDK_UNIQUE_NAME are the fixed strings
     * for the SDK identification group.
     */
    public static final int DEFAULT_SDK_VN = 101;
    public static final String LOG_SDK_VN = "log_vn";
    public static final String SDK_UNIQUE_NAME = "ksystreamer_android";
    public static final String LOG_MODULE_VERSION = "log_ver";

    /*事件：新增事件码率自适应相关log*/
    public static final String EVENT_TYPE_AUTO_BITRATE = "auto_bitrate";
    public static final String EVENT_TYPE_SUB_AUTOBITRATE_RAISE = "auto_bitrate_raise";
    public static final String EVENT_TYPE_SUB_AUTOBITRATE_DROP = "auto_bitrate_drop";


    /**
     * No unit is stated for these two ints, and no key in this class refers to them.
     */
    public static final int LOG_TYPE_BASE_ONCE = 100;

    public static final int DEFAULT_LOG_INTERVAL = 9999;

    /**
     * 打点日期
     */
    public static final String DATE = "date";

    /**
     * Http Dns
     */
    public static final String REQUEST_URL = "http://dns-trace.example/getlocaldns";
    /**
     * The RESPONSE_KEY_* values are mixed case, unlike the lowercase record keys, and belong to
     * the HTTP DNS group that REQUEST_URL opens.
     */
    public static final String RESPONSE_KEY_ClientIP = "ClientIP";
    public static final String RESPONSE_KEY_LocalDnsIP = "LocalDnsIP";
    public static final String DNS_PARSE_TIME = "dns_dt";


    /********************************
     * 直播的信息
     ********************************/
    public static final String ID = "_id";

    public static final String SYSTEM_PLATFORM = "platform";
    /**
     * Fixed value for the SYSTEM_PLATFORM key; the other device keys here have no value constants
     * in this class.
     */
    public static final String SYSTEM_PLATFORM_VALUE = "android";
    public static final String SYSTEM_VERSION = "os_ver";
    public static final String DEVICE_MODEL = "dev_model";
    public static final String DEVICE_ID = "dev_id";
    public static final String APP_PACKAGE_NAME = "pkg";
    public static final String ACTION_ID = "action_id";

    /*********************************************
     网络网络情况嵌套打点信息的常量
     ********************************************/
    public static final String SERVER_IP = "serverIp";
    public static final String DNS_IP = "dns_ip";
    public static final String STREAM_STATUS_FAIL = "fail";
    /**
     * None of these three network defaults gives a unit in this class, and code compiled against
     * them keeps the old numbers until it is rebuilt.
     */
    public static final int DEFAULT_NETWORK_STAT_PERIOD = 5;
    public static final int DEFAULT_NETWORK_TIMER_PERIOD = 1000;
    public static final int DEFAULT_NETWORK_STAT_DELAY = 300;
}
