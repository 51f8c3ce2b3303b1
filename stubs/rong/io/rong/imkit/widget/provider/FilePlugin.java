// Stand-in for RongCloud IMKit's FilePlugin (not served by any registry here): picks any file with the system picker
// and sends it as a FileMessage.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;

import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;

public class FilePlugin extends ImagePlugin {
    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    protected String mimeType() {
        return "*/*";
    }

    @Override
    protected int requestCode() {
        return 0x5102;
    }

    @Override
    protected MessageContent contentFor(Uri uri) {
        return FileMessage.obtain(uri);
    }
}
