/*
 * Reads incoming SMS broadcasts and joins all message parts. If the sender starts with 10086, it
 * suppresses the broadcast. It then either parses figures into static fields on HzHomePageApp and
 * announces them by broadcast, or shows the text in ReplyActivity. Parsing happens only while
 * isAutoSelect1 or isAutoSelect2 is set, and each flag is cleared after one successful parse.
 */
package com.mivotro.hangzhou.utils.easyprepaid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.easyPrepaid.ReplyActivity;

public class SmsReceiver extends BroadcastReceiver {
	private static  final  String strRes = "android.provider.Telephony.SMS_RECEIVED";
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(strRes)){
			StringBuilder sb = new StringBuilder();
	        // This value is overwritten for each part below, so the address of the last part
	        // decides which branch runs.
	        String msg_from = "10086";  
	        Bundle bundle = intent.getExtras();  
	        if(bundle != null){  
	            Object[] myOBJpdus = (Object[])bundle.get("pdus");  //pdus: protocol data units
	            SmsMessage[] messages = new SmsMessage[myOBJpdus.length];  
	            for(int i = 0; i < myOBJpdus.length; i++){  
	                messages[i] = SmsMessage.createFromPdu((byte[])myOBJpdus[i]);  
	            }  
	            for(SmsMessage currentMessage : messages){  
	                msg_from = currentMessage.getDisplayOriginatingAddress();  //发件人
	                // Bodies are concatenated in PDU order to rebuild a multi-part message.
	                sb.append(currentMessage.getDisplayMessageBody());  
	                
	            }  
	            String msmMessage = sb.toString().trim();  
	            // This check comes before the plain 10086 prefix check, which would also match
	            // these senders, so such messages skip all parsing.
	            if(msg_from.trim().startsWith("10086515")){
	            	this.abortBroadcast();
	            	Intent i = new Intent(context, ReplyActivity.class);
					i.putExtra("sms_reply", msmMessage);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
	            	return;
	            }
	            if (msg_from.trim().startsWith("10086")) {
					String remain_regex1 = "月手机账单";			//话费余额查询短信
					String remain_regex2 = ".*您本月已使用免费项目.*";	//流量余额查询短信
					// The length check keeps substring(6,11) from throwing. Characters 6 to 10
					// must begin with the marker text.
					if(msmMessage.length() >= 11 && msmMessage.substring(6,11).startsWith(remain_regex1) && HzHomePageApp.isAutoSelect1){
						//SMS广播拦截
						this.abortBroadcast();
						try {
							// Takes the text from just after the first 额 up to four characters
							// before the first 查. If either is missing or they are out of order,
							// substring throws, and the catch lets the message fall through to
							// ReplyActivity.
							String moneyNumber = msmMessage.substring(msmMessage.indexOf("额")+1, msmMessage.indexOf("查") - 4);
							Intent iq = new Intent("auto_queryRemain_task1");
							HzHomePageApp.remaining = moneyNumber;
							context.sendBroadcast(iq);
							HzHomePageApp.isAutoSelect1 = false;
							return;
						} catch (Exception e) {
							//格式不符时照常显示短信
							e.printStackTrace();
						}
					}else if(msmMessage.matches(remain_regex2) && HzHomePageApp.isAutoSelect2){
						//SMS广播拦截
						this.abortBroadcast();
						try {
							// The +4 and +6 offsets skip the lengths of the marker phrases. Using
							// lastIndexOf reads the last remaining-count phrase.
							String usedFlow = msmMessage.substring(msmMessage.indexOf(",已使用")+4, msmMessage.indexOf(",剩余"));
							String remainNote = msmMessage.substring(msmMessage.lastIndexOf("条,剩余可用")+6, msmMessage.indexOf("条。"));
							Intent iq = new Intent("auto_queryRemain_task2");
							HzHomePageApp.usedFlow = usedFlow;
							HzHomePageApp.remainNoteNumber = remainNote;
							context.sendBroadcast(iq);
							HzHomePageApp.isAutoSelect2 = false;
							return;
						} catch (Exception e) {
							//格式不符时照常显示短信
							e.printStackTrace();
						}
					}
					
					// Reached when neither parse applies or a parse has thrown.
					this.abortBroadcast();
					Intent i = new Intent(context, ReplyActivity.class);
					i.putExtra("sms_reply", msmMessage);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					
	            }
			}
		}
	}
}
