/*
 * Checks the server for a newer app release, asks the user, downloads the package and hands it to
 * the system installer. checkUpdate posts "GetUpgradeInfo" and, when the server version sorts
 * above the installed one, calls showNoticeDialog. Confirming that dialog calls
 * showDownloadDialog, which builds the progress views and only then starts downloadApkThread. The
 * worker thread writes the file to external storage and reports through mHandler, which updates
 * the views and, when the download finishes, runs installApk after a package and signature check.
 * upresponse, progress, mSavePath and cancelUpdate are read or written by both the UI thread and
 * the worker thread.
 */
package com.yf.Common.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.google.gson.JsonSyntaxException;
import com.yf.Common.Net.BaseRequest;
import com.yf.Response.GetUpgradeInfoResponse;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/**
 * 应用程序更新工具包
 *
 */
public class UpdateManager {
	// 是否取消更新
	private boolean cancelUpdate = false;

	/**
	 * Dialogs are built on this context and activities are started from it, which on Android calls
	 * for an Activity context.
	 */
	private Context mContext;
	// 进度条
	private ProgressBar mProgress;
	/**
	 * Message codes for mHandler: DOWNLOAD refreshes the progress views, DOWNLOAD_FINISH starts
	 * the install and DOWNLOAD_FAILED says in the dialog that the download failed.
	 */
	private static final int DOWNLOAD = 1;

	private static final int DOWNLOAD_FINISH = 2;

	private static final int DOWNLOAD_FAILED = 3;

	// 下载保存路径
	private String mSavePath;
	// 记录进度条数量
	private int progress;

	/**
	 * Set by showDownloadDialog. The handler writes to it, so it must be set before the first
	 * message arrives.
	 */
	private TextView update_progress_tv;
	/**
	 * Holds the parsed upgrade reply. The notice dialog reads its version and description, and the
	 * download thread reads its file URL.
	 */
	private GetUpgradeInfoResponse upresponse;
	/**
	 * Holds the server version, trimmed, which is compared with the installed versionName.
	 */
	private String serviceCode = "";
	private String versionName = "";
	private String versionCode = "";

	/**
	 * Holds [installed, server] for sorting. Arrays.asList is backed by this array, so the sort
	 * reorders it in place.
	 */
	private String[] versions = new String[2];
	/**
	 * Because it is static, one flag serves every instance; it is set only when the notice dialog
	 * is shown.
	 */
	private static boolean isHasNew = false;


	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs
	 * UpdateManager. It must therefore be created on the main thread for these view updates to run
	 * there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 正在下载
				case DOWNLOAD:
					// The worker thread writes progress just before it sends each DOWNLOAD
					// message.
					mProgress.setProgress(progress);
					update_progress_tv.setText("已下载：" + progress + "%");
					break;
				case DOWNLOAD_FINISH:
					// 安装文件
					installApk();
					break;
				case DOWNLOAD_FAILED:
					update_progress_tv.setText("下载失败");
					break;
				default:
					break;
			}
		}
	};

	private Dialog mDownloadDialog;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdate(View view) throws JSONException, UnsupportedEncodingException {
		// versionName must be read before the request is sent, because the callback compares the
		// server version against it.
		versionName = getVersionName(mContext);

		JSONObject json = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("authKey", BaseRequest.getAuthKey());
		jsonObject.put("deviceID", BaseRequest.getDeviceID());
		jsonObject.put("platform", BaseRequest.getPlatform());
		jsonObject.put("version", BaseRequest.getVersion());
		jsonObject.put("requestType", "GetUpgradeInfo");
		jsonObject.put("userID", BaseRequest.getUserID());
		jsonObject.put("sessionID", BaseRequest.getSessionID());
		jsonObject.put("location", BaseRequest.getLocation());
		jsonObject.put("channel", BaseRequest.getChannelNumber());
		jsonObject.put("companyId", BaseRequest.getCompanyId());
		json.put("request", jsonObject);
		StringEntity se = new StringEntity(json.toString(), "UTF-8");
		// 请求中含authKey和sessionID，只记录请求类型
		Log.e("tag", "向服务器发送：" + "GetUpgradeInfo");
		// The reply arrives asynchronously, so checkUpdate returns at once. Parse errors in the
		// callback are only logged.
		HttpPostUtil.post(mContext, "GetUpgradeInfo", se, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
										  JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("tag", statusCode + "接收到的数据为：" + response.toString());
						upresponse = new GetUpgradeInfoResponse();
						try {
							upresponse = upresponse.parse(response, mContext);
							// Nothing happens unless the code is "10000", and identical version
							// strings also skip the dialog.
							if (upresponse.getCode().equals("10000")) {
								serviceCode = upresponse.getUpgradeInfo().getVersion().toString().trim();
								versions[0] = versionName;
								versions[1] = serviceCode;
								if(!versionName.toString().equals(serviceCode.toString())) {
									List<String> list = Arrays.asList(versions);
									// An ascending sort puts the lower version first. For example,
									// installed "2.1.0" and server "2.2.0" give ["2.1.0",
									// "2.2.0"]: the installed version is first, so the dialog is
									// shown. If the server sent "2.0.9", the installed version
									// would move to index 1 and nothing would be shown.
									Collections.sort(list, new VersionComparator());
									for (int i = 0; i < list.size(); i++) {
										Log.e("tag", list.get(i) + "版本号" + "\n");
									}

									if (list.get(0).equals(versionName)) {
										showNoticeDialog(upresponse.getUpgradeInfo().isIsforce(),upresponse.getUpgradeInfo().getDescription());
										isHasNew = true;
									}

								}

							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}});
	}

	// 获取当前客户端版本信息
	public static String getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// Looks up the fixed package name "com.yf.shinetour" and returns "0" if that package
			// is not found.
			versionCode = context.getPackageManager().getPackageInfo("com.yf.shinetour", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode+"";
	}

	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			// Returns the empty string if the package is not found.
			versionName = context.getPackageManager().getPackageInfo("com.yf.shinetour", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 显示提示更新对话框--暂时更新，不更新
	 */
	private void showNoticeDialog(final boolean isforce, String description) {

		String appname = mContext.getResources().getString(R.string.app_name);
		// A forced update gets a dialog with only the confirm button.
		if (isforce){
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext,appname + "有新版本啦！","确定");
			builder.content("V"+upresponse.getUpgradeInfo().getVersion() + ":" + description);
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.LEFT);
			final CustomDialog customDialog = builder.build();
			// Returning true consumes every key, including Back, so the forced dialog can only be
			// left through confirm.
			customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});

			customDialog.setClickListener(new CustomDialog.ClickListener() {
				@Override
				public void onConfirmClick() {
					customDialog.dismiss();
					showDownloadDialog(isforce);
				}

				@Override
				public void onCancelClick() {
				}
			});
			customDialog.show();
		}else {
			// An optional update adds a "later" button.
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext,appname + "有新版本啦！","确定");
			builder.content("V"+upresponse.getUpgradeInfo().getVersion() + ":" + description);
			builder.negativeText(R.string.soft_update_later);
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.LEFT);
			final CustomDialog customDialog = builder.build();

			customDialog.setClickListener(new CustomDialog.ClickListener() {
				@Override
				public void onConfirmClick() {
					customDialog.dismiss();
					showDownloadDialog(false);
				}

				@Override
				public void onCancelClick() {
					// Choosing later opens HomePageMenuActivity and finishes the current activity
					// through AppManager.
					customDialog.dismiss();
					Intent intent = new Intent(mContext,HomePageMenuActivity.class);
					mContext.startActivity(intent);
					AppManager.getAppManager().finishActivity();
				}
			});

			customDialog.show();
		}
	}


	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog(final boolean isforce) {

		// The progress views must exist before downloadApk starts the thread, because the handler
		// uses them on the first DOWNLOAD message.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext,mContext.getResources().getString(R.string.soft_updating),"");
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		update_progress_tv = (TextView) v.findViewById(R.id.update_progress_tv);
		builder.negativeText(R.string.soft_update_cancel);
		builder.darkTheme(false);
		builder.titleAlignment(BaseDialog.Alignment.LEFT);

		final CustomDialog customDialog = builder.build();
		customDialog.setCustomView(v);


		customDialog.setClickListener(new CustomDialog.ClickListener() {
			@Override
			public void onConfirmClick() {
			}

			@Override
			public void onCancelClick() {
				customDialog.dismiss();
				// Setting cancelUpdate stops the worker loop after its current chunk, and no
				// finish message is sent in that case.
				cancelUpdate = true;
				// Cancelling a forced update calls deleOutLogin1 on AppContext and exits the app;
				// cancelling an optional update returns to the home menu.
				if (isforce){
					((AppContext)mContext.getApplicationContext()).deleOutLogin1();
					AppManager.getAppManager().appExit(mContext);
				}else {
					Intent intent = new Intent(mContext,HomePageMenuActivity.class);
					mContext.startActivity(intent);
					AppManager.getAppManager().finishActivity();
				}

			}
		});
		customDialog.show();

		// The download starts as soon as the dialog is shown, not on a confirm click; the confirm
		// handler is empty.
		downloadApk();

	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		new downloadApkThread().start();
	}

	/**
	 * 下载文件线程
	 */
	private class downloadApkThread extends Thread {
		/**
		 * If external storage is not mounted, nothing is downloaded and no message is sent, so the
		 * dialog keeps its starting state.
		 */
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory()+ "/";
					// The file is saved as "shinetour" in the "download" folder under the external
					// storage root; installApk rebuilds the same path from mSavePath.
					mSavePath = sdpath + "download";
					Log.e("tag", "下载地址："+upresponse.getUpgradeInfo().getAppFile().toString());
					URL url = new URL(upresponse.getUpgradeInfo().getAppFile().toString());
					// 创建连接对象
					conn = (HttpURLConnection) url.openConnection();
					// 建立连接
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 建立输入流
					is = conn.getInputStream();

					// mkdir creates only the last directory in the path.
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, "shinetour");
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						// read returns -1 at the end of the stream.
						int numread = is.read(buf);
						// Progress is the share of getContentLength read so far; for example,
						// 512000 of 1024000 bytes gives 50.
						count += numread;
						// 计算进度条位置
						progress = (int)(((float)count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// A read of zero or fewer bytes counts as the end. DOWNLOAD_FINISH then
						// makes the handler call installApk on the main thread.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);
					// 点击取消就停止下载.
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Both URL errors and I/O errors send DOWNLOAD_FAILED, which only changes the
				// progress text.
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			} finally {
				// The stream and connection are closed in finally whether the loop finished, was
				// cancelled or failed.
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		};
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		// Returns without any message if the file is missing.
		File apkfile = new File(mSavePath, "shinetour");
		if (!apkfile.exists()) {
			return;
		}
		// A file that fails the package and signature check is deleted instead of installed.
		if (!isSignedAsInstalledApp(apkfile)) {
			apkfile.delete();
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);

	}

	/**
	 * Returns true only when the archive can be parsed, has at least one signature and has this
	 * app's package name, and when its signature array equals the installed app's array, element
	 * by element in the same order, per Arrays.equals.
	 */
	private boolean isSignedAsInstalledApp(File apkfile) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean isHasNew(){
		return isHasNew;
	}

}
