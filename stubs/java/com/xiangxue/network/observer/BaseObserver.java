// Stand-in for com.xiangxue.network.observer.BaseObserver of the xiangxue network library (not served by any registry).
package com.xiangxue.network.observer;

import com.xiangxue.network.errorhandler.ExceptionHandle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onError(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onError(ExceptionHandle.ResponeThrowable e);
}
