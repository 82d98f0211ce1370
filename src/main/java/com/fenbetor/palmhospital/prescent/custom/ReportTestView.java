/*
 * Builds the screen for one inspection or lab report. The constructor inflates the layout, injects
 * the annotated views, fills in the default card, hospital, date and project name, then calls
 * loadData and listener. loadData fetches the detail rows asynchronously and picks an adapter by
 * inspection type. The QR button fetches Base64 image data, which showQr decodes, scales and shows
 * in a popup. The popup image gets a drag and pinch-zoom touch listener from imageViewListener,
 * and that listener works through the shared matrix, mode and point fields.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.bean.ReportTestDetail;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.ReportAssayAdapter;
import com.fenbetor.palmhospital.prescent.adapter.ReportTestExamineAdapter;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.ReportPageOperator;
import com.fenbetor.palmhospital.view.activies.page.report.ReportShowActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 检验检查报告页面
 */
public class ReportTestView {

	/**
	 * 报告列表
	 */
	@AFWInjectView(id = R.id.report_detail_list)
	private ListView listview = null;

	/**
	 * Host activity, used for inflation, as the callback context, to dim the screen through
	 * backgroundAlpha and as the popup's anchor through getRootView.
	 */
	private ReportShowActivity context = null;

	private Report report = null;

	private ListAdapter mAdapter;

	/**
	 * The same list instance is cleared and refilled on each load, so the adapter always wraps
	 * this object.
	 */
	private List<ReportTestDetail> mData = new ArrayList<ReportTestDetail>();

	@AFWInjectView(id = R.id.username)
	private TextView usernameTv;
	@AFWInjectView(id = R.id.tv_cardtype)
	private TextView cardTypeTv;
	@AFWInjectView(id = R.id.tv_cardnum)
	private TextView cardNoTv;
	@AFWInjectView(id = R.id.hospital_name)
	private TextView hospitalNameTv;
	@AFWInjectView(id = R.id.date)
	private TextView dateTv;
	@AFWInjectView(id = R.id.project_name)
	private TextView projectNameTv;

	@AFWInjectView(id = R.id.qr_layout)
	public LinearLayout qrLayout;

	private View rootView;

	private static final String TAG = "11";
	/**
	 * Touch states for imageViewListener: DRAG on the first finger down, ZOOM on a second finger
	 * down whose spread exceeds 10px, and NONE on any finger lifting.
	 */
	static final int NONE = 0;
	/** 拖拽 **/
	static final int DRAG = 1;
	/** 缩放 **/
	static final int ZOOM = 2;
	// 初始化动作
	Matrix matrix;
	// 动作备份
	Matrix savedMatrix;
	// 两指的中间点
	PointF mid;
	// 初始的两指间距	默认为1，用于防止分母为0
	float oldDist = 1f;
	// 起始触摸点
	PointF start;

	/** 模式 **/
	int mode = NONE;

	public ReportTestView(ReportShowActivity context, Report report) {
		this.context = context;
		this.report = report;

		rootView = LayoutInflater.from(context).inflate(R.layout.report_test_view, null);

		// Must run before any @AFWInjectView field is read, since the code below uses those views
		// directly.
		AFWInjector.getInstance().injectView(this, rootView);

		// 默认卡信息
		DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
		if (defaultCard != null) {
			usernameTv.setText(defaultCard.getName());
			cardNoTv.setText(defaultCard.getCardNo());
			// A card type of "1" is shown as (社) and every other value as (诊).
			cardTypeTv.setText(defaultCard.getCardtype().equals("1") ? "(社)" : "(诊)");
		}

		hospitalNameTv.setText(HospitalManager.getInstance().getCurrentHospital().getHospitalName());

		String date = "";
		try {
			// The first eight characters of the normalised check date are read as yyyyMMdd and
			// rewritten as yyyy-MM-dd.
			date = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(report.getImageCheckDate()).substring(0, 8), "yyyyMMdd", "yyyy-MM-dd");
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so a ParseException still sets the label, to the empty string.
			dateTv.setText(date);
		}
		// Concatenating "" turns a null project name into the text "null".
		projectNameTv.setText(report.getProjectName() + "");

		loadData();
		listener();
	}

	/**
	 * 加载
	 */
	public void loadData() {

		ReportPageOperator.getTestDetail(context, report, new CallBackInterface<List<ReportTestDetail>>() {
			@Override
			public void callBack(List<ReportTestDetail> data) {
				mData.clear();
				mData.addAll(data);

				// An inspection type of "1" uses the examine adapter, and any other value, null
				// included, uses the assay adapter. A fresh adapter is built on every callback.
				if ("1".equals(report.getInspectionType())) {
					mAdapter = new ReportTestExamineAdapter(context, mData);
					listview.setAdapter(mAdapter);
				} else {
					mAdapter = new ReportAssayAdapter(context, mData);
					listview.setAdapter(mAdapter);
				}
			}
		});
	}

	/**
	 * 监听
	 */
	public void listener() {
		qrLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled while the QR request runs so repeated taps cannot stack requests. It is
				// re-enabled in the callback and again when the popup is dismissed.
				qrLayout.setEnabled(false);

				ReportPageOperator.getTestQR(context, report, new CallBackInterface<String>() {
					@Override
					public void callBack(String qrData) {
						qrLayout.setEnabled(true);

						if (qrData != null) {
							showQr(qrData);
						}
					}
				});
			}
		});

		// A missing config key becomes the string "null", which does not equal YesOrNo.YES, so the
		// QR entry is hidden.
		if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_QR_CODE) + "")) {
			qrLayout.setVisibility(View.VISIBLE);
		} else {
			qrLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示二维码
	 */
	public void showQr(String qrData) {
		byte[] decodeQr = Base64.decode(qrData, Base64.DEFAULT);

		// 显示弹窗
		View contentView = LayoutInflater.from(context).inflate(R.layout.qr_view, null);

		final PopupWindow pWindow = new PopupWindow(contentView);
		pWindow.setFocusable(true); // 取得焦点
		pWindow.setOutsideTouchable(true);
		// A transparent background, later replaced at the BitmapDrawable line.
		ColorDrawable dw = new ColorDrawable(0);
		pWindow.setBackgroundDrawable(dw);

		ImageView popImage = (ImageView) contentView.findViewById(R.id.pop_image);
		
		imageViewListener(popImage);

		// Display size in pixels; only x (the screen width) drives the sizing below.
		Point point = DensityUtil.getDisplayPoint(context);

		Bitmap oriBitmap = BitmapFactory.decodeByteArray(decodeQr, 0, decodeQr.length);

		// 图片的宽高比例
		float scale = (float) oriBitmap.getWidth() / oriBitmap.getHeight();

		// 缩放后的图片宽度
		int qrWidth;
		// 缩放后的图片高度
		int qrHeight;
		// The longer side is set to two thirds of the screen width. With a 1080px screen and a 2.0
		// ratio this gives 720 wide and 360 high; a portrait image instead gets height 720 and
		// width 720*scale.
		if (oriBitmap.getWidth() > oriBitmap.getHeight()) {
			DensityUtil.dip2px(context, 20);
			qrWidth = point.x / 3 * 2;
			qrHeight = (int) (qrWidth / scale);
		} else {

			qrHeight = point.x / 3 * 2;
			qrWidth = (int) (qrHeight * scale);
		}

		// Scaled with filtering off, so pixels are copied rather than blended.
		oriBitmap = Bitmap.createScaledBitmap(oriBitmap, qrWidth, qrHeight, false);

		// From here qrHeight sizes only the window, not the bitmap: it is at least 250dp,
		// otherwise the image height plus 20dp, and the window is 1.25 times that.
		if (qrHeight < DensityUtil.dip2px(context, 250)) {
			qrHeight = DensityUtil.dip2px(context, 250);
		} else {
			qrHeight += DensityUtil.dip2px(context, 20);
		}

		popImage.setImageBitmap(oriBitmap);

		pWindow.setBackgroundDrawable(new BitmapDrawable());
		// 背景变暗
		context.backgroundAlpha((float) 0.3);
		// PopupWindow关闭时背景恢复透明
		pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				context.backgroundAlpha((float) 1);
				qrLayout.setEnabled(true);
			}
		});
		pWindow.setAnimationStyle(R.style.qr_animation);

		pWindow.setWidth(point.x); // 设置宽度
		pWindow.setHeight((int) (qrHeight * 1.25));

		// Anchored top-left, 8dp from the left edge and 56dp below the status bar.
		pWindow.showAtLocation(context.getRootView(), Gravity.LEFT | Gravity.TOP, DensityUtil.dip2px(context, 8), DensityUtil.getStatusHeight(context) + DensityUtil.dip2px(context, 56));
	}
	
	/**
	 * 图片控件的事件监听，拖拽及双指缩放
	 */
	public void imageViewListener(ImageView imageView){
		// 初始化动作
		matrix = new Matrix();
		// 动作缓存
		savedMatrix = new Matrix();
		// Resets the gesture state on each call, so a new popup starts from an identity matrix.
		mode = NONE;
		start = new PointF();
		mid = new PointF();
		oldDist = 1f;
		imageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
				//对View进行缩放 矩阵性质，
				view.setScaleType(ImageView.ScaleType.MATRIX);
				// 缩放比例
				float scale;
				// Masking strips the pointer index bits so that second-finger events match
				// POINTER_DOWN and POINTER_UP.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					break;
				case MotionEvent.ACTION_DOWN:
					// Snapshot at gesture start; each move replaces the matrix with this snapshot
					// plus the total offset, so offsets do not accumulate.
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					mode = DRAG;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					// The 10px floor keeps a near-zero spread out of the later newDist/oldDist
					// division.
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = ZOOM;
					}
					break;
				// 图像的拖拽与缩放
				case MotionEvent.ACTION_MOVE:
					// 移动事件
					if (mode == DRAG) {
						//在 新matrix->旧mtrix 的基础上，添加 新旧点间的坐标偏移量
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - start.x,
								event.getY() - start.y); 
						view.setImageMatrix(matrix);
					}
					// 放大缩小事件 
					else if (mode == ZOOM) {
						float newDist = spacing(event);
						// For example, an oldDist of 100 and a newDist of 150 scales by 1.5 about
						// the midpoint captured at the second finger down.
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// 获取缩放量
							scale = newDist / oldDist;
							matrix.postScale(scale, scale, mid.x, mid.y);
						}
					}
					// Applied on every move, even in NONE mode.
					view.setImageMatrix(matrix);
					break;
				}
				// Consuming every event, including ACTION_DOWN, keeps the later MOVE and UP events
				// coming to this listener.
				return true;
			}

			// 获得双指间距 sqrt(deltX^2 + deltY^2)
			private float spacing(MotionEvent event) {
				// Reads pointers 0 and 1, so it is only called on events with a second finger
				// down.
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(x * x + y * y);
			}

			// 获得双指中间的点
			private void midPoint(PointF point, MotionEvent event) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}

		});
	}

	/**
	 * Has no body; nothing is released here.
	 */
	public void close() {}
	
	public View getRootView() {
		return rootView;
	}
}
