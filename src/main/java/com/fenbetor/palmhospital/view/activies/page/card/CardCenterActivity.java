/*
 * Shows one patient card, passed in the intent extra "card": a header with the name, the spaced
 * card number, a card-kind badge, a sex-based avatar and a default-card marker, then a two-column
 * grid of feature tiles. initView fills the header and then calls loadConfigData, which builds the
 * tile list from the current hospital's config map and pads it to an even length. loadConfigData
 * then builds the grid views through volidateGridView and starts async balance lookups. Each
 * lookup callback changes its own tile object and calls validateHolder to rebind every view, so
 * holderList must stay index-aligned with mData. A tap reads the tile index from the view tag and
 * opens a record screen or the card switcher.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.CardCenter;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.InSureInfo;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.custom.ChoiceCardView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.IProgressDialog;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointRecordActivity;
import com.fenbetor.palmhospital.view.activies.page.person.YbIncomeActivity;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePaymentRecordActivity;
import com.fenbetor.palmhospital.view.activies.page.settlement.SettlementRecordActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CardCenterActivity extends BaseActivity {
    @AFWInjectView(id = R.id.card_flag)
    private TextView cardFlag;
    @AFWInjectView(id = R.id.name_tv)
    private TextView nameTv;
    @AFWInjectView(id = R.id.card_tv)
    private TextView cardTv;
    @AFWInjectView(id = R.id.iv_head)
    private ImageView ivHead;
    @AFWInjectView(id = R.id.top_layout)
    private RelativeLayout topLayout;
    @AFWInjectView(id = R.id.card_state_txt)
    private TextView stateTv;
    @AFWInjectView(id = R.id.iv_present)
    private ImageView iv_present;
    @AFWInjectView(id = R.id.iv_card_qr)
    private ImageView ivCardQr;
    @AFWInjectView(id = R.id.item_layout)
    private LinearLayout itemLayout;
    @AFWInjectView(id = R.id.bottom_layout)
    private LinearLayout bottomLayout;
    @AFWInjectView(id = R.id.hospital_name_txt)
    private TextView hospitalNameTxt;
    @AFWInjectView(id = R.id.bg_icon)
    private ImageView bgIcon;
    /**
     * Tile models in display order; a tile's index is also its view tag and its position in
     * holderList.
     */
    private List<CardCenter> mData = new ArrayList<>();
    /**
     * One Holder per mData entry, in the same order; cleared and refilled only by
     * volidateGridView.
     */
    private List<Holder> holderList = new ArrayList<>();
    /**
     * The card on show, read in initView; it is forwarded unchanged as the "card" extra to every
     * record screen opened from a tile.
     */
    private Card card;
    /**
     * Kept only so onDestroy can close the switcher if a "qhkp" tap created one.
     */
    private ChoiceCardView choiceCardView;

    @Override
    protected void initView() {
        // Every later step dereferences card, so this screen expects the extra to be present.
        card=(Card)getIntent().getSerializableExtra("card");
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "卡片信息", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View o) {
                onBackPressed();
            }
        }, null));

        // Default green gradient pair; it is swapped for the gold pair when the btn_enable_color
        // string resource equals "#b69715", so the background follows that resource.
        int[] tempArray = {
                Color.parseColor("#68c980"), Color.parseColor("#6fcda6")
        };
        if ("#b69715".equals(getResources().getString(R.string.btn_enable_color))) {
            tempArray = new int[]{
                    Color.parseColor("#FEE7A7"), Color.parseColor("#F2D68B")
            };
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, tempArray);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        getRootView().setBackgroundDrawable(drawable);

        // A second drawable instance is used because an Android Drawable holds a single callback
        // and its own state, so one instance should not back two views.
        GradientDrawable drawable1 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, tempArray);
        drawable1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        getHeader().setBackgroundDrawable(drawable1);

        // Inserts two spaces after every complete group of four characters, e.g. "1234567890"
        // becomes "1234  5678  90", and a 16-character number gets trailing spaces after its last
        // group.
        cardTv.setText(card.getCardNo().replaceAll("(.{4})", "$1  "));

        nameTv.setText(card.getName());
        // Only cardtype "1" counts as a social-security card (blue style, hospital name hidden);
        // any other value, null included, gets the in-hospital green style with the current
        // hospital's name, where a null name prints as "null" through the string concatenation.
        if("1".equals(card.getCardtype())){
            cardFlag.setText("社保");
            cardFlag.setTextColor(Color.parseColor("#0192dd"));
            cardTv.setTextColor(Color.parseColor("#0192dd"));
            bgIcon.setImageResource(R.drawable.card_center_blue);
            hospitalNameTxt.setVisibility(View.INVISIBLE);
        }
        else{
            cardFlag.setText("院内");
            cardFlag.setTextColor(Color.parseColor("#62c082"));
            cardTv.setTextColor(Color.parseColor("#62c082"));
            bgIcon.setImageResource(R.drawable.card_center_green);
            hospitalNameTxt.setText(""+HospitalManager.getInstance().getCurrentHospital().getHospitalName());
            hospitalNameTxt.setVisibility(View.VISIBLE);
        }


        // Anything other than "男" from the ID-card lookup, including an unparsable ID, falls
        // through to the women avatar.
        if("男".equals(IDentityUtil.getSexFromIDcard(card.getIdCard())))
            ivHead.setImageResource(R.drawable.man);
        else
            ivHead.setImageResource(R.drawable.women);
        // The marker starts hidden and shows only when the default card matches on both number and
        // type, so the same number under another type is not marked.
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        iv_present.setVisibility(View.GONE);
        if(defaultCard!=null && defaultCard.getCardNo().equals(card.getCardNo()) && defaultCard.getCardtype().equals(card.getCardtype()))
            iv_present.setVisibility(View.VISIBLE);

        // The bottom area fills what is left of the screen after the status bar and 460dp; for
        // example, 1920px tall, a 72px status bar and density 3 give 1920-72-1380 = 468px.
        bottomLayout.setMinimumHeight(DensityUtil.getDisplayPoint(context).y - DensityUtil.getStatusHeight(context)
                - DensityUtil.dip2px(context, 460));

        loadConfigData();
    }

    private void listener() {
    }

    /**
     * Config values go through ""+value, so a missing key becomes "null": tiles guarded by !NO
     * (yb, prepay, czjl) then appear, while tiles that need YES (jkt, ybjjcx) do not.
     */
    private void loadConfigData() {
        mData.clear();
        //社保卡才支持医保
        if (!YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))&&"1".equals(card.getCardtype())) {
            mData.add(new CardCenter(R.drawable.card_yibao, "医保个人账户", "正在获取...", "余额",false,"yb"));
        }
        if (!YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_PREPAY))) {
            mData.add(new CardCenter(R.drawable.card_prepay, "预交金", "正在获取...", "余额",false,"prepay"));
        }
        if (YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_JKT))) {
            mData.add(new CardCenter(R.drawable.card_prepay, "健康通", "正在获取...", "余额",false,"jkt"));
        }
        mData.add(new CardCenter(R.drawable.card_reserve, "预约记录", "点击查看", "  ",true,"yyjl"));
        mData.add(new CardCenter(R.drawable.card_medicalrecord, "就诊记录", "点击查看", "  ",true,"jzjl"));
        if (!YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_PREPAY))) {
            mData.add(new CardCenter(R.drawable.card_yibao, "充值记录", "点击查看", "  ",true,"czjl"));
        }
        if(YesOrNo.YES.equals(""+HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_YBHBJL))){
            mData.add(new CardCenter(R.drawable.card_yb_jjcx, "医保划拨", "点击查看", "  ",true,"ybjjcx"));
        }
        mData.add(new CardCenter(R.drawable.person_change_card, "切换卡片","点击切换","  ",true,"qhkp"));

        // pad with an empty cell so every row holds two items
        if (mData.size() % 2 != 0) {
            // Padding tile with icon 0, canClick false and type "", so it starts no lookup,
            // ignores taps and Holder draws it blank; e.g. five real tiles become six, giving
            // three full rows.
            mData.add(new CardCenter(0,"","","  ",false,""));
        }
        // Only the prepay callback later replaces this status text.
        stateTv.setText("卡状态:正在获取中...");
        // The views and holders are built before any lookup starts, so a callback that runs
        // afterwards always finds a holder for every index.
        volidateGridView();

        boolean hasPrepay=false;
        for (int i = 0; i < mData.size(); i++) {
            // Final local so each async callback updates its own tile, even after the loop has
            // moved on.
            final CardCenter cardCenter = mData.get(i);
            if (cardCenter.getType().equals("prepay")) {
                hasPrepay=true;
                // A non-null result is treated as a valid card, and its prepay string must be
                // numeric; e.g. "123.4" is shown as "￥123.40". A null result marks the card
                // invalid.
                CardPageOperator.getCardBaseInfo(context, card.getCardNo(),card.getCardtype(),card.getName(), new CallBackInterface<PatientBaseInfo>() {
                    @Override
                    public void callBack(PatientBaseInfo patientBaseInfo) {
                        System.out.println("patientBaseInfo="+patientBaseInfo);
                        if (patientBaseInfo != null) {
                            cardCenter.setClickName(String.format("￥%.02f",Float.parseFloat(patientBaseInfo.getPrepay())));
                            stateTv.setText("卡状态:有效");
                        } else {
                            cardCenter.setClickName("获取失败");
                            stateTv.setText("卡状态:无效");
                        }
                        // Rebinds every holder rather than just this one, which is cheap for a
                        // handful of tiles.
                        validateHolder();
                    }
                });
            } else  if (cardCenter.getType().equals("yb")) {
                //社保卡查医保
                Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
                // The insured-info lookup uses the current hospital's area code, not anything
                // stored on the card.
                CardPageOperator.getSscardInSuredInfo(context, card.getCardNo(),hospital.getAreaCode(),card.getName(), new CallBackInterface<InSureInfo>() {
                        @Override
                        public void callBack(InSureInfo inSureInfo) {
                            if (inSureInfo != null) {
                                cardCenter.setClickName(String.format("￥%.02f", Float.parseFloat(inSureInfo.getPersonAccount())));
                            } else {
                                cardCenter.setClickName("获取失败");
                            }
                            validateHolder();
                        }
                    });
            }else  if (cardCenter.getType().equals("jkt")) {
                //健康通
                CardPageOperator.getJKTInfo(context,card.getCardNo(), new CallBackInterface<String>() {
                    @Override
                    public void callBack(String s) {
                        if (s != null) {
                            cardCenter.setClickName(String.format("￥%.02f",Float.parseFloat(s)));
                        } else {
                            cardCenter.setClickName("获取失败");
                        }
                        validateHolder();
                    }
                });
            }
        }

        // Without a prepay tile nothing would ever replace the "fetching" text, so it is cleared
        // at once.
        if(!hasPrepay){
            stateTv.setText("");
        }

    }

    /**
     * Rebuilds the whole grid from mData; 350dp for the top area when there are fewer than five
     * tiles (at most two rows), otherwise 300dp.
     */
    public void volidateGridView() {
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        if (mData.size() < 5) {
            ll.height = DensityUtil.dip2px(context, 350);
        } else {
            ll.height = DensityUtil.dip2px(context, 300);
        }
        topLayout.setLayoutParams(ll);
        itemLayout.removeAllViews();

        holderList.clear();

        int size = mData.size();
        LinearLayout layout=null;
        for (int i = 0; i < size; i++) {
            // Each even index starts a new horizontal row. A full-width divider follows every row
            // except the last: with size 6 the last row is (6-1)/2 = 2, so dividers follow rows 0
            // and 1.
            if (i % 2 == 0) {
                layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemLayout.addView(layout);
                if(i / 2 != (size - 1) / 2){
                    View line = new View(context);
                    line.setBackgroundColor(Color.parseColor("#DCDCDC"));
                    line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(context,0.3f)));
                    itemLayout.addView(line);
                }
            }
            // Inflating against the row with attachToRoot false still creates LayoutParams, which
            // the Holder constructor reads and resizes; without a root they would be null.
            View view =  LayoutInflater.from(context).inflate(R.layout.card_center_gridview_item, layout, false);
            Holder holder = new Holder(view);
            holder.setData(mData.get(i),i,size);
            holderList.add(holder);
            // For the right-hand cell a thin vertical divider is added first, so it sits between
            // the two cells of the row.
            if(i % 2 != 0){
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DCDCDC"));
                line.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context,0.3f),ViewGroup.LayoutParams.MATCH_PARENT));
                layout.addView(line);
            }
            // Index into mData for the click listener; it must be an Integer because onClick
            // unboxes it.
            view.setTag(i);
            view.setOnClickListener(onclickListener);
            layout.addView(view);
        }
    }

    /**
     * Relies on holderList holding at least mData.size() entries, which holds only if mData has
     * not grown since the last volidateGridView call.
     */
    public void validateHolder(){
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            Holder holder = holderList.get(i);
            holder.setData(mData.get(i),i,size);
        }
    }

    private View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index=(Integer)v.getTag();
            CardCenter cardCenter=mData.get(index);
            // Balance tiles and the padding tile are created with canClick false, so tapping them
            // does nothing.
            if(!cardCenter.isCanClick())
                return;
            if (cardCenter.isCanClick()) {
                // Each record screen gets the card under the same "card" key that initView reads.
                if (cardCenter.getType().equals("yyjl")) {
                    Intent intent=new Intent();
                    intent.putExtra("card",card);
                    intent.setClass(context, AppointRecordActivity.class);
                    IntentUtil.startActivity(context, intent,null);
                } else if(cardCenter.getType().equals("czjl")){
                    Intent intent = new Intent();
                    intent.putExtra("card", card);
                    intent.setClass(context, PrePaymentRecordActivity.class);
                    IntentUtil.startActivity(context, intent, null);
                } else if (cardCenter.getType().equals("jzjl")) {
                    Intent intent=new Intent();
                    intent.putExtra("card",card);
                    intent.setClass(context, SettlementRecordActivity.class);
                    IntentUtil.startActivity(context, intent,null);
                } else if (cardCenter.getType().equals("ybjjcx")) {
                    Intent intent = new Intent();
                    intent.putExtra("card", card);
                    intent.setClass(context, YbIncomeActivity.class);
                    IntentUtil.startActivity(context, intent, null);
                } else if(cardCenter.getType().equals("qhkp")){
                    // The switcher's success hook leads to flushCardMessage instead of reloading
                    // this page.
                    choiceCardView = new ChoiceCardView(context) {
                        @Override
                        public void success() {
                            flushCardMessage();
                        }
                    };
                    // Assigns the inherited loadDialogUtil field with a fresh dialog bound to this
                    // context.
                    loadDialogUtil = new IProgressDialog(context);
                }
            }

        }
    };

    /**
     * After a card switch the app goes back to the home screen through HomeUtils instead of
     * refreshing this activity in place.
     */
    public void flushCardMessage() {
        HomeUtils.goHome(context);
    }

    /**
     * Binds one 60dp-tall tile view whose width is half of the display width minus 1dp; for
     * example, 1080px at density 3 gives (1080-3)/2 = 538px.
     */
    class Holder{
        @AFWInjectView(id = R.id.type_icon)
        ImageView typeIcon;
        @AFWInjectView(id = R.id.name_txt)
        TextView nameTxt;
        @AFWInjectView(id = R.id.clickName_txt)
        TextView clickNameTxt;
        @AFWInjectView(id = R.id.label_txt)
        TextView labelTxt;
        @AFWInjectView(id = R.id.next_icon)
        ImageView nexIcon;
        @AFWInjectView(id = R.id.bottom_line)
        View bottomLine;
        @AFWInjectView(id = R.id.right_line)
        View rightLine;
        CardCenter cardCenter;

        public Holder(View view) {
            ViewGroup.LayoutParams vl = view.getLayoutParams();
            vl.width = (DensityUtil.getDisplayPoint(view.getContext()).x
                    - DensityUtil.dip2px(view.getContext(), 1))/2;
            vl.height = DensityUtil.dip2px(view.getContext(), 60);
            view.setLayoutParams(vl);
            // Injection runs after sizing and fills the fields below from the tile view by id.
            AFWInjector.getInstance().injectView(this,view);
        }

        public void setData(CardCenter cardCenter,int i,int size){
            this.cardCenter = cardCenter;
            // Icon 0 marks the padding tile; all of its content is made INVISIBLE, so the cell
            // keeps its space and the row stays two cells wide.
            if(cardCenter.getIcon()!=0) {
                typeIcon.setVisibility(View.VISIBLE);
                nameTxt.setVisibility(View.VISIBLE);
                clickNameTxt.setVisibility(View.VISIBLE);
                labelTxt.setVisibility(View.VISIBLE);
                typeIcon.setImageResource(cardCenter.getIcon());
                nameTxt.setText(cardCenter.getName());
                clickNameTxt.setText(cardCenter.getClickName());
                labelTxt.setText(cardCenter.getLabel());
                labelTxt.setTextColor(Color.parseColor("#959595"));
                // Clickable tiles show the arrow with grey text; balance tiles hide the arrow and
                // show the amount in blue.
                if(cardCenter.isCanClick()) {
                    nexIcon.setVisibility(View.VISIBLE);
                    clickNameTxt.setTextColor(Color.parseColor("#959595"));
                }
                else{
                    nexIcon.setVisibility(View.INVISIBLE);
                    clickNameTxt.setTextColor(Color.parseColor("#0192dd"));
                }

            }else{
                typeIcon.setVisibility(View.INVISIBLE);
                nameTxt.setVisibility(View.INVISIBLE);
                clickNameTxt.setVisibility(View.INVISIBLE);
                labelTxt.setVisibility(View.INVISIBLE);
                nexIcon.setVisibility(View.INVISIBLE);
            }
            // The item layout's own divider views are always hidden, because volidateGridView
            // draws the grid lines itself.
            rightLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the switcher, if one was opened, before the activity tears down.
        if (choiceCardView != null) {
            choiceCardView.close();
        }
        super.onDestroy();
    }
}
