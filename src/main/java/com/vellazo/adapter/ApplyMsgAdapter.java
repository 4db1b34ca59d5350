/*
 * Shows a list of application messages in two row layouts chosen by status. Rows with status 4 get
 * the layout with agree and refuse buttons and a red dot, and all other rows get a read-only
 * layout that shows the status text in a colour. Both buttons pass the row's msgId back to the
 * owning ApplyMsgListActivity, which runs the verification calls, so the adapter holds that
 * activity rather than a plain Context. The list is the caller's own reference and is read on
 * every bind, so changes to it need a matching notify call. An optional ItemClickListener receives
 * the bound position of a tapped row.
 */
package com.vellazo.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.activity.ApplyMsgListActivity;
import com.vellazo.bean.ApplyMsgBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请信息列表adapter
 */
public class ApplyMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ApplyMsgListActivity context;
    private List<ApplyMsgBean.DataBean.ListBean> data;

    public ApplyMsgAdapter(ApplyMsgListActivity context, List<ApplyMsgBean.DataBean.ListBean> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public int getItemViewType(int position) {
        // Status 4 maps to view type 1 (the action layout); every other status, including unknown
        // values, maps to type 2.
        if (data.get(position).getStatus() == 4) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 1 inflates the action layout with ViewHolder1; any other type falls back to the
        // read-only layout with ViewHolder2.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_applymsg1_recyclerview, parent, false);
            holder = new ViewHolder1(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_applymsg2_recyclerview, parent, false);
            holder = new ViewHolder2(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder1) {
            ViewHolder1 holder1 = (ViewHolder1) holder;
            holder1.applymsg1_tvdate.setText(data.get(position).getUpdatedDate());
            holder1.applymsg1_tvdis.setText(data.get(position).getMsgContent());
            // Only "0" shows the dot and only "1" hides it; any other value, null included, leaves
            // the visibility the recycled view already had.
            String isOpen = data.get(position).getIsOpen();
            if ("0".equals(isOpen)) {
                holder1.reddot_tv.setVisibility(View.VISIBLE);
            }
            if ("1".equals(isOpen)) {
                holder1.reddot_tv.setVisibility(View.INVISIBLE);
            }
            // Captured as final so both click listeners below use the msgId of the row bound now.
            final String msgId = data.get(position).getMsgId();
            //同意
            holder1.applymsg1_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FaceLivenessPremiss runs first so the activity can update
                    // isfaceLiveness_permissions; the agree request with type "1" is sent only if
                    // that flag is true right after the call.
                    context.FaceLivenessPremiss();
                    if (context.isfaceLiveness_permissions == true) {
                        context.used_verification_type(msgId, "1");
                    }
                }
            });
            //拒绝
            holder1.applymsg1_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<File> files = new ArrayList<>();
                    // An empty face.jpg is created in the app files directory when absent, and
                    // that file goes with the refuse request of type "2"; if creating it throws,
                    // the request is not sent and only the stack trace is printed.
                    try {
                        File filesFile = context.getFilesDir();
                        File f = new File(filesFile, "face.jpg");
                        if (!f.exists()) {
                            f.createNewFile();
                        }
                        files.add(f);
                        context.msg_verification_face(msgId, "2", files);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // applymsg2tv heads only the first type-2 row in data.
            int firstType2 = 0;
            // Skips the leading status-4 rows. For statuses [4, 4, 1, 2] it stops at 2, so only
            // position 2 shows the header; if every row is status 4 it ends at data.size() and no
            // row matches.
            while (firstType2 < data.size() && data.get(firstType2).getStatus() == 4) {
                firstType2++;
            }
            ((ViewHolder2) holder).applymsg2tv.setVisibility(position == firstType2 ? View.VISIBLE : View.GONE);
            ViewHolder2 holder1 = (ViewHolder2) holder;
            // The three exact status texts get green, red or grey; any other text keeps the colour
            // the recycled view last had.
            holder1.applymsg2_tvtype.setText(data.get(position).getStatusMsg());
            if ("已同意".equals(data.get(position).getStatusMsg())) {
                holder1.applymsg2_tvtype.setTextColor(Color.parseColor("#40CC3D"));
            }
            if ("已拒绝".equals(data.get(position).getStatusMsg())) {
                holder1.applymsg2_tvtype.setTextColor(Color.parseColor("#FF7373"));
            }
            if ("已过期".equals(data.get(position).getStatusMsg())) {
                holder1.applymsg2_tvtype.setTextColor(Color.parseColor("#999999"));
            }
            holder1.applymsg2_tvdate.setText(data.get(position).getUpdatedDate());
            holder1.applymsg2_tvdis.setText(data.get(position).getMsgContent());
        }

        // Attached only if a listener was set before this bind, and it reports the position given
        // to this bind, not the holder's current position.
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

    /**
     * Holder for the type-1 layout with date, content, the red dot and the refuse and agree
     * buttons.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        private final TextView reddot_tv;
        private final TextView applymsg1_tvdate, applymsg1_tvdis, applymsg1_refuse, applymsg1_agree;

        public ViewHolder1(View itemView) {
            super(itemView);
            applymsg1_refuse = (TextView) itemView.findViewById(R.id.item_applyMsg1_refuse);
            applymsg1_agree = (TextView) itemView.findViewById(R.id.item_applyMsg1_aggre);
            applymsg1_tvdate = (TextView) itemView.findViewById(R.id.item_applyMsg1_date);
            applymsg1_tvdis = (TextView) itemView.findViewById(R.id.item_applyMsg1_dis);
            reddot_tv = (TextView) itemView.findViewById(R.id.msg_reddot_tv);
        }
    }

    /**
     * Holder for the type-2 layout; applymsg2tv is the header shown above the first type-2 row
     * only.
     */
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


    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Affects only rows bound after this call, because the listener is attached in
     * onBindViewHolder.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
