/*
 * Builds the home screen. It binds views, wires click handlers that open other activities or send
 * a mini program launch request, and loads two banners, a recent-use list, a home message and a
 * lucky-bag prompt from the server. The banner and message callbacks hand their parsed results to
 * the shared handler by message code, and the handler fills the views; a Timer started in onStart
 * posts code 1 every 10 seconds so the message is fetched again. QR text from a scan or a gallery
 * image is split into key/value pairs and routed to certificate or business-card screens. Every
 * request reads activity.token, so onActivityCreated must have set the activity field first.
 */
package com.vellazo.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.vellazo.R;
import com.vellazo.activity.ApplyRecordListActivity;
import com.vellazo.activity.BusinessCardInfoActivity;
import com.vellazo.activity.BusinessCardVerificationActivity;
import com.vellazo.activity.CertificateGroupActivity;
import com.vellazo.activity.CertificateInfoActivity;
import com.vellazo.activity.CertificateVerificationActivity;
import com.vellazo.activity.CustomHmsScanActivity;
import com.vellazo.activity.LuckyDrawActivity;
import com.vellazo.activity.MainActivity;
import com.vellazo.activity.MessageActivity;
import com.vellazo.activity.NameCardsActivity;
import com.vellazo.adapter.RecentlyUsedAdapter;
import com.vellazo.bean.BannersActivityThreeBean;
import com.vellazo.bean.BannersBean;
import com.vellazo.bean.CertificateBasicBean;
import com.vellazo.bean.HomeMsgBean;
import com.vellazo.bean.LuckBagBean;
import com.vellazo.bean.RecentlyUsedBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GlideUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.UrlKeyValue;
import com.vellazo.view.MarqueeTextView;
import com.vellazo.view.MyDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.BarcodeWriter;
import me.devilsen.czxing.code.CodeResult;
import me.devilsen.czxing.util.BitmapUtil;

/**
 * 首页
 */
public class HomePageFragment extends ImmersionFragment {

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, after which
     * the bound view fields must not be used.
     */
    private Unbinder unbinder;
    @BindView(R.id.home_banner)
    BGABanner homeBanner;
    @BindView(R.id.home_banner_bullcoin_prizepool)
    BGABanner homeBannerBullcoinPrizepool;
    @BindView(R.id.home_sys_tv)
    TextView homeSysTv;
    @BindView(R.id.home_zs_tv)
    TextView homeZsTv;
    @BindView(R.id.home_namecard_tv)
    TextView homeNamecardTv;
    @BindView(R.id.home_cardbox_tv)
    TextView homeCardboxTv;
    @BindView(R.id.home_authorization_tv)
    TextView homeAuthorizationTv;
    @BindView(R.id.home_msg_time_tv)
    TextView homeMsgTimeTv;
    @BindView(R.id.home_msg_tv)
    MarqueeTextView homeMsgTv;
    @BindView(R.id.home_msg_num_tv)
    public TextView homeMsgNumTv;
    @BindView(R.id.home_msg_rl)
    RelativeLayout homeMsgRl;
    /**
     * Made visible by recentlyUsed when the server returns a null or empty list.
     */
    @BindView(R.id.home_no_recentlyused_tv)
    public TextView homeNoRecentlyusedTv;
    @BindView(R.id.home_recycler)
    RecyclerView homeRecycler;
    @BindView(R.id.home_refreshLayout)
    SmartRefreshLayout homeRefreshLayout;
    /**
     * Host activity, cast to MainActivity in onActivityCreated; token, wxAPI, showToast, userInfo,
     * isWxAppInstalled and user_realnameStatus are all read from it.
     */
    private MainActivity activity;
    /**
     * Created by RecentlyUsed on the first non-empty result and reused afterwards through refresh,
     * so the RecyclerView is set up only once.
     */
    private RecentlyUsedAdapter recentlyUsedAdapter;
    private static final int CODE_SELECT_IMAGE = 1;
    private BarcodeReader reader;
    private BarcodeWriter writer;
    /**
     * The lucky-bag dialog currently shown, if any; lucky_bag dismisses the old one before
     * replacing it, and onStop dismisses it.
     */
    private MyDialog luckdialog;

    /**
     * Created fresh in every onStart and cancelled in onStop; a cancelled Timer cannot take new
     * tasks, so each start needs a new one.
     */
    private Timer timer;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Timer ticks and network callbacks post here instead of touching views
     * directly, and handleMessage applies the result to the views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes used in this class: 1 comes from the timer and starts a message request, 2
            // carries a HomeMsgBean, 3 carries the top banner list and 4 carries the second banner
            // list.
            switch (msg.what){
                case 1:
                    homemsg();
                    break;
                case 2:
                    // With an empty count the badge is hidden and the raw message is shown.
                    // Otherwise the badge shows the count and the text comes from the
                    // home_message_num format, e.g. count "5" is formatted with the integer 5. A
                    // non-numeric count throws in parseInt; the empty catch then swallows it after
                    // the badge has already been set.
                    try {
                        HomeMsgBean homeMsgBean = (HomeMsgBean) msg.obj;
                        String count = homeMsgBean.getData().getCount();
                        String msg1 = homeMsgBean.getData().getMsg();
                        String timeMsg = homeMsgBean.getData().getTimeMsg();
                        // The time label changes only when a non-empty time arrives, so an empty
                        // value keeps the last shown time.
                        if (!TextUtils.isEmpty(timeMsg)){
                            homeMsgTimeTv.setText(timeMsg);
                        }
                        if (TextUtils.isEmpty(count)){
                            homeMsgNumTv.setVisibility(View.GONE);
                            homeMsgTv.setText(msg1);
                        }else{
                            homeMsgNumTv.setVisibility(View.VISIBLE);
                            homeMsgNumTv.setText(count);
                            String home_message_num = getResources().getString(R.string.home_message_num);
                            String format = String.format(home_message_num, Integer.parseInt(count));
                            homeMsgTv.setText(format);
                        }
                    }catch (Exception e){}
                    break;
                case 3:
                    try {
                        // Unchecked cast of the list from banners; a null or empty list leaves the
                        // banner as it was.
                        List<BannersBean.DataBean> dataBeans = (List<BannersBean.DataBean>) msg.obj;
                        if (dataBeans != null && dataBeans.size()>0){
                            List<String> images = new ArrayList<>();
                            List<String> viewlist = new ArrayList<>();
                            for (BannersBean.DataBean mm : dataBeans){
                                images.add(mm.getBannerImg());
                                viewlist.add("");
                            }

                            // Data is set with null tips, then the adapter fills each page by
                            // passing the item's image URL and the home_banner drawable to
                            // GlideUtils.loadpic1.
                            homeBanner.setData(dataBeans,null);
                            homeBanner.setAdapter(new BGABanner.Adapter<ImageView, BannersBean.DataBean>() {
                                @Override
                                public void fillBannerItem(BGABanner banner, ImageView itemView, BannersBean.DataBean model, int position) {
                                    GlideUtils.loadpic1(getActivity(), model.getBannerImg(), R.mipmap.home_banner, itemView);
                                }
                            });
                        }
                    }catch (Exception e){
                    }
                    break;
                case 4:
                    try {
                        // Same flow as code 3, for the second banner, using each item's banner
                        // address.
                        List<BannersActivityThreeBean.DataBean> threeBeans = (List<BannersActivityThreeBean.DataBean>) msg.obj;
                        if (threeBeans != null && threeBeans.size()>0){
                            List<String> images = new ArrayList<>();
                            List<String> viewlist = new ArrayList<>();
                            for (BannersActivityThreeBean.DataBean mm : threeBeans){
                                images.add(mm.getBannerAddress());
                                viewlist.add("");
                            }

                            // Pages are filled through GlideUtils.loadpicBanner with the
                            // home_sub_banner drawable.
                            homeBannerBullcoinPrizepool.setData(threeBeans,null);
                            homeBannerBullcoinPrizepool.setAdapter(new BGABanner.Adapter<ImageView, BannersActivityThreeBean.DataBean>() {
                                @Override
                                public void fillBannerItem(BGABanner banner, ImageView itemView, BannersActivityThreeBean.DataBean model, int position) {
                                    GlideUtils.loadpicBanner(getActivity(), model.getBannerAddress(), R.mipmap.home_sub_banner, itemView);

                                }
                            });
                        }
                    }catch (Exception e){
                    }
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        // Binding must come before initView, which sets a delegate on a bound banner; called
        // earlier, that field would still be null.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Sets the click delegate for the second banner. The delegate only reads the activity field
     * when clicked, by which time onActivityCreated has set it.
     */
    private void initView() {
        //广告2点击
        homeBannerBullcoinPrizepool.setDelegate(new BGABanner.Delegate<ImageView, BannersActivityThreeBean.DataBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, BannersActivityThreeBean.DataBean model, int position) {
                try {
                    // Only jump type "2" acts: when both the app user name and the path are
                    // non-empty, a mini program launch request is sent through activity.wxAPI; if
                    // either is empty, the click returns without doing anything.
                    String jumpType = model.getJumpType();
                    if ("1".equals(jumpType)) {
                    }else if ("2".equals(jumpType)){
                        if (TextUtils.isEmpty(model.getAppUserName()) || TextUtils.isEmpty(model.getPath())){
                            return;
                        }
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = model.getAppUserName(); // 填小程序原始id
                        req.path = model.getPath(); // 拉起小程序页面的可带参路径
                        req.miniprogramType = 0;// 拉起的小程序类型。
                        activity.wxAPI.sendReq(req);
                    }

                }catch (Exception e){
                    e.getMessage();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here, before any network call; onResume runs after this, so its requests can read
        // activity.token.
        activity = (MainActivity) getActivity();

        // All listener setup shares one try, so an exception in any step skips the listeners after
        // it.
        try {
            homeSysTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, CustomHmsScanActivity.class);
                    // The scanner gets the user's real-name status from the host activity as an
                    // extra.
                    intent.putExtra("realnameStatus",activity.user_realnameStatus);
                    activity.startActivity(intent);
                }
            });
            //广告1点击
            homeBanner.setDelegate(new BGABanner.Delegate<ImageView, BannersBean.DataBean>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, BannersBean.DataBean model, int position) {
                    try {
                        // A null model or an empty keyword ends the click without any action.
                        if (model == null || TextUtils.isEmpty(model.getBannerKeyWord())){
                            return;
                        }
                        String bannerKeyWord = model.getBannerKeyWord();
                        if ("2021".equals(bannerKeyWord)){
                        }
                    } catch (Exception e) {
                    }
                }
            });
            //证书
            homeZsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, CertificateGroupActivity.class);
                    startActivity(intent);
                }
            });
            //名片
            homeNamecardTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, NameCardsActivity.class);
                    // Starts the name-card list with an Id extra of 0.
                    intent.putExtra("Id",0);
                    startActivity(intent);
                }
            });
            //--名片盒
            homeCardboxTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card box sends a mini program launch request only when the host reports
                    // the app as installed; otherwise the tap does nothing. An empty path opens
                    // the mini program's home page, as the comment below says.
                    if (activity.isWxAppInstalled() ){
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                        req.path = "";////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType =0;// 可选打开 开发版，体验版和正式版
                        activity.wxAPI.sendReq(req);
                    }
                }
            });

            //刷新
            homeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));//顶部刷新样式
            homeRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));//底部刷新样式
            // Pull-to-refresh ends the animation after a fixed 2000 ms whatever the requests do.
            // It reloads only the recent-use list and asks the host for user info with "real";
            // banners and the message are left as they are.
            homeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    refreshlayout.finishRefresh(2000);
                    recentlyUsed();
                    activity.userInfo("real");
                }
            });
            // Load-more is turned off, so the footer set above is never used for paging.
            homeRefreshLayout.setEnableLoadMore(false);

            homeMsgRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(intent);
                }
            });
            //申请记录
            homeAuthorizationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ApplyRecordListActivity.class);
                    startActivity(intent);
                }
            });
        }catch (Exception e){
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        timer = new Timer();
        // The first tick comes 1 s after start, then one every 10 s. The task runs on the Timer's
        // own thread, so it posts code 1 to the handler rather than calling homemsg directly.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        },1000,10000);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the recent list and both banners, and asks for the lucky bag.
        recentlyUsed();
        banners();
        bannersActivityThree();
        lucky_bag();
    }

    //最近使用
    public void RecentlyUsed(final  List<RecentlyUsedBean.DataBean> list) {
        // On the first call the adapter is built with the list and the RecyclerView is set up.
        // Later calls only pass the new list to refresh.
        if (recentlyUsedAdapter == null) {
            recentlyUsedAdapter = new RecentlyUsedAdapter(getActivity(),this);
            recentlyUsedAdapter.addData(list);

            homeRecycler.setHasFixedSize(true);
            homeRecycler.setNestedScrollingEnabled(false);
            // Vertical scrolling is turned off in the layout manager, and nested scrolling above,
            // so the list itself never scrolls.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            homeRecycler.setLayoutManager(layoutManager);
            homeRecycler.setAdapter(recentlyUsedAdapter);
        }else{
            recentlyUsedAdapter.refresh(list);
        }
        // The listener is set again on every call, so it captures the newest list and a clicked
        // position indexes into that list.
        recentlyUsedAdapter.setOnItemClickListener(new RecentlyUsedAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                list.get(position).getLevel();
                // Scope 3 opens BusinessCardInfoActivity; any other scope opens
                // CertificateInfoActivity, which also gets the scope. Both get certId and
                // desCertId.
                int scope = list.get(position).getScope();
                String certId = list.get(position).getCertId();
                String desCertId = list.get(position).getDesCertId();
                //名片
                if (scope == 3){
                    Intent intent = new Intent(getActivity(), BusinessCardInfoActivity.class);
                    intent.putExtra("certId",certId);
                    intent.putExtra("desCertId",desCertId);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), CertificateInfoActivity.class);
                    intent.putExtra("scope",scope);
                    intent.putExtra("certId",certId);
                    intent.putExtra("desCertId",desCertId);
                    startActivity(intent);
                }
            }
        });
    }

    //相册解码
    private void decodeImage(Intent data) {
        // Turns the picked image's content URI into a file path through the MediaStore DATA
        // column, decodes it to a bitmap, and reads a code with BarcodeReader. The text is routed
        // like handle_qr, but with type "image", so no activity is finished. Any exception ends
        // the method silently.
        try {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            String[] pathProjection = {MediaStore.Images.Media.DATA};
            ContentResolver resolver = getActivity().getContentResolver();
            Cursor cursor = resolver.query(uri, pathProjection, null, null, null);
            if (cursor == null) {
                return;
            }
            // The return value of moveToFirst is not checked; on an empty cursor getString throws
            // and the outer catch ends the method.
            cursor.moveToFirst();
            String imgPath = cursor.getString(cursor.getColumnIndex(pathProjection[0]));//获取照片路径
            cursor.close();

            Bitmap bitmap = BitmapUtil.getDecodeAbleBitmap(imgPath);

            // 调用解码方法，传入bitmap解码
            CodeResult result = BarcodeReader.getInstance().read(bitmap);
            if (result == null) {
                Log.e("Scan >>> ", "no code");
                return;
            }
            Log.e("Scan >>> ", result.getText());
            String txt = result.getText();
            // Splits the scanned text into key/value pairs, e.g. "...?certid=A1&scope=2" gives
            // certid=A1 and scope=2.
            Map<String, String> xiangjiqrmap = UrlKeyValue.URLRequest(result.getText());
            // Matching is done on the raw text, so either "scop=" or "scope=" selects the
            // certificate path. The scope read here is only logged; certificate_info asks the
            // server for the scope that decides the screen.
            if (txt.contains("scop=") || txt.contains("scope=")){
                String sTxtCertid = xiangjiqrmap.get("certid");
                String sTxtCertscope = xiangjiqrmap.get("scop") == null ? xiangjiqrmap.get("scope") : xiangjiqrmap.get("scop");
                Log.e("homepage__", "扫码：：："+sTxtCertscope);
                certificate_info(sTxtCertid,activity,"image");
            }else if (txt.contains("token=")){
                // A "token=" code opens certificate verification with the token value passed as
                // the certId extra.
                String token = xiangjiqrmap.get("token");
                Intent intent = new Intent(activity, CertificateVerificationActivity.class);
                intent.putExtra("certId",token);
                startActivity(intent);
            }else{
                activity.showToast(getResources().getString(R.string.home_sys_error));
            }

        }catch (Exception e){
        }
    }

    //扫码处理
    public void handle_qr(String txt ,Activity activity){
        // Routes scanned text from the given activity. Text with "scop=" or "scope=" goes to
        // certificate_info with type "scan", which finishes that activity once the next screen
        // starts. Text with "token=" opens verification directly and finishes it here. Anything
        // else shows the scan error toast through the fragment's own activity field, which the
        // parameter shadows.
        try {
            Map<String, String> map = UrlKeyValue.URLRequest(txt);
            Log.e("homepage__", "map：：："+map);
            if (txt.contains("scop=") || txt.contains("scope=")){
                String sTxtCertid = map.get("certid");
                String sTxtCertscope = map.get("scop") == null ? map.get("scope") : map.get("scop");
                Log.e("homepage__", "扫码：：："+sTxtCertscope);
                certificate_info(sTxtCertid,activity,"scan");
            }else if (txt.contains("token=")){
                String token = map.get("token");
                Intent intent = new Intent(activity, CertificateVerificationActivity.class);
                intent.putExtra("certId",token);
                startActivity(intent);
                // Closes the calling activity so the verification screen replaces it.
                activity.finish();
            }else{
                this.activity.showToast(getResources().getString(R.string.home_sys_error));
            }
        }catch (Exception e){}
    }

    /**
     * 首页广告1
     */
    public void banners() {
        // GET with no parameters. On success the parsed list is handed to the handler as code 3
        // instead of being set on the banner in the callback.
        Map<String, String> map = new HashMap<>();
        PostUtils.getInstance().doget(getActivity(), CommonUrl.home_banner, activity.token, map,
                new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String data) {
                        Log.e("banners", data);
                        BannersBean bannersBean = GsonUtil.GsonToBean(data, BannersBean.class);
                        List<BannersBean.DataBean> dataBeans = bannersBean.getData();
                        Message message = new Message();
                        message.what = 3;
                        message.obj = dataBeans;
                        handler.sendMessage(message);
                    }
                    @Override
                    public void Error(String errorMsg) {
                        activity.showToast(errorMsg);
                    }
                }, "").isShowMsg(false);
    }

    /**
     * 首页广告2
     */
    private void bannersActivityThree() {
        Map<String, String> map = new HashMap<>();
        // POST for banner data with activeCode 8003; on success the list goes to the handler as
        // code 4.
        map.put("activeCode","8003");
        PostUtils.getInstance().doPost(getActivity(), CommonUrl.selectBannerData, activity.token, map,
                new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String data) {
                        Log.e("bannersActivityThree", data);
                        BannersActivityThreeBean threeBean = GsonUtil.GsonToBean(data, BannersActivityThreeBean.class);
                        List<BannersActivityThreeBean.DataBean> dataBeans = threeBean.getData();

                        Message message = new Message();
                        message.what = 4;
                        message.obj = dataBeans;
                        handler.sendMessage(message);
                    }
                    @Override
                    public void Error(String errorMsg) {
                        activity.showToast(errorMsg);
                    }
                }, "").isShowMsg(false);
    }

    //证书--最近使用
    public void recentlyUsed(){
        // Loads the recent-use list. A null or empty result clears an existing adapter with that
        // same list and shows the empty-state text; a non-empty result goes to RecentlyUsed.
        Map<String, String> map = new HashMap<>();
        PostUtils.getInstance().doget(getActivity(), CommonUrl.certificate_RecentlyUsed, activity.token, map,
                new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String data) {
                        try {
                            Log.e("recentlyUsed", data + "");
                            RecentlyUsedBean recentlyUsedBean = GsonUtil.GsonToBean(data, RecentlyUsedBean.class);
                            List<RecentlyUsedBean.DataBean> recentlyUsedBeanData = recentlyUsedBean.getData();
                            if (recentlyUsedBeanData == null || recentlyUsedBeanData.size() == 0) {
                                // The adapter exists only after a non-empty result, so an empty
                                // first result just shows the empty-state text.
                                if(recentlyUsedAdapter != null){
                                    recentlyUsedAdapter.refresh(recentlyUsedBeanData);
                                }
                                homeNoRecentlyusedTv.setVisibility(View.VISIBLE);
                            } else {
                                RecentlyUsed(recentlyUsedBeanData);
                            }
                        } catch (Exception e) {
                        }
                    }
                    @Override
                    public void Error(String errorMsg) {
                        activity.showToast(errorMsg);
                    }
        }, "").isShowMsg(false);
    }

    //首页消息
    public void homemsg(){
        // Started by handler code 1 on each timer tick. On success the parsed bean is posted as
        // code 2, and the handler updates the message views.
        Log.e("homemsg", "homemsg" );
        Map<String, String> map = new HashMap<>();
        PostUtils.getInstance().doget(getActivity(), CommonUrl.certificate_homemsg, activity.token, map,
                new PostUtils.OnPostListener() {
                    @Override
                    public void Success(final String data) {
                        Log.e("msg",data);
                        HomeMsgBean homeMsgBean = GsonUtil.GsonToBean(data, HomeMsgBean.class);
                        Message message = new Message();
                        message.what = 2;
                        message.obj = homeMsgBean;
                        handler.sendMessage(message);
                    }
                    @Override
                    public void Error(String errorMsg) {
                        activity.showToast(errorMsg);
                    }
        }, "").isShowMsg(false);
    }

    //幸运礼包
    public void lucky_bag(){
        // Asks for the lucky bag through sign_in_Post. When isEvent is true, a dialog is inflated
        // and shown; its receive button opens LuckyDrawActivity with the bag's id and status, and
        // its close button only dismisses it.
        Map<String, String> packetmap = new HashMap<>();
        PostUtils.getInstance().sign_in_Post(activity, CommonUrl.lucky_bag, activity.token, packetmap,
                new PostUtils.OnPostListener() {
                    @Override
                    public void Success(final String data) {
                        try {
                            Log.e("lucky_bag",data);
                            final LuckBagBean luckBagBean = GsonUtil.GsonToBean(data, LuckBagBean.class);
                            boolean isEvent = luckBagBean.getData().isIsEvent();
                            // id and status are final so the receive click listener can capture
                            // them.
                            final int id = luckBagBean.getData().getId();
                            final int status = luckBagBean.getData().getStatus();
                            if (isEvent == true){
                                View myDialog = getLayoutInflater().inflate(R.layout.luckbag_dialog, null);
                                ImageView luck_bag_receive = (ImageView) myDialog.findViewById(R.id.luck_bag_receive);
                                ImageView luck_bag_close = (ImageView) myDialog.findViewById(R.id.luck_bag_close);
                                // Any dialog from an earlier call is dismissed first, so resuming
                                // many times does not stack dialogs.
                                if (luckdialog != null) {
                                    luckdialog.dismiss();
                                }
                                luckdialog = new MyDialog(activity, 0, 0, myDialog, R.style.MyDialog);
                                luckdialog.setCancelable(true);
                                luckdialog.show();
                                luck_bag_receive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        luckdialog.dismiss();
                                        Intent intent = new Intent(activity, LuckyDrawActivity.class);
                                        intent.putExtra("Id", id);
                                        intent.putExtra("status",status);
                                        startActivity(intent);
                                    }
                                });
                                luck_bag_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        luckdialog.dismiss();
                                    }
                                });
                            }
                        }catch (Exception e){}
                    }
                    @Override
                    public void Error(String errorMsg) {
                        activity.showToast(errorMsg);
                    }
        }, "").isShowMsg(false);
    }

    //证书信息
    public void certificate_info(final String certId, final Activity activity, final String type){
        // Fetches base info for certId, then chooses the screen from the scope the server returns:
        // "3" or "4" opens BusinessCardVerificationActivity, and any other value, null included,
        // opens CertificateVerificationActivity with the scope. The activity parameter shadows the
        // field, so the token is read through this.activity.
        Map<String, String> infomap = new HashMap<>();
        infomap.put("certId", certId);
        PostUtils.getInstance().doget(getActivity(), CommonUrl.certificate_baseinfo, this.activity.token, infomap,
                new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String data) {
                        Log.e("certificate_info", data);
                        CertificateBasicBean basicBean = GsonUtil.GsonToBean(data, CertificateBasicBean.class);
                        String scope =  basicBean.getData().getScope();
                        Log.e("homepage__", "详情：：："+scope);
                        if ("4".equals(scope) || "3".equals(scope)){
                            Intent intent = new Intent(activity, BusinessCardVerificationActivity.class);
                            intent.putExtra("certId", certId);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(activity, CertificateVerificationActivity.class);
                            intent.putExtra("certId", certId);
                            intent.putExtra("scope", scope);
                            startActivity(intent);
                        }
                        // Only "scan" finishes the calling activity; decodeImage passes "image"
                        // and stays on the current screen.
                        if ("scan".equals(type)){
                            activity.finish();
                        }
                    }

                    @Override
                    public void Error(String errorMsg) {
                        // Qualified with HomePageFragment.this because the parameter named
                        // activity shadows the field, and only the field is typed as MainActivity.
                        HomePageFragment.this.activity.showToast(errorMsg);
                    }
        }, "").isShowMsg(false);
    }

    @Override
    public void onStop() {
        Log.e("timer", "home" );
        super.onStop();
        // Dismissing here keeps the lucky-bag dialog from outliving the visible fragment.
        // Cancelling the timer stops message polling until the next onStart makes a new timer.
        if (luckdialog != null){
            luckdialog.dismiss();
        }
        if (timer != null){
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; after this the handler and callbacks must not touch them until
        // onCreateView binds them again.
        unbinder.unbind();
    }

    @Override
    public void initImmersionBar() {
        // Resets the immersion bar settings, then asks for light (non-dark) status bar text on
        // this page.
        ImmersionBar.with(this).reset().statusBarDarkFont(false).init();
    }
}
