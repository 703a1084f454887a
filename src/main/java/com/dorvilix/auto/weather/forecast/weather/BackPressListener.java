package com.dorvilix.auto.weather.forecast.weather;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Back inside a fragment: pops the fragment's own child back stack when it has one.
 */
public class BackPressListener implements OnBackPressListener {
    private final Fragment fragment;

    public BackPressListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBackPressed() {
        if (!fragment.isAdded()) {
            return false;
        }
        FragmentManager children = fragment.getChildFragmentManager();
        return children.getBackStackEntryCount() > 0 && children.popBackStackImmediate();
    }
}
