/*
 * Formats a user-state heartbeat request as a readable log string: the room id on its own line,
 * then the push-stream status and the app event, each integer code mapped to a name by its own
 * switch.
 */
package com.ksyun.android.ddlive.utils;

import com.ksyun.android.ddlive.bean.protocol.request.ReportUserStateReq;

public class HeartBeatsUtil {
    public static String convertReqToString(ReportUserStateReq reportUserStateReq) {
        StringBuilder builder = new StringBuilder();
        builder.append("*** room info = " + reportUserStateReq.getRoomId()+ "\n");
        String pushStreamStat = null;
        // Codes -1 to 4 get names. Any other value keeps its number, e.g. 7 gives "StreamError 7".
        switch (reportUserStateReq.getPushStreamStat()){
            case -1: pushStreamStat = "StreamDismiss"; break;
            case 0: pushStreamStat = "StreamDefault"; break;
            case 1: pushStreamStat = "StreamSuccess"; break;
            case 2: pushStreamStat = "StreamEnd"; break;
            case 3: pushStreamStat = "StreamConnecting"; break;
            case 4: pushStreamStat = "StreamRunning"; break;
            default: pushStreamStat = "StreamError " + reportUserStateReq.getPushStreamStat();
        }
        builder.append("*** push stream status = " + pushStreamStat + ",");
        String liveEvent = null;
        // This switch has no default, so an unlisted code such as 5 leaves liveEvent null and the
        // text ends in "app event = null".
        switch (reportUserStateReq.getLiveEventType()){
            case 0: liveEvent = "LiveDefault"; break;
            case 1: liveEvent = "LiveShow"; break;
            case 2: liveEvent = "LiveNoShow"; break;
            case 3: liveEvent = "LiveKillProcess"; break;
        }
        builder.append("*** app event = " + liveEvent);
        return builder.toString();
    }
}
