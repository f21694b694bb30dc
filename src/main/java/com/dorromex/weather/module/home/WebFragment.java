/*
 * Creates a WebView in code, turns on JavaScript and loads the URL that newInstance stored in the
 * fragment arguments.
 */
package com.dorromex.weather.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.dorromex.baselib.base.BaseFragment;

/**
 * A web page tab: loads its "url" argument in a WebView.
 */
public class WebFragment extends BaseFragment {

    /**
     * Keeping the url in the arguments bundle lets it survive the system recreating the fragment.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // requireArguments throws if the fragment was made without arguments; a missing key yields
        // the default given here.
        webView.loadUrl(requireArguments().getString("url", ""));
        return webView;
    }
}
