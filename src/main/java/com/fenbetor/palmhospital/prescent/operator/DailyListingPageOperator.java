/*
 * Turns JSON responses from DailyListingApi into daily listing beans and hands them to the
 * caller's callback. Each public method passes its arguments to the matching API call along with
 * an anonymous callback. That callback reads the response's entity array, parses elements with a
 * fresh Gson instance, and then calls the caller's callback, with an empty collection when the
 * response is null or lacks entity. The two half-year methods group records under a yyyy.MM.dd
 * date key; the detail methods return the RequestFactory produced by the API call.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.bean.DailyListing;
import com.fenbetor.palmhospital.bean.DailyListingMenZhen;
import com.fenbetor.palmhospital.bean.DailyListingSM;
import com.fenbetor.palmhospital.bean.DailyListingSMMenZhen;
import com.fenbetor.palmhospital.bean.DailyListingZhuYuan;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.api.DailyListingApi;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyListingPageOperator {

    /**
     * Builds a map from yyyy.MM.dd date to one DailyListing per date after the cutoff, in two
     * passes over the same entity array: the first creates one bean per date, the second attaches
     * that date's parsed day items.
     */
    public static void getHalfYearRecord(BaseActivity activity, String outpatientOrhospital, final CallBackInterface<Map<String, DailyListing>> callBack) {
        DailyListingApi.getHalfYearRecord(activity, outpatientOrhospital, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                Map<String, DailyListing> map = new HashMap<>();
                Gson gson = new Gson();
                if(jsonObject != null && jsonObject.has("entity")) {
                    JSONArray array = jsonObject.optJSONArray("entity");
                    // Only records after the last day of the month six months ago are kept
                    Calendar calender = Calendar.getInstance();
                    calender.add(Calendar.MONTH, -6);
                    // Adding minus six months clamps an invalid day (the 31st becomes the 28th or
                    // 29th), then getActualMaximum moves to that month's end. Run in August, this
                    // gives the last day of February at the current time of day.
                    calender.set(Calendar.DAY_OF_MONTH, calender.getActualMaximum(Calendar.DAY_OF_MONTH));
                    Date date = calender.getTime();
                    // A later record with the same date key replaces the earlier bean in the map.
                    for(int i = 0; i < array.length(); i++) {
                        String chargeDate = array.optJSONObject(i).optString("chargeDate");
                        DailyListing dailyListing = new DailyListing();
                        dailyListing.setChargeDate(chargeDate);
                        try {
                            String ymd = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(dailyListing.getChargeDate()), "yyyyMMdd", "yyyy.MM.dd");
                            // The cutoff keeps the current time of day while the key holds only a
                            // date, so a record on the cutoff day itself is not after it; the
                            // first kept day is the first of the next month.
                            if (DateUtil.dateFormat(ymd, "yyyy.MM.dd").after(date)) {
                                map.put(ymd, dailyListing);
                            }
                        } catch (ParseException e) {
                            // A date that fails to parse only prints the stack trace; that record
                            // is left out and the loop moves on.
                            e.printStackTrace();
                        }
                    }
                    // Repeats the same key and cutoff test so it reaches only dates the first pass
                    // stored.
                    for(int i = 0; i < array.length(); i++) {
                        try {
                            String ymd = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(array.optJSONObject(i).optString("chargeDate")), "yyyyMMdd", "yyyy.MM.dd");
                            if (date.before(DateUtil.dateFormat(ymd,"yyyy.MM.dd"))) {
                                // The bean found here is the one already held by the map, so
                                // setting its day list updates the map entry in place.
                                DailyListing dailyListing = map.get(ymd);
                                JSONArray dayListArray = array.optJSONObject(i).optJSONArray("daylist");
                                List<DailyListing.DailyListingHead> daylist = new ArrayList<>();
                                // A missing or non-array daylist still sets an empty list.
                                for(int j = 0; dayListArray != null && j < dayListArray.length(); j++) {
                                    DailyListing.DailyListingHead head = gson.fromJson(dayListArray.optJSONObject(j).toString(), DailyListing.DailyListingHead.class);
                                    head.setOriginJson(dayListArray.optJSONObject(j).toString());
                                    daylist.add(head);
                                }
                                // With duplicate dates, each matching record overwrites the list,
                                // so the last record's day items win.
                                dailyListing.setDaylist(daylist);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callBack.callBack(map);
            }
        });
    }

    /**
     * Groups every record by its yyyy.MM.dd date, with no six-month cutoff, into lists of
     * DailyListingSM. Hospitalized records add one item per day entry, and any other record adds a
     * single item.
     */
    public static void getHalfYearRecordSM(BaseActivity activity, String outpatientOrhospital, final CallBackInterface<Map<String, List<DailyListingSM>>> callBack) {
        DailyListingApi.getHalfYearRecord(activity, outpatientOrhospital, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                Map<String, List<DailyListingSM>> map = new HashMap<>();
                Gson gson = new Gson();
                if(jsonObject != null && jsonObject.has("entity")) {
                    JSONArray array = jsonObject.optJSONArray("entity");
                    for(int i = 0; i < array.length(); i++) {
                        JSONObject result = array.optJSONObject(i);
                        try {
                            // If the date fails to parse, the record is dropped without even a
                            // stack trace.
                            String date = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(result.optString("chargeDate")), "yyyyMMdd", "yyyy.MM.dd");
                            // The list is created before the daylist check, so a record without
                            // daylist still leaves an empty list under its date; later records of
                            // that date append to it.
                            if (!map.containsKey(date)) {
                                map.put(date, new ArrayList<DailyListingSM>());
                            }
                            if(result.has("daylist")) {
                                JSONArray daylistArray = result.optJSONArray("daylist");
                                // Only the exact string hospitalized selects per-item parsing; any
                                // other or missing type goes to the outpatient branch.
                                if(result.has("type") && result.optString("type").equals("hospitalized")) {
                                    for(int j = 0; j < daylistArray.length(); j++) {
                                        JSONObject daylistObj = daylistArray.optJSONObject(j);
                                        DailyListingSM dailyListingSM = gson.fromJson(daylistObj.toString(), DailyListingSM.class);
                                        // Each hospitalized item takes the formatted date key as
                                        // its charge date and its own raw JSON as origin.
                                        dailyListingSM.setChargeDate(date);
                                        dailyListingSM.setType("hospitalized");
                                        dailyListingSM.setOriginJson(daylistArray.optJSONObject(j).toString());
                                        map.get(date).add(dailyListingSM);
                                    }
                                } else {
                                    // Parsed from the whole record, so this one entry stands for
                                    // all of the record's day items.
                                    DailyListingSM dailyListingSM = gson.fromJson(result.toString(), DailyListingSM.class);
                                    dailyListingSM.setType("outpatient");
                                    // The bean is added before its serial fields are rewritten;
                                    // the list holds this same object, so the joined values below
                                    // still reach the map.
                                    map.get(date).add(dailyListingSM);
                                    // Outpatient entries join the serial numbers of all day items with commas
                                    for(int j = 0; j < daylistArray.length(); j++) {
                                        JSONObject daylistObj = daylistArray.optJSONObject(j);
                                        // For day items with jssjh A and B, the first step sets A
                                        // and the second gives A,B; chargeSerialNo is built the
                                        // same way. An empty daylist leaves the Gson-parsed values
                                        // as they are.
                                        if(j > 0) {
                                            dailyListingSM.setJssjh(dailyListingSM.getJssjh() + "," + daylistObj.optString("jssjh"));
                                            dailyListingSM.setChargeSerialNo(dailyListingSM.getChargeSerialNo() + "," + daylistObj.optString("chargeSerialNo"));
                                        } else {
                                            dailyListingSM.setJssjh("" + daylistObj.optString("jssjh"));
                                            dailyListingSM.setChargeSerialNo("" + daylistObj.optString("chargeSerialNo"));
                                        }
                                    }
                                }
                            }
                        } catch (ParseException e) {
                        }
                    }
                }
                callBack.callBack(map);
            }
        });
    }

    /**
     * Parses each entity element into a DailyListingMenZhen and returns the RequestFactory from
     * the API call for the given head.
     */
    public static RequestFactory getMenZhenRecord(BaseActivity activity, DailyListing.DailyListingHead dailyListingHead,
                                                  final CallBackInterface<List<DailyListingMenZhen>> callBack) {
        return DailyListingApi.getMenZhenRecord(activity, dailyListingHead, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                Gson gson = new Gson();
                List<DailyListingMenZhen> list = new ArrayList<>();
                if(jsonObject != null && jsonObject.has("entity")) {
                    JSONArray array = jsonObject.optJSONArray("entity");
                    for(int i = 0; i < array.length(); i++) {
                        try {
                            // getJSONObject throws for an element that is not an object; the catch
                            // skips only that element, so the rest of the list is still built.
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), DailyListingMenZhen.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callBack.callBack(list);
            }
        });
    }

    /**
     * Same parsing as getMenZhenRecord, but the request is built from a DailyListingSM and
     * elements become DailyListingSMMenZhen.
     */
    public static RequestFactory getMenZhenSMRecord(BaseActivity activity, DailyListingSM dailyListingHead,
                                                  final CallBackInterface<List<DailyListingSMMenZhen>> callBack) {
        return DailyListingApi.getMenZhenSMRecord(activity, dailyListingHead, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                Gson gson = new Gson();
                List<DailyListingSMMenZhen> list = new ArrayList<>();
                if(jsonObject != null && jsonObject.has("entity")) {
                    JSONArray array = jsonObject.optJSONArray("entity");
                    for(int i = 0; i < array.length(); i++) {
                        try {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), DailyListingSMMenZhen.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callBack.callBack(list);
            }
        });
    }


    public static RequestFactory getZhuYuanRecord(BaseActivity activity, DailyListing.DailyListingHead dailyListingHead,
                                                  final CallBackInterface<List<DailyListingZhuYuan>> callBack) {
        return DailyListingApi.getZhuYuanRecord(activity, dailyListingHead, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                Gson gson = new Gson();
                List<DailyListingZhuYuan> list = new ArrayList<>();
                if(jsonObject != null && jsonObject.has("entity")) {
                    JSONArray array = jsonObject.optJSONArray("entity");
                    for(int i = 0; i < array.length(); i++) {
                        try {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), DailyListingZhuYuan.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callBack.callBack(list);
            }
        });
    }

    /**
     * Like getZhuYuanRecord, but passes the category tag and a DailyListingSM to the API; elements
     * are still parsed as DailyListingZhuYuan.
     */
    public static RequestFactory getZhuYuanRecordSM(BaseActivity activity, String categoryTag, DailyListingSM dailyListingSM,
                                                  final CallBackInterface<List<DailyListingZhuYuan>> callBack) {
        return DailyListingApi.getZhuYuanRecordSM(activity, categoryTag, dailyListingSM,  new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                Gson gson = new Gson();
                List<DailyListingZhuYuan> list = new ArrayList<>();
                if(jsonObject != null && jsonObject.has("entity")) {
                    JSONArray array = jsonObject.optJSONArray("entity");
                    for(int i = 0; i < array.length(); i++) {
                        try {
                            list.add(gson.fromJson(array.getJSONObject(i).toString(), DailyListingZhuYuan.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callBack.callBack(list);
            }
        });
    }

}
