/*
 * Two-tab screen for doctor evaluations: "待评价" (awaiting evaluation) and "已评价" (already
 * evaluated). createTab inflates one tab per title into topLayout. Tapping a tab runs
 * tabSelectCallBack, which recolors the tabs and loads that tab's data. mData is the list shown
 * for the active tab and is refilled from needMData or haveMData. The evaluated tab is paged with
 * currentPage. Tapping an awaiting item opens EvaluationDoctorRegisterActivity for a result; an OK
 * result resets paging and reselects the evaluated tab.
 */
package com.fenbetor.palmhospital.view.activies.page.evaluation;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Evaluation;
import com.fenbetor.palmhospital.bean.EvaluationDoctorHave;
import com.fenbetor.palmhospital.bean.EvaluationDoctorNeed;
import com.fenbetor.palmhospital.prescent.adapter.EvaluationDoctorHaveAdapter;
import com.fenbetor.palmhospital.prescent.adapter.EvaluationDoctorNeedAdapter;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.EvaluationPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EvaluationDoctorActivity extends BaseActivity {

    @AFWInjectView(id = R.id.top_layout)
    private LinearLayout topLayout;
    @AFWInjectView(id = R.id.listview)
    private ListView listView;

    @AFWInjectView(id = R.id.no_data_layout)
    private LinearLayout noDataLayout;
    @AFWInjectView(id = R.id.top_word)
    private LinearLayout topWord;

    /**
     * A new adapter of the matching type is created and set each time a tab's data arrives.
     */
    private ListAdapter mAdapter;
    private ExceptionView noDataVew;

    /**
     * Must be assigned by listener() before createTab() runs, because createTab calls it directly
     * to select the first tab.
     */
    private CallBackInterface<Integer> tabSelectCallBack;

    /**
     * createTab builds tabs only when this holds at least two entries.
     */
    private String[] titles = null;

    //全部数据
    private List<EvaluationDoctorNeed> needMData = new ArrayList<>();
    /**
     * Accumulates evaluated items across pages. It is cleared only when a load starts at page 1.
     */
    private List<EvaluationDoctorHave> haveMData = new ArrayList<>();
    //总的显示数据
    private List<Evaluation> mData = new ArrayList<>();

    //请求的页码
    private int currentPage = 1;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        // receiveTitle is also forwarded to the register screen when an item is opened.
        addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View param) {
                onBackPressed();
            }
        }, null));

        noDataVew = new ExceptionView(noDataLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View param) {
                dequeAllRequest();
            }
        });

        titles = new String[]{"待评价", "已评价"};
        // Order matters: listener() sets tabSelectCallBack, which createTab() invokes at its end.
        // Swapping the two calls would make that call fail on null.
        listener();
        createTab();

    }

    private void listener() {
        tabSelectCallBack = new CallBackInterface<Integer>() {
            @Override
            public void callBack(Integer param) {
                // The child index equals the tab index, because createTab removes all views and
                // then adds tabs in title order.
                for (int i = 0; i < topLayout.getChildCount(); i++) {
                    View root = topLayout.getChildAt(i);
                    TextView titleTV = (TextView) root.findViewById(R.id.titleTV);
                    View viewLine = root.findViewById(R.id.viewLine);
                    if (i == param) {
                        titleTV.setTextColor(getResources().getColor(R.color.theme_color));
                        viewLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    } else {
                        titleTV.setTextColor(getResources().getColor(R.color.gray_bc));
                        viewLine.setBackgroundColor(getResources().getColor(R.color.gray_bc));
                    }
                }

                // Index 0 is the awaiting tab; any other index loads the evaluated tab.
                if (param == 0) {
                    initNeedEvaluationPage();
                } else {
                    initHaveEvaluationPage();
                }

            }
        };


        // 待评价
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mData, the list the current adapter shows. Only awaiting
                // items open the register screen; taps on evaluated items do nothing.
                Evaluation evaluationDoctor = mData.get(position);

                if (evaluationDoctor instanceof EvaluationDoctorNeed) {
                    Intent intent = new Intent(context, EvaluationDoctorRegisterActivity.class);
                    intent.putExtra("receiveTitle", receiveTitle);
                    intent.putExtra("evaluationDoctorNeed", evaluationDoctor);
                    // Request code 0 is the one onActivityResult checks for.
                    IntentUtil.startActivityForResult(context, intent, 0);
                }

            }
        });
    }


    //创建tab
    private void createTab() {
        // With fewer than two titles no tab is built and nothing is selected, so no data loads.
        if (titles.length >= 2) {
            topLayout.removeAllViews();
            for (int i = 0; i < titles.length; i++) {
                String title = titles[i];
                View root = LayoutInflater.from(context).inflate(R.layout.tab_top, topLayout, false);
                // The tag stores the tab index that the click handler reads back.
                root.setTag(i);
                TextView titleTV = (TextView) root.findViewById(R.id.titleTV);
                titleTV.setText(title);
                // The last tab hides its right divider.
                if (i == titles.length - 1) {
                    root.findViewById(R.id.rightLine).setVisibility(View.GONE);
                }

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        if (tabSelectCallBack != null) {
                            tabSelectCallBack.callBack(index);
                        }
                    }
                });
                topLayout.addView(root);
            }

            // Selects the first tab, which also triggers the first data load.
            tabSelectCallBack.callBack(0);
        }
    }

    // 初始化 待评价页面
    public void initNeedEvaluationPage() {
        topWord.setVisibility(View.VISIBLE);
        // Pending requests are cancelled and the old rows are dropped before loading, so the other
        // tab's items never show under this tab.
        cancleAllCancle();
        noDataVew.showEmpty();
        listView.setAdapter(null);
        mData.clear();
        EvaluationPageOperator.getNeedEvaluationDoctorList(context, new CallBackInterface<List<EvaluationDoctorNeed>>() {
            @Override
            public void callBack(List<EvaluationDoctorNeed> param) {
                needMData.clear();
                needMData.addAll(param);
                mData.clear();
                mData.addAll(needMData);
                if (mData.isEmpty()) {
                    noDataVew.showNoData(R.drawable.no_evaluate, "暂无评价记录");
                } else {
                    noDataVew.showContent();
                }
                // The adapter is rebuilt even when the list is empty, while the no-data view is
                // shown.
                mAdapter = new EvaluationDoctorNeedAdapter(context, mData);
                listView.setAdapter(mAdapter);
            }
        });
    }

    // 初始化已评价页面
    public void initHaveEvaluationPage() {
        topWord.setVisibility(View.GONE);
        cancleAllCancle();
        noDataVew.showEmpty();
        listView.setAdapter(null);
        mData.clear();
        // Page 1 means nothing evaluated has been loaded yet or a reset happened, so the data is
        // fetched. Otherwise the cached haveMData is shown without a request. For example, after
        // page 1 returns items and currentPage becomes 2, switching back to this tab reuses the
        // cache.
        if (currentPage == 1) {
            loadMoreHaveEvaluationPage();
        } else {
            mData.addAll(haveMData);
            if (mData.isEmpty()) {
                noDataVew.showNoData(R.drawable.no_evaluate, "暂无评价记录");
            } else {
                noDataVew.showContent();
                mAdapter = new EvaluationDoctorHaveAdapter(context, mData);
                listView.setAdapter(mAdapter);
            }
        }
    }

    // 加载更多已评价页面的数据
    public void loadMoreHaveEvaluationPage() {
        // Starting from page 1 drops earlier pages so a refresh does not append to stale items.
        if (currentPage == 1) {
            haveMData.clear();
        }
        EvaluationPageOperator.getHaveEvaluationDoctorList(context, currentPage, new CallBackInterface<List<EvaluationDoctorHave>>() {
            @Override
            public void callBack(List<EvaluationDoctorHave> param) {
                haveMData.addAll(param);
                // The page only advances when items came back. An empty page leaves currentPage
                // unchanged, so the next call asks for the same page again. For example, if page 1
                // is empty, every visit to the tab refetches page 1.
                if (param.size() > 0) {
                    currentPage++;
                }
                // TODO: 没有更多的处理
                mData.clear();
                mData.addAll(haveMData);
                if (mData.isEmpty()) {
                    noDataVew.showNoData(R.drawable.no_evaluate, "暂无评价记录");
                } else {
                    noDataVew.showContent();
                    mAdapter = new EvaluationDoctorHaveAdapter(context, mData);
                    listView.setAdapter(mAdapter);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful evaluation resets paging and selects the evaluated tab. Because currentPage
        // is 1, that tab clears its cache and reloads from the first page.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            //评价成功，刷新页面
            currentPage = 1;
            tabSelectCallBack.callBack(1);
        }
    }
}
