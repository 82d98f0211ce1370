/*
 * Keeps the signed-in user's profile, login token, authentication data and device token in one
 * lazily created shared instance, loaded from the app cache by recorvery when the instance is
 * built. Setters change memory only; backUp writes every non-null value, backToken and
 * backDeviceToken write one value at once, and clearManager wipes user, token and auth both in
 * memory and in the cache.
 */
package com.fenbetor.palmhospital.prescent.manager;

import com.google.gson.reflect.TypeToken;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.bean.UserAuth;
import com.fenbetor.palmhospital.common.DBUtils;
import com.fenbetor.palmhospital.common.LoggorUtil;

public class UserManager {

	private UserManager() {
		// Runs after field initializers, so a cached token overrides the empty-string default.
		recorvery();
	}

	private static UserManager instance;

	public static UserManager getInstance() {
		if (instance == null) {
			synchronized (UserManager.class) {
				if (instance == null) {
					instance = new UserManager();
				}
			}
		}
		return instance;
	}

	private User user; // 用户信息
	/**
	 * Starts as an empty string; clearManager and backToken(null) set it to null.
	 */
	private String token = ""; // 临时登陆状态
	private UserAuth userAuth; // 用户认证信息
	
	private String deviceToken; //设备码
	
	

	// 备份
	public void backUp() {
		LoggorUtil.v("数据管理", "用户数据备份");
		// Null fields are skipped rather than deleted, so an older cached value survives and
		// returns on the next recorvery.
		if (token != null) {
			DBUtils.getInstance().addAppCache("BACK_UP_TOKEN", token);
		}
		if (user != null) {
			DBUtils.getInstance().addAppCache("BACK_UP_USER", user);
		}
		if (userAuth != null) {
			DBUtils.getInstance().addAppCache("BACK_UP_AUTH", userAuth);
		}
		
		if(deviceToken != null){
			DBUtils.getInstance().addAppCache("BACK_UP_DEVICE_TOKEN", deviceToken);
		}
	}

	// 恢复
	public void recorvery() {
		LoggorUtil.v("数据管理", "用户数据恢复");
		Object token = DBUtils.getInstance().findAppCacheObject("BACK_UP_TOKEN",
				new TypeToken<String>() {
				}.getType());
		// Each value is applied only when the cache returns one; absent entries keep the field's
		// current value.
		if (token != null) {
			this.token = (String) token;
			// 不记录 token 的值
			LoggorUtil.v("数据恢复", "BACK_UP_TOKEN");
		}
		
		Object deviceToken = DBUtils.getInstance().findAppCacheObject("BACK_UP_DEVICE_TOKEN",
				new TypeToken<String>() {
				}.getType());
		if (deviceToken != null) {
			this.deviceToken = (String) deviceToken;
			LoggorUtil.v("数据恢复", this.deviceToken.toString());
		}
		
		Object user = DBUtils.getInstance().findAppCacheObject("BACK_UP_USER",
				new TypeToken<User>() {
				}.getType());
		if (user != null) {
			this.user = (User) user;
			LoggorUtil.v("数据恢复", this.user.toString());
		}
		
		Object userAuth = DBUtils.getInstance().findAppCacheObject("BACK_UP_AUTH",
				new TypeToken<UserAuth>() {
				}.getType());
		if (userAuth != null) {
			this.userAuth = (UserAuth) userAuth;
			LoggorUtil.v("数据恢复", this.userAuth.toString());
		}
	}

	/**
	 * The device token and its cached copy are left untouched.
	 */
	public void clearManager() {
		this.userAuth = null;
		this.user = null;
		this.token = null;
		// 对应的数据库清除
		DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_TOKEN");
		DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_AUTH");
		DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_USER");
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	/**
	 * Writes through to the cache at once, so the token persists without a full backUp; null
	 * removes the cached entry.
	 */
	public void backToken(String token) {
		this.token = token;
		if(token != null){
			DBUtils.getInstance().addAppCache("BACK_UP_TOKEN", token);
		}else{
			// 清除
			DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_TOKEN");
		}
		
	}
	
	public void backDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
		if(deviceToken != null){
			DBUtils.getInstance().addAppCache("BACK_UP_DEVICE_TOKEN", deviceToken);
		}else{
			// 清除
			DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_DEVICE_TOKEN");
		}
		
	}

	public UserAuth getUserAuth() {
		return userAuth;
	}

	public void setUserAuth(UserAuth userAuth) {
		this.userAuth = userAuth;
	}


	/**
	 * Replaces the shared instance; passing null makes the next getInstance build a new one from
	 * the cache.
	 */
	public static void setInstance(UserManager instance) {
		UserManager.instance = instance;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	
}
