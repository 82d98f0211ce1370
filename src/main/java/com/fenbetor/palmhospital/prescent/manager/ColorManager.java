/*
 * Singleton holding the theme colour and the theme text colour as colour strings, with defaults
 * set in the field initialisers. The Val getters parse the strings with Color.parseColor on every
 * call, which throws IllegalArgumentException for a string it cannot parse. backUp and recorvery
 * only log, so values set here last only for the process.
 */
package com.fenbetor.palmhospital.prescent.manager;

import android.graphics.Color;

import com.fenbetor.palmhospital.common.LoggorUtil;

public class ColorManager
{
	private static ColorManager instance;
	
	private String themeColor = "#62c082";
	
	private String themeWordColor = "#ffffff";
	
	private ColorManager()
	{
		recorvery();
	}
	
	public static ColorManager getInstance()
	{
		if(instance == null){
			synchronized (ColorManager.class) {
				if(instance == null)
					instance = new ColorManager();
			}
		}
		return instance;
	}
	public void init(){
		
	}
	
	public void backUp()
	{
		LoggorUtil.v("数据管理", "主题备份");
	}
	public void recorvery()
	{
		LoggorUtil.v("数据管理", "主题恢复");
	}
	
	public String getThemeColor()
	{
		return themeColor;
	}
	public void setThemeColor(String themeColor)
	{
		this.themeColor = themeColor;
	}
	public String getThemeWordColor()
	{
		return themeWordColor;
	}
	public void setThemeWordColor(String themeWordColor)
	{
		this.themeWordColor = themeWordColor;
	}
	
	public int getThemeColorVal()
	{
		return Color.parseColor(themeColor);
	}
	
	public int getThemeWorldColorVal()
	{
		return Color.parseColor(themeWordColor);
	}
}
