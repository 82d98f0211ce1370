/*
 * A modal loading dialog that inflates load_dialog, gives it a rounded semi-transparent black
 * background, sizes its window to wrap the content and ignores outside touches. The first
 * constructor uses the load_dialog style and can prefill the default text. setShowContent and
 * showOnlyProgress return the dialog for chaining.
 */
package com.fenbetor.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbetor.common.R;

public class LoadDialogUtil extends Dialog{

	private ProgressBar progressBar;

	private TextView content;

	private Context context;
	
	private boolean showDefaultContent = false;

	public LoadDialogUtil(Context context, boolean showDefaultContent) {
		super(context, R.style.load_dialog);//style决定窗口的UI效果
		// Set before init(), which reads it to decide whether to show the default text; the theme
		// constructor leaves it false.
		this.showDefaultContent = showDefaultContent;
		init();
	}
	
	public LoadDialogUtil(Context context, int theme){
		super(context, theme);
		init();
	}
	
	private void init(){
		this.context = this.getContext();
		
		//load_dialog.xml 是自己写的xml布局
		View loadView = LayoutInflater.from(context).inflate(R.layout.load_dialog, null);
		// Border and fill share one color with corner radius 15.
		loadView.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#b5000000","#b5000000",15));
		progressBar = (ProgressBar) loadView.findViewById(R.id.progressBar);
		content = (TextView) loadView.findViewById(R.id.content);
		content.setText("");
		
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(wl);
		
		this.setCanceledOnTouchOutside(false);
		this.setContentView(loadView);
		
		if(showDefaultContent)
			this.setShowContent(context.getResources().getString(R.string.load_content_default));
	}
	
	public LoadDialogUtil showOnlyProgress(){
		this.content.setVisibility(View.GONE);
		return this;
	}
	
	public LoadDialogUtil setShowContent(String content){
		// Prefixing "" turns a null argument into the text "null".
		this.content.setText("" + content);
		return this;
	}

}
