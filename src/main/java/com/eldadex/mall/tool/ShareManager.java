/*
 * Downloads each picture through Glide on a background thread, copies it into a share folder on
 * external storage and turns it into a content Uri. Then, on the main thread, it opens the system
 * chooser with all the images and the text together. Pictures that fail to load are skipped, and
 * if none succeed only a failure toast is shown. The completion listener, if set, is called after
 * the chooser is started, not after the user finishes sharing.
 */
package com.eldadex.mall.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.eldadex.mall.utils.GlideApp;
import com.eldadex.mall.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图加文字交给系统分享：图片先下载到本地，再以 ACTION_SEND_MULTIPLE 发出
 */
public class ShareManager {

    private ICompleteListener mICompleteListener;

    public void setICompleteListener(ICompleteListener listener) {
        this.mICompleteListener = listener;
    }

    /**
     * @param isCircle 分享到朋友圈（只影响选择框标题）
     * @param pictures 图片地址（网络或本地）
     * @param msg      分享文字
     */
    public void setShareImage(final Context context, final boolean isCircle, final List<String> pictures, final String msg) {
        // Glide's submit().get() blocks, so this work cannot run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Uri> uris = new ArrayList<>();
                File dir = new File(Environment.getExternalStorageDirectory(), "fuzhuang/share");
                dir.mkdirs();
                for (int i = 0; i < pictures.size(); i++) {
                    try {
                        File source = GlideApp.with(context).asFile().load(pictures.get(i)).submit().get();
                        // Files are named by list position, so each share overwrites the earlier
                        // file with the same index.
                        File file = new File(dir, "share_" + i + ".jpg");
                        copy(source, file);
                        // A FileProvider Uri lets the receiving app read the file through the
                        // read-permission grant below instead of through a raw path.
                        uris.add(FileProvider.getUriForFile(context, "com.eldadex.mall.fileprovider", file));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Starting an activity and showing a toast both happen back on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (uris.size() == 0) {
                            ToastUtil.showShortToast("分享失败");
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("image/*");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        intent.putExtra(Intent.EXTRA_TEXT, msg);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(intent, isCircle ? "分享到朋友圈" : "分享给好友"));
                        if (mICompleteListener != null) {
                            mICompleteListener.complete();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the file in 8 KB chunks until read returns -1.
     */
    private static void copy(File source, File target) throws Exception {
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(target);
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        out.close();
    }

    public interface ICompleteListener {
        void complete();
    }
}
