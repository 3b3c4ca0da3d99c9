/*
 * Writes a bitmap into the public Pictures folder at full quality, as PNG when the URL ends in
 * .png and as JPEG otherwise. It then asks the media scanner to index the file and reports the
 * path by toast.
 */
package com.eldadex.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到相册
 */
public class ImageUtil {

    public static void saveImage(Context context, String url, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        boolean isPng = url.toLowerCase().endsWith(".png");
        // The timestamp and the URL's hash in hex keep names apart; a .png URL gives a name of the
        // form IMG_millis_hash.png.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + Integer.toHexString(url.hashCode()) + (isPng ? ".png" : ".jpg"));
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // On a write failure, the scan and the success toast are both skipped.
            ToastUtil.showShortToast("图片保存失败");
            return;
        }
        // 通知相册刷新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtil.showShortToast("图片已保存至" + dir.getPath() + "目录下");
    }
}
