package com.vellazo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.activity.SystemMsgListActivity;
import com.vellazo.bean.SystemMsgBean;

import java.util.List;

/**
 * 系统消息列表adapter
 */
public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgAdapter.ViewHolder> {

    private SystemMsgListActivity context;
    private List<SystemMsgBean.DataBean.ListBean> data;

    public SystemMsgAdapter(SystemMsgListActivity context, List<SystemMsgBean.DataBean.ListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_systemmsg_recyclerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.systemmsg_tvdate.setText(data.get(position).getUpdatedDate());
        holder.systemmsg_tvdis.setText(data.get(position).getMsgContent());
        // "0" is unread: the red dot shows.
        holder.reddot_tv.setVisibility("0".equals(data.get(position).getIsOpen()) ? View.VISIBLE : View.INVISIBLE);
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView reddot_tv, systemmsg_tvdate, systemmsg_tvdis;

        public ViewHolder(View itemView) {
            super(itemView);
            reddot_tv = (TextView) itemView.findViewById(R.id.msg_reddot_tv);
            systemmsg_tvdate = (TextView) itemView.findViewById(R.id.item_systemmsg_date);
            systemmsg_tvdis = (TextView) itemView.findViewById(R.id.item_systemmsg_dis);
        }
    }

    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
