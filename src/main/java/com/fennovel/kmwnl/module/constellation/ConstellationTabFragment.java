/*
 * Builds the tab from ConstellationStore. It resolves a sign key, turns it into a
 * ConstellationInfo for the heading, and wires the button to OpenConstellationActivity.
 */
package com.fennovel.kmwnl.module.constellation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorromex.baselib.base.BaseFragment;
import com.qiguan.qifwnl.R;

import lib.app.calendar.feature.constellation.ConstellationStore;
import shared.calendar.app.feature.user.constellation.ConstellationInfo;

/**
 * Fortune tab: the sign of the "tag" argument (else the chosen sign) and the entry to the fortune
 * profile, which opens in edit mode once a profile is saved.
 */
public class ConstellationTabFragment extends BaseFragment {

    public static ConstellationTabFragment newInstance(boolean inline) {
        ConstellationTabFragment fragment = new ConstellationTabFragment();
        // An empty Bundle is always set, so requireArguments never throws and a host can add "tag"
        // after creation.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_constellation, container, false);
        String key = requireArguments().getString("tag");
        // A missing or empty tag falls back to the stored selected key.
        if (TextUtils.isEmpty(key)) {
            key = ConstellationStore.getInstance().getSelectedKey();
        }
        ConstellationInfo info = ConstellationStore.getInstance().getInfo(key);
        TextView signText = view.findViewById(R.id.tv_constellation_sign);
        // A key outside ConstellationStore.KEYS, including no selection, gives null info and the
        // generic heading.
        signText.setText(info == null ? "运势" : info.getName());
        view.findViewById(R.id.btn_open_fortune).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), OpenConstellationActivity.class);
            // The saved profile is checked at click time, so a profile saved after the view was
            // built still opens in edit mode.
            if (!TextUtils.isEmpty(ConstellationStore.getInstance().getSavedMaster())) {
                intent.putExtra("type", "edit");
            }
            startActivity(intent);
        });
        return view;
    }
}
