// Stands in for the city picker's CityPickerView: a dialog of province, city and district wheels over assets/citypicker_regions.json.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a dialog at the bottom of the screen with three NumberPickers filled from the JSON asset.
 * Turning a higher wheel refills the wheels below it. Confirm reports the names currently shown to
 * the listener, while the cancel text, back or an outside tap calls onCancel.
 */
public class CityPickerView {
    private static final String DATA = "citypicker_regions.json";

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final List<JSONObject> provinces = provinces();
        final NumberPicker provinceWheel = wheel(), cityWheel = wheel(), districtWheel = wheel();
        fill(provinceWheel, names(provinces), config.province, config.provinceCyclic);
        fillCities(provinces.get(provinceWheel.getValue()), cityWheel, districtWheel, config.city, config.district);
        provinceWheel.setOnValueChangedListener((picker, oldValue, newValue) ->
                fillCities(provinces.get(newValue), cityWheel, districtWheel, null, null));
        cityWheel.setOnValueChangedListener((picker, oldValue, newValue) ->
                fillDistricts(cities(provinces.get(provinceWheel.getValue())).get(newValue), districtWheel, null));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(config.titleBackgroundColor);
        TextView cancel = text(config.cancelText, config.cancelTextSize, config.cancelTextColor);
        TextView title = text(config.title, config.titleTextSize, config.titleTextColor);
        TextView confirm = text(config.confirmText, config.confirmTextSize, config.confirmTextColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker w : new NumberPicker[]{provinceWheel, cityWheel, districtWheel}) {
            wheels.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(bar);
        content.addView(wheels);
        dialog.setContentView(content);

        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                String[] p = provinceWheel.getDisplayedValues(), c = cityWheel.getDisplayedValues(),
                        d = districtWheel.getDisplayedValues();
                listener.onSelected(new ProvinceBean(p[provinceWheel.getValue()]),
                        new CityBean(c[cityWheel.getValue()]), new DistrictBean(d[districtWheel.getValue()]));
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        if (!config.showBackground) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    private void fillCities(JSONObject province, NumberPicker cityWheel, NumberPicker districtWheel,
                            String city, String district) {
        List<JSONObject> cities = cities(province);
        fill(cityWheel, names(cities), city, config.cityCyclic);
        fillDistricts(cities.get(cityWheel.getValue()), districtWheel, district);
    }

    private void fillDistricts(JSONObject city, NumberPicker districtWheel, String district) {
        JSONArray districts = city.optJSONArray("districts");
        String[] names = new String[districts.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = districts.optString(i);
        }
        fill(districtWheel, names, district, config.districtCyclic);
    }

    /** Shows the names on the wheel and selects the one given, else the first. */
    private static void fill(NumberPicker wheel, String[] names, String selected, boolean cyclic) {
        // When selected is null or missing, the first name stays chosen; when several names match,
        // the last match wins.
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(selected)) index = i;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(index);
        wheel.setWrapSelectorWheel(cyclic);
    }

    private List<JSONObject> provinces() {
        // The region data is read from the app's own assets and parsed again on each
        // showCityPicker, unlike the library, which ships its own data. A missing or malformed
        // file ends in IllegalStateException.
        try (InputStream in = context.getAssets().open(DATA)) {
            JSONArray all = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<JSONObject> provinces = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject province = all.getJSONObject(i);
                // Entries flagged gat are kept only when showGAT is set.
                if (config.showGAT || !province.optBoolean("gat")) provinces.add(province);
            }
            return provinces;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    private static String[] names(List<JSONObject> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).optString("name");
        }
        return names;
    }

    private static List<JSONObject> cities(JSONObject province) {
        JSONArray array = province.optJSONArray("cities");
        List<JSONObject> cities = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            cities.add(array.optJSONObject(i));
        }
        return cities;
    }

    private NumberPicker wheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    private TextView text(String text, int sp, int color) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }
}
