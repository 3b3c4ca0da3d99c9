/*
 * Shows the user's shipping addresses as a paged list with pull-to-refresh and load-more. It
 * either manages them (delete, edit, set default, add) or, when started with the isSelect extra,
 * returns the tapped address to its caller. Each request goes through the presenter, whose
 * callbacks come back to getTAddressList, getListFailure, delTAddress or updateTAddress here.
 * Whether a list reply replaces or appends rows depends on whether the swipe spinner is showing,
 * so every full reload first sets refreshing to true and then calls onRefresh. pageno and
 * pageTotal are shared by the refresh, load-more and failure paths.
 */
package com.eldadex.mall.main.tab4.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.AddressEntity;
import com.eldadex.mall.main.tab4.adapter.AddressAdapter;
import com.eldadex.mall.main.tab4.address.addsite.AddSiteActivity;
import com.eldadex.mall.mvp.BaseMVPActivity;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.InfoDialog;

import java.util.List;

public class AddressActivity extends BaseMVPActivity<AddressPresenter, AddressModel>
        implements AddressContract.View, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private AddressAdapter mAdapter;

    /**
     * Page last requested, counting from 1; it is sent as a string and stepped back by
     * getListFailure when a later page fails.
     */
    private int pageno = 1;
    /**
     * Page count from the latest list reply; load-more stops once pageno reaches it.
     */
    private int pageTotal = 1;
    private boolean isSelect; //是否是选择收货地址 true:选择收货地址, false:地址列表
    /**
     * Row whose default icon was tapped last; updateTAddress uses it to mark that row as default
     * and every other loaded row as not.
     */
    private int selectPosition;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_address);
    }

    @Override
    public void initViews() {
        mSwipeRefresh = getView(R.id.mSwipeRefresh);
        mRecyclerView = getView(R.id.mRecyclerView);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.c_333);
        // Starts empty; rows arrive only through getTAddressList.
        mAdapter = new AddressAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Binding to the RecyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AddressEntity entity = (AddressEntity) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mTvDel:
                        showDialog(entity.getId());
                        break;
                    case R.id.mTvEdit:
                        // Request code 1001 makes onActivityResult reload the list when the editor
                        // returns RESULT_OK.
                        startActivityForResult(new Intent(mContext, AddSiteActivity.class).putExtra("id", entity.getId()).putExtra("title", "编辑收货地址"), 1001);
                        break;
                    case R.id.mIvDefault:
                        // Stored before the request so that the success callback knows which row
                        // became the default.
                        selectPosition = position;
                        // Tapping the current default sends nothing; otherwise the row's stored
                        // fields are resent unchanged, with is_default set to "1".
                        if (!entity.getIs_default().equals("1"))
                            mPresenter.updateTAddress(mContext, entity.getId(), entity.getRealname(), entity.getPhone(), entity.getProvince_id(), entity.getCity_id(), entity.getArea_id(), entity.getAddress(), "1");
                        break;
                    case R.id.mLayout:
                        if (isSelect){
                            // The launching intent is reused as the result; the address string
                            // joins province, city, area and street with no separator.
                            Intent intent = getIntent();
                            intent.putExtra("id", entity.getId());
                            intent.putExtra("name", entity.getRealname());
                            intent.putExtra("phone", entity.getPhone());
                            intent.putExtra("address", entity.getProvince()+entity.getCity()+entity.getArea()+entity.getAddress());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Only the confirm button sends the delete request for this id; on success, delTAddress
     * reloads the list.
     */
    private void showDialog(final String id) {
        InfoDialog dialog = new InfoDialog(mContext, "", "确认删除？");
        dialog.setTitleViible(false);
        dialog.setContent("确认删除？");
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
                mPresenter.delTAddress(mContext, id);
            }
        });
        dialog.show();
    }

    @Override
    public void initData() {
        // Falls back to the management list when the extra is absent.
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        mAdapter.setSelect(isSelect);
        ((TextView) getView(R.id.mTvTitle)).setText(isSelect ? "选择收货地址" : "我的收货地址");
        // Setting refreshing first makes the first reply replace the adapter data instead of
        // appending to it.
        mSwipeRefresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvAddAddress: //新增收货地址
                startActivityForResult(new Intent(mContext, AddSiteActivity.class).putExtra("title", "新增收货地址"), 1001);
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (checkedWifi()) {
            // Resetting to 1 makes every refresh start again from the first page.
            pageno = 1;
            initList();
        } else {
            // Offline: the spinner stops, a toast appears if rows already exist, and otherwise the
            // list is hidden.
            mSwipeRefresh.setRefreshing(false);
            if (mAdapter.getData().size() > 0) {
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Disabled so that no pull starts while a page loads; a spinner showing during the reply
        // would make getTAddressList replace the rows instead of appending them.
        mSwipeRefresh.setEnabled(false);
        // With pageTotal 3, pages 1 to 3 load, then load-more ends. Pull-to-refresh comes back
        // with the requested page's reply.
        if (pageno >= pageTotal) {
            mAdapter.loadMoreEnd();
            mSwipeRefresh.setEnabled(true);
        } else {
            pageno++;
            initList();
        }
    }

    private void initList() {
        mPresenter.getTAddressList(mContext, "" + pageno);
    }

    @Override
    public void getTAddressList(List<AddressEntity> mList, int PageTotal) {
        // Shown again because an offline refresh may have hidden it.
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefresh.setEnabled(true);
        pageTotal = PageTotal;
        // Example: after a pull, the page 1 reply replaces all rows and re-enables load-more;
        // after load-more has raised pageno to 2, the spinner is off, so the page 2 rows are
        // appended.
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
        mSwipeRefresh.setEnabled(true);
        // A failed later page keeps the rows shown, and its retry asks for that page again. Any
        // other failure clears all rows and shows the no-data view.
        if (!mSwipeRefresh.isRefreshing() && pageno > 1) {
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
    public void delTAddress() {
        ToastUtil.showShortToast("删除成功");
        // Deletion reloads from page 1 instead of removing the row locally, so the rows and
        // pageTotal come from a fresh reply.
        mSwipeRefresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void updateTAddress() {
        // Updated locally without a reload: the row at selectPosition gets "1" and every other
        // loaded row gets "0"; for example, selectPosition 2 in four rows gives 0, 0, 1, 0.
        List<AddressEntity> list = mAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIs_default(i == selectPosition ? "1" : "0");
        }
        ToastUtil.showShortToast("编辑成功！");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Only a RESULT_OK return from the add or edit screen reloads; any other result
                // leaves the list as it is.
                if (resultCode == RESULT_OK) {
                    mSwipeRefresh.setRefreshing(true);
                    onRefresh();
                }
                break;
        }
    }
}
