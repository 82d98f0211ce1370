/*
 * Lists health knowledge articles with a title image, a title, a view count and a creation time.
 * AFWInjector fills the Holder's fields from their annotated ids when a row is first inflated.
 * setData rebinds all four views on every call, so recycled rows show the current article and
 * never keep an old image or count.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthKnowledge;
import com.fenbetor.palmhospital.common.NetImageUtils;

import java.util.List;

public class HealthKnowledgeAdapter extends ListAdapter<HealthKnowledge> {


    public HealthKnowledgeAdapter(Context context, List<HealthKnowledge> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.health_knowledge_listview_item,viewGroup,false);
            Holder holder=new Holder(view);
            view.setTag(holder);
        }
        Holder holder= (Holder) view.getTag();
        // The bind runs for new and recycled rows alike.
        holder.setData(getItem(i));
        return view;
    }

    class Holder{
        @AFWInjectView(id = R.id.knowledge_img)
        private ImageView knowledgeImg=null;
        @AFWInjectView(id = R.id.knowledge_title)
        private TextView knowledgeTitle;
        @AFWInjectView(id = R.id.knowledge_look)
        private TextView knowledgeLook;
        @AFWInjectView(id = R.id.knowledge_time)
        private TextView knowledgeTime;

        public Holder(View view){
            AFWInjector.getInstance().injectView(this,view);
        }
        public void setData(HealthKnowledge knowledge){
            // Loads the article's title image into the row; the same addpic_bg drawable is passed
            // in both drawable arguments.
            NetImageUtils.loadImage(context,knowledgeImg,
                    knowledge.getTitleimage(),
                    R.drawable.addpic_bg,
                    R.drawable.addpic_bg);
            knowledgeTitle.setText(""+knowledge.getTitle());
            // A null count shows "0" instead of the "null" that the "" concatenation would give.
            if(knowledge.getCn()==null){
                knowledgeLook.setText("0");
            }else{
                knowledgeLook.setText(""+knowledge.getCn());
            }

            // The creation time is shown as returned, with no formatting; a null value shows as
            // "null".
            knowledgeTime.setText(""+knowledge.getCreatetime());
        }
    }
}
