// Stand-in for the app's backend: upload tokens, the storage cloud's form upload (/qiniu) and binding uploaded keys.
package backend;

import static backend.Db.obj;
import static backend.Db.str;

import backend.BackendServer.Fail;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class UploadEndpoints {
    static void register(BackendServer s) {
        // the upload token: "<access key>:<sign>:<url-safe base64 put policy>" as the Qiniu SDK parses it
        s.auth("/api/v2/QiNiu/get", r -> {
            String policy = "{\"scope\":\"cytaren\",\"deadline\":" + (Endpoints.now() + 3600) + "}";
            String token = "cytaren:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            r.db.insert("upload_tokens", obj("uid", r.uid(), "token", token));
            return obj("upToken", token);
        });
        // binds keys already in the storage cloud to a resource id
        s.auth("/api/v1/file/uploadQiNiuKey", r -> {
            JsonObject res = r.db.insert("resources", obj("uid", r.uid(), "type", r.s("type"), "file_type", r.s("file_type"), "keys", r.need("keys")));
            return obj("resource_id", String.valueOf(Db.num(res, "id")));
        });
    }

    /** The pictures of resource id (its keys, joined by ",") as {id, url} rows; none for no or an unknown id. */
    static java.util.List<JsonObject> images(Db db, String resourceId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        JsonObject res = resourceId.isEmpty() ? null : db.first("resources", "id", resourceId);
        for (String k : str(res, "keys").split(",")) if (!k.trim().isEmpty()) out.add(obj("id", out.size() + 1, "url", k.trim()));
        return out;
    }

    /** The form upload (multipart: token, key, file): stores the file under key (its hash when none) and answers {"key","hash"}. */
    static JsonObject upload(Db db, String contentType, byte[] body) throws Exception {
        String boundary = contentType == null || !contentType.contains("boundary=") ? "" : contentType.split("boundary=")[1].replace("\"", "").trim();
        Map<String, String> fields = new HashMap<>();
        String file = null, name = "";
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (boundary.isEmpty() || split < 0 || !part.contains("name=\"")) continue;
            String head = part.substring(0, split), value = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            String field = head.split("name=\"")[1].split("\"")[0];
            if (field.equals("file")) {
                file = value;
                if (head.contains("filename=\"")) name = head.split("filename=\"")[1].split("\"")[0];
            } else fields.put(field, value);
        }
        JsonObject token = db.first("upload_tokens", "token", fields.getOrDefault("token", ""));
        if (token == null) throw new Fail(401, "bad token");
        if (file == null) throw new Fail(400, "file is empty");
        byte[] bytes = file.getBytes(StandardCharsets.ISO_8859_1);
        String hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes));
        String key = fields.getOrDefault("key", hash);
        db.insert("uploads", obj("uid", str(token, "uid"), "key", key, "hash", hash, "name", name, "size", bytes.length,
                "data", Base64.getEncoder().encodeToString(bytes)));
        return obj("key", key, "hash", hash);
    }
}
