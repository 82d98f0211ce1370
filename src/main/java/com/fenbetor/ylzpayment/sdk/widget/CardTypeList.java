/*
 * Vertical list that builds one CardTypeRow per card map, each followed by a 1-pixel divider, and
 * marks one row as chosen by bank id. Each row's tag comes from the map's KEY_BANK_ID value, which
 * selectCard then compares against the requested id. Rows are built in the constructor, so a click
 * listener must be given there to reach them.
 */
package com.fenbetor.ylzpayment.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.fenbetor.ylzpayment.sdk.util.SdkConstants;
import com.fenbetor.ylzpayment.sdk.util.ValueFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡种列表.
 */

public class CardTypeList extends LinearLayout {

	private List<HashMap<String, String>> CardTypes;
	private OnClickListener clickListener;

	public CardTypeList(Context context, List<HashMap<String, String>> CardTypes) {
		// Rows built through this constructor get no click listener.
		this(context, CardTypes, null);
	}

	public CardTypeList(Context context, List<HashMap<String, String>> CardTypes, OnClickListener clickListener) {
		super(context);
		this.CardTypes = CardTypes;
		this.clickListener = clickListener;
		// Runs after clickListener is stored, so fillCards can hand it to each row.
		fillCards(CardTypes);
	}

	/**
	 * Example: bank "A", type "B" and number n give "AB(" + ValueFormatter.format(n) + ")";
	 * missing keys are just skipped.
	 */
	public String formatCardName(Map<String, String> cardType) {
		String name = "";
		if (cardType.get(SdkConstants.KEY_BANK_NAME) != null) {
			name += cardType.get(SdkConstants.KEY_BANK_NAME);
		} else {
			name += "";
		}
		if (cardType.get(SdkConstants.KEY_CARD_TYPE) != null) {
			name += cardType.get(SdkConstants.KEY_CARD_TYPE);
		}
		if (cardType.get(SdkConstants.KEY_CARD_NO) != null) {
			name += "(" + ValueFormatter.format(cardType.get(SdkConstants.KEY_CARD_NO)) + ")";
		}
		return name;
	}

	public void selectCard(String bankId) {
		int count = getChildCount();
		// Children alternate row and divider; the instanceof check skips the dividers.
		for (int i = 0; i < count; ++i) {
			View view = getChildAt(i);
			if (view instanceof CardTypeRow) {
				CardTypeRow ctr = (CardTypeRow) view;
				if (ctr.getTag() != null) {
					// Matching rows show the icon and all others hide it; a null bankId hides
					// every icon.
					ctr.setIconVisible(ctr.getTag().equals(bankId));
				} else {
					ctr.setIconVisible(false);
				}
			}
		}
	}

	public void fillCards(List<HashMap<String, String>> cardTypes) {
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, 0);
		layoutParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
		layoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// Calling fillCards again appends more rows after the existing ones.
		setLayoutParams(layoutParam);
		setOrientation(LinearLayout.VERTICAL);

		CardTypeRow ctr = null;
		for (HashMap<String, String> ct : cardTypes) {
			HashMap<String, Object> head = new HashMap<String, Object>();
			head.put("cardTypeName", formatCardName(ct));
			// This key is the one CardTypeRow reads to set the row tag used by selectCard.
			head.put("", ct.get(SdkConstants.KEY_BANK_ID));
			// Writes into the caller's map, so the change is visible outside this list.
			ct.put("type", "2");
			ctr = new CardTypeRow(getContext(), head, ct);
			if (clickListener != null) {
				ctr.setClickHandler(clickListener);
			}
			View view = new View(getContext());
			layoutParam = new LinearLayout.LayoutParams(0, 0);
			layoutParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
			// Raw pixels, not dip, so the divider is one pixel on any screen.
			layoutParam.height = 1;
			view.setLayoutParams(layoutParam);
			view.setBackgroundColor(Color.parseColor(""));
			this.addView(ctr);
			this.addView(view);
		}
	}
}
