/*
 * Hosts one ConstellationTabFragment directly in the content view, with no layout of its own, and
 * hands the tag extra to it as an argument.
 */
package com.fennovel.kmwnl.module.constellation;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorromex.baselib.base.BaseActivity;

/**
 * Fortune page for the sign key in the String extra "tag".
 */
@Route(path = "/wnl/constellation")
public class ConstellationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the FragmentManager restores the fragment already there. Adding
        // another one would stack a second copy.
        if (savedInstanceState == null) {
            ConstellationTabFragment fragment = ConstellationTabFragment.newInstance(false);
            // requireArguments works here because newInstance always sets an empty Bundle. The tag
            // is put in before commit, so onCreateView can read it.
            fragment.requireArguments().putString("tag", getIntent().getStringExtra("tag"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
