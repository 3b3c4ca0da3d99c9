/*
 * Binds shopping-cart entries into item_warehouse rows and turns taps into callbacks instead of
 * changing quantities itself. Each bind loads the cover, fills the text and shows the entry's
 * selection icon. When a refresh listener is set, it also scans the whole list and reports whether
 * every entry is selected. The minus and plus buttons compute a new count and pass position, item
 * id, count and "-" or "+" to the edit listener. Going below one asks for confirmation and reports
 * zero, and going above stock is refused with a toast. Toggling the select icon flips the entry's
 * flag and rebinds every row, which reruns the all-selected check.
 */
package com.eldadex.mall.main.tab3.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ShopCarEntity;
import com.eldadex.mall.utils.ButtonUtils;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.InfoDialog;

import java.util.List;

public class ShopCarAdapter extends BaseQuickAdapter<ShopCarEntity, BaseViewHolder> {
    /**
     * Receives every quantity change from the buttons and the delete confirmation; when it is
     * unset, the computed counts are simply dropped.
     */
    private OnEditClickListener mOnEditClickListener;
    private OnEditCountListener mOnEditCountListener;
    /**
     * Called during each row bind with whether all entries in the list are currently selected.
     */
    private OnResfreshListener mOnResfreshListener;

    public ShopCarAdapter(List<ShopCarEntity> data) {
        super(R.layout.item_warehouse, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShopCarEntity item) {
        // DiskCacheStrategy.ALL caches both the fetched image and the center-cropped result, so
        // the frequent rebinds after notifyDataSetChanged can reuse them.
        GlideApp.with(mContext)
                .asBitmap()
                .load(item.getCover())
                .placeholder(R.mipmap.icon_shoplist_default)
                .error(R.mipmap.icon_shoplist_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) helper.getView(R.id.mIvCover));

        helper.setText(R.id.mTvTitle, item.getTitle())
                .setText(R.id.mTvAttribute, "已选：" + item.getAttribute())
                .setText(R.id.mTvAmount, item.getAmount())
                .setText(R.id.mTvTotalNumber, item.getCount())
                .addOnClickListener(R.id.mIvDelect)
                .addOnClickListener(R.id.mLayout);

        helper.setImageResource(R.id.mIvSelect, item.isSelect() ? R.mipmap.icon_select : R.mipmap.icon_unselect);

        // The flag becomes true only if the loop reaches the end without meeting an unselected
        // entry. With three entries where the second is unselected, it stops at index 1 with
        // false, and an empty list also reports false. The whole list is scanned on every row
        // bind.
        if (mOnResfreshListener != null) {
            boolean isSelect = false;
            for (int i = 0; i < getData().size(); i++) {
                if (!getData().get(i).isSelect()) {
                    isSelect = false;
                    break;
                } else {
                    isSelect = true;
                }
            }
            mOnResfreshListener.onResfresh(isSelect);
        }

        helper.getView(R.id.mIvSubtract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isNotFastClick()) {
                    // The count is held as a string and must parse as an integer. A count of 3
                    // reports 2 with "-", a count of 1 opens a confirmation dialog instead, and
                    // zero or less does nothing. The position is read at click time, so it matches
                    // the row's current place in the list.
                    int counts = Integer.valueOf(item.getCount());
                    if (counts > 1) {
                        int count = counts - 1;
                        if (mOnEditClickListener != null) {
                            mOnEditClickListener.onEditClick(helper.getAdapterPosition(), item.getId(), count, "-");
                        }
                    } else if (counts == 1) {
                        final InfoDialog dialog = new InfoDialog(mContext, "提示", "是否删除该商品");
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
                                if (mOnEditClickListener != null) {
                                    // Confirming reports a count of zero for this entry, leaving
                                    // the actual removal to the listener.
                                    mOnEditClickListener.onEditClick(helper.getAdapterPosition(), item.getId(), 0, "-");
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
        helper.getView(R.id.mIvAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isNotFastClick()) {
                    int counts = Integer.valueOf(item.getCount());
                    int count = counts + 1;
                // Inventory is also a parsed string. With count 5 and inventory 5 the new value 6
                // is refused with a toast, while inventory 6 lets 6 through to the listener.
                if (count > Integer.valueOf(item.getInventory())) {
                    ToastUtil.showShortToast("购买数量不能大于库存数量");
                } else {
                    if (mOnEditClickListener != null) {
                        mOnEditClickListener.onEditClick(helper.getAdapterPosition(), item.getId(), count, "+");
                    }
                }
                }
            }
        });

        helper.getView(R.id.mIvSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new flag is the inverse of the entry at the row's current adapter position.
                // notifyDataSetChanged then rebinds every row, so all icons and the all-selected
                // report update together.
                item.setSelect(!getData().get(helper.getAdapterPosition()).isSelect());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * count is the requested new quantity, with zero meaning the user confirmed removal; operation
     * is "-" or "+" depending on which button produced it.
     */
    public interface OnEditClickListener {
        void onEditClick(int position, String id, int count, String operation);
    }

    public interface OnEditCountListener {
        void onEditCountClick(int position, int count);
    }

    public interface OnResfreshListener {
        void onResfresh(boolean isSelect);
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        mOnEditClickListener = onEditClickListener;
    }

    public void setResfreshListener(OnResfreshListener onResfreshListener) {
        mOnResfreshListener = onResfreshListener;
    }

    public void setEditCountListener(OnEditCountListener mOnEditCountListener) {
        this.mOnEditCountListener = mOnEditCountListener;
    }
}
