/*
 * Checks the share popup, the transmit dialog and the direct share calls, with a web page screen
 * opened before each test as their host. Shares start the way the page's script would, through the
 * JavaScript interface registered as "android", or by calling ShareHelper and ShareHelperDetails
 * directly. Outcomes are read from ShareAction.last, the clipboard, toasts and the popup on show.
 * The transmit dialog copies the product text when it opens and picks a picture or a link card by
 * its mode before handing over to the popup.
 */
package com.eldadex.mall.tool;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldadex.mall.AppTestBase;
import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.ProductEntity;
import com.eldadex.mall.main.transmit.TransmitDialog;
import com.eldadex.mall.web.MJavascriptInterface;
import com.eldadex.mall.web.MyWebViewActivity;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareHelperTest extends AppTestBase {
    private static final String LINK = App.HOST + "/h5/product.html?id=1";
    private static final String IMG = App.HOST + "/files/p1.png";
    /**
     * In the product, share_img1 is the picture shared by default from the transmit dialog, while
     * share_img is the link card's thumb.
     */
    private static final String PRODUCT = "{'title':'纯棉T恤','amount':'59.00','productDescript':[{'descript_name':'颜色','descript_value':'红'},"
            + "{'descript_name':'尺码','descript_value':'L'}],'share_title':'好物','share_url':'" + LINK + "','share_content':'快来看',"
            + "'share_img':'" + IMG + "','share_img1':'" + App.HOST + "/files/p1_1.png'}";

    private MyWebViewActivity page;

    @Before
    public void openPage() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class).putExtra("title", "大家赚").putExtra("url", LINK);
        page = Robolectric.buildActivity(MyWebViewActivity.class, i).setup().get();
    }

    /** The page's script asks for the share popup. */
    private View share(String img) {
        ((MJavascriptInterface) shadowOf(page.webView).getJavascriptInterface("android")).onAppShare("好物", "快来看", img, LINK);
        // Calls the interface method directly with title, text, image and link, as the page's
        // script would.
        return popup();
    }

    /** Taps a button of the popup on show, which closes it. */
    private static void tap(View p, int id) {
        p.findViewById(id).performClick();
        // Each button tap must also dismiss the popup.
        assertNull(popup());
    }

    private TransmitDialog transmit() {
        ShareHelper.transmit(page, page.webView, new Gson().fromJson(PRODUCT, ProductEntity.class));
        TransmitDialog d = (TransmitDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void eachPlatformGetsTheLinkCardAndItsAnswerIsToasted() {
        int[] ids = {R.id.mTvWeChat, R.id.mTvWeChatCircle, R.id.mTvQQ, R.id.mTvSina, R.id.mTvQQZone};
        SHARE_MEDIA[] to = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE};
        for (int i = 0; i < ids.length; i++) {
            // Resetting the toasts each round leaves only the last share's toasts for the checks
            // after the loop.
            ShadowToast.reset();
            tap(share(IMG), ids[i]);
            assertEquals(to[i], ShareAction.last.getPlatform());
        }
        // the last one in full: the link card and the answer
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        assertEquals(LINK, web.getUrl());
        assertEquals("好物", web.getTitle());
        assertEquals("快来看", web.getDescription());
        assertEquals(IMG, web.getThumb().getUrl());
        // The helper first toasts that it is going to share, then the share's own answer, which is
        // a failure here.
        assertTrue(ShadowToast.showedToast("正在跳转分享..."));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copySaveAndClose() {
        tap(share(IMG), R.id.mTvCopy);
        // Copy puts the title and the link on two lines.
        assertEquals("好物\n" + LINK, clip());
        assertEquals("商品信息已复制到剪切板", ShadowToast.getTextOfLatestToast());

        tap(share(IMG), R.id.mTvSave);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
        // Save writes one file into the public Pictures folder and announces it by toast once
        // done.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);

        tap(share(null), R.id.mTvSave);
        // With no image, the save is refused with a toast that no picture is available yet.
        assertEquals("暂未获取到图片，请稍后再试！", ShadowToast.getTextOfLatestToast());

        tap(share(IMG), R.id.mIvClose);
        tap(share(IMG), R.id.layBackground);
    }

    @Test
    public void transmitCopiesProductAndChosenModePicksPicture() {
        TransmitDialog d = transmit();
        // Opening the dialog copies the title, the price and each description as "name：value "
        // with a trailing space, giving "颜色：红 尺码：L ".
        assertEquals("纯棉T恤\n售价：¥59.00\n颜色：红 尺码：L ", clip());
        // Submitting in the default mode closes the dialog and opens the popup, whose WeChat share
        // is a picture of share_img1.
        d.findViewById(R.id.mBtnSubmit).performClick();
        assertFalse(d.isShowing());
        tap(popup(), R.id.mTvWeChat);
        assertEquals(App.HOST + "/files/p1_1.png", ((UMImage) ShareAction.last.getMedia()).getUrl());

        d = transmit();
        // In single mode the share is the link card, with share_img as thumb and share_url as
        // link.
        d.findViewById(R.id.mLaySingle).performClick();
        d.findViewById(R.id.mBtnSubmit).performClick();
        tap(popup(), R.id.mTvQQ);
        UMWeb web = (UMWeb) ShareAction.last.getMedia();
        assertEquals(IMG, web.getThumb().getUrl());
        assertEquals(LINK, web.getUrl());
    }

    @Test
    public void modeHighlightCancelAndLinkShareAfterPictureShare() {
        TransmitDialog d = transmit();
        TextView left = d.findViewById(R.id.mTvLeft), right = d.findViewById(R.id.mTvRight);
        int theme = page.getResources().getColor(R.color.theme_bg);
        d.findViewById(R.id.mLaySingle).performClick();
        assertEquals(theme, right.getCurrentTextColor());
        assertNotSame(theme, left.getCurrentTextColor());
        assertEquals(R.mipmap.icon_select, shadowOf(((ImageView) d.findViewById(R.id.mIvSelectRight)).getDrawable()).getCreatedFromResId());
        d.findViewById(R.id.mLayMultiple).performClick();
        assertEquals(theme, left.getCurrentTextColor());
        View before = popup();
        // Cancel closes the dialog and leaves the popup as it was.
        d.findViewById(R.id.mBtnCancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(before, popup());

        // a picture share, then the page's own share is a link card again
        d = transmit();
        d.findViewById(R.id.mBtnSubmit).performClick();
        tap(popup(), R.id.mTvSina);
        assertTrue(ShareAction.last.getMedia() instanceof UMImage);
        // A picture share does not stick: the page's next share is a link card again.
        tap(share(IMG), R.id.mTvSina);
        assertTrue(ShareAction.last.getMedia() instanceof UMWeb);

        // the details share hides copy and save; the direct share needs no popup
        ShareHelperDetails.openShare(page, page.webView, "好物", LINK, "快来看", IMG, true);
        View p = popup();
        assertEquals(View.GONE, p.findViewById(R.id.mTvCopy).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.mTvSave).getVisibility());
        tap(p, R.id.mTvQQZone);
        assertEquals(IMG, ((UMImage) ShareAction.last.getMedia()).getUrl());
        // The direct share goes to WeChat without a popup, and its failure is toasted.
        ShareHelper.openShare(page, SHARE_MEDIA.WEIXIN, "邀请", LINK, "快来看", IMG);
        assertEquals("邀请", ((UMWeb) ShareAction.last.getMedia()).getTitle());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
