/*
 * Robolectric tests for the share screen, which loads a product's share material (text, link and
 * images) for the signed-in user. It offers three paths: share a picture, share a link, or save
 * the chosen images and copy the text. Shares are checked through ShareAction.last, which holds
 * the media of the last share made from the popup's WeChat button. start() signs in as user 1 and
 * waits for the three images of product 1.
 */
package com.eldadex.mall.main.tab1.share;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.entitys.ShareEntity;
import com.google.gson.Gson;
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
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("id", "1")).setup().get();
        waitFor(() -> images(a).getData().size() == 3);
        return a;
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<ShareEntity.ImgListBean, ?> images(ShareActivity a) {
        return (BaseQuickAdapter<ShareEntity.ImgListBean, ?>) ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    private static String chosen(ShareActivity a) {
        String s = "";
        // One character per image in adapter order, "1" for selected and "0" for not, so "100"
        // means only the first is chosen.
        for (ShareEntity.ImgListBean b : images(a).getData()) s += b.isIs_select() ? "1" : "0";
        return s;
    }

    private static void click(ShareActivity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the share popup's WeChat button and returns what was handed to the share SDK. */
    private static Object shareToWeChat() {
        popup().findViewById(R.id.mTvWeChat).performClick();
        return ShareAction.last.getMedia();
    }

    @Test
    public void showsMaterialSelectsAndSavesTheChosenImages() {
        ShareActivity a = start();
        String text = text(a, R.id.mEtContents);
        // The text is the share content followed by a link that carries the product id and the
        // signed-in user's id.
        assertTrue(text, text.startsWith("100%纯棉，透气舒适 http://") && text.endsWith("/h5/product.html?id=1&uid=1"));
        assertEquals("100", chosen(a));
        // Select-all flips: the first tap selects all three and relabels the button 取消全选, and the
        // second tap clears all.
        click(a, R.id.mTvSelect);
        assertEquals("取消全选", text(a, R.id.mTvSelect));
        assertEquals("111", chosen(a));
        click(a, R.id.mTvSelect);
        assertEquals("000", chosen(a));
        // With no image chosen, saving toasts a request for at least one image and the panel stays
        // hidden.
        click(a, R.id.mTvShare3);
        assertTrue(ShadowToast.showedToast("请至少选择一张图片"));
        assertEquals(View.GONE, a.findViewById(R.id.mRlyWindow).getVisibility());

        row(a.findViewById(R.id.mRecyclerView), 1).findViewById(R.id.mIvSelect).performClick();
        assertEquals("010", chosen(a));
        // With one image chosen, the panel opens, the clipboard gets the text without the link,
        // and the save finishes later with its toast.
        click(a, R.id.mTvShare3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.mRlyWindow).getVisibility());
        // Unchosen images are skipped quietly.
        assertFalse(ShadowToast.showedToast("暂未获取到图片，请稍后再试！"));
        assertEquals("100%纯棉，透气舒适", clip());
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));

        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // the screen reports WeChat as missing and hides the panel.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(a, R.id.mTvOpenWeChat);
        assertTrue(ShadowToast.showedToast("检查到您手机没有安装微信，请安装后使用该功能"));
        assertEquals(View.GONE, a.findViewById(R.id.mRlyWindow).getVisibility());
    }

    @Test
    public void pictureShareAndLinkShareOpenThePopup() {
        ShareActivity a = start();
        click(a, R.id.mTvShare1);
        // The picture share hands the SDK the URL of the first image.
        assertEquals(images(a).getItem(0).getPic_url(), ((UMImage) shareToWeChat()).getUrl());
        click(a, R.id.mTvShare2);
        // The link share sends a page titled 商品详情 that points at the product link.
        UMWeb web = (UMWeb) shareToWeChat();
        assertEquals("商品详情", web.getTitle());
        assertTrue(web.getUrl().endsWith("/h5/product.html?id=1&uid=1"));
    }

    @Test
    public void materialWithNoImagesStillShares() {
        // no such product: the server's answer is dropped, the material below is the page's own
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("id", "99")).setup().get();
        // Calls the screen's callback directly with an empty img_list, bypassing the server.
        a.getTProductNewShare(new Gson().fromJson("{\"share_title\":\"纯棉T恤\",\"share_url\":\"http://mall/h5/product.html?id=1\","
                + "\"share_content\":\"100%纯棉\",\"img_list\":[]}", ShareEntity.class));
        click(a, R.id.mTvShare1);
        // Even with no images, the picture share still hands the SDK a UMImage.
        assertTrue(shareToWeChat() instanceof UMImage);
        click(a, R.id.mTvShare2);
        // The link share uses share_url exactly as given.
        assertEquals("http://mall/h5/product.html?id=1", ((UMWeb) shareToWeChat()).getUrl());
    }
}
