package com.example.a53kf.android53.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;

/**
 * Turns a network-call error into a ResponeThrowable with a code and a message to show. An HTTP
 * error keeps its status as the code (callers test 401, 403, 404, 406, 420, ...), with the message
 * taken from the error body {"server_response":{"message":"..."}}. Other errors get the local codes
 * below, which never clash with HTTP statuses.
 */
public class ExceptionHandle {

    private static final int UNKNOWN = 1000;
    private static final int PARSE_ERROR = 1001;
    private static final int NETWORK_ERROR = 1002;
    private static final int SSL_ERROR = 1005;
    private static final int TIMEOUT_ERROR = 1006;

    public static ResponeThrowable handleException(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            String message = serverMessage(httpException.response().errorBody());
            return new ResponeThrowable(e, httpException.code(), message != null ? message : "网络错误(" + httpException.code() + ")");
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ResponeThrowable(e, PARSE_ERROR, "解析错误");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponeThrowable(e, NETWORK_ERROR, "连接失败，请检查网络");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponeThrowable(e, TIMEOUT_ERROR, "连接超时");
        } else if (e instanceof SSLException) {
            return new ResponeThrowable(e, SSL_ERROR, "证书验证失败");
        }
        return new ResponeThrowable(e, UNKNOWN, "未知错误");
    }

    /**
     * server_response.message of an error body, or null when the body has none.
     */
    private static String serverMessage(ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        try {
            JsonElement root = new JsonParser().parse(errorBody.string());
            if (root.isJsonObject() && root.getAsJsonObject().has("server_response")) {
                JsonObject response = root.getAsJsonObject().getAsJsonObject("server_response");
                if (response.has("message") && !response.get("message").isJsonNull()) {
                    return response.get("message").getAsString();
                }
            }
        } catch (Exception ignored) {
            // Not JSON, or not the expected shape: the caller uses its default text.
        }
        return null;
    }

    /**
     * The error handed to the callers: code is the HTTP status or one of the local codes, message
     * the text to show.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code, String message) {
            super(message, throwable);
            this.code = code;
            this.message = message;
        }
    }
}
