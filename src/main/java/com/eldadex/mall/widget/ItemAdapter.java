/*
 * Array adapter that renders each ItemEntity as one text row showing its name, reusing a recycled
 * row when the list supplies one.
 */
package com.eldadex.mall.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldadex.mall.R;
import com.webxh.common.entity.ItemEntity;

import java.util.List;

public class ItemAdapter extends ArrayAdapter<ItemEntity> {
    List<ItemEntity>  mlist = null;
    public ItemAdapter(Activity activity, List<ItemEntity> list) {
        // Resource id 0 is passed because getView inflates its own row layout rather than relying
        // on the superclass default.
        super(activity, 0, list);
        mlist      = list;
    }

    public List<ItemEntity> getList() {
        return mlist;
    }

    Activity activity = null;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the constructor only accepts an Activity.
        activity = (Activity) getContext();

        View rowView = convertView;
        if (rowView == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.item_text_category, null);
        }

        TextView textViewName =  (TextView)rowView.findViewById(R.id.lblText);
        textViewName.setText(getItem(position).getName());
        return rowView;
    }
}
