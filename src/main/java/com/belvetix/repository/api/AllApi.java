/*
 * Lazily creates one shared client whose interfaceApi field exposes the InterfaceApi endpoints
 * through the base class's Retrofit instance.
 */
package com.belvetix.repository.api;

import com.xiangxue.network.ApiBase;

public class AllApi extends ApiBase {
    private volatile static AllApi instance;

    /**
     * This initializer runs after super() returns, so it needs retrofit to be set by the ApiBase
     * constructor.
     */
    public InterfaceApi interfaceApi = retrofit.create(InterfaceApi.class);

    private AllApi() {
        super("https://api.exam-service.example/");
    }

    public static AllApi getInstance() {
        if (instance == null) {
            synchronized (AllApi.class) {
                if (instance == null) {
                    instance = new AllApi();
                }
            }
        }
        return instance;
    }
}
