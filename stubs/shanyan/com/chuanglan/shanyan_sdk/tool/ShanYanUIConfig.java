// Stand-in for the Shanyan SDK's authorization-page settings: a builder that keeps what it is given.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {
    final Map<String, Object> values;
    final List<View> customViews;

    ShanYanUIConfig(Builder b) {
        values = b.values;
        customViews = b.customViews;
    }

    public static class Builder {
        final Map<String, Object> values = new HashMap<>();
        final List<View> customViews = new ArrayList<>();

        public Builder setFullScreen(boolean v) { values.put("setFullScreen", v); return this; }
        public Builder setAuthNavHidden(boolean v) { values.put("setAuthNavHidden", v); return this; }
        public Builder setLogoHidden(boolean v) { values.put("setLogoHidden", v); return this; }
        public Builder setCheckBoxHidden(boolean v) { values.put("setCheckBoxHidden", v); return this; }
        public Builder setPrivacyState(boolean v) { values.put("setPrivacyState", v); return this; }
        public Builder setPrivacySmhHidden(boolean v) { values.put("setPrivacySmhHidden", v); return this; }
        public Builder setLogoOffsetY(int v) { values.put("setLogoOffsetY", v); return this; }
        public Builder setNumberColor(int v) { values.put("setNumberColor", v); return this; }
        public Builder setNumFieldOffsetY(int v) { values.put("setNumFieldOffsetY", v); return this; }
        public Builder setNumberSize(int v) { values.put("setNumberSize", v); return this; }
        public Builder setLogBtnTextColor(int v) { values.put("setLogBtnTextColor", v); return this; }
        public Builder setLogBtnOffsetY(int v) { values.put("setLogBtnOffsetY", v); return this; }
        public Builder setLogBtnTextSize(int v) { values.put("setLogBtnTextSize", v); return this; }
        public Builder setLogBtnWidth(int v) { values.put("setLogBtnWidth", v); return this; }
        public Builder setLogBtnHeight(int v) { values.put("setLogBtnHeight", v); return this; }
        public Builder setPrivacyOffsetBottomY(int v) { values.put("setPrivacyOffsetBottomY", v); return this; }
        public Builder setPrivacyTextSize(int v) { values.put("setPrivacyTextSize", v); return this; }
        public Builder setAuthBGImgPath(Drawable v) { values.put("setAuthBGImgPath", v); return this; }
        public Builder setLogoImgPath(Drawable v) { values.put("setLogoImgPath", v); return this; }
        public Builder setLogBtnImgPath(Drawable v) { values.put("setLogBtnImgPath", v); return this; }
        public Builder setUncheckedImgPath(Drawable v) { values.put("setUncheckedImgPath", v); return this; }
        public Builder setCheckedImgPath(Drawable v) { values.put("setCheckedImgPath", v); return this; }
        public Builder setLogBtnText(String v) { values.put("setLogBtnText", v); return this; }
        public Builder setAppPrivacyOne(String name, String url) { values.put("setAppPrivacyOne", new String[]{name, url}); return this; }
        public Builder setAppPrivacyTwo(String name, String url) { values.put("setAppPrivacyTwo", new String[]{name, url}); return this; }
        public Builder setPrivacyText(String a, String b, String c, String d, String e) { values.put("setPrivacyText", new String[]{a, b, c, d, e}); return this; }
        public Builder setAppPrivacyColor(int base, int link) { values.put("setAppPrivacyColor", new int[]{base, link}); return this; }
        /**
         * The finish, type and listener arguments are dropped and only the view is kept, so the
         * ShanYanCustomInterface is never called, unlike the Shanyan SDK, where a click on the
         * added view reaches that listener and finish closes the authorization page.
         */
        public Builder addCustomView(View view, boolean finish, boolean type, ShanYanCustomInterface listener) { customViews.add(view); return this; }

        public ShanYanUIConfig build() { return new ShanYanUIConfig(this); }
    }
}
