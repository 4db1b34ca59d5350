/*
 * Shows application records in a single read-only row layout, the same one the message list uses
 * for its non-action rows, with that layout's header always hidden. Each row shows the status
 * text, coloured for three exact values, plus the date and content from the caller's list, which
 * is read on every bind. An optional ItemClickListener gets the bound position of a tapped row.
 */
package com.vellazo.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.activity.ApplyRecordListActivity;
import com.vellazo.bean.ApplyMsgBean;

import java.util.List;

/**
 * 申请记录列表adapter
 */
public class ApplyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ApplyRecordListActivity context;
    private List<ApplyMsgBean.DataBean.ListBean> data;

    public ApplyRecordAdapter(ApplyRecordListActivity context, List<ApplyMsgBean.DataBean.ListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        data.get(position).getStatus();
        // Every row reports type 2, so onCreateViewHolder ignores viewType and always inflates the
        // same layout.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view = LayoutInflater.from(context).inflate(R.layout.item_applymsg2_recyclerview, parent, false);
        holder = new ApplyRecordAdapter.ViewHolder2(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ApplyRecordAdapter.ViewHolder2 holder1 = (ApplyRecordAdapter.ViewHolder2) holder;
        // Hidden on every row because this layout also carries the header the message list shows
        // above its first read-only row.
        holder1.applymsg2tv.setVisibility(View.GONE);
        holder1.applymsg2_tvtype.setText(data.get(position).getStatusMsg());
        // getStatusMsg must be non-null here because equals is called on it; texts other than the
        // three listed keep the colour the recycled view last had.
        if (data.get(position).getStatusMsg().equals("已同意")){
            holder1.applymsg2_tvtype.setTextColor(Color.parseColor("#40CC3D"));
        }
        if (data.get(position).getStatusMsg().equals("已拒绝")){
            holder1.applymsg2_tvtype.setTextColor(Color.parseColor("#FF7373"));
        }
        if (data.get(position).getStatusMsg().equals("已过期")){
            holder1.applymsg2_tvtype.setTextColor(Color.parseColor("#999999"));
        }
        holder1.applymsg2_tvdate.setText(data.get(position).getUpdatedDate());
        holder1.applymsg2_tvdis.setText(data.get(position).getMsgContent());

        // Attached only when a listener was set before this bind, and it reports the position
        // given to this bind.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Takes effect only for rows bound after the call.
     */
    public void setOnItemClickListener(ApplyRecordAdapter.ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public class ViewHolder2 extends RecyclerView.ViewHolder {
        private final TextView applymsg2tv, applymsg2_tvtype, applymsg2_tvdate, applymsg2_tvdis;

        public ViewHolder2(View itemView) {
            super(itemView);
            applymsg2tv = (TextView) itemView.findViewById(R.id.item_applymsg2_tv);
            applymsg2_tvtype = (TextView) itemView.findViewById(R.id.item_applymsg2_tvtype);
            applymsg2_tvdate = (TextView) itemView.findViewById(R.id.item_applymsg2_date);
            applymsg2_tvdis = (TextView) itemView.findViewById(R.id.item_applymsg2_dis);
        }
    }
}
