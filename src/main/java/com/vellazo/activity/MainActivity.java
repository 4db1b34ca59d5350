/*
 * Hosts the app's three-tab bottom navigation (home, discover, mine) built with EasyNavigationBar,
 * and reloads the signed-in user's profile from the server each time the activity resumes. The tab
 * titles, the two icon arrays and the fragment list are matched by index, so they must stay the
 * same length and in the same order. The profile request goes through PostUtils with the inherited
 * token. On success it fills the public user fields, saves the phone number to SharedPreferences,
 * masks the number when it passes validation, and then asks mineFragment to refresh. The back key
 * sends the task to the background instead of closing this screen.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.app.YiZhengApplication;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.UserInfoBean;
import com.vellazo.fragment.DiscoverFragment;
import com.vellazo.fragment.HomePageFragment;
import com.vellazo.fragment.IntegralFragment;
import com.vellazo.fragment.MineFragment;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.IDCardValidate;
import com.vellazo.util.SharedPreferencesUtil;
import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.bottom_navigation_bar)
    EasyNavigationBar mNavigationBar;
    /**
     * The strings are looked up through the application instance when the field is initialised, so
     * they follow the device language at the moment the activity object is created. Index 0 is
     * home, 1 is discover and 2 is mine.
     */
    private String[] tabText = {YiZhengApplication.getinstance().getResources().getString(R.string.home_page),   YiZhengApplication.getinstance().getResources().getString(R.string.discover),    YiZhengApplication.getinstance().getResources().getString(R.string.mine)};
    private int[] normalIcon = {R.drawable.home_normal, R.drawable.find_normal, R.drawable.mine_normal};
    private int[] selectIcon = {R.drawable.home_selected, R.drawable.find_selected, R.drawable.mine_selected};
    private List<Fragment> fragments = new ArrayList<>();
    private HomePageFragment homeFragment;
    private IntegralFragment integralFragment;
    private DiscoverFragment discoverFragment;
    private MineFragment mineFragment;
    /**
     * These stay null or 0 until the first successful profile response and are overwritten on
     * every later one. They are public so they can be read from outside the activity.
     */
    public String user_name, user_icon, user_idNum, user_phoneNum, user_realnameStatus, user_appEidCode,phonehide;
    public int user_id,sex;
    public String nickName;
    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        homeFragment = new HomePageFragment();
        integralFragment= new IntegralFragment();
        discoverFragment = new DiscoverFragment();
        mineFragment = new MineFragment();
        // The order of these adds sets each tab's position and must match tabText and both icon
        // arrays.
        fragments.add(homeFragment);
        fragments.add(discoverFragment);
        fragments.add(mineFragment);
        mNavigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .iconSize(28)
                .tabTextSize(10)
                .tabTextTop(2)
                .normalTextColor(Color.parseColor("#B7B7CE"))
                .selectTextColor(Color.parseColor("#787FE3"))
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                .navigationBackground(Color.parseColor("#FFFFFF"))
                .canScroll(false)
                .navigationHeight(52)
                .build();

    }


    @Override
    protected void initData() {
        ckeckupdate(AppUtil.apkpath(), "main");
    }

    /**
     * Static, so it is shared by every instance: true from onResume until onPause.
     */
    public static boolean isForeground = false;

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        // Calling this here rather than in initData reloads the profile whenever the activity
        // comes back to the front. The argument is not read by userInfo.
        userInfo("");
    }

    @Override
    protected void onPause() {
        isForeground=false;
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Moving the task to the back leaves this activity alive instead of finishing it, so
            // pressing back never returns to an earlier screen.
            moveTaskToBack(true);  //禁止后退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("home_", "requestCode=" + requestCode + " resultCode=" + resultCode);
    }
    public void userInfo(String type) {
        HashMap<String, String> map = new HashMap<>();
        PostUtils.OnPostListener responseUtils = new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                // Any failure in parsing or reading the fields, such as missing data, is only
                // logged. Fields assigned before the failure keep their new values.
                try {
                    Log.e("userInfo", result);
                    UserInfoBean infoBean = GsonUtil.GsonToBean(result, UserInfoBean.class);

                    user_name = infoBean.getData().getName();
                    user_id = infoBean.getData().getUserId();
                    user_icon = infoBean.getData().getIcon();
                    user_idNum = infoBean.getData().getIdNum();
                    user_phoneNum = infoBean.getData().getPhoneNum();
                    user_realnameStatus = infoBean.getData().getRealnameStatus();
                    user_appEidCode = infoBean.getData().getAppEidCode();
                    sex=infoBean.getData().getSex();
                    nickName = infoBean.getData().getNickName();
                    // phonehide changes only when the number passes the check. Otherwise it keeps
                    // its previous value, which is null before the first valid number.
                    boolean phoneNo = IDCardValidate.isPhoneNo(user_phoneNum);
                    // The raw, unmasked number is stored, and this happens whether or not it
                    // passed validation.
                    new SharedPreferencesUtil(MainActivity.this).put("user_phoneNum",user_phoneNum);
                    if (phoneNo) {
                        phonehide = IDCardValidate.phonehide(user_phoneNum);
                    }
                    mineFragment.setuserinfo();

                } catch (Exception e) {
                    Log.e("userInfo", e.toString());
                }

            }

            @Override
            public void Error(String error) {
                showToast(error);
            }
        };


        // The map is empty, so the request sends only the token and no body parameters.
        PostUtils.getInstance().sign_in_Post(MainActivity.this, CommonUrl.getuserinfo, token, map, responseUtils, "").isShowMsg(false);
    }
}
