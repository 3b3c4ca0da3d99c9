/*
 * Shows a page-by-page list of product orders, filtered by status, in a swipe-to-refresh
 * RecyclerView, and runs per-order actions through the presenter. Refresh and load-more both go
 * through initList. getTOrderList tells them apart by whether the swipe spinner is running: it
 * replaces the data on refresh and appends otherwise. Row buttons store the tapped position in
 * selectPosition and open a confirm dialog, and the presenter's reply callbacks then edit the row
 * at that position. The fragment must be hosted by OrderActivity, since it casts to it to reach
 * the sibling tab fragments it reloads.
 */
package com.eldadex.mall.main.tab4.order.product;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductOrderEntity;
import com.eldadex.mall.main.tab4.adapter.ProductOrderAdapter;
import com.eldadex.mall.main.tab4.order.OrderActivity;
import com.eldadex.mall.main.tab4.order.orderDetails.OrderDetailsActivity;
import com.eldadex.mall.main.tab4.order.selectPayWay.SelectPayWayActivity;
import com.eldadex.mall.mvp.BaseMVPFragment;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.web.MyWebViewActivity;
import com.eldadex.mall.widget.InfoDialog;
import com.webxh.common.tool.UtilHelper;

import java.util.List;

public class ProductOrderFragment extends BaseMVPFragment<ProductOrderPresenter,ProductOrderModel>
        implements ProductOrderContract.View,SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,View.OnClickListener {

    private View mView;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;

    private ProductOrderAdapter mAdapter;
    /**
     * pageno is the last page requested, counting from 1; pageTotal is taken from each list reply
     * and caps load-more.
     */
    private int pageno=1;
    private int pageTotal=1;
    /**
     * Sent as the server's status filter, so it must be set before initData runs, because initList
     * sends whatever value it holds.
     */
    private String status_type;
    public void setStatus_type(String status_type){
        this.status_type=status_type;
    }

    /**
     * Adapter position of the last row whose button was tapped; the action callbacks read it only
     * after the server replies and act on whatever row sits at that index then.
     */
    private int selectPosition;

    @Override
    public View loadXml(LayoutInflater inflater) {
        mView = inflater.inflate(R.layout.fragment_order, null);
        return mView;
    }

    @Override
    protected void initView() {
        mRecyclerView=getViewById(mView,R.id.mRecyclerView);
        mSwipeRefresh=getViewById(mView,R.id.mSwipeRefresh);

        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter=new ProductOrderAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this,mRecyclerView);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //解决SwipeRefreshLayout和RecyclerView、ScrollView的滚动冲突问题
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only while the first visible row's top is at or below
                // the list's top edge, so a drag inside a scrolled list scrolls it instead of
                // refreshing.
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
        getViewById(mView,R.id.btnReload).setOnClickListener(this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getStatus must not be null, since each branch below calls equals on it.
                ProductOrderEntity entity = (ProductOrderEntity) adapter.getItem(position);
                selectPosition=position;
                String status= entity.getStatus();
                switch (view.getId()){
                    // Left button: status "1" asks to cancel (dialog type 1), "99" asks to delete
                    // (type 4), and any other status opens the logistics URL in the web view.
                    case R.id.mTvLeft:
                        if(status.equals("1")){
                            showDialog("是否取消订单",1,entity.getId());
                        }else if(status.equals("99")){
                            showDialog("是否删除订单",4,entity.getId());
                        }else {
                            startActivity(new Intent(mActivity, MyWebViewActivity.class)
                                    .putExtra("url", entity.getLogistics_url())
                                    .putExtra("title", "查看物流")
                            );
                        }
                        break;
                    case R.id.mTvRight:
                        // Right button: status "1" opens the pay-way screen with request code 1001
                        // and finishes the host activity, "2" asks for a refund (type 2), "3"
                        // confirms receipt (type 3), and other statuses do nothing.
                        if(status.equals("1")) {
                            //待付款
                            startActivityForResult(new Intent(mActivity, SelectPayWayActivity.class)
                                    .putExtra("id", entity.getId()), 1001);
                            mActivity.finish();
                        }else if(status.equals("2")){
                            //待发货
                            showDialog("是否申请退款",2,entity.getId());
                        }else if(status.equals("3")){
                            //待收货
                            showDialog("是否已收到货物",3,entity.getId());
                        }
                        break;
                    case R.id.mLayout:
                        // Request code 1001 makes a RESULT_OK return from details reach
                        // onActivityResult, which reloads through OrderActivity.
                        startActivityForResult(new Intent(mActivity, OrderDetailsActivity.class)
                                .putExtra("id", entity.getId()), 1001);
                        break;
                }
            }
        });
        // This listener gets only the order id, so selectPosition is not updated on this path.
        mAdapter.setOnItemListener(new ProductOrderAdapter.OnItemListener() {
            @Override
            public void onItemListener(String id) {
                startActivityForResult(new Intent(mActivity, OrderDetailsActivity.class)
                        .putExtra("id", id), 1001);
            }
        });


    }

    /**
     * type picks the presenter call on confirm: 1 closes, 2 applies for a refund, 3 marks the
     * order received, and any other value deletes. For example, the left button on a status "99"
     * row passes 4, which falls to delOrder. Cancel only dismisses the dialog.
     */
    private void showDialog(String title,final int type,final String id){

        InfoDialog dialog=new InfoDialog(mActivity,"",title);
        dialog.setTitleViible(false);
        dialog.setCancelButtonText("取消");
        dialog.setConfirmButtonText("确认");
        dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();

               if(type==1){
                   mPresenter.closeOrderProduct(mActivity,id);
               }else if(type==2){
                   mPresenter.saleReturnOrderProduct(mActivity,id);
               }else if (type == 3) {
                   mPresenter.isOrderToSuccess(mActivity,id);
               }else {
                   mPresenter.delOrder(mActivity,id);
               }
            }
        });
        dialog.show();

    }

    @Override
    public void initData() {
      // Turning the spinner on before onRefresh marks the coming reply as a refresh, so
      // getTOrderList replaces the list instead of appending to it.
      mSwipeRefresh.setRefreshing(true);
      onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnReload:
                mSwipeRefresh.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    private void initList(){
        mPresenter.getTOrderList(mActivity,status_type,pageno+"");
    }

    @Override
    public void onRefresh() {
        // Without a connection no request is sent: the spinner stops and the no-network layout
        // replaces the list. Resetting pageno to 1 makes load-more start again from page 2.
        if (UtilHelper.IsHaveInternet(mActivity)) {
            pageno = 1;
            initList();
        }else{
            mSwipeRefresh.setRefreshing(false);
            mRecyclerView.setVisibility(View.GONE);
            getViewById(mView,R.id.layNoWifi).setVisibility(View.VISIBLE);
            getViewById(mView,R.id.layNoData).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is turned off and back on around the page check. Example: with pageTotal
        // 3 and pages 1 and 2 loaded, this asks for page 3, and the next call finds 3 >= 3 and
        // ends load-more.
        mSwipeRefresh.setEnabled(false);
        if (pageno >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageno++;
            initList();
        }
        mSwipeRefresh.setEnabled(true);
    }

    @Override
    public void getTOrderList(List<ProductOrderEntity> list,int PageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        getViewById(mView,R.id.layNoData).setVisibility(View.GONE);
        getViewById(mView,R.id.layNoWifi).setVisibility(View.GONE);

        // PageTotal is stored from every reply, so the load-more limit follows the latest page the
        // server returned.
        pageTotal=PageTotal;
        stopLoading();
        // A refresh reply arrives with the spinner on and replaces all rows. A load-more reply
        // arrives with it off and is appended.
        if(mSwipeRefresh.isRefreshing()) {
            mAdapter.setNewData(list);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        }else {
            mAdapter.addData(list);
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getListFaiture() {
        // A failed later page keeps the rows shown, and its retry asks for that page again. Any
        // other failure empties the list and shows the no-data view.
        if(!mSwipeRefresh.isRefreshing()&&pageno>1){
            pageno--;
            mAdapter.loadMoreFail();
            return;
        }
        getViewById(mView,R.id.layNoData).setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mAdapter.setNewData(null);
        mSwipeRefresh.setRefreshing(false);
        mAdapter.loadMoreFail();
        showNodata(0);
    }

    /*****************************************************************************************
     **                                      自身的请求接口
     *****************************************************************************************/
    @Override
    public void isOrderToSuccess(ProductOrderEntity mData) {
        ToastUtil.showShortToast("订单已完成");

        // Which tab this fragment is decides the update. In oneProFragment the row stays and takes
        // the new status, text and colour from the reply, and the fourth and fifth tabs reload. In
        // fourProFragment the row is removed, and the first and fifth tabs reload.
        if(((OrderActivity)mActivity).oneProFragment==this){
            ProductOrderEntity item = mAdapter.getItem(selectPosition);
            item.setStatus(mData.getStatus());
            item.setStatus_str(mData.getStatus_str());
            item.setStatus_color(mData.getStatus_color());
            mAdapter.notifyItemChanged(selectPosition);
            ((OrderActivity)mActivity).fourProFragment.initData();
            ((OrderActivity)mActivity).fiveProFragment.initData();
        }

        if(((OrderActivity)mActivity).fourProFragment==this){
            mAdapter.remove(selectPosition);
            // Removing the last row swaps the list for the no-data layout, the same as a failed
            // refresh.
            if(mAdapter.getData().size()<=0){
                getViewById(mView,R.id.layNoData).setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mAdapter.setNewData(null);
                mSwipeRefresh.setRefreshing(false);
                mAdapter.loadMoreFail();
                showNodata(0);
            }
            ((OrderActivity)mActivity).oneProFragment.initData();
            ((OrderActivity)mActivity).fiveProFragment.initData();
        }

    }


    @Override
    public void closeOrderProduct() {
        ToastUtil.showShortToast("取消订单成功");
        // The cancelled row is removed from this list whatever the tab; after that, the first and
        // second tabs each reload the other when one of them made the call.
        mAdapter.remove(selectPosition);
        if(mAdapter.getData().size()<=0){
            getViewById(mView,R.id.layNoData).setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mAdapter.setNewData(null);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.loadMoreFail();
            showNodata(0);
        }

        if(((OrderActivity)mActivity).twoProFragment==this){
            ((OrderActivity)mActivity).oneProFragment.initData();
        }
        if(((OrderActivity)mActivity).oneProFragment==this){
            ((OrderActivity)mActivity).twoProFragment.initData();
        }

    }

    @Override
    public void saleReturnOrderProduct() {
        ToastUtil.showShortToast("申请退款成功");
        // In threeProFragment the refunded order leaves the list and the first tab reloads. In any
        // other tab this list refreshes itself with the spinner on, and the third tab reloads.
        if(((OrderActivity)mActivity).threeProFragment==this){
            mAdapter.remove(selectPosition);
            if(mAdapter.getData().size()<=0){
                getViewById(mView,R.id.layNoData).setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mAdapter.setNewData(null);
                mSwipeRefresh.setRefreshing(false);
                mAdapter.loadMoreFail();
                showNodata(0);
            }
            ((OrderActivity)mActivity).oneProFragment.initData();
        }else {
            mSwipeRefresh.setRefreshing(true);
            onRefresh();
            ((OrderActivity)mActivity).threeProFragment.initData();
        }

    }

    @Override
    public void delOrder() {
        // Removes only the row at selectPosition; no toast is shown and no other tab is reloaded.
        mAdapter.remove(selectPosition);
    }
    /*****************************************************************************************
     **                                     回调接口
     *****************************************************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1001:
                // Only request code 1001 with RESULT_OK is handled, by asking OrderActivity to
                // reload through getNewData; a cancelled return changes nothing.
                if(resultCode==Activity.RESULT_OK){
                    ((OrderActivity)mActivity).getNewData();

                }
                break;


        }
    }
}
