/*
 * Starts the backend server on loopback, then launches the app the way a phone's launcher does and
 * lets it run for about a second. It follows each activity that the current screen starts, and
 * takes a dialog fragment's window in place of the activity's if one is open. It prints the
 * visible texts of that window and saves a picture of it to target/screen.png.
 */
package com.cytaren.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cytaren.app.main.view.a.SplashActivity;

import java.io.FileOutputStream;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start on this host: the backend stand-in on loopback, then the app as a phone
 * launches it (App, then the launcher activity). Prints the screen that shows with its texts and
 * writes its picture to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        // Set before the providers are installed and the first activity is built, so anything that
        // reads this property at startup gets this run's server address.
        System.setProperty("cytaren.host", server.url());
        AppTest.installProviders();
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // There are 50 rounds of idling plus 20 ms sleeps, about one second. Within that time the
        // splash flow may move through several screens. The sleep gives work off the main looper
        // time to post its results back.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // This takes at most one started intent per round, and only the last screen built is
            // the one that gets printed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The component name in the intent is turned back into a class, and the activity
                // is built through the whole create, start and resume cycle like the launcher one.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Thread.sleep(20);
        }
        View root = screen.getWindow().getDecorView();
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                // If several dialog fragments have live dialogs, the last one in the fragment
                // manager's list wins.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    root = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                }
            }
        }
        // The "(dialog)" suffix shows up only when a dialog window replaced the activity's decor
        // view.
        System.out.println("Screen: " + screen.getClass().getSimpleName() + (root == screen.getWindow().getDecorView() ? "" : " (dialog)"));
        print(root);
        // A view that was never laid out has a width or height of 0, and Bitmap.createBitmap
        // rejects sizes of 0. Both sizes are therefore raised to at least 1 pixel.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
        server.stop();
    }

    /**
     * This walks the tree depth first, in child order. Buttons and edit fields are TextViews too,
     * so their text is printed along with the labels.
     */
    private static void print(View v) {
        // isShown is false when this view or any ancestor is not visible, which prunes the whole
        // hidden subtree.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
