/*
 * Process-wide in-memory store of the user's health cards, social security cards, default card and
 * a most-recent-first list of frequent cards, mirrored to an app cache through DBUtils. The
 * constructor restores this state from the cache. The setters and the add and delete methods only
 * touch memory, so backUp must be called to persist changes. The list setters copy into the lists
 * created at construction, so list references handed out by the getters stay live and see later
 * updates. clearManager wipes both memory and cache, while clearHospitalConfig clears only the
 * in-memory default and frequent cards.
 */
package com.fenbetor.palmhospital.prescent.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.common.DBUtils;
import com.fenbetor.palmhospital.common.LoggorUtil;

import java.util.ArrayList;
import java.util.List;

public class CardManager
{
	public static final String HEALTHCARD = "0";
	public static final String SSCARD = "1";
	
	private static CardManager instance;
	
	private List<HealthCard> healthCardList = new ArrayList<HealthCard>();
	
	private List<Sscard> ssCardList = new ArrayList<Sscard>();
	
	private DefaultCard defaultCard = null;
	
	private List<DefaultCard> frequentCardList = new ArrayList<DefaultCard>();
	
	
	private CardManager()
	{
		recorvery();
	}
	
	/**
	 * Uses double-checked lazy creation, so the first call also runs recorvery and its cache
	 * reads.
	 */
	public static CardManager getInstance()
	{
		if(instance == null){
			synchronized (CardManager.class) {
				if(instance == null)
					instance = new CardManager();
			}
		}
		return instance;
	}
	
	/**
	 * Each piece of state is stored under its own key. A null default card deletes its key, so a
	 * later recorvery finds nothing for it.
	 */
	public void backUp()
	{
		LoggorUtil.v("数据管理", "卡片数据备份");
		Gson g = new Gson();
		if(defaultCard!=null)
			DBUtils.getInstance().addAppCache("BACK_UP_DEFAULT_CARD", defaultCard);
		else
			DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_DEFAULT_CARD");
		
		DBUtils.getInstance().addAppCache("BACK_UP_HEALTH_CARD_LIST", healthCardList);
		DBUtils.getInstance().addAppCache("BACK_UP_SSCARD_CARD_LIST", ssCardList);
		DBUtils.getInstance().addAppCache("BACK_UP_FREQUENT_CARD_LIST", frequentCardList);
	}
	public void recorvery()
	{
		LoggorUtil.v("数据管理", "卡片数据恢复");
		
		// A missing key leaves the field as it is, so an absent list keeps its current contents
		// rather than being emptied.
		Object bean = DBUtils.getInstance().findAppCacheObject("BACK_UP_DEFAULT_CARD", new TypeToken<DefaultCard>(){}.getType());
		if(bean!=null){
			defaultCard = (DefaultCard) bean;
			LoggorUtil.v("数据恢复", defaultCard.toString());
		}
		
		bean = DBUtils.getInstance().findAppCacheObject("BACK_UP_HEALTH_CARD_LIST", new TypeToken<List<HealthCard>>(){}.getType());
		if(bean!=null){
			List<HealthCard> nbean = (List<HealthCard>) bean;
			setHealthCardList(nbean);
			LoggorUtil.v("数据恢复", nbean.toString());
		}
		
		bean = DBUtils.getInstance().findAppCacheObject("BACK_UP_SSCARD_CARD_LIST", new TypeToken<List<Sscard>>(){}.getType());
		if(bean!=null){
			List<Sscard> nbean = (List<Sscard>) bean;
			setSsCardList(nbean);
			LoggorUtil.v("数据恢复", nbean.toString());
		}
		
		bean = DBUtils.getInstance().findAppCacheObject("BACK_UP_FREQUENT_CARD_LIST", new TypeToken<List<DefaultCard>>(){}.getType());
		if(bean!=null){
			List<DefaultCard> nbean = (List<DefaultCard>) bean;
			setFrequentCardList(nbean);
			LoggorUtil.v("数据恢复", nbean.toString());
		}
	}
	public DefaultCard getDefaultCard()
	{
		return defaultCard;
	}
	public List<HealthCard> getHealthCardList()
	{
		return healthCardList;
	}
	
	
	/**
	 * Filters healthCardList by the current hospital's id into a new list. A current hospital must
	 * be set, and every card must have a hospital id.
	 */
	public List<HealthCard> getCurrentHospitalHealthCardList()
	{
		List<HealthCard> tempList = new ArrayList<HealthCard>();
		String hospitalId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();
		for(HealthCard healthCard:healthCardList){
			if(healthCard.getHospitalId().equals(hospitalId))
				tempList.add(healthCard);
		}
		return tempList;
	}
	
	public List<Sscard> getSsCardList()
	{
		return ssCardList;
	}
	/**
	 * Linear search that returns the first card with that number, or null when none matches.
	 */
	public Sscard getSscardBySscardNo(String sscardNo)
	{
		for(Sscard sscard:ssCardList)
		{
			if(sscard.getSscardNo().equals(sscardNo))
				return sscard;
		}
		return null;
	}
	/**
	 * Both the card number and the hospital id must match; returns the first such card, or null.
	 */
	public HealthCard getHealthCard(String outpatientNo,String hospitalId)
	{
		for(HealthCard healthCard:healthCardList){
			if(healthCard.getCardNo().equals(outpatientNo)&&healthCard.getHospitalId().equals(hospitalId))
				return healthCard;
		}
		return null;
	}
	
	public void setDefaultCard(DefaultCard defaultCard)
	{
		this.defaultCard = defaultCard;
	}
	public void setHealthCardList(List<HealthCard> healthCardList)
	{
		this.healthCardList.clear();
		this.healthCardList.addAll(healthCardList);
	}
	public void setSsCardList(List<Sscard> ssCardList)
	{
		this.ssCardList.clear();
		this.ssCardList.addAll(ssCardList);
	}
	public List<DefaultCard> getFrequentCardList()
	{
		return frequentCardList;
	}
	/**
	 * Keeps the list most-recent-first with no repeated type/number pair: a matching entry is
	 * removed and the new card is inserted at index 0. With [A, B, C] and a B' sharing B's type
	 * and number, the result is [B', A, C]. If several entries match, only the last one found is
	 * removed.
	 */
	public void addFrequentCard(DefaultCard defaultCard)
	{
		if(defaultCard==null)
			return ;
		boolean isExits = false;
		DefaultCard tempDefaultCard = null;
		for(DefaultCard freueCard:frequentCardList){
			if(freueCard.getCardtype().equals(defaultCard.getCardtype())&&freueCard.getCardNo().equals(defaultCard.getCardNo())){
				isExits = true;
				tempDefaultCard = freueCard;
			}
		}
		
		if(isExits)
			frequentCardList.remove(tempDefaultCard);
		
		frequentCardList.add(0, defaultCard);
	}
	/**
	 * An entry matches on card type and number. For a HealthCard its hospital id must match as
	 * well, while other cards match on type and number alone. At most one entry, the last match,
	 * is removed.
	 */
	public void deleteFrequentCard(Card card)
	{
		boolean isExits = false;
		DefaultCard tempDefaultCard = null;
		for(DefaultCard freueCard:frequentCardList){
			if(freueCard.getCardtype().equals(card.getCardtype())&&freueCard.getCardNo().equals(card.getCardNo())){
				if(card instanceof HealthCard){
					if(((HealthCard) card).getHospitalId().equals(freueCard.getHospitalId())){
						isExits = true;
						tempDefaultCard = freueCard;
					}
				}else{
					isExits = true;
					tempDefaultCard = freueCard;
				}
			}
		}
		
		if(isExits)
			frequentCardList.remove(tempDefaultCard);
	}
	public void setFrequentCardList(List<DefaultCard> frequentCardList)
	{
		this.frequentCardList.clear();
		this.frequentCardList.addAll(frequentCardList);
	}
	/**
	 * Clears memory and removes all four cache keys, so a later recorvery restores nothing.
	 */
	public void clearManager()
	{
		healthCardList.clear();
		ssCardList.clear();
		defaultCard = null;
		frequentCardList.clear();
		
		DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_DEFAULT_CARD");
		DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_HEALTH_CARD_LIST");
		DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_SSCARD_CARD_LIST");
		DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_FREQUENT_CARD_LIST");
	}
	/**
	 * Clears only the in-memory default and frequent cards; the cache keeps them until the next
	 * backUp overwrites it.
	 */
	public void clearHospitalConfig()
	{
		defaultCard = null;
		frequentCardList.clear();
	}
}
