// Stand-in for Huawei's HMSAgent (com.huawei.android.hms.agent). This build has no HMS service to
// connect to, so every request is answered at once with the failure code NO_HMS_SERVICE.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

/**
 * HMS entry point: connect and Push.getToken report NO_HMS_SERVICE to their handler, since
 * there is no HMS service here. A token would only arrive through PushReceiver.onToken.
 */
public class HMSAgent {
    /** Result code for "no HMS service available". */
    private static final int NO_HMS_SERVICE = -1;

    public static void connect(Activity activity, ConnectHandler callback) {
        callback.onConnect(NO_HMS_SERVICE);
    }

    /**
     * Push requests.
     */
    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            handler.onResult(NO_HMS_SERVICE);
        }
    }
}
