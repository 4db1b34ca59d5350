/*
 * Shows a landing page whose title, colours, button and content images come from the server, and
 * routes the user onward from its bottom button. initView reads the page id and real-name status
 * from the launching Intent and requests the page; the network callback wraps the parsed data in a
 * Message for handler, which fills the views and stores the page type, jump path and jump URL. The
 * button listener and jump() later read those stored fields. On a REALNAME page, a user whose
 * status is not "1" is first sent to RealNameActivity with request code 202, and onActivityResult
 * resumes jump() when that screen returns RESULT_OK.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.Certifigroup;
import com.vellazo.bean.LandPageBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GlideUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.Label;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.List;

//落地页
public class LandPageActivity extends BaseActivity {
    @BindView(R.id.title_bg)
    RelativeLayout titleBg;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.landpage_content)
    LinearLayout landpageContent;
    @BindView(R.id.landpage_content_tv)
    View landpageContentTv;
    @BindView(R.id.landpage_btn)
    ImageView landpageBtn;
    @BindView(R.id.landpage_btn_bg)
    RelativeLayout landpageBtnBg;
    @BindView(R.id.landpage_rl)
    RelativeLayout landpageRl;
    /**
     * Page id from the "landingPageId" extra, appended to CommonUrl.landingPage to build the
     * request URL.
     */
    private String pageId;
    /**
     * Set only once the page data has been applied, so a tap before then is treated as a
     * non-REALNAME page; with jumpPath still null, jump() then does nothing.
     */
    private String pageType;//"REALNAME" 时需先实名
    /**
     * Taken from the caller; only "1" skips verification, and the value is forwarded unchanged to
     * RealNameActivity.
     */
    private String realnameStatus; //realname_Status
    /**
     * Routing key matched by substring in jump(); for CertList keys the part after the first
     * underscore is the certificate group id.
     */
    private String jumpPath;
    /**
     * URL handed to the campaign and game screens; their branches in jump() are skipped when it is
     * empty.
     */
    private String jumpPathUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The request starts here, so the page id must come from the Intent before landpage runs; the
     * views are filled later, asynchronously, through handler.
     */
    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_bar)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        Intent intent = getIntent();
        pageId = intent.getStringExtra("landingPageId");
        realnameStatus = intent.getStringExtra("realnameStatus");
        landpage(pageId);
    }

    /**
     * Only wires the two click listeners; what the button does depends on pageType and jumpPath,
     * which stay null until handler has run.
     */
    @Override
    protected void initData() {
        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        landpageBtnBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A REALNAME page with any status other than "1" opens verification instead of
                // jumping; request code 202 is matched again in onActivityResult.
                if ("REALNAME".equals(pageType)) {
                    if ("1".equals(realnameStatus)) {
                        jump();
                    } else {
                        Intent intent = new Intent(LandPageActivity.this, RealNameActivity.class);
                        intent.putExtra("realnameStatus", realnameStatus);
                        startActivityForResult(intent, 202);
                    }
                } else {
                    jump();
                }
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_land_page;
    }

    //获取落地页
    public void landpage(String pageId) {
        // GET to the landing page URL with the id appended and the user's token, with the map left
        // empty. On success the parsed DataBean is sent as a what=1 Message to handler, a Handler
        // created with this activity, which does the view updates in handleMessage; an error only
        // shows a toast.
        HashMap<String, String> map = new HashMap<>();
        PostUtils.getInstance().doget(LandPageActivity.this, CommonUrl.landingPage + pageId, token,
                map, new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String result) {
                        Log.e("landpage_date", result + "$$");
                        LandPageBean.DataBean info = GsonUtil.GsonToBean(result, LandPageBean.class).getData();
                        Message ms = new Message();
                        ms.what = 1;
                        ms.obj = info;
                        handler.sendMessage(ms);
                    }

                    @Override
                    public void Error(String errormsg) {
                        showToast(errormsg);
                    }
                }, "").isShowMsg(false);
    }

    /**
     * Handles only what=1 messages carrying a LandPageBean.DataBean. The routing fields are stored
     * before any styling, and every step runs inside one try, so an exception in a later step (an
     * unparsable colour or a non-numeric height) stops the remaining steps and is only printed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    LandPageBean.DataBean data = (LandPageBean.DataBean) msg.obj;
                    String titleBlockText = data.getTitleBlockText();            //页面标题
                    String pageBackgroundColor = data.getPageBackgroundColor();  //背景颜色
                    String pageImageUrl = data.getPageImageUrl();                //内容图片,
                    String bottomButtonImageUrl = data.getBottomButtonImageUrl();//按钮图片
                    String buttomButtonBackgroundHeight = data.getButtomButtonBackgroundHeight();//按钮背景高度
                    String buttomButtonBackgroundStyle = data.getButtomButtonBackgroundStyle();//按钮背景色号
                    // These three values are kept in fields because the button listener and jump()
                    // read them after this message is handled.
                    pageType = data.getLandingPageType();                       //落地页跳转类型
                    jumpPath = data.getJumpPath();                        //跳转路径
                    jumpPathUrl = data.getJumpPathUrl();                        //其它页面url
                    //页面标题
                    titleNameBlue.setText("" + titleBlockText);
                    //背景颜色
                    if (!TextUtils.isEmpty(pageBackgroundColor)) {
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and
                        // named colours.
                        landpageRl.setBackgroundColor(Color.parseColor(pageBackgroundColor));
                    }
                    // Starts a separate bitmap load only to read the button image's pixel size and
                    // resize landpageBtn; the GlideUtils call that follows puts the image into the
                    // view, with R.mipmap.landpage_btn also passed.
                    btn_img_height(bottomButtonImageUrl, landpageBtn);
                    GlideUtils.loadpic1(LandPageActivity.this, bottomButtonImageUrl, R.mipmap.landpage_btn, landpageBtn);
                    ViewGroup.LayoutParams btn_bglayoutParams = landpageBtnBg.getLayoutParams();
                    RelativeLayout.LayoutParams btn_lp = (RelativeLayout.LayoutParams) btn_bglayoutParams;
                    // The button bar spans the full screen width; its height is the server value
                    // converted with AppUtil.dip2px, so it must be an integer string such as "60".
                    btn_lp.width = AppUtil.getwidthPixels(LandPageActivity.this);
                    btn_lp.height = AppUtil.dip2px(LandPageActivity.this, (float) Integer.parseInt(buttomButtonBackgroundHeight));
                    landpageBtnBg.setLayoutParams(btn_lp);

                    ViewGroup.LayoutParams tvbglayoutParams = landpageContentTv.getLayoutParams();
                    LinearLayout.LayoutParams tv_lp = (LinearLayout.LayoutParams) tvbglayoutParams;
                    // The same converted height becomes the bottom margin of landpageContentTv,
                    // reserving below it as much room as the button bar takes.
                    tv_lp.bottomMargin = AppUtil.dip2px(LandPageActivity.this, (float) Integer.parseInt(buttomButtonBackgroundHeight));
                    landpageContentTv.setLayoutParams(tv_lp);
                    //按钮背景颜色
                    if (!TextUtils.isEmpty(buttomButtonBackgroundStyle)) {
                        // Reads an "rgba(r, g, b, a)" string: the text between the parentheses is
                        // split on commas, the first three parts are 0 to 255 channels and the
                        // fourth is an alpha fraction scaled to 0 to 255. Example: "rgba(255, 128,
                        // 0, 0.5)" gives alpha (int)(0.5 * 255) = 127 and the colour argb(127,
                        // 255, 128, 0).
                        int i = buttomButtonBackgroundStyle.indexOf("(");
                        int j = buttomButtonBackgroundStyle.indexOf(")");
                        String substring = buttomButtonBackgroundStyle.substring(i + 1, j);
                        String[] split = substring.split(",");
                        String s = split[0].trim();
                        String s1 = split[1].trim();
                        String s2 = split[2].trim();
                        String rgb = split[3];
                        int a = (int) (Float.parseFloat(rgb) * 255);
                        landpageBtnBg.setBackgroundColor(Color.argb(a, Integer.parseInt(s), Integer.parseInt(s1), Integer.parseInt(s2)));
                    }
                    // Several image URLs may arrive joined by commas; each becomes its own row,
                    // appended to landpageContent in the order given.
                    if (pageImageUrl.contains(",")) {
                        String[] pageimgurl = pageImageUrl.split(",");
                        for (int i = 0; i < pageimgurl.length; i++) {
                            addpageView(pageimgurl[i]);
                        }
                    } else {
                        addpageView(pageImageUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Inflates one landpage_img row, starts img_height to size its image from the real bitmap,
     * loads the image into it with R.mipmap.glide_place passed, and appends the row. The row is
     * added at once; its height changes later when the sizing bitmap arrives.
     */
    public void addpageView(String imgurl) {
        // Inflated with a null parent, so the row gets its layout params from addView instead of
        // the root attributes in the XML.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(LandPageActivity.this).inflate(R.layout.landpage_img, null);
        ImageView landingpage_imv = view.findViewById(R.id.landingpage_imv);

        img_height(imgurl, landingpage_imv);
        GlideUtils.loadpic1(LandPageActivity.this, imgurl, R.mipmap.glide_place, landingpage_imv);
        landpageContent.addView(view);
    }

    //按图片原始比例铺满屏宽
    public void img_height(String imgurl, ImageView imageView) {
        // Fills the screen width and keeps the image's proportions: the height becomes the bitmap
        // height times div(screenWidth, bitmapWidth, 1), and the width becomes the screen width.
        // The cast needs the ImageView's parent in landpage_img to be a RelativeLayout.
        Glide.with(context).asBitmap().load(imgurl).into(new SimpleTarget<Bitmap>() {
            private int height;

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                height = resource.getHeight();
                Log.e("onResourceReady", "width " + width);
                Log.e("onResourceReady", "height " + height);
                int getwidthPixels = AppUtil.getwidthPixels(LandPageActivity.this);
                Log.e("onResourceReady", "getwidthPixels " + getwidthPixels);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                lp.height = (int) (height * div(getwidthPixels, width, 1));
                lp.width = getwidthPixels;
                Log.e("onResourceReady", "params.height " + lp.height);
                imageView.setLayoutParams(lp);
            }
        });
    }

    //按钮按原始大小缩放，窄于750按750设计宽度缩放
    public void btn_img_height(String imgurl, ImageView imageView) {
        // Sizes the button against a 750 px design width. A bitmap narrower than 750 (for example
        // 600 px) has both sides multiplied by the same factor div(screenWidth, 750.0, 3), so it
        // keeps its share of the design width; a bitmap 750 px or wider takes the full screen
        // width, with its height multiplied by div(screenWidth, bitmapWidth, 1). The cast needs
        // landpageBtn's parent to be a RelativeLayout.
        Glide.with(context).asBitmap().load(imgurl).into(new SimpleTarget<Bitmap>() {
            private int height;

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int btnwidth = resource.getWidth();
                height = resource.getHeight();
                Log.e("onResourceReady1", "btnwidth " + btnwidth);
                Log.e("onResourceReady1", "btnheight " + height);
                int getwidthPixels = AppUtil.getwidthPixels(LandPageActivity.this);
                Log.e("onResourceReady1", "getwidthPixels::: " + getwidthPixels);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutParams;
                if (btnwidth < 750) {
                    lp.height = (int) (height * div(getwidthPixels, 750.0, 3));
                    lp.width = (int) (btnwidth * div(getwidthPixels, 750.0, 3));
                } else {
                    lp.height = (int) (height * div(getwidthPixels, btnwidth, 1));
                    lp.width = getwidthPixels;
                }

                Log.e("onResourceReady1", "params.height:::" + lp.height);
                imageView.setLayoutParams(lp);
            }
        });
    }

    /**
     * Tests the jump path against each known key in turn. The tests are separate ifs rather than
     * else-ifs, so a path containing several keys starts every matching screen. A null or empty
     * path does nothing. CertList goes through certifigroup, which asks the server which
     * certificate screen to open; the campaign key and both game keys need a non-empty
     * jumpPathUrl.
     */
    public void jump() {
        if (!TextUtils.isEmpty(jumpPath)) {
            if (jumpPath.contains("CertList")) {
                String[] split = jumpPath.split("_");
                // The text between the first and second underscore is the group id, for example
                // "CertList_12" gives "12"; certifigroup parses it as an int.
                String a = split[1];
                certifigroup(a);   //跳认证列表
            }
            if (jumpPath.contains("NPCampaign_3") && !TextUtils.isEmpty(jumpPathUrl)) {
                // The campaign screen receives the URL under "url" and an empty "type".
                startActivity(new Intent(LandPageActivity.this, Activity_BullcoinPrizepool.class)
                        .putExtra("url", jumpPathUrl).putExtra("type", ""));
            }
            if (jumpPath.contains("NPGame_SyntheticOx") && !TextUtils.isEmpty(jumpPathUrl)) {
                // Both game keys open the same screen, DiscaversActivity, with the URL under
                // "disurl".
                Intent intent = new Intent(LandPageActivity.this, DiscaversActivity.class);
                intent.putExtra("disurl", jumpPathUrl);
                startActivity(intent);

            }
            if (jumpPath.contains("NPGame_HyperspaceCowboy") && !TextUtils.isEmpty(jumpPathUrl)) {
                Intent intent = new Intent(LandPageActivity.this, DiscaversActivity.class);
                intent.putExtra("disurl", jumpPathUrl);
                startActivity(intent);

            }
        }
    }

    /**
     * Resumes the pending jump only when request 202 comes back with resultCode -1 (RESULT_OK) and
     * a non-null result Intent. A cancelled or data-less return leaves the user on this page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 202 && resultCode == -1) {
                //认证结束 继续操作
                jump();
            }
        }
    }

    //判断跳转
    public void certifigroup(String id) {
        // Fetches every certificate group and acts on the first one whose groupId equals the
        // parsed id. When userCert is 1: a certCount of 0 opens AddCertificateActivity;
        // certificates with userMoreCert 0 open CertificateInfoActivity for certId; otherwise the
        // group icon is stored and CertificateList1Activity opens. When userCert is not 1, the
        // list screen opens directly. If no group matches, or any parse step throws, including a
        // non-numeric id, no screen opens.
        HashMap<String, String> map = new HashMap<>();
        PostUtils.getInstance().doget(LandPageActivity.this, CommonUrl.certificate_group,
                token, map, new PostUtils.OnPostListener() {
                    @Override
                    public void Success(String result) {
                        try {
                            Log.e("certificate_group", result);
                            Certifigroup certifigroup = GsonUtil.GsonToBean(result, Certifigroup.class);
                            List<Certifigroup.DataDTO> data = certifigroup.getData();
                            for (int i = 0; i < data.size(); i++) {
                                int groupid = data.get(i).getGroupId();//证书组id
                                if (Integer.parseInt(id) == groupid) {
                                    int userCert = data.get(i).getUserCert();//用户是否有分类证书或标准证书  1有
                                    int userMoreCert = data.get(i).getUserMoreCert();//用户是否有多证书（0无 ；1有；） 有多证书进入列表
                                    int certCount = data.get(i).getCertCount();//证书数量
                                    String certId = data.get(i).getCertId(); //  userMoreCert 为0 时 1证书 进这里取值
                                    if (userCert == 1) {
                                        if (certCount == 0) {
                                            //跳转到证书申请
                                            Intent intent = new Intent(context, AddCertificateActivity.class);
                                            intent.putExtra("groupId", groupid);
                                            intent.putExtra("groupName", data.get(i).getGroupName());
                                            context.startActivity(intent);
                                        } else {
                                            if (0 == userMoreCert) {
                                                //userMoreCert 为0 时，只有一个证书
                                                Intent intent2 = new Intent(context, CertificateInfoActivity.class);
                                                intent2.putExtra("certId", certId);
                                                context.startActivity(intent2);
                                            } else {
                                                //有多证书
                                                Label.label.put("groupIcon", data.get(i).getGroupIcon());
                                                //跳转到列表
                                                Intent intent = new Intent(context, CertificateList1Activity.class);
                                                intent.putExtra("groupId", groupid);
                                                intent.putExtra("groupName", data.get(i).getGroupName());
                                                context.startActivity(intent);
                                            }
                                        }
                                    } else {
                                        //跳转到列表
                                        Intent intent = new Intent(context, CertificateList1Activity.class);
                                        intent.putExtra("groupId", groupid);
                                        intent.putExtra("groupName", data.get(i).getGroupName());
                                        context.startActivity(intent);
                                    }
                                    // Group ids are treated as unique; the loop ends at the first
                                    // match.
                                    break;
                                }
                            }
                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void Error(String errormsg) {
                        showToast(errormsg);
                    }
                }, "").isShowMsg(false);
    }
}
