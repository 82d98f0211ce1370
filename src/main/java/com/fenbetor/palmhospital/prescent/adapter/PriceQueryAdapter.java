/*
 * Lists price items by name and price, and a tap on a row expands it to show specification and
 * maker details. The touch handler in each Holder flips the open flag on the item that Holder last
 * bound and calls notifyDataSetChanged. That rebinds the rows, and setData shows or hides the
 * detail text from the flag.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.PriceQuery;

import java.util.List;

/**
 * 第三层的价格查询adapter
 */
public class PriceQueryAdapter extends ListAdapter<PriceQuery.PriceItem> {
    public PriceQueryAdapter(Context context,
                             List<PriceQuery.PriceItem> thirdCateldatas) {
        super(context, thirdCateldatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.price_query_listview_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        @AFWInjectView(id = R.id.type_name)
        TextView name;// 类型名字
        @AFWInjectView(id = R.id.type_price)
        TextView price;// 类型价格
        @AFWInjectView(id = R.id.type_company)
        TextView type_company;// 类型单位
        @AFWInjectView(id = R.id.price_unit)
        TextView priceUnit;
        @AFWInjectView(id = R.id.touch_view)
        View touchView;
        /**
         * The item last bound to this row; the touch callback reads it, so it follows the row
         * through recycling.
         */
        private PriceQuery.PriceItem priceItem;

        public Holder(View convertView) {
            AFWInjector.getInstance().injectView(this, convertView);
            // Registered once per row view, but it reads priceItem when tapped, so it acts on
            // whichever item the row shows at that time; TouchFastUtil drops fast repeated taps.
            touchView.setOnTouchListener(new OnTouchListenerImp(touchView, new CallBackInterface<View>() {
                @Override
                public void callBack(View o) {
                    if (TouchFastUtil.isFastDoubleClick()) return;
                    priceItem.setOpen(!priceItem.isOpen());
                    notifyDataSetChanged();
                }
            }));
        }

        public void setData(PriceQuery.PriceItem priceItem) {
            this.priceItem = priceItem;
            name.setText(priceItem.getName());
            // With a unit present the text is price, slash, unit, so price 12 with unit box shows
            // 12/box; without a unit only the price is shown.
            price.setText(priceItem.getUnit() != null ? priceItem.getPrice() + "/" + priceItem.getUnit() : priceItem.getPrice());
            if (priceItem.getPrice() != null && priceItem.getPrice().length() > 0) {
                priceUnit.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the space the unit label takes in the layout.
                priceUnit.setVisibility(View.INVISIBLE);
            }

            if (priceItem.isOpen()) {
                type_company.setVisibility(View.VISIBLE);
                // Specification goes on the first line and maker on the second; a null or empty
                // part is left out.
                StringBuffer sb = new StringBuffer();
                if (priceItem.getRemark() != null && priceItem.getRemark().length() > 0)
                    sb.append("规格：").append(priceItem.getRemark()).append("\n");
                if (priceItem.getCompany() != null && priceItem.getCompany().length() > 0)
                    sb.append("厂家/产地名称：").append(priceItem.getCompany());
                type_company.setText(sb.toString());
                // With neither part present the buffer stays empty and the detail view is hidden,
                // so an opened item without details looks the same as a closed one.
                type_company.setVisibility(sb.length() > 1 ? View.VISIBLE : View.GONE);
            } else
                type_company.setVisibility(View.GONE);
        }
    }
}
