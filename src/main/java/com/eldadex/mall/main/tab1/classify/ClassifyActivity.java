/*
 * Shows a two-level category browser: a vertical list of root categories beside a three-column
 * grid of their sub categories. Both levels come from the same presenter call, getTCategoryList,
 * and categoryId decides where each answer goes. While it is 1 the answer fills the root list;
 * otherwise it fills the grid. initData asks for id "1", the first answer selects the first root
 * and asks for its children, and tapping a root asks again. Tapping a sub category opens the
 * commodity screen with request code 1001, and on return this screen may close as well.
 */
package com.eldadex.mall.main.tab1.classify;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.CategoryEntity;
import com.eldadex.mall.main.tab1.adapter.RootRecyclerAdapter;
import com.eldadex.mall.main.tab1.adapter.SubRecyclerAdapter;
import com.eldadex.mall.main.tab1.commodity.CommodityActivity;
import com.eldadex.mall.main.tab1.commodity.search.SearchShopActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;

import java.util.List;

public class ClassifyActivity extends BaseMVPActivity<classifyPresenter, classifyModel> implements classifyContract.View, View.OnClickListener {

    private RecyclerView mRootRecyclerView;
    private RootRecyclerAdapter mRootAdapter;
    private RecyclerView mSubRecyclerView;
    private SubRecyclerAdapter mSubAdapter;
    /**
     * Holds both the id of the last requested root and the routing flag: the value 1 means the
     * next answer is the root list.
     */
    private int categoryId = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_classify);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("分类");
        mRootRecyclerView = getView(R.id.mRootRecyclerView);
        mRootRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRootAdapter = new RootRecyclerAdapter(null);
        mRootRecyclerView.setAdapter(mRootAdapter);

        mSubRecyclerView = getView(R.id.mSubRecyclerView);
        mSubRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mSubAdapter = new SubRecyclerAdapter(null);
        mSubRecyclerView.setAdapter(mSubAdapter);
    }

    @Override
    public void initListeners() {
        mRootAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<CategoryEntity> mList = adapter.getData();
                switch (view.getId()) {
                    case R.id.mLayout:
                        // Selection is exclusive: every root is cleared before the tapped one is
                        // marked, and notifyDataSetChanged then redraws all of them.
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setSelect(false);
                        }
                        mList.get(position).setSelect(true);
                        // The id is parsed as an int, so an id that is not a number throws
                        // NumberFormatException. After this, the response is routed to the sub
                        // list, which is emptied until it arrives (a root with no children keeps
                        // it empty).
                        categoryId = Integer.valueOf(mList.get(position).getId());
                        mSubAdapter.setNewData(null);
                        mPresenter.getTCategoryList(mContext, categoryId + "");
                        mRootAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        mSubAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryEntity mEntity = (CategoryEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayout:
                        // The parent id, the sub id and the name are passed to the commodity
                        // screen. Its return is handled in onActivityResult under code 1001.
                        startActivityForResult(new Intent(mContext, CommodityActivity.class)
                                .putExtra("category_id", mEntity.getParent_id())
                                .putExtra("sub_category_id", mEntity.getId())
                                .putExtra("title", mEntity.getCategory_name()), 1001);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        mPresenter.getTCategoryList(mContext, "1");
    }


    /**
     * Back closes this screen, and search opens the shop search screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mIvSearch:
                startActivity(new Intent(mContext, SearchShopActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void getTCategoryList(List<CategoryEntity> mList) {
        // An empty answer changes nothing, so both lists keep their current contents.
        if (mList.size() > 0) {
            if (categoryId == 1) {
                mRootAdapter.setNewData(mList);
                mRootAdapter.getData().get(0).setSelect(true);
                // Moving categoryId off 1 here is what sends the next answer, the children of the
                // first root, to the grid. For example, a first root with id "5" requests "5", and
                // that answer fills mSubAdapter.
                categoryId = Integer.valueOf(mList.get(0).getId());
                mPresenter.getTCategoryList(mContext, categoryId + "");
            } else {
                mSubAdapter.setNewData(mList);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // App.isBackHome is a shared static flag. When it is "0", this screen passes
                // RESULT_OK to its caller, closes, and sets the flag back to "1" so that later
                // returns do not close again. The result code from the commodity screen is not
                // checked.
                if (App.isBackHome.equals("0")) {
                    setResult(RESULT_OK);
                    finish();
                    App.isBackHome = "1";
                }
                break;
            default:
                break;
        }
    }
}
