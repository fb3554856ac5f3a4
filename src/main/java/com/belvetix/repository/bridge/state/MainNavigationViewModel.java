/*
 * Holds the selected navigation item id for data binding. The constructor sets it to
 * R.id.menu_mine, so observers see that id before any other value is set.
 */
package com.belvetix.repository.bridge.state;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.belvetix.repository.R;

/**
 * 主界面内部交互
 */
public class MainNavigationViewModel extends ViewModel {

    public final ObservableField<Integer> navigation = new ObservableField<>();

    public MainNavigationViewModel(){
        navigation.set(R.id.menu_mine);
    }

}
