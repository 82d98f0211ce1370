/*
 * An abstract update-notice dialog built from an AppVersion. The constructor sets the layout, a
 * full-width centred window and rounded button backgrounds, fills fixed labels and the version's
 * change log, and hooks up both buttons. Each button disables itself, passes the same AppVersion
 * to the subclass's ignoreClick or updateClick, then cancels the dialog. closeIgnoreBtn lets
 * callers hide the ignore option.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppVersion;

public abstract class UpdateVersionMessageDialog extends Dialog
{
	
	private TextView tipLabel;
	private TextView titleLabel;
	private TextView msgLabel;
	private Button   ignoreBtn;
	private Button   updateBtn;
	
	private Context    context       =null;
	private AppVersion appVersion    =null;
	
	public UpdateVersionMessageDialog(Context context, AppVersion app)
	{
		super(context, R.style.TransparentMyDialog);
		
		this.context=context;
		this.appVersion = app;		
		this.setContentView(R.layout.app_version_message_alert);
		// The width is widened to MATCH_PARENT after setContentView so it applies to the inflated
		// layout's window.
		android.view.WindowManager.LayoutParams wl = this.getWindow().getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		this.getWindow().setAttributes(wl);
	    this.getWindow().setGravity(Gravity.CENTER);
	    
	    LinearLayout update_layout = (LinearLayout)this.findViewById(R.id.update_layout);
	    tipLabel         = (TextView)this.findViewById(R.id.tip_label);
	    titleLabel       = (TextView) this.findViewById(R.id.title_label);
	    msgLabel         = (TextView) this.findViewById(R.id.msg_label);
	    ignoreBtn        = (Button) this.findViewById(R.id.ignore_btn);
	    updateBtn        = (Button) this.findViewById(R.id.update_btn);
	    
	    update_layout.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", "#959595", 8));
	    
	    // 滚动条
	    msgLabel.setMovementMethod(ScrollingMovementMethod.getInstance());	   
	    
	    tipLabel.setText("发现新的版本");
	    titleLabel.setText("内容如下：");
	    // A null log is shown as "null" because of the "" concatenation.
	    msgLabel.setText(appVersion.getLog()+"");
	    
	    ignoreBtn.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable(this.getContext().getString(R.string.btn_enable_color), this.getContext().getString(R.string.btn_enable_color), 8));
	    ignoreBtn.setTextColor(Color.WHITE);
	    
	    updateBtn.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable(this.getContext().getString(R.string.btn_enable_color), this.getContext().getString(R.string.btn_enable_color), 8));
	    updateBtn.setTextColor(Color.WHITE);
	    
	    ignoreBtn.setOnTouchListener(new OnTouchListenerImp(ignoreBtn, new CallBackInterface<View>() {

			@Override
			public void callBack(View data)
			{
				// Disabled first so a second touch cannot fire the hook twice before the dialog
				// closes.
				ignoreBtn.setEnabled(false);
				ignoreClick(appVersion);
				// Cancelled after the hook returns, so the subclass runs while the dialog is still
				// showing.
				cancel();
			}
		}));
	    
	    updateBtn.setOnTouchListener(new OnTouchListenerImp(updateBtn, new CallBackInterface<View>() {
			
			@Override
			public void callBack(View data)
			{
				updateBtn.setEnabled(false);
				updateClick(appVersion);
				cancel();
			}
		}));
	}	
	
	/**
	 * Subclasses decide what ignoring and updating do; they receive the AppVersion given to the
	 * constructor.
	 */
	public abstract void ignoreClick(AppVersion appVersion);
	
	public abstract void updateClick(AppVersion appVersion);
	
	
	/**
	 * 是否关闭“忽略”按钮
	 */
	public void closeIgnoreBtn(boolean close) {
		if (close) {
			// GONE rather than INVISIBLE, so the button takes no space in the layout.
			ignoreBtn.setVisibility(View.GONE);
		} else {
			ignoreBtn.setVisibility(View.VISIBLE);
		}
	}
}
