/*
 * Feeds hospital tiles to a Gallery. Each tile shows a name and a network-loaded icon and is about
 * a fourth of the screen wide. Only the tile at slidePosition is drawn full size, and every other
 * tile is scaled down. setSlidePosition changes that index, and the tiles take the new scale the
 * next time they are bound.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.common.NetImageUtils;

import java.util.List;

/**
 * 医院切换的适配器
 */
public class PopHospitalChoiceAdapter extends ListAdapter<Hospital> {
    /**
     * Index of the tile drawn at full scale; it starts at the first item.
     */
    private int slidePosition = 0; // 偏移显示

    public PopHospitalChoiceAdapter(Context context, List<Hospital> hospitals) {
        super(context, hospitals);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.hospital_gallery_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.setData(position, getItem(position));
        return convertView;
    }

    class Holder {
        @AFWInjectView(id = R.id.txtHospital)
        private TextView txtView;
        @AFWInjectView(id = R.id.imageView)
        private ImageView imageView;
        private View view;

        public Holder(View convertView) {
            this.view = convertView;
            AFWInjector.getInstance().injectView(this, convertView);
            // The width is the x value from DensityUtil.getDisplayPoint divided by 3.8 and
            // truncated, so 1080 gives 284 px; the height fills the Gallery. These params are set
            // once, when the row view is created, and recycled tiles keep them.
            Gallery.LayoutParams param = new Gallery.LayoutParams(
                    (int) (DensityUtil.getDisplayPoint(context).x / 3.8f), ViewGroup.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(param);
        }

        public void setData(int position, Hospital data) {
            txtView.setText(data.getHospitalName());
            NetImageUtils.loadImage(context, imageView, data.getIconUrl(), R.drawable.syshospital_default, R.drawable.syshospital_default);
            // Scale is set in both branches so a recycled tile does not keep the size from its
            // earlier position; with slidePosition 2, position 2 draws at 1.0 and positions 1 and
            // 3 at 0.8.
            if (slidePosition == position) {
                view.setScaleX(1f);
                view.setScaleY(1f);
            } else {
                view.setScaleX(0.8f);
                view.setScaleY(0.8f);
            }
        }
    }

    /**
     * 滑动偏移
     */
    public void setSlidePosition(int slidePosition) {
        // Only stores the index. Nothing here rebinds the tiles, so visible ones keep their old
        // scale until getView runs again, for example after notifyDataSetChanged.
        this.slidePosition = slidePosition;
    }
}
