/*
 * Dialog that shares a download-page link to WeChat through the Tencent SDK. onCreate creates and
 * registers the IWXAPI, so sendWxUrl only works after the dialog has been created. Clicks route to
 * sendWxUrl with the chat or timeline scene, which builds a webpage message, sends it and
 * dismisses the dialog.
 */
package com.mivotro.hangzhou.ui.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.mivotro.hangzhou.ui.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class ShareAppDialog_T extends Dialog 
	implements android.view.View.OnClickListener,
	android.view.View.OnTouchListener{

    
    /**
     * Local scene codes passed to sendWxUrl, which maps them to the SDK's own scene constants.
     */
    private static final int WXSceneSession = 0;
    private static final int WXSceneTimeline = 1;
    private IWXAPI api; 
    private static final String MMAlert = null;
   
	public ShareAppDialog_T(Context context){
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);  
        api.registerApp("YOUR_WX_APP_ID");  
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The clicked view's id itself is compared with the local scene codes 0 and 1; any other
		// id does nothing.
		switch (id){
		case WXSceneSession:
			sendWxUrl(WXSceneSession);
			break;
		case WXSceneTimeline:
			sendWxUrl(WXSceneTimeline);
			break;
		}
	}

	public void sendWxUrl(int scene) { 
        //初始化一个WXWebpageObject对象  
        WXWebpageObject webpage = new WXWebpageObject();  
        webpage.webpageUrl = "http://service.example/a/apk.jsp";  

        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象  
        WXMediaMessage msg = new WXMediaMessage(webpage);  
        msg.title = "智慧杭州";
        msg.description = "我正在使用【智慧杭州】，吃喝玩乐购全搞定，新闻资讯应有尽有，真的很好用，" +
        		"推荐给大家！下载地址：http://service.example/a/apk.jsp";
        
        BitmapFactory.decodeResource(getContext().getResources() ,R.drawable.icon);  
        
        //构造一个Req  
        SendMessageToWX.Req req = new SendMessageToWX.Req();  
        req.transaction = buildTransaction("webpage");  
        req.message = msg;
        // Any value other than WXSceneSession falls through to the timeline scene.
        if(scene == WXSceneSession){
            req.scene = SendMessageToWX.Req.WXSceneSession; 
        }else{
        	req.scene = SendMessageToWX.Req.WXSceneTimeline; 
        }
        
        //调用api接口发送数据到微信  
        api.sendReq(req);  
        this.dismiss();
    }  
      
    private  String buildTransaction(final String type) {  
        // The transaction id is the type followed by the current time in milliseconds, so
        // "webpage" yields "webpage" plus the millis digits; a null type gives the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events to normal handling.
		return false;
	}
    

}
