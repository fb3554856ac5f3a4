/*
 * Banner that, as it is built, removes every child attach-state listener from the RecyclerView
 * inside its ViewPager2. It also starts and stops auto-play in step with a lifecycle once it is
 * added as that lifecycle's observer. All three constructors run the same removal after the
 * superclass has built its pager.
 */
package com.belvetix.repository.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.lang.reflect.Field;

public class BannerClearFill<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends Banner<T, BA> implements DefaultLifecycleObserver {

    public BannerClearFill(Context context) {
        super(context);
        hook();
    }

    public BannerClearFill(Context context, AttributeSet attrs) {
        super(context, attrs);
        hook();
    }

    public BannerClearFill(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hook();
    }

    private void hook(){
        try {
            ViewPager2  viewPager2 = getViewPager2();
            // The RecyclerView is a private field of ViewPager2, so it is reached by reflection;
            // if the field is missing or cannot be read, the error is printed and the banner keeps
            // its listeners.
            Field field =  viewPager2.getClass().getDeclaredField("mRecyclerView");
            field.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) field.get(viewPager2);
            if(recyclerView!=null) {
                recyclerView.clearOnChildAttachStateChangeListeners();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        start();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
            stop();
    }
}
