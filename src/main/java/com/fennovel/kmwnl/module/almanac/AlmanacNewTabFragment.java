/*
 * Hosts one child page in a FrameLayout and swaps it between ConstellationTabFragment and
 * AlmanacTabFragment according to the static constellationSelected flag. showPage runs when the
 * view is created and whenever the tab is unhidden; it replaces the page only when none exists or
 * its type disagrees with the flag, and otherwise passes the unhide on to the page already there.
 */
package com.fennovel.kmwnl.module.almanac;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorromex.baselib.base.BaseFragment;
import com.fennovel.kmwnl.module.constellation.ConstellationTabFragment;

/**
 * Almanac tab with two pages: the embedded almanac, or the fortune page while
 * constellationSelected is set. The page follows the flag each time the tab is shown.
 */
public class AlmanacNewTabFragment extends BaseFragment {
    /**
     * Public and static, so other code can flip it; the change only takes effect the next time
     * showPage runs.
     */
    public static boolean constellationSelected;

    public static AlmanacNewTabFragment newInstance() {
        return new AlmanacNewTabFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // A generated ID gives the child fragment manager a container it can find and replace the
        // page in.
        frame.setId(View.generateViewId());
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showPage();
        }
    }

    private void showPage() {
        int frameId = requireView().getId();
        Fragment page = getChildFragmentManager().findFragmentById(frameId);
        // The instanceof result is compared with the flag: with the flag true and an
        // AlmanacTabFragment showing, false != true holds and the page is replaced.
        if (page == null || page instanceof ConstellationTabFragment != constellationSelected) {
            // commitAllowingStateLoss lets the swap run even after state has been saved, at the
            // price that it may be lost on restore.
            getChildFragmentManager().beginTransaction()
                    .replace(frameId, constellationSelected ? ConstellationTabFragment.newInstance(true) : AlmanacTabFragment.newInstance(true))
                    .commitAllowingStateLoss();
        } else {
            // Calls the page's onHiddenChanged(false) directly, so the page gets the same callback
            // each time the tab is shown again.
            page.onHiddenChanged(false);
        }
    }
}
