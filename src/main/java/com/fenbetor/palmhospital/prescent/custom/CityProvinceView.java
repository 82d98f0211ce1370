/*
 * Shows a dialog that walks the user down the area tree from assets/area.json, one list per level:
 * provinces, then the chosen province's children, then the city's children (this last level only
 * with showDistrict). Each level rebuilds the same ListView through show. The click handlers store
 * the chosen code and name in the province and city fields before moving down, because the later
 * levels read those fields. Whichever level ends the walk calls finish, which dismisses the dialog
 * and passes the names and the last chosen code to the abstract select. The parsed JSON sits in a
 * static field that every instance shares.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 地区选择：构造时弹出，依次选省、市（showDistrict 为 true 时再选区县），选完回调 select 并关闭。
 * showDistrict 为 false 时只选到市，省列表首项是"全国"，市列表首项是"全部"（用于按地区筛选医院）。
 * 数据为 assets/area.json：行政区划代码 -> {下级代码: 名称}，"86" 下是各省
 * （取自 npm 包 china-area-data，MIT 许可）。
 */
public abstract class CityProvinceView {

    private static final String ALL_COUNTRY = "全国";
    private static final String ALL_CITY = "全部";

    /**
     * Parsed area.json, loaded lazily by area() on first use and kept for the life of the process.
     * It maps a parent code to an object of child code to name.
     */
    private static JSONObject area;

    private Context context;
    private boolean showDistrict;
    private Dialog dialog;
    private TextView titleTxt;
    private ListView listView;

    /**
     * These stay empty strings until their level is chosen. The later levels' click handlers and
     * finish read them.
     */
    private String province = "";
    private String provinceCode = "";
    private String city = "";
    private String cityCode = "";

    /**
     * 已选完：province 省，city 市（或"全部"），district 区县（未选时为空），regionId 所选最后一级的行政区划代码
     */
    public abstract void select(String province, String city, String district, String regionId);

    /**
     * The province list is filled before the dialog is created and shown, so it is the first thing
     * the user sees. Callers get their answer only through select.
     */
    public CityProvinceView(Context context, boolean showDistrict) {
        this.context = context;
        this.showDistrict = showDistrict;
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_listview, null);
        titleTxt = (TextView) view.findViewById(R.id.pop_title);
        listView = (ListView) view.findViewById(R.id.pull_refresh_list);
        showProvinces();
        dialog = new Dialog(context, R.style.TransparentMyDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void showProvinces() {
        // Province codes are the keys under "86", sorted as strings.
        final List<String> codes = children("86");
        if (!showDistrict) {
            // Without districts, an empty code goes in front. show draws it as the nationwide
            // entry, and the click handler treats an empty code as the whole country, reporting an
            // empty region id.
            codes.add(0, "");
        }
        show("选择省份", "86", codes, ALL_COUNTRY, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (codes.get(position).length() == 0) {
                    finish(ALL_COUNTRY, ALL_CITY, "", "");
                    return;
                }
                provinceCode = codes.get(position);
                province = name("86", provinceCode);
                showCities();
            }
        });
    }

    private void showCities() {
        final List<String> codes = children(provinceCode);
        // A province with no children in the data ends the walk at once, with an empty city and
        // the province code as the region id.
        if (codes.isEmpty()) {
            finish(province, "", "", provinceCode);
            return;
        }
        if (!showDistrict) {
            // This is the same leading empty code as in the province list. Here it means every
            // city of the chosen province, and it reports the province code as the region id.
            codes.add(0, "");
        }
        show("选择城市", provinceCode, codes, ALL_CITY, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (codes.get(position).length() == 0) {
                    finish(province, ALL_CITY, "", provinceCode);
                    return;
                }
                cityCode = codes.get(position);
                city = name(provinceCode, cityCode);
                if (showDistrict) {
                    showDistricts();
                } else {
                    finish(province, city, "", cityCode);
                }
            }
        });
    }

    private void showDistricts() {
        final List<String> codes = children(cityCode);
        // A city with no districts finishes with the city code, the same as when districts are
        // off.
        if (codes.isEmpty()) {
            finish(province, city, "", cityCode);
            return;
        }
        // There is no empty entry at this level, so allName is null and every row is a real
        // district.
        show("选择区县", cityCode, codes, null, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = codes.get(position);
                finish(province, city, name(cityCode, code), code);
            }
        });
    }

    /**
     * 列出 parent 下各代码的名称，点选交给 listener；空代码显示为 allName
     */
    private void show(String title, String parent, List<String> codes, String allName, AdapterView.OnItemClickListener listener) {
        titleTxt.setText(title);
        List<String> names = new ArrayList<>();
        for (String code : codes) {
            // Names are built in the same order as codes, so a clicked position indexes both
            // lists. For example, with districts off, position 0 is the empty code and shows
            // allName.
            names.add(code.length() == 0 ? allName : name(parent, code));
        }
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.listview_item_simple_right_icon_text, R.id.text1, names));
        listView.setOnItemClickListener(listener);
    }

    private void finish(String province, String city, String district, String regionId) {
        // The dialog is dismissed before the callback, so select runs with it already closed.
        dialog.dismiss();
        select(province, city, district, regionId);
    }

    /**
     * Returns an empty list, not null, when the code has no entry; callers use this to detect the
     * last level. A fresh list is built on every call, so callers may insert into it.
     */
    private List<String> children(String code) {
        List<String> codes = new ArrayList<>();
        JSONObject object = area(context).optJSONObject(code);
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                codes.add(keys.next());
            }
            Collections.sort(codes);
        }
        return codes;
    }

    private String name(String parent, String code) {
        // Looks up the display name inside the parent's object. optString gives an empty string
        // when the child code is missing.
        return area(context).optJSONObject(parent).optString(code);
    }

    /**
     * Synchronized so that concurrent first calls parse the asset only once. A read or parse
     * failure is printed and replaced by an empty object, which is non-null, so the file is not
     * read again and later lookups find no children.
     */
    private static synchronized JSONObject area(Context context) {
        if (area == null) {
            try {
                InputStream in = context.getAssets().open("area.json");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buff = new byte[8192];
                int len;
                while ((len = in.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                in.close();
                // The whole file is collected as bytes and decoded as UTF-8 in one go, so
                // multi-byte characters split across buffer reads come out intact.
                area = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                area = new JSONObject();
            }
        }
        return area;
    }
}
