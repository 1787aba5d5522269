/*
 * Static helpers that fetch data over HTTP, save downloads to local files and decode images into
 * Bitmaps. All string fetchers (GET through HttpClient, POST through URLConnection or HttpClient)
 * pass the reply body through filterResponseString, which cuts it down to the JSON part.
 * storageTxt and downLoadImg name the local file after the last segment of the URL and reuse an
 * existing file instead of fetching again. On a failed write they call deleteFile so no partial
 * file remains. The methods share no state, and every network call blocks until the request ends.
 */
package com.mivotro.hangzhou.utils;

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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpConBase {
	
	
	/**
	 * @描述 通过http url获取输入流
	 * @参数 urlStr
	 * @返回 InputStream
	 * */
	public static InputStream getInputStreamFromUrl(String urlStr) {
		// Null is returned for a null or empty URL, a non-200 status or any exception; the caller
		// owns a returned stream and must close it.
		InputStream inputStream = null;
		if(urlStr == null||urlStr.equals("")){
			return inputStream;
		}
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlCon = (HttpURLConnection)url.openConnection();
			urlCon.connect();
			urlCon.setConnectTimeout(5000);
			// Any status other than 200 leaves the result null, with no stream opened.
			if(urlCon.getResponseCode()==HttpURLConnection.HTTP_OK){
				inputStream = urlCon.getInputStream();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	/**
	 * @描述 通过http url 带cookie获取输入流
	 * @param urlStr
	 * @param _cookieStr
	 * @return InputStream
	 * */
	public static InputStream getInputStreamFromUrl(String urlStr,String _cookieStr){
		InputStream inputStream = null;
		if(urlStr == null||urlStr.equals("")){
			return inputStream;
		}
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlCon = (HttpURLConnection)url.openConnection();
			// The Cookie header has to be added before connect(), since request headers can no
			// longer be changed once the connection is open.
			urlCon.addRequestProperty("Cookie", _cookieStr);
			urlCon.connect();
			urlCon.setConnectTimeout(5000);
			if(urlCon.getResponseCode()==HttpURLConnection.HTTP_OK){
				inputStream = urlCon.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	/**
	 * @描述 通过http get获取服务器返回的数据,并将删选后的数据以string字符串形式返回
	 * @参数 urlStr
	 * @返回 json字符串
	 * */
	public static String getStringFromGet(String urlStr) {
		// Null comes back for an empty URL, a non-200 status or an exception; on 200 the body is
		// decoded by EntityUtils and then filtered, so a blank body becomes "".
		String data = null;
		if(urlStr == null||urlStr.equals("")){
			return data;
		}
		HttpGet get = new HttpGet(urlStr);
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
				HttpEntity entity = response.getEntity();
				data = EntityUtils.toString(entity);
				data = filterResponseString(data);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
	/**
	 * @描述 通过http post向Url发送参数请求，并返回结果
	 * @参数 Url地址
	 * @参数 发送参数
	 * @参数 请求字符集
	 * @返回 以Json字符串形式返回请求的结果
	 * */
	public static String getJsonByPost(String _url,Map<String,String> _params,String _charSet) {
		// A null or empty charset falls back to utf-8, which is used both to URL-encode the
		// parameters and to decode the reply.
		if(_charSet == null||_charSet.length()==0){
			_charSet = "utf-8";
		}
		try {
			URL httpurl = new URL(_url);
			URLConnection conn = httpurl.openConnection();
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/535.12 (KHTML, like Gecko) Chrome/18.0.966.0 Safari/535.12");
			// With null params no body is written, and the request goes out as a plain GET when
			// getInputStream opens it.
			if (_params != null) {
				conn.setDoOutput(true);
				conn.setDoInput(true);
				PrintWriter out = new PrintWriter(conn.getOutputStream());
				// 拼装httppost参数
				int i = 0;
				Set<Map.Entry<String, String>> set = _params.entrySet();
				for (Map.Entry<String, String> entry : set) {
					out.print(URLEncoder.encode(entry.getKey(), _charSet));
					out.print("=");
					out.print(URLEncoder.encode(entry.getValue(), _charSet));
					if (i != set.size() - 1) {
						out.print("&");
					}
					i++;
				}
				out.flush();
				out.close();
			}
			// readLine drops the line breaks, so a multi-line reply is joined into one line before
			// filtering.
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), _charSet));
			StringBuffer result = new StringBuffer();
			String line = null;
			while ((line = in.readLine()) != null) {
				result.append(line);
			}
			String jsonData = filterResponseString(result.toString());
			in.close();
			return jsonData;
		}catch (MalformedURLException e){
			throw new RuntimeException("发送post请求出错,url:" + _url,e);
		}catch (UnsupportedEncodingException e){
			throw new RuntimeException("不支持的字符集,charSet:" + _charSet,e);
		}catch (IOException e){
			throw new RuntimeException("发送post请求IO出错,url:" + _url,e);
		}
	}
	
	
	public static String getJsonByHttpPost(String _url,Map<String,String> _params){
		// "" is returned for an empty URL or a non-200 status; _params must be non-null because
		// its keySet is read without a check.
		String response = "";
		if(_url == null||"".equals(_url)){
			return response;
		}
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(_url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Set<String> keySet = _params.keySet();
			for(String key:keySet){
				String value = _params.get(key);
				params.add(new BasicNameValuePair(key, value));
			}
			// The form body is always encoded as UTF-8.
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = client.execute(post);
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				HttpEntity entity = httpResponse.getEntity();
				response = EntityUtils.toString(entity);
				response = filterResponseString(response);
			}
		}catch (ClientProtocolException e) {
			throw new RuntimeException("HttpClient的协议错误", e);
		}catch (IOException e) {
			throw new RuntimeException("网络数据流读取错误", e);
		}
		return response;
	}
	
	
	
	/**
	 * @描述:读取存储设备中的指定路径上的文本文件，并将所有文件的内容(字符串)返回
	 * @参数: 文件路径
	 * @返回: 读取的文件内容(字符串)
	 */
	public static String readerTxtFromStorage(String txtPath){
		// Lines are joined with no separators; a missing or unreadable file prints the stack trace
		// and gives "" or the text read so far, while only a null path gives null.
		if(txtPath == null){
			return null;
		}
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try{
			reader = new BufferedReader(new FileReader(new File(txtPath)));
			String line = null;
			while((line = reader.readLine())!=null){
				builder.append(line);
			}
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(reader!=null){
				try{
					reader.close();
				}catch(IOException ioE){
					ioE.printStackTrace();
				}
			}
		}
		return builder.toString();
	}
		
	/**
	 * @描述：将服务器返回的文本流存储为文本文件
	 * @参数：文件url,文件将要存储的路径目录
	 * @返回：文本文件的绝对路径，失败时返回 null
	 * */
	public static String storageTxt(String urlStr,String txtDirPath){
		String txtFileAbsolutePath = null;
		String txtName = urlStr.substring(urlStr.lastIndexOf("=")+1);
		if(!isPlainFileName(txtName)){
			return null;
		}
		File txtFileDir = new File(txtDirPath);
		if (!txtFileDir.exists()) {
			txtFileDir.mkdirs(); 
		}
		File txtFilePath = new File(txtDirPath+File.separator+txtName+".txt");
		// An existing file is returned without any request, so its content is never refreshed.
		if(!txtFilePath.exists()){
			String dataStr = getStringFromGet(urlStr);
			// A reply shorter than 3 characters, including the "" that filtering gives for a blank
			// body, counts as no data and creates no file.
			if(dataStr == null||dataStr.length()<3){
				return null;
			}
			BufferedReader reader = null;
			BufferedWriter writer = null;
			try {
				txtFilePath.createNewFile();
				reader = new BufferedReader(new StringReader(dataStr));
				writer = new BufferedWriter(new FileWriter(txtFilePath));
				String temp = null;
				// Lines are written without line breaks, so the saved file holds the reply on one
				// line.
				while((temp = reader.readLine())!=null){
					writer.write(temp);
				}
				writer.flush();
				txtFileAbsolutePath = txtFilePath.getAbsolutePath();
			}catch (Exception e) {
				// The partial file is removed so a later call does not find it and return it as
				// already stored.
				deleteFile(txtFilePath);
				e.printStackTrace();
			}finally{
				try {
					if(reader!=null){
						reader.close();
					}
					if(writer!=null){
						writer.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else{
			txtFileAbsolutePath = txtFilePath.getAbsolutePath();
		}
		return txtFileAbsolutePath;
	}
	
	/**
	 * @描述 将url绝对路径所指向的图片下载到制定的存储位置，并将下载到本地的图片的绝对路径返回
	 * @参数 网络图片路径，指定存储路径
	 * @返回 下载到本地的图片的绝对路径。无法获取图片输入流时返回空字符串，图片下载失败后返回 null
	 * */
	public static String downLoadImg(String imgUrlPath,String imgDirPath){
		String imgPath = "";
		// The file name is the text after the last "/": ".../pic/a.png" is stored as a.png in
		// imgDirPath.
		String imgName = imgUrlPath.substring(imgUrlPath.lastIndexOf("/")+1);
		if(!isPlainFileName(imgName)){
			return null;
		}
		File imgFileDir = new File(imgDirPath);
		if (!imgFileDir.exists()) {
			imgFileDir.mkdirs(); 
		}
		File imgFilePath = new File(imgDirPath+File.separator+imgName);
		// An image already on disk is reused without downloading.
		if(!imgFilePath.exists()){
			InputStream is = getInputStreamFromUrl(imgUrlPath);
			if(is == null){
				// "" marks an image whose stream could not be opened, apart from null for a bad
				// name or a failed write.
				return "";
			}
			OutputStream os = null;
			try {
				imgFilePath.createNewFile();
				// Reads go through a 4 KB buffer, and only the temp bytes filled by each read are
				// written.
				byte[] buffer = new byte[1024*4];
				os = new FileOutputStream(imgFilePath);
				int temp = 0;
				while((temp = is.read(buffer) )!= -1){
					os.write(buffer, 0, temp);
				}
				os.flush();
				imgPath = imgFilePath.getAbsolutePath();
			} catch (Exception e) {
				Log.v("HangZhouHomePage", imgUrlPath+"图片下载失败!");
				deleteFile(imgFilePath);
				e.printStackTrace();
				return null;
			} finally {
				try {
					// is is non-null here, and it is closed on every path, including the early
					// return in the catch block.
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else {
			imgPath = imgFilePath.getAbsolutePath();
		}
		return imgPath;
	}
	
	/**
	 * Rejects names that contain "/" or the platform separator, and the names "." and "..", so the
	 * joined path names an entry directly inside the target directory.
	 */
	private static boolean isPlainFileName(String name){
		return name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
				&& !name.equals("..") && !name.equals(".");
	}
	
	/**
	 * @描述 删除指定file文件路径的文件
	 * @参数 File文件路径
	 * @返回 是否删除成功
	 * */
	public static boolean deleteFile(File _file){
		// True when the file is null or absent, since there is nothing to delete; false only when
		// delete fails or throws.
		boolean flag = true;
		if(_file!=null&&_file.exists()){
			try{
				flag = _file.delete();			
			}catch (Exception e) {
				flag = false;
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * @描述 根据指定的图片存储路径，对图片进行压缩
	 * @参数 图片的存储路径，压缩后图片的指定的宽度，压缩后图片指定的高度 
	 * @返回 经过压缩后的Bitmap
	 * */
	public static Bitmap getFormatImgage(String imgPath,int widthPixel,int heightPixel){
		// 防止内存溢出
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes only the bounds into outWidth and outHeight and returns a null
		// bitmap, so the sample size is chosen without loading any pixels.
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		Bitmap bp = null;
		try {
			bp = BitmapFactory.decodeFile(imgPath, options);
			// The division is integer before ceil, so the ratio is the truncated quotient: a
			// 1000x600 image with a 300x300 target gives 3 and 2, and the larger value, 3, becomes
			// inSampleSize; a zero target size throws ArithmeticException, caught below, and null
			// is returned.
			int widthRadio = (int) Math.ceil(options.outWidth / widthPixel);
			int heightRadio = (int) Math.ceil(options.outHeight / heightPixel);
			// 如果超出指定大小，则缩小相应的比例
			if (widthRadio > 1 || heightRadio > 1) {
				if (widthRadio > heightRadio) {
					options.inSampleSize = widthRadio;
				} else {
					options.inSampleSize = heightRadio;
				}
			}
			options.inJustDecodeBounds = false;
			bp = BitmapFactory.decodeFile(imgPath, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bp;
	}
	
	/**
	 * @描述 根据指定url获取bitmap图片
	 * @参数 图片url路径 
	 * @返回 bitmap图片
	 * */
	public static Bitmap getBitmapFromUrl(String imgUrl){
		// Null is returned for a malformed URL, an IO failure or data that cannot be decoded; the
		// response status is not checked.
		Bitmap bitmap = null;
		try {
			URL url = new URL(imgUrl);
			URLConnection connection = url.openConnection();
			InputStream inputStream = connection.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	} 
	
	/**
	 * @描述 对服务器返回的内容进行html过滤
	 * @返回 过滤后的内容
	 * */
	protected static String filterResponseString(String _response){
		// Null or blank input gives ""; otherwise HTML comments are stripped and any text before
		// the first JSON start is dropped.
		String response = "";
		if(_response != null&&_response.trim().length()>0){
			response = _response.trim();
			// Since "." does not match a newline, this removes from the first "<!--" to the last
			// "-->" on the same line.
			response = response.replaceAll("<!--.*-->", "").trim();
			int index1 = response.indexOf("{\"resultCode");
			int index2 = response.indexOf("{\"");
			int index3 = response.indexOf("[{\"");
			int index4 = response.indexOf("[\"");
			// Priority: a {"resultCode object first, then whichever of {" or [{" comes first, then
			// [". For example "<p>x</p>[{\"a\":1}]" has [{" at 8 before {" at 9, so "[{\"a\":1}]"
			// is kept; if no marker is found the trimmed text is returned as is.
			if(index1!=-1){
				response = response.substring(response.indexOf("{\"resultCode"), response.length());
			}else {
				if(index3!=-1){
					// 如果 {" 在 [{" 之前，直接分割数据：{" 到末尾
					if(index2!=-1&&index3>index2){
						response = response.substring(response.indexOf("{\""), response.length());
					}
					// 直接分割数据： [{" 到末尾
					else {
						response = response.substring(response.indexOf("[{\""), response.length());
					}
				}
				else {
					// 直接分割数据： {" 到末尾
					if(index2!=-1){
						response = response.substring(response.indexOf("{\""), response.length());
					}
					// 直接分割数据： [" 到末尾
					else {
						if(index4!=-1){
							response = response.substring(response.indexOf("[\""), response.length());
						}
					}
				}
			}
		}
		return response;
	}
}
