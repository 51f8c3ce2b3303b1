// Stand-in for RongCloud IMKit's ImagePlugin (not served by any registry here): picks a picture with the system
// picker and sends it as an ImageMessage.
package io.rong.imkit.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

public class ImagePlugin implements IPluginModule {
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        // No icon in this stub, where IMKit supplies its own picture icon.
        return null;
    }

    @Override
    public String obtainTitle(Context context) {
        // A fixed Chinese title here, not a localized string resource as in IMKit.
        return "图片";
    }

    protected String mimeType() {
        return "image/*";
    }

    protected int requestCode() {
        return 0x5101;
    }

    protected MessageContent contentFor(Uri uri) {
        return ImageMessage.obtain(uri, uri);
    }

    @Override
    public void onClick(final Fragment fragment, RongExtension extension) {
        this.extension = extension;
        PermissionCheckUtil.requestPermissions(fragment.requireContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                () -> fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType())
                        .addCategory(Intent.CATEGORY_OPENABLE), requestCode()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != requestCode() || resultCode != Activity.RESULT_OK || data == null || data.getData() == null || extension == null) return;
        RongIM.getInstance().sendMediaMessage(Message.obtain(extension.getTargetId(), extension.getConversationType(), contentFor(data.getData())),
                null, null, null);
    }
}
