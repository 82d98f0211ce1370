/*
 * Single place to create and cancel network requests. getRequestFactory always builds a
 * NoHttpRequestFactory from its arguments, and cancleRequest passes the same BaseInterface to
 * NoHttpRequestFactory.cancleByTag as the tag to cancel.
 */
package com.fenbetor.palmhospital.common;

import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.interfaces.impl.NoHttpRequestFactory;
import com.fenbetor.palmhospital.view.base.BaseInterface;

import org.json.JSONObject;

public class HttpJsonFactory {
	
	/**
	 * 创建网络请求
	 * 
	 * @param context
	 * @param url
	 * @param param
	 * @param isNormal
	 * @param showDialog 
	 * @param relativeLife life cycle
	 * @param callBackInterface
	 * @return
	 */
	public static RequestFactory getRequestFactory(BaseInterface context,String url, JSONObject param,boolean isNormal, boolean showDialog, boolean relativeLife,
			HttpJsonCallBackInterface callBackInterface) {

		RequestFactory requestFactory = new NoHttpRequestFactory(context,url, param,  isNormal, showDialog, relativeLife, callBackInterface);
		return requestFactory;
	}
	
	public static void cancleRequest(BaseInterface context){
			NoHttpRequestFactory.cancleByTag(context);
	}
}
