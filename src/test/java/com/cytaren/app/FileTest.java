/*
 * Drives three file-sending flows through the app's screens and checks what each leaves in the
 * test server's im_messages rows. The first picks a document in the chat's file chooser, the
 * second opens the file manager's categories and sends a photo, and the third hands a file in
 * through an ACTION_SEND share. MediaStoreFiles answers media-store queries from a static list of
 * files. Each test clears that list, fills it with files written by make under external storage,
 * and then registers the provider under the media store's authority. The helpers row, texts,
 * inDialog and lawyerRow find views once they are laid out, so the tests can click them or read
 * them.
 */
package com.cytaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.app.filemanager.view.activity.ChoseFileActivity;
import com.cytaren.app.filemanager.view.activity.FileManagerActivity;
import com.cytaren.app.filemanager.view.activity.ImgActivity;
import com.cytaren.app.message.view.a.ConversationActivity;
import com.cytaren.app.utils.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;

import com.cytaren.app.filemanager.view.activity.ShareMessageActivity;
import com.cytaren.app.main.view.a.MainActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Sending files: a file from the chat's file plugin and a file shared in by another app. */
public class FileTest extends AppTest {

    /**
     * Creates dir and any missing parents, then writes text as UTF-8 to dir/name and returns that
     * file. FileOutputStream truncates an existing file, so a second call replaces its content.
     * The result of mkdirs is ignored, so an existing folder is not an error.
     */
    static File make(File dir, String name, String text) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    /** The row of the list showing that file name, once laid out. */
    static View row(RecyclerView rv, String name) {
        // A one-element array lets the lambda hand the matching view out, because a lambda may
        // only capture effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            // Only children currently attached to the RecyclerView are scanned, so a row scrolled
            // off screen is not found. The first row whose tv_file_name text equals name wins. The
            // assignment inside the return both stores that row and reports success, since
            // getChildAt within the child count gives a view.
            for (int i = 0; i < rv.getChildCount(); i++)
                if (name.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_file_name)).getText().toString()))
                    return (found[0] = rv.getChildAt(i)) != null;
            return false;
        });
        // Holds the matched row once the wait has succeeded.
        return found[0];
    }

    /** The media store (files, images, video, audio): the files the test made, as the device's scanner lists them. */
    public static class MediaStoreFiles extends ContentProvider {
        /**
         * Shared by query and the tests. It is static because the provider instance is created
         * through Robolectric.setupContentProvider, not by the test, so each test clears and
         * refills it before registering the provider.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Maps the queried URI to a file-name pattern: the image table matches .jpg or .png,
            // video .mp4, audio .mp3, and the external files table any name. Only the URI decides
            // which files are returned; selection, args and order are not applied.
            String kind = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? ".*\\.(jpg|png)" : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                    ? ".*\\.mp4" : uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? ".*\\.mp3" : uri.equals(MediaStore.Files.getContentUri("external")) ? ".*" : "";
            // The cursor's columns are the caller's projection, so each row carries only what was
            // asked for.
            MatrixCursor c = new MatrixCursor(columns);
            for (File f : files) {
                if (!f.getName().matches(kind)) continue;
                Object[] row = new Object[columns.length];
                // Fills each requested column it knows and leaves any other column null. _data
                // gets the path, _display_name the name and _size the byte length. date_modified
                // is in seconds while lastModified is in milliseconds, so 12 345 ms gives 12. _id
                // is the file's 1-based position in files, found by indexOf, so two equal File
                // entries would share the first one's id.
                for (int i = 0; i < columns.length; i++)
                    row[i] = columns[i].equals("_data") ? f.getPath() : columns[i].equals("_display_name") ? f.getName() : columns[i].equals("_size") ? f.length()
                            : columns[i].equals("date_modified") ? f.lastModified() / 1000 : columns[i].equals("_id") ? files.indexOf(f) + 1 : null;
                c.addRow(row);
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it has nothing to set up.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not applied: insert returns no URI, and delete and update report zero rows,
         * so files changes only when a test changes it.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aDocumentOrAFileBrowsedToInPhoneStorageIsSentIntoTheChat() throws IOException {
        // The chooser first shows the media store's documents, then switches to phone storage.
        // There an empty folder has to toast, and the PDF under Download has to be sent as exactly
        // one RC:FileMsg into the group.
        File root = Environment.getExternalStorageDirectory();
        MediaStoreFiles.files.clear();
        MediaStoreFiles.files.add(make(new File(root, "Download"), "租房合同.pdf", "合同正文"));
        // Registers the provider under the media store authority, so the app's media queries reach
        // query above.
        Robolectric.setupContentProvider(MediaStoreFiles.class, MediaStore.AUTHORITY);
        // A folder with no files, tapped below to get the nothing-more toast.
        new File(root, "空文件夹").mkdirs();
        int uid = login("13900003131");
        // Sets USERTYPE to 1, the value HomeTest waits for after a client's user is loaded.
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        ChatTest.initIm();
        ChatTest.connectIm(uid);
        // The conversation id the server rows are filtered by: for uid 42 it is "42~1~1000002".
        String group = uid + "~1~1000002";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferencesUtil.INSTANCE.saveValue("Manifest.permission.READ_EXTERNAL_STORAGE", 1);   // its use already explained
        ConversationActivity a = ChatTest.groupChat(uid);
        waitFor(() -> "在线".equals(text(a, R.id.tv_message_online)));   // the order status is in: files may be sent
        ChatTest.plugin(ChatTest.fragment(a), "文件");
        // The file plugin starts the chooser, and the chooser is started here from the intent the
        // chat sent.
        ChoseFileActivity pick = start(ChoseFileActivity.class, nextStarted(a));
        RecyclerView rv = pick.findViewById(R.id.rcv_file);
        waitFor(() -> "律师侠法律咨询文件".equals(text(pick, R.id.tv_title)));   // the documents the media store lists
        // Only waits for the PDF to show in the media-store list; it is sent later from phone
        // storage instead.
        row(rv, "租房合同.pdf");
        click(pick, R.id.tv_title);
        // Tapping the title opens a menu dialog tagged MenuDialogFragment, and its tv_type2 entry
        // switches the list to phone storage.
        click(((DialogFragment) pick.getSupportFragmentManager().findFragmentByTag("MenuDialogFragment")).requireView().findViewById(R.id.tv_type2));
        // More than one row means the storage root's entries, including Download and the empty
        // folder, are listed.
        waitFor(() -> "手机存储".equals(text(pick, R.id.tv_title)) && rv.getChildCount() > 1);

        click(row(rv, "空文件夹"));   // an empty folder: nothing to open
        assertEquals("没有更多", lastToast());
        click(row(rv, "Download"));
        click(row(rv, "租房合同.pdf"));
        // Exactly one row: the tap on the file sends it once, into the group.
        waitFor(() -> server.rows("im_messages", "targetId", group).size() == 1);
        assertEquals("RC:FileMsg", server.rows("im_messages", "targetId", group).get(0).get("objectName").getAsString());
        assertTrue(server.rows("im_messages", "targetId", group).get(0).get("content").getAsString().contains("租房合同.pdf"));
        // The chooser finishes itself after the send.
        waitFor(pick::isFinishing);
    }

    @Test
    public void theFileManagersCategoriesListTheMediaStoresFilesAndSendAPhoto() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        MediaStoreFiles.files.clear();
        // Each path is split into its folder under external storage and its file name, and the
        // path string itself becomes the file's text. For example, "DCIM/照片.jpg" is written to
        // <root>/DCIM as 照片.jpg.
        for (String name : new String[] {"Music/歌.mp3", "DCIM/照片.jpg", "Movies/录像.mp4", "Documents/证据.docx"})
            MediaStoreFiles.files.add(make(new File(root, name).getParentFile(), new File(name).getName(), name));
        Robolectric.setupContentProvider(MediaStoreFiles.class, MediaStore.AUTHORITY);
        int uid = login("13900003333");
        ChatTest.connectIm(uid);
        String group = uid + "~1~1000002";
        // Sets the storage state to mounted before the manager starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileManagerActivity manager = start(FileManagerActivity.class, new Intent().putExtra("targetId", group));   // an orphan: nothing opens it
        click(manager, R.id.tv_tab2);   // 分类浏览
        click(manager, R.id.title_top_right_text);   // 上一级 before any folder: nothing to climb
        RecyclerView categories = manager.findViewById(R.id.rcv_outfile);
        // Position 4 being laid out means all five category rows are bound.
        waitFor(() -> categories.findViewHolderForAdapterPosition(4) != null);
        // Indexed by category position, this is the text expected in the first row of each list.
        // The image category lists folders, so position 1 expects the DCIM folder rather than the
        // photo.
        String[] shown = {"歌.mp3", "DCIM", "录像.mp4", "证据.docx", "证据.docx"};   // 音乐 图片 视频 文档 最近
        Activity list = null;
        // Opens the categories out of order so that images, position 1, comes last and its
        // activity is left in list for the steps after the loop.
        for (int i : new int[] {0, 2, 3, 4, 1}) {
            click(categories.findViewHolderForAdapterPosition(i).itemView);
            Intent next = nextStarted(manager);
            // Each category may open a different activity class, so the class is read from the
            // started intent's component and started with that same intent.
            list = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            RecyclerView rv = list.findViewById(R.id.rcv_file_imgs);
            waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
            // texts joins the first row's whole text, so the check holds whichever child view
            // shows the name; the failure message names the activity and that text.
            assertTrue(next.getComponent().getShortClassName() + ": " + texts(rv.getChildAt(0)), texts(rv.getChildAt(0)).contains(shown[i]));
        }
        click(((RecyclerView) list.findViewById(R.id.rcv_file_imgs)).getChildAt(0));   // the DCIM folder
        ImgActivity photos = start(ImgActivity.class, nextStarted(list));
        RecyclerView rv = photos.findViewById(R.id.rcv_file_imgs);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first photo of the folder sends it, and the group must then hold exactly one
        // RC:ImgMsg.
        click(rv.getChildAt(0));
        waitFor(() -> server.rows("im_messages", "targetId", group).size() == 1);
        assertEquals("RC:ImgMsg", server.rows("im_messages", "targetId", group).get(0).get("objectName").getAsString());
        waitFor(photos::isFinishing);   // once the send has answered
    }

    /**
     * Depth-first: a TextView gives its text, a ViewGroup gives its children's texts each followed
     * by a space, and any other view gives nothing. For example, a row holding TextViews "A" and
     * "B" gives "A B ".
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i))).append(' ');
        return sb.toString();
    }

    /**
     * Waits until the dialog with this tag is added and has a view, then returns its child with
     * the given id. The array lets the lambda keep the fragment it found.
     */
    static View inDialog(ShareMessageActivity a, String tag, int id) {
        DialogFragment[] d = new DialogFragment[1];
        waitFor(() -> (d[0] = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)) != null && d[0].getView() != null);
        return d[0].requireView().findViewById(id);
    }

    @Test
    public void aFileSharedFromAnotherAppIsSentToTheChosenChat() throws IOException {
        File doc = make(new File(Environment.getExternalStorageDirectory(), "Documents"), "借条.docx", "借条");
        int uid = login("13900003232");
        ChatTest.connectIm(uid);
        // Empties the private chat with 1000002 and puts one incoming message into it, so the
        // share screen has that chat to list.
        RongIMClient.getInstance().deleteMessages(ConversationType.PRIVATE, "1000002", null);
        RongIMClient.getInstance().insertIncomingMessage(ConversationType.PRIVATE, "1000002", "1000002", null,
                io.rong.message.TextMessage.obtain("您好"), System.currentTimeMillis(), null);
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/msword").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(doc));
        // Copies EXTRA_STREAM into the intent's ClipData, the form in which the share screen
        // receives it.
        share.migrateExtraStreamToClipData(RuntimeEnvironment.getApplication());   // as the system hands a share over
        ShareMessageActivity a = start(ShareMessageActivity.class, share.setClass(RuntimeEnvironment.getApplication(), ShareMessageActivity.class));
        // The same row is tapped twice: once to cancel and once to send.
        View lawyer = lawyerRow(a);
        click(lawyer);
        // The confirmation dialog labels the file as [文件] followed by its name.
        assertEquals("[文件]借条.docx", ((TextView) inDialog(a, "ShareMessageDialogFragment", R.id.tv_file_name)).getText().toString());
        click(inDialog(a, "ShareMessageDialogFragment", R.id.tv_cancel));   // cancelled: nothing sent
        click(lawyer);
        click(inDialog(a, "ShareMessageDialogFragment", R.id.tv_send));
        waitFor(() -> server.rows("im_messages", "targetId", "1000002").size() == 1);
        // The message is stored with the logged-in user as its sender.
        assertEquals(String.valueOf(uid), server.rows("im_messages", "targetId", "1000002").get(0).get("senderUserId").getAsString());
        assertTrue(server.rows("im_messages", "targetId", "1000002").get(0).get("content").getAsString().contains("借条.docx"));
        click(inDialog(a, "ShareCompleteDialogFragment", R.id.tv_send));   // stay in the app
        // Choosing to stay opens MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "借条");   // a text, no file
        ShareMessageActivity b = start(ShareMessageActivity.class, text.setClass(RuntimeEnvironment.getApplication(), ShareMessageActivity.class));
        click(lawyerRow(b));
        assertNull(b.getSupportFragmentManager().findFragmentByTag("ShareMessageDialogFragment"));   // nothing to send
    }

    /** The row of the chat with 李明律师, once the chats are listed. */
    static View lawyerRow(ShareMessageActivity a) {
        // Unlike row, the loop keeps scanning after a match, so the last attached row titled 李明律师
        // is the one returned.
        RecyclerView rv = a.findViewById(R.id.rcv_share_message);
        View[] lawyer = new View[1];
        waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++)
                if ("李明律师".equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) lawyer[0] = rv.getChildAt(i);
            return lawyer[0] != null;
        });
        return lawyer[0];
    }
}
