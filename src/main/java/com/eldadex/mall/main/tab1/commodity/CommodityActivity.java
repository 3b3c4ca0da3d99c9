/*
 * Shows a paged list of products filtered by the category, sub-category and recommend values
 * passed in the Intent, backed by CommodityPresenter and CommodityModel. Pull-to-refresh and the
 * first load ask for page 1, and the adapter's load-more asks for the next page until PageTotal is
 * reached. Each response comes back through getTProductdigitalList or getListFailure, and whether
 * the refresh spinner is running decides if the rows are replaced or appended. Row buttons open
 * details, share, open a support dialog or toggle the collect state. The collect toggle records
 * the row and its follow value before the request so that the callback can update that row.
 */
package com.eldadex.mall.main.tab1.commodity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.main.tab2.adapter.CollcetAdapter;
import com.eldadex.mall.main.tab3.ShopCarActivity;
import com.eldadex.mall.main.tab4.ServiceDialog;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.tool.ShareHelper;
import com.eldadex.mall.utils.PreferencesManager;
import com.eldadex.mall.utils.ToastUtil;

import java.util.List;

/**
 * 商品页面
 */
public class CommodityActivity extends BaseMVPActivity<CommodityPresenter, CommodityModel> implements CommodityContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Shows the cart count taken from the first product of each response, and is hidden when that
     * count is "0".
     */
    private TextView mTvMsg;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private CollcetAdapter mAdapter;
    /**
     * pageno is 1-based and is the last page requested (stepped back when that later page fails).
     * PageTotal comes from the latest response.
     * selectPosition is the row last tapped, and getTaddCollection reads it later.
     */
    private int pageno = 1, PageTotal = 1, selectPosition = 0;
    /**
     * Filter values come from Intent extras, with a null extra turned into "" before it is sent as
     * a request parameter; follow holds the tapped row's follow value until the collect callback
     * flips it.
     */
    private String category_id = "", sub_category_id = "", recommend = "", follow = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_commodity);
    }

    @Override
    public void initViews() {
        mTvMsg = getView(R.id.mTvMsg);
        mSwipeRefresh = getView(R.id.mSwipeRefresh);
        mRecyclerView = getView(R.id.mRecyclerView);
        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);
        // The adapter starts empty and gets its first rows when page 1 arrives.
        mAdapter = new CollcetAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // The spinner is turned on before the first load because getTProductdigitalList reads
        // isRefreshing to replace the data instead of appending to it.
        mSwipeRefresh.setRefreshing(true);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Swipe refresh stays enabled only while the first attached child's top is not
                // above the list top. For example, a top of -40 disables it, and an empty list
                // counts as 0 and keeps it on.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mSwipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Recorded for every tapped child so that getTaddCollection can find the row after
                // the request returns.
                selectPosition = position;
                ProductEntity entity = (ProductEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayout://商品详情
                        // Request code 1001 is handled in onActivityResult, which may close this
                        // screen as well.
                        startActivityForResult(new Intent(mContext,ShopDetailsActivity.class).putExtra("id",entity.getId()),1001);
                        break;
                    case R.id.mLayTransmit://转发赚钱
                        if (App.checkLogin(mContext))
                            ShareHelper.transmit(mContext,view,entity);
                        break;
                    case R.id.mLayAddShopCar://加入购物车
                        if (App.checkLogin(mContext))
                            startActivityForResult(new Intent(mContext,ShopDetailsActivity.class).putExtra("id",entity.getId()).putExtra("isadd","1"),1001);
                        break;
                    case R.id.mLayChat://联系客服
                        if (App.checkLogin(mContext)){
                            ServiceDialog dialog=new ServiceDialog(mContext, PreferencesManager.getInstance().getPhone());
                            dialog.show();
                        }
                        break;
                    case R.id.mLayCollect://收藏
                        if (App.checkLogin(mContext)) {
                            // The follow value is captured before the request, so the callback
                            // flips this captured value rather than rereading the item.
                            follow = entity.getFollow();
                            mPresenter.getTaddCollection(mContext, entity.getId());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        category_id = getIntent().getStringExtra("category_id");
        sub_category_id = getIntent().getStringExtra("sub_category_id");
        recommend = getIntent().getStringExtra("recommend");
        if (category_id == null)
            category_id = "";
        if (sub_category_id == null)
            sub_category_id = "";
        if (recommend == null)
            recommend = "";
        ((TextView) getView(R.id.mTvTitle)).setText(getIntent().getStringExtra("title"));
        // Loads page 1 while the spinner from initViews is already showing.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mIvShopCar:
                startActivity(new Intent(mContext, ShopCarActivity.class).putExtra("back", "back"));
                break;
        }
    }

    @Override
    public void getTProductdigitalList(List<ProductEntity> mList, int pageTotal) {
        // The count is read from the first element of each page, including appended pages.
        mTvMsg.setVisibility(mList.get(0).getUsershoppingcart().equals("0")?View.GONE:View.VISIBLE);
        mTvMsg.setText(mList.get(0).getUsershoppingcart());
        mRecyclerView.setVisibility(View.VISIBLE);
        // Updated from each response and checked by onLoadMoreRequested to stop paging.
        this.PageTotal = pageTotal;
        // A running spinner marks a page-1 load, which replaces the rows and turns load-more back
        // on. Any other load is a later page, whose rows are appended before load-more is ended.
        if (mSwipeRefresh.isRefreshing()) {
            mAdapter.setNewData(mList);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(mList);
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getListFailure() {
        // A failed later page keeps the rows and steps pageno back, so the retry asks for that
        // page again. A failed first page clears every row and shows the empty view.
        if (pageno > 1) {
            pageno--;
            mAdapter.loadMoreFail();
            return;
        }
        mAdapter.setNewData(null);
        mSwipeRefresh.setRefreshing(false);
        mAdapter.loadMoreFail();
        showNodata(0);
    }

    @Override
    public void getTaddCollection() {
        App.isCollect=true;
        // Flips the captured value, so "1" becomes "0" and anything else becomes "1", then redraws
        // only that row.
        mAdapter.getItem(selectPosition).setFollow(follow.equals("1")?"0":"1");
        mAdapter.notifyItemChanged(selectPosition);
    }

    @Override
    public void onRefresh() {
        // With no connection, the spinner stops. If rows already exist a toast is shown, and
        // otherwise the list is hidden.
        if (checkedWifi()) {
            pageno = 1;
            initList();
        } else {
            mSwipeRefresh.setRefreshing(false);
            if (mAdapter.getData().size() > 0)
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            else
                mRecyclerView.setVisibility(View.GONE);
        }

    }

    private void initList() {
        // The 1-based page number is sent as a string.
        mPresenter.getTProductdigitalList(mContext, category_id, sub_category_id, recommend, pageno + "");
    }

    @Override
    public void onLoadMoreRequested() {
        mSwipeRefresh.setEnabled(false);
        // For example, with pageno 3 and PageTotal 3 the adapter shows its end state, and with
        // pageno 2 it asks for page 3.
        if (pageno >= PageTotal)
            mAdapter.loadMoreEnd();
        else {
            pageno++;
            initList();
        }
        // Swipe refresh is only held off during this synchronous step and is turned back on before
        // the response arrives.
        mSwipeRefresh.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // If the details screen returns with App.isBackHome "0", this screen also closes
                // and reports RESULT_OK to its caller. Opened from Home (not for a result), it
                // ends the chain and sets the flag back to "1".
                if(App.isBackHome.equals("0")) {
                    setResult(RESULT_OK);
                    finish();
                    if (getCallingActivity() == null) App.isBackHome = "1";
                }
                break;
        }
    }
}
