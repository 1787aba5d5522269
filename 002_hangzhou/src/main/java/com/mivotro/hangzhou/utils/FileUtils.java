/*
 * Reads and writes small UTF-8 text files in the app's private file area, from raw resources and
 * from assets, and exposes a cache path under HzHomePageApp.cacheFileDir. All stream work goes
 * through three private helpers: readString drains a stream into memory and always closes it, copy
 * moves bytes in 4 KB chunks, and close logs close errors instead of throwing them. The public
 * methods report failure by logging and returning null or false, never by throwing.
 */
package com.mivotro.hangzhou.utils;

import android.content.Context;

import com.mivotro.hangzhou.ui.HzHomePageApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * 作用描述：文件工具类。惠生活的缓存目录，以及应用私有文件、raw资源、assets资源的读写
 *
 */
public class FileUtils {

	private String sdPath = null;// 惠生活缓存目录路径

	public FileUtils() {
		// The path ends with a slash so callers can append a file name directly; this class never
		// creates the directory.
		sdPath = HzHomePageApp.cacheFileDir + "/huiLife/";
	}

	public String getSdPath() {
		return sdPath;
	}

	/**
	 * 判断应用私有文件是否存在
	 * @param _context 上下文
	 * @param _fileName 文件名
	 */
	public static boolean judgeFileExists(Context _context, String _fileName) {
		// getFileStreamPath resolves the name inside the private files directory, the same place
		// openFileInput and openFileOutput use.
		return _context.getFileStreamPath(_fileName).exists();
	}

	/**
	 * 读取应用私有文件内容
	 * @return 文件内容(UTF-8)，读取失败返回null
	 */
	public static String getJsonStringFromFiles(Context _context, String _fileName) {
		try {
			// readString closes the stream on both success and failure, so nothing is left open
			// here.
			return readString(_context.openFileInput(_fileName));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取raw资源内容
	 * @return 资源内容(UTF-8)，读取失败返回null
	 */
	public static String getJsonStringFromRaw(Context _context, int _rawId) {
		try {
			return readString(_context.getResources().openRawResource(_rawId));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将内容写入应用私有文件(覆盖原有内容)
	 */
	public static void writeJsonStringFromFiles(Context _context, String _fileName, String _json) {
		OutputStream os = null;
		try {
			// MODE_PRIVATE truncates an existing file, so the new content replaces the old instead
			// of being appended.
			os = _context.openFileOutput(_fileName, Context.MODE_PRIVATE);
			os.write(_json.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(os);
		}
	}

	/**
	 * 将raw资源复制为应用私有文件；文件已存在时保留原文件(其中可能有用户的设置)
	 */
	public static void copyFiles(Context _context, String _fileName, int _rawId) {
		// Returning early keeps any file already present, so the raw resource acts only as a
		// first-run default.
		if (judgeFileExists(_context, _fileName)) {
			return;
		}
		InputStream is = null;
		OutputStream os = null;
		try {
			is = _context.getResources().openRawResource(_rawId);
			os = _context.openFileOutput(_fileName, Context.MODE_PRIVATE);
			copy(is, os);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy deletes the partial file; otherwise the next call would see that it
			// exists and never retry.
			_context.deleteFile(_fileName);
		} finally {
			close(is);
			close(os);
		}
	}

	/**
	 * 将assets下的文件复制到指定路径
	 * @param _context 上下文
	 * @param _assetName assets下的文件名
	 * @param _destPath 目标文件路径
	 * @return 复制成功返回true
	 */
	public static boolean copyFileFromAssets(Context _context, String _assetName, String _destPath) {
		boolean result = false;
		InputStream is = null;
		OutputStream os = null;
		try {
			is = _context.getAssets().open(_assetName);
			// FileOutputStream overwrites an existing file; missing parent directories make the
			// open fail, and the method then returns false.
			os = new FileOutputStream(new File(_destPath));
			copy(is, os);
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(is);
			close(os);
		}
		return result;
	}

	private static String readString(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			copy(is, bos);
			// Decoding only after all bytes are gathered keeps multi-byte UTF-8 characters from
			// being split at buffer boundaries.
			return bos.toString("UTF-8");
		} finally {
			close(is);
		}
	}

	private static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			// Only len bytes are written, because the last read usually fills the buffer only
			// partly.
			os.write(buffer, 0, len);
		}
		os.flush();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
