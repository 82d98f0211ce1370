/*
 * Shows four bundled welcome images in a swipeable pager, and a tap on the last image moves the
 * app toward its home screen. That tap runs an update check and then a hospital list fetch, with a
 * loading dialog shown throughout. Only when both calls report success are the colours initialised
 * and home opened. The canTouch flag is shared by the adapter and the tap handler and blocks
 * repeat taps while the chain runs.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.prescent.api.UpdateApi;
import com.fenbetor.palmhospital.prescent.manager.ColorManager;
import com.fenbetor.palmhospital.prescent.operator.IndexPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {
    @AFWInjectView(id = R.id.view_pager)
    private ViewPager view_pager;

    @AFWInjectView(id = R.id.progressBar)
    private ProgressBar progressBar = null;

    /**
     * True when a tap on the last page may start the update chain; cleared on tap, and set again
     * when the hospital fetch fails or the last page is built again.
     */
    private boolean canTouch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds false while the base class creates
        // the activity.
        needCJ = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        view_pager.setAdapter(new SamplePagerAdapter());
    }

    /**
     * Array order is page order, and the pager's page count is this array's length.
     */
    private Integer[] imageList = {R.drawable.wel1, R.drawable.wel2, R.drawable.wel3, R.drawable.wel4};

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(context);
            container.addView(imageView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            DensityUtil.getDisplayPoint(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            NetImageUtils.loadImage(context, imageView, "drawable://" + imageList[position], imageList[position], imageList[position]);
            // Runs each time a page is built, not once per activity.
            requestPermissions();
            // Only the last page gets the tap listener. Resetting canTouch here means that
            // scrolling away and back to the last page allows another tap after the chain has
            // stopped.
            if (position == imageList.length - 1) {
                canTouch = true;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (canTouch) {
                            canTouch = false;
                            showLoadDialog();
                            UpdateApi.check(context, new CallBackInterface<Boolean>() {
                                @Override
                                public void callBack(Boolean aBoolean) {
                                    // When the update check reports false, the dialog is hidden
                                    // but canTouch stays false, so later taps do nothing until the
                                    // last page is built again.
                                    if (aBoolean) {
                                        //拉一遍医院列表 再进入主界面
                                        IndexPageOperator.getHospitalList(context, new CallBackInterface<Boolean>() {
                                            @Override
                                            public void callBack(Boolean aBoolean) {
                                                if (aBoolean) {
                                                    hideLoadDialog();
                                                    ColorManager.getInstance().init();
                                                    HomeUtils.goHome(context);
                                                } else {
                                                    // Re-allows tapping so the user can retry the
                                                    // hospital fetch.
                                                    hideLoadDialog();
                                                    canTouch = true;
                                                }
                                            }
                                        });
                                    } else {
                                        hideLoadDialog();
                                    }
                                }
                            }, false, false);

                        }
                    }
                });
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with instantiateItem, which returns the ImageView itself as the page key;
            // isViewFromObject relies on that identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
