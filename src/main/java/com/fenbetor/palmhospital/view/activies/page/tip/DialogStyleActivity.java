/*
 * A dialog-styled activity that offers three choices after a visit. Commit opens an evaluation
 * screen, next opens a feedback screen, and cancel or a touch on the dismiss area closes the
 * dialog. onCreate inflates the layout, then initMainView sizes the main panel and looks up the
 * views, and listener wires them. initMainView must run first because listener uses the fields it
 * assigns.
 */
package com.fenbetor.palmhospital.view.activies.page.tip;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.fb.util.Res;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.common.ImageBitmapUtils;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.page.evaluation.EvaluationDoctorActivity;
import com.fenbetor.palmhospital.view.activies.page.evaluation.JiuZhenEvaluationActivity;
import com.fenbetor.palmhospital.view.activies.page.other.DirectorBoxActivity;

import java.util.HashMap;
import java.util.Map;

public class DialogStyleActivity extends Activity{

    private TextView mCancel;
    private Button mCommit;
    private LinearLayout mDimiss;
    private TextView mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_style_activity);
        initMainView();
        listener();
    }

    private void initMainView() {
        RelativeLayout manLayout = (RelativeLayout) findViewById(R.id.man_layout);  
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) manLayout
				.getLayoutParams();
        // The panel is the screen width minus 50 dp. Its height keeps the background image's
        // aspect ratio, so a 600×400 image at a width of 1000 px gives a height of 666 px.
        ll.width = DensityUtil.getDisplayPoint(this).x - DensityUtil.dip2px(this, 50);
        Point point = ImageBitmapUtils.getImageSize(this, R.drawable.pop_evaluation_bg);
		// Adding 0.0f forces float division. Integer division would truncate any ratio below 1 to
		// zero and collapse the height.
		ll.height = (int) (ll.width * (point.y/(point.x+0.0f)));
        manLayout.setLayoutParams(ll);
        
        mCommit = (Button) findViewById(R.id.commit_btn);
        mCancel = (TextView) findViewById(R.id.cancel_btn);
        mNext = (TextView) findViewById(R.id.next_btn);
        mDimiss = (LinearLayout) findViewById(R.id.dimiss_layout);
    }


    protected void listener() {
    	
    	ButtonUtil.btnEffect(mCommit, new CallBackInterface<View>() {
			@Override
			public void callBack(View param) {
				Map<String, Object> map = new HashMap<String, Object>();
				// Here only this one hospital ID opens the doctor evaluation; every other hospital
				// gets the survey screen. The title is passed under "receiveTitle".
				if ("450101".equals(HospitalManager.getInstance().getCurrentHospital()
						.getHospitalId())) {
					map.put("receiveTitle", "评价医生");
					IntentUtil.startActivityWithFinish(DialogStyleActivity.this, EvaluationDoctorActivity.class, map);
				}else {
					map.put("receiveTitle", "满意度调查");
					IntentUtil.startActivityWithFinish(DialogStyleActivity.this, JiuZhenEvaluationActivity.class, map);
				}
				finish();
			}
		});
    	
    		mCancel.setOnTouchListener(new OnTouchListenerImp(mCancel, new CallBackInterface<View>() {
    		
			@Override
			public void callBack(View param) {
				DialogStyleActivity.this.finish();
			}
		}));
    		
    		mNext.setOnTouchListener(new OnTouchListenerImp(mNext, new CallBackInterface<View>() {
        		
    			@Override
    			public void callBack(View param) {
    				//意见反馈
    				Res.setPackageName(R.class.getPackage().getName());
    				// The feedback screen opens after Res.setPackageName has been given this app's
    				// R package name, and then this dialog closes.
    				IntentUtil.startActivity(DialogStyleActivity.this, DirectorBoxActivity.class, null);
    				DialogStyleActivity.this.finish();
    			}
    		}));
        // A touch on the outer dismiss layout closes the dialog the same way as cancel.
        mDimiss.setOnTouchListener(new OnTouchListenerImp(mDimiss, new CallBackInterface<View>() {
    		
			@Override
			public void callBack(View param) {
				DialogStyleActivity.this.finish();
			}
		}));
    }

}
