/*
 * Builds a SOAP 1.1 request from a namespace, a method name and string parameters, and posts it
 * with ksoap2's HttpTransportSE. The response body comes back as a SoapObject, or null on failure
 * or an empty response.
 */
package com.mivotro.hangzhou.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceUtil {
	
	/**
	 * 访问webservice 获取数据
	 * @param nameSpace  命名空间
	 * @param methodName 方法名
	 * @param endPoint   服务地址
	 * @param soapAction
	 * @param values     所传入的参数列表
	 * @return
	 */
	public static SoapObject getObject(String nameSpace,String methodName,String endPoint,String soapAction,HashMap<String,String> values){
		SoapObject sObj = new SoapObject(nameSpace, methodName);
		// Each map entry becomes one request property. HashMap iteration does not keep insertion
		// order, so the parameters are sent in no fixed order.
		if(values!=null && values.size()!=0){
			Iterator<String> iterator = values.keySet().iterator();
			while(iterator.hasNext()){
				String temp = iterator.next();
				sObj.addProperty(temp, values.get(temp));
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = sObj;
		// Sets ksoap2 to encode the request in the form expected by .NET-style services.
		envelope.dotNet = true;
		HttpTransportSE transport = new HttpTransportSE(endPoint);
		SoapObject object = null;
		try {
			transport.call(soapAction, envelope);
			// bodyIn is returned only when getResponse yields something, so an empty reply and a
			// failed call both give null.
			if(envelope.getResponse() != null){
				object = (SoapObject)envelope.bodyIn;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Every exception, network or parsing, is reduced to a null return, so callers cannot
			// tell the cases apart.
			object = null;
		}
		return object;
	}
}
