/*
 * Grid adapter with one ImageView per cell. Each cell's photo URL is handed to NetImageUtils for
 * loading.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ReportMedicalPhoto;
import com.fenbetor.palmhospital.common.NetImageUtils;

import java.util.List;

/**
 * 影像报告图片网格，每格加载一张图片
 */
public class MedicalImagePhotoAdapter extends ListAdapter<ReportMedicalPhoto> {

    public MedicalImagePhotoAdapter(Context context, List<ReportMedicalPhoto> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only on a null convertView keeps one Holder per cell view, so findViewById is
        // not repeated while scrolling.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.medical_image_photo_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        ImageView photoImg;

        public Holder(View convertView) {
            photoImg = (ImageView) convertView.findViewById(R.id.photo_img);
        }

        public void setData(ReportMedicalPhoto photo) {
            // The same blank drawable fills both resource slots. The URL is passed again on every
            // bind, including for recycled cells.
            NetImageUtils.loadImage(context, photoImg, photo.getUrl(), R.drawable.blank, R.drawable.blank);
        }
    }
}
