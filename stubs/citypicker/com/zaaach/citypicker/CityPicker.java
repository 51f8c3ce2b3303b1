// Stand-in for citypicker 2.x (com.zaaach.citypicker; no registry here serves it): the builder that shows the city picker dialog.
package com.zaaach.citypicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.lang.ref.WeakReference;
import java.util.List;

public class CityPicker {
    static final String TAG = "CityPicker";

    private final WeakReference<FragmentActivity> mActivity;
    private boolean mEnableAnim;
    private int mAnimStyle;
    private LocatedCity mLocation;
    private List<HotCity> mHotCities;
    private OnPickListener mOnPickListener;

    private CityPicker(FragmentActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        mEnableAnim = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int animStyle) {
        mAnimStyle = animStyle;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        mLocation = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        mHotCities = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
        return this;
    }

    public void show() {
        FragmentManager fm = manager();
        if (fm == null) return;
        Fragment old = fm.findFragmentByTag(TAG);
        if (old != null) fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        CityPickerDialogFragment dialog = new CityPickerDialogFragment();
        dialog.setup(mEnableAnim ? mAnimStyle : 0, mLocation, mHotCities, mOnPickListener);
        dialog.show(fm, TAG);
    }

    /** Updates the located-city row of the picker currently shown, if any. */
    public void locateComplete(LocatedCity location, int state) {
        FragmentManager fm = manager();
        Fragment shown = fm == null ? null : fm.findFragmentByTag(TAG);
        if (shown instanceof CityPickerDialogFragment) ((CityPickerDialogFragment) shown).locationChanged(location, state);
    }

    private FragmentManager manager() {
        FragmentActivity activity = mActivity.get();
        return activity == null ? null : activity.getSupportFragmentManager();
    }
}
