/*
 * Shows the image paths passed in the intent's "list" extra as a four-column grid. The user ticks
 * up to nine of them, and the ticked paths go to ShareManager together with the "msg" text.
 * initData pre-selects the first nine entries and creates the ShareManager, whose completion
 * callback closes the screen. The item-child listener either toggles a tick or opens a preview.
 * onClick on the title label collects the ticked paths and starts the share. The size field is
 * recounted from the adapter data in every handler, so it only feeds the "下一步(n)" label.
 */
package com.eldadex.mall.main.tab2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.TransmitEntity;
import com.eldadex.mall.main.tab2.adapter.TransmitAdapter;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.ShareManager;
import com.eldadex.mall.utils.LookPictureUtils;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.RecycleViewDivider;
import com.webxh.common.tool.DPIUtil;

import java.util.ArrayList;
import java.util.List;

public class TransmitActivity extends BaseMVPActivity implements View.OnClickListener {

    private TransmitAdapter mAdapter;
    private TextView mTvEditTitle;
    /**
     * Number of ticked items shown in the title label; each handler resets it and recounts from
     * the adapter data before using it, so an old value never carries over.
     */
    private int size = 0;
    private ShareManager shareManager;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab2_transmit);
    }

    @Override
    public void initViews() {
        RecyclerView mRecyclerView = getView(R.id.mRecyclerView);
        // Adds a 2dp white divider between cells.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DPIUtil.dip2px(mContext, 2), mContext.getResources().getColor(R.color.white)));
        // Four columns, matching TransmitAdapter, which sizes each cell to a quarter of the screen
        // width minus 5dp.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // Starts with no data; initListeners and initData both use mAdapter, so it must be created
        // here first.
        mAdapter = new TransmitAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mTvEditTitle = getView(R.id.mTvEditTitle);
    }

    @Override
    public void initListeners() {

        //图片列表事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This is the adapter's own backing list, so setSelect below changes the entities
                // in place and notifyDataSetChanged then redraws them.
                List<TransmitEntity> list = adapter.getData();
                switch (view.getId()) {
                    case R.id.mIvImgItem://点击图片放大
                        // The preview gets every path, ticked or not, and opens at the tapped
                        // position.
                        List<String> imgPaths = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            imgPaths.add(list.get(i).getPath());
                        }
                        LookPictureUtils.priviewPhoto(mContext, imgPaths, position);
                        break;
                    case R.id.mIvSelect://点击图片选择
                        size = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isSelect()) {
                                size += 1;
                            }
                        }
                        // Example: with 9 ticked, tapping a ticked image leaves 8; tapping an
                        // unticked one keeps 9 and only shows the limit toast.
                        if (list.get(position).isSelect()) {
                            list.get(position).setSelect(false);
                            size = size - 1;
                        } else {
                            if (size < 9) {
                                list.get(position).setSelect(true);
                                size = size + 1;
                            } else {
                                ToastUtil.showShortToast("最多只能转发九张图片");
                            }
                        }
                        mTvEditTitle.setText("下一步(" + size + ")");
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

    }

    @Override
    public void initData() {
        List<TransmitEntity> mList = new ArrayList<>();
        // The caller must supply "list"; without it the extra is null and list.size() below
        // throws.
        List<String> list = getIntent().getStringArrayListExtra("list");
        size = 0;
        for (int i = 0; i < list.size(); i++) {
            // Indices 0 to 8 start ticked. Example: 12 paths give 9 ticked and 3 unticked, and the
            // label reads "下一步(9)".
            if (i <= 8) {
                size += 1;
                mList.add(new TransmitEntity(list.get(i), true));
            } else {
                mList.add(new TransmitEntity(list.get(i), false));
            }
        }
        mTvEditTitle.setText("下一步(" + size + ")");
        mAdapter.setNewData(mList);
        // Created only after the data is loaded; onClick relies on it existing, and its completion
        // callback closes this screen.
        shareManager = new ShareManager();
        shareManager.setICompleteListener(new ShareManager.ICompleteListener() {
            @Override
            public void complete() {
                finish();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack://返回
                finish();
                break;
            case R.id.mTvEditTitle://下一步分享
                // Collects ticked paths in grid order; with none ticked, the toast shows and
                // nothing is shared.
                size = 0;
                List<String> imgPaths = new ArrayList<>();
                List<TransmitEntity> list = mAdapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        imgPaths.add(list.get(i).getPath());
                        size = size + 1;
                    }
                }
                if (size == 0) {
                    ToastUtil.showShortToast("至少要选择一张图片");
                    return;
                }
                // "isCircle" defaults to true when the extra is absent, as it is when
                // DynamicAdapter opens this screen.
                shareManager.setShareImage(mContext, getIntent().getBooleanExtra("isCircle", true), imgPaths, getIntent().getStringExtra("msg"));
                break;
        }
    }
}
