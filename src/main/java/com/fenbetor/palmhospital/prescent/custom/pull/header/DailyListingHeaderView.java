/*
 * Pull-to-refresh header for the swipe-to-load layout. It shows the current hospital, the default
 * card's holder name, card number and an avatar, plus two amounts filled in later. Child views are
 * bound by annotation in onFinishInflate, which also reads HospitalManager and CardManager once,
 * so the header reflects the state at inflation time. Callers push the two amounts through the
 * setters once the data arrives, and until then both show placeholder text. Of the refresh
 * lifecycle callbacks, only onPrepare and onRelease do anything, and they only log.
 */
package com.fenbetor.palmhospital.prescent.custom.pull.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

public class DailyListingHeaderView extends SwipeRefreshHeaderLayout
{

    @AFWInjectView(id=R.id.head_icon)
    private ImageView headIcon;
    @AFWInjectView(id=R.id.user_name_txt)
    private TextView userNameTxt;
    @AFWInjectView(id=R.id.card_no_txt)
    private TextView cardNoTxt;
    @AFWInjectView(id=R.id.hospital_name_txt)
    private TextView hospitalNameTxt;
    @AFWInjectView(id=R.id.yi_bao_money_txt)
    private TextView yiBaoMoneyTxt;
    @AFWInjectView(id=R.id.yu_jiao_jin_money_txt)
    private TextView yuJiaoJinMoneyTxt;

    /**
     * Header height in pixels, read once from a dimension resource at construction.
     */
    private int mHeaderHeight;

    public DailyListingHeaderView(Context context)
    {
        this(context, null);
    }

    public DailyListingHeaderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DailyListingHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.daily_listing_header_height_twitter);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Fields marked with AFWInjectView stay null until this call, so setYiBaoMoney and
        // setYuJiaoJinMoney may only be called after inflation finishes.
        AFWInjector.getInstance().injectView(this, this);


        // Placeholder shown until setYiBaoMoney and setYuJiaoJinMoney supply the values.
        yiBaoMoneyTxt.setText("获取中..");
        yuJiaoJinMoneyTxt.setText("获取中..");

        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
        if (hospital != null)
        {
            hospitalNameTxt.setText(hospital.getHospitalName());
        }
        else
        {
            hospitalNameTxt.setText("");
        }

        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        if (defaultCard != null)
        {
            cardNoTxt.setText(defaultCard.getCardNo());
            userNameTxt.setText(defaultCard.getName());
            // The avatar depends on the sex derived from the card's ID number. A result equal to
            // "女" picks the women drawable, and any other result picks the man drawable.
            if("女".equals(IDentityUtil.getSexFromIDcard(defaultCard.getIdCard()))){
            	headIcon.setImageResource(R.drawable.women);
            }else{
            	headIcon.setImageResource(R.drawable.man);
            }
        }
        else
        {
            // Without a default card the texts are blanked, but the avatar keeps whatever image it
            // already had.
            cardNoTxt.setText("");
            userNameTxt.setText("");
        }
    }

    /**
     * Nothing is fetched here; the amounts arrive only through the setters.
     */
    @Override
    public void onRefresh()
    {

    }

    public void setYiBaoMoney(String money)
    {
        yiBaoMoneyTxt.setText(money);
    }

    public void setYuJiaoJinMoney(String money)
    {
        yuJiaoJinMoneyTxt.setText(money);
    }

    @Override
    public void onPrepare()
    {
        Log.d("TwitterRefreshHeader", "onPrepare()");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic)
    {
    }

    @Override
    public void onRelease()
    {
        Log.d("TwitterRefreshHeader", "onRelease()");
    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public void onReset()
    {
    }

}
