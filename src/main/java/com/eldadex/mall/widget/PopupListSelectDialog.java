/*
 * Full-screen popup that slides a list of ItemEntity names up from the bottom of a parent view,
 * with an optional title. The first constructor inflates the layout, sizes the list panel, shows
 * the window and fills the list all in one step. Callers therefore register a row handler with
 * setItemClickListener right after construction, before any row is tapped. Tapping the dimmed
 * background dismisses the popup.
 */
package com.eldadex.mall.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldadex.mall.R;
import com.webxh.common.entity.ItemEntity;
import com.webxh.common.tool.UtilHelper;

import java.util.List;

public class PopupListSelectDialog extends PopupWindow implements View.OnClickListener {
    Context context;
    int layoutRes;

    private Button cancelBtn;
    private Button confirmBtn;

    private AdapterView.OnItemClickListener itemClickListener;

    public PopupListSelectDialog(Context context, View parent, String title, List<ItemEntity> list, int height){
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.layout_popup_list, null);
        View ll_popup=view.findViewById(R.id.popupWindow);
        ViewGroup.LayoutParams lp = ll_popup.getLayoutParams();
        // height is given in dp and converted to pixels for the list panel only; the window itself
        // fills the screen so its background can catch taps.
        lp.height = UtilHelper.dip2px(context, height);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popupwindow_image_camera));
        view.findViewById(R.id.layBackground).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                dismiss();
            }
        });

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background lets outside touches and the back key dismiss a PopupWindow on
        // older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.update();

        final ListView listView = (ListView) view.findViewById(R.id.lstItem);
        // context must be an Activity, since it is cast here.
        ItemAdapter adapterItem = new ItemAdapter((Activity) context, list);
        listView.setAdapter(adapterItem);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps are forwarded to the listener set through setItemClickListener, which
                // must be set by then.
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });

        // title must be non-null; an empty title leaves the layout's own title text in place.
        if(!title.equals("")) {
            TextView lblTitle = (TextView) view.findViewById(R.id.textViewTitle);
            lblTitle.setText(title);
        }

        adapterItem.notifyDataSetChanged();
    }


    /**
     * Stores only the context and layout id; it inflates and shows nothing.
     */
    public PopupListSelectDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        layoutRes = resLayout;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
