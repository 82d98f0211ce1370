/*
 * Shows a chosen card photo under a card-shaped overlay frame, lets the user drag, pinch-zoom and
 * rotate the photo to fit it, then captures the window, crops it to the overlay's on-screen
 * rectangle and saves that as a JPEG for IdentifyScanfCardActivity. initView reads the photo path,
 * area list and optional area from the intent extras, sizes the frame and wires the listeners. The
 * area dialog lists provinces and their cities, and fetches the chosen area's overlay image from a
 * local cache or by download before showing it. The touch handler and the rotation helpers share
 * the matrix, mode and degree fields, so listener() must run before any touch or setCurDegree
 * call.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.OcrArea;
import com.fenbetor.palmhospital.bean.OcrAreaProvince;
import com.fenbetor.palmhospital.common.FileDownLoad;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.adapter.OcrAdapter;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CropScanfCardActivity extends BaseActivity {
	@AFWInjectView(id = R.id.camera_crog)
	private ImageView cameraCrog;
	@AFWInjectView(id = R.id.pre_view)
	private ImageView preView;
	@AFWInjectView(id = R.id.cancle_scanf_imageview)
	private ImageView cancleScanfImageView;
	@AFWInjectView(id = R.id.confirm_imageview)
	private ImageView confirmImageview;
	
	@AFWInjectView(id=R.id.city_text)
	private TextView cityText;
	@AFWInjectView(id=R.id.position_layout)
	private LinearLayout positionLayout;
	
	@AFWInjectView(id=R.id.content_layout)
	private RelativeLayout contentLayout;
	@AFWInjectView(id=R.id.show_layout)
	private RelativeLayout showLayout;
	
	/**
	 * Folder for the cropped JPEGs written on confirm; filled in by initView.
	 */
	private String fileDir = "";
	
	/**
	 * Province list from the "lastPageParam" extra; stays empty when the extra is absent, so the
	 * area dialog then shows no rows.
	 */
	private List<OcrAreaProvince> mData = new ArrayList<OcrAreaProvince>();
	/**
	 * Area the crop belongs to; null until it comes from the intent or a dialog pick, and
	 * forwarded to the next screen only when set.
	 */
	private OcrArea ocrArea = null;
	/**
	 * Cache folder for overlay images; a file already here under the URL's last path segment skips
	 * the download.
	 */
	private String ocrImageSaveDir = "";
	private String ocrFileName = "";
	/**
	 * At most one area dialog is kept; showSupportOcrArea dismisses the old one before building a
	 * new one.
	 */
	private Dialog ocrDialog;

	private String targetPhoto;
	private String shadePath;

	private static final String TAG = "11";
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * Position of the first pointer in the current touch event; saveX/saveY keep the previous one,
	 * as the reference for the rotation angle.
	 */
	private float curTouchX; 
    private float curTouchY;
    private float saveX; 
    private float saveY; 
    /**
     * Rotation pivot, recomputed on every touch as the centre of preView.
     */
    private float centerX; 
    private float centerY; 
    private float changeDegree;
    private float curDegree; 
    /**
     * curDegree as it was when the pinch began, so a move rotates by curDegree - savedDegree from
     * the saved matrix.
     */
    private float savedDegree;
    private static final float MAX_DEGREE = 360.0f; 
    private static final float MIN_DEGREE = 0.0f; 
    /**
     * Created in listener(); setCurDegree depends on it being non-null.
     */
    private Matrix rotate; 

	@Override
	protected void initView() {
		rootView.setBackgroundColor(getResources().getColor(R.color.black));
		showBodyView(BodyView.CONTENT_VIEW);
		
		File photoDir = new File(Environment.getExternalStorageDirectory(),
				GloableConfig.BASE_DIR + "/" + GloableConfig.TAKE_PHOTO);
		// mkdirs returns false when the folder already exists; the result is not needed, only the
		// path.
		photoDir.mkdirs();
		fileDir = photoDir.getAbsolutePath();
		
		File photoDir1 = new File(Environment.getExternalStorageDirectory(),
				GloableConfig.BASE_DIR + "/" + GloableConfig.DOWN_PHOTO);
		photoDir1.mkdirs();
		ocrImageSaveDir = photoDir1.getAbsolutePath();
		
		Serializable serializable = getIntent().getSerializableExtra("lastPageParam");
		if(serializable != null){
			mData = (List<OcrAreaProvince>) serializable;
		}
		if(getIntent().hasExtra("shadePath")){
			shadePath = getIntent().getStringExtra("shadePath");
		}
		if(getIntent().hasExtra("ocrArea")){
			ocrArea =  (OcrArea) getIntent().getSerializableExtra("ocrArea");
			cityText.setText(ocrArea.getAreaName());
		}
		if (getIntent().hasExtra("targetPhoto")) {
			targetPhoto = getIntent().getStringExtra("targetPhoto");
		}
		// Without a photo path the screen shows a message and goes back, skipping layout and
		// listener setup.
		if(targetPhoto == null){
			showToast("请求先选择或者拍一张卡片");
			onBackPressed();
		}else{
			Bitmap photoBitmap = BitmapFactory.decodeFile(targetPhoto);
			cameraCrog.setImageBitmap(photoBitmap);
			Point point = DensityUtil.getDisplayPoint(context);
			DensityUtil.getStatusHeight(CropScanfCardActivity.this); 
			showShadeImage();
			// Frame is screen width minus 20dp, at an 8:5 ratio with integer division; e.g. width
			// 1020 gives 1020/8 = 127, times 5 = 635 high.
			int width = point.x- DensityUtil.dip2px(context, 20);
			int height = width/8*5;
			
			RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
			relLayoutParams.height = height;
			relLayoutParams.width = width;
			contentLayout.setLayoutParams(relLayoutParams);
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) showLayout.getLayoutParams();
			// The outer layout is 20dp taller than the frame, matching the 20dp taken off the
			// width.
			layoutParams.height = DensityUtil.dip2px(context, 20)+height;
			showLayout.setLayoutParams(layoutParams);
			
			listener();
			
			// With no area passed in, the user is asked to pick one at once.
			if (ocrArea == null) {
				showSupportOcrArea();
			}
		}
		
	}
	
	/**
	 * Recomputes the same frame size as initView so the scaled overlay exactly fills the crop
	 * area; if shadePath is null or fails to decode, the view is left unchanged.
	 */
	private void showShadeImage(){
		Point point = DensityUtil.getDisplayPoint(context);
		int width = point.x- DensityUtil.dip2px(context, 20);
		int height = width/8*5;
		Bitmap shadeBitmap = null;
		if (shadePath != null) {
			shadeBitmap = BitmapFactory.decodeFile(shadePath);
		}
		if (shadeBitmap != null) {
			Bitmap temp = Bitmap.createScaledBitmap(shadeBitmap, width, height, true);
			preView.setImageBitmap(temp);			
			
			cityText.setText(ocrArea.getAreaName());
		}
	}
	
	private void showSupportOcrArea() {
		View view = LayoutInflater.from(context).inflate(R.layout.popwindow_listview, null);
		TextView title = (TextView) view.findViewById(R.id.pop_title);
		title.setText("选择地区");
		ListView listview = (ListView) view.findViewById(R.id.pull_refresh_list);
		
		// Flattens the tree into one list: each province row is followed by its city rows, all
		// handled as OcrArea items.
		List<OcrArea> list = new ArrayList<OcrArea>();
		for (OcrAreaProvince ocrAreaProvince : mData) {
			list.add(ocrAreaProvince);
			if (!ocrAreaProvince.getChildren().isEmpty()) {
				for (OcrAreaProvince.OcrAreaCity OcrAreaCity : ocrAreaProvince.getChildren()) {
					list.add(OcrAreaCity);
				}
			}
		}
		
		OcrAdapter adapter = new OcrAdapter(context, list) {
			@Override
			public void itemClick(OcrArea ocrArea) {
				CropScanfCardActivity.this.ocrArea = ocrArea;
				// File name is the text after the last "/" of the overlay URL; e.g.
				// ".../shade/a.png" gives "a.png".
				ocrFileName = ocrArea.getShadeImage().substring(ocrArea.getShadeImage().lastIndexOf("/") + 1);
				if (new File(ocrImageSaveDir + "/" + ocrFileName).exists()) {
					shadePath = ocrImageSaveDir + "/" + ocrFileName;
					showShadeImage();
					ocrDialog.dismiss();
				} else {
					showLoadDialog();
					FileDownLoad fileDownLoad = new FileDownLoad();
					// The callback gets the saved file path, or null on failure; on failure the
					// dialog stays open so another area can be picked.
					fileDownLoad.asyncDownLoadFile(CropScanfCardActivity.this, ocrArea.getShadeImage(), ocrImageSaveDir, ocrFileName, null,
							null, new CallBackInterface<String>() {
								@Override
								public void callBack(String string) {
									hideLoadDialog();
									if (string == null) {
										showToast("选择失败，重新选择");
									} else {
										shadePath = string;
										showShadeImage();
										ocrDialog.dismiss();
									}
								}
							});
				}
			}
		};
		listview.setAdapter(adapter);
		if (ocrDialog != null) {
			ocrDialog.dismiss();
			ocrDialog = null;
		}
		ocrDialog = new Dialog(context, R.style.TransparentMyDialog);
		ocrDialog.setContentView(view);
		// The dialog can be closed without a pick, which leaves ocrArea as it was.
		ocrDialog.setCanceledOnTouchOutside(true);
		ocrDialog.setCancelable(true);
		ocrDialog.show();
	}

	private void listener() {
		rotate = new Matrix(); 
		positionLayout.setOnTouchListener(new OnTouchListenerImp(positionLayout, new CallBackInterface<View>() {
			@Override
			public void callBack(View view) {
				// Ignores taps arriving too soon after the previous one, so only one dialog opens.
				if(!TouchFastUtil.isFastDoubleClick()){
					showSupportOcrArea();
				}
			}
		}));
		cancleScanfImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		confirmImageview.setOnTouchListener(new OnTouchListenerImp(confirmImageview, new CallBackInterface<View>() {
			@Override
			public void callBack(View view) {
				if(!TouchFastUtil.isFastDoubleClick()){
					// Hides the overlay before the capture so the frame image is not baked into
					// the saved crop; its position still gives the crop bounds.
					preView.setVisibility(View.INVISIBLE);
					Bitmap bitmap = getBitmap();
					// A random UUID name keeps each confirm from overwriting an earlier crop.
					String newTargetPhoto = fileDir + "/" + UUID.randomUUID().toString() + ".jpg";
					File file = new File(newTargetPhoto);
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(file);
						ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
						// Compresses at JPEG quality 80 into memory, then writes the bytes in one
						// call.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos); 
						byte[] bs = baos.toByteArray(); 
						baos.close(); 
						fos.write(bs);
						fos.flush();
						fos.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// Closing a FileOutputStream that is already closed has no effect, so this
						// second close is harmless on the success path.
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					Intent intent = new Intent();
					intent.setClass(context, IdentifyScanfCardActivity.class);
					if (ocrArea != null) {
						intent.putExtra("ocrArea", ocrArea);
					}
					intent.putExtra("targetPhoto", newTargetPhoto);
					IntentUtil.startActivityWithFinish(context, intent, null);
				}
				
				
			}
		}));

		cameraCrog.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Integer division on the view size, then widened to float; e.g. width 635 gives
				// 317.
				centerX = preView.getWidth()/2;
				centerY = preView.getHeight()/2;
				
				curTouchX = event.getX(); 
                curTouchY = event.getY(); 
				
				ImageView view = (ImageView) v;
				// ACTION_MASK drops the pointer index bits, so second-finger down/up events match
				// the POINTER cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: 
                // Snapshots the matrix and the start point; each move then translates from the
                // snapshot, so offsets never accumulate.
                savedMatrix.set(matrix); 
                start.set(event.getX(), event.getY()); 
                mode = DRAG; 
                break; 
                case MotionEvent.ACTION_POINTER_DOWN: 
                // Stores the first pointer's position as the rotation reference; ZOOM starts only
                // when the fingers are more than 10px apart, so the scale ratio's divisor is never
                // tiny.
                saveTouchPoint();
                oldDist = spacing(event); 
                if (oldDist > 10f) { 
                savedMatrix.set(matrix); 
                savedDegree = curDegree;
                midPoint(mid, event); 
                mode = ZOOM; 
                } 
                break; 
                case MotionEvent.ACTION_UP: 
                case MotionEvent.ACTION_POINTER_UP: 
                // Lifting any finger ends the gesture; the remaining finger does not drag again
                // until a new ACTION_DOWN.
                mode = NONE; 
                break; 
                case MotionEvent.ACTION_MOVE:
                	if (mode == DRAG) { //拖动 
                		matrix.set(savedMatrix); 
	                    // E.g. start (100,200) and current (130,190) move the image 30px right and
	                    // 10px up from the snapshot.
	                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y); 
	                    view.setImageMatrix(matrix); 
	                } else if (mode == ZOOM) { //旋转与缩放 
	                    // Signed angle at the centre between the previous and the current
	                    // first-pointer positions; positive is clockwise on screen.
	                    changeDegree = (float) getActionDegrees(centerX, centerY, saveX, saveY, curTouchX, curTouchY); 
	                    float tempDegree = curDegree + changeDegree; 
	                    // Rotation is applied only while the sum stays within 0..360 degrees;
	                    // beyond that, curDegree is unchanged.
	                    if (tempDegree >= MIN_DEGREE && tempDegree <= MAX_DEGREE) { //旋转
	                        optimize(tempDegree); 
	                        rotate.setRotate(curDegree, centerX, centerY); 
	                        cameraCrog.setImageMatrix(rotate); 
	                    } 
	                    
	                    // Updates the reference point so the next move measures only its own angle
	                    // change.
	                    saveTouchPoint();
	                    float newDist = spacing(event); 
	                    if (newDist > 10f) { 
	                        matrix.set(savedMatrix); 
	                        // Scale is relative to the gesture start, not the last event; e.g.
	                        // 300px now over 200px at start gives 1.5 about the midpoint.
	                        float scale = newDist / oldDist; 
	                        matrix.postScale(scale, scale, mid.x, mid.y); // 縮放 
	                        matrix.postRotate(curDegree - savedDegree, centerX, centerY);
	                    } 
	                } 
	                view.setImageMatrix(matrix); 
	                break; 
				}
				return true;
			}
			
			// 两点的距离 
	        private float spacing(MotionEvent event) { 
	        	float x = event.getX(0) - event.getX(1); 
	            float y = event.getY(0) - event.getY(1); 
	            return (float) Math.sqrt(x * x + y * y); 
	        } 
	        // 两点的中点 
	        private void midPoint(PointF point, MotionEvent event) { 
	            float x = event.getX(0) + event.getX(1); 
	            float y = event.getY(0) + event.getY(1); 
	            point.set(x / 2, y / 2); 
	        } 
		});
	}
	
	//截屏获取屏幕的bitmap图像 
	private Bitmap takeScreenShot() 
	{ 
		// Captures the decor view's drawing cache, whose coordinates match getLocationInWindow
		// used by initCrop.
		View view = this.getWindow().getDecorView(); 
		view.setDrawingCacheEnabled(true);//允许当前窗口保存缓存信息 
		view.buildDrawingCache(); 
		Bitmap bitmap = view.getDrawingCache();//获取屏幕的缓存信息 
		
		return bitmap; 
	} 
	
	/* 获取裁剪后的截图 */ 
	private Bitmap getBitmap() 
	{ 
		Bitmap screenShot = takeScreenShot(); 
		Rect rect = initCrop(); 
		/* 获取裁剪参数 */ 
		int cropWidth = rect.width(); 
		int cropHeight = rect.height(); 
		
		int cropStartW = rect.left;
		int cropStartH = rect.top;
		/* 截取预览框所在的区域 */ 
		Bitmap finalBitmap = Bitmap.createBitmap(screenShot, cropStartW, cropStartH, cropWidth, cropHeight); 
		return finalBitmap; 
	} 
	
	/**
	 * Crop rectangle is preView's position in the window and its current size.
	 */
	public Rect initCrop(){ 
		int left;
		int top; 

		int[] location = new int[2];
		preView.getLocationInWindow(location);
		
		left = location[0];
        top = location[1];

		int width = preView.getWidth(); 
		int height = preView.getHeight(); 
		return new Rect(left, top, left + width, height+top); 
	} 

	/** 
	* @Description:设置初始角度 
	* @param tempDegree void 
	*/ 
	private void optimize(float tempDegree) { 
	  // Snaps near the ends: 359.5 becomes 360 and 0.4 becomes 0, while 45.2 is kept.
	  if (tempDegree > 359) { 
	      curDegree = 360; 
	  } else if (tempDegree < 1) { 
	      curDegree = 0; 
	  } else { 
	      curDegree = tempDegree; 
	  } 
	} 
	
	/** 
	* @Description:保存上一个触点位置 
	* void 
	*/ 
	private void saveTouchPoint() { 
	  saveX = curTouchX; 
	  saveY = curTouchY; 
	} 
	
	/** 
	 * 
	* @Description:获得中心点到上一个触点与中心点到当前触点两条线之间的角度 
	* @return 
	* double 
	*/ 
	private double getActionDegrees(float a1, float b1, float a2, float b2, float a3, float b3) { 
	 //角度的大小，代表旋转大小 
	 
	   double c = Math.sqrt((a1 - a2) * (a1 - a2) + (b1 - b2) * (b1 - b2));//中心点到上一个触点的距离 
	   // Law of cosines, where a is the side opposite the centre. E.g. centre (0,0), previous
	   // (10,0), current (0,10): b = c = 10, a = √200, cosA = 0, so 90°.
	   double b = Math.sqrt((a1 - a3) * (a1 - a3) + (b1 - b3) * (b1 - b3));//中心点到当前触点的距离 
	   double a = Math.sqrt((a2 - a3) * (a2 - a3) + (b2 - b3) * (b2 - b3));//上一个触点到当前触点的距离 
	    
	   double cosA = (b * b + c * c - a * a) / (2 * b * c);//余弦定理，求中心点处的夹角 
	      
	     double angleA = Math.acos(cosA);//算学反余弦算法 
	   double degreesA = (180 * angleA) / Math.PI;//弧度转角度 
	 
	    //两个触点都在中心点上方 
	   if (b2<b1&&b3<b1) { 
	       if(a2<a1&&a3>a1){ 
	           return degreesA;//顺时针 
	       }else if(a2>=a1&&a3<=a1){
	           return -degreesA;//逆时针 
	       } 
	   } 
	 
	   //两个触点都在中心点下方 
	   if (b2>b1&&b3>b1) { 
	       if(a2<a1&&a3>a1){ 
	           return -degreesA;//逆时针 
	       }else if(a2>a1&&a3<a1){
	           return degreesA;//顺时针 
	       } 
	   } 
	 
	   //两个触点都在中心点左侧 
	   if(a2<a1&&a3<a1){ 
	       if (b2 < b1 && b3 > b1) { 
	           return -degreesA;//逆时针 
	       } else if (b2> b1 && b3<b1) {
	           return degreesA;//顺时针 
	       } 
	   } 
	 
	   //两个触点都在中心点右侧 
	   if(a2>a1&&a3>a1){ 
	       if (b2 > b1 && b3 < b1) { 
	           return -degreesA;//逆时针 
	       } else if (b2 < b1 && b3 > b1) {
	           return degreesA;//顺时针 
	       } 
	   } 
	   // Float division, so a point straight above or below the centre gives an infinite or NaN
	   // slope instead of an exception.
	   float k1 = (b2-b1)/(a2-a1);//上一个触点相对中心点的斜率 
	 
	   float k2 = (b3-b1)/(a3-a1);//当前触点相对中心点的斜率 
	 
	    //两个触点都在中心点右下方 
	   if (a2>a1&&b2>b1&&a3>a1&&b3>b1) { 
	       // Within one quadrant, a falling slope from previous to current point means
	       // counter-clockwise, so the angle is negated.
	       if (k1>k2) { 
	           return -degreesA;//逆时针 
	       } 
	   } 
	 
	   //两个触点都在中心点右上方 
	   if (a2>a1&&b2<b1&&a3>a1&&b3<b1) { 
	       if (k1>k2) { 
	           return -degreesA;//逆时针 
	       } 
	   } 
	 
	   //两个触点都在中心点左上方 
	   if (a2<a1&&b2<b1&&a3<a1&&b3<b1) { 
	       if (k1>k2) { 
	           return -degreesA;//逆时针 
	       } 
	 
	   } 
	    //两个触点都在中心点左下方 
	 
	   if (a2<a1&&b2>b1&&a3<a1&&b3>b1) { 
	       if (k1>k2) { 
	           return -degreesA;//逆时针 
	       } 
	   } 
	 
	   // Every remaining case counts as clockwise; e.g. the 90° example above returns +90.
	   return degreesA; 
	} 
	
	/** 
	 * @return the curDegree 
	 */ 
	public float getCurDegree() { 
	 return curDegree; 
	} 
	 
	/** @Description: 旋转到指定角度 
	 * @param curDegree 
	 *            void 
	 */ 
	public void setCurDegree(float curDegree) { 
	 // Out-of-range values are ignored, leaving both the rotation and curDegree as they were.
	 if (curDegree < MIN_DEGREE || curDegree > MAX_DEGREE) { 
	     // 角度不在允许操作内，不做任何事情 
	     return; 
	 } 
	 this.curDegree = curDegree; 
	 rotate.setRotate(curDegree, centerX, centerY); 
	 cameraCrog.setImageMatrix(rotate); 
	} 
	
	/**
	 * matrix is the live image transform; savedMatrix holds it as it was when the current drag or
	 * pinch began.
	 */
	Matrix matrix = new Matrix(); 
	Matrix savedMatrix = new Matrix(); 
	// We can be in one of these 3 states 
	int mode = NONE; 
	// Remember some things for zooming 
	PointF start = new PointF(); 
	PointF mid = new PointF(); 
	/**
	 * Finger spacing when the pinch began, the divisor for the scale ratio; set on
	 * ACTION_POINTER_DOWN, and starts at 1.
	 */
	float oldDist = 1f; 
}
