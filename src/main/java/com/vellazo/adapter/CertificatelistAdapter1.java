/*
 * Binds certificate entries into RecyclerView rows that show the name, issuing authority and
 * organisation logo, and opens the detail screen on a tap. It reads groupId and groupName straight
 * from the owning CertificateList1Activity, so those fields must be set before rows bind or are
 * tapped. When groupId is 4, the last row also shows an add entry that opens
 * AddCertificateActivity for that group. addData keeps the caller's list itself, and getItemCount
 * reads it, so it must be set before the list is shown.
 */
package com.vellazo.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.activity.AddCertificateActivity;
import com.vellazo.activity.CertificateInfoActivity;
import com.vellazo.activity.CertificateList1Activity;
import com.vellazo.bean.CertificatelistBean;
import com.vellazo.util.GlideUtils;

import java.util.List;

public class CertificatelistAdapter1 extends RecyclerView.Adapter<CertificatelistAdapter1.ViewHolder> {

    /**
     * Typed as the concrete activity so its groupId and groupName fields can be read during binds
     * and clicks.
     */
    private CertificateList1Activity context;
    private List<CertificatelistBean.DataBean.ListBean> data;

    public CertificatelistAdapter1(CertificateList1Activity context) {
        this.context = context;
    }

    public void addData(List<CertificatelistBean.DataBean.ListBean> strings) {
        this.data = strings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the second row layout, which holds the add entry; the holder casts it to
        // LinearLayout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_certificatelist_recyclerview1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.cername.setText(data.get(position).getCertificateName());
        holder.organname.setText(data.get(position).getCertificateIssuingAuthorityName());
        // Loads the organisation logo rather than a certificate image, with home_certificate as
        // the placeholder.
        GlideUtils.loadpic(context, data.get(position).getOrgLogo(), R.mipmap.home_certificate, holder.cerimv);

        // The add entry appears only for group 4 and only on the last row. With 6 rows, position 5
        // shows it and positions 0 to 4 hide it. For other groups, its visibility is left as the
        // layout or an earlier bind set it.
        if (context.groupId==4){
            if (position == this.data.size()-1){
                holder.add_ll.setVisibility(View.VISIBLE);
            } else {
                holder.add_ll.setVisibility(View.GONE);
            }
        }

        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }

        // Attached on every bind, even while hidden. The group values are read from the activity
        // at click time, not when bound.
        holder.add_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddCertificateActivity.class);
                intent.putExtra("groupId",context.groupId);
                intent.putExtra("groupName",context.groupName);
                context.startActivity(intent);
            }
        });

        // Reads the entry when tapped and passes certId, desCertId and scope under the same keys
        // the other certificate adapter uses for CertificateInfoActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String certId = data.get(position).getCertId();
                String desCertId = data.get(position).getDesCertId();
                int scope = data.get(position).getScope();

                Intent intent = new Intent(context, CertificateInfoActivity.class);
                intent.putExtra("certId", certId);
                intent.putExtra("desCertId", desCertId);
                intent.putExtra("scope", scope);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if addData was never called, since the list starts out null.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView cername;
        private final TextView organname;
        private final ImageView cerimv;
        private final LinearLayout add_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            //找到id
            cername = (TextView) itemView.findViewById(R.id.item_cerlist_name_tv);
            organname = (TextView) itemView.findViewById(R.id.item_cerlist_organname_tv);
            cerimv = (ImageView) itemView.findViewById(R.id.item_cerlist_certificate_imv);
            add_ll = (LinearLayout) itemView.findViewById(R.id.item_cerlist_certificate_ll);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
    //set方法
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    //声明接口
    private ItemClickListener mItemClickListener;

    /**
     * Appends to the held list. The new rows are inserted after the old last row, which is no longer
     * last and so is rebound, e.g. 8 held plus 4 new inserts 8 to 11 and changes 7.
     */
    public void loadMore(List<CertificatelistBean.DataBean.ListBean> strings) {
        data.addAll(strings);
        int start = data.size() - strings.size();
        notifyItemRangeInserted(start, strings.size());
        // When the list was empty before, start is 0, so there is no earlier row to rebind.
        if (start > 0) {
            notifyItemChanged(start - 1);
        }
    }

    public void refreshData(List<CertificatelistBean.DataBean.ListBean> strings) {
        notifyDataSetChanged();
    }

}
