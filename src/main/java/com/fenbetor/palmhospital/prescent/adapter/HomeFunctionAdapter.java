/*
 * Fills a three-column grid of home-page functions. Each cell shows an icon looked up through
 * ResourceHelper, a label, a marker when the function has children, and a right divider except in
 * the last column. The touch listener is attached once per inflated cell and reads the Holder's
 * position, which setData refreshes on every bind, so a tap reports the function currently shown.
 * Each cell's width is set when its Holder is built.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.util.List;

/**
 * 主页的功能适配器
 */
public class HomeFunctionAdapter extends ListAdapter<HospitalFunction> {

    /**
     * Columns per row; setData uses it to hide the right divider in the last column.
     */
    private static final  int column=3;
    private CallBackInterface<HospitalFunction> itemCallBack;

    public HomeFunctionAdapter(Context context, List<HospitalFunction> mData,
                               CallBackInterface<HospitalFunction> callBackInterface) {
        super(context, mData);
        this.itemCallBack=callBackInterface;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.function_item, viewGroup, false);
            final Holder holder = new Holder(view);
            view.setTag(holder);
            // Attached only when a cell is first inflated. The holder it captures is the one
            // stored in the view tag, so the position it reads stays current across recycling.
            view.setOnTouchListener(new OnTouchListenerImp(view, new CallBackInterface<View>() {
                @Override
                public void callBack(View data) {
                    if(!TouchFastUtil.isFastDoubleClick()) {
                        // Fast double taps are dropped, and the callback receives the function
                        // object rather than its position.
                        itemCallBack.callBack(getItem(holder.position));
                    }
                }
            }));
        }
        Holder holder= (Holder) view.getTag();
        holder.setData(i,getCount(),column,getItem(i));
        return view;
    }

    class Holder{
        private ImageView functionIcon;
        private ImageView itemMore;
        private View rightLine;
        private TextView functionName;
        private int position;

        public Holder(View view){
            functionIcon = (ImageView) view.findViewById(R.id.function_icon);
            functionName = (TextView) view.findViewById(R.id.function_name);
            itemMore = (ImageView) view.findViewById(R.id.item_more);
            rightLine = view.findViewById(R.id.right_line);
            // The cast holds because inflate was given the grid as parent with attachToRoot false,
            // so the root already carries AbsListView layout params.
            AbsListView.LayoutParams al = (AbsListView.LayoutParams) view.getLayoutParams();
            // Screen width minus 2 dp, split three ways. If dip2px gives 6 px for 2 dp, a 1080 px
            // wide screen yields (1080 - 6) / 3 = 358 px per cell.
            al.width = (DensityUtil.getDisplayPoint(view.getContext()).x - DensityUtil.dip2px(view.getContext(), 2)) / 3;
            view.setLayoutParams(al);
        }
        public void setData(int i,int count,int column,HospitalFunction function){
            this.position=i;
            // Positions 2, 5, 8 and so on end their row, so with column 3 their right divider is
            // hidden; the else branch restores it on recycled cells.
            if (i % 3 == (column - 1))
                rightLine.setVisibility(View.INVISIBLE);
            else
                rightLine.setVisibility(View.VISIBLE);
            // The icon is looked up in the drawable resources through ResourceHelper, using the
            // function's image value.
            functionIcon.setImageResource(ResourceHelper.getInstance().
                    getResourceId(ResourceHelper.mDrawable, function.getFunImage()));

            //功能有二级，就显示出来
            if (function.getChildren() == null || function.getChildren().isEmpty())
                itemMore.setVisibility(View.GONE);
            else
                itemMore.setVisibility(View.VISIBLE);

            functionName.setText(function.getFunName());

            //指定医院的功能名使用按钮启用色
            if("530000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                // The colour comes from the btn_enable_color string resource and is parsed by
                // Color.parseColor, so that resource must hold a colour in text form such as
                // #RRGGBB.
                functionName.setTextColor(Color.parseColor(context.getResources().getString(R.string.btn_enable_color)));
            }
        }
    }
}
