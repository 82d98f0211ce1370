/*
 * Shows the fee payment screen and fills the amount, merchant name and order text from the bean
 * held by YbPay. The user picks one of two pay rows (yibao or alipay), and the screen hands off to
 * YbPay.payStart with a matching tag. Each row and its checkbox are kept as a pair in listpaytype:
 * changePayType checks the clicked row's box and clears the other, and the pay click looks up the
 * first checked pair. The payment result comes back through onActivityResult and is shown as a
 * toast.
 */
package com.belvafen.ybplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class StartPayActivity extends Activity implements View.OnClickListener {
    public RelativeLayout mRoot;
    public RelativeLayout mRelativelayout_top;
    public ImageView mMy_bztb;
    public TextView mTotal_price;
    public TextView mMerchant;
    public TextView mOrder;
    public RelativeLayout mRelativelayout_yibao;
    public RelativeLayout mIv_yibao;
    public CheckBox mCheckbox_yibao;
    public RelativeLayout mRelativelayout_alipay;
    public RelativeLayout mIv_alipay;
    public CheckBox mCheckbox_alipay;
    public Button mPay;
    /**
     * Filled in initView in the order yibao, then alipay. It stays empty when no bean is present,
     * so changePayType then does nothing.
     */
    List<PayTypeHolder> listpaytype = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // findViewById() must run before initView() and initPayTool(), which use the view fields
        // it assigns.
        findViewById();
        initView();
        initPayTool();
    }

    /**
     * A no-argument overload of Activity.findViewById(int); it only caches views from activity_pay
     * into fields.
     */
    public void findViewById() {
        mRoot = (RelativeLayout) findViewById(R.id.root);
        mRelativelayout_top = (RelativeLayout) findViewById(R.id.relativelayout_top);
        mMy_bztb = (ImageView) findViewById(R.id.my_bztb);
        mTotal_price = (TextView) findViewById(R.id.total_price);
        mMerchant = (TextView) findViewById(R.id.merchant);
        mOrder = (TextView) findViewById(R.id.order);
        mRelativelayout_yibao = (RelativeLayout) findViewById(R.id.relativelayout_yibao);
        mIv_yibao = (RelativeLayout) findViewById(R.id.iv_yibao);
        mCheckbox_yibao = (CheckBox) findViewById(R.id.checkbox_yibao);
        mRelativelayout_alipay = (RelativeLayout) findViewById(R.id.relativelayout_alipay);
        mIv_alipay = (RelativeLayout) findViewById(R.id.iv_alipay);
        mCheckbox_alipay = (CheckBox) findViewById(R.id.checkbox_alipay);
        mPay = (Button) findViewById(R.id.pay);
    }

    public void initView() {
        // If the bean is null, no click listeners are set and no rows are registered. The back
        // icon and pay button then do nothing, while initPayTool still shows the rows.
        DisanfangBean disanfangBean = YbPay.getDisanfangBean();
        if (disanfangBean != null) {
            mMy_bztb.setOnClickListener(this);
            // The "" + prefix turns the value into a String, so a null field is shown as the text
            // null.
            mTotal_price.setText("" + disanfangBean.getTotalAmount());
            mMerchant.setText("" + disanfangBean.getAppName());
            mOrder.setText("" + disanfangBean.getBody());
            listpaytype.add(new PayTypeHolder(mRelativelayout_yibao, mCheckbox_yibao));
            listpaytype.add(new PayTypeHolder(mRelativelayout_alipay, mCheckbox_alipay));
            mPay.setOnClickListener(this);
        }
    }

    public void initPayTool() {
        mRelativelayout_yibao.setVisibility(View.VISIBLE);
        mRelativelayout_alipay.setVisibility(View.VISIBLE);
        mPay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_bztb) {
            finish();
        } else if (id == R.id.pay) {
            //支付
            int paytype = -1;
            // Takes the first checked row in list order, so yibao wins if both boxes are checked.
            // The row's view id, not the checkbox id, identifies the choice.
            for (PayTypeHolder holder : listpaytype) {
                if (holder.getCb().isChecked()) {
                    paytype = holder.getRelativeLayout().getId();
                    break;
                }
            }
            // -1 marks that no box is checked; the user gets a prompt and nothing is launched.
            if (paytype == -1) {
                Toast.makeText(this, "请选择一种支付方式", Toast.LENGTH_SHORT).show();
            } else if (paytype == R.id.relativelayout_yibao) {

                // The tag names the chosen row with a hisfee_ prefix; the appointment screen
                // instead passes appoint_ tags to a different YbPay method.
                YbPay.payStart(this,"hisfee_yibao");

            } else if (paytype == R.id.relativelayout_alipay) {

                YbPay.payStart(this,"hisfee_alipay");
            }
        }
    }

    /**
     * Makes the two checkboxes act like a radio group. The holder whose row id equals the clicked
     * view's id is checked and every other one is cleared. A view that matches no row clears them
     * all.
     */
    public void changePayType(View view) {
        int id = view.getId();
        for (PayTypeHolder holder : listpaytype) {
            if (holder.getRelativeLayout().getId() == id)
                holder.getCb().setChecked(true);
            else
                holder.getCb().setChecked(false);

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying YbPay.requestCode are handled. json starts as "", so a missing
        // Intent still shows an empty toast. If the Intent lacks resultMsg, getStringExtra gives
        // null and the toast shows null. STATUS_OK and STATUS_FAIL both show the message; any
        // other code shows the cancel text.
        if (requestCode == YbPay.requestCode) {
            String json="";
            if (data!=null) {
                 json = data.getStringExtra( "resultMsg" );
            }
            if (resultCode == YbPay.STATUS_OK) { //支付成功
                Toast.makeText(StartPayActivity.this,""+json,Toast.LENGTH_SHORT).show();
            }else if (resultCode== YbPay.STATUS_FAIL) { //支付错误
                Toast.makeText(StartPayActivity.this,""+json,Toast.LENGTH_SHORT).show();
            }else {   //支付取消
                Toast.makeText(StartPayActivity.this,"取消",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Pairs a selectable row with its checkbox, so code can go from a row id to its check state.
     */
    class PayTypeHolder {
        RelativeLayout relativeLayout;
        CheckBox cb;

        public PayTypeHolder(RelativeLayout relativeLayout, CheckBox cb) {
            this.relativeLayout = relativeLayout;
            this.cb = cb;
        }

        public CheckBox getCb() {
            return cb;
        }

        public RelativeLayout getRelativeLayout() {
            return relativeLayout;
        }
    }
}
