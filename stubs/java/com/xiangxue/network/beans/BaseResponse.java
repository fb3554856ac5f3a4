// Stand-in for com.xiangxue.network.beans.BaseResponse of the xiangxue network library (not served by any registry).
package com.xiangxue.network.beans;

import com.xiangxue.network.errorhandler.ExceptionHandle;

public class BaseResponse {

    /** "1" on success, otherwise the error code as text. */
    public String status;

    public String msg;

    /** Set on the error path only; never part of the JSON. */
    public transient ExceptionHandle.ResponeThrowable e;

    public static BaseResponse obtain() {
        return new BaseResponse();
    }
}
