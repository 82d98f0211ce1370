/*
 * Shows hospital bed counts per department: the bed list is fetched through
 * OtherPageOperator.queryBedInfo, indexed for search, and one selected department's total, free
 * beds and occupancy percentage are shown in the main panel. The header's search button switches
 * between the main panel and a search panel. In the search panel, typed text filters searchList
 * through retrieveKey, and tapping a result calls setSelectBedQuery. A popup list opened from the
 * department row also calls setSelectBedQuery. mData is the master list that both lists and the
 * selection flags depend on. retrieveMap has to be rebuilt with generatorRetrieveList whenever
 * mData changes. A department picked from search is stored in shared preferences and typed back
 * into the search box the next time the panel opens.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.QueryBed;
import com.fenbetor.palmhospital.common.PinYin4jUtil;
import com.fenbetor.palmhospital.prescent.adapter.BedQueryAdapter;
import com.fenbetor.palmhospital.prescent.adapter.BedQueryLeftAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BedQueryActivity extends BaseActivity {
    /**
     * Master bed list filled by the query callback; the popup adapter is built directly on it, and
     * setSelectBedQuery writes the selection flag onto its elements.
     */
    private List<QueryBed> mData = new ArrayList<>();
    private BedQueryAdapter mAdapter;

    /**
     * Search index from a key string to the beds filed under it; only generatorRetrieveList fills
     * it, and retrieveKey only reads it.
     */
    private Map<String,List<QueryBed>> retrieveMap = new HashMap<>();

    @AFWInjectView(id = R.id.pull_refresh_list)
    private ListView listView = null;
    /**
     * Rows shown by mAdapter in the search panel; it is cleared and refilled in place, then
     * mAdapter.notifyDataSetChanged is called.
     */
    private List<QueryBed> searchList = new ArrayList<>();
    @AFWInjectView(id = R.id.search_view)
    private SearchView searchView = null;

    @AFWInjectView(id = R.id.tv_office)
    private TextView tv_office;

    @AFWInjectView(id = R.id.tv_total)
    private TextView tv_total;
    @AFWInjectView(id = R.id.tv_surplus)
    private TextView tv_surplus;
    @AFWInjectView(id = R.id.tv_percent)
    private TextView tv_percent;
    @AFWInjectView(id = R.id.wave_layout)
    private RelativeLayout waveLayout;
    @AFWInjectView(id = R.id.llyt_search)
    private LinearLayout llyt_search;
    @AFWInjectView(id = R.id.llyt_main)
    private LinearLayout llyt_main;
    @AFWInjectView(id = R.id.rlyt_office)
    private RelativeLayout rlyt_office;
    @AFWInjectView(id = R.id.rlyt_percent)
    private RelativeLayout rlyt_percent;

    @Override
    protected void initView() {
        //添加头部
        addHeader(new HeaderViewBar(context, "床位查询", R.drawable.back, R.drawable.bed_query_search, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // Opening the search panel first resets the results to the whole list. It then
                // replays the last department chosen from search: setting the query runs
                // onQueryTextChange, which narrows searchList to that name.
                if(llyt_search.getVisibility() == View.GONE) {
                    llyt_search.setVisibility(View.VISIBLE);
                    llyt_main.setVisibility(View.GONE);

                    searchList.clear();
                    searchList.addAll(mData);
                    mAdapter.notifyDataSetChanged();

                    String lastOffice = SharedPreferencesUtil.get("BED_QUERY_LASTER_OFFICE");
                    if(lastOffice != null){
                        searchView.setQuery(lastOffice,true);
                    }
                } else {
                    llyt_search.setVisibility(View.GONE);
                    llyt_main.setVisibility(View.VISIBLE);
                }
            }
        }));

        searchView.setQueryHint(Html.fromHtml("<font color = #bfbfbf>输入科室名称</font>"));
        //默认展开搜索框并取消焦点
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(false);
        searchView.clearFocus();

        mAdapter = new BedQueryAdapter(this.context,searchList);

        listView.setAdapter(mAdapter);

        // The GIF view is inserted at child index 0 so it is drawn beneath the other children of
        // waveLayout. If the asset cannot be read, the view stays empty.
        GifImageView ivWaterwave = new GifImageView(BedQueryActivity.this.context);
        ivWaterwave.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        waveLayout.addView(ivWaterwave, 0);
        GifDrawable gifFromAssets = null;
        try {
            gifFromAssets = new GifDrawable(getAssets(), "image/water.gif");
            // A loop count of 0 makes the GIF repeat forever.
            gifFromAssets.setLoopCount(0);
            ivWaterwave.setImageDrawable( gifFromAssets );
        } catch (IOException e) {
            e.printStackTrace();
        }


        //去除底部边框线
        try{
            // Reaches the SearchView's private mSearchPlate field by reflection. Any failure is
            // caught, and the search plate keeps its default background.
            Field ownField = searchView.getClass().getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchView);
            mView.setBackgroundResource(R.drawable.input_et_);
        } catch (Exception e){
            e.printStackTrace();
        }


        //查询科室床位信息
        OtherPageOperator.queryBedInfo(context,new CallBackInterface<List<QueryBed>>() {
            @Override
            public void callBack(List<QueryBed> list) {
                // The server result replaces mData, and the search index is rebuilt at once so
                // searches see the new list. The first bed is shown without being saved as the
                // last choice. With an empty list nothing is selected, but the content view is
                // still shown.
                mData.clear();
                mData.addAll(list);

                generatorRetrieveList();

                if(!mData.isEmpty()){
                    setSelectBedQuery(mData.get(0),false);
                }
                showBodyView(BodyView.CONTENT_VIEW);
            }
        });

        listener();
    }


    private void listener(){
        rlyt_office.setOnTouchListener(new OnTouchListenerImp(rlyt_office, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // Ignores a quick second tap so two popups are not opened on top of each other.
                if(!TouchFastUtil.isFastDoubleClick()) {
                    showDialog();
                }
            }
        }));


        //为listview添加滚动事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //当滑动状态改变时调用，(也就是AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL时调用 ，无论是否滚动) 在滚动停止后也必须调用
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any change of scroll state closes the soft keyboard and drops focus so the
                // result list is not covered.
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchView.clearFocus();
                listView.setHeaderDividersEnabled(false);
            }

            //firstVisibleItem 当前可以看见的第一个item在总数据中的位置
            //visibleItemCount  当前一屏显示数据的数目
            //totalItemCount 总数目
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        //为listview添加监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is looked up in searchList, the list mAdapter shows. Passing true
                // saves this department as the last choice.
                QueryBed queryBed = searchList.get(position);
                setSelectBedQuery(queryBed,true);

                llyt_main.setVisibility(View.VISIBLE);
                llyt_search.setVisibility(View.GONE);
            }
        });

        //阻止搜索框关闭
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true consumes the close request, so the search box stays expanded.
                return true;
            }
        });

        //设置监听事件
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            //提交时触发
            public boolean onQueryTextSubmit(String query) {
                // Filtering already happens on every text change, so submit does no extra work and
                // leaves default handling to the SearchView.
                return false;
            }

            @Override
            //输入字符改变时触发执行过滤
            public boolean onQueryTextChange(String newText) {
                // Each edit rebuilds the results from retrieveKey; clearing the text brings back
                // the full list.
                searchList.clear();
                searchList.addAll(retrieveKey(newText));

                listView.setHeaderDividersEnabled(false);
                mAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    /**
     * Files every bed under up to two keys. The first is the string
     * PinYin4jUtil.lineCharacterGetHead returns for the department name. The second is the
     * department name itself, skipped when it is null or empty. The contains checks keep a bed
     * from being listed twice under one key, for example when both keys are the same string.
     */
    public void generatorRetrieveList(){
        retrieveMap.clear();

        int size = mData.size();
        for(int i = 0 ; i < size; i++){
            QueryBed queryBed = mData.get(i);
            // Concatenating with "" turns a null department name into the text "null" before it is
            // converted.
            String key = PinYin4jUtil.lineCharacterGetHead(""+queryBed.getOfficeName());
            if(!retrieveMap.containsKey(key)){
                retrieveMap.put(key,new ArrayList<QueryBed>());
            }
            if(!retrieveMap.get(key).contains(queryBed)){
                retrieveMap.get(key).add(queryBed);
            }

            key = queryBed.getOfficeName();
            if(!CharacterUtil.isNullOrEmpty(key)){
                if(!retrieveMap.containsKey(key)){
                    retrieveMap.put(key,new ArrayList<QueryBed>());
                }
                if(!retrieveMap.get(key).contains(queryBed)){
                    retrieveMap.get(key).add(queryBed);
                }
            }
        }
    }

    /**
     * An empty or null key returns a copy of all of mData. Otherwise every index key that contains
     * the typed text as a substring adds its beds, and duplicates are skipped. Typing part of a
     * name therefore matches either the name key or the pinyin key. The order of results follows
     * HashMap iteration, not mData.
     */
    public List<QueryBed> retrieveKey(String key){
        List<QueryBed> list = new ArrayList<>();
        if(CharacterUtil.isNullOrEmpty(key)){
            list.addAll(mData);
        } else{
            Set<String> keys = retrieveMap.keySet();
            for(String temp : keys){
                if(temp.contains(key)) {
                    List<QueryBed> offices = retrieveMap.get(temp);
                    for(QueryBed off : offices){
                        if(!list.contains(off)){
                            list.add(off);
                        }
                    }
                }
            }
        }
        return list;
    }


    /**
     * Always switches back to the main panel. Then it marks every bed whose department name equals
     * the chosen one, so beds sharing a name are all flagged. A null argument only shows the
     * no-data text.
     */
    public void setSelectBedQuery(QueryBed queryBed,boolean isSelected){
        llyt_main.setVisibility(View.VISIBLE);
        llyt_search.setVisibility(View.GONE);

        if(queryBed != null) {
            for (QueryBed bed : mData) {
                String name = bed.getOfficeName();
                // A null name matches only another null name, so no NullPointerException is
                // raised.
                bed.setSelected(name == null ? queryBed.getOfficeName() == null : name.equals(queryBed.getOfficeName()));
            }

            if(isSelected){
                // Only choices from the search list are saved; the popup and the initial load pass
                // false.
                SharedPreferencesUtil.add("BED_QUERY_LASTER_OFFICE",queryBed.getOfficeName());
            }

            tv_office.setText(""+queryBed.getOfficeName());
            tv_total.setText(""+queryBed.getTotal());
            tv_surplus.setText(""+queryBed.getSurplus());
            // The default-locale formatter with no fraction digits rounds to a whole number, for
            // example 2 of 3 beds used gives 66.67, shown as "67".
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(0);
            // Occupancy is (total - surplus) / total * 100. Both values are turned into text and
            // parsed back as Float, so non-numeric text throws NumberFormatException. Example:
            // total 50, surplus 10 gives 40 / 50 * 100 = 80, shown as "80".
            tv_percent.setText(numberFormat.format(new Float(new Float(queryBed.getTotal() + "").floatValue() - new Float(queryBed.getSurplus() + "").floatValue()).floatValue() / new Float(queryBed.getTotal() + "").floatValue() * 100));
        } else{
            tv_office.setText("暂无数据");
        }
    }

    /**
     * Shows the department list as a popup under the header. An empty mData only gets a toast.
     */
    public void showDialog(){
        if(mData.size() < 1){
            ToastUtil.showToast(context, "暂无住院床位统计信息");
            return;
        }

        ListView listview = new ListView(context);
        listview.setBackgroundColor(Color.WHITE);
        listview.setDividerHeight(DensityUtil.dip2px(context,0.5f));
        listview.setDivider(getResources().getDrawable(R.drawable.dash_line));
        listview.setOverScrollMode(listview.OVER_SCROLL_NEVER);
        listview.setVerticalScrollBarEnabled(false);//隐藏滚动条
        listview.setHorizontalScrollBarEnabled(false);//隐藏滚动条

        // This local adapter shadows the field and is built on mData itself, so popup positions
        // index mData directly.
        BedQueryLeftAdapter mAdapter = new BedQueryLeftAdapter(context,mData);

        listview.setAdapter(mAdapter);

        //找到已选择项,默认选择
        int index = 0;
        // index ends at the position of the first bed whose selection flag is set, and the popup
        // scrolls there.
        for(QueryBed bed : mData){
            if(bed.isSelected()){
                break;
            }
            index++;
        }
        listview.setSelection(index);

        final PopupWindow popWindow = new PopupWindow(listview);
        // A focusable, outside-touchable window with a background drawable is dismissed by touches
        // outside it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                // Popup choices are passed with false, so they do not change the remembered search
                // choice.
                setSelectBedQuery(mData.get(position),false);
            }
        });

        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity through backgroundAlpha when the popup closes.
                backgroundAlpha(1f);
            }
        });

        Point point = DensityUtil.getDisplayPoint(context);

        int padding = DensityUtil.dip2px(context,5f);
        // Width is two fifths of the screen width, for example 1080 px gives 432. Height is the
        // screen height minus 55 dp and the status bar height. For example, 1920 px minus 165 px
        // (55 dp at density 3) minus a 72 px status bar gives 1683.
        popWindow.setWidth(point.x*2/5);
        popWindow.setHeight(point.y - DensityUtil.dip2px(context,55f) - DensityUtil.getStatusHeight(context));
        popWindow.setAnimationStyle(R.style.MyDialogStyleLeft);
        popWindow.showAsDropDown(getHeader());
    }



}
