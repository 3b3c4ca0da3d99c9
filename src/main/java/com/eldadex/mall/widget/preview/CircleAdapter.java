/*
 * Backs a row of page-indicator dots, one item per list entry. The item at the selected position
 * gets a solid background and every other item a hollow one. Only the list's size matters, not its
 * values. The selection is set from outside and shows only after the caller rebinds, for example
 * with notifyDataSetChanged.
 */
package com.eldadex.mall.widget.preview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldadex.mall.R;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Integer> mList;
    /**
     * Defaults to 0, so the first dot is solid until setPosition is called. A value outside 0 to
     * count-1 leaves every dot hollow.
     */
    private int selectedPosition;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setPosition(int position) {
        selectedPosition = position;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * addList and clearList change the list without notifying, so the caller must call
     * notifyDataSetChanged afterward.
     */
    public void addList(List<Integer> list) {
        this.mList.addAll(list);
    }

    public List<Integer> getList() {
        return mList;
    }

    public void clearList() {
        mList.clear();
    }

    /**
     * A null list becomes an empty one, giving zero items. Otherwise the passed list itself is
     * kept, so the caller's later changes to it change getItemCount.
     */
    public CircleAdapter(Context context, List<Integer> list) {
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            mList = list;
        }
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_photo_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The choice depends only on position: with selectedPosition 2, item 2 is solid and items
        // 0, 1 and 3 are hollow.
        if (position == selectedPosition) {
            viewHolder.mIvCircle.setBackgroundResource(R.mipmap.ic_solid);
        } else {
            viewHolder.mIvCircle.setBackgroundResource(R.mipmap.ic_hollow);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvCircle;

        public ViewHolder(View view) {
            super(view);
            mIvCircle = (ImageView) view.findViewById(R.id.mIvCircle);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

}
