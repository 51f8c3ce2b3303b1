package com.cytaren.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;
import com.blankj.utilcode.util.UtilsFileProvider;
import com.cytaren.app.main.view.a.MainActivity;
import com.cytaren.app.utils.PreferencesUtil;
import com.cytaren.app.utils.ToastUtils;
import com.cytaren.app.utils.aspectjx.SingleClickUtils;

import com.google.gson.JsonObject;
import com.zhenggzh.dream.retrofitandrxjavademo.netutils.RetrofitFactory;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: the backend stand-in on loopback, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final BackendServer server;

    static {
        try {
            server = BackendServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("cytaren.host", server.url());
    }

    @Before
    public void resetState() {
        server.reset();
        installProviders();
        appPreferences().edit().clear().commit();
        io.rong.imkit.RongIM.getInstance().disconnect();   // a fresh app process: the IM not yet connected, no chat's send gate
        io.rong.imkit.RongIM.getInstance().setSendMessageListener(null);
        ToastUtils.INSTANCE.setOldStr("");
        ToastUtils.INSTANCE.setToast(null);
        // ButterKnife's click debounce re-enables itself through a main-looper task that the
        // looper reset between tests drops.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // SingleClickUtils keeps the last taps' clock times, which Robolectric's clock restarts below each test.
            Field taps = SingleClickUtils.class.getDeclaredField("lastClickTimes");
            taps.setAccessible(true);
            ((java.util.Map<?, ?>) taps.get(null)).clear();
            Field last = SingleClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the requests still in flight when a test ends answer on its screens: a late answer would reach the next test, whose reset state refuses it and logs the user out. */
    @After
    public void settleRequests() throws InterruptedException {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) RetrofitFactory.getInstance().getRetrofit().callFactory()).dispatcher();
        for (long quiet = 0, end = System.currentTimeMillis() + 5_000; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(30)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** The app's preferences as PreferencesUtil holds them (a fresh install has none). */
    static SharedPreferences appPreferences() {
        try {
            Field delegate = PreferencesUtil.class.getDeclaredField("prefs$delegate");
            delegate.setAccessible(true);
            return (SharedPreferences) ((kotlin.Lazy<?>) delegate.get(PreferencesUtil.INSTANCE)).getValue();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host's part that Android does at start: the manifest's content providers (utilcodex's starts that library). */
    static void installProviders() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.cytaren.app.utilcode.fileprovider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(UtilsFileProvider.class).create(info);
    }

    /** Runs the main looper until cond holds (requests answer on other threads), at most 10 s. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity to start the next screen of the app and returns its intent (system and library screens, such as permission requests, are passed over). */
    protected static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().startsWith("com.cytaren.app"));
        return next[0];
    }

    /** The IM chat a screen opened (RongIM opens it by a rong:// address). */
    protected static Uri chatOpened(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && "rong".equals(next[0].getScheme()));
        return next[0].getData();
    }

    /** The main screen on its tab index, a tap on the entry id there, and the screen of the app that the tap opens. */
    protected static <T extends Activity> T fromMain(int index, int id, Class<T> cls) {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", index));
        click(main, id);
        return start(cls, nextStarted(main));
    }

    /** A tap: the click, then the main looper runs as between two touches. */
    protected static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text of the last toast, a plain one or one with the app's own toast_layout. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null && toast.getView().findViewById(R.id.tv_toast_msg) != null) {
            return ((TextView) toast.getView().findViewById(R.id.tv_toast_msg)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the last toast of utilcodex's ToastUtils (its view holds the message). */
    protected static String utilsToast() {
        Toast t = ShadowToast.getLatestToast();
        TextView tv = t == null || t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return tv == null ? null : tv.getText().toString();
    }

    protected static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap on the button id of the screen's "DialogFragment". */
    protected static void dialogButton(androidx.fragment.app.FragmentActivity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        click(d.getDialog().findViewById(id));
    }

    /** Logs mobile in through the backend stand-in (SMS code, then login) and keeps its uid, as the app does. */
    protected static int login(String mobile) {
        post("/api/v1/SMS/send", "mobile=" + mobile);
        JsonObject user = post("/api/v1/login/loginMobile", "Mobile=" + mobile + "&code=" + server.lastSmsCode(mobile))
                .getAsJsonObject("data");
        PreferencesUtil.INSTANCE.saveValue("UID", user.get("id").getAsInt());
        PreferencesUtil.INSTANCE.saveValue("USER_IS_REGISTER", user.get("register").getAsInt());
        return user.get("id").getAsInt();
    }

    protected static String get(String url) {
        try (java.util.Scanner in = new java.util.Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static JsonObject post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A tap on a button that opens the picture picker, then the picker's answer as on a phone: a small PNG named name
     *  from the gallery, compressed by the engine the app gave the picker, handed to the listener the screen gave it.
     *  Returns the compressed file. */
    protected static File pick(View button, String name) {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);   // in the gallery
        try {
            picture.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");   // the picker ignores an opening within 600 ms of the last
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        click(button);
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        media.setMimeType("image/png");
        boolean[] done = {false};
        config.compressFileEngine.onStartCompress(ctx, new ArrayList<>(Collections.singletonList(Uri.fromFile(picture))), (source, compressed) -> {
            // as on Android 10+, a compressed path is kept only in the app's own storage ("Android/data/", "data/user/" on a phone)
            if (picture.getPath().equals(source) && compressed != null && (compressed.startsWith(ctx.getExternalCacheDir().getPath()) || compressed.startsWith(ctx.getDataDir().getPath()))) {
                media.setCompressPath(compressed);
                media.setCompressed(true);
                media.setSandboxPath(compressed);
            }
            config.onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(media)));
            done[0] = true;
        });
        waitFor(() -> done[0]);
        return media.getCompressPath() == null ? null : new File(media.getCompressPath());
    }

    /** The add cell of a picture grid (GridImageAdapter), the last cell: its image when the screen gives it one. */
    protected static View addCell(androidx.recyclerview.widget.RecyclerView grid) {
        View cell = grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView;
        return cell.findViewById(R.id.fiv).getVisibility() == View.VISIBLE ? cell.findViewById(R.id.fiv) : cell.findViewById(R.id.add_image_rl);
    }

    /** The key under which the upload stand-in stored a picked (compressed) file. */
    protected static String uploadedKey(File picked) {
        return server.rows("uploads", "name", picked.getName()).get(0).get("key").getAsString();
    }

    protected static boolean shown(View v) {
        return v != null && v.isShown();
    }
}
