/*
 * Tests the extra videos built from a project, along with the placement and angle helpers behind
 * them. three() builds project Demo from three face pictures and detects their eyes. make() picks
 * a video type from main's question, presses make in animatesettings and waits until the job state
 * reaches -1. luma() reads the result back with JCodec as one mean brightness per frame, and the
 * tests compare those means over frame ranges to tell still stretches from motion. All the
 * settings live in the static starter._projectstatus, so each test sets what it needs before
 * calling make() or the helpers.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import java.io.File;

import b4a.example.bitmapfunctions;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExtraVideoTest {
    /** Launches the app with the project Demo of three face pictures whose eyes are found from main. */
    static AppHost three() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        File pics = new File(host.top.getCacheDir(), "picked");
        // The three pictures differ in size and eye position, so aligning them has to move at
        // least some of them.
        host.picks.add(Pictures.face(new File(pics, "a.jpg"), 400, 500, 150, 200, 250, 200, null));
        host.picks.add(Pictures.face(new File(pics, "b.jpg"), 500, 400, 200, 150, 300, 160, null));
        host.picks.add(Pictures.face(new File(pics, "c.jpg"), 400, 400, 120, 180, 240, 170, null));
        ProjectTest.choose(host, "Demo");
        // The five-second pump lets eye detection finish before any video is made.
        host.job("detectAllEyes");
        host.pump(5000);
        starter._projectstatus.theExtraVideoSettings.numIntermediates = 6;
        return host;
    }

    /** Chooses the extra video in main's question (a DialogInterface button), presses make and waits for the end. */
    static File make(AppHost host, int button) throws Exception {
        host.job("makeExtraVideo");
        host.answer(button);
        assertTrue(host.top instanceof animatesettings);
        // Resetting the state to 0 keeps the wait below from returning at once on the -1 left by
        // an earlier make in the same test.
        starter._jobstate = 0;
        host.view("btnMake").performClick();
        // Waits up to 600000 ms, which is ten minutes, for the job to end.
        assertTrue(host.until(() -> starter._jobstate == -1, 600000));
        // The output location comes from the settings the job filled in: the folder must be
        // starter._outputfolder, and .mp4 is added to the file name.
        b4a.example.getpathfromcontentresultasync._dirandfilename fn = starter._projectstatus.theExtraVideoSettings.fn;
        assertEquals(starter._outputfolder, fn.Dir);
        return new File(fn.Dir, fn.Filename + ".mp4");
    }

    /**
     * Overwritten on every frame, so after luma() these hold the last frame's luma plane and its
     * row width.
     */
    static byte[] last;
    static int lastWidth;

    /** The mean luma of each frame of a video; the luma of its last frame stays in last. */
    static double[] luma(File video) throws Exception {
        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(video));
        double[] means = new double[grab.getVideoTrack().getMeta().getTotalFrames()];
        for (int i = 0; i < means.length; i++) {
            // Frames come in order, and plane 0 is the luma plane. JCodec stores samples 128
            // lower, so adding 128 gives 0 to 255.
            Picture p = grab.getNativeFrame();
            last = p.getPlaneData(0);
            lastWidth = p.getPlaneWidth(0);
            long sum = 0;
            for (byte b : last)
                sum += b + 128;
            // For example, a frame whose stored bytes are all 0 averages 128, a mid-grey, as the
            // thrower test expects of its first frame.
            means[i] = (double) sum / last.length;
        }
        return means;
    }

    /** The largest change of the mean luma from frame a to any frame from a + 1 to b. */
    static double change(double[] y, int a, int b) {
        double d = 0;
        for (int i = a + 1; i <= b; i++)
            d = Math.max(d, Math.abs(y[i] - y[a]));
        return d;
    }

    static void videoCreated(File video) {
        assertTrue(video.length() > 0);
        // The toast reports a 1920x1080 video, and main's preview image must be hidden once the
        // video is made.
        assertEquals("Video created (1920x1080)", ShadowToast.getTextOfLatestToast());
        assertFalse(main.mostCurrent._ivpreview.getVisible());
    }

    @Test
    public void animateMovesThePhotosIntoAlignment() throws Exception {
        AppHost host = three();
        File video = make(host, DialogInterface.BUTTON_POSITIVE);
        assertEquals("demo_animate.mp4", video.getName());
        videoCreated(video);
        double[] y = luma(video);
        // FPS 15: a second of the first photo, the photos moving in, the fade to the composite, a second of it
        int n = y.length;
        // At 15 fps, frames 0 to 14 are the first second and the last 16 frames the closing hold.
        // Both must stay within 1, while the frames between must move more than 3 from frame 14.
        assertTrue(change(y, 0, 14) < 1);
        assertTrue(change(y, 14, n - 17) > 3);
        assertTrue(change(y, n - 16, n - 1) < 1);
    }

    @Test
    public void throwerPilesThePhotosWithoutAligningThem() throws Exception {
        AppHost host = three();
        File video = make(host, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("demo_thrower.mp4", video.getName());
        videoCreated(video);
        // Thrower makes no composite.jpg, unlike the aligned videos.
        assertFalse(new File(starter._basedir, "demo/composite.jpg").exists());
        double[] y = luma(video);
        // the middle photo lands on the ellipse's right end (1920 - 1.5 x 216) / 2 from the middle of the field
        assertEquals(128, y[0], 1);
        // Reads one luma sample of the last frame in row-major order, row 465 and column 1660. It
        // must be dark, under 90.
        assertTrue(last[465 * lastWidth + 1660] + 128 < 90);
        assertTrue(change(y, y.length - 16, y.length - 1) < 1);
    }

    @Test
    public void compositeFadesToTheAverage() throws Exception {
        AppHost host = three();
        File video = make(host, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("demo_comp.mp4", video.getName());
        // The neutral button picks the composite, which leaves the placement type as aligned.
        assertEquals("aligned", starter._projectstatus.theExtraVideoSettings.placementType);
        videoCreated(video);
        double[] y = luma(video);
        // a second of the first photo, then the running average of the three
        assertTrue(change(y, 0, 14) < 1);
        // The last frame, the average of the three, must differ from the first photo by more than
        // 2.
        assertTrue(Math.abs(y[y.length - 1] - y[0]) > 2);
    }

    @Test
    public void anUnknownTypeIsAnError() throws Exception {
        AppHost host = three();
        // Starts the job straight through starter with type comp, bypassing main's question. The
        // test expects an "Error 5398" toast, a last toast of "Unknown error: 5621", and no output
        // file.
        starter._makeextravideo("comp", "demo_comp");
        host.pump(1000);
        host.view("btnMake").performClick();
        host.pump(2000);
        assertTrue(ShadowToast.showedToast("Error 5398"));
        assertEquals("Unknown error: 5621", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(starter._outputfolder, "demo_comp.mp4").exists());
    }

    static bitmapfunctions._point pt(int x, int y) {
        bitmapfunctions._point p = new bitmapfunctions._point();
        p.x = x;
        p.y = y;
        return p;
    }

    /**
     * Allows half a pixel either way, since the helpers return floats.
     */
    static void at(float x, float y, bitmapfunctions._pointf p) {
        assertEquals(x, p.x, 0.5);
        assertEquals(y, p.y, 0.5);
    }

    @Test
    public void startPlacements() throws Exception {
        new AppHost().launch(null);
        bitmapfunctions._point cn = pt(1000, 800), im = pt(200, 100);
        // The field is 1000 x 800 and the image 200 x 100. Inside placements inset by half the
        // image, plus 5 dip on the left. Outside ones move out by the last argument times the
        // image size: left 0.5 gives -100, bottom 0.5 gives 850, and right 1 gives 1200.
        at(500, 400, starter._getplacement(0, cn, im, "centre", false, 0.5f));
        at(100 + anywheresoftware.b4a.keywords.Common.DipToCurrent(5), 400, starter._getplacement(0, cn, im, "left", true, 0.5f));
        at(-100, 400, starter._getplacement(0, cn, im, "left", false, 0.5f));
        at(500, 50, starter._getplacement(0, cn, im, "top", true, 0.5f));
        at(500, -50, starter._getplacement(0, cn, im, "top", false, 0.5f));
        at(900, 400, starter._getplacement(0, cn, im, "right", true, 0.5f));
        at(1200, 400, starter._getplacement(0, cn, im, "right", false, 1));
        at(500, 750, starter._getplacement(0, cn, im, "bottom", true, 0.5f));
        at(500, 850, starter._getplacement(0, cn, im, "bottom", false, 0.5f));
        // sides go round left, top, right, bottom
        at(-100, 400, starter._getplacement(4, cn, im, "sides", false, 0.5f));
        at(500, -50, starter._getplacement(5, cn, im, "sides", false, 0.5f));
        at(1100, 400, starter._getplacement(6, cn, im, "sides", false, 0.5f));
        at(500, 850, starter._getplacement(7, cn, im, "sides", false, 0.5f));
        at(0, 0, starter._getplacement(0, cn, im, "aligned", false, 0.5f));
        at(0, 0, starter._getplacement(0, cn, im, "nowhere", false, 0.5f));
        at(0, 0, starter._getplacement(0, pt(0, 800), im, "centre", false, 0.5f));
    }

    static bitmapfunctions._pointf end(int i, int total, String shape, String sweep, String edge) throws Exception {
        starter._projectstatus.theExtraVideoSettings.endPosSweep = sweep;
        starter._projectstatus.theExtraVideoSettings.endPosEdge = edge;
        // Every end position uses a 1000 x 800 field and a 100 x 60 image. The sweep and edge are
        // written into the shared settings first, because the helper reads them from there.
        return starter._calcendposition(i, pt(1000, 800), pt(100, 60), total, shape);
    }

    @Test
    public void endPositions() throws Exception {
        new AppHost().launch(null);
        starter._projectstatus.theExtraVideoSettings.endTidyness = "tidy";
        // circle: radius (800 - 1.5 * 100) / 2 = 325 about the centre; the sweep is spread over the total
        at(500, 75, end(0, 5, "circle", "-90..90", "right"));
        at(825, 400, end(2, 5, "circle", "-90..90", "right"));
        at(500, 725, end(4, 5, "circle", "-90..90", "right"));
        // With a total of 1 the edge sets the angle: bottom 90, left 180 and top 270, as
        // _getrotationangle gives below.
        at(500, 725, end(7, 1, "circle", "-45..45", "bottom"));
        at(175, 400, end(0, 1, "circle", "-135..135", "left"));
        at(500, 75, end(0, 1, "circle", "-180..180", "top"));
        bitmapfunctions._pointf p = end(0, 8, "circle", "-180..180", "right");
        // Eight slots over the whole circle put slot 0 within half a degree of -157. That fits
        // slots 45 degrees apart that start half a slot in from -180.
        assertEquals(-157, Math.toDegrees(Math.atan2(p.y - 400, p.x - 500)), 0.5);
        // ellipse: radii 425 and 355
        at(925, 400, end(0, 1, "ellipse", "-45..45", "whole"));
        at(500, 45, end(1, 3, "ellipse", "-45..45", "top"));
        // line: the middle 60% of the edge, half the effect size inside it
        at(50, 160, end(0, 4, "line", "-45..45", "left"));
        at(50, 320, end(5, 4, "line", "-45..45", "left"));
        at(500, 30, end(0, 1, "line", "-45..45", "top"));
        at(950, 640, end(3, 4, "line", "-45..45", "right"));
        at(200, 770, end(0, 4, "line", "-45..45", "bottom"));
        // rect: anywhere in the named half
        for (int k = 0; k < 20; k++) {
            p = end(0, 3, "rect", "-45..45", "left");
            assertTrue(p.x >= 50 && p.x < 450 && p.y >= 30 && p.y < 770);
            p = end(0, 3, "rect", "-45..45", "bottom");
            assertTrue(p.x >= 50 && p.x < 950 && p.y >= 430 && p.y < 770);
        }
        // messy ends lie up to 5% of the effect size off the tidy ones
        starter._projectstatus.theExtraVideoSettings.endTidyness = "messy";
        // A messy end must stay within 5 px of the tidy (825, 400) on each axis.
        for (int k = 0; k < 20; k++) {
            p = end(0, 1, "circle", "-45..45", "right");
            assertTrue(Math.abs(p.x - 825) <= 5 && Math.abs(p.y - 400) <= 5);
        }
    }

    @Test
    public void angles() throws Exception {
        new AppHost().launch(null);
        assertEquals(180, starter._getrotationangle("left"));
        assertEquals(270, starter._getrotationangle("top"));
        assertEquals(0, starter._getrotationangle("right"));
        assertEquals(90, starter._getrotationangle("bottom"));
        assertEquals(0, starter._getrotationangle("whole"));
        assertEquals(0, starter._randomangle("none"));
        // The angle string "0" gives 0. A range such as -10..10 is half-open: it includes -10 but
        // never 10.
        assertEquals(0, starter._pickangle("0", 5));
        for (int k = 0; k < 50; k++) {
            int a = starter._pickangle("-10..10", k);
            assertTrue(a >= -10 && a < 10);
            a = starter._pickangle("0..360", k);
            assertTrue(a >= 0 && a < 360);
            a = starter._randomangle("-180..180");
            assertTrue(a >= -180 && a < 180);
            a = starter._randomangle("0..360");
            assertTrue(a >= 0 && a < 360);
        }
    }

    @Test
    public void aSinglePhotoIsThrownAndAnimatedWithMoreSlotsSet() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        host.picks.add(Pictures.face(new File(host.top.getCacheDir(), "a.jpg"), 400, 500, 150, 200, 250, 200, null));
        ProjectTest.choose(host, "Demo");
        host.job("detectAllEyes");
        host.pump(3000);
        starter._projectstatus.theExtraVideoSettings.numIntermediates = 6;
        // The test checks that numSimultaneous is 2 both before and after a thrower video of a
        // single photo.
        assertEquals(2, starter._projectstatus.theExtraVideoSettings.numSimultaneous);
        File video = make(host, DialogInterface.BUTTON_NEGATIVE);
        videoCreated(video);
        assertEquals(2, starter._projectstatus.theExtraVideoSettings.numSimultaneous);
        // after the start pause the photo is already in place
        video = make(host, DialogInterface.BUTTON_POSITIVE);
        videoCreated(video);
        double[] y = luma(video);
        // With the default start pause, the single photo is already in place when frames start
        // changing, so no frame moves 1 from the first. Setting pauseAtStart to 0 below makes it
        // move in, by more than 3.
        assertTrue(change(y, 0, y.length - 1) < 1);
        // without a start pause the photo moves in over the background
        starter._projectstatus.theExtraVideoSettings.pauseAtStart = 0;
        video = make(host, DialogInterface.BUTTON_POSITIVE);
        videoCreated(video);
        y = luma(video);
        assertTrue(change(y, 0, y.length - 1) > 3);
    }

    @Test
    public void randomEndsAndRotationsSpanTheWholeCircle() throws Exception {
        new AppHost().launch(null);
        starter._projectstatus.theExtraVideoSettings.endTidyness = "tidy";
        java.util.Set<Long> angles = new java.util.HashSet<>();
        boolean wide = false;
        for (int k = 0; k < 100; k++) {
            // A total of 0 with a full sweep must still keep the radius at 325. Over 100 draws the
            // rounded angles must take more than 10 distinct values, and at least one random
            // rotation must fall outside -90..90.
            bitmapfunctions._pointf p = end(0, 0, "circle", "-180..180", "right");
            assertEquals(325, Math.hypot(p.x - 500, p.y - 400), 1);
            angles.add(Math.round(Math.toDegrees(Math.atan2(p.y - 400, p.x - 500))));
            int a = starter._randomangle("-180..180");
            assertTrue(a >= -180 && a < 180);
            wide |= a < -90 || a >= 90;
        }
        assertTrue(angles.size() > 10);
        assertTrue(wide);
    }
}
