/*
 * Shows one certificate or coupon fetched by id from the server and offers three follow-up
 * actions. initView reads certId and scope from the launching intent, sets the title and wires the
 * click targets. initData then calls certificate_info, whose callback fills both the certificate
 * and coupon panels, copies the values into the static Label maps and posts the image URL to a
 * Handler that builds the banner. The same callback sets certName, userId, scope and getcertId,
 * which the chain, verification and private-info actions read later, so those clicks depend on the
 * info request having succeeded first.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.CertificateBasicBean;
import com.vellazo.bean.MoreStatusBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.AppUtil;
import com.vellazo.util.GlideUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.Label;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *证明信息页面
 */
public class CertificateVerificationActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.certificate_user_name_textView)
	TextView certificateUserNameTextView;
	@BindView(R.id.certificate_user_verification_ll)
	LinearLayout certificateUserVerificationLl;
	@BindView(R.id.coupon_info_name_tv)
	TextView couponInfoNameTv;
	@BindView(R.id.coupon_mechanism_tv1)
	TextView couponMechanismTv1;
	@BindView(R.id.coupon_serial_tv)
	TextView couponSerialTv;
	@BindView(R.id.coupon_info_ll)
	LinearLayout couponInfoLl;
	@BindView(R.id.certificate_info_ll)
	LinearLayout certificateInfoLl;
	/**
	 * Certificate id taken from the launching intent; it is the key sent in the info, verification
	 * and private-info requests.
	 */
	private String certId;
	/**
	 * Set from the server response in certificate_info, not from the intent; initView reads the
	 * intent's scope into a local variable of the same name instead.
	 */
	private String scope;
	@BindView(R.id.title_back_rl_blue)
	RelativeLayout titleBackRlBlue;
	@BindView(R.id.title_name_blue)
	TextView titleNameBlue;
	@BindView(R.id.certificate_name_tv)
	TextView certificateNameTv;
	@BindView(R.id.certificate_banner)
	BGABanner certificateBanner;
	@BindView(R.id.certificate_info_name_tv)
	TextView certificateNameTv1;
	@BindView(R.id.certificate_user_name_tv)
	TextView certificateUserNameTv;
	@BindView(R.id.certificate_mechanism_tv1)
	TextView certificateMechanismTv;
	@BindView(R.id.certificate_num_tv)
	TextView certificateNumTv;
	@BindView(R.id.certificate_date_tv)
	TextView certificateDateTv;
	@BindView(R.id.certificate_expiry_date_tv)
	TextView certificateExpiryDateTv;
	@BindView(R.id.certificate_identification_tv)
	TextView certificateIdentificationTv;
	@BindView(R.id.certificate_storage_time_tv)
	TextView certificateStorageTimeTv;
	@BindView(R.id.certificate_data_hash_tv)
	TextView certificateDataHashTv;
	@BindView(R.id.certificate_file_hash_tv)
	TextView certificateFileHashTv;
	@BindView(R.id.certificate_chain_rl)
	RelativeLayout certificateChainRl;
	@BindView(R.id.certificate_user_verification_rl)
	RelativeLayout certificateUserVerificationRl;
	@BindView(R.id.certificate_moreinfo_rl)
	RelativeLayout certificateMoreinfoRl;
	/**
	 * These three stay null until certificate_info's success callback runs; certName and userId go
	 * into the verification and private-info requests, getcertId into the chain screen.
	 */
	private String certName;
	private String userId;
	private String getcertId;
	/**
	 * Pixel height of the first banner image, written by the Glide callback in banner and used
	 * there to size the banner.
	 */
	private int height;

	@Override
	protected int initLayout() {
		return R.layout.activity_certificate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		ImmersionBar.with(this)
				.statusBarColor(R.color.gray_bar)
				.statusBarDarkFont(false)
				.fitsSystemWindows(true)
				.init();
		Intent intent = getIntent();
		certId = intent.getStringExtra("certId");
		// The title uses the intent's scope because the server's scope is only known after the
		// info request returns; "5" picks the coupon title, anything else (including null) the
		// certificate title.
		String scope=intent.getStringExtra("scope");
		//返回
		titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//5：优惠券
		if ("5".equals(scope)){
			//优惠券
			titleNameBlue.setText(getResources().getString(R.string.coupon_info));
		} else {
			//其余凭证类型
			titleNameBlue.setText(getResources().getString(R.string.certificate_verification));
		}

		// All three rows share this activity as listener and are told apart by view id in onClick.
		certificateChainRl.setOnClickListener(this);
		certificateUserVerificationRl.setOnClickListener(this);
		certificateMoreinfoRl.setOnClickListener(this);

	}

	@Override
	protected void initData() {

		// Starts the only data load; every field shown on the screen comes from this request's
		// callback.
		certificate_info();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 证明的基本接口
	 * */
	public void certificate_info() {
		Map<String, String> map = new HashMap<>();
		map.put("certId", certId);
		PostUtils.getInstance().doget(this, CommonUrl.certificate_baseinfo, token, map, new PostUtils.OnPostListener() {
			@Override
			public void Success(String t) {
				Log.e("certificate_info", t);
				CertificateBasicBean bean = GsonUtil.GsonToBean(t, CertificateBasicBean.class);
				CertificateBasicBean.DataBean dataBean = bean.getData();
				certName = dataBean.getCertName();
				String certImgUrl = dataBean.getCertImgUrl();
				String thumbImgUrl = dataBean.getThumbImgUrl();
				String certificateHolderName = dataBean.getCertificateHolderName();
				String orgName = dataBean.getOrgName();
				//创建时间
				String transactionDate = dataBean.getTransactionDate();
				//证明颁发日期
				String certificateIssueDate = dataBean.getCertificateIssueDate();
				String certificateNumber = dataBean.getCertificateNumber();
				//证明失效时间
				String limitTime = dataBean.getLimitTime();
				//该证明在链上的标识
				String transactionHash = dataBean.getTransactionHash();
				String certDataHash = dataBean.getCertDataHash();
				String certFileHash = dataBean.getCertFileHash();
				List<CertificateBasicBean.DataBean.ExtInfoBean> extInfo = dataBean.getExtInfo();
				userId=dataBean.getUserId();
				//凭证分类
				scope=dataBean.getScope();
				getcertId=dataBean.getCertId();

				//5：优惠券
				if(!TextUtils.isEmpty(scope)){
					if("1".equals(scope)||"5".equals(scope)){
						//修改控件名称，以及隐藏底部校验入口
						certificateUserNameTextView.setText(getString(R.string.verification_organ_name));
						certificateUserVerificationLl.setVisibility(View.GONE);
					}
					if("5".equals(scope)){
						//优惠券样式替换
						couponInfoLl.setVisibility(View.VISIBLE);
						certificateInfoLl.setVisibility(View.GONE);
					}
				}

				// Every value goes into the static Label.label map under baseinfo_ keys, and
				// extInfo into Label.maps; note that the chain hash is stored under
				// baseinfo_certId while the server's certificate id is stored under
				// baseinfo_getcertId.
				Label.label.put("baseinfo_thumbImgUrl",thumbImgUrl);
				Label.label.put("baseinfo_certImgUrl",certImgUrl);
				Label.label.put("baseinfo_certName",certName);
				Label.label.put("baseinfo_certificateHolderName",certificateHolderName);
				Label.label.put("baseinfo_orgName",orgName);
				Label.label.put("baseinfo_certificateNumber",certificateNumber);
				Label.label.put("baseinfo_certificateIssueDate",certificateIssueDate);
				Label.label.put("baseinfo_limitTime",limitTime);
				Label.label.put("baseinfo_getcertId",getcertId);
				Label.label.put("baseinfo_certId",transactionHash);
				Label.label.put("baseinfo_createTime",transactionDate);
				Label.label.put("baseinfo_datahash",certDataHash);
				Label.label.put("baseinfo_filehash",certFileHash);
				Label.maps.put("extInfo", extInfo);

				//凭证名称
				certificateNameTv.setText("《" + certName + "》");
				//优惠券名称
				couponInfoNameTv.setText(certName);
				//优惠券颁发机构
				couponMechanismTv1.setText(orgName);
				//序号
				couponSerialTv.setText(certificateNumber);
				//名称
				certificateNameTv1.setText(certName);
				//持有者
				certificateUserNameTv.setText(certificateHolderName);
				//颁发机构
				certificateMechanismTv.setText(orgName);
				//颁发编号
				certificateNumTv.setText(certificateNumber);
				//颁发日期
				certificateDateTv.setText(certificateIssueDate);
				//有效期至
				if (!TextUtils.isEmpty(limitTime)) {
					certificateExpiryDateTv.setText(limitTime);
				} else {
					certificateExpiryDateTv.setText(getString(R.string.limitTime));
				}
				//凭证标识
				certificateIdentificationTv.setText(transactionHash);
				//存储时间
				certificateStorageTimeTv.setText(transactionDate);
				//数据哈希
				certificateDataHashTv.setText(certDataHash);
				//文件哈希
				certificateFileHashTv.setText(certFileHash);

				//展示证明截图
				if (!TextUtils.isEmpty(certImgUrl)) {
					if (certImgUrl.contains(".pdf")) {
						Message message = new Message();
						message.what = 1;
						message.obj = thumbImgUrl;
						handler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 1;
						message.obj = certImgUrl;
						handler.sendMessage(message);
					}
				}
			}

			@Override
			public void Error(String t) {
				showToast(t);
			}
		},"").isShowMsg(false);
	}

	/**
	 * 图片加载Handler
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					String strs = (String) msg.obj;
					if (!TextUtils.isEmpty(strs)) {
						try {
							banner(strs);
						} catch (Exception e) {

						}
					}
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//查看所有链路
			case R.id.certificate_chain_rl:
				// Passes the server-side getcertId, which is still null if the info request has
				// not succeeded.
				Intent intent = new Intent(CertificateVerificationActivity.this, ChainWebViewActivity.class);
				intent.putExtra("certId", getcertId);
				startActivity(intent);

				break;
			//校验数字证明接口
			case R.id.certificate_user_verification_rl:
				// Guarded by isFastClick; after getDevice() the request is sent only when deviceId
				// is non-empty, otherwise the click does nothing.
				if (isFastClick()) {
					getDevice();
					if (!TextUtils.isEmpty(deviceId)) {
						verificationReq();
					}
				}
				break;
			//读取更多隐私信息
			case R.id.certificate_moreinfo_rl:
				// Unlike verification, this path has no isFastClick guard; it asks for private
				// info with the literal key set "keys".
				getDevice();
				if (!TextUtils.isEmpty(deviceId)) {
					moreStatus("keys");
				}
				break;
		}
	}

	/**
	 * 请求校验
	 */
	private void verificationReq() {
		// sendUser and keys are sent empty and type is fixed to "1"; receiveUser is the owner id
		// taken from the info response.
		Map<String, String> map = new HashMap<>();
		//证明id
		map.put("certId", certId);
		//该设备id
		map.put("authCode", deviceId);
		//证明名称
		map.put("certName", certName);
		//发送用户
		map.put("sendUser", "");
		//数字证明所属用户
		map.put("receiveUser", userId);
		//请求数据来源
		map.put("type", "1");
		//需要校验的字段
		map.put("keys", "");
		//校验数字证明接口
		PostUtils.getInstance().sign_in_Post(this, CommonUrl
				.certificate_sendCheckReq, token, map, new PostUtils.OnPostListener() {
			@Override
			public void Success(String t) {
				Log.e("verificationReq", t);
				// On success the progress screen receives the intent's certId and the type
				// "certificate".
				Intent intent = new Intent(CertificateVerificationActivity.this, VerificationInProgressActivity.class);
				intent.putExtra("certId", certId);
				intent.putExtra("type", "certificate");
				startActivity(intent);
			}

			@Override
			public void Error(String t) {
				showToast(t);
			}
		},getString(R.string.loading)).isShowMsg(false);
	}


	/**
	 * 读取隐私信息
	 */
	private void moreStatus(String keys) {
		Map<String, String> map = new HashMap<>();

		//证明ID
		map.put("certId", certId);
		//设备ID
		map.put("authCode", deviceId);
		//隐私信息keys请求
		map.put("keys", keys);

		PostUtils.getInstance().sign_in_Post(this, CommonUrl.certificate_moreStatus, token, map, new PostUtils.OnPostListener() {
			@Override
			public void Success(String t) {
				Log.e("moreStatus", t);
				MoreStatusBean bean = GsonUtil.GsonToBean(t, MoreStatusBean.class);
				// isSend picks the next screen: "true" opens the field chooser with certId,
				// certName and userId; "false" opens the progress screen with the keys the server
				// returned; any other value, including null, opens nothing.
				String isSend = bean.getData().getIsSend();
				if ("true".equals(isSend)) {
					Intent intent = new Intent(CertificateVerificationActivity.this, VerificationChoseMoreActivity.class);
					intent.putExtra("certId", certId);
					intent.putExtra("certName", certName);
					intent.putExtra("userId", userId);
					startActivity(intent);
				}
				if ("false".equals(isSend)) {
					String keys = bean.getData().getKeys();
					Intent intent = new Intent(CertificateVerificationActivity.this, CertificateMoreInfoProgressActivity.class);
					intent.putExtra("keys", keys);
					intent.putExtra("certId", certId);
					startActivity(intent);
				}
			}

			@Override
			public void Error(String t) {
				showToast(t);
			}
		},"").isShowMsg(false);
	}


	/**
	 * 设置轮播图
	 */
	public void banner(String string) {
		// Takes a comma-separated URL list and makes each piece a banner page with an empty title,
		// e.g. "a.png,b.png" gives two pages. Only the first image is downloaded here, to size the
		// banner from its shape; the adapter then loads every page with FIT_XY so each fills that
		// box.
		List<String> mImgList = new ArrayList<>();
		List<String> mTitle = new ArrayList<>();
		String strs = string;
		String[] split = strs.split(",");
		for (int i = 0; i < split.length; i++) {
			mImgList.add(split[i]);
			mTitle.add("");
			Log.e("split[i]", split[i] + "@$");
		}

		Glide.with(context).asBitmap().load(split[0]).into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				//获取原图的宽，高
				int width = resource.getWidth();
				height = resource.getHeight();
				Log.e("onResourceReady", "width " + width);
				Log.e("onResourceReady", "height " + height);
				// Landscape images (width > height) keep the width at screen width minus 60 dp and
				// scale the height by div(height, width, 4); square and portrait images take the
				// fixed-height branch.
				if (width > height) {
					//固定宽为最大宽
					int getwidthPixels = AppUtil.getwidthPixels
							(CertificateVerificationActivity.this);
					Log.e("onResourceReady", "getwidthPixels " + getwidthPixels);
					ViewGroup.LayoutParams para = certificateBanner.getLayoutParams();
					// The cast assumes the banner's parent is a RelativeLayout.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) para;
					//屏幕宽度减去边距
					int margin = AppUtil.dip2px(CertificateVerificationActivity.this, 60);
					params.width = getwidthPixels - margin;
					//先转成double进行计算
					int getwidth1 = getwidthPixels - AppUtil.dip2px
							(CertificateVerificationActivity.this, 60);
					Log.e("onResourceReady", "getwidth" + getwidth1);
					double doublewidth = (double) getwidth1;
					// E.g. if the screen is 1080 px and the 60 dp margin comes to 180 px, the
					// banner is 900 px wide, and a factor of 0.5 from div gives a 450 px height.
					double divhigh = div(height, width, 4);
					double doubleh = doublewidth * divhigh;
					//将计算结果转为int类型
					params.height = (int) (doubleh);
					Log.e("onResourceReady", "params.height " + params.height);
					params.setMargins(0, AppUtil.dip2px(CertificateVerificationActivity.this, 24), 0, 0);
					certificateBanner.setLayoutParams(params);
				} else {
					//固定高度为300
					ViewGroup.LayoutParams para = certificateBanner.getLayoutParams();
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) para;
					// Fixes the height at 300 dp and divides by the same factor to get the width,
					// so the box keeps the image's proportions; both branches add a 24 dp top
					// margin.
					double qsize = AppUtil.dip2px(CertificateVerificationActivity.this, 300);
					//先转成double进行计算
					params.height = (int) (qsize);
					double divhigh = div(height, width, 4);
					double doubleqsize = qsize;
					double doublewidth = doubleqsize / divhigh;
					params.width = (int) (doublewidth);
					params.setMargins(0, AppUtil.dip2px(CertificateVerificationActivity.this, 24), 0, 0);
					certificateBanner.setLayoutParams(params);
				}
			}
		});
		// setData and setAdapter run before the Glide callback fires, so the pages appear first
		// and the banner is resized once the first image arrives.
		certificateBanner.setData(mImgList,mTitle);
		certificateBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
			@Override
			public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
				itemView.setScaleType(ImageView.ScaleType.FIT_XY);
				GlideUtils.loadpic(CertificateVerificationActivity.this,model,R.mipmap.glide_place,itemView);
			}
		});
	}
}
