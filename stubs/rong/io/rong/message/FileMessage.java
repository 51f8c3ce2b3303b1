// Stand-in for RongCloud IMLib's FileMessage (not served by any registry here): a file, by name, size and address.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class FileMessage extends MessageContent {
    private String name;
    private long size;
    private String type;
    private Uri localPath;
    private Uri fileUrl;

    public FileMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            name = json.optString("name");
            size = json.optLong("size");
            type = json.optString("type");
            localPath = json.has("localPath") ? Uri.parse(json.getString("localPath")) : null;
            fileUrl = json.has("fileUrl") ? Uri.parse(json.getString("fileUrl")) : null;
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("size", size);
            json.put("type", type);
            json.putOpt("localPath", localPath == null ? null : localPath.toString());
            json.putOpt("fileUrl", fileUrl == null ? null : fileUrl.toString());
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private FileMessage(Uri localPath) {
        this.localPath = localPath;
        String path = localPath.getPath();
        name = path == null ? localPath.toString() : new java.io.File(path).getName();
        size = path == null ? 0 : new java.io.File(path).length();
        int dot = name.lastIndexOf('.');
        type = dot < 0 ? "" : name.substring(dot + 1);
    }

    /** A file message for a local file:// or content:// address; name and size are read from a file path. */
    public static FileMessage obtain(Uri localPath) {
        return localPath == null ? null : new FileMessage(localPath);
    }

    public String getName() {
        return name;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public Uri getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(Uri fileUrl) {
        this.fileUrl = fileUrl;
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            return new FileMessage(in.createByteArray());
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
