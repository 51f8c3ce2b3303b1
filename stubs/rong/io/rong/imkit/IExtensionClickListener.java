// Stand-in for RongCloud IMKit's IExtensionClickListener (not served by any registry here): input-bar events.
package io.rong.imkit;

import android.net.Uri;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imkit.plugin.IPluginModule;

public interface IExtensionClickListener extends TextWatcher {
    void onSendToggleClick(View v, String text);

    void onImageResult(List<LocalMedia> selectedMedias);

    void onLocationResult(double lat, double lng, String poi, Uri thumb);

    void onExtensionExpanded(int height);

    void onExtensionCollapsed();

    void onPluginToggleClick(View v, ViewGroup extensionBoard);

    void onSwitchToggleClick(View v, ViewGroup inputBoard);

    void onMenuClick(int root, int sub);

    void onPhrasesClicked(String phrases, int position);

    void onEditTextClick(EditText editText);

    boolean onKey(View v, int keyCode, KeyEvent event);

    void onVoiceInputToggleTouch(View v, MotionEvent event);

    void onEmoticonToggleClick(View v, ViewGroup emotionBoard);

    void onPluginClicked(IPluginModule pluginModule, int position);
}
