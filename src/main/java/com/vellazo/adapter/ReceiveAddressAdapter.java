/*
 * Shows a list of receiving addresses in a RecyclerView, optionally followed by one footer row.
 * Tapping a row passes its position to an optional listener. Tapping a row's edit area opens
 * AddReceivingAddressActivity filled with that address. Tapping the footer opens the same activity
 * with no extras. When a footer view is set, getItemCount adds one slot, getItemViewType marks the
 * last position as the footer, and onCreateViewHolder wraps the stored footer view itself instead
 * of inflating a layout.
 */
package com.vellazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellazo.R;
import com.vellazo.activity.AddReceivingAddressActivity;
import com.vellazo.bean.ReceivingAddressBean;

import java.util.List;

public class ReceiveAddressAdapter extends RecyclerView.Adapter<ReceiveAddressAdapter.ViewHolder> {
    /**
     * Holds the caller's list reference as passed. It must be set through addData or refresh
     * before the RecyclerView asks for a count, because getItemCount calls size() on it.
     */
    private List<ReceivingAddressBean.DataDTO> data;
    //底部添加view
    private View mFooterView;

    /**
     * The footer and normal rows need distinct view types so that onCreateViewHolder can return
     * the footer holder for the last slot.
     */
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;


    private Context context;

    public ReceiveAddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list without notifying the RecyclerView, so rows already shown are not redrawn.
     * Use refresh when the displayed list must update.
     */
    public void addData(List<ReceivingAddressBean.DataDTO> data) {
        this.data = data;
    }

    public void refresh(List<ReceivingAddressBean.DataDTO> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        this.mFooterView = footerView;
        // The footer field is set first, so getItemCount already includes the footer and
        // getItemCount() - 1 is its index. For example, with 3 addresses the count becomes 4 and
        // position 3 is reported as inserted.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Requires both a footer view and the footer type, so a footer type with no footer view
        // falls through to a normal inflated row.
        if (mFooterView != null && i == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_receiveaddress_recyclerview, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding is caught and ignored, and the row keeps whatever was set
        // before the failure.
        try {
            //正常的state
            if (getItemViewType(position) == TYPE_NORMAL) {
                if (holder instanceof ViewHolder) {

                    holder.name_tv.setText(data.get(position).getName());
                    holder.phone_tv.setText(data.get(position).getPhone());
                    // Province, city, area and detailed address are joined with no separator
                    // between them.
                    holder.dress_tv.setText(data.get(position).getProvince() + data.get(position).getCity() + data.get(position).getArea() + data.get(position).getDetailedAddress());


                    if (mItemClickListener != null) {
                        // The listener is checked when the row is bound, so a listener set later
                        // takes effect only on rows bound after that. The click reports the
                        // position captured at bind time.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mItemClickListener.onItemClick(position);

                            }
                        });

                    }

                    // Each field of the bound address goes into the intent under its own string
                    // key, including the id and the postal code, which this row does not display.
                    holder.editaddtess_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(context, AddReceivingAddressActivity.class);
                            intent.putExtra("id", data.get(position).getId());
                            intent.putExtra("name", data.get(position).getName());
                            intent.putExtra("phone", data.get(position).getPhone());
                            intent.putExtra("province", data.get(position).getProvince());
                            intent.putExtra("city", data.get(position).getCity());
                            intent.putExtra("area", data.get(position).getArea());
                            intent.putExtra("detailedAddress", data.get(position).getDetailedAddress());
                            intent.putExtra("postalCode", data.get(position).getPostalCode());
                            context.startActivity(intent);
                        }
                    });
                }
                //底部添加地址
            } else if (getItemViewType(position) == TYPE_FOOTER) {
                // No extras are sent, unlike the edit click above, so the activity starts with no
                // prefilled address.
                holder.add_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, AddReceivingAddressActivity.class);
                        context.startActivity(intent);

                    }
                });

            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public int getItemCount() {

        // Rows equal the list size, plus one when a footer view is set. For example, 5 addresses
        // with a footer give 6.
        if (mFooterView == null) {
            return data.size();
        }
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a footer every position is a normal row. With a footer, only the last index is
        // the footer type.
        if (mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * The holder is an inner class so its constructor can compare the view with mFooterView.
     * Footer holders find only add_ll, and normal holders find the four other views, leaving the
     * remaining fields null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv, phone_tv, dress_tv;
        RelativeLayout editaddtess_rl;
        LinearLayout add_ll;


        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView == mFooterView) {
                add_ll = itemView.findViewById(R.id.receiveaddress_add_ll);
            } else {
                phone_tv = itemView.findViewById(R.id.receiveaddress_recyclerview_phone);
                name_tv = itemView.findViewById(R.id.receiveaddress_recyclerview_name);
                dress_tv = itemView.findViewById(R.id.receiveaddress_recyclerview_dress);
                editaddtess_rl = itemView.findViewById(R.id.receiveaddress_editaddtess_rl);
            }

        }
    }
}
