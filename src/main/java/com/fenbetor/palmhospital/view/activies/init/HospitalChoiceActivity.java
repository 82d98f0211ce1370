/*
 * Lets the user pick a hospital from the list held by HospitalManager and switch to it. initView
 * fills mData, which is the list the adapter shows, and builds the level and quality choices from
 * the full hospital list. The header's region picker and the three filter popups change only
 * privince, city or an index field, then call loadData. loadData rebuilds mData by region, then
 * level, then quality, and sorts by distance when the second sort option is chosen, fetching a
 * position first if none is stored. Picking another hospital asks IndexPageOperator to switch, and
 * leaving is blocked until a current hospital exists.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.common.LoctionUtils;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.prescent.adapter.HospitalChoiceAdapter;
import com.fenbetor.palmhospital.prescent.adapter.HospitalChoicePopAdapter;
import com.fenbetor.palmhospital.prescent.custom.CityProvinceView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.IndexPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择医院
 */

public class HospitalChoiceActivity extends BaseActivity {

  @AFWInjectView(id = R.id.listview)
  private ListView listView;
  /**
   * The adapter is built on this same list object, so loadData edits it in place instead of
   * replacing it and then notifies the adapter.
   */
  private List<Hospital> mData = new ArrayList<>();
  private HospitalChoiceAdapter madapter;
  /**
   * Read with Boolean.parseBoolean, so only "true", in any letter case, makes a successful switch
   * return to the previous screen instead of going home.
   */
  private String needBack = "false";
  @AFWInjectView(id = R.id.level_layout)
  private LinearLayout levelLayout;//等级

  /**
   * Distinct level names from all hospitals, in reverse string order, with "全部" at index 0 as the
   * no-filter choice; levelIndex points into this list.
   */
  private List<String> levelList = new ArrayList<>();
  private int levelIndex = 0;


  @AFWInjectView(id = R.id.quality_layout)
  private LinearLayout qualityLayout;//质量

  /**
   * Built the same way as levelList, but from each hospital's quality value; qualityIndex points
   * into it.
   */
  private List<String> qualityList = new ArrayList<>();
  private int qualityIndex = 0;


  @AFWInjectView(id = R.id.sort_layout)
  private LinearLayout sortLayout;//排序

  /**
   * Index 0 keeps the filtered order and index 1 sorts by distance; loadData only checks for
   * sortIndex == 1.
   */
  private List<String> sortList = new ArrayList<>();
  private int sortIndex = 0;

  /**
   * "全国" means no region filter; once a province is chosen, "全部" as the city means the whole
   * province.
   */
  private String privince = "全国";//省
  private String city = "全部";//市

  @Override
  protected void initView() {
    // Without this extra the default "false" stays, so a successful switch goes home.
    if (getIntent().hasExtra("needBack")) {
      this.needBack = getIntent().getStringExtra("needBack");
    }

    HeaderViewBar headerViewBar = new HeaderViewBar(context);
    headerViewBar.setTitleTxt("选择医院");
    headerViewBar.addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>() {
      @Override
      public void callBack(View object) {
        onBackPressed();
      }
    });
    // Shared by the position icon and the region text, so tapping either one opens the region
    // picker.
    CallBackInterface<View> rightCallBack = new CallBackInterface<View>() {
      @Override
      public void callBack(View view) {
        if (!TouchFastUtil.isFastDoubleClick()) {
          new CityProvinceView(HospitalChoiceActivity.this.context, false) {
            @Override
            public void select(String mPrivince, String mCity, String district, String zipCode) {
              privince = mPrivince;
              city = mCity;
              // The header shows the city only when a specific city was chosen; otherwise it shows
              // the province, which is "全国" when nothing narrower was picked.
              if ("全部".equals(city) || "全国".equals(privince)) {
                ((TextView) headerViewBar.getRightView(1)).setText(privince + "");
              } else {
                ((TextView) headerViewBar.getRightView(1)).setText(city + "");
              }
              loadData();
            }
          };
        }

      }
    };
    headerViewBar.addRightView(HeaderViewBar.ViewType.image, R.drawable.position, "", rightCallBack);
    // Added after the icon and later read back through getRightView(1) with a TextView cast, so
    // the order of these two calls matters.
    headerViewBar.addRightView(HeaderViewBar.ViewType.txt, 0, "全国", rightCallBack);
    addHeader(headerViewBar);
    ((TextView) headerViewBar.getRightView(1)).setTextSize(14);


    showBodyView(BodyView.CONTENT_VIEW);
    // Copies the manager's list into mData, so filtering can drop entries without touching the
    // manager's own list.
    mData.addAll(HospitalManager.getInstance().getHospitalList());
    madapter = new HospitalChoiceAdapter(this, mData);
    listView.setAdapter(madapter);


    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final Hospital hospital = mData.get(position);
        // Compares by reference with the current hospital object; picking the hospital that is
        // already current only shows a toast.
        if (HospitalManager.getInstance().getCurrentHospital() != mData.get(position)) {
          showLoadDialog();
          // Pending requests are cancelled before the switch. The dialog is hidden in the callback
          // whatever the result, and on false nothing else happens, so the user stays on this
          // screen.
          context.cancleAllCancle();
          IndexPageOperator.changeHospital(context, hospital.getHospitalId(), new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean object) {
              hideLoadDialog();
              if (object) {
                if (Boolean.parseBoolean(needBack)) {
                  onBackPressed();
                } else {
                  HomeUtils.goHome(context);
                }
              }
            }
          });

        } else {
          showToast("您当前已经是" + mData.get(position).getHospitalName());
        }


      }
    });

    //筛选条件
    for (Hospital hospital : HospitalManager.getInstance().getHospitalList()) {
      // Collects each distinct level name and quality value once, in first-seen order, before
      // sorting.
      if (!levelList.contains(hospital.getLevelName())) {
        levelList.add(hospital.getLevelName());
      }

      if (!qualityList.contains(hospital.getQuality())) {
        qualityList.add(hospital.getQuality());
      }
    }


    // o2.compareTo(o1) reverses natural String order; for example "a", "c", "b" become "c", "b",
    // "a".
    Collections.sort(levelList, new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        return o2.compareTo(o1);
      }
    });
    Collections.sort(qualityList, new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        return o2.compareTo(o1);
      }
    });
    // Inserted after sorting, so index 0 always means no filter and the stored indexes line up
    // with popup rows.
    levelList.add(0, "全部");
    qualityList.add(0, "全部");

    sortList.add("默认排序");
    sortList.add("离我最近");
    listener();
  }

  @Override
  protected void onResume() {
    super.onResume();
    //友盟统计
    MobclickAgent.onEvent(context, "changeHospital");
  }

  /**
   * Each filter bar opens a popup over its own option list. It passes the current index so that
   * choice is highlighted, and a type code (1 level, 2 quality, 3 sort) that tells showDialog
   * which index to update.
   */
  public void listener() {
    levelLayout.setOnTouchListener(new OnTouchListenerImp(levelLayout, new CallBackInterface<View>() {
      @Override
      public void callBack(View view) {
        if (!TouchFastUtil.isFastDoubleClick()) {
          showDialog(view, levelList, levelIndex, 1);
        }

      }
    }));
    qualityLayout.setOnTouchListener(new OnTouchListenerImp(qualityLayout, new CallBackInterface<View>() {
      @Override
      public void callBack(View view) {
        if (!TouchFastUtil.isFastDoubleClick()) {
          showDialog(view, qualityList, qualityIndex, 2);
        }

      }
    }));
    sortLayout.setOnTouchListener(new OnTouchListenerImp(sortLayout, new CallBackInterface<View>() {
      @Override
      public void callBack(View view) {
        if (!TouchFastUtil.isFastDoubleClick()) {
          showDialog(view, sortList, sortIndex, 3);
        }

      }
    }));
  }


  /**
   * The mData parameter is the option list and shadows the hospital field. An empty list shows
   * nothing; choosing row i stores i in the index picked by type and reruns loadData.
   */
  public void showDialog(View view, final List<String> mData, final int index, final int type) {
    if (mData.size() >= 1) {
      View popView = LayoutInflater.from(context).inflate(R.layout.choice_pop_view, null);
      popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      popView.setOnTouchListener(new OnTouchListenerImp(popView, null));
      popView.setBackgroundResource(R.drawable.popupw_bg);
      final ListView listview = (ListView) popView.findViewById(R.id.listview);
      listview.setDividerHeight(DensityUtil.dip2px(context, 1));
      listview.setDivider(getResources().getDrawable(R.drawable.dash_line));
      HospitalChoicePopAdapter mAdapter = new HospitalChoicePopAdapter(context, mData, index);
      listview.setAdapter(mAdapter);

      final PopupWindow popWindow = new PopupWindow(popView);
      // Being focusable and outside-touchable lets a tap outside close the popup; the dismiss
      // listener then restores full window alpha after the 0.3 dimming below.
      popWindow.setFocusable(true);
      popWindow.setOutsideTouchable(true);
      popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

          backgroundAlpha(1f);
        }
      });
      listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0,
                                View arg1, int i, long arg3) {
          popWindow.dismiss();
          if (type == 1) {
            levelIndex = i;
          } else if (type == 2) {
            qualityIndex = i;
          } else {
            sortIndex = i;
          }
          loadData();


        }
      });
      popWindow.setBackgroundDrawable(new BitmapDrawable());
      backgroundAlpha(0.3f);
      popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

          backgroundAlpha(1f);
        }
      });
      Point point = DensityUtil.getDisplayPoint(context);
      int with = DensityUtil.dip2px(context, 5);
      // measure(0, 0) measures with unspecified size, giving the inflated layout's natural height,
      // which is then used as the height of one row.
      popView.measure(0, 0);
      // The popup is one third of the screen width.
      popWindow.setWidth(point.x / 3);
      // The height is row height times row count, plus one 1dp divider between each pair of rows;
      // for example, 3 rows of 40px with 1dp = 2px give 120 + 4 = 124px.
      popWindow.setHeight(popView.getMeasuredHeight() * mData.size() + (mData.size() - 1) * DensityUtil.dip2px(context, 1));
      popWindow.showAsDropDown(view);
      // Scrolls the popup list so the current choice is visible.
      listview.setSelection(index);
    }


  }


  /**
   * Always starts again from the manager's full list, so no earlier filtering carries over; the
   * region, level and quality filters then narrow mData in that order.
   */
  public void loadData() {
    mData.clear();
    int zong = HospitalManager.getInstance().getHospitalList().size();
    for (Hospital hospital : HospitalManager.getInstance().getHospitalList()) {
      if ("全国".equals(privince)) {//全国
          mData.add(hospital);
      } else if ("全部".equals(city)) {//某个省
        // A province matches when the address contains its name, or when the hospital name
        // contains that name with "省" removed.
        if (hospital.getAddress().contains(privince) || hospital.getHospitalName().contains(privince.replace("省", ""))) {
          mData.add(hospital);
        }
      } else {//某个市
        // A specific city needs both the province and the city in the address.
        if (hospital.getAddress().contains(privince) && hospital.getAddress().contains(city)) {
          mData.add(hospital);
        }
      }
    }
    String level = levelList.get(levelIndex);
    final List<Hospital> areaTempList = new ArrayList<>();
    // Non-matching hospitals are collected first and removed after the loop, because removing from
    // mData while iterating over it would throw ConcurrentModificationException.
    if (!"全部".equals(level)) {
      for (Hospital hospital : mData) {
        if (!(level.equals(hospital.getLevelName()))) {
          areaTempList.add(hospital);
        }
      }
    }
    for (Hospital hospital : areaTempList) {
      mData.remove(hospital);
    }
    areaTempList.clear();

    String quality = qualityList.get(qualityIndex);
    // Keeps only hospitals whose quality equals the choice, by rebuilding mData from a new list.
    if (!"全部".equals(quality)) {
      List<Hospital> list = new ArrayList<>();
      for (Hospital hospital : mData) {
        if (quality.equals(hospital.getQuality())) {
          list.add(hospital);
        }
      }
      mData.clear();
      mData.addAll(list);
    }

    // Distance sorting is skipped when fewer than two hospitals remain, since their order cannot
    // change.
    if (sortIndex == 1 && mData.size() > 1) {//离我最近
      // Both coordinates at 0 means no position is stored yet. They are static, so a position
      // fetched once is reused by later instances of this activity in the same process.
      if (latitude == 0 && longitude == 0) {
        //先定位
        showLoadDialog();
        new LoctionUtils(HospitalChoiceActivity.this, new CallBackInterface<double[]>() {
          @Override
          public void callBack(double[] loctionArray) {
            // With a null position the coordinates stay 0 and the list refreshes unsorted, so the
            // next distance sort tries to locate again.
            if (loctionArray != null) {
              longitude = loctionArray[0];
              latitude = loctionArray[1];
              for (Hospital hospital : mData) {
                try {
                  // The distance is truncated to int and stored as text; a hospital whose
                  // coordinates fail to parse gets "0" and sorts to the top.
                  hospital.setDistance(((int) (LoctionUtils.GetDistance(Double.parseDouble(hospital.getLongitude()), Double.parseDouble(hospital.getLatitude()), longitude, latitude))) + "");
                } catch (Exception e) {
                  hospital.setDistance("0");
                }
              }
              Collections.sort(mData, new Comparator<Hospital>() {
                @Override
                public int compare(Hospital lhs, Hospital rhs) {
                  // Ascending by the integer distances set just above.
                  return Integer.parseInt(lhs.getDistance()) - Integer.parseInt(rhs.getDistance());
                }
              });
              for (Hospital hospital : mData) {
                LoggorUtil.v("距离", hospital.getHospitalName() + " " + hospital.getDistance());
              }
            }
            listView.setFocusable(false);
            madapter.notifyDataSetChanged();
            listView.setFocusable(true);
            hideLoadDialog();
          }
        });

      } else {
        for (Hospital hospital : mData) {
          try {
            hospital.setDistance((((int) (LoctionUtils.GetDistance(Double.parseDouble(hospital.getLongitude()), Double.parseDouble(hospital.getLatitude()), longitude, latitude)))) + "");
          } catch (Exception e) {
            hospital.setDistance("0");
          }
        }
        Collections.sort(mData, new Comparator<Hospital>() {
          @Override
          public int compare(Hospital lhs, Hospital rhs) {
            return Integer.parseInt(lhs.getDistance()) - Integer.parseInt(rhs.getDistance());
          }
        });
        madapter.notifyDataSetChanged();
        listView.setFocusable(false);
        madapter.notifyDataSetChanged();
        listView.setFocusable(true);

      }
    } else {
      madapter.notifyDataSetChanged();

    }

  }


  /**
   * Last fetched position, shared by all instances of this activity; they are read and written
   * only by loadData.
   */
  private static double longitude = 0;
  private static double latitude = 0;


  @Override
  public void onBackPressed() {
    if (!TouchFastUtil.isFastDoubleClick()) {
      // Leaving is refused until some hospital is current, so the user cannot exit without
      // choosing one; a fast repeated tap is ignored.
      if (HospitalManager.getInstance().getCurrentHospital() == null) {
        showToast("您必须选择一家医院");
      } else {
        super.onBackPressed();
      }
    }

  }
}
