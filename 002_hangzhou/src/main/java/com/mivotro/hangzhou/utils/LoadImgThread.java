/*
 * Callable that downloads one image into a directory through HttpConBase.downLoadImg when run by
 * an executor; it always returns 0, so its Future never reports whether the download worked.
 */
package com.mivotro.hangzhou.utils;

import java.util.concurrent.Callable;

public class LoadImgThread implements Callable<Integer> {
	
	private String url = "";
	private String imgPathDir = "";
	
	public LoadImgThread(String imgUrl,String imgDir) {
		url = imgUrl;
		imgPathDir = imgDir;
	}
	
	@Override
	public Integer call() throws Exception {
		HttpConBase.downLoadImg(url, imgPathDir);
		return 0;
	}
}
