/*
 * Shows a dialog anchored to the bottom of the screen with a 4×4 grid of keys and six masked
 * slots, and collects a code of up to six characters in inputContent. Each key press arrives
 * through an OnTouchListenerImp and is dispatched on the key's grid position. Position 3 deletes
 * the last character, 7 closes the dialog and 15 confirms; any other key appends its label while
 * fewer than six characters are held. After every edit inputContentFillTextView redraws the slots.
 * A confirm with six characters closes the dialog and passes a Boolean to the constructor's
 * callback, and getInputContent exposes the entered text.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.component.MesureGridView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:自定义带表格功能和效果的key board
 * 这里使用的表格为GridView
 */
public class MoneyKeyBoard {

    private TextView tvTitle;
    private TextView tvPwd1;
    private TextView tvPwd2;
    private TextView tvPwd3;
    private TextView tvPwd4;
    private TextView tvPwd5;
    private TextView tvPwd6;
    /**
     * Set to null by closeKeyBoard, after which this keyboard cannot be shown again.
     */
    private Dialog dialog = null;
    //回调函数处理
    CallBackInterface<Boolean> confirmCallBack;

    /**
     * Never longer than six characters, because appends stop once the length reaches 6.
     */
    String inputContent = ""; //用户输入的所有内容

    /**
     * 该自定义keyboard是在gridview基础上同道封装起来
     */
    public MoneyKeyBoard(final Context context, String title, CallBackInterface<Boolean> callBack){
        confirmCallBack = callBack;

        // Sixteen labels in row-major order, four per row. The switch below depends on these
        // positions: 3 is the backspace key, 7 the close key and 15 the confirm key, while 11, 12
        // and 14 are blank.
        final List<String> mData = new ArrayList<>();
        mData.add("1");
        mData.add("2");
        mData.add("3");
        mData.add("←");

        mData.add("4");
        mData.add("5");
        mData.add("6");
        mData.add("关闭");

        mData.add("7");
        mData.add("8");
        mData.add("9");
        mData.add("");

        mData.add("");
        mData.add("0");
        mData.add("");
        mData.add("确认");

        //每个按键的高度
        final int columnHeight = DensityUtil.dip2px(context,60);

        //弹出框控件
        final View view= LayoutInflater.from(context).inflate(R.layout.money_key_board_view,null);
        tvTitle = (TextView)view.findViewById(R.id.tv_title);

        tvTitle.setText(title);
        tvPwd1 = (TextView)view.findViewById(R.id.tv_pwd1);
        tvPwd2 = (TextView)view.findViewById(R.id.tv_pwd2);
        tvPwd3 = (TextView)view.findViewById(R.id.tv_pwd3);
        tvPwd4 = (TextView)view.findViewById(R.id.tv_pwd4);
        tvPwd5 = (TextView)view.findViewById(R.id.tv_pwd5);
        tvPwd6 = (TextView)view.findViewById(R.id.tv_pwd6);

        MesureGridView gridView = (MesureGridView)view.findViewById(R.id.grid_view);
        final ListAdapter<String> madapter = new ListAdapter<String>(context,mData){
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The layout and touch listener are attached only when a cell is first created,
                // and the switch uses the position captured at that moment.
                if(convertView == null){
                    convertView = new TextView(context);
                    Holder holder = new Holder(convertView);
                    convertView.setTag(holder);

                    //这里设置GirdView的每一个复钻框的宽高
                    AbsListView.LayoutParams al = new AbsListView.LayoutParams(-1, -1);
                    // A quarter of the screen width after subtracting 3dp. For example, 1080px at
                    // density 3 gives (1080 - 9) / 4 = 267 with integer division.
                    al.width = (DensityUtil.getDisplayPoint(context).x-DensityUtil.dip2px(context,3))/4;
                    al.height = columnHeight;
                    convertView.setLayoutParams(al);

                    OnTouchListenerImp onTouchListenerImp = new OnTouchListenerImp(convertView, new CallBackInterface<View>() {
                        @Override
                        public void callBack(View arg0) {
                            switch (position){
                                case 3: //点击了退格按钮
                                    // Backspace on empty input leaves it unchanged, but the slots
                                    // are still redrawn.
                                    if(inputContent != null && inputContent.length() > 0){
                                        inputContent = inputContent.substring(0,inputContent.length()-1);
                                    }
                                    inputContentFillTextView();
                                    break;
                                case 7:
                                    closeKeyBoard();
                                    break;
                                case 15:
                                    // A confirm with fewer than six characters shows a toast and
                                    // leaves the dialog open.
                                    if(inputContent.length() < 6){
                                        ToastUtil.showToast(context,"密码长度不足");
                                    }else{
                                        closeKeyBoard();
                                        // The dialog is closed before the callback runs; the
                                        // callback can read the code through getInputContent.
                                        confirmCallBack.callBack(inputContent.length() == 6);
                                    }
                                    break;
                                default:
                                    // Blank keys also land here and append an empty label, so the
                                    // length does not change. For example, "12" plus a blank key
                                    // stays "12".
                                    if(inputContent.length() < 6){
                                        inputContent =inputContent + getItem(position);
                                    }
                                    inputContentFillTextView();
                                    break;
                            }
                        }
                    });

                    convertView.setOnTouchListener(onTouchListenerImp);
                }
                final Holder holder = (Holder) convertView.getTag();
                // Runs on every bind, so a reused cell always shows the label and colours for its
                // current position.
                holder.setData(position,getCount(),getItem(position));
                return convertView;
            }
            class Holder{
                TextView labelView ;
                public Holder(View view){
                    labelView = (TextView)view;
                    labelView.setTextSize(18);
                    labelView.setGravity(Gravity.CENTER);
                    labelView.setBackgroundColor(Color.WHITE);
                }

                public void setData(int position,int count,String content) {
                    labelView.setText(content);
                    // Only the last cell (position 15, the confirm key) gets the theme colour
                    // background with white text; all other cells get a white background.
                    if(position == count-1){
                        //确定字体颜色
                        labelView.setTextColor(Color.WHITE);
                        labelView.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
                    }else{
                        //确定字体颜色
                        labelView.setTextColor(Color.parseColor("#959595"));
                        labelView.setBackgroundColor(Color.WHITE);
                    }
                }
            }
        };
        gridView.setAdapter(madapter);

        dialog = new Dialog(context,R.style.TransparentMyDialog); //自定义的dialog，位置是自定义位置
        dialog.setContentView(view);
        // The window width is forced to the full screen width, and the gravity keeps the dialog at
        // the bottom.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = DensityUtil.getDisplayPoint(context).x;
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true); //设置点击外部区模拟关闭弹出框
        dialog.show();

        // Brings the six slots in line with the current input as soon as the dialog is shown.
        inputContentFillTextView();
    }

    /**
     * 将inputContent的信息同道填充到文本中去
     */
    final void inputContentFillTextView(){
        // All six slots are cleared before one "*" is written per character. For example, "123"
        // fills slots 1–3 and leaves 4–6 blank, so deleting a character also clears its slot.
        tvPwd1.setText("");
        tvPwd2.setText("");
        tvPwd3.setText("");
        tvPwd4.setText("");
        tvPwd5.setText("");
        tvPwd6.setText("");
        for(int i=0; i < inputContent.length(); i++){
            switch (i){
                case 0:
                    tvPwd1.setText("*");
                    break;
                case 1:
                    tvPwd2.setText("*");
                    break;
                case 2:
                    tvPwd3.setText("*");
                    break;
                case 3:
                    tvPwd4.setText("*");
                    break;
                case 4:
                    tvPwd5.setText("*");
                    break;
                case 5:
                    tvPwd6.setText("*");
                    break;
            }
        }
    }

    /**
     * 关闭dialog
     */
    public void closeKeyBoard(){
        // Setting the field to null makes any later call do nothing.
        if(dialog != null){
            dialog.dismiss();
            dialog =null;
        }
    }


    public String getInputContent() {
        return inputContent;
    }
}
