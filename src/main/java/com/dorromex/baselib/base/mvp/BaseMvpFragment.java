package com.dorromex.baselib.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorromex.baselib.base.BaseFragment;

import app.base.mvp.BasePresenter;

/**
 * Creates the presenter and attaches this fragment as its view in onCreate. The view is inflated
 * from getLayoutId(), then initViews and registerEvents run on it.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {
    public P presenter;

    public abstract P createPresenter();

    public abstract int getLayoutId();

    public void initViews(View view) {
    }

    public void registerEvents() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        registerEvents();
        return view;
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
