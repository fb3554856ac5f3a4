/*
 * Gathers LiveData meant to be observed by several components. Some fields are created fresh for
 * each ViewModel instance. The others are looked up by string key from the LiveDataBus or
 * LiveDataBusNoStick singletons, with the value type passed as a class.
 */
package com.belvetix.repository.bridge.callback;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belvetix.base.bridge.callback.LiveDataBus;
import com.belvetix.base.bridge.callback.LiveDataBusNoStick;
import com.belvetix.base.bridge.callback.UnStackLiveData;
import com.belvetix.repository.data.bean.loginbean.LoginStateController;
import com.xiangxue.network.beans.BaseResponse;

/**
 * 进行跨组件通信的依赖，在这里面建立多组件通用的livedata
 */
public class SharedViewModel extends ViewModel {

    public final MutableLiveData<String> token = new MutableLiveData<>();

    /**
     * Taken from the non-sticky bus under key error_information, unlike loginStateLiveData, which
     * comes from LiveDataBus.
     */
    public final MutableLiveData<BaseResponse> errorLiveData = LiveDataBusNoStick.getInstance().with("error_information", BaseResponse.class);

    public final MutableLiveData<LoginStateController> loginStateLiveData = LiveDataBus.getInstance().with("login_state", LoginStateController.class);

    public final MutableLiveData<Integer> allExamRefreshStatus = LiveDataBusNoStick.getInstance().with("exam_refresh", Integer.class);

    /**
     * Requests the same exam_refresh key and Integer type as allExamRefreshStatus.
     */
    public final MutableLiveData<Integer> allExamRefreshPagerStatus = LiveDataBusNoStick.getInstance().with("exam_refresh", Integer.class);

    /**
     * A new UnStackLiveData, not fetched from either bus, so it is scoped to this ViewModel
     * instance.
     */
    public final UnStackLiveData<Boolean> isNestScroll = new UnStackLiveData<>();

    public final MutableLiveData<String> searchTitle = LiveDataBusNoStick.getInstance().with("search_title", String.class);

    public final MutableLiveData<String> attachFragmentName = new UnStackLiveData<>();

    public final MutableLiveData<Integer> changeExamStatus = new MutableLiveData<>();


}
