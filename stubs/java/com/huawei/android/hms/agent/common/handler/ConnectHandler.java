// Stand-in for Huawei's HMSAgent (com.huawei.android.hms.agent): callback of HMSAgent.connect.
package com.huawei.android.hms.agent.common.handler;

/**
 * Receives the result code of a connect request (0 = connected).
 */
public interface ConnectHandler {
    void onConnect(int rst);
}
