package com.ksyun.android.ddlive.event;

import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.jsbridge.JSCallback;

/**
 * EventBus events of the H5 pages shown in a {@link BridgeWebView}.
 */
public class AppEvents {

    /**
     * A message that a page sent through the JS bridge: a type code (for example 201 recharge,
     * 301 title, 302 app update, 901 back), its JSON data and the callback that answers the page.
     */
    public static class JSMessageEvent {
        /**
         * Lets a subscriber that serves several web views tell which page sent the message.
         */
        private final BridgeWebView source;
        private final int type;
        private final String data;
        /**
         * Answers this message; it stays silent when the page sent no callback id.
         */
        private final JSCallback callback;

        public JSMessageEvent(BridgeWebView source, int type, String data, JSCallback callback) {
            this.source = source;
            this.type = type;
            this.data = data;
            this.callback = callback;
        }

        /**
         * The web view whose page sent the message.
         */
        public BridgeWebView getSource() {
            return source;
        }

        public int getType() {
            return type;
        }

        public String getData() {
            return data;
        }

        public JSCallback getCallback() {
            return callback;
        }
    }

    /**
     * The balance changed (a recharge went through); pages that show it reload.
     */
    public static class RefreshBalanceEvent {
    }

    /**
     * The page loaded: show the web view.
     */
    public static class ShowWebEvent {
    }

    /**
     * The page could not be shown: show the fallback view instead of the web view.
     */
    public static class HideWebEvent {
    }

    /**
     * A page asked to open an address outside the web view (for example another app's scheme).
     */
    public static class OpenUrlEvent {
        /**
         * Set once by the constructor; subscribers read it directly.
         */
        public final String url;

        public OpenUrlEvent(String url) {
            this.url = url;
        }
    }
}
