/*
 * Binds product rows for the home list with prices, a day/hour/minute/second countdown, a cover
 * image and a whole-row tap. The string from getSpecial_status() decides both what a row tap does
 * and how the countdown area is styled: "1" and "2" show the countdown, "3" shows the end time and
 * a finished image. Action buttons are reported as child clicks to the adapter's listener, while
 * the row tap is handled here and opens ShopDetailsActivity with the product id.
 */
package com.eldadex.mall.main.tab1.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.main.tab1.HomePageActivity;
import com.eldadex.mall.main.tab1.commodity.details.ShopDetailsActivity;
import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.ToastUtil;

import java.util.List;

public class HomePageAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {
    public HomePageAdapter(List<ProductEntity> data) {
        super(R.layout.item_homepage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity item) {
        // The strike-through flag is applied on every bind, so a recycled view always shows the
        // old price crossed out.
        TextView mTvOldAmount = helper.getView(R.id.mTvOldAmount);
        mTvOldAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
        // getAmount() is parsed as a double, so it must be a numeric string or this throws; 0 or
        // less hides the crossed-out price, so "0.00" hides it while "99" shows "¥ 99".
        if (Double.valueOf(item.getAmount()) <= 0) {
            mTvOldAmount.setVisibility(View.GONE);
        } else {
            mTvOldAmount.setVisibility(View.VISIBLE);
        }
        // Countdown parts are zero-padded to two digits: an hour of 7 shows "07", 12 stays "12".
        helper
                .setText(R.id.mTvTitle, item.getTitle())
                .setText(R.id.mTvTime, item.getEnd_time_str())
                .setText(R.id.mTvAmount, item.getAgent_amount())
                .setText(R.id.mTvOldAmount, "¥ " + item.getAmount())
                .setText(R.id.mTvSpareAmount, item.getReward())
                .setText(R.id.mTvHour, "" + (item.getHour() < 10 ? "0" + item.getHour() : item.getHour()))
                .setText(R.id.mTvMinute, "" + (item.getMinute() < 10 ? "0" + item.getMinute() : item.getMinute()))
                .setText(R.id.mTvSecond, "" + (item.getSecond() < 10 ? "0" + item.getSecond() : item.getSecond()));

        // In this library setGone(id, true) makes the view visible. Hours show when any day or
        // hour remains, minutes when any day, hour or minute remains, and seconds are not toggled
        // here; with 0 days, 0 hours and 5 minutes the hour pair is hidden while minutes and
        // seconds stay.
        helper.setGone(R.id.mTvHour, item.getDay() != 0 || item.getHour() != 0)
                .setGone(R.id.mTvHourS, item.getDay() != 0 || item.getHour() != 0)
                .setGone(R.id.mTvMinute, item.getDay() != 0 || item.getHour() != 0 || item.getMinute() != 0)
                .setGone(R.id.mTvMinuteS, item.getDay() != 0 || item.getHour() != 0 || item.getMinute() != 0)
                .addOnClickListener(R.id.mLayTransmit)
                .addOnClickListener(R.id.mLayChat)
                .addOnClickListener(R.id.mLayAddShopCar)
                .addOnClickListener(R.id.mLayCollect)
                // Home has no favourite toggle; search, which shares this row, has one.
                .setGone(R.id.mLayCollect, !(mContext instanceof HomePageActivity));
        // Loads the cover as a center-cropped bitmap, showing the default list image while loading
        // and on error; DiskCacheStrategy.ALL caches both the source and the transformed image.
        GlideApp.with(mContext)
                .asBitmap()
                .load(item.getCover())
                .placeholder(R.mipmap.icon_shoplist_default)
                .error(R.mipmap.icon_shoplist_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) helper.getView(R.id.mIvCover));

        // mLayout goes to the child-click listener, while the tap on the whole row is handled by
        // the listener set next on itemView.
        helper.addOnClickListener(R.id.mLayout);
        // A new listener is set on each bind and captures this row's item, so a recycled view
        // opens the product it currently shows. Status "3" and "1" only show a short toast; any
        // other status, "2" included, starts ShopDetailsActivity with item.getId() as the "id"
        // extra. getSpecial_status() must not be null here or in the switch below.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getSpecial_status().equals("3")) {
                    ToastUtil.showShortToast("该活动已结束");
                } else if (item.getSpecial_status().equals("1")) {
                    ToastUtil.showShortToast("该活动暂未开始");
                } else {
                    mContext.startActivity(new Intent(mContext, ShopDetailsActivity.class)
                            .putExtra("id", item.getId()));
                }
            }
        });

        // Status "1" and "2" style the row the same way except for the title prefix; both put the
        // day count into the title, so getDay() of 3 puts "3" before the day unit, show
        // mLayCountdown and hide the end time and finished image.
        switch (item.getSpecial_status()) {
            case "1":
                helper
                        .setText(R.id.mTvTitles, "距开始" + item.getDay() + "天：")
                        .setGone(R.id.mLayCountdown, true)
                        .setGone(R.id.mTvTime, false)
                        .setGone(R.id.mIvFinish, false)
                        .setTextColor(R.id.mTvTitles, mContext.getResources().getColor(R.color.black))
                        .setTextColor(R.id.mTvHour, mContext.getResources().getColor(R.color.white))
                        .setTextColor(R.id.mTvMinute, mContext.getResources().getColor(R.color.white))
                        .setTextColor(R.id.mTvSecond, mContext.getResources().getColor(R.color.white))
                        .setBackgroundRes(R.id.mTvHour, R.drawable.green_countdown_bg)
                        .setTextColor(R.id.mTvHourS, mContext.getResources().getColor(R.color.black))
                        .setBackgroundRes(R.id.mTvMinute, R.drawable.green_countdown_bg)
                        .setTextColor(R.id.mTvMinuteS, mContext.getResources().getColor(R.color.black))
                        .setBackgroundRes(R.id.mTvSecond, R.drawable.green_countdown_bg);
                break;
            case "2":
                helper
                        .setText(R.id.mTvTitles, "距结束" + item.getDay() + "天：")
                        .setGone(R.id.mLayCountdown, true)
                        .setGone(R.id.mTvTime, false)
                        .setGone(R.id.mIvFinish, false)
                        .setTextColor(R.id.mTvTitles, mContext.getResources().getColor(R.color.black))
                        .setTextColor(R.id.mTvHour, mContext.getResources().getColor(R.color.white))
                        .setTextColor(R.id.mTvMinute, mContext.getResources().getColor(R.color.white))
                        .setTextColor(R.id.mTvSecond, mContext.getResources().getColor(R.color.white))
                        .setBackgroundRes(R.id.mTvHour, R.drawable.green_countdown_bg)
                        .setTextColor(R.id.mTvHourS, mContext.getResources().getColor(R.color.black))
                        .setBackgroundRes(R.id.mTvMinute, R.drawable.green_countdown_bg)
                        .setTextColor(R.id.mTvMinuteS, mContext.getResources().getColor(R.color.black))
                        .setBackgroundRes(R.id.mTvSecond, R.drawable.green_countdown_bg);
                break;
            // The ended state hides the countdown layout, shows the end time from
            // getEnd_time_str() and the finished image, and greys the countdown texts.
            case "3":
                helper
                        .setText(R.id.mTvTitles, "活动结束时间：")
                        .setGone(R.id.mLayCountdown, false)
                        .setGone(R.id.mTvTime, true)
                        .setGone(R.id.mIvFinish, true)
                        .setTextColor(R.id.mTvHour, mContext.getResources().getColor(R.color.c_999))
                        .setTextColor(R.id.mTvHourS, mContext.getResources().getColor(R.color.c_999))
                        .setTextColor(R.id.mTvMinute, mContext.getResources().getColor(R.color.c_999))
                        .setTextColor(R.id.mTvMinuteS, mContext.getResources().getColor(R.color.c_999))
                        .setTextColor(R.id.mTvSecond, mContext.getResources().getColor(R.color.c_999));
                break;
        }
    }
}
