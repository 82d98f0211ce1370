/*
 * Builds a theme-coloured title bar 50 dp high with a title text and two rows of clickable slots,
 * left and right. Each slot is a wrapper LinearLayout holding one TextView or one ImageView, and
 * its touch listener calls the callback given for it. The string resource title_position decides
 * the layout: "left" puts the title right of the left row, "right" puts it left of the right row,
 * and any other value spreads it over the whole bar, centred. When the title sits beside a row,
 * touching the title runs that row's callback. The accessors find a slot by index and cast its
 * first child, so callers must know which slots hold text and which hold images.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.ColorManager;

public class HeaderViewBar extends RelativeLayout {

    public static enum ViewType {
        txt, image
    }

    //整个标题栏的高度
    public int height = 0;

    private TextView titleTxt;

    private LinearLayout leftLayout;

    private int leftWordColor = Color.WHITE;

    private LinearLayout rightLayout;

    private int rightWordColor = Color.WHITE;

    private int titleColor = Color.WHITE;


    /**
     * An icon value above 0 adds an image slot on that side; 0 or less adds nothing, and the
     * matching callback is then only used for the title.
     */
    public HeaderViewBar(Context context, String title, int leftIcon, int rightIcon, CallBackInterface<View> leftCallBack, CallBackInterface<View> rightCallBack) {
        super(context);
        height = DensityUtil.dip2px(context, 50);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        String titleBarBg=ColorManager.getInstance().getThemeColor();
        this.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable(titleBarBg, titleBarBg, 1));

        titleColor = ColorManager.getInstance().getThemeWorldColorVal();
        leftWordColor = ColorManager.getInstance().getThemeWorldColorVal();
        rightWordColor = ColorManager.getInstance().getThemeWorldColorVal();
        initView();//初始化整个标题栏
        setTitleTxt(title);
        if (leftIcon > 0) {
            addLeftView(ViewType.image, leftIcon, "", leftCallBack);
        }
        if (rightIcon > 0) {
            addRightView(ViewType.image, rightIcon, "", rightCallBack);
        }
        // Applied after the slots are added, so the title ends up using the constructor's left or
        // right callback whatever addLeftView or addRightView set.
        String titlePosition=getResources().getString(R.string.title_position);
        if("left".equals(titlePosition)){
            titleTxt.setOnTouchListener(new OnTouchListenerImp(titleTxt,leftCallBack));
        }else  if("right".equals(titlePosition)){
            titleTxt.setOnTouchListener(new OnTouchListenerImp(titleTxt,rightCallBack));
        }

    }

    /**
     * Builds the empty bar with theme colours; title and slots are added later through the public
     * methods.
     */
    public HeaderViewBar(Context context) {
        super(context);
        height = DensityUtil.dip2px(context, 50);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        String titleBarBg=ColorManager.getInstance().getThemeColor();
        this.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable(titleBarBg, titleBarBg, 1));

        titleColor = ColorManager.getInstance().getThemeWorldColorVal();
        leftWordColor = ColorManager.getInstance().getThemeWorldColorVal();
        rightWordColor = ColorManager.getInstance().getThemeWorldColorVal();

        initView();
    }

    /**
     * 初始化左右两侧布局和标题
     */
    private void initView() {
        LayoutParams layoutParams;

        leftLayout = new LinearLayout(getContext());
        // The ids let the title's RIGHT_OF and LEFT_OF rules below refer to these two rows.
        leftLayout.setId(R.id.left_layout);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        rightLayout = new LinearLayout(getContext());
        rightLayout.setId(R.id.right_layout);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        String titlePosition=getResources().getString(R.string.title_position);
        titleTxt = new TextView(leftLayout.getContext());
        if("left".equals(titlePosition)){
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, leftLayout.getId());
            titleTxt.setLayoutParams(layoutParams);
            titleTxt.setPadding(DensityUtil.dip2px(getContext(), 10), 0, 0, 0);
        }else if("right".equals(titlePosition)){
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
            titleTxt.setLayoutParams(layoutParams);
            titleTxt.setPadding(0, 0, DensityUtil.dip2px(getContext(), 10), 0);
        }else{
            // With no side given, the title fills the bar and Gravity.CENTER keeps the text
            // centred over the whole width rather than between the two rows.
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//居中
            titleTxt.setLayoutParams(layoutParams);
        }
        titleTxt.setTextSize(20);
        titleTxt.setTextColor(titleColor);
        titleTxt.setGravity(Gravity.CENTER);

        titleTxt.setMaxEms(12);//设置最大字符数,避免文字太长而无法显示全部icon


        addView(leftLayout, leftParams);
        addView(rightLayout, rightParams);
        // The title is added last, so it is drawn above both rows where they overlap.
        addView(titleTxt);

    }

    /**
     * 添加左侧的view
     */
    public void addLeftView(final ViewType type, int icon, String content, final CallBackInterface<View> callBack) {
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout pLayout = new LinearLayout(getContext());
        pLayout.setOrientation(LinearLayout.HORIZONTAL);
        pLayout.setGravity(Gravity.CENTER);
        pLayout.setLayoutParams(layoutParams);

        leftLayout.addView(pLayout, 0);

        String titlePosition=getResources().getString(R.string.title_position);
        // With the title on the left, the title takes this slot's callback, the last added left
        // slot winning; otherwise the slot gets 40 dp of extra right padding.
        if("left".equals(titlePosition)){
            pLayout.setPadding(DensityUtil.dip2px(getContext(), 10), 0, 0, 0);
            titleTxt.setOnTouchListener(new OnTouchListenerImp(titleTxt,callBack));
        }else{
            pLayout.setPadding(DensityUtil.dip2px(getContext(), 10), 0, DensityUtil.dip2px(getContext(), 40), 0);
        }

        if (type == ViewType.txt) {
            TextView txt = new TextView(getContext());
            txt.setText(content);
            txt.setTextSize(20);
            txt.setTextColor(leftWordColor);
            pLayout.addView(txt);
        } else {
            ImageView image = new ImageView(getContext());
            image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setMaxHeight(DensityUtil.dip2px(getContext(), 35));
            image.setAdjustViewBounds(true);
            image.setImageResource(icon);
            pLayout.addView(image);
        }

        // The listener goes on the wrapper, so the whole padded area reacts, not only the icon or
        // text.
        pLayout.setOnTouchListener(new OnTouchListenerImp(pLayout,callBack));
    }

    /**
     * 添加右侧的view
     */
    public void addRightView(ViewType type, int icon, String content, CallBackInterface<View> callBack) {

        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout pLayout = new LinearLayout(getContext());
        pLayout.setGravity(Gravity.CENTER);
        pLayout.setLayoutParams(layoutParams);
        pLayout.setOrientation(LinearLayout.HORIZONTAL);

        String titlePosition=getResources().getString(R.string.title_position);
        if("right".equals(titlePosition)){
            pLayout.setPadding(0, 0, DensityUtil.dip2px(getContext(), 10), 0);
            titleTxt.setOnTouchListener(new OnTouchListenerImp(titleTxt,callBack));
        }else {
            pLayout.setPadding(0, 0, DensityUtil.dip2px(getContext(), 10), 0);
        }

        if (type == ViewType.txt) {
            TextView txt = new TextView(getContext());
            txt.setText(content);
            txt.setTextSize(20);
            txt.setTextColor(rightWordColor);
            pLayout.addView(txt);
        } else {
            ImageView image = new ImageView(getContext());
            image.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setMaxHeight(DensityUtil.dip2px(getContext(), 35));
            image.setAdjustViewBounds(true);
            image.setImageResource(icon);
            pLayout.addView(image);
        }

        rightLayout.addView(pLayout);

        pLayout.setOnTouchListener(new OnTouchListenerImp(pLayout,callBack));
    }

    public void setTitleColor(int color){
        this.titleColor=color;
        titleTxt.setTextColor(color);
    }
    public void setTitleSize(int titleSize){
        titleTxt.setTextSize(titleSize);
    }
    /**
     * Null or empty input becomes a run of spaces; longer than 8 characters keeps the first 8 and
     * adds "...", so a 10-character title is shown as 11 characters.
     */
    public void setTitleTxt(String title) {
        if (title == null || title.length() < 1) {
            title = "          ";
        } else if(title.length()>8){
            title=title.substring(0, 8)+"...";
        }
        titleTxt.setText(title);
    }


    /**
     * Returns the text as shown, so a shortened title comes back with its "...".
     */
    public String getTitle(){
        return titleTxt.getText().toString();
    }
    /**
     * The slot at position must hold a TextView as its first child, otherwise the cast throws
     * ClassCastException; left positions count from the newest slot.
     */
    public void setLeftTxt(int position, String content) {
        LinearLayout img = (LinearLayout) leftLayout.getChildAt(position);
        TextView textView = (TextView) img.getChildAt(0);
        textView.setText(content);

    }
    /**
     * The slot at position must hold an ImageView, otherwise the cast throws ClassCastException.
     */
    public void setRightIcon(int position, int iconId) {
        LinearLayout img = (LinearLayout) rightLayout.getChildAt(position);
        ImageView imageView = (ImageView) img.getChildAt(0);
        imageView.setImageResource(iconId);
    }
    /**
     * Returns the number of right-side slots and changes nothing.
     */
    public int setRightSize() {
        return rightLayout.getChildCount();
    }


    /**
     * 获得左侧的view
     */
    public View getLeftView(int position) {
        // An index with no slot makes getChildAt return null and the next call throw
        // NullPointerException; the same holds for getRightView.
        LinearLayout linearLayout = (LinearLayout) leftLayout.getChildAt(position);
        return (View) linearLayout.getChildAt(0);
    }

    /**
     * 获得右侧的view
     */
    public View getRightView(int position) {
        LinearLayout linearLayout = (LinearLayout) rightLayout.getChildAt(position);
        return (View) linearLayout.getChildAt(0);
    }
}
