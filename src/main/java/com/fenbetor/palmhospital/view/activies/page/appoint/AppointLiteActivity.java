/*
 * Shows a hospital's four booking channels (phone, website, WeChat and on-site) and acts on a tap.
 * The adapter gets fixed labels and two icon sets plus mData, which the getAppApoint callback
 * fills with one string per channel in the same order. A tap branches on the row position to dial
 * the number, open the website in-app or show the address on a map.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.adapter.AppointLiteAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppointLiteActivity extends BaseActivity {

	@AFWInjectView(id = R.id.listview)
	private ListView listview;
	/**
	 * Filled with exactly four entries (phone, website, WeChat and address), so each position
	 * matches the labels and icons given to the adapter.
	 */
	private List<String> mData = new ArrayList<String>();
	private AppointLiteAdapter mAdapter;

	@Override
	protected void initView() {

		showBodyView(BodyView.CONTENT_VIEW);

		addHeader(new HeaderViewBar(context, "预约挂号", R.drawable.back, 0,
				new CallBackInterface<View>() {

					@Override
					public void callBack(View obj) {
						AppointLiteActivity.this.onBackPressed();
					}
				}, null));

		mAdapter = new AppointLiteAdapter(context, mData, new String[] {
				"电话预约", "网站预约", "微信预约", "现场预约" },
				new int[] { R.drawable.app_reg_tel, R.drawable.app_reg_web,
						R.drawable.app_reg_wechat, R.drawable.app_reg_spot },
				new int[] { R.drawable.app_reg_smalltel, R.drawable.app_reg_to,
						R.drawable.app_reg_to, R.drawable.app_reg_map });
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;
				switch (position) {
				case 0:
					// Dialing is skipped for an empty number or the 暂无 placeholder. Otherwise the
					// dial screen opens with the number filled in, but no call is placed.
					String tel = mData.get(position).toString().trim();
					if(tel!=null && !"".equals(tel) && !"暂无".equals(tel)) {
						intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					break;
				// The website opens in WebContentActivity under a fixed title. Position 2, WeChat,
				// has no branch, so tapping it does nothing.
				case 1:
					String web = mData.get(position).toString().trim();
					if(web !=null && !"".equals(web)){
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("title", "网站预约");
						map.put("url", web);
						IntentUtil.startActivity(context, WebContentActivity.class, map);
					} 
					break;
				case 3:
					String address = mData.get(position).toString().trim();
					Uri mUri = null;
					Intent mIntent = null;
					try {
						// The address is URL-encoded into a geo query. If startActivity throws,
						// for instance because no app handles the query, the catch opens a
						// geocoder web page for the same address instead.
						mUri = Uri.parse("geo:,?q=" + Uri.encode(address));
						mIntent = new Intent(Intent.ACTION_VIEW, mUri);
						startActivity(mIntent);
					} catch (Exception e1) { 
						StringBuffer sbf = new StringBuffer();
						sbf.append("http://api.map.baidu.com/geocoder?address=");
						sbf.append(Uri.encode(address));
						sbf.append("&output=html&src=ExampleSoft|ExampleApp");
						Uri uri = Uri.parse(sbf.toString());
						Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent2);
					}
				default:
					break;
				}
			}
		});


		AppointPageOperator.getAppApoint(context, new CallBackInterface<JSONObject>() {

			@Override
			public void callBack(JSONObject obj) {

				// Nothing changes unless the response has an entity.
				if(obj!=null && obj.has("entity")) {
					JSONObject objEntity = obj.optJSONObject("entity");
					mData.clear();
					// A missing or null field becomes an empty string so that the following
					// entries keep their positions.
					if(!objEntity.isNull("phone")) {
						mData.add(objEntity.optString("phone"));
					} else {
						mData.add("");
					}
					if(!objEntity.isNull("website")) {
						mData.add(objEntity.optString("website"));
					} else {
						mData.add("");
					}
					if(!objEntity.isNull("weixin")) {
						mData.add(objEntity.optString("weixin"));
					} else {
						mData.add("");
					}
					if(!objEntity.isNull("address")) {
						mData.add(objEntity.optString("address"));
					} else {
						mData.add("");
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
