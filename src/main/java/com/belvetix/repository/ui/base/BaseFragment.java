package com.belvetix.repository.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetix.base.BaseApplication;
import com.belvetix.base.utils.ToastUtil;
import com.belvetix.repository.bridge.callback.SharedViewModel;
import com.belvetix.repository.ui.loadsir.LoadingCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.xiangxue.network.errorhandler.ExceptionHandle;

/**
 * Base of the app's screens: view model providers, the app-wide SharedViewModel, a loading
 * dialog, a LoadSir loading state, and onError for every failure on the shared error channel.
 */
public class BaseFragment extends Fragment {

    protected AppCompatActivity mActivity;

    protected SharedViewModel sharedViewModel;

    private AlertDialog mLoadingDialog;

    private LoadService mLoadService;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other host fails here with
        // ClassCastException.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // App-scoped, so every screen shares one SharedViewModel until AppUtils.destroy clears the
        // store.
        sharedViewModel = getAppViewModelProvider().get(SharedViewModel.class);
        // Failures are reported while this screen is in front; one that came while it was in the
        // back stack is delivered when it returns (before it resumes) and is not shown again.
        sharedViewModel.errorLiveData.observe(this, response -> {
            if (isResumed()) {
                onError(response.e);
            }
        });
    }

    protected ViewModelProvider getFragmentViewModelProvider(Fragment fragment) {
        // A new provider on each call. Its view models live as long as the fragment passed in.
        return new ViewModelProvider(fragment);
    }

    protected ViewModelProvider getAppViewModelProvider() {
        // Uses mActivity, so it only works after onAttach. The application context must be the
        // BaseApplication.
        return ((BaseApplication) mActivity.getApplicationContext()).getAppViewModelProvider(mActivity);
    }

    protected NavController nav() {
        return NavHostFragment.findNavController(this);
    }

    protected void showLoadingDialog() {
        // One dialog per fragment, made on first use and reused after that.
        if (mLoadingDialog == null) {
            mLoadingDialog = new AlertDialog.Builder(mActivity)
                    .setView(new ProgressBar(mActivity))
                    .setCancelable(false)
                    .create();
        }
        mLoadingDialog.show();
    }

    protected void hideLoadingDialog() {
        // Nothing to close if the dialog was never shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * A request failed: the loading dialog is closed and the message shown.
     */
    protected void onError(ExceptionHandle.ResponeThrowable e) {
        hideLoadingDialog();
        // Shows messageRespone, the text carried by the failure.
        ToastUtil.show(mActivity, e.messageRespone);
    }

    public void setAdapterLoadMore(RecyclerView view, BaseQuickAdapter<?, ?> adapter, OnLoadMoreListener loadMoreListener) {
        BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
        loadMoreModule.setOnLoadMoreListener(loadMoreListener);
        // Auto loads more when the last row comes into view, but not while the rows do not yet
        // fill the list.
        loadMoreModule.setAutoLoadMore(true);
        loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * Lets the given view be swapped for the loading page and back.
     */
    protected void setLoadSir(View view) {
        // Needs the LoadSir default committed in BaseApplication.onCreate.
        mLoadService = LoadSir.getDefault().register(view);
    }

    protected void showLoading() {
        // setLoadSir must have run first; until then mLoadService is null.
        mLoadService.showCallback(LoadingCallback.class);
    }

    protected void showContent() {
        mLoadService.showSuccess();
    }
}
