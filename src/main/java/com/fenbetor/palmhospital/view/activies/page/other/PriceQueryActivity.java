/*
 * Shows a hospital price list split into category tabs in a horizontal gallery, fetching each
 * tab's items page by page as the user pulls to load more. When the type list arrives, the tabs
 * are built and the first tab's first page is requested. Some tabs return items grouped under
 * second-level names; those are merged into secondListMap and the chosen group is copied into
 * priceQuery's first price list and then into mData, which backs the adapter. A search panel swaps
 * the list for name-query results, and canUseLoadMore is false while it is open, so category
 * callbacks still accumulate items but leave mData alone. Paging state (position, page, hasMore,
 * secondKey) is shared by every handler and reset on each tab switch.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.app.Service;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.fenbetor.common.component.GalleyScrollView;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.AssetsFileUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.PriceQuery;
import com.fenbetor.palmhospital.prescent.adapter.PriceQueryAdapter;
import com.fenbetor.palmhospital.prescent.adapter.PriceQuerySecondCategoryAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceQueryActivity extends BaseActivity implements OnLoadMoreListener {

    /**
     * Base drawable names for tab backgrounds, picked by tab index modulo 5, so the sixth tab (i =
     * 5) reuses index 0; the selected look uses the same name with "_" appended.
     */
    String[] itemImage = new String[]{"jianyan_item","jiancha_item","zhiliao_item","shoushu_item","mazui_item"};

    /**
     * Tab text colours, cycled the same way as itemImage so a tab's colour and background stay
     * paired.
     */
    String[] itemColor = new String[]{"#C06262","#B262C0","#6FADC4","#62C082","#C09C62"};

    @AFWInjectView(id = R.id.horizontal_scrollview)
    private GalleyScrollView galleyScrollView;

    /**
     * Set by the type-list callback; getTypeList() drives the tabs, and getFirstPriceList() holds
     * the items loaded so far for the current tab (or its selected group), which is what the list
     * returns to after a search.
     */
    private PriceQuery priceQuery;

    /**
     * One inflated view per tab, in typeList order, so index i matches position when restyling the
     * selected tab.
     */
    private List<View> scrollViewList = new ArrayList<>();

    @AFWInjectView(id = R.id.menu_layout)
    private RelativeLayout menuLayout;

    @AFWInjectView(id = R.id.select_layout)
    private LinearLayout selectLayout;

    @AFWInjectView(id = R.id.select_name)
    private TextView selectName;

    @AFWInjectView(id = R.id.search_et)
    private EditText searchET;

    @AFWInjectView(id = R.id.category_search_layout)
    private RelativeLayout categorySearchLayout;

    @AFWInjectView(id = R.id.top_layout)
    private LinearLayout topLayout;

    private PriceQueryAdapter mAdapter;
    /**
     * The adapter's backing list; it is cleared and refilled in place, and notifyDataSetChanged
     * follows each change.
     */
    private List<PriceQuery.PriceItem> mData = new ArrayList<>();

    /**
     * Second-level group name mapped to every item loaded for it across pages of the current tab;
     * on a tab switch the lists are emptied but the keys stay.
     */
    private Map<String,List<PriceQuery.PriceItem>> secondListMap = new HashMap<>();

    /**
     * Ordered second-level names read from the asset file; the first one becomes the default
     * group, and the selector popup lists them in this order.
     */
    private List<String> defaultKeyList = new ArrayList<>();

    @AFWInjectView(id = R.id.inline_delete_layout)
    private LinearLayout inlineDeleteLayout;

    @AFWInjectView(id = R.id.inline_search_layout)
    private LinearLayout inlineSearchLayout;

    @AFWInjectView(id = R.id.left_search_layout)
    private LinearLayout leftSearchLayout;

    @AFWInjectView(id = R.id.right_search_layout)
    private LinearLayout rightSearchLayout;

    @AFWInjectView(id = R.id.tv_tip)
    private TextView tvTip;

    @AFWInjectView(id = R.id.swipe_to_load_layout)
    private SwipeToLoadLayout swipeToLoadLayout;

    @AFWInjectView(id = R.id.swipe_target)
    private ListView listView;


    /**
     * Currently selected second-level group; the empty string means none is chosen yet, which
     * makes the next grouped response select defaultKeyList's first entry.
     */
    private String secondKey = "";
    /**
     * Index of the selected tab into both typeList and scrollViewList.
     */
    private int position = 0;
    /**
     * Next page to request: starts at 1, rises by one after each non-empty response, and is set
     * back to 1 on a tab switch. After pages 1 and 2 return items it is 3.
     */
    private int page = 1;
    /**
     * Goes false once a response is empty, after which onLoadMore only stops the footer and shows
     * a toast.
     */
    private boolean hasMore = true;

    /**
     * False while the search panel is open: load-more is refused, category responses skip mData,
     * and queryByName results are applied only in this state.
     */
    private boolean canUseLoadMore = true;


    /**
     * Adds a header whose left action goes back and whose right action opens the search panel,
     * wires the list and load-more footer, then starts fetching the tab types.
     */
    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, R.drawable.price_query_img,
                new CallBackInterface<View>(){
                    @Override
                    public void callBack(View view) {
                       onBackPressed();
                    }
                },
                new CallBackInterface<View>(){
                    @Override
                    public void callBack(View view) {
                        // Opening search shows the panel, focuses the field with the keyboard,
                        // hides the header and tabs, and empties the list so only search results
                        // will appear.
                        categorySearchLayout.setVisibility(View.VISIBLE);
                        searchET.setEnabled(true);
                        searchET.setFocusable(true);
                        searchET.requestFocus();
                        searchET.setText("");
                        InputMethodManager imm = (InputMethodManager) searchET.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        getHeader().setVisibility(View.GONE);
                        topLayout.setVisibility(View.GONE);

                        mData.clear();
                        mAdapter.notifyDataSetChanged();

                        showBodyView(BodyView.CONTENT_VIEW);

                        // The items already loaded for the tab stay in getFirstPriceList(), so
                        // closing the panel can restore them without a new request.
                        canUseLoadMore = false;
                    }
                }));

        // The coloured tip is shown only when the current hospital's id equals this value.
        if(HospitalManager.getInstance().getCurrentHospital().getHospitalId().equals("130821")){
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setTextColor(Color.parseColor("#B262C0"));
        }

        searchET.setHint("输入项目名称或首字母");


        mAdapter = new PriceQueryAdapter(context,mData);
        listView.setAdapter(mAdapter);

        // Only load-more is used: refresh is disabled, and the loading state set here is switched
        // off again in each page callback.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadingMore(true);
        swipeToLoadLayout.setLoadMoreFooterView(LayoutInflater.from(swipeToLoadLayout.getContext()).inflate(R.layout.layout_classic_footer, swipeToLoadLayout, false));


        // With a non-null result and at least one type, the tabs are built and page 1 of tab 0 is
        // requested; a null result builds nothing and requests nothing.
        OtherPageOperator.getPriceTypeList(context, new CallBackInterface<PriceQuery>() {
            @Override
            public void callBack(PriceQuery priceQuery) {
                PriceQueryActivity.this.priceQuery = priceQuery;
                createScrollViewChilds();

                if(PriceQueryActivity.this.priceQuery != null && !PriceQueryActivity.this.priceQuery.getTypeList().isEmpty()){
                    loadDataByType();
                }
            }
        });

        initSecondCategory();

        listener();

    }

    /**
     * Fills defaultKeyList from the "entity" array of an asset JSON file and gives each name an
     * empty list in secondListMap, so grouped responses always have a bucket to append to.
     */
    public void initSecondCategory(){
        String content = AssetsFileUtil.readAssetFileContent(context.getContext(), "/assets/data/priceQuerySecondCategory.json");
        try {
            JSONObject jsonObject = new JSONObject(content);

            defaultKeyList.clear();
            secondListMap.clear();

            Gson gson = new Gson();
            JSONArray array = jsonObject.optJSONArray("entity");
            // Gson turns the array into a raw List, which is then read as strings when iterating
            // defaultKeyList.
            List listObj = gson.fromJson(array.toString(), List.class);

            defaultKeyList.addAll(listObj);

            for(String key : defaultKeyList){
                secondListMap.put(key,new ArrayList<PriceQuery.PriceItem>());
            }

        } catch (JSONException e) {
            // If the file content is not valid JSON, the exception is printed and both collections
            // keep their previous contents, because the clears come after parsing.
            e.printStackTrace();
        }
    }



    /**
     * Requests the next page only when the search panel is closed and the last response was not
     * empty; otherwise it ends the footer animation and shows a toast.
     */
    @Override
    public void onLoadMore() {

        if(!canUseLoadMore){
            swipeToLoadLayout.setLoadingMore(false);
            showToast("没有更多数据了");
            return;
        }

        if(hasMore){
            loadDataByType();
        }else{
            swipeToLoadLayout.setLoadingMore(false);
            showToast("没有更多数据了");
        }
    }


    /**
     * Requests page `page` of the tab at `position`, choosing the grouped or flat request by the
     * tab's twoTypeFlag; both callbacks stop the footer and advance or end paging.
     */
    public void loadDataByType(){

        cancleAllCancle();

        // A flag of "1" means the response is a map from second-level group name to items.
        if("1".equals(priceQuery.getTypeList().get(position).getTwoTypeFlag())){
            menuLayout.setVisibility(View.GONE);

            // The group selector stays hidden until a response has set a default group.
            if("".equals(secondKey)){
                selectLayout.setVisibility(View.GONE);
            }

            OtherPageOperator.getPriceItemHasSecondItemList(context, priceQuery.getTypeList().get(position), "" + page, new CallBackInterface<Map<String, List<PriceQuery.PriceItem>>>() {
                @Override
                public void callBack(Map<String, List<PriceQuery.PriceItem>> stringListMap) {

                    swipeToLoadLayout.setLoadingMore(false);

                    // An empty map ends paging for this tab; any keys at all move to the next
                    // page.
                    if (stringListMap.isEmpty()) {
                        hasMore = false;
                    } else {
                        page++;
                    }


                    // On the first response after a tab switch secondKey is "", so it becomes
                    // defaultKeyList's first name whether or not the response contains that key.
                    if ("".equals(secondKey) && !defaultKeyList.isEmpty()) {
                        secondKey = defaultKeyList.get(0);
                    }


                    if(!defaultKeyList.isEmpty()){
                        selectLayout.setVisibility(View.VISIBLE);
                    }


                    // Pages are merged per group: page 1 {A:[a1]} then page 2 {A:[a2], B:[b1]}
                    // leaves A holding [a1, a2] and adds B as [b1]. A key not read from the asset
                    // file is stored using the response's own list.
                    Set<String> keys = stringListMap.keySet();
                    for(String key : keys){
                        if(secondListMap.containsKey(key)){
                            secondListMap.get(key).addAll(stringListMap.get(key));
                        }else{
                            secondListMap.put(key,stringListMap.get(key));
                        }
                    }

                    // The search panel's list is left alone while it is open.
                    if (canUseLoadMore) {
                        mData.clear();
                    }


                    // The selected group's full accumulated list replaces getFirstPriceList()
                    // instead of being appended, so it always mirrors that one group.
                    if (!"".equals(secondKey)) {
                        priceQuery.getFirstPriceList().clear();
                        priceQuery.getFirstPriceList().addAll(secondListMap.get(secondKey));

                        if (canUseLoadMore) {
                            mData.clear();
                            mData.addAll(priceQuery.getFirstPriceList());
                        }
                    }
                    selectName.setText(secondKey);

                    listView.setFocusable(false);
                    mAdapter.notifyDataSetChanged();
                    listView.setFocusable(true);
                }
            });

        }else{
            // Flat tabs have no groups, so the selector is hidden and secondKey is not used.
            selectLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);

            OtherPageOperator.getPriceItemList(context, priceQuery.getTypeList().get(position), "" + page, new CallBackInterface<List<PriceQuery.PriceItem>>() {
                @Override
                public void callBack(List<PriceQuery.PriceItem> priceItems) {

                    swipeToLoadLayout.setLoadingMore(false);

                    // Same paging rule as the grouped branch: an empty page sets hasMore false.
                    if (priceItems.isEmpty()) {
                        hasMore = false;
                    } else {
                        page++;
                    }

                    // The menu layout is hidden at the start of every load and shown again only
                    // after a flat tab responds.
                    menuLayout.setVisibility(View.VISIBLE);

                    if (priceQuery != null) {
                        // Pages accumulate in getFirstPriceList(); while search is open the method
                        // returns after this, so the search results in mData are kept and the new
                        // page still appears once search closes.
                        priceQuery.getFirstPriceList().addAll(priceItems);
                        if (!canUseLoadMore) {
                            return;
                        }
                        mData.clear();
                        mData.addAll(priceQuery.getFirstPriceList());

                        listView.setFocusable(false);
                        mAdapter.notifyDataSetChanged();
                        listView.setFocusable(true);
                    }
                }
            });
        }
    }


    /**
     * Inflates one tab view per type, names and colours it, gives the first tab the selected
     * background, then hands all views to the gallery with item 0 as the default.
     */
    private void createScrollViewChilds() {

        if(priceQuery != null){
            List<PriceQuery.PriceType> typeList = priceQuery.getTypeList();

            ResourceHelper resHelper = ResourceHelper.getInstance();

            scrollViewList.clear();

            DensityUtil.getDisplayPoint(context);


            for (int i = 0; i < typeList.size(); i++) {
                final PriceQuery.PriceType entity = typeList.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.price_query_type_style, null);


                final TextView tv = (TextView) view.findViewById(resHelper.getResourceId(ResourceHelper.mID, "tv"));
                tv.setText(entity.getTypeName());
                tv.setVisibility(View.VISIBLE);
                tv.setTextColor(Color.parseColor(itemColor[i % itemColor.length]));

                // the first tab starts selected, selected backgrounds carry a "_" suffix
                if(i == 0){
                    tv.setBackgroundResource(resHelper.getResourceId(ResourceHelper.mDrawable, itemImage[i % itemImage.length]+"_"));
                }else{
                    tv.setBackgroundResource(resHelper.getResourceId(ResourceHelper.mDrawable, itemImage[i % itemImage.length]));
                }

                scrollViewList.add(view);
            }


            galleyScrollView.setAutoLoc(false);
            galleyScrollView.addViewToScrollView(scrollViewList);
            galleyScrollView.setDefaultItem(0, false);


            showBodyView(BodyView.CONTENT_VIEW);

        }
    }


    /**
     * Wires the tab clicks, both search-panel closers, clearing and submitting the search text,
     * and the second-level group popup.
     */
    private void listener(){
        galleyScrollView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is read as the tab index; clicking the tab that is
                // already selected does nothing.
                if(position != (int) v.getTag()){
                    position = (int) v.getTag();

                    for(int i=0;i < scrollViewList.size();i++){
                        TextView textView = (TextView) scrollViewList.get(i).findViewById(R.id.tv);
                        if(position == i){
                            textView.setBackgroundResource(ResourceHelper.getInstance().getResourceId(ResourceHelper.mDrawable, itemImage[i % itemImage.length]+"_"));
                        }else{
                            textView.setBackgroundResource(ResourceHelper.getInstance().getResourceId(ResourceHelper.mDrawable, itemImage[i % itemImage.length]));
                        }
                    }

                    // Paging and selection are reset before loadDataByType so the new tab starts
                    // from page 1 with no group chosen and an empty list.
                    hasMore = true;
                    page = 1;

                    priceQuery.getFirstPriceList().clear();
                    mData.clear();

                    secondKey = "";

                    listView.setFocusable(false);
                    mAdapter.notifyDataSetChanged();
                    listView.setFocusable(true);

                    // Only the group lists are emptied; the keys stay so later pages and the popup
                    // still find every default group.
                    Set<String> keys = secondListMap.keySet();
                    for(String key : keys){
                        secondListMap.get(key).clear();
                    }

                    loadDataByType();

                }
            }
        });

        // Closes search and restores the tab's loaded items from getFirstPriceList(), or shows the
        // empty view when no type list arrived, then re-enables load-more.
        rightSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchET.setEnabled(false);
                categorySearchLayout.setVisibility(View.GONE);
                getHeader().setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                mData.clear();

                if(priceQuery != null){
                    showBodyView(BodyView.CONTENT_VIEW);
                    mData.addAll(priceQuery.getFirstPriceList());
                }else{
                    showBodyView(BodyView.EMPTY_VIEW);
                }
                mAdapter.notifyDataSetChanged();

                canUseLoadMore = true;

            }
        });


        // Does the same as the right-side closer.
        leftSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchET.setEnabled(false);
                categorySearchLayout.setVisibility(View.GONE);
                getHeader().setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                mData.clear();

                if(priceQuery != null){
                    showBodyView(BodyView.CONTENT_VIEW);
                    mData.addAll(priceQuery.getFirstPriceList());
                }else{
                    showBodyView(BodyView.EMPTY_VIEW);
                }
                mAdapter.notifyDataSetChanged();

                canUseLoadMore = true;
            }
        });

        inlineDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchET.setText("");
            }
        });


        // The keyword is trimmed, so whitespace alone counts as empty and only triggers the prompt
        // toast.
        inlineSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = searchET.getText().toString().trim();
                if(key.length() > 0){
                    queryByName(key);
                }else{
                    showToast("请输入你要查询的项目名称,如B超");
                }
            }
        });


        // The keyboard's search action hides the keyboard and runs the same query as the search
        // button; returning true consumes that action, and any other action is left to the default
        // handling.
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Service.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(searchET.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    String key = searchET.getText().toString().trim();
                    if(key.length() > 0){
                        queryByName(key);
                    }else{
                        showToast("请输入你要查询的项目名称,如B超");
                    }
                    return true;
                }
                return false;
            }
        });

        selectLayout.setOnTouchListener(new OnTouchListenerImp(selectLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {

                // Rapid repeat taps are ignored so only one popup opens.
                if(!TouchFastUtil.isFastDoubleClick()){
                    // A full-screen focusable popup; outside touches are enabled and a background
                    // drawable is set so tapping outside can close it.
                    final PopupWindow popupWindow = new PopupWindow(context);
                    View contentView = LayoutInflater.from(context)
                            .inflate(R.layout.price_query_second_category_view, null);


                    popupWindow.setContentView(contentView);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.update();


                    ListView listView = (ListView) contentView
                            .findViewById(R.id.listview);

                    // The adapter receives the group names and the currently selected key.
                    PriceQuerySecondCategoryAdapter adapter = new PriceQuerySecondCategoryAdapter(context,defaultKeyList,secondKey);
                    listView.setAdapter(adapter);

                    final ListView finalListView = listView;
                    // The handler's `position` parameter shadows the field: it is the row in
                    // defaultKeyList, not the tab index.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Switching groups only reshows items already in secondListMap; no
                            // request is made, so a group with nothing loaded yet shows an empty
                            // list.
                            secondKey = defaultKeyList.get(position);
                            mData.clear();

                            if (!"".equals(secondKey)) {
                                priceQuery.getFirstPriceList().clear();
                                priceQuery.getFirstPriceList().addAll(secondListMap.get(secondKey));

                                mData.addAll(priceQuery.getFirstPriceList());
                            }

                            finalListView.setFocusable(false);
                            mAdapter.notifyDataSetChanged();
                            finalListView.setFocusable(true);

                            selectName.setText(""+secondKey);

                            popupWindow.dismiss();
                        }
                    });

                    // The popup opens anchored below the selector.
                    popupWindow.showAsDropDown(selectLayout);
                }
            }
        }));

    }


    /**
     * Runs the name query. If the search panel was closed before the response arrives,
     * canUseLoadMore is true again and the results are dropped, so the restored category list is
     * not overwritten.
     */
    public void queryByName(String keyword){
        OtherPageOperator.getPriceItemByNameList(context, keyword, new CallBackInterface<List<PriceQuery.PriceItem>>() {
            @Override
            public void callBack(List<PriceQuery.PriceItem> priceItems) {
                if (canUseLoadMore) {
                    return;
                }
                mData.clear();
                mData.addAll(priceItems);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
