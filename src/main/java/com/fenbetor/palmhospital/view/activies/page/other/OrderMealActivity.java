/*
 * Provides a two-pane meal-ordering screen: the left list shows meal types from getOrderTypeList
 * and the right list shows the details of the selected type. Selecting a type marks only that type
 * as selected and calls loadDetail. loadDetail either copies cached details from
 * orderMealTypeListMap or requests them, storing each reply under the type it was requested for.
 * currentType tracks the latest selection, so a late reply fills the cache without replacing the
 * list on screen.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.OrderMealDetail;
import com.fenbetor.palmhospital.bean.OrderMealType;
import com.fenbetor.palmhospital.prescent.adapter.OrderMealAdapter;
import com.fenbetor.palmhospital.prescent.adapter.OrderMealTypeAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMealActivity extends BaseActivity {
    @AFWInjectView(id = R.id.left_listview)
    private ListView leftListview;
    @AFWInjectView(id = R.id.right_listview)
    private ListView rightListview;

    private List<OrderMealType> typeList = new ArrayList<>();//订餐类型列表
    private OrderMealTypeAdapter typeAdapter = null;//typeList

    private List<OrderMealDetail> detailList = new ArrayList<>();//订餐详情列表
    private OrderMealAdapter orderMealAdapter = null;//detailList

    /**
     * Per-type cache of details, filled when a request replies; as a HashMap, lookups depend on
     * OrderMealType's equals and hashCode.
     */
    private Map<OrderMealType,List<OrderMealDetail>> orderMealTypeListMap = new HashMap<OrderMealType,List<OrderMealDetail>>();//订餐类型详情Map
    private OrderMealType currentType = null;
    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View objResult) {
                onBackPressed();
            }
        }, null));

        //种类列表
        this.typeAdapter = new OrderMealTypeAdapter(context, typeList);

        leftListview.setAdapter(typeAdapter);
        leftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // Sets the selected flag on the tapped row only and clears it on every other type;
                // the adapter is refreshed after loadDetail so the new highlight is drawn.
                for(int i = 0;i < typeList.size();i++){
                    OrderMealType orderMealType = typeList.get(i);
                    if(i == position){
                        orderMealType.setSelected(true);
                    }else{
                        orderMealType.setSelected(false);
                    }
                }
                loadDetail(position);
                typeAdapter.notifyDataSetChanged();
            }
        });

        //详情列表
        orderMealAdapter = new OrderMealAdapter(context,detailList);

        rightListview.setAdapter(orderMealAdapter);

        OtherPageOperator.getOrderTypeList(context, new CallBackInterface<List<OrderMealType>>() {
            @Override
            public void callBack(List<OrderMealType> objResult) {
                typeList.clear();//清空数据
                typeList.addAll(objResult);//添加数据
                // With an empty type list, nothing is selected, no details are requested and the
                // body view is not switched to content.
                if(!typeList.isEmpty()){
                    OrderMealType orderMealType = typeList.get(0);
                    orderMealType.setSelected(true);
                    loadDetail(0);
                    showBodyView(BodyView.CONTENT_VIEW);
                }
                typeAdapter.notifyDataSetChanged();

            }
        });
    }

    //加载右边数据
    public void loadDetail(final int index){
        // currentType is set before any request, so a reply can tell whether its type is still the
        // selected one.
        final OrderMealType type = typeList.get(index);
        currentType = type;
        // Emptying the right list first stops the previous type's rows from showing while new ones
        // load.
        detailList.clear();
        orderMealAdapter.notifyDataSetChanged();
        // Example: tap A, then B before A replies. A's reply is cached under A, but currentType is
        // B, so the right list stays unchanged; tapping A later copies from the cache with no
        // request.
        if(!orderMealTypeListMap.containsKey(typeList.get(index))){
            // The request carries no type. Its result is cached under the type at index when it
            // was requested.
            OtherPageOperator.getOrderDetailList(context, new CallBackInterface<List<OrderMealDetail>>() {
                @Override
                public void callBack(List<OrderMealDetail> objResult) {
                    // The type is captured when the request is made; the right list is updated
                    // only if that type is still the current one.
                    orderMealTypeListMap.put(type, objResult);
                    if(type == currentType){
                        detailList.clear();
                        detailList.addAll(objResult);
                        orderMealAdapter.notifyDataSetChanged();
                    }
                }
            });
        }else{
            detailList.clear();
            // Copies the cached elements into detailList, so later clears of detailList leave the
            // cached list untouched.
            detailList.addAll(orderMealTypeListMap.get(typeList.get(index)));
            orderMealAdapter.notifyDataSetChanged();
        }
    }
}
