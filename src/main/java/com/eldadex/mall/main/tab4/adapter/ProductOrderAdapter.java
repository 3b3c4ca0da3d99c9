/*
 * Binds each order into an item_product_order row with its number, colored status, product count
 * and total. It then picks the bottom action buttons from the order status and fills a nested list
 * of the order's products through ProductSingleAdapter. The row and the left and right buttons are
 * child clicks for the owner; the same two button ids stand for different actions depending on
 * status. A tap on a product in the nested list is passed up through OnItemListener with the order
 * id.
 */
package com.eldadex.mall.main.tab4.adapter;

import android.graphics.Color;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductOrderEntity;
import com.eldadex.mall.widget.NoScrollRecyclerView;

import java.util.List;

public class ProductOrderAdapter extends BaseQuickAdapter<ProductOrderEntity, BaseViewHolder> {

    /**
     * Optional; while it is null, taps on products in the nested list do nothing.
     */
    private OnItemListener onItemListener;
    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public ProductOrderAdapter(List<ProductOrderEntity> data) {
        super(R.layout.item_product_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductOrderEntity item) {

        helper.setText(R.id.mTvOrderNo, "订单编号：" + item.getOrder_no())
                .setText(R.id.mTvStatus, item.getStatus_str())
                .setTextColor(R.id.mTvStatus, Color.parseColor(TextUtils.isEmpty(item.getStatus_color()) ? "#333333" : item.getStatus_color()))
                .setText(R.id.mTvNum, "共" + item.getProduct_num() + "件商品")
                .setText(R.id.mTvAmount, "¥" + item.getOrder_amount())
                .addOnClickListener(R.id.mLayout);

        LinearLayout mLayBottom = helper.getView(R.id.mLayBottom);
        TextView mTvLeft = helper.getView(R.id.mTvLeft);
        TextView mTvRight = helper.getView(R.id.mTvRight);
        TextView mTvReturn_str = helper.getView(R.id.mTvReturn_str);

        helper.addOnClickListener(R.id.mTvLeft)
                .addOnClickListener(R.id.mTvRight);

        // A null status is mapped to "", so the switch falls to default and hides the bottom bar
        // instead of throwing on a null string.
        switch (item.getStatus() == null ? "" : item.getStatus()) {
            // Status "1" shows cancel on the left and pay on the right.
            case "1":
                mLayBottom.setVisibility(View.VISIBLE);
                mTvLeft.setVisibility(View.VISIBLE);
                mTvRight.setVisibility(View.VISIBLE);
                mTvReturn_str.setVisibility(View.GONE);
                mTvLeft.setText("取消订单");
                mTvRight.setText("立即支付");
                break;
            case "2":
                mLayBottom.setVisibility(View.GONE);
                break;
            // For status "3", a return_button_status of "0" replaces both buttons with its text
            // label. Any other value offers view-logistics and confirm-receipt instead.
            case "3":
                mLayBottom.setVisibility(View.VISIBLE);
                if (item.getReturn_button_status().equals("0")) {
                    mTvLeft.setVisibility(View.GONE);
                    mTvRight.setVisibility(View.GONE);
                    mTvReturn_str.setVisibility(View.VISIBLE);
                    mTvReturn_str.setText(item.getReturn_button_status_str());
                } else {
                    mTvLeft.setVisibility(View.VISIBLE);
                    mTvRight.setVisibility(View.VISIBLE);
                    mTvReturn_str.setVisibility(View.GONE);
                    mTvLeft.setText("查看物流");
                    mTvRight.setText("确认收货");
                }
                break;
            case "4":
                mLayBottom.setVisibility(View.GONE);
                break;
            case "5":
                mLayBottom.setVisibility(View.GONE);
                break;
            // Status "99" shows only the left button, labelled delete.
            case "99":
                mLayBottom.setVisibility(View.VISIBLE);
                mTvLeft.setVisibility(View.VISIBLE);
                mTvRight.setVisibility(View.GONE);
                mTvReturn_str.setVisibility(View.GONE);
                mTvLeft.setText("删除订单");
                break;
            default:
                mLayBottom.setVisibility(View.GONE);
                break;
        }

        NoScrollRecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        // A new layout manager and adapter are built on every bind, so a recycled row always shows
        // this order's product_list. The one-column vertical staggered grid lays the products out
        // as a plain list.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        ProductSingleAdapter mAdapter = new ProductSingleAdapter(item.getProduct_list());
        mRecyclerView.setAdapter(mAdapter);

        // Any child click in the nested list reports the order id captured in this bind, whichever
        // product was tapped.
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (onItemListener != null){
                    onItemListener.onItemListener(item.getId());
                }
            }
        });
    }

    /**
     * Callback that receives the id of the order whose product was tapped.
     */
    public interface OnItemListener {
        void onItemListener(String id);
    }


}
