package com.belvetix.base.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages over the caller's own fragment list; the list is kept, not copied, so fragments the caller
 * adds later show up after notifyDataSetChanged().
 */
public class BaseViewPagerAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    /**
     * Pages are children of fragment, so they live in its child fragment manager and follow its
     * lifecycle.
     */
    public BaseViewPagerAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // Positions 0 to size - 1 are valid for createFragment.
        return fragments.size();
    }
}
