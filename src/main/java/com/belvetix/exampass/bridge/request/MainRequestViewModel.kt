/*
 * Holds the observable state for the main screen and starts the network calls that fill it. Each
 * request hands one of these LiveData objects to HttpRequestManager, which delivers the result
 * into it. Class refreshes and nickname changes go to LiveDataBusNoStick channels keyed
 * "update_class" and "update_user" instead of plain fields. page and length stay empty until
 * requestUserData runs, so it must come before requestMyClassList.
 */
package com.belvetix.exampass.bridge.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belvetix.base.bridge.callback.LiveDataBusNoStick
import com.belvetix.base.bridge.callback.UnStackLiveData
import com.belvetix.repository.data.bean.other.Soup
import com.belvetix.repository.data.bean.user.MyClass
import com.belvetix.repository.data.bean.user.UserData
import com.belvetix.repository.data.repository.HttpRequestManager
import com.xiangxue.network.beans.BaseResponse

class MainRequestViewModel : ViewModel() {
    /**
     * 当前请求第几页列表数据
     */
    val page: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    /**
     * 当前分页加载每页多少个
     */
    val length: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }


    /*****************************Api LiveData************************************/
    //获取用户信息 liveData
    val userDataLiveData by lazy {
        MutableLiveData<UserData>()
    }
    //每日一句 liveData
    val soupDataLiveData by lazy {
        MutableLiveData<Soup>()
    }

    //我的课程列表 liveData
    val myClassLiveData by lazy {
        UnStackLiveData<MyClass>()
    }

    /********************************LiveDataBusNoStick*************************************/
    //课程刷新
    val updateClass by lazy {
        LiveDataBusNoStick.getInstance().with("update_class", BaseResponse::class.java)
    }

    //昵称修改
    val updateUser by lazy {
        LiveDataBusNoStick.getInstance().with("update_user", BaseResponse::class.java)
    }


    /****************************HttpRequest请求**************************************/
    //获取用户信息
    fun requestUserData() {
        HttpRequestManager.getInstance().userData(userDataLiveData)

        // Paging is set only here, after the user-data request is sent: it starts at page 1 with
        // 10 items per page. requestMyClassList reads both values with !!, so calling it before
        // this throws a NullPointerException.
        page.value = 1
        length.value = 10
    }

    fun requestSoup() {
        HttpRequestManager.getInstance().soup(soupDataLiveData)
    }

    fun requestMyClassList() {
        // After requestUserData this asks for page 1 with 10 items. Nothing in this class moves
        // page forward, so later calls fetch the same page unless a caller sets page.
        HttpRequestManager.getInstance()
            .myClassList(page.value!!, length.value!!, myClassLiveData)
    }

    //课程刷新
    fun requestUpdateClass() {
        HttpRequestManager.getInstance().updateClass(updateClass)
    }

    //昵称修改
    fun requestUpdateNickname(nickname: String) {
        // The field name "nickname" is fixed, so this call only ever changes the nickname. The
        // reply goes to the update_user bus channel.
        HttpRequestManager.getInstance().updateUser("nickname", nickname, updateUser)
    }

}
