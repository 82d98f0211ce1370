/*
 * Shows the user's social-insurance and health cards as list rows that slide sideways to reveal
 * action buttons. getView reuses one Holder per row view, and Holder.setData fills the name,
 * spaced card number, avatar, default-card marker and background from the bound Card plus
 * CardManager and HospitalManager state. Which row is slid open is kept in each Card's open flag:
 * when a row opens, handle marks only that position open and refreshes the list, so rebinding
 * closes every other row. Taps on the row's controls reach the lookCard, deleteCard, choiceCard
 * and editCard hooks, whose bodies are empty here.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.custom.HorizontalSlideScrollView;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.util.List;

/**
 * 类名: 需要显示的卡包项
 */
public class CardPackageAdapter extends ListAdapter<Card>
{
    public CardPackageAdapter(Context context, List<Card> mData)
    {
        super(context, mData);
    }

    /**
     * A row is inflated only when no recycled view is given; its Holder is stored as the view tag,
     * so later calls skip inflation and view lookup and only rebind data for the new position.
     */
    @Override
    public View getView(int position, View contentView, ViewGroup parent)
    {
        if(contentView == null)
        {
            // The card_msg root must be a HorizontalSlideScrollView, because the Holder
            // constructor casts the row view to that type.
            contentView = LayoutInflater.from(context).inflate(R.layout.card_msg, parent, false);
            Holder holder = new Holder(contentView);
            contentView.setTag(holder);
        }
        
        Holder holder = (Holder) contentView.getTag();
        holder.setData(getItem(position),position);
        
        return contentView;
    }

    /**
     * Holds a row's views and also acts as the scroll view's open listener, so the row that opened
     * can update the open flags of all items.
     */
    class Holder implements HorizontalSlideScrollView.OnScrollOpen
    {
        @AFWInjectView(id=R.id.iv_head)
        private ImageView iv_head;
        
        @AFWInjectView(id = R.id.name_tv)
        private TextView nameTV = null;
        
        @AFWInjectView(id = R.id.card_tv)
        private TextView cardTV = null;
        
        @AFWInjectView(id = R.id.des_tv)
        private TextView desTV = null;
        
        @AFWInjectView(id = R.id.card_flag)
        private TextView cardFlag = null;
        
        @AFWInjectView(id = R.id.detail_layout)
        private RelativeLayout detailLayout = null;
        
        @AFWInjectView(id = R.id.iv_detail)
        private ImageView iv_detail;
        
        @AFWInjectView(id = R.id.iv_delete)
        private ImageView iv_delete;
        
        @AFWInjectView(id = R.id.iv_present)
        private ImageView iv_present;
        
        @AFWInjectView(id = R.id.llyt_right)
        private LinearLayout llyt_right = null;
        
        @AFWInjectView(id = R.id.iv_click)
        private ImageView iv_click;
        
        @AFWInjectView(id=R.id.edit_tv)
        private TextView editTV = null;
        
        /**
         * The item currently bound. The listeners are created once in the constructor and read
         * this field at tap time, so they act on whatever card the recycled row shows now.
         */
        private Card card;
        
        private LinearLayout.LayoutParams layoutParams;
        private HorizontalSlideScrollView tempScrollView;
        /**
         * Distance the row must scroll to reveal the right-hand action panel; it is passed to the
         * scroll view as its slide width.
         */
        private int hideWidth;
        
        /**
         * Index of the bound item, used by handle to mark exactly this item open.
         */
        private int position = 0;
        public  Holder(View convertView)
        {
            this.tempScrollView = (HorizontalSlideScrollView) convertView;
            AFWInjector.getInstance().injectView(this, convertView);
            tempScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Measuring with unspecified specs gives the action panel's natural width, independent
            // of the parent's size.
            if (hideWidth == 0)
            {
                int width = View.MeasureSpec.makeMeasureSpec(0,
                        android.view.View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0,
                        android.view.View.MeasureSpec.UNSPECIFIED);
                llyt_right.measure(width, height);
                hideWidth = llyt_right.getMeasuredWidth();
            }
            tempScrollView.setOnScrollStopListner(hideWidth, this);
            Point point = DensityUtil.getDisplayPoint(context);
            // The detail area takes the display width less 30 dp, so the card face is sized by the
            // screen and the action panel lies past it in the horizontal scroll.
            layoutParams = new LinearLayout.LayoutParams(point.x-DensityUtil.dip2px(context, 30.0F), LinearLayout.LayoutParams.MATCH_PARENT);
            detailLayout.setLayoutParams(layoutParams);
            
            iv_detail.setOnTouchListener(new OnTouchListenerImp(iv_detail, new CallBackInterface<View>()
            {
                @Override
                public void callBack(View param)
                {
                    // A second tap in quick succession is dropped so an action cannot run twice;
                    // the row is closed before the hook runs.
                    if (TouchFastUtil.isFastDoubleClick())
                    {
                        return;
                    }
                    resetScrollView();
                    lookCard(card);
                }
            }));
            
            iv_delete.setOnTouchListener(new OnTouchListenerImp(iv_delete, new CallBackInterface<View>()
            {
                @Override
                public void callBack(View param)
                {
                    if (TouchFastUtil.isFastDoubleClick())
                    {
                        return;
                    }
                    resetScrollView();
                    deleteCard(card);
                }
            }));
            
            iv_click.setOnTouchListener(new OnTouchListenerImp(iv_click, new CallBackInterface<View>()
            {
                @Override
                public void callBack(View param)
                {
                    if (TouchFastUtil.isFastDoubleClick())
                    {
                        return;
                    }
                    resetScrollView();
                    choiceCard(card);
                }
            }));
            
            editTV.setOnTouchListener(new OnTouchListenerImp(editTV, new CallBackInterface<View>() {

				@Override
				public void callBack(View param) {
					// Unlike the other three actions, an edit tap does not close the row first.
					if(TouchFastUtil.isFastDoubleClick())return;
					editCard(card);
				}
			}));
            
        }
        
        public void setData(final Card card,int position)
        {
            this.position = position;
            this.card = card ;
            
            // Inserts two spaces after every four characters: "1234567890" becomes "1234  5678
            // 90", since the last two characters form no full group.
            String regex = "(.{4})";
            DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            // Every item that is not an Sscard is cast to HealthCard, so the list may hold only
            // these two card types or the cast throws.
            if(card instanceof Sscard)
            {
                Sscard sscard = (Sscard) card;
                nameTV.setText(sscard.getName());
                cardTV.setText(sscard.getSscardNo().replaceAll(regex, "$1  "));
                sscard.getSiid();
                
                
                // A missing config entry concatenates to the text "null", which does not equal
                // YesOrNo.NO, so the ID number is shown; only an explicit NO value hides it.
                String configValue =HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SHOW_IDCARD)+"";
                if (YesOrNo.NO.equals(configValue)) {
                	desTV.setText("");
				}else {
					desTV.setText(sscard.getIdCard());
				}
                cardFlag.setText("社保");
                
                // The women drawable is used when the sex derived from the ID number is "女"; any
                // other result gets the man drawable.
                if(IDentityUtil.getSexFromIDcard(sscard.getIdCard()).equals("女"))
                    iv_head.setBackgroundResource(R.drawable.women);
                else
                    iv_head.setBackgroundResource(R.drawable.man);
                
                // The marker shows only when the default card is of type "1" and its number equals
                // this social-insurance number; INVISIBLE keeps the marker's space so rows stay
                // aligned.
                if(defaultCard != null && defaultCard.getCardtype().equals("1") && defaultCard.getCardNo().equals(sscard.getSscardNo()))
                {
                    iv_present.setVisibility(View.VISIBLE);
                }
                else
                {
                    iv_present.setVisibility(View.INVISIBLE);
                }
                
                detailLayout.setBackgroundResource(R.drawable.card_manage_bg_sscard);
                editTV.setVisibility(View.GONE);
            }
            else
            {
                HealthCard healthCard = (HealthCard) card;
                
                nameTV.setText(healthCard.getName());
                cardTV.setText(healthCard.getCardNo().replaceAll(regex, "$1  "));
                
                // A hospital id that HospitalManager cannot find leaves the label empty and also
                // rules out the default-card marker below.
                Hospital hospital = HospitalManager.getInstance().findHospitalByHospitalId(healthCard.getHospitalId());
                
                cardFlag.setText(hospital != null ? hospital.getHospitalName() : "");
                
                String configValue =HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SHOW_IDCARD)+"";
                if (YesOrNo.NO.equals(configValue)) {
                	desTV.setText("");
				}else {
					desTV.setText(healthCard.getIdCard());
				}
                
                if(IDentityUtil.getSexFromIDcard(healthCard.getIdCard()).equals("女"))
                    iv_head.setBackgroundResource(R.drawable.women);
                else
                    iv_head.setBackgroundResource(R.drawable.man);
                
                // For a health card the default must be of type "0" with the same card number, and
                // the card's hospital must be found and match by id.
                if(defaultCard != null && defaultCard.getCardtype().equals("0") && defaultCard.getCardNo().equals(healthCard.getCardNo()) && hospital != null && healthCard.getHospitalId().equals(hospital.getHospitalId()))
                {
                    iv_present.setVisibility(View.VISIBLE);
                }
                else
                {
                    iv_present.setVisibility(View.INVISIBLE);
                }

                detailLayout.setBackgroundResource(R.drawable.card_manage_bg);
                editTV.setVisibility(View.VISIBLE);
            }
            
            // A recycled row may still be scrolled open from a previous item, so it is closed
            // unless its item is flagged open.
            if(!card.isOpen())
            {
                resetScrollView();
            }
            /**
             * 默认不允许修改
             */
			editTV.setVisibility(View.GONE);
			/**
			 * 仅指定医院允许修改
			 */
			if ("450101".equals(HospitalManager
					.getInstance().getCurrentHospital().getHospitalId())) {
				// The edit control's final visibility is decided here, after both branches: hidden
				// unless the current hospital's id equals this constant. getCurrentHospital must
				// return non-null here.
				editTV.setVisibility(View.VISIBLE);
			}

		}
        
        /**
         * Animates back only when the row is actually scrolled, leaving an already closed row
         * untouched.
         */
        public void resetScrollView()
        {
            if (tempScrollView != null && tempScrollView.getScrollX() != 0)
            {
                tempScrollView.smoothScrollTo(0, 0);
            }
        }
        
        /**
         * Called by the scroll view when this row slides open. It sets open on this position and
         * clears it everywhere else, then notifyDataSetChanged rebinds the visible rows so setData
         * closes the others.
         */
        @Override
        public void handle(HorizontalSlideScrollView scrollView)
        {
            for(int i = 0 ; i < getCount() ; i++)
            {
                getItem(i).setOpen(i == this.position);
            }
            CardPackageAdapter.this.notifyDataSetChanged();
        }

        /**
         * Clears every item's open flag and rebinds, so each visible row scrolls back closed.
         */
        @Override
        public void resetAll()
        {
            for(int i = 0 ; i < getCount() ; i++)
            {
                getItem(i).setOpen(false);
            }
            CardPackageAdapter.this.notifyDataSetChanged();
        }
    }
    
    /**
     * These hooks do nothing here; a tap has an effect only when a subclass overrides them. Each
     * receives the card bound to the tapped row.
     */
    public void lookCard(Card card)
    {}
    
    public void deleteCard(Card card)
    {}
    
    public void choiceCard(Card card)
    {}
    
    public void editCard(Card card)
    {}
}
