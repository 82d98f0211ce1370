/*
 * Pager adapter that also implements the page-change listener, presenting the ad list as a very
 * long strip so that swiping feels endless. Each page position maps to an ad by position modulo
 * list size, and the dots in indicators show that same index. Automatic paging is a Runnable on a
 * main-thread Handler; it advances one page and reposts itself while running is set and this
 * adapter still drives the pager. Drags cancel the pending tick, and going idle restarts the
 * delay.
 */
package com.fenbetor.palmhospital.prescent.custom.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalAd;
import com.fenbetor.palmhospital.common.NetImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：无限循环的图片页，indicators 里每张图一个圆点，当前页的点高亮；
 * setList 后每隔 INTERVAL 毫秒自动翻到下一页，stop 停止，start 继续。
 */
public class LoopViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * 自动翻页间隔
     */
    private static final long INTERVAL = 4000;

    /**
     * 多于一张图时，页数是图片数的这个倍数，从中间开始，左右都能一直滑
     */
    private static final int LOOP = 1000;

    private ViewPager viewPager;
    private LinearLayout indicators;
    private Context context;
    /**
     * setList fills this list with the caller's items, so later changes to the caller's list do
     * not reach the pager.
     */
    private List<HospitalAd> list = new ArrayList<>();

    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;

    private Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Each tick checks that paging is on, that this adapter still drives the pager and
            // that there is more than one ad. If any check fails, nothing is reposted and the
            // chain stops.
            if (running && viewPager.getAdapter() == LoopViewPagerAdapter.this && list.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public LoopViewPagerAdapter(ViewPager viewPager, LinearLayout indicators) {
        this.viewPager = viewPager;
        this.indicators = indicators;
        this.context = viewPager.getContext();
    }

    /**
     * 换上新的广告列表：重建圆点，回到第一张，并开始自动翻页
     */
    public void setList(List<HospitalAd> adList) {
        list.clear();
        if (adList != null) {
            list.addAll(adList);
        }
        indicators.removeAllViews();
        // A single ad gets no dots, matching getCount, which turns looping off for one page or
        // none.
        if (list.size() > 1) {
            int size = DensityUtil.dip2px(context, 6);
            int margin = DensityUtil.dip2px(context, 3);
            for (int i = 0; i < list.size(); i++) {
                View dot = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, 0, margin, 0);
                indicators.addView(dot, params);
            }
        }
        notifyDataSetChanged();
        // Paging starts from the middle of the strip so there are pages on both sides. For
        // example, 3 ads give 3000 pages and start at 1500; 1500 % 3 = 0 is the first ad, which is
        // why dot 0 is selected next.
        viewPager.setCurrentItem(list.size() > 1 ? list.size() * LOOP / 2 : 0, false);
        selectDot(0);
        start();
    }

    public void start() {
        running = true;
        // Removing first leaves a single pending tick, so repeated start calls do not speed up
        // paging.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, INTERVAL);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextPage);
    }

    private void selectDot(int index) {
        // Every dot is redrawn each time: full white for the selected one, half-transparent white
        // for the rest.
        int radius = DensityUtil.dip2px(context, 3);
        for (int i = 0; i < indicators.getChildCount(); i++) {
            String color = i == index ? "#ffffff" : "#80ffffff";
            indicators.getChildAt(i).setBackgroundDrawable(GradientDrawableUtil.getCycleGradientDrawable(color, color, radius));
        }
    }

    @Override
    public int getCount() {
        // With one ad or none the count is the plain size, so a single picture cannot be swiped
        // and an empty list shows nothing.
        return list.size() > 1 ? list.size() * LOOP : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The modulo picks the ad for any position in the long strip. For example, page 1502 with
        // 3 ads shows ad 2.
        HospitalAd hospitalAd = list.get(position % list.size());
        NetImageUtils.loadImage(context, imageView, hospitalAd.getUrl(), R.drawable.banner_default, R.drawable.banner_default);
        // A new ImageView is made for each position and removed in destroyItem. isViewFromObject
        // works because the view itself is returned as the key.
        container.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 首页每次刷新都会再加一个监听，旧的适配器不再管这个 ViewPager
        if (viewPager.getAdapter() == this && !list.isEmpty()) {
            selectDot(position % list.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The state change is ignored when another adapter drives the pager or paging is stopped,
        // so a swipe does not restart a stopped banner.
        if (viewPager.getAdapter() != this || !running) {
            return;
        }
        // 手指拖动时不自动翻页，松开后重新计时
        handler.removeCallbacks(nextPage);
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            handler.postDelayed(nextPage, INTERVAL);
        }
    }
}
