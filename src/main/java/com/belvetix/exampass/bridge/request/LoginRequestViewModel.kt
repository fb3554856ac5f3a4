/*
 * Forwards verification-code, login, agreement and registration requests to the
 * LoginRequestManager singleton, each paired with the LiveData that receives its response. Both
 * code requests share sendDataLiveData, so an observer cannot tell from that channel alone which
 * kind of code was sent.
 */
package com.belvetix.exampass.bridge.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belvetix.repository.data.bean.login.LoginResponse
import com.belvetix.repository.data.bean.login.RegistAgreement
import com.belvetix.repository.data.bean.login.RegistResponse
import com.belvetix.repository.data.bean.login.SendCode
import com.belvetix.repository.data.repository.login.LoginRequestManager

class LoginRequestViewModel : ViewModel() {
    /**
     *   发送验证码
     */
    val sendDataLiveData: MutableLiveData<SendCode> by lazy { MutableLiveData<SendCode>() }
    /**
     *   登陆
     */
    val loginLiveData: MutableLiveData<LoginResponse> by lazy { MutableLiveData<LoginResponse>() }

    /**
     *  获取注册协议
     */
    val protocolLiveData: MutableLiveData<RegistAgreement> by lazy { MutableLiveData<RegistAgreement>() }
    /**
     *  注册
     */
    val registLiveData: MutableLiveData<RegistResponse> by lazy { MutableLiveData<RegistResponse>() }



    /**
     *   验证码
     */
    fun requestGetCode(mobile: String) {
        // An empty mobile number sends nothing, so sendDataLiveData gets no new value and its
        // observers are not notified.
        if (mobile.length>0){
            LoginRequestManager.getInstance().sendCode(mobile, sendDataLiveData)
        }
    }

    /**
     *   注册 验证码
     */
    fun requestGetCodeRegist(mobile: String) {
        if (mobile.length>0){
            LoginRequestManager.getInstance().sendCodeRegist(mobile, sendDataLiveData)
        }
    }

    /**
     *   登陆
     */
    fun requestLogin(mobile: String,realName:String) {
        // Unlike the code requests, this sends mobile and real name as they are, even when empty.
        LoginRequestManager.getInstance().login(mobile,realName, loginLiveData)
    }



    /**
     *   协议
     */
    fun registAgreement() {
        // The agreement lands in protocolLiveData, kept apart from registLiveData, so its text can
        // be observed independently of the registration result.
        LoginRequestManager.getInstance().registAgreement(protocolLiveData)
    }

    /**
     *   注册
     */
    fun regist(mobile:String, code:String, realName:String, qqNumber:String, examtype:Int,agreement:Int) {
        // All six values are passed through unchecked, including empty strings, in the same order
        // they arrive.
        LoginRequestManager.getInstance().regist(mobile, code,realName,qqNumber, examtype, agreement, registLiveData)
    }

}
