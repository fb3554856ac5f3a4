/*
 * Declares the login and registration calls; each method returns nothing and instead delivers its
 * parsed response by filling the MutableLiveData passed in, so callers observe that holder for the
 * result.
 */
package com.belvetix.repository.data.repository.login;

import androidx.lifecycle.MutableLiveData;

import com.belvetix.repository.data.bean.login.LoginResponse;
import com.belvetix.repository.data.bean.login.RegistAgreement;
import com.belvetix.repository.data.bean.login.RegistResponse;
import com.belvetix.repository.data.bean.login.SendCode;

/**
 * 登录相关的接口
 */
public interface ILoginRequest {

    /**
     * Requests a code for the given phone number; the response arrives in data.
     */
    void sendCode(String phone, MutableLiveData<SendCode> data);

    /**
     * Variant of sendCode that the implementation sends with a fixed "regist" argument.
     */
    void sendCodeRegist(String phone, MutableLiveData<SendCode> data);

    /**
     * Logs in with phone and realName; the response arrives in data.
     */
    void login(String phone, String realName, MutableLiveData<LoginResponse> data);

    void registAgreement(MutableLiveData<RegistAgreement> data);

    /**
     * The int examType and agreement are forwarded to the API unchanged.
     */
    void regist(String phone, String code, String realName, String qq, int examType, int agreement, MutableLiveData<RegistResponse> data);
}
