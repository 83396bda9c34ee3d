/*
 * STAND-IN for com.lljjcoder.city_20170724.CityPickerView of CityPickerView (liji.library.dev:citypickerview 2.0.x),
 * which no registry serves here. Own small version with only the members the app calls: a Builder with the
 * look-and-feel setters, show(), and the OnCityItemClickListener callback. It shows a bottom dialog with three
 * wheels (province, city, district) filled from the small area list city_data.json beside this class;
 * "确定" (android.R.id.button1) hands the chosen three levels to onSelected, "取消" (android.R.id.button2)
 * or closing the dialog calls onCancel.
 */
package com.lljjcoder.city_20170724;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the area list once, when the picker is built, then builds a new dialog on each show().
 * Turning the province wheel refills the city and district wheels, and turning the city wheel
 * refills the district wheel. Confirming removes the dismiss listener before dismissing, so only
 * onSelected fires and not onCancel as well.
 */
public class CityPickerView {

    /** Told the picked province, city and district, or that the picker was closed without a pick. */
    public static abstract class OnCityItemClickListener {
        public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
        }

        public void onCancel() {
        }
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private int textColor = Color.BLACK;
        private String titleTextColor = "#000000";
        private int backgroundPop = 0x66000000;
        private String province = "";
        private String city = "";
        private String district = "";
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int itemPadding = 5;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder titleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        /** Colour laid over the screen behind the picker. */
        public Builder backgroundPop(int backgroundPop) {
            this.backgroundPop = backgroundPop;
            return this;
        }

        /** Names the wheels start on; the first entry whose name starts with the given text. */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        /** The platform wheel always shows three rows; kept for callers. */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }

    private final Builder config;
    private final JsonArray provinces;
    private OnCityItemClickListener listener;
    private Dialog dialog;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker districtWheel;

    private CityPickerView(Builder builder) {
        config = builder;
        try (InputStream in = CityPickerView.class.getResourceAsStream("city_data.json")) {
            provinces = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void hide() {
        if (dialog != null) dialog.dismiss();
    }

    public void show() {
        Context context = config.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = config.itemPadding * 2;
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = button(context, "取消", android.R.id.button2);
        TextView title = new TextView(context);
        title.setText("选择地区");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor(config.titleTextColor));
        title.setTextSize(config.textSize);
        TextView confirm = button(context, "确定", android.R.id.button1);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = wheel(context, wheels, config.provinceCyclic);
        cityWheel = wheel(context, wheels, config.cityCyclic);
        districtWheel = wheel(context, wheels, config.districtCyclic);
        root.addView(wheels);

        fill(provinceWheel, provinces, config.province);
        fill(cityWheel, cities(), config.city);
        fill(districtWheel, districts(), config.district);
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(cityWheel, cities(), "");
            fill(districtWheel, districts(), "");
        });
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fill(districtWheel, districts(), ""));

        confirm.setOnClickListener(v -> {
            JsonObject p = provinces.get(provinceWheel.getValue()).getAsJsonObject();
            JsonObject c = cities().get(cityWheel.getValue()).getAsJsonObject();
            JsonObject d = districts().get(districtWheel.getValue()).getAsJsonObject();
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            if (listener != null) {
                listener.onSelected(new ProvinceBean(id(p), name(p)), new CityBean(id(c), name(c)), new DistrictBean(id(d), name(d)));
            }
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onCancel();
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setDimAmount(Color.alpha(config.backgroundPop) / 255f);
        }
        dialog.show();
    }

    private TextView button(Context context, String text, int id) {
        TextView b = new TextView(context);
        b.setId(id);
        b.setText(text);
        b.setTextSize(config.textSize - 4);
        b.setTextColor(config.textColor);
        return b;
    }

    private NumberPicker wheel(Context context, LinearLayout parent, boolean cyclic) {
        NumberPicker w = new NumberPicker(context);
        w.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        w.setTag(cyclic);
        parent.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return w;
    }

    private JsonArray cities() {
        return provinces.get(provinceWheel.getValue()).getAsJsonObject().getAsJsonArray("cityList");
    }

    private JsonArray districts() {
        return cities().get(cityWheel.getValue()).getAsJsonObject().getAsJsonArray("cityList");
    }

    /** Puts the names of the given entries on a wheel and turns it to the first one starting with start. */
    private static void fill(NumberPicker wheel, JsonArray entries, String start) {
        String[] names = new String[entries.size()];
        int at = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = name(entries.get(i).getAsJsonObject());
            if (at < 0 && start != null && !start.isEmpty() && names[i].startsWith(start)) at = i;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel((Boolean) wheel.getTag());
        wheel.setValue(Math.max(at, 0));
    }

    private static String id(JsonObject o) {
        return o.get("id").getAsString();
    }

    private static String name(JsonObject o) {
        return o.get("name").getAsString();
    }
}
