/*
 * Runs the media manager over the Demo project's outputs: an MP4 with its SRT in the app's video
 * folder, a poster JPEG in Poster, and sometimes a video in Movies. open prepares these files,
 * starts the openMediaManager job and dismisses the first hint. rows, label, menu and swipe then
 * reach into the list's row views, and lastSent unwraps a chooser to the intent it carries. Tests
 * cover opening, deleting, sharing and copying to the gallery, plus the helpers that map folders
 * to indexes and parse row labels.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import com.salvadorjhai.widgets.JSTouchImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** The media manager: the project's video, its subtitles and its poster, as the video and poster jobs write them. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    AppHost host = new AppHost();
    File videos, posters;

    /** Project Demo open, demo.mp4 and demo.srt in the app's video folder, demo_poster.jpg in Poster; the media manager open, its hint answered. */
    void open() throws Exception {
        host.launch(null);
        starter._newfeatures = 0;
        host.picks.add(Pictures.face(new File(host.top.getCacheDir(), "picked/a.jpg"), 400, 500, 150, 200, 250, 200, null));
        ProjectTest.choose(host, "Demo");
        // Index 0 is the app's own video folder, which holds the Z-marked videos.
        videos = new File(ccz._getfolderforindex(main.processBA, 0));
        video(new File(videos, "demo.mp4"));
        Files.write(new File(videos, "demo.srt").toPath(), "1\n00:00:00,000 --> 00:00:01,000\n17 May 2020\n".getBytes());
        posters = new File(starter._basedir, "Poster");
        Pictures.face(new File(posters, "demo_poster.jpg"), 300, 400, 100, 150, 200, 150, null);
        host.job("openMediaManager");
        host.pump(1000);
        assertTrue(host.top instanceof mediamanager);
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Long-press"));
        host.answer(DialogInterface.BUTTON_POSITIVE);
    }

    static void video(File file) throws Exception {
        // jcodec writes five 64x64 RGB frames at 5 frames per second.
        SequenceEncoder enc = SequenceEncoder.createSequenceEncoder(file, 5);
        for (int f = 0; f < 5; f++) {
            Picture pic = Picture.create(64, 64, ColorSpace.RGB);
            byte[] d = pic.getPlaneData(0);
            // Samples are signed bytes offset by 128. Every third byte, the first channel, stays
            // at the top value 127, while the other two step up by 20 per frame from -128, so each
            // frame differs.
            for (int i = 0; i < d.length; i++)
                d[i] = (byte) (i % 3 == 0 ? 127 : f * 20 - 128);
            enc.encodeNativeFrame(pic);
        }
        enc.finish();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    ViewGroup rows() {
        return host.find(host.view("clv"), LinearLayout.class);
    }

    String label(int row) {
        ViewGroup content = (ViewGroup) ((ViewGroup) rows().getChildAt(row)).getChildAt(0);
        // The third child of the row's content panel holds the label text, such as "demo.mp4 (2.8
        // KB Z)".
        return ((TextView) content.getChildAt(2)).getText().toString();
    }

    /** Long-presses the row, then presses the spotlight menu item with this text. */
    void menu(int row, String item) {
        rows().getChildAt(row).performLongClick();
        // The item's text sits beside its clickable view, so the click below goes to the first
        // child of the text's parent.
        host.pump(500);
        ((ViewGroup) host.text(item).getParent()).getChildAt(0).performClick();
        host.pump(500);
    }

    /** Slides the row sideways (dx > 0 uncovers its left buttons) and presses the uncovered button number k. */
    void swipe(int row, float dx, int k) {
        ViewGroup r = (ViewGroup) rows().getChildAt(row);
        long t = SystemClock.uptimeMillis();
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 40, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 150 + dx, 40, 0));
        // Child 1 of the row holds the buttons the slide uncovers; k picks one of them.
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 150 + dx, 40, 0));
        ((ViewGroup) r.getChildAt(1)).getChildAt(k).performClick();
        host.pump(500);
    }

    Intent lastSent() {
        Intent i = host.sent.get(host.sent.size() - 1);
        // When a chooser was sent, the intent it wraps is returned, so callers see ACTION_SEND or
        // ACTION_VIEW directly.
        return Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
    }

    @Test
    public void browseAndOpen() throws Exception {
        open();
        assertEquals(2, rows().getChildCount());
        // The trailing Z marks a video from the app's own folder; the poster's label has none.
        assertTrue(label(0), label(0).matches("demo\\.mp4 \\([\\d.]+ KB Z\\)"));
        assertTrue(label(1), label(1).matches("demo_poster\\.jpg \\([\\d.]+ KB\\)"));
        assertTrue(new File(starter._basedir, "demo/thumb.jpg").exists());
        assertTrue(new File(posters, "thumbs/demo_poster.jpg").exists());
        host.screenshot();
        rows().getChildAt(1).performClick();
        host.pump(500);
        JSTouchImageView.TouchView viewer = host.find(host.top.getWindow().getDecorView(), JSTouchImageView.TouchView.class);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // The viewer shows the poster at its full 300-pixel width, not as the thumbnail.
        assertEquals(300, ((android.graphics.drawable.BitmapDrawable) viewer.getDrawable()).getBitmap().getWidth());
        long t = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        host.pump(300);
        // A single tap on the viewer hides it again.
        assertEquals(View.GONE, viewer.getVisibility());
        rows().getChildAt(0).performClick();
        host.pump(300);
        Intent view = lastSent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertTrue(view.getData().getPath().endsWith("/demo.mp4"));
        rows().getChildAt(1).performClick();
        host.pump(300);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // The first back hides an open viewer and keeps the screen; only the second back finishes
        // it.
        back();
        assertEquals(View.GONE, viewer.getVisibility());
        assertFalse(host.top.isFinishing());
        back();
        assertTrue(host.top.isFinishing());
    }

    @Test
    public void videosInMoviesAreListedWithTheAppsOwn() throws Exception {
        File movies = new File(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(), "Movies");
        movies.mkdirs();
        video(new File(movies, "demo_2.mp4"));
        open();
        assertEquals(3, rows().getChildCount());
        // The video from Movies is listed at row 1, and its label carries no Z.
        assertTrue(label(1), label(1).matches("demo_2\\.mp4 \\([\\d.]+ KB\\)"));
    }

    void back() {
        host.top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.pump(300);
    }

    @Test
    public void folderForIndexAndRowLabels() throws Exception {
        host.launch(null);
        BA ba = main.processBA;
        String root = anywheresoftware.b4a.objects.streams.File.getDirRootExternal();
        assertEquals(root + "/Zoetic", ccz._getfolderforindex(ba, 0));
        assertTrue(new File(root, "Zoetic").isDirectory());
        assertEquals(root + "/Movies", ccz._getfolderforindex(ba, 1));
        // Index 2 yields "all" rather than a folder.
        assertEquals("all", ccz._getfolderforindex(ba, 2));
        assertEquals(1, ccz._getindexforfolder(ba, root + "/Movies"));
        starter._videodir = root + "/Zoetic";
        assertEquals(0, ccz._getindexforfolder(ba, root + "/Zoetic"));
        assertEquals(root + "/Zoetic", starter._videodir);
        // An unknown folder maps to 0 and also resets starter._videodir to the default, whereas a
        // known one leaves the setting as it was.
        assertEquals(0, ccz._getindexforfolder(ba, "/elsewhere"));
        assertEquals(starter._defaultvideodir, starter._videodir);
        assertTrue(ccz._iszlabel(ba, "demo.mp4 (2.8 KB Z)"));
        assertFalse(ccz._iszlabel(ba, "demo.mp4 (2.8 KB)"));
        assertEquals("demo.mp4", ccz._firsttoken(ba, "demo.mp4 (2.8 KB Z)"));
        // The first token ends at either a space or a line break.
        assertEquals("demo.mp4", ccz._firsttoken(ba, "demo.mp4\n(2.8 KB Z)"));
        // For a Z label, the poster name is the video's name with .jpg; a label without Z keeps
        // its own file name.
        assertEquals("demo.jpg", ccz._getposterfilename(ba, "demo.mp4 (2.8 KB Z)"));
        assertEquals("demo_poster.jpg", ccz._getposterfilename(ba, "demo_poster.jpg (7.2 KB)"));
    }

    @Test
    public void deleteAsksFirstAndSwipeDoesNot() throws Exception {
        open();
        menu(0, "Delete");
        assertTrue(shadowOf(dialog()).getMessage().toString().endsWith(": demo.mp4"));
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(videos, "demo.mp4").exists());
        menu(0, "Delete");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(videos, "demo.mp4").exists());
        // Deleting the video also removes its demo.srt.
        assertFalse(new File(videos, "demo.srt").exists());
        assertEquals(1, rows().getChildCount());
        assertTrue(label(0).startsWith("demo_poster.jpg"));
        // A slide of 120 to the right uncovers the left buttons, and the first of them deletes the
        // poster without asking.
        swipe(0, 120, 0);
        assertFalse(new File(posters, "demo_poster.jpg").exists());
        assertEquals(0, rows().getChildCount());
        View none = host.view("lblNoVideos"), root = (View) none.getParent();
        assertTrue(none.isShown());
        // The empty-list label is centred horizontally to within a pixel and sits a third of the
        // way down its parent.
        assertEquals(root.getHeight() / 3, none.getTop());
        assertEquals(root.getWidth() / 2, none.getLeft() + none.getWidth() / 2, 1);
    }

    @Test
    public void shareAndCopyToGallery() throws Exception {
        open();
        menu(0, "Share");
        assertNull(host.text("To gallery"));
        Intent send = lastSent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // Sharing the video sends its subtitles too, the SRT first and the MP4 second.
        assertTrue(files.get(0).getPath().endsWith("/demo.srt") && files.get(1).getPath().endsWith("/demo.mp4"));
        // Sliding the poster row left and pressing its first button shares just that file with
        // ACTION_SEND.
        swipe(1, -120, 0);
        assertEquals(Intent.ACTION_SEND, lastSent().getAction());
        assertNotNull(lastSent().getParcelableExtra(Intent.EXTRA_STREAM));
        File gallery = new File(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(), "Pictures");
        gallery.mkdirs();
        menu(1, "To gallery");
        File copy = new File(gallery, "demo_poster.jpg");
        // The gallery copy must match the poster byte for byte and be handed to the media scanner.
        assertArrayEquals(Files.readAllBytes(new File(posters, "demo_poster.jpg").toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
        copy.delete();
        // The second left button copies to the gallery again, recreating the deleted copy while
        // the list keeps its two rows.
        swipe(1, -120, 1);
        assertTrue(copy.exists());
        assertEquals(2, rows().getChildCount());
    }
}
