/*
 * Creates the presenter and model by reflection from the subclass's generic type arguments and
 * wires them to this activity. Only after that does BaseActivity's onCreate run. newInstance reads
 * the direct superclass's type arguments: index 0 is the presenter and index 1 is the model.
 */
package com.eldadex.mall.mvp;

import android.os.Bundle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP 页面基类：按泛型参数创建主持层和模式层并与本页面接上，再交给 BaseActivity 初始化
 */
public abstract class BaseMVPActivity<T extends BasePresenter, E extends BaseModel> extends BaseActivity {
    public T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = newInstance(getClass(), 0);
        if (mPresenter != null) {
            mPresenter.setVM(BaseMVPActivity.<E>newInstance(getClass(), 1), this);
        }
        // super.onCreate comes after the wiring, so anything it triggers can already use
        // mPresenter.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @SuppressWarnings("unchecked")
    static <X> X newInstance(Class<?> clazz, int index) {
        Type type = clazz.getGenericSuperclass();
        // A class that extends this one raw, or that extends a subclass of it, has a plain Class
        // as its superclass, so no presenter is made.
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            // Each type argument must be a concrete class with a public no-argument constructor;
            // otherwise the reflection error is rethrown unchecked.
            return (X) ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[index]).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
