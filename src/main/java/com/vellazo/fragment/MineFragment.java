/*
 * Shows the user's icon, name, phonehide text and real-name badge, all read from fields of the
 * host MainActivity, and sends taps on six rows to other screens. Views are bound in onCreateView
 * and unbound in onDestroyView. onActivityCreated must run first to cache the activity, because
 * setuserinfo, onResume, onActivityResult and onClick all read it. A real-name status of "1"
 * unlocks data sync. Any other status opens RealNameActivity with request code 202, and a
 * successful result there calls activity.userInfo("real").
 */
package com.vellazo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.vellazo.R;
import com.vellazo.activity.Activity_BullcoinPrizepool;
import com.vellazo.activity.MainActivity;
import com.vellazo.activity.PersonalInforActivity;
import com.vellazo.activity.RealNameActivity;
import com.vellazo.activity.ReceivingAddressActivity;
import com.vellazo.activity.SetActivity;
import com.vellazo.activity.SyncDataActivity;
import com.vellazo.http.CommonUrl;
import com.vellazo.view.Label;
import com.gyf.immersionbar.ImmersionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import me.jessyan.autosize.internal.CustomAdapt;

public class MineFragment extends ImmersionFragment implements View.OnClickListener, CustomAdapt {

    /**
     * A successful result for this code stores the returned Uri in shareFileUrl. The real-name row
     * uses the literal 202 instead.
     */
    private static final int FILE_SELECT_CODE = 100;
    private static final int REQUEST_SHARE_FILE_CODE = 120;
    @BindView(R.id.mine_icon)
    CircleImageView mineIcon;
    @BindView(R.id.mine_user_name)
    TextView mineUserName;
    @BindView(R.id.mine_user_phone)
    TextView mineUserPhone;
    @BindView(R.id.mine_user_isreal)
    TextView mineUserIsreal;
    @BindView(R.id.mine_real_rl)
    RelativeLayout mineRealRl;
    @BindView(R.id.mine_SyncData_rl)
    RelativeLayout mineSyncDataRl;
    @BindView(R.id.mine_my_prize_rl)
    RelativeLayout mineMyPrizeRl;
    @BindView(R.id.mine_address_rl)
    RelativeLayout mineAddressRl;
    @BindView(R.id.mine_set_rl)
    RelativeLayout mineSetRl;
    @BindView(R.id.mine_icon_rl)
    RelativeLayout mineIconRl;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which sets every
     * bound view field back to null.
     */
    private Unbinder unbinder;
    private MainActivity activity;
    private Uri shareFileUrl;  //要分享的文件 Uri

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached before any other use, since setuserinfo, onResume, onActivityResult and onClick
        // all read user data from it. The cast requires the host to be a MainActivity.
        activity = (MainActivity) getActivity();
        // Runs after binding, so the views exist. Later changes to the activity's user fields
        // appear only when setuserinfo is called again.
        setuserinfo();
        mineIconRl.setOnClickListener(this);
        mineRealRl.setOnClickListener(this);
        mineSyncDataRl.setOnClickListener(this);
        mineMyPrizeRl.setOnClickListener(this);
        mineAddressRl.setOnClickListener(this);
        mineSetRl.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty resetPhoneNo entry makes each resume call activity.userInfo("real"). Nothing
        // here clears the entry, so the call repeats on every resume while it stays set.
        String exchangeAddress = Label.label.get("resetPhoneNo");
        if (!TextUtils.isEmpty(exchangeAddress)) {
            Log.e("resetPhoneNo", "" + exchangeAddress);
            activity.userInfo("real");
        }
    }

    @Override   //通过 startActivityForResult 返回
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored for both request codes, so a 202 result with
        // RESULT_OK but no data does not call userInfo.
        if (data != null) {
            if (requestCode == FILE_SELECT_CODE && resultCode == Activity.RESULT_OK) {
                shareFileUrl = data.getData();
            }
            if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
                Log.e("resetPhoneNo", "" + resultCode);
                activity.userInfo("real");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so setuserinfo must not run again until
        // onCreateView binds a new view.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_icon_rl:
                Intent intent = new Intent(getActivity(), PersonalInforActivity.class);
                intent.putExtra("user_headicon", activity.user_icon);
                intent.putExtra("user_name", activity.user_name);
                intent.putExtra("user_nickname", activity.nickName);
                intent.putExtra("user_sex", activity.sex);
                startActivity(intent);
                break;
            case R.id.mine_real_rl:
                // Status "1" only shows the mine_real_ok toast. Any other value, including null,
                // opens RealNameActivity for a result under code 202.
                if ("1".equals(activity.user_realnameStatus)) {
                    activity.showToast(getActivity().getResources().getString(R.string.mine_real_ok));
                } else {
                    Intent intent1 = new Intent(activity, RealNameActivity.class);
                    intent1.putExtra("realnameStatus", activity.user_realnameStatus);
                    intent1.putExtra("user_name", activity.user_name);
                    intent1.putExtra("user_idNum", activity.user_idNum);
                    startActivityForResult(intent1, 202);
                }
                break;
            case R.id.mine_SyncData_rl:
                // Sync is gated on the same status "1". Otherwise the pelese_real string is shown
                // as a toast.
                if ("1".equals(activity.user_realnameStatus)) {
                    Intent intent5 = new Intent(activity, SyncDataActivity.class);
                    intent5.putExtra("user_phoneNum", activity.user_phoneNum);
                    startActivity(intent5);
                } else {
                    activity.showToast(
                            getActivity().getResources().getString(R.string.pelese_real));
                }
                break;
            case R.id.mine_my_prize_rl:
                // The prize screen gets the CommonUrl.BASE_MyPrice url and type "my_prize", plus
                // the real-name status, name and id number.
                startActivity(new Intent(getActivity(), Activity_BullcoinPrizepool.class)
                        .putExtra("url", CommonUrl.BASE_MyPrice)
                        .putExtra("type", "my_prize")
                        .putExtra("realnameStatus", activity.user_realnameStatus)
                        .putExtra("user_name", activity.user_name)
                        .putExtra("user_idNum", activity.user_idNum));
                break;
            case R.id.mine_address_rl:
                startActivity(new Intent(getActivity(), ReceivingAddressActivity.class));
                break;
            case R.id.mine_set_rl:
                Intent intentSet = new Intent(getActivity(), SetActivity.class);
                intentSet.putExtra("user_phoneNum", activity.user_phoneNum);
                intentSet.putExtra("phonehide", activity.phonehide);
                startActivity(intentSet);
                break;
            default:
                break;
        }
    }

    @Override
    public void initImmersionBar() {
        // Paints the status bar gray_bar with light icons, and fitsSystemWindows pads the layout
        // so it starts below the bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * Each value is checked for empty first. An empty icon, phone or status leaves that view as it
     * was, while an empty name clears the name text. For example, status "0" shows the
     * not_real_name badge and "1" shows the real_name badge.
     */
    public void setuserinfo() {
        if (!TextUtils.isEmpty(activity.user_icon)) {
            Glide.with(getActivity())
                    .load(activity.user_icon)
                    .into(mineIcon);
        }
        if (!TextUtils.isEmpty(activity.user_name)) {
            mineUserName.setText(activity.user_name + "  ");
        } else {
            mineUserName.setText("");
        }
        if (!TextUtils.isEmpty(activity.phonehide)) {
            mineUserPhone.setText("" + activity.phonehide);
        }
        if (!TextUtils.isEmpty(activity.user_realnameStatus)) {
            if (activity.user_realnameStatus.equals("1")) {
                mineUserIsreal.setBackgroundResource(R.mipmap.real_name);
            } else {
                mineUserIsreal.setBackgroundResource(R.mipmap.not_real_name);
            }
        }
    }

    /**
     * With isBaseOnWidth false, AndroidAutoSize scales this fragment so that the screen height
     * counts as 640 dp.
     */
    @Override
    public float getSizeInDp() {
        return 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
