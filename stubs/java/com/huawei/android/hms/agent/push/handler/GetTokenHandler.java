// Stand-in for Huawei's HMSAgent (com.huawei.android.hms.agent): callback of
// HMSAgent.Push.getToken.
package com.huawei.android.hms.agent.push.handler;

/**
 * Receives the result code of a token request (0 = requested; the token itself comes through
 * PushReceiver.onToken).
 */
public interface GetTokenHandler {
    void onResult(int rtnCode);
}
