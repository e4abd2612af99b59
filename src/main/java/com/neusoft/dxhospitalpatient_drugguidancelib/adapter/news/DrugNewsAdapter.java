/*
 * Binds a list of news items to RecyclerView rows. Each row shows an image loaded through Glide,
 * the title, the publish date, the read count, and a marker that appears only for items stuck to
 * the top. The type given to the constructor decides whether getItemCount exposes the whole list
 * or at most its first five entries. onBindViewHolder reads the item straight from the list by
 * position. Taps on the row container reach the listener set through setRecycleItemClickListener
 * as adapter positions, so that listener must be set before a row can be tapped.
 */
package com.neusoft.dxhospitalpatient_drugguidancelib.adapter.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.dxhospitalpatient_drugguidancelib.R;
import com.niox.api1.tf.resp.NewsDto;

import java.util.List;

public class DrugNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The list is kept by reference, so changes the caller makes to it show only after this
     * adapter is notified.
     */
    private List<NewsDto> mDatas;
    private int type;   //1:查看更多；其他：部分显示（最多5条）
    private RecycleItemClickListener listener;

    public DrugNewsAdapter( Context context, List<NewsDto> datas,int type) {
        this.mContext = context;
        this.mDatas = datas;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_news, parent,false);
        return new DrugNewsHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsDto dto= mDatas.get(position);
        DrugNewsHolder vh= (DrugNewsHolder) holder;
        Glide.with(mContext).load( dto.getNewsImgeUrl()).into(vh.iv_icon);
        // Concatenating with an empty string shows a null title or date as the text "null" instead
        // of passing null to setText.
        vh.tv_head.setText(dto.getTitle()+"");
        vh.tv_date.setText(dto.getPublishDate()+"");
        vh.tv_count.setText("阅读:"+dto.getReadAmount());

        // Only a stick value of exactly 1 shows the marker, and every other value hides it, so a
        // recycled row never keeps a stale marker.
        if(dto.getStick()==1){
            vh.tv_top.setVisibility(View.VISIBLE);

        }else{
            vh.tv_top.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // For example, with 8 items the count is 8 for type 1 and 5 for any other type; with 3
        // items it is 3 either way.
        return  type==1? mDatas.size():(mDatas.size()>5? 5:mDatas.size());
    }

    class DrugNewsHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        private TextView tv_head,tv_date,tv_count, tv_top;
        private ImageView iv_icon;
        private LinearLayout lly_news;

        public DrugNewsHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_head = itemView.findViewById(R.id.tv_head);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_top = itemView.findViewById(R.id.tv_top);
            lly_news = itemView.findViewById(R.id.lly_news);
            lly_news.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(getAdapterPosition());
        }
    }

    public void setRecycleItemClickListener(RecycleItemClickListener mListener){
        listener = mListener;
    }

    public interface RecycleItemClickListener{
        void onItemClick(int position);

    }
}
