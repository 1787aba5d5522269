/*
 * Fetches text, JSON and images over HTTP and caches text and images as files. getStringFromGet
 * and getJsonByHttpPost both pass the response body through filterResponseString, which cuts off
 * any text in front of the JSON. storageTxt and downLoadImg build a file name from the URL and
 * create the target directory when needed. When that file already exists they reuse it instead of
 * downloading again; storageTxt fetches through getStringFromGet and downLoadImg through
 * getInputStreamFromUrl. All methods are static and share no state.
 */
package com.mivotro.huilife.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 通用Http连接方法
 */
public class HttpConBase {

	/**
	 * get地址得到输入流
	 * @param _url
	 * @return
	 */
	public static InputStream getInputStreamFromUrl(String _url){
		// Yields null for a null or empty URL, for any status other than 200, or when any
		// exception is thrown; otherwise the caller receives the open stream and must close it, as
		// downLoadImg does.
		InputStream is  = null;
		
		if(_url!=null && !_url.equals("")){
			try {
				URL getUrl = new URL(_url);
				HttpURLConnection con = (HttpURLConnection) getUrl.openConnection();
				con.connect();
				con.setConnectTimeout(5 * 1000);
				if (con.getResponseCode() == 200) 
					is =  con.getInputStream();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}

		return is;
	}
	
	/**
	 * GET方法获得Json数据并过滤数据前面中控字符为字符串
	 * @param getUrl
	 * @return
	 */
	public static String getStringFromGet(String getUrl) {
		String result = null;
		if(getUrl!=null && !getUrl.equals("")){
			HttpGet request    = new HttpGet(getUrl);
			HttpClient client  = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					// When the response's content type names no charset, EntityUtils.toString
					// decodes the body as ISO-8859-1.
					String content    = EntityUtils.toString(entity);
					result            = HttpConBase.filterResponseString(content);
				}else 
					result = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else
			result = null;
		
		return result;
	}

    /**
     * 读取txt文件
     * @param _txtPath
     * @return
     */
	public static String readerTxtFromStorage(String _txtPath){
		// A null path gives null, but a missing or unreadable file gives an empty string, because
		// the IOException is only logged and sb is still converted.
		String result = null;
		
		if(_txtPath==null)
			return result;
		
		final StringBuilder sb = new StringBuilder();
		BufferedReader  br = null;
		try {
			br = new BufferedReader(new FileReader(new File(_txtPath)));
			String temp = null;
			while ((temp = br.readLine()) != null) {
				// readLine drops line breaks and none are added back, so lines "a" and "b" come
				// back as "ab".
				sb.append(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(br!=null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		result = sb.toString();
		
		return result;
	
	}
	
	/**
	 * 文件本地备份
	 * ❤以URL的＝为准查询文件的名称作为文件名字
	 */
	public static String storageTxt(String _url,String _localFilePath){
		String localFilePath = null;
		//以URL中=后面的内容作为文件名
		final String txtName = _url.substring(_url.lastIndexOf("=")+1);
		final File localFilePathD  = new File(_localFilePath);
		if (!localFilePathD.exists()) {
			localFilePathD.mkdirs();
		}
		final File localFilePathFs   = new File(_localFilePath + File.separator + txtName+".txt");
		// An existing file is returned as it is without any request, so cached text is not
		// refreshed while the file exists.
		if(!localFilePathFs.exists()){
			final String jsonStr = HttpConBase.getStringFromGet(_url);
			// A null body or one shorter than three characters, such as "{}", is not cached and
			// null is returned.
			if(jsonStr==null || jsonStr.length()<3)
				return localFilePath;
			
			BufferedReader  br = null;
			BufferedWriter  bw = null;
			try {
				
				localFilePathFs.createNewFile();
				br = new BufferedReader(new StringReader(jsonStr));
				bw = new BufferedWriter(new FileWriter(localFilePathFs));
				String temp = null;
				while ((temp = br.readLine()) != null) {
					bw.write(temp);
				}
				bw.flush();
				localFilePath = localFilePathFs.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					if(br!=null)
						br.close();
					if(bw!=null)
						bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else
			localFilePath = localFilePathFs.getAbsolutePath();
		
		return localFilePath;
	}

	/**
	 * 图片下载
	 * ❤以URL的/后面作为文件路径
	 */
	public static String downLoadImg(String _url,String _localFilePath){
		// Three outcomes: "" when no stream could be opened, null when writing fails, and
		// otherwise the file's absolute path.
		String localFilePath = "";
		//得到带后缀名的文件名称
		final String tempTxtName = _url.substring(_url.lastIndexOf("/")+1);
		
		File localFileDir  = new File(_localFilePath);
		if (!localFileDir.exists())
			localFileDir.mkdirs();
		
		final File localFileP = new File(_localFilePath + File.separator + tempTxtName);
		if(!localFileP.exists()){
			final InputStream is = getInputStreamFromUrl(_url);
			if(is==null)
				return "";
			OutputStream os = null;
			try{
				localFileP.createNewFile();
				final byte  data[] = new byte[1024*4];
				int temp           = 0;
				os = new FileOutputStream(localFileP);
				while ((temp = is.read(data))!=-1) {
					os.write(data,0,temp);
				}
				os.flush();
				localFilePath = localFileP.getAbsolutePath();
			}catch(Exception e){
				Log.v("HuiLife",_url+"图片下载失败!");
				e.printStackTrace();
				// Deleting the partial file keeps the exists check on a later call from returning
				// it as a finished download.
				localFileP.delete();
				localFilePath = null;
			}finally{
				try {
					if(os!=null)
						os.close();
					// The stream from getInputStreamFromUrl is owned here, so it is closed
					// together with the file.
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			localFilePath = localFileP.getAbsolutePath();
		}
		
		return localFilePath;
	}
	
	/***
	 * 以post取得JSON的数据
	 * @param _url
	 * @param _params
	 * @return
	 */
	public static String getJsonByHttpPost(String _url,Map<String, String>_params){
		// A null or empty URL and a non-200 reply give ""; unlike getStringFromGet, protocol and
		// I/O errors are rethrown as RuntimeException, so callers must catch them. _params must
		// not be null.
		String result = "";
		if(_url==null || "".equals(_url))
			return result;
		
		try {
			HttpClient       client   = new DefaultHttpClient();
			HttpPost         request  = new HttpPost(_url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Set<String> keySet = _params.keySet();
			for (String key : keySet) {
				String value = _params.get(key);
				params.add(new BasicNameValuePair(key, value));
			}
			// Pairs follow the map's iteration order and are form-encoded as UTF-8, so {a=1, b=x
			// y} iterated in that order becomes a=1&b=x+y.
			request.setEntity(new UrlEncodedFormEntity(params,"UTF-8")); 
			HttpResponse response = client.execute(request);	      
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				String content    = EntityUtils.toString(entity);	
				result            = filterResponseString(content);
			}
		} catch (ClientProtocolException e) {
			throw new RuntimeException("HttpClient的协议错误",e); 
		} catch (IOException e) {
			throw new RuntimeException("网络数据流读取错误",e); 
		}
		
		return result;
	}
	
	/**
	 * 根据图片地址得到图片Bitmap
	 * @param _imgUrl
	 * @return
	 */
	public static Bitmap getBitmapFromUrl(String _imgUrl){
		// No status code is checked; null comes back for a malformed URL, an I/O error, or data
		// BitmapFactory cannot decode.
		URL          imgUrl    = null;
		Bitmap       bitmap    = null;
		try {
			imgUrl = new URL(_imgUrl);
			InputStream  is = imgUrl.openConnection().getInputStream();  
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}  
		
		return bitmap;
	}	
	
	/**
	 * 过滤GET或POST获取JSON数据头文件非JSON的数据
	 * @param _response
	 * @return
	 */
	protected static String filterResponseString(String _response){
		String response  = "";
		if(_response!=null && _response.trim().length()>0){
			// The regex is greedy and "." does not match line breaks, so on a single line it
			// removes everything from the first "<!--" to the last "-->".
			response  = _response.trim().replaceAll("<!--.*-->", "").trim();
			
			//控制非法字符开始
			final int reCodeJIndex   = response.indexOf("{\"resultCode");
			final int objJsonIndex   = response.indexOf("{\"");
			final int objArrJsonIndex= response.indexOf("[{\"");
			final int strArrJsonIndex= response.indexOf("[\"");
			//转换非法字符
			if(reCodeJIndex!=-1){
				response = response.substring(response.indexOf("{\"resultCode"), 
						                        response.length());
			}else if(objArrJsonIndex!=-1){
				if(objJsonIndex!=-1 && objArrJsonIndex>objJsonIndex){
					response  = response.substring(response.indexOf("{\""), 
                                response.length());				
				}else
					response  = response.substring(response.indexOf("[{\""), 
                            response.length());
			}else if(objJsonIndex!=-1){
				response = response.substring(response.indexOf("{\""), 
                              response.length());
			}else if(strArrJsonIndex!=-1){
				response = response.substring(response.indexOf("[\""), 
                        response.length());
			}
		}
		return response;
	}
}
