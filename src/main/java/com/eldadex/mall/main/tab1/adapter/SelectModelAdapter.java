/*
 * Shows one row per attribute group, each with a title and a nested four-column grid of that
 * group's values drawn by SelectSecondAdapter. Tapping a value that is in stock flips its select
 * flag in the group's list and reports the group id, the value and the new state to OnItemListener
 * if one is set. The grid is then redrawn; values whose inventory is "0" cannot be toggled.
 */
package com.eldadex.mall.main.tab1.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ModelEntity;

import java.util.List;

public class SelectModelAdapter  extends BaseQuickAdapter<ModelEntity.DatalistBean, BaseViewHolder> {

    public SelectModelAdapter(List<ModelEntity.DatalistBean> data) {
        super(R.layout.item_model, data);
    }

    /**
     * Optional: when null, taps still toggle selection, but nothing outside the adapter is told.
     */
    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelEntity.DatalistBean item) {
        helper
                .setText(R.id.mTvTitle,item.getAttr_name());

        // A new layout manager and SelectSecondAdapter are created on every bind, so the nested
        // grid always shows the current item's list, and the select state lives in that list's
        // ListBean objects rather than in the inner adapter.
        RecyclerView mRecyclerView=helper.getView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        SelectSecondAdapter mAdapter = new SelectSecondAdapter(item.getList());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<ModelEntity.DatalistBean.ListBean> mList = adapter.getData();
                switch (view.getId()) {
                    case R.id.mLayNum:
                        // Inventory is compared as the string "0"; any other value counts as in
                        // stock.
                        if (!mList.get(position).getInventory().equals("0")) {
                            boolean selected;
                            // Unselected becomes selected and selected becomes unselected; other
                            // values in the group are not cleared, so several can be selected at
                            // once.
                            if (!mList.get(position).isSelect()) {
                                selected=true;
                            }else{
                                selected=false;
                            }
                            mList.get(position).setSelect(selected);
                            if (onItemListener != null) {
                                onItemListener.onItemListener(item.getAttr_id(), mList.get(position).getAttr(), selected);
                            }
                        }
                        // Redraws the whole inner grid, including after a tap on an out-of-stock
                        // value where nothing changed.
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    public interface OnItemListener {
        void onItemListener(String attrId, String attr, boolean isSelect);
    }
}
