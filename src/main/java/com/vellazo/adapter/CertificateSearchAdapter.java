/*
 * Lists certificate search results for CertifiSeachResultActivity, showing each certificate's
 * name, issuing authority and organisation logo, with a tap opening CertificateInfoActivity for
 * that certificate. addData must set the list before the adapter is used; loadMore appends pages
 * to that same list and announces only the new range. Click handling reads data at tap time, using
 * the position captured when the row was bound.
 */
package com.vellazo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.activity.CertifiSeachResultActivity;
import com.vellazo.activity.CertificateInfoActivity;
import com.vellazo.bean.CertificatelistBean;
import com.vellazo.util.GlideUtils;

import java.util.List;

/**
 * @Description: 证书搜索加载适配器
 */
public class CertificateSearchAdapter extends RecyclerView.Adapter<CertificateSearchAdapter.ViewHolder> {

    private CertifiSeachResultActivity context;
    /**
     * Null until addData runs; loadMore then changes it in place.
     */
    private List<CertificatelistBean.DataBean.ListBean> data;

    public CertificateSearchAdapter(CertifiSeachResultActivity context){
        this.context = context;
    }
    public void addData(List<CertificatelistBean.DataBean.ListBean> list) {
        this.data = list;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context rather than the activity field, with attachToRoot
        // false so RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_certificatelist_recyclerview1, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.cername.setText( data.get(position).getCertificateName());
        holder.organname.setText( data.get(position).getCertificateIssuingAuthorityName());

        // Passes home_certificate along with the logo URL and the row's image view.
        GlideUtils.loadpic(context,
                data.get(position).getOrgLogo(),
                R.mipmap.home_certificate,
                holder.cerimv);

        // 设置点击事件
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });

        }

        // Passes certId, desCertId and the integer scope as extras, so CertificateInfoActivity
        // receives all three for the tapped result.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Throws NullPointerException if addData has not run.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView cername;
        private final TextView organname;
        private final ImageView cerimv;
        private final LinearLayout add_ll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cername = itemView.findViewById(R.id.item_cerlist_name_tv);
            organname = itemView.findViewById(R.id.item_cerlist_organname_tv);
            cerimv = itemView.findViewById(R.id.item_cerlist_certificate_imv);
            add_ll = itemView.findViewById(R.id.item_cerlist_certificate_ll);

        }
    }


    /**
     * Adds to the held list in place. For example, with 20 shown and 10 added, positions 20 to 29
     * are inserted.
     */
    public void loadMore(List<CertificatelistBean.DataBean.ListBean> strings) {
        data.addAll(strings);
        notifyItemRangeInserted(data.size() - strings.size(), strings.size());
    }

    /**
     * Rebinds every row from the list the adapter already holds.
     */
    public void refreshData(List<CertificatelistBean.DataBean.ListBean> strings) {
        notifyDataSetChanged();
    }

    // 定义接口
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Checked only while binding, so it must be set before rows are bound for them to use it.
     */
    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
