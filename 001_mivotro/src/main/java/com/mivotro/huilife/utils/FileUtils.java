/*
 * Picks a cache directory and deletes single files. External storage is used when it is mounted,
 * and otherwise a dataCache folder under the given path.
 */
package com.mivotro.huilife.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
	public String sdPath = null;// 缓存目录路径，优先使用SD卡
	
	public FileUtils(String jsonPath) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"mivotro/huiLife/";
		} else { 
			sdPath = jsonPath+"/dataCache/";
		}
	}

	public String getSdPath() {
		return sdPath;
	}
	/**
	 * 删除文件
	 * @param _file
	 * @return
	 */
	public static boolean deleteFile(File _file) {
		boolean result = true;
		// A null or missing file counts as deleted and returns true; a failed or throwing delete
		// returns false.
		if (_file == null || !_file.exists()) {
			return result;
		}
		try {
			result = _file.delete();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
}
