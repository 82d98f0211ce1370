/*
 * Shows appointment time slots as a timeline of rows. Each row shows the slot's start and end
 * times in a digital font from the assets, a button that reads "预约" when the slot can be booked
 * and "已满" otherwise, and connector views plus an am/pm marker laid out by position and the slot's
 * "pm" flag. Tapping a bookable slot hands its list position to the callBack given to the
 * constructor, and taps on full slots are ignored.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.check.CheckTimeItem;

import java.util.List;

/**
 * 类名: CheckAppointTimeAdapter
 */
public class CheckAppointTimeAdapter extends ListAdapter<CheckTimeItem> {
    /**
     * Receives the list position of a tapped slot that can still be booked.
     */
    private CallBackInterface<Integer> callBack;

    public CheckAppointTimeAdapter(Context context, List<CheckTimeItem> mData, CallBackInterface<Integer> callBack) {
        super(context, mData);
        this.callBack = callBack;
    }

    /**
     * A row is inflated once and its ViewHolder kept in the tag; later calls only rebind.
     */
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.check_appoint_time_list_item, parent, false);
            ViewHolder holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) contentView.getTag();
        holder.setData(position,getItem(position));

        return contentView;
    }

    class ViewHolder {
        public View view_above;
        public View view_below;
        public TextView text1;
        public TextView text3;
        public TextView text4;
        public View view_fill;

        public ImageView iv_ampm;
        
        //下标
        private int position = 0;

        public ViewHolder(View view) {
            view_above = view.findViewById(R.id.view_above);
            view_below = view.findViewById(R.id.view_below);
            view_fill = view.findViewById(R.id.view_fill);
            text1 = (TextView) view.findViewById(R.id.text1);
            text3 = (TextView) view.findViewById(R.id.text3);
            text4 = (TextView) view.findViewById(R.id.text4);
            iv_ampm = (ImageView) view.findViewById(R.id.iv_ampm);

            // The font is loaded from the assets each time a holder is created; createFromAsset
            // throws if the file is missing.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DS-DIGII.TTF");
            text1.setTypeface(typeface);
            text4.setTypeface(typeface);
            text3.setOnTouchListener(new OnTouchListenerImp(text3,new CallBackInterface<View>() {
				@Override
				public void callBack(View param) {
					// Reads the item at the holder's current position at tap time, so the check
					// uses the slot the recycled row now shows.
					CheckTimeItem item = getItem(position);
					//有剩余号
					if(item.isCanAppoint()){
						callBack.callBack(position);
					}
				}
			}));
        }

        /**
         * 设置数据
         * @param time
         */
        public void setData(int position ,CheckTimeItem time) {

        	// Start and end go in separate views with the end prefixed by "-": a start of "08:00"
        	// and end of "08:30" read "08:00" and "-08:30".
        	text1.setText(""+time.getStartTime());
        	text4.setText("-"+time.getEndTime());
        	
        	/**有剩余号*/
        	if(time.isCanAppoint()){
        		text3.setEnabled(true);
        		text3.setText("预约");
        		text3.setTextColor(context.getResources().getColor(R.color.theme_color));
        		text3.setBackgroundResource(R.drawable.flush_btn);
        	}else{
        		text3.setEnabled(false);
        		text3.setText("已满");
        		text3.setTextColor(context.getResources().getColor(R.color.gray));
        		text3.setBackgroundColor(Color.TRANSPARENT);
        	}
        	
        	this.position = position;
            // The first row has no upper connector and always shows the marker, set to the am icon
            // unless the slot is "pm"; later rows hide the marker and show the fill view.
            if (this.position == 0) {
                view_above.setVisibility(View.INVISIBLE);
                view_below.setVisibility(View.VISIBLE);
                if(!"pm".equals(time.getFlag())){
                	iv_ampm.setImageResource(R.drawable.time_am);
                }
                iv_ampm.setVisibility(View.VISIBLE);
                view_fill.setVisibility(View.GONE);
            } else {
                view_above.setVisibility(View.VISIBLE);
                iv_ampm.setVisibility(View.INVISIBLE);
                view_fill.setVisibility(View.VISIBLE);
            }
            
            // A "pm" slot at any position shows the pm marker, hides the fill and shows the lower
            // connector: for row 3 flagged "pm", the else branch hides the marker and this block
            // shows it again with the pm icon.
            if("pm".equals(time.getFlag())){
            	iv_ampm.setVisibility(View.VISIBLE);
            	iv_ampm.setImageResource(R.drawable.time_pm);
            	view_fill.setVisibility(View.GONE);
            	view_below.setVisibility(View.VISIBLE);
            }
        }
    }
}
