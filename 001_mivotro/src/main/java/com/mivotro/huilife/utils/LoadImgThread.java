/*
 * Wraps downLoadImg as a Callable for an executor; call always returns 0 and discards the path, so
 * callers cannot tell success from failure.
 */
package com.mivotro.huilife.utils;

import java.util.concurrent.Callable;

/**
 * 图片下载线程
 */
public class LoadImgThread implements Callable<Integer>{

	private String url        = "";
	private String imgPathDir = "";
	/**
	 * 图片下载
	 * @param _imgUrl
	 * @param _dirPath
	 */
	public LoadImgThread(String _imgUrl,String _dirPath){
		url        = _imgUrl;
		imgPathDir = _dirPath;
	}
	
	
	@Override
	public Integer call() throws Exception {
		HttpConBase.downLoadImg(url, imgPathDir);
		return 0;
	}
	

}
