/*
 * Checks for a newer app build and downloads it. checkVersion reads the server URL and the local
 * version on the calling thread, then fetches and parses the XML on a daemon thread. It posts the
 * result back through a Handler created on the caller's thread, which shows the update dialog or,
 * for manual checks, a toast. Accepting the dialog runs downLoadApk, which streams the package
 * into the external Download folder on another daemon thread, posts progress updates, and finally
 * opens the installer or shows a failure toast. Because the Handlers are created without
 * arguments, the entry points must be called on a thread with a Looper, normally the main thread.
 */
package com.mivotro.hangzhou.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Xml;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * 作用描述：版本检查与安装包下载。
 * 服务器(R.string.serverurl)返回最新版本信息：
 * &lt;info&gt;&lt;version&gt;版本名&lt;/version&gt;&lt;url&gt;安装包地址&lt;/url&gt;&lt;description&gt;更新说明&lt;/description&gt;&lt;/info&gt;
 * 版本名与本机不同时提示升级；服务器无应答时不做任何处理。
 *
 */
public class UpdataInfoParser {

	/**
	 * 服务器上的最新版本信息
	 */
	private static class UpdataInfo {
		/**
		 * getUpdataInfo fills these fields from the matching tags; the object is returned only
		 * when version and url are non-empty, while description may stay null.
		 */
		String version;
		String url;
		String description;
	}

	/**
	 * 启动时检查版本，只在有新版本时提示
	 */
	public static void checkVersionFromMain(Activity _activity) {
		checkVersion(_activity, false);
	}

	/**
	 * 用户手动检查版本，已是最新版本时也给出提示
	 */
	public static void checkVersion(Activity _activity) {
		checkVersion(_activity, true);
	}

	/**
	 * 提示用户下载安装未安装的应用
	 * @param _apkUrl 安装包地址
	 * @param _context 上下文
	 */
	public static void showDownLoadDialog2(final String _apkUrl, final Context _context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setTitle(R.string.string_dialog_title);
		builder.setMessage("您还没有安装该应用，是否下载安装？");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downLoadApk(_context, _apkUrl);
			}
		});
		builder.setNegativeButton(R.string.string_dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * _manual controls only the "already latest" toast; a failed or incomplete response stays
	 * silent in both modes.
	 */
	private static void checkVersion(final Activity _activity, final boolean _manual) {
		final String serverUrl = _activity.getString(R.string.serverurl);
		final String localVersion = AndroidUtils.getAppVersion(_activity);
		// This Handler is bound to the calling thread, so the posted dialog and toast code runs
		// there.
		final Handler handler = new Handler();
		Thread checkThread = new Thread() {
			public void run() {
				final UpdataInfo info = getUpdataInfo(serverUrl);
				handler.post(new Runnable() {
					public void run() {
						// A null result covers no response, a parse error, and a missing version
						// or url; all of these are treated as no update.
						if (info == null) {
							return;
						}
						// Any difference counts as an update, not only a higher version; for
						// example, server "1.2" against local "1.3" still prompts.
						if (!info.version.equals(localVersion)) {
							showUpdataDialog(_activity, info);
						} else if (_manual) {
							Toast.makeText(_activity, "当前已是最新版本!", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		};
		checkThread.setDaemon(true);
		checkThread.start();
	}

	/**
	 * 从服务器取得最新版本信息
	 * @return 无应答或内容不完整时返回null
	 */
	private static UpdataInfo getUpdataInfo(String _serverUrl) {
		InputStream is = HttpConBase.getInputStreamFromUrl(_serverUrl);
		// A null stream is treated as no response.
		if (is == null) {
			return null;
		}
		UpdataInfo info = new UpdataInfo();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int type = parser.getEventType();
			// Tags are matched at any depth and in any order; a repeated tag keeps its last value.
			while (type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if ("version".equals(tagName)) {
						// nextText returns the element's text and moves to its end tag, and trim
						// drops the surrounding whitespace and line breaks.
						info.version = parser.nextText().trim();
					} else if ("url".equals(tagName)) {
						info.url = parser.nextText().trim();
					} else if ("description".equals(tagName)) {
						info.description = parser.nextText().trim();
					}
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed whether parsing succeeded or not, and close errors are only
			// logged.
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// For example, a response with a version but an empty url tag returns null, so no dialog
		// is shown.
		if (info.version == null || info.version.equals("") || info.url == null || info.url.equals("")) {
			return null;
		}
		return info;
	}

	/**
	 * 提示升级
	 */
	private static void showUpdataDialog(final Activity _activity, final UpdataInfo _info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
		builder.setTitle("版本升级");
		builder.setMessage("发现新版本" + _info.version
				+ (_info.description == null ? "" : "\n" + _info.description));
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downLoadApk(_activity, _info.url);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 带进度下载安装包到SD卡Download目录，完成后打开安装界面
	 */
	private static void downLoadApk(final Context _context, final String _apkUrl) {
		final ProgressDialog progressDialog = new ProgressDialog(_context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		// This Handler, created on the caller's thread, carries every dialog update back from the
		// download thread.
		final Handler handler = new Handler();
		Thread downThread = new Thread() {
			public void run() {
				File apkFile = null;
				InputStream is = null;
				OutputStream os = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(_apkUrl).openConnection();
					conn.setConnectTimeout(5000);
					// Any other status skips the download and leaves apkFile null, so the failure
					// toast is shown.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						final int total = conn.getContentLength();
						handler.post(new Runnable() {
							public void run() {
								// getContentLength returns -1 when the length is unknown, so the
								// bar falls back to a maximum of 100.
								progressDialog.setMax(total > 0 ? total : 100);
							}
						});
						File dir = new File(Environment.getExternalStorageDirectory(), "Download");
						dir.mkdirs();
						// The name is the last URL path segment with any query dropped, so
						// ".../hz.apk?v=2" gives "hz.apk"; an empty result becomes "download.apk".
						String name = _apkUrl.substring(_apkUrl.lastIndexOf("/") + 1);
						int query = name.indexOf('?');
						if (query >= 0) {
							name = name.substring(0, query);
						}
						apkFile = new File(dir, name.equals("") ? "download.apk" : name);
						is = conn.getInputStream();
						os = new FileOutputStream(apkFile);
						byte[] buffer = new byte[4096];
						int len;
						int count = 0;
						while ((len = is.read(buffer)) != -1) {
							os.write(buffer, 0, len);
							count += len;
							// The value is copied into a final local because the posted Runnable
							// may run after count has moved on.
							final int progress = count;
							handler.post(new Runnable() {
								public void run() {
									progressDialog.setProgress(progress);
								}
							});
						}
						os.flush();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception clears the file reference, so the installer is never opened on
					// a partial download.
					apkFile = null;
				} finally {
					try {
						if (is != null) is.close();
						if (os != null) os.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				final File result = apkFile;
				handler.post(new Runnable() {
					public void run() {
						// The dialog is dismissed on the Handler's thread in every outcome, which
						// is needed because it was made non-cancelable.
						progressDialog.dismiss();
						if (result == null) {
							Toast.makeText(_context, "下载失败!", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(result),
									"application/vnd.android.package-archive");
							// NEW_TASK lets the installer start even when _context is not an
							// Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							_context.startActivity(intent);
						}
					}
				});
			}
		};
		downThread.setDaemon(true);
		downThread.start();
	}
}
