/*
 * Supplies the wheel's row views from a list. Each row comes from convertView when one is given,
 * or is inflated from itemResource. The row's text goes into the TextView with id
 * itemTextResource, and padding rows get empty text. A null list counts as zero items.
 */
package com.eldadex.mall.widget.cityPicker.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 滚轮的列表适配器：每行由条目布局生成，文字为该项的 toString()。
 */
public class ListWheelAdapter implements WheelViewAdapter {

    private Context context;
    private List<?> items;
    private int itemResource;
    private int itemTextResource;

    public ListWheelAdapter(Context context, List<?> items, int itemResource, int itemTextResource) {
        this.context = context;
        this.items = items;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // String.valueOf gives "null" for a null element, where a toString call would fail.
        return itemView(convertView, parent, String.valueOf(items.get(index)));
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return itemView(convertView, parent, "");
    }

    private View itemView(View convertView, ViewGroup parent, String text) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        ((TextView) view.findViewById(itemTextResource)).setText(text);
        return view;
    }

    /**
     * The list is fixed for the adapter's life, so there is no change to report.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
