/*
 * Shows a full-screen, semi-transparent dialog that holds a five-slot circular menu for switching
 * the current hospital's default card. The constructor builds everything at once. It fills
 * dialogDataList with one map per slot, using the card manager's frequent cards and padding with
 * "add card" entries. It then turns that list into icon and text arrays for CircleMenuLayout and
 * shows the dialog. The two menu callbacks look up dialogDataList by slot index, check the
 * hospital's card-type support flags, and ask CardPageOperator to make the chosen card the
 * default, calling success() when it reports true.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.activies.page.card.CardPackageActivity;
import com.fenbetor.palmhospital.view.activies.page.card.RelativeCardActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速切卡
 */
public class ChoiceCardView {

    /**
     * Host activity used to inflate the layout, show toasts and the loading dialog, and start the
     * follow-up activities.
     */
    private BaseActivity context;

    /**
     * Null until initView shows the dialog, and again after close(); every handler checks for null
     * before dismissing.
     */
    private Dialog dialog;

    /**
     * One map per menu slot, in slot order, so a callback's position indexes it directly. Keys are
     * isCard (the string "true" or "false") and name; card slots also hold cardtype, cardNo and
     * idCard.
     */
    private List<Map<String, Object>> dialogDataList = new ArrayList<Map<String, Object>>();

    /**
     * Building the object is enough to show the menu, because initView both assembles and shows
     * the dialog.
     */
    public ChoiceCardView(BaseActivity context) {
        this.context = context;
        initView();
    }

    private void initView() {

        //菜单项点击回调
        CallBackInterface<Integer> callBackInterface = new CallBackInterface<Integer>() {
            @Override
            public void callBack(Integer pos) {
                // Selection callback: only card slots do anything here. An "add card" slot is
                // ignored, unlike in the click callback below.
                Map<String, Object> selectMap = dialogDataList.get(pos);
                // isCard is stored as a string, so it is parsed back; a missing key becomes "null"
                // and parses as false.
                if (Boolean.parseBoolean("" + selectMap.get("isCard"))) {
                    DefaultCard entity = CardManager.getInstance().getDefaultCard();
                    final String cardNo = "" + selectMap.get("cardNo");
                    final String s = "" + selectMap.get("idCard");
                    final String cardtype = "" + selectMap.get("cardtype");
                    // Type "1" is blocked only when the config value's string form equals
                    // YesOrNo.NO. If the config key is absent, "null" never matches, so the card
                    // is allowed.
                    if (cardtype.equals("1") && YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))) {
                        context.showToast("该医院不支持社保卡");
                        return;
                    }
                    if (cardtype.equals("0") && YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HEALTHCARD))) {
                        context.showToast("该医院不支持院内卡");
                        return;
                    }
                    final String hospitalId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();
                    // A card counts as already default only if both the number and the type match.
                    // The same number with a different type still goes on to the request.
                    if (entity != null && cardNo.equals(entity.getCardNo()) && cardtype.equals(entity.getCardtype())) {
                        context.showToast("该卡已经是默认卡了");
                    } else {
                        // The loading dialog is hidden in the callback whatever the outcome. On
                        // failure nothing else is shown here.
                        context.showLoadDialog();
                        CardPageOperator.setDefaultCard(context, hospitalId, cardtype, cardNo, new CallBackInterface<Boolean>() {
                            @Override
                            public void callBack(Boolean isOk) {
                                context.hideLoadDialog();
                                if (isOk) {
                                    success();
                                    context.showToast("更换默认卡成功");
                                }
                            }
                        });
                    }
                }
            }
        };

        //菜单点击回调
        CallBackInterface callBackClickInterface = new CallBackInterface() {
            @Override
            public void callBack(Object pos) {
                MobclickAgent.onEvent(context, "changeCard");
                // Click callback: the position arrives as a raw Object and is cast to Integer. The
                // analytics event is logged for every click, including clicks on "add card" slots.
                Map<String, Object> selectMap = dialogDataList.get((Integer) pos);
                if (Boolean.parseBoolean("" + selectMap.get("isCard"))) {
                    DefaultCard entity = CardManager.getInstance().getDefaultCard();
                    final String cardNo = "" + selectMap.get("cardNo");
                    final String s = "" + selectMap.get("idCard");
                    final String cardtype = "" + selectMap.get("cardtype");
                    if (cardtype.equals("1") && YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))) {
                        context.showToast("该医院不支持社保卡");
                        return;
                    }
                    if (cardtype.equals("0") && YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HEALTHCARD))) {
                        context.showToast("该医院不支持院内卡");
                        return;
                    }
                    final String hospitalId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();
                    if (entity != null && cardNo.equals(entity.getCardNo()) && cardtype.equals(entity.getCardtype())) {
                        context.showToast("该卡已经是默认卡了");
                    } else {
                        context.showLoadDialog();
                        CardPageOperator.setDefaultCard(context, hospitalId, cardtype, cardNo, new CallBackInterface<Boolean>() {
                            @Override
                            public void callBack(Boolean isOk) {
                                context.hideLoadDialog();
                                if (isOk) {
                                    success();
                                    context.showToast("卡片切换成功");
                                }
                            }
                        });
                    }
                } else {
                    // Dismissing first keeps the dialog from staying over the newly started
                    // card-linking screen.
                    close();
                    IntentUtil.startActivity(context, RelativeCardActivity.class, null);
                }
            }
        };

        //组装view
        View view = LayoutInflater.from(context).inflate(R.layout.circle_menu_view, null);
        view.setFocusable(true);
        // The menu reports through two channels: callBackInterface with an Integer slot, and
        // callBackClickInterface with an untyped position. Both read the same dialogDataList.
        CircleMenuLayout circleMenu = (CircleMenuLayout) view.findViewById(R.id.id_menulayout);
        circleMenu.setCallBackInterface(callBackInterface);
        circleMenu.setCallBackClickInterface(callBackClickInterface);
        LinearLayout add_card_layout = (LinearLayout) view.findViewById(R.id.add_card_layout);
        ImageView add_card_image = (ImageView) view.findViewById(R.id.add_card_image);
        LinearLayout my_card_layout = (LinearLayout) view.findViewById(R.id.my_card_layout);
        ImageView my_card_image = (ImageView) view.findViewById(R.id.my_card_image);
        ImageView close_btn = (ImageView) view.findViewById(R.id.close_btn);
        LinearLayout llyt_top = (LinearLayout) view.findViewById(R.id.llyt_top);
        ImageView iv_present = (ImageView) view.findViewById(R.id.iv_present);
        LinearLayout llyt_bottom = (LinearLayout) view.findViewById(R.id.llyt_bottom);
        // Each image button ignores a second touch that TouchFastUtil reports as a fast double
        // click, so one tap opens at most one screen.
        add_card_image.setOnTouchListener(new OnTouchListenerImp(add_card_image, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                if (!TouchFastUtil.isFastDoubleClick()) {
                    close();
                    IntentUtil.startActivity(context, RelativeCardActivity.class, null);
                }
            }
        }));
        my_card_image.setOnTouchListener(new OnTouchListenerImp(my_card_image, new CallBackInterface<View>() {

            @Override
            public void callBack(View view) {
                if (!TouchFastUtil.isFastDoubleClick()) {
                    close();
                    IntentUtil.startActivity(context, CardPackageActivity.class, null);
                }
            }
        }));
        close_btn.setOnTouchListener(new OnTouchListenerImp(close_btn, new CallBackInterface<View>() {

            @Override
            public void callBack(View view) {
                if (!TouchFastUtil.isFastDoubleClick()) {
                    close();
                }
            }
        }));

        // The areas around the menu (llyt_top, circle_top_view, iv_present, llyt_bottom) dismiss
        // the dialog directly without clearing the dialog field.
        llyt_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.circle_top_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });


        iv_present.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (dialog != null) {
                                                  dialog.dismiss();
                                              }
                                          }
                                      }
        );
        llyt_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        //组装数据
        dialogDataList.clear();
        // Frequent cards fill the slots in list order; at most five are used.
        List<DefaultCard> frequentUsedList = CardManager.getInstance().getFrequentCardList();
        int frequentUsedListSize = frequentUsedList.size();

        // Both arrays are fixed at five, and every loop below is bounded by mItemImgs.length. The
        // menu therefore always gets exactly five slots, and dialogDataList ends with five maps.
        String[] mItemTexts = new String[5];
        int[] mItemImgs = new int[5];
        int count = 0;
        for (int i = 0; i < mItemImgs.length; i++) {
            // With no default card, slot 0 is "add card" and frequent cards start at slot 1;
            // otherwise they start at slot 0. count is the next frequent-card index, independent
            // of i. Example: no default card and 2 frequent cards gives add, card, card, add, add.
            // With a default card, the same 2 cards give card, card, add, add, add.
            if (CardManager.getInstance().getDefaultCard() == null && i == 0) {
                Map<String, Object> mapTmp = new HashMap<String, Object>();
                mapTmp.put("isCard", "false");
                mapTmp.put("name", "添加卡片");
                dialogDataList.add(mapTmp);
            } else {
                if (frequentUsedList.size() > count) {
                    DefaultCard dc = frequentUsedList.get(count);
                    count++;
                    Map<String, Object> mapTmp = new HashMap<String, Object>();
                    mapTmp.put("isCard", "true");
                    // A missing card type is inferred as "0" when there is no social-security
                    // number and "1" otherwise. It is written back onto the DefaultCard object
                    // taken from the manager's list, not just into the map.
                    if (dc.getCardtype() == null) {
                        dc.setCardtype(dc.getSscardNo() == null ? "0" : "1");
                        mapTmp.put("cardtype", dc.getCardtype());
                    } else {
                        mapTmp.put("cardtype", dc.getCardtype());
                    }
                    mapTmp.put("cardNo", dc.getCardNo());
                    mapTmp.put("name", dc.getName());
                    mapTmp.put("idCard", dc.getIdCard());
                    dialogDataList.add(mapTmp);
                } else {
                    Map<String, Object> mapTmp = new HashMap<String, Object>();
                    mapTmp.put("isCard", "false");
                    mapTmp.put("name", "添加卡片");
                    dialogDataList.add(mapTmp);
                }
            }
        }

        for (int i = 0; i < mItemImgs.length; i++) {
            Map<String, Object> map = dialogDataList.get(i);
            if (Boolean.parseBoolean("" + map.get("isCard"))) {
                // The icon follows the sex derived from the ID number. Anything other than "男",
                // including an unreadable ID, gets the sex_women icon.
                if ("男".equals(IDentityUtil.getSexFromIDcard("" + map.get("idCard")))) {
                    mItemImgs[i] = R.drawable.sex_man;
                } else {
                    mItemImgs[i] = R.drawable.sex_women;
                }
                mItemTexts[i] = "" + map.get("name");
            } else {
                mItemImgs[i] = R.drawable.sex_none;
                mItemTexts[i] = "添加卡片";
            }
        }

        //设置菜单数据
        circleMenu.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);

        //菜单点选中项
        circleMenu.setCurrentItem(0);

        //////////////////////////////////菜单View的处理///////////////////////////////////
        DensityUtil.getDisplayPoint(context);

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // The dialog is sized to match the parent in both directions, so the translucent black
        // background covers the whole screen.
        dialog = new Dialog(context, R.style.TransparentMyDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8b000000")));
        dialog.getWindow().setWindowAnimations(R.style.qr_animation);
        dialog.show();
    }

    /**
     * Nulling the field after dismissing makes repeated calls harmless.
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Empty here; either callback calls it after a successful default-card change and before the
     * toast, so an override can refresh its caller.
     */
    public void success() {

    }


}
