package com.eldadex.mall.main.tab1.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ShareEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareActivityTest extends AppTestBase {

    private static ShareActivity start() {
        signIn("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("id", "1");
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        waitFor(() -> images(a).getData().size() > 0);
        return a;
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<ShareEntity.ImgListBean, ?> images(ShareActivity a) {
        return (BaseQuickAdapter<ShareEntity.ImgListBean, ?>) ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    private static int selected(ShareActivity a) {
        int n = 0;
        for (ShareEntity.ImgListBean b : images(a).getData()) if (b.isIs_select()) n++;
        return n;
    }

    private static View image(ShareActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 300);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsMaterialSelectsAndSavesTheChosenImages() {
        ShareActivity a = start();
        String text = ((TextView) a.findViewById(R.id.mEtContents)).getText().toString();
        assertTrue(text, text.startsWith("100%纯棉，透气舒适 http://") && text.contains("/h5/product.html?id=1"));
        assertEquals(3, images(a).getData().size());
        assertTrue(images(a).getItem(0).isIs_select());
        assertEquals(1, selected(a));

        a.findViewById(R.id.mTvSelect).performClick();
        assertEquals("取消全选", ((TextView) a.findViewById(R.id.mTvSelect)).getText().toString());
        assertEquals(3, selected(a));
        a.findViewById(R.id.mTvSelect).performClick();
        assertEquals("全选", ((TextView) a.findViewById(R.id.mTvSelect)).getText().toString());
        assertEquals(0, selected(a));
        a.findViewById(R.id.mTvShare3).performClick();
        assertTrue(ShadowToast.showedToast("请至少选择一张图片"));
        assertEquals(View.GONE, a.findViewById(R.id.mRlyWindow).getVisibility());

        image(a, 1).findViewById(R.id.mIvSelect).performClick();
        assertTrue(images(a).getItem(1).isIs_select());
        a.findViewById(R.id.mTvShare3).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mRlyWindow).getVisibility());
        // Unchosen images are skipped quietly.
        assertFalse(ShadowToast.showedToast("暂未获取到图片，请稍后再试！"));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100%纯棉，透气舒适", cm.getPrimaryClip().getItemAt(0).getText().toString());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.mTvOpenWeChat).performClick();
        assertTrue(ShadowToast.showedToast("检查到您手机没有安装微信，请安装后使用该功能"));
        assertEquals(View.GONE, a.findViewById(R.id.mRlyWindow).getVisibility());
    }

    @Test
    public void pictureShareAndLinkShareOpenThePopup() {
        ShareActivity a = start();
        a.findViewById(R.id.mTvShare1).performClick();
        latestPopup().getContentView().findViewById(R.id.mTvWeChat).performClick();
        assertEquals(images(a).getItem(0).getPic_url(), ((UMImage) ShareAction.last.getMedia()).getUrl());

        a.findViewById(R.id.mTvShare2).performClick();
        latestPopup().getContentView().findViewById(R.id.mTvWeChat).performClick();
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        assertEquals("商品详情", web.getTitle());
        assertTrue(web.getUrl(), web.getUrl().contains("/h5/product.html?id=1"));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
