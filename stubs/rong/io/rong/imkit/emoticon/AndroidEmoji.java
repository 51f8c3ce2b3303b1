// Stand-in for RongCloud IMKit's AndroidEmoji (not served by any registry here): the platform draws emoji itself, so text is left as is.
package io.rong.imkit.emoticon;

import android.text.Spannable;

public class AndroidEmoji {
    public static CharSequence ensure(Spannable text) {
        return text;
    }
}
