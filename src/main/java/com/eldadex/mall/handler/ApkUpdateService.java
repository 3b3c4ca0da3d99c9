/*
 * Checks the server for a newer app version, asks the user whether to update, downloads the
 * package on a background thread and hands it to the system installer. checkUpdateInfo starts a
 * BaseHandler request, and its data callback compares the server version code with the installed
 * one. It then opens a blocking or a dismissible notice, or reports false to the listener.
 * Confirming opens a progress dialog and starts mdownApkRunnable, which writes to a fixed path and
 * posts progress, completion or error messages to mHandler. Completion goes through
 * checkIsAndroidO to installApk, which launches the installer only when the downloaded package
 * name and signing certificates match the installed app.
 */
package com.eldadex.mall.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.entitys.VersionEntity;
import com.eldadex.mall.utils.ToastUtil;
import com.eldadex.mall.widget.InfoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;

@SuppressLint({ "SdCardPath", "HandlerLeak" })
public class ApkUpdateService {

	// Static so the static install methods can start activities; each new instance overwrites it,
	// so the Activity passed last is the one used.
	private static Activity mContext;

	private Dialog noticeDialog;
	private Dialog downloadDialog;

	private OnVerCheckCompleteListener onVerCheckCompleteListener;

	// The download thread writes to this path and installApk reads it back, so both must keep
	// pointing at the same file.
	private static final String savePath = "/sdcard/fuzhuang/";
	private static final String saveFileName = savePath + "fuzhuang.apk";

	private ProgressBar mProgress;

	// Message codes sent from the download thread to mHandler: a progress tick, a finished
	// download and a failure.
	private static final int DOWN_UPDATE = 1;

	private static final int DOWN_OVER = 2;

	private static final int DOWN_ERROR = 3;
	private String updateMsg = "有最新的软件包哦，亲快下载吧~";
	// Percent written by the download thread and read when mHandler processes DOWN_UPDATE, so the
	// bar shows whatever value is current when the message runs.
	private int progress;
	private String apkUrl = "";
	// Set by the cancel button and checked by the download loop after each chunk is written;
	// downloadApk resets it before each new thread.
	private boolean interceptFlag = false;

	// The no-argument Handler binds to the looper of the thread that creates this object, so UI
	// work posted from the download thread runs there.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				checkIsAndroidO();
				break;
			case DOWN_ERROR:
				downloadDialog.dismiss();
				ToastUtil.showShortToast("下载失败，请稍后重试");
				break;
			default:
				break;
			}
		};
	};

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// Total size from the response, used only as the divisor for the percentage.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File file = new File(savePath);
				if (!file.exists()) {
					// mkdir creates only the last directory level, not missing parents.
					file.mkdir();
				}
				File ApkFile = new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte[] buf = new byte[1024];

				while (true) {
					int numread = is.read(buf);
					// Worked example: with a 2,048,000-byte body, after 1,024,000 bytes progress
					// is (1024000 / 2048000) * 100 = 50.
					count += numread;
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// read returns -1 at end of stream, which ends the loop and posts DOWN_OVER to
					// start the install; a DOWN_UPDATE is posted for every pass, including the
					// last.
					if (numread <= 0) {
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
					// A cancel leaves the loop without DOWN_OVER, so no install starts, and the
					// bytes written so far remain at saveFileName.
					if (interceptFlag == true) {
						break;
					}
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}
		}
	};

	// This class calls it only with false, when the server version is not newer.
	public interface OnVerCheckCompleteListener {
		public void onVerCheckCompleteEvent(boolean isOk);
	}

	public void setOnVerCheckCompleteListener(OnVerCheckCompleteListener onVerCheckCompleteListener) {
		this.onVerCheckCompleteListener = onVerCheckCompleteListener;
	}

	public ApkUpdateService(Activity context) {
		mContext = context;
	}

	public void checkUpdateInfo() {
		checkVer();
	}

	private void checkVer() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Empty parameter list; the reply's data is parsed by Gson into a VersionEntity.
		BaseHandler handler = new BaseHandler<VersionEntity>(mContext, App.WsMethod.getAndroid, params, VersionEntity.class);
		handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<VersionEntity>() {

			// Request errors are ignored here, so the listener is not told anything in that case.
			@Override
			public void onPushError(String errMsg, String errCode) {
			}

			@Override
			public void onPushDataEvent(VersionEntity data, String errCode) {
				String serverVer = data.getVer_code();

				int localVer = getApkVer(mContext);

				String notice = data.getNotice();
				String isMust = data.getIs_must();

				// The server code is parsed as a float and compared with the installed integer
				// code: "12" against a local 11 offers the update, while "11" or lower reports
				// false. A non-numeric value throws NumberFormatException out of the callback.
				if (Float.parseFloat(serverVer) > localVer) {
					// Stored before any dialog is shown because mdownApkRunnable reads this field
					// when the download starts.
					apkUrl = data.getLink_url();
					if (isMust.equals("1")) {
						showNoticeMustDialog(serverVer, notice);
					} else {
						showNoticeDialog(serverVer, notice);
					}
				} else {
					if (onVerCheckCompleteListener != null) {
						onVerCheckCompleteListener.onVerCheckCompleteEvent(false);
					}
				}

			}
		});
		handler.Start();
	}

	// Reads versionCode for the package by its fixed name. If the package is not found it returns
	// 0, so any positive server code counts as newer.
	public static int getApkVer(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo("com.eldadex.mall", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	// Returns an empty string when the package is not found.
	public static String getApkVerName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo("com.eldadex.mall", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// Mandatory variant: the cancel button is hidden, AllowBack is set false and outside touches
	// do not cancel. Confirming starts the download without dismissing this notice.
	private void showNoticeMustDialog(String ver, String notice) {
		// 构造对话框
		InfoDialog dialog = new InfoDialog(mContext, R.style.dialogStyle, R.layout.layout_update_ver);
		dialog.AllowBack = false;
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("新版本：v" + ver);
		dialog.setCancelButtonText("取消");
		dialog.setConfirmButtonText("立即更新");
		dialog.setCancelGone(true);
		// Each <br/> in the server notice becomes a line break.
		dialog.setContent(notice.replace("<br/>", "\n"));

		dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showDownloadDialog();
			}
		});
		dialog.show();
	}

	// Optional variant: cancel just dismisses, and confirm dismisses before opening the progress
	// dialog.
	private void showNoticeDialog(String ver, String notice) {
		// 构造对话框
		InfoDialog dialog = new InfoDialog(mContext, R.style.dialogStyle, R.layout.layout_update_ver);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTitle("新版本：v" + ver);
		dialog.setCancelButtonText("取消");
		dialog.setConfirmButtonText("立即更新");
		dialog.setContent(notice.replace("<br/>", "\n"));

		dialog.setCancelButtonClickListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		dialog.show();
	}

	// The custom layout is set on the window after show(), because AlertDialog installs its own
	// content when first shown. mProgress must be looked up here before the thread posts
	// DOWN_UPDATE.
	private void showDownloadDialog() {
		// 构造软件下载对话框
		downloadDialog = new AlertDialog.Builder(mContext, R.style.dialogStyle).create();
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();

		Window win = downloadDialog.getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		win.setContentView(R.layout.layout_update_progress);

		mProgress = (ProgressBar) win.findViewById(R.id.progress);
		Button btnCancel = (Button)win.findViewById(R.id.buttonCancel);
		btnCancel.setTextColor(0xFF1E90FF);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The thread stops only after finishing its current chunk, so one more progress
                // message may still arrive.
                downloadDialog.dismiss();
				interceptFlag=true;
            }
        });
		// 下载完毕关闭对话框
		downloadApk();
	}

	// Each call starts a fresh thread sharing the same runnable and fields.
	private void downloadApk() {
		interceptFlag = false;
		new Thread(mdownApkRunnable).start();
	}

	//判断android版本是否是O
	public static void checkIsAndroidO(){
		// From Android O an app needs the install-unknown-apps permission. Without it, the
		// settings page for this package opens, the constructor's Activity gets the result under
		// request code 10012, and installApk is not called here.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			if (App.getContext().getPackageManager().canRequestPackageInstalls()){
				//有安装未知来源应用的权限
				installApk();
			}else {
				//没有安装权限，提示用户去设置界面打开
				ToastUtil.showLongToast("您需要允许九厢车安装未知应用");
				Uri packageURI = Uri.parse("package:" + App.getContext().getPackageName());
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
				mContext.startActivityForResult(intent,10012);
			}
		}else {
			installApk();
		}
	}

	// Returns silently when the file is missing. It deletes the file when matchesInstalledPackage
	// rejects it.
	public static void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		if (!matchesInstalledPackage(App.getContext(), apkfile)) {
			apkfile.delete();
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri data;
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
			data = FileProvider.getUriForFile(mContext,"com.eldadex.mall.fileprovider",apkfile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}else {
			data = Uri.fromFile(apkfile);
		}

		intent.setDataAndType(data, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
		// The app's own process ends right after the installer is launched.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// True only if the archive parses, carries at least one signature, has this app's package
	// name, and its signature set equals the installed one. Comparing HashSets ignores order:
	// installed {A} with archive {A} passes, but archive {A, B} fails.
	private static boolean matchesInstalledPackage(Context context, File apkfile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
