/*
 * Startup screen that shows the splash image and, in single-hospital builds whose ID is not in a
 * fixed list, the app name in a custom font. On first launch it stores a preference flag and opens
 * WelcomeActivity after 800 ms. Otherwise it checks for updates, then loads the hospital list and
 * goes home once the list loads.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.AFWAppManager;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.api.UpdateApi;
import com.fenbetor.palmhospital.prescent.manager.ColorManager;
import com.fenbetor.palmhospital.prescent.operator.IndexPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 启动页
 * */

public class IndexActivity extends BaseActivity {

	@AFWInjectView(id = R.id.imageIcon)
	private ImageView imageIcon;

	@AFWInjectView(id = R.id.tv_hospital_name)
	private TextView tvHospitalName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the base class sees the value while it creates the
		// activity.
		needCJ=false;
		super.onCreate(savedInstanceState);
		needAutoClose=false;
		Typeface fontFace = Typeface.createFromAsset(context.getAssets(),"fonts/hkhb.TTF");
		tvHospitalName.setTypeface(fontFace);
		// The name is hidden in multi-hospital builds, or when the configured hospital ID is one
		// of these.
		String[] bjbhoidArray = {"530000", "350601", "350681", "130000","370202","350402"};
		List<String> bjbhoidList = Arrays.asList(bjbhoidArray);
		if (!GloableConfig.isSingleHospital || bjbhoidList.contains(GloableConfig.HOSPITALId)) {
			tvHospitalName.setVisibility(View.GONE);
		} else {
			String appName = getResources().getString(R.string.app_name);
			// A name of 10 or more characters is split into two lines after the fourth character:
			// 10 characters give lines of 4 and 6, while 9 characters give 9 / 2 = 4, so the name
			// stays on one line.
			if (appName.length() / 2 > 4) {
				appName = appName.substring(0, 4)
						+ "\n" + appName.substring(4);
			}
			tvHospitalName.setText(appName);

		}
	}


	@Override
	protected void initView() {
		AFWAppManager.getAppManager().finishBeforeTopActivity();
		showBodyView(BodyView.CONTENT_VIEW);
		//加载图片
		NetImageUtils.loadImage(context, imageIcon, "drawable://" + R.drawable.start, R.drawable.app_start_default, R.drawable.app_start_default);
		//判断第一次使用
		if (SharedPreferencesUtil.get("FIRST_USE_APP") == null) {
			// The flag is written before the welcome screen opens, so every later launch takes the
			// update path.
			SharedPreferencesUtil.add("FIRST_USE_APP", "false");
			handler.sendEmptyMessageDelayed(1, 800);

		} else {
			showLoadDialog();
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * Message 1 opens the welcome screen and finishes this one; message 0 starts load.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:

					load();
					break;
				case 1://第一次使用app
					IntentUtil.startActivityWithFinish(context, WelcomeActivity.class, null);
					break;
				default:
					break;
			}
		}

	};

	/**
	 * Runs the hospital list request after the update check, whatever that check returns. Colours
	 * are set up and home opens only when the list loads; on false the screen stays.
	 */
	public void load() {
		UpdateApi.check(context, new CallBackInterface<Boolean>() {

			@Override
			public void callBack(Boolean object) {
				hideLoadDialog();

				IndexPageOperator.getHospitalList(context, new CallBackInterface<Boolean>() {
					@Override
					public void callBack(Boolean object) {
						if (object) {
							ColorManager.getInstance().init();
							HomeUtils.goHome(context);
						}
					}
				});

			}
		}, false, false);
	}

}
