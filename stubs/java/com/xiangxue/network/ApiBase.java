// Stand-in for com.xiangxue.network.ApiBase of the xiangxue network library (not served by any registry).
package com.xiangxue.network;

import com.belvetix.exampass.network.interceptor.ResponseInterceptor;
import com.belvetix.exampass.network.interceptor.TokenRequestInterceptor;
import com.xiangxue.network.beans.BaseResponse;
import com.xiangxue.network.errorhandler.ExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiBase {

    protected Retrofit retrofit;

    protected ApiBase(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenRequestInterceptor())
                .addInterceptor(new ResponseInterceptor())
                // Beneath ResponseInterceptor, so it still sees the original URLs: with the system
                // property exampass.server set, requests for baseUrl go to that server instead.
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String server = System.getProperty("exampass.server");
                    String url = request.url().toString();
                    if (server != null && url.startsWith(baseUrl)) {
                        request = request.newBuilder().url(server + url.substring(baseUrl.length())).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Runs the request on an io thread and delivers on the main thread; a response whose status is
     * not "1" is delivered as an error with its status as the code.
     */
    public <T> void ApiSubscribe(Observable<T> observable, Observer<T> observer) {
        observable.map(t -> {
                    if (t instanceof BaseResponse && !"1".equals(((BaseResponse) t).status)) {
                        BaseResponse response = (BaseResponse) t;
                        throw new ExceptionHandle.ResponeThrowable(null, Integer.parseInt(response.status), response.msg);
                    }
                    return t;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
