/*
 * Callback pair for one request: the parsed result on success, or the wrapped failure.
 */
package com.example.a53kf.android53.base;

import com.example.a53kf.android53.util.ExceptionHandle;

public interface BaseNetworkResult<T> {
    void Successful(T data);

    void showError(ExceptionHandle.ResponeThrowable errorMsg);
}
