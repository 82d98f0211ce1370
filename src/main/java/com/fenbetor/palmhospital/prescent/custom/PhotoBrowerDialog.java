package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen pager for browsing images. It is shown from its constructor. index is zero-based;
 * the counter shows it one-based, so index 0 of 3 images reads "1/3".
 */
public class PhotoBrowerDialog extends Dialog {

    private List<String> imageList = new ArrayList<>();
    private ViewPager viewPager;
    private TextView indexTxt;
    private MyViewPagerAdapter mAdapter;

    public PhotoBrowerDialog(BaseActivity context, List<String> list, int index){
        super(context, R.style.TransparentMyDialog);
        // Copies the items into this dialog's own list, so later changes to the caller's list do
        // not change the pages. list must not be null.
        this.imageList.addAll(list);
        View view = LayoutInflater.from(context).inflate(R.layout.photo_brower_view, null);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        indexTxt = (TextView) view.findViewById(R.id.index_txt);
        // Set directly because selecting the page that is already current (index 0) raises no
        // page-selected event.
        indexTxt.setText((index+1)+"/"+imageList.size());
        mAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indexTxt.setText((position+1)+"/"+PhotoBrowerDialog.this.imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Jumps to the page without animation.
        viewPager.setCurrentItem(index,false);

        setContentView(view);
        // Attributes are applied after setContentView so the window fills the screen.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wl);
        show();
    }


    /**
     * 为controller指定一个数据源(里面存放着各个页面(图片)
     *
     */
    class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setMaxScale(3.0f);
            // Tapping any photo closes the whole browser.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){
                @Override
                public void onPhotoTap(View view, float v, float v2) {
                    dismiss();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The blank drawable is used both while loading and when loading fails.
            NetImageUtils.loadImage(getContext(), photoView, imageList.get(position),R.drawable.blank, R.drawable.blank);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object ) {
            // POSITION_NONE makes every page rebuild whenever the adapter is notified of a change.
            return POSITION_NONE;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
