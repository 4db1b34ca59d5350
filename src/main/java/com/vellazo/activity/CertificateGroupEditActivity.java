/*
 * Lets the user reorder certificate groups by long-press dragging them in a two-column grid.
 * `initData` loads the groups once from `certificate_group`. The success callback builds
 * `CertifiGroupEiteAdapter` over that list and attaches the `ItemTouchHelper`. Each drag step
 * reorders `list` and sets `ismoved`, which decides whether back asks for confirmation through a
 * centered dialog. The save button and the dialog's OK show a "saved" toast and close. The
 * dialog's cancel closes the screen without a toast.
 */
package com.vellazo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.adapter.CertifiGroupEiteAdapter;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.Certifigroup;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.CenterDialogView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CertificateGroupEditActivity extends BaseActivity {

    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.title_right_rl_blue)
    RelativeLayout titleRightRlBlue;
    @BindView(R.id.certificateList2_recycler)
    RecyclerView recycler;
    /**
     * The same list object given to the adapter; drag steps swap entries in it directly.
     */
    private List<Certifigroup.DataDTO> list;
    private CertifiGroupEiteAdapter adapter;
    private RelativeLayout dialog_layout;
    private CenterDialogView center_dialog;
    /**
     * Set on the first drag step and never reset, so one move keeps the confirmation dialog for
     * the rest of this screen's life.
     */
    private boolean ismoved=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_certificate_group_edit;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.blue_bar2)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any reorder routes back through the dialog; with no move the screen simply
                // closes.
                if(ismoved){
                    showdialog();
                }else{
                    finish();
                }

            }
        });
        titleNameBlue.setText(getResources().getString(R.string.home_certificate_edit));

        titleRightRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the toast and closes; the screen sends no request of its own here.
                showImvToast(getResources().getString(R.string.saved), 2000);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Loaded once on creation, unlike the group list screen, which reloads on every resume.
        certifigroup();
    }

    public void certifigroup() {
        HashMap<String, String> map = new HashMap<>();
        PostUtils.getInstance().doget(this, CommonUrl.certificate_group, token, map, new PostUtils.OnPostListener() {
            @Override
            public void Success(String data) {
                Log.e("certificate_group", data);
                Certifigroup bean = GsonUtil.GsonToBean(data, Certifigroup.class);
                list = bean.getData();
                // The helper is attached only after the adapter exists, because `onMove` and
                // `clearView` call `adapter` and would fail on null.
                adapter = new CertifiGroupEiteAdapter(CertificateGroupEditActivity.this, list);

                recycler.setLayoutManager(new GridLayoutManager(CertificateGroupEditActivity.this, 2));

                recycler.setAdapter(adapter);
                //设置拖拽
                helper.attachToRecyclerView(recycler);
            }
            @Override
            public void Error(String msg) {
                showToast(msg);

            }
        }, "").isShowMsg(false);
    }
    /*
     * 移动条目拖拽
     * */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        /*
         * 获取移动方向标识
         * */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // This screen always uses a `GridLayoutManager`, so items can be dragged in all four
            // directions. A linear list would allow only up and down. Swiping is turned off by the
            // zero swipe flags.
            final int dragFlags;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT| ItemTouchHelper.RIGHT
                        | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = 0;
            }
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        /*
         * 返回true执行拖拽逻辑
         * */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Any single step of a drag counts as a change, even if the item is later dragged back
            // to where it started.
            ismoved=true;
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Adjacent swaps move one item and shift the rest. For example, [A,B,C,D] dragged from
            // 1 to 3 swaps (1,2) then (2,3), giving [A,C,D,B]. Dragging from 3 to 1 swaps (3,2)
            // then (2,1), giving [A,D,B,C].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }
            // The list is reordered before the adapter is notified, so the view animates to
            // positions that already match the data.
            adapter.notifyItemMoved(fromPosition ,toPosition);
            return true;
        }

        /*
         * 滑动删除，不处理
         * */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        /*
         * 手指移动结束之后回调，刷新条目
         * */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // After the finger lifts, a full rebind redraws every cell with its final position,
            // not only the two positions of the last move.
            adapter.notifyDataSetChanged();
        }
        @Override
        public boolean isLongPressDragEnabled() {
            // A long press anywhere on an item starts the drag; there is no separate handle.
            return true;
        }

    });

    public void showdialog() {
        // Inflated fresh on each call, so every back press with a pending move builds a new
        // dialog.
        dialog_layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.certifiedit_dialog_layout, null);
        TextView certify_dialog_title = (TextView) dialog_layout.findViewById(R.id.certifiedit_dialog_title);
        Button certify_dialog_btn_cancle = (Button) dialog_layout.findViewById(R.id.certifiedit_dialog_btn_cancle);
        Button certify_dialog_btn_ok = (Button) dialog_layout.findViewById(R.id.certifiedit_dialog_btn_ok);

        certify_dialog_btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and OK both dismiss and close the screen; only OK shows the saved toast.
                center_dialog.dismiss();
                finish();
            }
        });
        certify_dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                center_dialog.dismiss();
                showImvToast(getResources().getString(R.string.saved), 2000);
                finish();
            }
        });
        center_dialog = new CenterDialogView(this, dialog_layout, true, true, 320, 180);
        center_dialog.show();

    }
}
