/*
 * Base for fragments that inflate their layout through loadXml and run initView, initListeners and
 * initData once the host activity is created, by which time the root view is stored. It mirrors
 * the activity's loading overlay but searches only inside the fragment's own root view.
 */
package com.eldadex.mall.mvp;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldadex.mall.R;

public abstract class BaseFragment extends Fragment {

    View mWaitView;
    View view;
    protected Activity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and not refreshed afterwards.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return loadXml(inflater);
    }

    public abstract View loadXml(LayoutInflater inflater);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored because the init hooks and loading helpers look up widgets in this root.
        this.view = view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so view is already set when the hooks execute.
        initView();
        initListeners();
        initData();
    }

    protected abstract void initView();

    public abstract void initListeners();

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * 开始加载
     */
    protected void startLoading() {

        // The lookup is limited to the fragment's root, so calling this before the view exists
        // throws NullPointerException.
        mWaitView = view.findViewById(R.id.layLoadingInfo);
        if (mWaitView != null) {
            mWaitView.setVisibility(View.VISIBLE);
            mWaitView.findViewById(R.id.layLoading).setVisibility(View.VISIBLE);
            mWaitView.findViewById(R.id.layNoWifi).setVisibility(View.GONE);
            mWaitView.findViewById(R.id.layNoData).setVisibility(View.GONE);
            ((Animatable) ((ImageView) mWaitView.findViewById(R.id.imgLoading)).getDrawable()).start();
        }
    }

    /**
     * 停止加载
     */
    protected void stopLoading() {
        if (mWaitView != null) {
            ((Animatable) ((ImageView) mWaitView.findViewById(R.id.imgLoading)).getDrawable()).stop();
            mWaitView.setVisibility(View.GONE);
        }
    }

    protected void showNodata(int listCount) {

        // Unlike the activity version, this does not look the overlay up, so it does nothing
        // unless startLoading ran first.
        if (mWaitView != null) {
            if (listCount > 0) {
                mWaitView.setVisibility(View.GONE);
            } else {

                mWaitView.setVisibility(View.VISIBLE);
                mWaitView.findViewById(R.id.layLoading).setVisibility(View.GONE);
                mWaitView.findViewById(R.id.layNoWifi).setVisibility(View.GONE);
                mWaitView.findViewById(R.id.layNoData).setVisibility(View.VISIBLE);
            }
        }
    }
}
