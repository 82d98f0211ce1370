/*
 * Fills a three-column grid of function tiles from a list of HospitalFunction.Children and passes
 * a tapped item to the callback given at construction. getView inflates a cell only when no
 * recycled view is offered. The Holder built at that point sizes the cell from the display width
 * and is kept in the view tag. Each bind stores the current row position in the Holder, which the
 * once-attached touch listener reads.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalFunction;

import java.util.List;

public class MoreFunctionAdapter extends ListAdapter<HospitalFunction.Children> {

    /**
     * Tiles per row; the Holder divides the usable display width by it, matching the
     * setNumColumns(3) used by MoreFunctionPagerAdapter.
     */
    private static final int column = 3;
    private CallBackInterface<HospitalFunction.Children> itemCallBack;

    public MoreFunctionAdapter(Context context, List<HospitalFunction.Children> mData, CallBackInterface<HospitalFunction.Children> itemCallBack) {
        super(context, mData);
        this.itemCallBack = itemCallBack;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.more_function_item, parent, false);
            final Holder holder = new Holder(convertView);
            convertView.setTag(holder);

            // The listener is created only with a new cell. It reads holder.position at tap time
            // rather than the getView position, because the cell may be recycled for another row.
            // TouchFastUtil drops rapid repeat taps.
            convertView.setOnTouchListener(new OnTouchListenerImp(convertView, new CallBackInterface<View>() {
                @Override
                public void callBack(View data) {
                    if (!TouchFastUtil.isFastDoubleClick()) {
                        itemCallBack.callBack(getItem(holder.position));
                    }
                }
            }));
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(position, getCount(), column, getItem(position));

        return convertView;
    }


    class Holder {
        private ImageView functionIcon;//图标
        private TextView functionName;//名称
        private ImageView itemMore;//右边角标
        private int position;

        public Holder(View convertView) {
            functionIcon = (ImageView) convertView.findViewById(R.id.function_icon);
            functionName = (TextView) convertView.findViewById(R.id.function_name);
            itemMore = (ImageView) convertView.findViewById(R.id.item_more);
            itemMore.setVisibility(View.GONE);
            AbsListView.LayoutParams al = (AbsListView.LayoutParams) convertView.getLayoutParams();
            // Cell size is the display width minus a fixed dp margin, split by column. Example: on
            // a 1080 px wide display where 60 dp converts to 180 px and 50 dp to 150 px, the width
            // is (1080 - 180) / 3 = 300 px and the height is (1080 - 150) / 3 = 310 px.
            al.width = (DensityUtil.getDisplayPoint(convertView.getContext()).x - DensityUtil.dip2px(convertView.getContext(), 60)) / column;
            al.height = ((DensityUtil.getDisplayPoint(convertView.getContext()).x - DensityUtil.dip2px(convertView.getContext(), 50)) / column);
            convertView.setLayoutParams(al);
            // The icon is held to 65 dp wide, and adjustViewBounds lets its height follow the
            // image's aspect ratio; it gets a 5 dp top margin and the name a 5 dp bottom margin.
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) functionIcon.getLayoutParams();
            ll.width = (DensityUtil.dip2px(context, 65));
            ll.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            functionIcon.setAdjustViewBounds(true);
            functionIcon.setMaxWidth(DensityUtil.dip2px(context, 65));
            ll.setMargins(0, DensityUtil.dip2px(context, 5), 0, 0);
            RelativeLayout.LayoutParams tv=(RelativeLayout.LayoutParams) functionName.getLayoutParams();
            tv.setMargins(0,0,0,DensityUtil.dip2px(context, 5));
        }

        public void setData(int position, int length, int column, HospitalFunction.Children data) {
            this.position = position;
            // The drawable is found by name at run time: the item's funImage value with "2"
            // appended is resolved to a resource id through ResourceHelper.
            functionIcon.setImageResource(ResourceHelper.getInstance()
                    .getResourceId(ResourceHelper.mDrawable, data.getFunImage() + "2"));
            functionName.setText(data.getFunName());
            functionName.setTextColor(context.getResources().getColor(R.color.theme_color));

        }
    }
}
