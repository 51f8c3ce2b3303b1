// Stand-in for RongCloud IMLib's MessageContent (not served by any registry here): the base of every message body.
// Subclasses carry @MessageTag, encode() to UTF-8 JSON bytes and decode in a (byte[]) constructor.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    /** Kept in step with the user info; Kotlin subclasses read it as {@code jSONUserInfo}. */
    protected JSONObject jSONUserInfo;
    private boolean destruct;
    private long destructTime;

    public MessageContent() {
    }

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }

    /** A message travels in a Parcel as its encoded bytes; each type's CREATOR decodes them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
        jSONUserInfo = null;
        if (info == null || TextUtils.isEmpty(info.getUserId())) return;
        try {
            JSONObject json = new JSONObject().put("id", info.getUserId());
            json.putOpt("name", info.getName());
            if (info.getPortraitUri() != null) json.put("portrait", info.getPortraitUri().toString());
            jSONUserInfo = json;
        } catch (JSONException ignored) {
        }
    }

    public JSONObject getJSONUserInfo() {
        return jSONUserInfo;
    }

    protected UserInfo parseJsonToUserInfo(JSONObject json) {
        if (json == null || TextUtils.isEmpty(json.optString("id"))) return null;
        String portrait = json.optString("portrait", null);
        return new UserInfo(json.optString("id"), json.optString("name", null),
                TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
    }

    public boolean isDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }

    public long getDestructTime() {
        return destructTime;
    }

    public void setDestructTime(long destructTime) {
        this.destructTime = destructTime;
    }
}
