/*
 * Binds each address into an item_address row and registers the row, edit, delete and default-icon
 * views as child clicks, so the owning screen's child-click listener handles every action.
 */
package com.eldadex.mall.main.tab4.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.AddressEntity;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {

    private boolean isSelect;

    /**
     * Only rows bound after this call see the new value; rows already on screen change once the
     * list is rebound.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public AddressAdapter(List<AddressEntity> data) {
        super(R.layout.item_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        // The four address parts are joined with no separator. An is_default of "0" gives the
        // set-as-default label and the empty icon, and any other value gives the default label and
        // the filled icon. The bottom bar shows only when isSelect is false.
        helper.setText(R.id.mTvRealname, item.getRealname())
                .setText(R.id.mTvPhone, item.getPhone())
                .setText(R.id.mTvAddress, item.getProvince() + item.getCity() + item.getArea() + item.getAddress())
                .setText(R.id.mTvDefault, item.getIs_default().equals("0") ? "设为默认" : "默认地址")
                .setImageResource(R.id.mIvDefault, item.getIs_default().equals("0") ? R.mipmap.icon_unselect : R.mipmap.icon_select)
                .addOnClickListener(R.id.mLayout)
                .addOnClickListener(R.id.mTvEdit)
                .addOnClickListener(R.id.mTvDel)
                .addOnClickListener(R.id.mIvDefault)
                .setGone(R.id.mLayBottom, !isSelect);
    }
}
