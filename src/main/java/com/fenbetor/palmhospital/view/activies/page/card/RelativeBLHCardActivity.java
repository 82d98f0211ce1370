/*
 * Shows a two-tab page for linking a medical-record number, where the second tab reveals a phone
 * section. initView fixes the two titles and adds the header, then builds the tab handler in
 * listener before calling createTab, which uses that handler to select tab 0 at the end. Selecting
 * a tab recolors every tab and toggles phoneLayout.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/*
需要关联页面的界面
 */
public class RelativeBLHCardActivity extends BaseActivity {

    @AFWInjectView(id = R.id.phone_layout)
    private LinearLayout phoneLayout;

    @AFWInjectView(id = R.id.top_layout)
    private LinearLayout topLayout;


    private String[] titles = null;
    private CallBackInterface<Integer> tabSelectCallBack;

    @Override
    protected void initView() {
        titles = new String[]{"病历号","手机"};
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "关联病历号", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View o) {
                onBackPressed();
            }
        }, null));
        // listener must run first, because createTab calls tabSelectCallBack directly without a
        // null check.
        listener();
        createTab();
    }

    private void createTab(){
        // Tabs are built only for two or more titles; with fewer, topLayout is left as laid out.
        if(titles.length>=2){
            topLayout.removeAllViews();
            for (int i = 0; i < titles.length; i++) {
                String title = titles[i];
                View view =  LayoutInflater.from(context).inflate(R.layout.tab_top,topLayout,false);
                // The position is stored as the view tag and read back on click as the selected
                // index.
                view.setTag(i);
                TextView titleTV = (TextView) view.findViewById(R.id.titleTV);
                titleTV.setText(title);
                // The last tab hides its right divider so no line trails the row.
                if(i==titles.length-1){
                    view.findViewById(R.id.rightLine).setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        if(tabSelectCallBack!=null) tabSelectCallBack.callBack(index);

                    }
                });
                topLayout.addView(view);
            }
            tabSelectCallBack.callBack(0);
        }
    }

    private void listener(){
        tabSelectCallBack = new CallBackInterface<Integer>() {
            @Override
            public void callBack(Integer o) {
                // Tab i gets the theme color on its title and underline when it matches the
                // selected index and gray otherwise, e.g. index 1 highlights "手机" and grays "病历号".
                for (int i = 0; i <topLayout.getChildCount() ; i++) {
                    View view = topLayout.getChildAt(i);
                    TextView titleTV  = (TextView) view.findViewById(R.id.titleTV);
                    View viewLine = view.findViewById(R.id.viewLine);
                    if(i==o){
                        titleTV.setTextColor(getResources().getColor(R.color.theme_color));
                        viewLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    }else{
                        titleTV.setTextColor(getResources().getColor(R.color.gray_bc));
                        viewLine.setBackgroundColor(getResources().getColor(R.color.gray_bc));
                    }
                }

                // Index 0 hides phoneLayout; any other index shows it.
                if(o==0){
                    phoneLayout.setVisibility(View.GONE);
                }else{
                    phoneLayout.setVisibility(View.VISIBLE);
                }
            }
        };
    }

}
