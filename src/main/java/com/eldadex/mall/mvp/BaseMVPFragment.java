/*
 * Fragment counterpart of BaseMVPActivity that reuses its reflective newInstance, but here the
 * wiring runs after super.onCreate. A subclass must extend this class directly with concrete type
 * arguments, or mPresenter stays null.
 */
package com.eldadex.mall.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * MVP 碎片基类：在 onCreate 中接上主持层和模式层，早于 initData
 */
public abstract class BaseMVPFragment<T extends BasePresenter, E extends BaseModel> extends BaseFragment {
    public T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = BaseMVPActivity.newInstance(getClass(), 0);
        if (mPresenter != null) {
            mPresenter.setVM(BaseMVPActivity.<E>newInstance(getClass(), 1), this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
