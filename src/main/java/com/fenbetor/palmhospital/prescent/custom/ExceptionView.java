/*
 * Puts a full-size status overlay (icon, message, one button) into the given parent and switches
 * it between blank, loading, no-data and retry states, also changing the parent's visibility.
 * requesting is set true only by setRequestAnima and reset by each other state method, so
 * stopRequest turns a load still in progress into a fixed no-data message and leaves other states
 * as they are. The button runs the stored callback after switching the overlay, and setBtnCallBack
 * replaces that callback together with what the button does before it.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;

public class ExceptionView {
    private View rootView;
    private ViewGroup parent;
    private ImageView loadIcon;
    private TextView loadContent;
    private Button loadBtn;

    private Context context;
    private boolean requesting=false;//是否处于请求的状态

    private CallBackInterface<View> btnCallBack;

    /**
     * The overlay is added to the parent at once and starts blank, with the parent made visible.
     */
    public ExceptionView(ViewGroup parent, CallBackInterface<View> mBtnCallBack){
        this.parent=parent;
        context=parent.getContext();
        rootView= LayoutInflater.from(context).inflate(R.layout.exception_view,parent,false);
        parent.addView(rootView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadIcon= (ImageView) rootView.findViewById(R.id.load_icon);
        loadContent= (TextView) rootView.findViewById(R.id.load_content);
        loadBtn= (Button) rootView.findViewById(R.id.load_btn);
        btnCallBack=mBtnCallBack;
        ButtonUtil.btnEffect(loadBtn,new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // showContent clears the overlay and hides the parent; setRequestAnima then sets
                // the loading icon and text and requesting while the parent stays hidden, and the
                // callback runs last.
                showContent();
                setRequestAnima();
                // Read when the click happens, so a callback swapped in later by setBtnCallBack is
                // the one that runs.
                btnCallBack.callBack(view);
            }
        });
        showEmpty();
    }
    public View getView(){
        return rootView;
    }
    //关掉视图
    public void showContent(){
        // Resets icon, text and button first, so the next time the parent is shown it starts
        // blank.
        showEmpty();
        parent.setVisibility(View.GONE);
        requesting=false;
    }
    //显示加载中
    public void setRequestAnima(){
        loadIcon.setImageResource(R.drawable.net_busy);
        loadContent.setText("正在加载...");
        requesting=true;
    }
    //显示空
    public void showEmpty(){
        parent.setVisibility(View.VISIBLE);
        loadIcon.setImageBitmap(null);
        loadIcon.setVisibility(View.INVISIBLE);
        loadContent.setText("");
        loadBtn.setVisibility(View.INVISIBLE);
        requesting=false;
    }
    //显示无数据页面
    public void showNoData(int icon,String data){
        parent.setVisibility(View.VISIBLE);
        loadIcon.setImageResource(icon);
        loadIcon.setVisibility(View.VISIBLE);
        loadContent.setText(data);
        loadBtn.setVisibility(View.INVISIBLE);
        requesting=false;
    }
    //显示网络忙页面和按钮
    public void showNetBusy(int icon,String content,String btnExtra){
        parent.setVisibility(View.VISIBLE);
        loadIcon.setImageResource(icon);
        loadIcon.setVisibility(View.VISIBLE);
        loadContent.setText(content);
        loadBtn.setText(btnExtra);
        loadBtn.setVisibility(View.VISIBLE);
        loadBtn.setEnabled(true);
        requesting=false;
    }
    /**
     * Gives exactly the same screen as showNetBusy.
     */
    public void showError(int icon,String content,String btnExtra){
        showNetBusy(icon,content,btnExtra);
    }
    //停止加载
    public void stopRequest(){
        if (requesting){
            showNoData(R.drawable.net_busy,"网络开小差了,请稍后再试!");
        }
    }
    //覆盖按钮行为
    public void setBtnCallBack(CallBackInterface<View> mbtnCallBack){
        btnCallBack=mbtnCallBack;
        loadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                setRequestAnima();
                btnCallBack.callBack(v);
            }
        });
    }
}
