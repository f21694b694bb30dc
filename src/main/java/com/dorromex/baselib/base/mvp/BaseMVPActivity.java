package com.dorromex.baselib.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorromex.baselib.base.BaseActivity;

import app.base.mvp.BasePresenter;

/**
 * Creates the presenter and attaches this activity as its view before the subclass's onCreate
 * goes on; detaches it on destroy.
 */
public abstract class BaseMVPActivity<P extends BasePresenter> extends BaseActivity {
    public P presenter;

    public abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
