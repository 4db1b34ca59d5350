/*
 * Lets the user create, edit or delete a delivery address and sends each change to one server
 * endpoint. initView reads the launching intent: a non-zero id switches to edit mode and pre-fills
 * the form from intent extras, while zero hides the delete button. A region wheel picker writes
 * province, city and district into getprovince/getcity/getarea and into the region text view.
 * initData's submit button checks the form in a fixed order, then calls addreceiveAddress for a
 * new address or addreceiveAddress1 for an existing one. The delete button opens a confirmation
 * dialog that calls del_address, and each request toasts the server's result detail and closes the
 * screen once the reply parses.
 */
package com.vellazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vellazo.R;
import com.vellazo.base.BaseActivity;
import com.vellazo.bean.SMSCodeBean;
import com.vellazo.http.CommonUrl;
import com.vellazo.http.PostUtils;
import com.vellazo.util.GsonUtil;
import com.vellazo.util.IDCardValidate;
import com.vellazo.view.CenterDialogView;
import com.gyf.immersionbar.ImmersionBar;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.xres.address_selector.widget.address_selector.AddressSelector;

import java.util.HashMap;
import java.util.Map;

public class AddReceivingAddressActivity extends BaseActivity {

    @BindView(R.id.addReceiving_name_et)
    EditText addReceivingNameEt;
    @BindView(R.id.addReceiving_phone_et)
    EditText addReceivingPhoneEt;
    @BindView(R.id.addReceiving_choseAdd_et)
    TextView addReceivingChoseAddEt;
    @BindView(R.id.addReceiving_etailedaddress_et)
    EditText addReceivingEtailedaddressEt;
    @BindView(R.id.addReceiving_Postcode_et)
    EditText addReceivingPostcodeEt;
    @BindView(R.id.add_addReceiving_btn)
    Button addAddReceivingBtn;
    @BindView(R.id.title_back_rl_blue)
    RelativeLayout titleBackRlBlue;
    @BindView(R.id.title_name_blue)
    TextView titleNameBlue;
    @BindView(R.id.addReceiving_btn_del)
    RelativeLayout addReceivingBtnDel;

    private AddressSelector addressSelector;
    /**
     * Holds the most recently shown confirmation dialog so the buttons inside it can dismiss it;
     * it is replaced on every tap of the delete button.
     */
    private CenterDialogView bottom_dialog;
    private RelativeLayout dialog_layout;
    /**
     * Address id from the intent. 0, which is also the default when the extra is absent, means a
     * new address; any other value means edit mode and is sent back with update and delete
     * requests.
     */
    private int id;
    /**
     * Region parts as received in the intent for an edited address; submit uses them wherever the
     * picker has not supplied a value.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Region parts confirmed in the picker. They stay empty until the user confirms a selection,
     * and that emptiness is how submit decides whether to fall back to the intent values.
     */
    private String getprovince = "";
    private String getcity = "";
    private String getarea = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_add_receiving_address;
    }

    /**
     * Created together with the activity; initView calls init(this) on it before setting its
     * config and listener.
     */
    CityPickerView mPicker=new CityPickerView();
    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.gray_bar).statusBarDarkFont(false).fitsSystemWindows(true).init();

        titleBackRlBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNameBlue.setText(getResources().getString(R.string.set_address));
        Intent getintent = getIntent();
        // A missing "id" extra yields 0, so a plain launch opens the screen in add mode.
        id = getintent.getIntExtra("id", 0);
        String name = getintent.getStringExtra("name");
        String phone = getintent.getStringExtra("phone");
        province = getintent.getStringExtra("province");
        city = getintent.getStringExtra("city");
        area = getintent.getStringExtra("area");
        String detailedAddress = getintent.getStringExtra("detailedAddress");
        String postalCode = getintent.getStringExtra("postalCode");
        // Edit mode shows the stored values; a missing postal code becomes an empty field rather
        // than the text "null".
        if (id != 0) {
            addReceivingNameEt.setText(name);
            addReceivingPhoneEt.setText(phone);
            addReceivingChoseAddEt.setText(province + city + area);
            addReceivingEtailedaddressEt.setText(detailedAddress);
            addReceivingPostcodeEt.setText(postalCode == null ? "" : postalCode);
        } else {
            // A new address has nothing to delete, so the delete button is removed from the
            // layout.
            addReceivingBtnDel.setVisibility(View.GONE);
        }

        mPicker.init(this);
        // Three-level province/city/district wheel with non-cyclic wheels showing five rows each,
        // opening on a preset Beijing selection and drawing each row with item_city's text view.
        CityConfig cityConfig = new CityConfig.Builder()
                .title(" ")
                .titleTextSize(18)
                .titleTextColor("#585858")
                .titleBackgroundColor("#E9E9E9")
                .confirTextColor("#585858")
                .confirmText("确定")
                .confirmTextSize(16)
                .cancelTextColor("#585858")
                .cancelText("取消")
                .cancelTextSize(16)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .showBackground(true)
                .visibleItemsCount(5)
                .province("北京市")
                .city("北京市")
                .district("东城区")
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .drawShadows(true)
                .setLineColor("#575757")
                .setLineHeigh(3)
                .setShowGAT(true)
                .build();
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // All three parts are set together on confirm; cancelling leaves any earlier
                // choice and the shown text unchanged.
                getprovince = province.getName();
                getcity = city.getName();
                getarea = district.getName();
                addReceivingChoseAddEt.setText(province.getName() + city.getName() + district.getName());
            }

            @Override
            public void onCancel() {

            }
        });

        addReceivingChoseAddEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();//隐藏软键盘
                // The keyboard is dismissed first so the wheel does not open beneath it.
                mPicker.showCityPicker();

            }
        });
        addReceivingBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog view is inflated on every tap, so the listeners below always act on
                // the dialog created by this same tap.
                dialog_layout = (RelativeLayout) LayoutInflater.from(AddReceivingAddressActivity.this).inflate(R.layout.reconfirm_dialog_layout, null);
                TextView tv_name = dialog_layout.findViewById(R.id.tv_name);//提示
                TextView cancle_tv = dialog_layout.findViewById(R.id.cancle_tv);//取消按钮
                TextView download_tv = dialog_layout.findViewById(R.id.download_tv);//确定按钮
                cancle_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottom_dialog.dismiss();
                    }
                });
                download_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottom_dialog.dismiss();
                        // The dialog is dismissed before the request so it is already gone if
                        // del_address finishes this activity on success.
                        del_address(id);
                    }
                });
                bottom_dialog = new CenterDialogView(AddReceivingAddressActivity.this, dialog_layout, true, true, 240, 140);
                bottom_dialog.show();
            }
        });
        // Strip characters rejected by the name filter while typing
        addReceivingNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the trimmed text with its filtered form and rewrites the field only
                // when they differ. The setText call fires this watcher again, but that second
                // pass finds the text already filtered and stops. For example, if the filter drops
                // '#', typing "Ann#" becomes "Ann" and setSelection moves the cursor to the end.
                // Surrounding spaces survive until some other character is filtered, at which
                // point the trimmed text replaces them.
                String stringFilter = addReceivingNameEt.getText().toString().trim();
                String str = IDCardValidate.stringFilter1(stringFilter);
                if (!stringFilter.equals(str)) {
                    addReceivingNameEt.setText(str);
                    addReceivingNameEt.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {

        // Checking stops at the first failing rule and shows its toast; nothing is sent until
        // every rule passes. The postal code is optional: an empty one passes, while a non-empty
        // one must satisfy isPostcode.
        addAddReceivingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = addReceivingNameEt.getText().toString().trim();
                String phone = addReceivingPhoneEt.getText().toString().trim();
                String choseAdd = addReceivingChoseAddEt.getText().toString().trim();
                String addressinfo = addReceivingEtailedaddressEt.getText().toString().trim();
                String postcode = addReceivingPostcodeEt.getText().toString().trim();

                if (TextUtils.isEmpty(username)) {
                    showToast("请输入联系人姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    showToast(getString(R.string.login_et_phone));
                } else if (!IDCardValidate.isPhoneNo(phone)) {
                    showToast(getString(R.string.phone_error));
                } else if (TextUtils.isEmpty(choseAdd)) {
                    showToast("请选择地区");
                } else if (TextUtils.isEmpty(addressinfo)) {
                    showToast("请输入详细地址");
                } else if (!TextUtils.isEmpty(postcode) && !IDCardValidate.isPostcode(postcode)) {
                    showToast("邮编格式错误");
                } else {
                    // In this class a new address's region text is set only by the picker
                    // callback, so passing the empty-region check means getprovince, getcity and
                    // getarea were filled there.
                    if (id == 0) {
                        addreceiveAddress(username, phone, getprovince, getcity, getarea, addressinfo, postcode);
                    } else {
                        // In edit mode each region part not chosen in the picker falls back on its
                        // own to the intent value, so an untouched region is sent unchanged.
                        if (TextUtils.isEmpty(getprovince)) {
                            getprovince = province;
                        }
                        if (TextUtils.isEmpty(getcity)) {
                            getcity = city;
                        }
                        if (TextUtils.isEmpty(getarea)) {
                            getarea = area;
                        }
                        addreceiveAddress1(id, username, phone, getprovince, getcity, getarea, addressinfo, postcode);
                    }
                }
            }
        });

    }

    /**
     * Builds the form for a new address, which carries no id, and posts it with the inherited
     * token to the add-or-update endpoint. On success the reply is parsed as SMSCodeBean, its
     * result detail is toasted and the screen closes. If parsing throws, the exception is only
     * logged and the form stays open. A transport error is shown as a toast.
     */
    public void addreceiveAddress(String username, String phone, String province, String city, String area, String addressinfo, String postcode) {
        Map<String, String> addreceiveAddressMap = new HashMap<>();
        addreceiveAddressMap.put("name", username);
        addreceiveAddressMap.put("phone", phone);
        addreceiveAddressMap.put("province", province);
        addreceiveAddressMap.put("city", city);
        addreceiveAddressMap.put("area", area);
        addreceiveAddressMap.put("detailedAddress", addressinfo);
        addreceiveAddressMap.put("postalCode", postcode);
        PostUtils.getInstance().sign_in_Post(AddReceivingAddressActivity.this, CommonUrl.addOrUpdateUserAddress, token, addreceiveAddressMap, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                try {
                    Log.e("addreceiveAddress", result);
                    SMSCodeBean smsCodeBean = GsonUtil.GsonToBean(result, SMSCodeBean.class);
                    showToast(smsCodeBean.getResultDetail());
                    finish();
                } catch (Exception e) {
                    Log.e("addreceiveAddress", e.toString());
                }
            }

            @Override
            public void Error(String errorMsg) {
                showToast(errorMsg);
            }
        }, "").isShowMsg(false);
    }

    public void addreceiveAddress1(int id, String username, String phone, String province, String city, String area, String addressinfo, String postcode) {
        Map<String, String> addreceiveAddressMap = new HashMap<>();
        // Sends the id as a decimal string, so 42 becomes "42"; this field is the only difference
        // from the add request, and the reply is handled the same way.
        addreceiveAddressMap.put("id", id + "");
        addreceiveAddressMap.put("name", username);
        addreceiveAddressMap.put("phone", phone);
        addreceiveAddressMap.put("province", province);
        addreceiveAddressMap.put("city", city);
        addreceiveAddressMap.put("area", area);
        addreceiveAddressMap.put("detailedAddress", addressinfo);
        addreceiveAddressMap.put("postalCode", postcode);
        PostUtils.getInstance().sign_in_Post(AddReceivingAddressActivity.this, CommonUrl.addOrUpdateUserAddress, token, addreceiveAddressMap, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                try {
                    Log.e("addreceiveAddress", result);
                    SMSCodeBean smsCodeBean = GsonUtil.GsonToBean(result, SMSCodeBean.class);
                    showToast(smsCodeBean.getResultDetail());
                    finish();
                } catch (Exception e) {
                    Log.e("addreceiveAddress", e.toString());
                }
            }

            @Override
            public void Error(String errorMsg) {
                showToast(errorMsg);
            }
        }, "").isShowMsg(false);
    }

    /**
     * Posts only the id and status "1" to the same add-or-update endpoint. Its success and error
     * handling match the other two requests, so a parsed reply closes the screen.
     */
    public void del_address(int id) {
        Map<String, String> addreceiveAddressMap = new HashMap<>();
        addreceiveAddressMap.put("id", id + "");
        addreceiveAddressMap.put("status", "1");
        PostUtils.getInstance().sign_in_Post(AddReceivingAddressActivity.this, CommonUrl.addOrUpdateUserAddress, token, addreceiveAddressMap, new PostUtils.OnPostListener() {
            @Override
            public void Success(String result) {
                try {
                    Log.e("addreceiveAddress", result);
                    SMSCodeBean smsCodeBean = GsonUtil.GsonToBean(result, SMSCodeBean.class);
                    showToast(smsCodeBean.getResultDetail());
                    finish();
                } catch (Exception e) {
                    Log.e("addreceiveAddress", e.toString());
                }
            }

            @Override
            public void Error(String errorMsg) {
                showToast(errorMsg);
            }
        }, "").isShowMsg(false);
    }

}
