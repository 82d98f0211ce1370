/*
 * Bottom-anchored dialog holding a four-column grid of keys that edit the given EditText directly.
 * Digit and dot keys append, one key deletes the last character, one closes, and the last
 * confirms. The click handler dispatches on grid position, so the order of entries in mData must
 * stay in step with the position numbers in the switch. Every edit goes through setInput, which
 * replaces the whole text and moves the cursor to the end.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.component.MesureGridView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:金额输入用的数字键盘，按键直接写入传入的EditText
 * 这里使用的表格为GridView，确认键回调true
 */
public class NumberKeyBoard {

    private Dialog dialog = null;
    private EditText editText;
    //回调函数处理
    private CallBackInterface<Boolean> confirmCallBack;

    /**
     * The callback is called only from the confirm key, always with true. Closing with the close
     * key, the back key or a touch outside does not call it.
     */
    public NumberKeyBoard(final Context context, EditText editText, CallBackInterface<Boolean> callBack) {
        this.editText = editText;
        confirmCallBack = callBack;

        // 4×4 按键：下标3为退格，7为关闭，15为确认，空白键不输入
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

        // In row four, position 12 is the dot, 13 is 0 and 14 is blank. The blank keys (11 and 14)
        // fall to the default branch and append an empty string, so the text stays the same.
        mData.add(".");
        mData.add("0");
        mData.add("");
        mData.add("确认");

        //每个按键的高度
        final int columnHeight = DensityUtil.dip2px(context, 60);

        MesureGridView gridView = new MesureGridView(context);
        gridView.setNumColumns(4);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setHorizontalSpacing(DensityUtil.dip2px(context, 1));
        gridView.setVerticalSpacing(DensityUtil.dip2px(context, 1));
        gridView.setBackgroundColor(Color.parseColor("#e0e0e0"));
        gridView.setAdapter(new ListAdapter<String>(context, mData) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView labelView = (TextView) convertView;
                if (labelView == null) {
                    labelView = new TextView(context);
                    // Views are recycled, so layout, size and gravity are set only once here. Text
                    // and colours are set on every call below because a reused view may have shown
                    // another key.
                    labelView.setLayoutParams(new AbsListView.LayoutParams(-1, columnHeight));
                    labelView.setTextSize(18);
                    labelView.setGravity(Gravity.CENTER);
                }
                labelView.setText(getItem(position));
                // 确认键为主题色白字，其余白底灰字
                if (position == getCount() - 1) {
                    labelView.setTextColor(Color.WHITE);
                    labelView.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
                } else {
                    labelView.setTextColor(Color.parseColor("#959595"));
                    labelView.setBackgroundColor(Color.WHITE);
                }
                return labelView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 3: //点击了退格按钮
                        // Backspace drops the last character; on empty text nothing is written.
                        String text = NumberKeyBoard.this.editText.getText().toString();
                        if (text.length() > 0) {
                            setInput(text.substring(0, text.length() - 1));
                        }
                        break;
                    case 7:
                        closeKeyBoard();
                        break;
                    case 15:
                        // The dialog closes before the callback, so the callback runs with the
                        // keyboard already gone.
                        closeKeyBoard();
                        confirmCallBack.callBack(true);
                        break;
                    default:
                        // 金额格式由EditText自己的TextWatcher校验
                        setInput(NumberKeyBoard.this.editText.getText().toString() + mData.get(position));
                        break;
                }
            }
        });

        dialog = new Dialog(context, R.style.TransparentMyDialog); //自定义的dialog，位置是自定义位置
        dialog.setContentView(gridView);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // The window is widened to the x value from DensityUtil.getDisplayPoint and pinned to the
        // bottom centre with a transparent background, so only the grid shows.
        wl.width = DensityUtil.getDisplayPoint(context).x;
        dialog.getWindow().setAttributes(wl);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true); //设置点击外部区模拟关闭弹出框
        dialog.show();
    }

    /**
     * 写入EditText，光标放到末尾
     */
    private void setInput(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    /**
     * 关闭dialog
     */
    public void closeKeyBoard() {
        // The null check and reset make repeated calls harmless. There is no method to show the
        // dialog again, so a closed keyboard needs a new instance.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
