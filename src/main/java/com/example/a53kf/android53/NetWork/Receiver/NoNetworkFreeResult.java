/*
 * Callback through which NetWorkStateReceiver passes on a failed background login.
 */
package com.example.a53kf.android53.NetWork.Receiver;

import com.example.a53kf.android53.util.ExceptionHandle;

public interface NoNetworkFreeResult {
    void errorResult(ExceptionHandle.ResponeThrowable ex);
}
