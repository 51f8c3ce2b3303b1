// Stand-in for RongCloud IMKit's AsyncImageView (not served by any registry here): an ImageView that loads a picture
// from a web, file or content address off the main thread, showing a default resource meanwhile.
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class AsyncImageView extends ImageView {
    private volatile String pending;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(final String url, int defaultResId) {
        pending = url;
        if (defaultResId != 0) setImageResource(defaultResId);
        if (TextUtils.isEmpty(url)) return;
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = url.startsWith("http")
                    ? new URL(url).openStream()
                    : getContext().getContentResolver().openInputStream(url.startsWith("/") ? Uri.fromFile(new java.io.File(url)) : Uri.parse(url))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            final Bitmap result = bitmap;
            if (result != null) post(() -> {
                if (url.equals(pending)) setImageBitmap(result);
            });
        }, "rong-avatar").start();
    }
}
