/*
 * Binds certificate-group tiles inside CertificateGroupActivity, giving each a half-screen-width
 * box, an icon, a name and a status tag, and routing taps by the same status flags. addData stores
 * the list silently while refreshData stores it and rebinds every row; one of them must run before
 * getItemCount is called. The tag text and the click target are both chosen from userCert,
 * certCount and userMoreCert, with official also consulted for the tag, so the two decision trees
 * must be kept in step whenever either changes.
 */
package com.vellazo.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.activity.AddCertificateActivity;
import com.vellazo.activity.CertificateGroupActivity;
import com.vellazo.activity.CertificateInfoActivity;
import com.vellazo.activity.CertificateList1Activity;
import com.vellazo.bean.Certifigroup;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GlideUtils;
import com.vellazo.view.Label;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @Description: 证书分组类型页面加载适配器
 */
public class CertifiGroupAdapter extends RecyclerView.Adapter<CertifiGroupAdapter.ViewHolder>{

    /**
     * Replaced wholesale by addData or refreshData; neither appends to it.
     */
    private List<Certifigroup.DataDTO> data;
    private CertificateGroupActivity context;

    public CertifiGroupAdapter(CertificateGroupActivity context) {
        this.context = context;
    }

    public void addData(List<Certifigroup.DataDTO> list) {
        this.data = list;
    }

    /**
     * Swaps the list and rebinds all rows; use this rather than addData once the adapter is
     * attached.
     */
    public void refreshData(List<Certifigroup.DataDTO> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CertifiGroupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_certificate_list2_recyclerview, parent, false);
        CertifiGroupAdapter.ViewHolder holder = new CertifiGroupAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CertifiGroupAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Any exception during binding is swallowed, so a row that throws keeps whatever the
        // recycled holder last showed.
        try {
            int getwidthPixels = AppUtil.getwidthPixels(context);
            int dip2px = AppUtil.dip2px(context, 92);
            // Two tiles per row: each is half of the screen width less 14dp on each side; on a
            // 1080px screen where dip2px(14) gives 42, each tile is (1080 - 84) / 2 = 498px wide
            // and 92dp tall.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((getwidthPixels - AppUtil.dip2px(context, 14) * 2) / 2, dip2px);
            holder.certificate_rl.setLayoutParams(params);
            GlideUtils.loadpic(context,
                    data.get(position).getGroupIcon(),
                    R.mipmap.glide_place,
                    holder.icon);
            holder.type_tv.setText(data.get(position).getGroupName());
            // These values are copied into finals so the click listener below uses this row's
            // state as it was at bind time.
            final int groupId = data.get(position).getGroupId();
            final String certId = data.get(position).getCertId();
            final int userCert = data.get(position).getUserCert();
            final int userMoreCert = data.get(position).getUserMoreCert();
            final int certCount = data.get(position).getCertCount();
            final int official = data.get(position).getOfficial();
            // With userCert 1 the tag shows the add text for certCount 0, then the certified or
            // added text when userMoreCert is 0 depending on official, else the count; any other
            // userCert always shows the count.
            if (userCert==1){
                if (certCount == 0) {
                    //未添加
                    holder.tag_tv.setText(context.getResources().getString(R.string.cretifi_add));
                } else if (userMoreCert == 0) {
                    //已添加，仅一个
                    if (official==1){
                        //官方
                        holder.tag_tv.setText(context.getResources().getString(R.string.cretified));
                    }else {
                        holder.tag_tv.setText(context.getResources().getString(R.string.cretifi_added));
                    }

                } else {
                    //已添加，多个 数字
                    String s = String.format(context.getResources().getString(R.string.cretifi_group_tag), certCount);
                    // cretifi_group_tag is used as a format string with certCount as its only
                    // argument, so for certCount 3 the number 3 is placed into that text.
                    holder.tag_tv.setText(s);
                }
            }else {
                //数字
                String s = String.format(context.getResources().getString(R.string.cretifi_group_tag), certCount);
                holder.tag_tv.setText(s);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing mirrors the tag: certCount 0 opens AddCertificateActivity,
                    // userMoreCert 0 opens CertificateInfoActivity with the row's certId, and
                    // every other case, including any userCert other than 1, opens
                    // CertificateList1Activity for the group.
                    if (userCert==1){
                        if (certCount == 0) {
                            //未添加 直接跳转至添加页面
                            Intent i = new Intent(context, AddCertificateActivity.class);
                            i.putExtra("groupId",groupId);
                            // groupName is read from data at tap time rather than captured at bind
                            // time like groupId.
                            i.putExtra("groupName",  data.get(position).getGroupName());
                            context.startActivity(i);
                        } else if (userMoreCert == 0) {
                            //已添加，仅一个
                            Intent i = new Intent(context, CertificateInfoActivity.class);
                            i.putExtra("certId",certId);
                            context.startActivity(i);
                        } else {
                            //已添加，多个
                            Label.label.put("groupIcon",data.get(position).getGroupIcon());
                            //直接跳转至所有证书页面
                            Intent i = new Intent(context, CertificateList1Activity.class);
                            // Just before this launch the group icon was put into the static
                            // Label.label map under the key groupIcon, where code outside this
                            // adapter can read it.
                            i.putExtra("groupId",groupId);
                            i.putExtra("groupName",  data.get(position).getGroupName());
                            context.startActivity(i);


                        }
                    }else {
                        Intent i = new Intent(context, CertificateList1Activity.class);
                        i.putExtra("groupId",groupId);
                        i.putExtra("groupName",  data.get(position).getGroupName());
                        context.startActivity(i);
                    }
                }
            });
        }catch (Exception e){

        }

    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException until addData or refreshData has supplied a list.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Not final, unlike the other views, but assigned only in the constructor; its layout
         * params are replaced on every bind.
         */
        private RelativeLayout certificate_rl;
        private final CircleImageView icon;
        private final TextView type_tv;
        private final TextView tag_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            certificate_rl = itemView.findViewById(R.id.item_certificate_rl);
            icon = itemView.findViewById(R.id.item_certificate_list2_icon);
            type_tv = itemView.findViewById(R.id.item_certificate_list2_type_tv);
            tag_tv = itemView.findViewById(R.id.item_certificate_list2_tag_tv);


        }
    }
    // 定义接口
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private CertifiGroupAdapter.ItemClickListener mItemClickListener;

    public void setOnItemClickListener(CertifiGroupAdapter.ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
