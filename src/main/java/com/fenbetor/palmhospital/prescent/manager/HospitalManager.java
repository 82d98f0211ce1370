/*
 * Holds the app's hospital data in one lazily created shared instance: the hospital list with an
 * id-keyed lookup map, the selected hospital, its function entries, ads, config values and
 * frequent hospital ids. The constructor restores these from the app cache through recorvery, and
 * backUp writes them back under fixed cache names. The setters change memory only, apart from the
 * selected id kept in shared preferences. The getters hand out the live internal collections.
 */
package com.fenbetor.palmhospital.prescent.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.HospitalAd;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.common.DBUtils;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.GloableConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalManager {
	
	// 单例模式
	private HospitalManager(){
		// Field initializers run before this body, so the collections already exist when recorvery
		// fills them.
		recorvery(); 
	}
	
	private static HospitalManager instance = null;
	/**
	 * The synchronized block is entered only while no instance exists, and the second null test
	 * keeps two threads that both passed the first test from building two managers.
	 */
	public static HospitalManager getInstance() {
		if (instance == null) {
			synchronized (HospitalManager.class) {
				if (instance == null) {
					instance = new HospitalManager();
				}
			}
		}
		return instance;

	}
	
	private Hospital currentHospital = null;
	private List<Hospital> hospitalList = new ArrayList<Hospital>();
	/**
	 * setHospitalList keeps this in step with hospitalList, keyed by getHospitalId; the lookup
	 * methods read only this map.
	 */
	private Map<String, Hospital> hospitalMap = new HashMap<String, Hospital>();
	private List<HospitalFunction> hospitalFunctionList = new ArrayList<HospitalFunction>();
	private List<HospitalAd> adList = new ArrayList<HospitalAd>();
	private Map<String, Object> configMap = new HashMap<>();
	private List<String> frequentHospitalIdList = new ArrayList<>();
	
	// 备份
	public void backUp(){
		LoggorUtil.v("数据管理", "医院数据备份");
		Gson gson = new Gson();
		// A null current hospital deletes the cached copy instead of writing null, so the next
		// recorvery leaves currentHospital null.
		if(currentHospital != null){
			DBUtils.getInstance().addAppCache("BACK_UP_CURRENT_HOSPITAL", currentHospital);
		}else{
			DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_CURRENT_HOSPITAL");
		}
		DBUtils.getInstance().addAppCache("BACK_UP_HOSPITAL_LIST", hospitalList);
		DBUtils.getInstance().addAppCache("BACK_UP_HOSPITAL_FUNCTION_LIST", hospitalFunctionList);
		DBUtils.getInstance().addAppCache("BACK_UP_HOSPITAL_AD_LIST", adList);
		DBUtils.getInstance().addAppCache("BACK_UP_HOSPITAL_CONFIG", configMap);
		DBUtils.getInstance().addAppCache("BACK_UP_FREQUENT_HOSPITAL_LIST", frequentHospitalIdList);
	}
	
	// 恢复
	public void recorvery(){
		LoggorUtil.v("数据管理", "医院数据恢复");
		
		// Each entry is applied only when the cache returns an object; a missing entry leaves the
		// field as it is, so recovery never clears state.
		Object hospital = DBUtils.getInstance().findAppCacheObject("BACK_UP_CURRENT_HOSPITAL", new TypeToken<Hospital>(){}.getType());
		if (hospital != null) {
			currentHospital = (Hospital)hospital;
			LoggorUtil.v("数据恢复", currentHospital.toString());
		}
		Object hospitals = DBUtils.getInstance().findAppCacheObject("BACK_UP_HOSPITAL_LIST", new TypeToken<List<Hospital>>(){}.getType());
		if (hospitals != null) {
			List<Hospital> hospitalList2 = (List<Hospital>)hospitals;
			// Goes through the setter so hospitalMap is rebuilt from the restored list.
			setHospitalList(hospitalList2);
			LoggorUtil.v("数据恢复", hospitalList2.toString());
		}
		
		Object hospitalFuctions = DBUtils.getInstance().findAppCacheObject("BACK_UP_HOSPITAL_FUNCTION_LIST", new TypeToken<List<HospitalFunction>>(){}.getType());
		if (hospitalFuctions != null) {
			List<HospitalFunction> list = (List<HospitalFunction>)hospitalFuctions;
			setHospitalFunctionList(list);
			LoggorUtil.v("数据恢复", list.toString());
		}

		Object hospitalAds = DBUtils.getInstance().findAppCacheObject("BACK_UP_HOSPITAL_AD_LIST", new TypeToken<List<HospitalAd>>(){}.getType());
		if (hospitalAds != null) {
			List<HospitalAd> list = (List<HospitalAd>)hospitalAds;
			setAdList(list);
			LoggorUtil.v("数据恢复", list.toString());
		}
		
		Object hospitalConfig = DBUtils.getInstance().findAppCacheObject("BACK_UP_HOSPITAL_CONFIG", new TypeToken<Map<String,Object>>(){}.getType());
		if (hospitalConfig != null) {
			 Map<String,Object> map = (Map<String,Object>)hospitalConfig;
			setConfigMap(map);
			LoggorUtil.v("数据恢复", map.toString());
		}
		
		Object frequentHospitalIdList = DBUtils.getInstance().findAppCacheObject("BACK_UP_FREQUENT_HOSPITAL_LIST", new TypeToken<List<String>>(){}.getType());
		if (frequentHospitalIdList != null) {
			 List<String> list = (List<String>)frequentHospitalIdList;
			 setFrequentHospitalIdList(list);
			 LoggorUtil.v("数据恢复", list.toString());
		}
	}
	
	/**
	 * 清除 医院管理器 的当前医院及配置信息
	 */
	public void clearHospitalManager() {
		// Unlike clearHospitalConfig, the cached backups stay, so a later recorvery brings these
		// values back; hospitalList and hospitalMap are kept.
		this.hospitalFunctionList.clear();
		this.currentHospital = null;
		this.adList.clear();
		this.configMap.clear();
	}
	/**
	 * 清空 医院配置信息
	 */
	public void clearHospitalConfig() {
		// The cache entries are removed too, but currentHospital and its cached copy are left in
		// place.
		this.hospitalFunctionList.clear();
		this.adList.clear();
		this.configMap.clear();
		// 对应的数据库清除
		DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_HOSPITAL_FUNCTION_LIST");
		DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_HOSPITAL_AD_LIST");
		DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_HOSPITAL_CONFIG");
	}
	
	public void setHospitalList(List<Hospital> hospitalList){
		// The caller's list is copied, not kept. If two hospitals share an id, both stay in the
		// list and the map keeps the later one.
		this.hospitalList.clear();
		this.hospitalMap.clear();
		this.hospitalList.addAll(hospitalList);
		for (Hospital hospital : this.hospitalList) {
			this.hospitalMap.put(hospital.getHospitalId(), hospital);
		}
	}

	public Hospital findHospitalByHospitalId(String hospitalId) {
		// Returns null for a null id or one absent from hospitalMap.
		if (hospitalId != null && this.hospitalMap.containsKey(hospitalId)) {
			return this.hospitalMap.get(hospitalId);
		}
		return null;
	}
	
	public Hospital getCurrentHospital() {
		return currentHospital;
	}

	public void setCurrentHospital(Hospital currentHospital) {
		// Passing null clears only the in-memory field and leaves the stored preference id
		// unchanged.
		if(currentHospital != null){
			SharedPreferencesUtil.add("SELECT_HOSPITAL_ID", currentHospital.getHospitalId());
		}
		this.currentHospital = currentHospital;
	}

	public void setHospitalFunctionList(List<HospitalFunction> hospitalFunctionList) {
		this.hospitalFunctionList.clear();
		this.hospitalFunctionList.addAll(hospitalFunctionList);
	}

	public List<Hospital> getHospitalList() {
		return hospitalList;
	}

	public List<HospitalFunction> getHospitalFunctionList() {
		return hospitalFunctionList;
	}

	public void setAdList(List<HospitalAd> adList) {
		this.adList.clear();
		this.adList.addAll(adList);
	}

	public List<HospitalAd> getAdList() {
		// When empty, a placeholder ad pointing at a bundled asset image is added to the stored
		// list itself, so the list is not empty afterwards and a following backUp saves the
		// placeholder.
		if (this.adList.isEmpty()) {
			HospitalAd hospitalAd = new HospitalAd();
			hospitalAd.setUrl("assets://image/home_default.png");
			this.adList.add(hospitalAd);
		}
		return adList;
	}
	
	public Map<String, Object> getConfigMap() {
		return configMap;
	}

	public void setConfigMap(Map<String, Object> configMap) {
		this.configMap.clear();
		this.configMap.putAll(configMap);
	}

	public void setFrequentHospitalIdList(List<String> frequentHospitalIdList) {
		this.frequentHospitalIdList.clear();
		this.frequentHospitalIdList.addAll(frequentHospitalIdList);
	}

	public List<String> getFrequentHospitalIdList() {
		// On version code 340 the stored ids are replaced by three fixed ids on every call,
		// whatever was set or restored.
		if (GloableConfig.AppVersionCode == 340) {
			frequentHospitalIdList.clear();
			this.frequentHospitalIdList.add("520321");
			this.frequentHospitalIdList.add("520322");
			this.frequentHospitalIdList.add("520323");
		}
		
		return frequentHospitalIdList;
	}
	
	public List<Hospital> getFrequentHospitalList(){
		
		// Called for its side effect on frequentHospitalIdList before the loop reads that field.
		getFrequentHospitalIdList();
		
		List<Hospital> frequentHospitalList = new ArrayList<>();
		// Keeps the order of the id list and skips ids with no hospital in hospitalMap; ids [a, b]
		// with only b loaded give [b].
		for (String hospitalId : frequentHospitalIdList) {
			Hospital hospital = hospitalMap.get(hospitalId);
			if (hospital != null) {
				frequentHospitalList.add(hospital);
			}
		}
	    
		return frequentHospitalList;
	}

	public Map<String, Hospital> getHospitalMap() {
		return hospitalMap;
	}

	public void setHospitalMap(Map<String, Hospital> hospitalMap) {
		// Replaces the map object itself; the next setHospitalList clears and refills whatever map
		// is set here.
		this.hospitalMap = hospitalMap;
	}
}
