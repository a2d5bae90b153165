/*
 * Exercises the eye-marking screen and main's batch eye detection on a three-picture Demo project.
 * The helpers tap bitmap pixels through the image matrix, read the two current marks from the
 * marker helper, and parse the .pts file written for each image. Marks are held as percentages of
 * width and height, so a tap at pixel (150, 200) on a 400x500 picture becomes (37.5, 40). Several
 * tests leave the marker screen with back and then put the running main back in host.top before
 * starting another job.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Eye markers: the marker screen, the eye button and the eyes of all images from main. */
@RunWith(RobolectricTestRunner.class)
public class MarkerTest {
    AppHost host = new AppHost();
    File dir;

    /** Main with the project Demo of three face pictures a, b, c (eyes at these pixels). */
    void demo() throws Exception {
        host.launch(null);
        File pics = new File(host.top.getCacheDir(), "picked");
        host.picks.add(Pictures.face(new File(pics, "a.jpg"), 400, 500, 150, 200, 250, 200, "2020:05:17 10:00:00"));
        host.picks.add(Pictures.face(new File(pics, "b.jpg"), 500, 400, 200, 150, 300, 160, "2020:05:18 10:00:00"));
        host.picks.add(Pictures.face(new File(pics, "c.jpg"), 400, 400, 140, 180, 260, 180, "2020:05:19 10:00:00"));
        ProjectTest.choose(host, "Demo");
        dir = new File(starter._basedir, "demo");
    }

    /** Taps the shown image at the bitmap pixel (x, y), as a finger does. */
    void tap(float x, float y) {
        ImageView v = (ImageView) host.view("touchImage");
        float[] p = {x, y};
        // The image matrix maps bitmap pixels to view coordinates, so the tap lands on the same
        // picture pixel however the image is scaled on screen.
        v.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
        host.pump(400);
    }

    void click(String id) {
        host.view(id).performClick();
        host.pump(300);
    }

    String status() {
        // The label reads like "1/3 #2": the picture number, the count, and which of the two marks
        // the next tap places.
        return host.find(host.view("autoTextLabel"), TextView.class).getText().toString();
    }

    float[] marks() {
        b4a.example.bitmapfunctions._pointf[] p = markeractivity.mostCurrent._markerhelper._points;
        // A missing mark reads -1 for both x and y, as the faceless and bad-file tests expect.
        return new float[] {p[0].x, p[0].y, p[1].x, p[1].y};
    }

    void assertMarks(float[] want, float[] got) {
        // Half a percent of tolerance absorbs rounding in the tap and in the matrix mapping.
        for (int i = 0; i < 4; i++)
            assertEquals(want[i], got[i], 0.5f);
    }

    /** The numbers of a .pts file: the count, then x, y of each point. */
    float[] pts(String name) throws Exception {
        String[] l = ProjectTest.read(new File(dir, name)).split("\n");
        assertEquals("2", l[0]);
        String[] a = l[1].split(","), b = l[2].split(",");
        // The count must be 2. The lines after it are "index,x,y", so column 0 is skipped and only
        // the first two points are read.
        return new float[] {Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(b[1]), Float.parseFloat(b[2])};
    }

    void back() {
        host.top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.pump(500);
    }

    /** Replaces a project picture by one without a face. */
    void faceless(String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(60, 70, 90));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "images/" + name))) {
            // A flat 400x400 colour at quality 90 overwrites the project copy, leaving the
            // detector nothing to find.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void marksPlacedByHandAreSavedWithAMarkedThumbnailAndComeBack() throws Exception {
        demo();
        host.job("markEyes");
        assertTrue(host.top instanceof markeractivity);
        assertEquals("1/3 #1", status());
        tap(150, 200);
        assertEquals("1/3 #2", status());
        tap(250, 200);
        assertEquals("1/3 #1", status());
        click("lblNext");
        assertEquals("2/3 #1", status());
        click("lblPrev");
        // Going back to the first picture reloads its marks: (150, 200) and (250, 200) on 400x500
        // are (37.5, 40) and (62.5, 40).
        assertMarks(new float[] {37.5f, 40, 62.5f, 40}, marks());
        // From the first picture, the next unmarked one expected is the third.
        click("lblNextUnmarked");
        assertEquals("3/3 #1", status());
        ImageView v = (ImageView) host.view("touchImage");
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 200, 0));
        // These are raw view coordinates, not mapped ones: a drag of 200 to the left on the third
        // picture moves on to the first, wrapping round.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 200, 0));
        host.pump(300);
        assertEquals("1/3 #1", status());
        assertEquals(Color.RED, starter._markcolour);
        click("ivPalette");
        click("ivPalette");
        // Two palette taps take the colour from red to blue.
        assertEquals(Color.BLUE, starter._markcolour);
        RoboMenu menu = new RoboMenu(host.top);
        host.top.onCreateOptionsMenu(menu);
        menu.findMenuItem("Mark green").click();
        host.pump(100);
        assertEquals(Color.GREEN, starter._markcolour);
        host.screenshot();
        back();
        assertTrue(host.top.isFinishing());
        assertMarks(new float[] {37.5f, 40, 62.5f, 40}, pts("a.pts"));
        Bitmap thumb = BitmapFactory.decodeFile(new File(dir, "images/thumbs/a.jpg").getPath());
        // Sampling at 3/8 and 2/5 of the thumbnail hits the first mark's 37.5% and 40%, which must
        // be strongly red. The point at half width and three quarters height must keep a high
        // green.
        int eye = thumb.getPixel(thumb.getWidth() * 3 / 8, thumb.getHeight() * 2 / 5);
        int skin = thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() * 3 / 4);
        assertTrue(Color.red(eye) > 150 && Color.green(eye) < 100 && Color.green(skin) > 150);
        // The marker screen has finished, so main is taken from the running map to make host.top
        // point at it again.
        host.top = (android.app.Activity) host.running.get(main.class);
        host.job("markEyes");
        // Reopening the screen reads a.pts back, bringing the same marks.
        assertMarks(new float[] {37.5f, 40, 62.5f, 40}, marks());
    }

    @Test
    public void theVideoRightAfterMarkingByHandHasTheEyesOfEveryImageOnTheSamePixels() throws Exception {
        demo();
        host.job("markEyes");
        tap(150, 200);
        tap(250, 200);
        click("lblNext");
        tap(200, 150);
        tap(300, 160);
        click("lblNext");
        tap(140, 180);
        tap(260, 180);
        back();
        host.top = (android.app.Activity) host.running.get(main.class);
        VideoTest.makeVideo(host);
        int[] size = new int[2];
        java.util.List<int[]> f = VideoTest.frames(new File(starter._outputfolder, "demo.mp4"), size);
        // Eyes found in the first and last frames must lie within 1.5 pixels of each other, so
        // each picture was aligned to its own marks, including those saved just before.
        float[] a = VideoTest.eyes(f.get(0), size[0]), c = VideoTest.eyes(f.get(f.size() - 1), size[0]);
        for (int k = 0; k < 4; k++)
            assertEquals(a[k], c[k], 1.5f);
    }

    @Test
    public void theEyeButtonPutsTheMarksOnTheEyes() throws Exception {
        demo();
        host.job("markEyes");
        click("lblEye");
        host.pump(1000);
        assertMarks(new float[] {37.5f, 40, 62.5f, 40}, marks());
        // Both buttons are enabled again after detection, which shows it has finished.
        assertTrue(host.view("lblEye").isEnabled() && host.view("lblNext").isEnabled());
        click("lblBack");
        assertTrue(host.top.isFinishing());
        assertMarks(new float[] {37.5f, 40, 62.5f, 40}, pts("a.pts"));
    }

    @Test
    public void mainFindsTheEyesOfAllImagesLearningFirstThatTheDetectorSwapsThem() throws Exception {
        demo();
        host.job("detectAllEyes");
        // until returns false on timeout, so the assert fails if the progress label is still shown
        // after 5 seconds.
        assertTrue(host.until(() -> !host.view("lblProgress").isShown(), 5000));
        assertTrue(starter._eyesswapped);
        assertMarks(new float[] {37.5f, 40, 62.5f, 40}, pts("a.pts"));
        // b is 500x400 with eyes at (200, 150) and (300, 160), giving (40, 37.5) and (60, 40), in
        // the same left-to-right order as marks placed by hand.
        assertMarks(new float[] {40, 37.5f, 60, 40}, pts("b.pts"));
        assertMarks(new float[] {35, 45, 65, 45}, pts("c.pts"));
    }

    @Test
    public void withoutAFaceThereAreNoMarks() throws Exception {
        demo();
        faceless("b.jpg");
        host.job("markEyes");
        click("lblNext");
        click("lblEye");
        host.pump(1000);
        assertEquals("No faces found", ShadowToast.getTextOfLatestToast());
        // A picture with no face leaves both marks at -1 after the toast.
        assertMarks(new float[] {-1, -1, -1, -1}, marks());
        back();
        host.top = (android.app.Activity) host.running.get(main.class);
        host.job("detectAllEyes");
        host.pump(3000);
        // Batch detection still writes b.pts with both points missing and goes on to mark c.
        assertMarks(new float[] {-1, -1, -1, -1}, pts("b.pts"));
        assertMarks(new float[] {35, 45, 65, 45}, pts("c.pts"));
    }

    @Test
    public void withoutPlayServicesTheEyeButtonRefuses() throws Exception {
        demo();
        // With the Play services package removed, the eye button refuses with a toast and places
        // no marks.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.gms");
        host.job("markEyes");
        click("lblEye");
        assertEquals("This function won't work on this device.", ShadowToast.getTextOfLatestToast());
        assertMarks(new float[] {-1, -1, -1, -1}, marks());
    }

    @Test
    public void aPointsFileWithAnotherCountIsDroppedAndANegativePointIsMissing() throws Exception {
        demo();
        // a.pts declares 3 points instead of 2, so that file is ignored and deleted. b.pts has a
        // negative x, so only its second point counts as missing.
        Files.write(new File(dir, "a.pts").toPath(), "3\n0,10,10\n1,20,20\n2,30,30\n".getBytes());
        Files.write(new File(dir, "b.pts").toPath(), "2\n0,10,20\n1,-5,30\n".getBytes());
        host.job("markEyes");
        assertMarks(new float[] {-1, -1, -1, -1}, marks());
        assertFalse(new File(dir, "a.pts").exists());
        click("lblNext");
        assertMarks(new float[] {10, 20, -1, -1}, marks());
    }

    @Test
    public void tappingTheOtherMarkClearsTheCurrentOne() throws Exception {
        demo();
        host.job("markEyes");
        tap(150, 200);
        tap(250, 200);
        // With #1 current, tapping the second mark's spot clears mark 1 rather than moving mark 2,
        // and the status stays on #1.
        tap(250, 200);
        assertEquals("1/3 #1", status());
        assertMarks(new float[] {-1, -1, 62.5f, 40}, marks());
    }

    @Test
    public void nextUnmarkedSkipsMarkedImagesAndWraps() throws Exception {
        demo();
        host.job("markEyes");
        tap(150, 200);
        tap(250, 200);
        // From picture 1 the button goes to picture 3 first, then wraps to 2. Once all three are
        // marked, it shows a toast.
        click("lblNextUnmarked");
        assertEquals("3/3 #1", status());
        click("lblNextUnmarked");
        assertEquals("2/3 #1", status());
        tap(200, 150);
        tap(300, 160);
        click("lblNextUnmarked");
        assertEquals("3/3 #1", status());
        tap(140, 180);
        tap(260, 180);
        click("lblNextUnmarked");
        assertEquals("All the images to use are marked.", ShadowToast.getTextOfLatestToast());
    }
}
