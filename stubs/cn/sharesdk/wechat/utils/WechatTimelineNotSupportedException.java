// Stand-in for the ShareSDK client: WeChat share failure type that the app's share listeners test
// for. The stand-in never raises it.
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Exception {
    public WechatTimelineNotSupportedException() {
        super();
    }

    public WechatTimelineNotSupportedException(String message) {
        super(message);
    }
}
