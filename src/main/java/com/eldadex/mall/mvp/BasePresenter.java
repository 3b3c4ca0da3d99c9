/*
 * Holds a model and a view. setVM stores both and then calls onStart, so onStart can already use
 * them. onDestroy drops only the view.
 */
package com.eldadex.mall.mvp;

/**
 * 主持层基类：BaseMVPActivity / BaseMVPFragment 在 initViews 之前接上模式层和视图层
 */
public abstract class BasePresenter<M, V> {
    public M mModel;
    public V mView;

    public void setVM(M model, V view) {
        this.mModel = model;
        this.mView = view;
        this.onStart();
    }

    public void onDestroy() {
        mView = null;
    }

    public abstract void onStart();
}
