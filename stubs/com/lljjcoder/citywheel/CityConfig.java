// Stands in for the city picker's CityConfig: what CityPickerView shows and where it starts.
package com.lljjcoder.citywheel;

import android.graphics.Color;

/**
 * Holds the picker's texts, sizes, colors, starting names and wheel flags, all set through Builder
 * and read by CityPickerView. The color strings are parsed once in the constructor, so build()
 * throws on any string that Color.parseColor cannot read.
 */
public class CityConfig {

    public enum WheelType {
        PRO_CITY_DIS
    }

    public final String title, confirmText, cancelText, province, city, district;
    public final int titleTextSize, confirmTextSize, cancelTextSize;
    public final int titleTextColor, titleBackgroundColor, confirmTextColor, cancelTextColor;
    public final boolean showBackground, provinceCyclic, cityCyclic, districtCyclic, showGAT;

    private CityConfig(Builder b) {
        title = b.title;
        confirmText = b.confirmText;
        cancelText = b.cancelText;
        province = b.province;
        city = b.city;
        district = b.district;
        titleTextSize = b.titleTextSize;
        confirmTextSize = b.confirmTextSize;
        cancelTextSize = b.cancelTextSize;
        titleTextColor = Color.parseColor(b.titleTextColor);
        titleBackgroundColor = Color.parseColor(b.titleBackgroundColor);
        confirmTextColor = Color.parseColor(b.confirmTextColor);
        cancelTextColor = Color.parseColor(b.cancelTextColor);
        showBackground = b.showBackground;
        provinceCyclic = b.provinceCyclic;
        cityCyclic = b.cityCyclic;
        districtCyclic = b.districtCyclic;
        showGAT = b.showGAT;
    }

    public static class Builder {
        private String title = "选择地区", confirmText = "确定", cancelText = "取消";
        private String province, city, district;
        private int titleTextSize = 18, confirmTextSize = 16, cancelTextSize = 16;
        private String titleTextColor = "#000000", titleBackgroundColor = "#E9E9E9";
        private String confirmTextColor = "#0000FF", cancelTextColor = "#000000";
        private boolean showBackground = true, provinceCyclic = true, cityCyclic = true, districtCyclic = true;
        private boolean showGAT;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextSize(int sp) {
            titleTextSize = sp;
            return this;
        }

        public Builder titleTextColor(String color) {
            titleTextColor = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public Builder confirmText(String text) {
            confirmText = text;
            return this;
        }

        public Builder confirmTextSize(int sp) {
            confirmTextSize = sp;
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = color;
            return this;
        }

        public Builder cancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder cancelTextSize(int sp) {
            cancelTextSize = sp;
            return this;
        }

        /** PRO_CITY_DIS, the only type: province, city and district wheels. */
        public Builder setCityWheelType(WheelType type) {
            // The type is ignored and all three wheels are always shown, unlike the library, whose
            // PRO and PRO_CITY types show only one or two wheels.
            return this;
        }

        /** Dims the screen behind the picker. */
        public Builder showBackground(boolean show) {
            showBackground = show;
            return this;
        }

        public Builder province(String name) {
            province = name;
            return this;
        }

        public Builder city(String name) {
            city = name;
            return this;
        }

        public Builder district(String name) {
            district = name;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            districtCyclic = cyclic;
            return this;
        }

        /** Shows Hong Kong, Macao and Taiwan too. */
        public Builder setShowGAT(boolean show) {
            showGAT = show;
            return this;
        }

        // The wheels here are NumberPickers: they draw their own items, shadows and dividers.

        public Builder visibleItemsCount(int count) {
            // The count is ignored here, while the library's builder uses it for how many rows
            // each wheel shows.
            return this;
        }

        public Builder setCustomItemLayout(int layoutId) {
            return this;
        }

        public Builder setCustomItemTextViewId(int textViewId) {
            return this;
        }

        public Builder drawShadows(boolean draw) {
            return this;
        }

        public Builder setLineColor(String color) {
            return this;
        }

        public Builder setLineHeigh(int height) {
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
