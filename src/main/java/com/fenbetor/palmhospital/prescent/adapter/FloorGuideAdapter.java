/*
 * Fills one list row per construction floor with its name and introduction, and reports taps on
 * the row's map area to the caller as a list position. getView reuses the Holder kept in a
 * recycled view's tag. setData refreshes the text and records the current position, so the touch
 * listener, which is built once in the Holder constructor, reports the row the view shows now.
 * Fast repeated taps are filtered out before the callback runs.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.FloorGuide;

import java.util.List;

/**
 * 院区导航的楼层的适配器
 */
public class FloorGuideAdapter extends ListAdapter<FloorGuide.ConstructionFloor> {

    /**
     * Receives the adapter position of the tapped row, not the floor object, so the value indexes
     * the list passed to the constructor.
     */
    private CallBackInterface<Integer> callBack;
    public FloorGuideAdapter(Context context, List<FloorGuide.ConstructionFloor> mData, CallBackInterface<Integer> callBackInterface) {
        super(context, mData);
        this.callBack = callBackInterface;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflate and build a Holder only for a new row; a recycled view already carries its
        // Holder in its tag.
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.floor_guide_listview_item,viewGroup,false);
            Holder holder=new Holder(view);
            view.setTag(holder);
        }
        Holder holder= (Holder) view.getTag();
        holder.setData(getItem(i),i);
        return view;
    }

    class Holder{

        private RelativeLayout llytTomap;
        TextView floorNameTv;
        TextView introTv;
        /**
         * Rewritten on every bind, so the listener attached once in the constructor reports the
         * row currently shown rather than the one the view was first created for.
         */
        int position;

        public Holder(View view){
            llytTomap= (RelativeLayout) view.findViewById(R.id.llyt_tomap);
            floorNameTv= (TextView) view.findViewById(R.id.floor_name_tv);
            introTv= (TextView) view.findViewById(R.id.intro_tv);

            llytTomap.setOnTouchListener(new OnTouchListenerImp(llytTomap, new CallBackInterface<View>() {
                @Override
                public void callBack(View data) {
                    // Touches that TouchFastUtil reports as a fast double click are dropped, so a
                    // quick double tap reaches the callback once.
                    if(!TouchFastUtil.isFastDoubleClick()) {
                        callBack.callBack(position);
                    }
                }
            }));
        }
        public void setData(FloorGuide.ConstructionFloor floor, int position){
            this.position=position;
            // Concatenating with "" turns a null name or intro into the text "null" rather than
            // passing null to setText.
            floorNameTv.setText(""+floor.getFloorName());
            introTv.setText(""+floor.getIntro());
        }
    }

}
