/*
 * Implements the login calls as one shared instance that sends every request through
 * AllApi.ApiSubscribe with an anonymous BaseObserver. A success sets the parsed response on the
 * caller's LiveData. A failure never touches that holder: setErrorData posts a BaseResponse
 * carrying the exception and its code onto the shared "error_information" bus channel. Callers
 * therefore watch two places: their own holder for results, and the error channel for failures of
 * any of the five calls.
 */
package com.belvetix.repository.data.repository.login;

import androidx.lifecycle.MutableLiveData;

import com.belvetix.base.bridge.callback.LiveDataBusNoStick;
import com.belvetix.repository.api.AllApi;
import com.belvetix.repository.data.bean.login.LoginResponse;
import com.belvetix.repository.data.bean.login.RegistAgreement;
import com.belvetix.repository.data.bean.login.RegistResponse;
import com.belvetix.repository.data.bean.login.SendCode;
import com.xiangxue.network.beans.BaseResponse;
import com.xiangxue.network.errorhandler.ExceptionHandle;
import com.xiangxue.network.observer.BaseObserver;

/**
 * 登录相关接口的实现类
 */
public class LoginRequestManager implements ILoginRequest {

    /**
     * Built eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final LoginRequestManager S_REQUEST_MANAGER = new LoginRequestManager();
    /**
     * Shared error channel fetched once; every observer below posts failures here rather than to
     * the per-call holder.
     */
    private final MutableLiveData<BaseResponse> errorLiveData;
    private AllApi allApi;

    private LoginRequestManager() {
        //请求Api错误信息监听通道
        errorLiveData = LiveDataBusNoStick.getInstance().with("error_information", BaseResponse.class);
        allApi = AllApi.getInstance();
    }

    public static LoginRequestManager getInstance() {
        return S_REQUEST_MANAGER;
    }

    @Override
    public void sendCode(String phone, MutableLiveData<SendCode> data) {
        allApi.ApiSubscribe(allApi.interfaceApi.sendCode(phone), new BaseObserver<SendCode>() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                setErrorData(BaseResponse.obtain(), e, errorLiveData);
            }

            @Override
            public void onNext(SendCode response) {
                // setValue is the main-thread LiveData setter, so this needs onNext to be
                // delivered on the main thread.
                data.setValue(response);
            }
        });
    }

    @Override
    public void sendCodeRegist(String phone, MutableLiveData<SendCode> data) {
        // Same endpoint as sendCode but with the fixed second argument "regist"; success and error
        // handling are otherwise identical.
        allApi.ApiSubscribe(allApi.interfaceApi.sendCode(phone, "regist"), new BaseObserver<SendCode>() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                setErrorData(BaseResponse.obtain(), e, errorLiveData);
            }

            @Override
            public void onNext(SendCode response) {
                data.setValue(response);
            }
        });
    }

    @Override
    public void login(String phone, String realName, MutableLiveData<LoginResponse> data) {
        // "app" is sent as a fixed third argument alongside phone and realName.
        allApi.ApiSubscribe(allApi.interfaceApi.login(phone, realName, "app"), new BaseObserver<LoginResponse>() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                setErrorData(BaseResponse.obtain(), e, errorLiveData);
            }

            @Override
            public void onNext(LoginResponse response) {
                data.setValue(response);
            }
        });
    }

    @Override
    public void registAgreement(MutableLiveData<RegistAgreement> data) {
        // Takes no input; only the response is delivered, through data.
        allApi.ApiSubscribe(allApi.interfaceApi.registAgreement(), new BaseObserver<RegistAgreement>() {
            @Override
            public void onNext(RegistAgreement response) {
                data.setValue(response);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                setErrorData(BaseResponse.obtain(), e, errorLiveData);
            }
        });
    }

    @Override
    public void regist(String phone, String code, String realName, String qq, int examType, int agreement, MutableLiveData<RegistResponse> data) {
        // Arguments are passed in the same order as this method's parameters.
        allApi.ApiSubscribe(allApi.interfaceApi.regist(phone, code, realName, qq, examType, agreement), new BaseObserver<RegistResponse>() {
            @Override
            public void onNext(RegistResponse response) {
                data.setValue(response);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable e) {
                setErrorData(BaseResponse.obtain(), e, errorLiveData);
            }
        });
    }

    /**
     * Fills the given BaseResponse with the failure and publishes it on the channel passed in;
     * status holds the numeric code as text, e.g. an e.code of 404 becomes "404".
     */
    private <T extends BaseResponse> void setErrorData(T response, ExceptionHandle.ResponeThrowable e, MutableLiveData<T> liveData) {
        if (response == null && liveData == null) {
            return;
        }
        response.e = e;
        response.status = String.valueOf(e.code);
        // postValue may be called from any thread; observers receive the value later on the main
        // thread.
        liveData.postValue(response);
    }
}
