// Stand-in for com.xiangxue.network.errorhandler.ExceptionHandle of the xiangxue network library (not served by any registry).
package com.xiangxue.network.errorhandler;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

public class ExceptionHandle {

    private static final int UNKNOWN = 1000;
    private static final int PARSE_ERROR = 1001;
    private static final int NETWORK_ERROR = 1002;

    /** An HTTP error keeps its HTTP code; other failures get a code of their kind. */
    public static ResponeThrowable handleException(Throwable e) {
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        } else if (e instanceof HttpException) {
            return new ResponeThrowable(e, ((HttpException) e).code(), "网络错误 " + ((HttpException) e).code());
        } else if (e instanceof JsonParseException) {
            return new ResponeThrowable(e, PARSE_ERROR, "解析错误");
        } else if (e instanceof IOException) {
            return new ResponeThrowable(e, NETWORK_ERROR, "网络连接失败");
        }
        return new ResponeThrowable(e, UNKNOWN, "未知错误");
    }

    public static class ResponeThrowable extends Exception {
        public int code;
        public String messageRespone;

        public ResponeThrowable(Throwable cause, int code, String messageRespone) {
            super(messageRespone, cause);
            this.code = code;
            this.messageRespone = messageRespone;
        }
    }
}
