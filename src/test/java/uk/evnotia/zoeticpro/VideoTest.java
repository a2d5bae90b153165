package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    static final String[] NAMES = {"a.jpg", "b.jpg", "c.jpg"};
    /** Sizes and eye pixels (left x, y, right x, y): b's right eye is lower, c's higher. */
    static final int[][] FACES = {{400, 500, 150, 200, 250, 200}, {600, 450, 250, 150, 370, 170}, {500, 500, 180, 260, 260, 250}};

    /**
     * Main with the new project Demo of the three faces, dated a year apart; the eyes are marked by
     * main's eye job, or else written as .pts files for the first `marked` images. The settings
     * ("Key=value") go into the project file, which is then opened again.
     */
    static File project(AppHost host, boolean detect, int marked, String... settings) throws Exception {
        host.launch(null);
        File pics = new File(host.top.getCacheDir(), "picked");
        for (int i = 0; i < 3; i++) {
            int[] f = FACES[i];
            host.picks.add(Pictures.face(new File(pics, NAMES[i]), f[0], f[1], f[2], f[3], f[4], f[5], null));
        }
        ProjectTest.choose(host, "Demo");
        File dir = new File(starter._basedir, "demo");
        if (detect) {
            host.job("detectAllEyes");
            host.until(() -> new File(dir, "c.pts").exists(), 10000);
        }
        for (int i = 0; i < marked; i++) {
            int[] f = FACES[i];
            write(new File(dir, NAMES[i].replace("jpg", "pts")), "2\n0," + 100f * f[2] / f[0] + "," + 100f * f[3] / f[1]
                    + "\n1," + 100f * f[4] / f[0] + "," + 100f * f[5] / f[1] + "\n");
        }
        File prj = new File(starter._basedir, "demo.prj");
        StringBuilder sb = new StringBuilder();
        for (String line : ProjectTest.read(prj).split("\n")) {
            String[] p = line.split(";");
            int i = Arrays.asList(NAMES).indexOf(p[0]);
            if (i >= 0 && p.length > 5) {
                p[1] = "" + LocalDate.of(2020 + i, 5 + i, 17 + i).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                p[5] = "true";
                line = String.join(";", p);
            }
            for (String s : settings)
                if (line.startsWith(s.substring(0, s.indexOf('=') + 1)))
                    line = s;
            sb.append(line).append('\n');
        }
        write(prj, sb.toString());
        ProjectTest.choose(host, "Demo");
        return dir;
    }

    static void write(File f, String s) throws Exception {
        Files.write(f.toPath(), s.getBytes());
    }

    /** Presses the video button and runs the app until the video job has ended. */
    static void makeVideo(AppHost host) {
        host.job("makeVideo");
        host.until(() -> starter._jobstate == -1, 90000);
    }

    /** Presses main's job button and runs the looper a task at a time, only until the job has started. */
    static void press(String tag) {
        int before = starter._jobstate;
        for (circlebutton cb : main._jobbuttons)
            if (cb._tag.equals(tag))
                AppHost.tap(cb._button.getObject());
        for (int i = 0; i < 1000 && starter._jobstate == before; i++)
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
    }

    /** The luma planes of the video's frames, and its width and height. */
    static List<int[]> frames(File mp4, int[] size) throws Exception {
        FrameGrab g = FrameGrab.createFrameGrab(NIOUtils.readableChannel(mp4));
        List<int[]> out = new ArrayList<>();
        for (Picture p; (p = g.getNativeFrame()) != null; ) {
            size[0] = p.getCroppedWidth();
            size[1] = p.getCroppedHeight();
            int[] y = new int[size[0] * size[1]];
            for (int i = 0; i < y.length; i++)
                y[i] = p.getPlaneData(0)[i / size[0] * p.getPlaneWidth(0) + i % size[0]] + 128;
            out.add(y);
        }
        return out;
    }

    /** The luma of the numbered JPEG frames in dir, as the video job writes them when there is no encoder. */
    static List<int[]> jpegs(File dir) {
        List<int[]> out = new ArrayList<>();
        for (File f; (f = new File(dir, String.format("%05d.jpg", out.size()))).exists(); ) {
            out.add(luma(android.graphics.BitmapFactory.decodeFile(f.getPath())));
        }
        return out;
    }

    static int[] luma(android.graphics.Bitmap b) {
        int[] y = new int[b.getWidth() * b.getHeight()];
        b.getPixels(y, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int i = 0; i < y.length; i++)
            y[i] = (299 * (y[i] >> 16 & 255) + 587 * (y[i] >> 8 & 255) + 114 * (y[i] & 255)) / 1000;
        return y;
    }

    /** Centres of the dark (eye) pixels left and right of their mean x: {lx, ly, rx, ry}. */
    static float[] eyes(int[] y, int w) {
        float mx = 0, n = 0;
        for (int i = 0; i < y.length; i++)
            if (y[i] < 50) {
                mx += i % w;
                n++;
            }
        mx /= n;
        float[] s = new float[6];
        for (int i = 0; i < y.length; i++)
            if (y[i] < 50) {
                int k = i % w < mx ? 0 : 3;
                s[k] += i % w;
                s[k + 1] += i / w;
                s[k + 2]++;
            }
        return new float[] {s[0] / s[2], s[1] / s[2], s[3] / s[5], s[4] / s[5]};
    }

    /** How far frame `from + k` has gone from frame `from` to frame `to`: the median over the pixels where they differ. */
    static float ramp(List<int[]> f, int from, int to, int k) {
        List<Float> r = new ArrayList<>();
        for (int i = 0; i < f.get(from).length; i++)
            if (Math.abs(f.get(to)[i] - f.get(from)[i]) > 50)
                r.add((f.get(from + k)[i] - f.get(from)[i]) / (float) (f.get(to)[i] - f.get(from)[i]));
        java.util.Collections.sort(r);
        return r.get(r.size() / 2);
    }

    @Test
    public void videoOfThreeFacesWithSubtitles() throws Exception {
        AppHost host = new AppHost();
        project(host, true, 0, "Subtitles=external", "MaxOutputDimension=200");
        makeVideo(host);
        // main showed the progress and the frames
        assertTrue(((android.widget.TextView) host.view("lblProgress")).getText().toString().startsWith("Creating the video"));
        assertTrue(((android.widget.ImageView) host.view("ivPreview")).getDrawable() != null);
        int[] size = new int[2];
        List<int[]> f = frames(new File(starter._outputfolder, "demo.mp4"), size);
        assertEquals("Video created (" + size[0] + "x" + size[1] + ")", ShadowToast.getTextOfLatestToast());
        // a second's pause at 10 frames a second on each end, and 20 frames from each image to the next
        assertEquals(60, f.size());
        assertEquals(200, Math.max(size[0], size[1]));
        assertEquals(0, size[0] % 2 + size[1] % 2);
        // the eyes stand where the target's (a's) are, in a, b and c alike
        float[] a = eyes(f.get(0), size[0]);
        for (int n : new int[] {30, 59}) {
            float[] e = eyes(f.get(n), size[0]);
            for (int k = 0; k < 4; k++)
                assertEquals(a[k], e[k], 1.5f);
        }
        assertEquals(100f * 200 / Math.max(starter._projectstatus.targetCrop.getWidth(), starter._projectstatus.targetCrop.getHeight()), a[2] - a[0], 1.5f);
        assertEquals("1\n00:00:00,000 --> 00:00:01,000\n17 May 2020\n\n2\n00:00:01,000 --> 00:00:02,000\n17 May 2020\n\n"
                + "3\n00:00:02,000 --> 00:00:03,000\n18 June 2021\n\n4\n00:00:03,000 --> 00:00:04,000\n18 June 2021\n\n"
                + "5\n00:00:04,000 --> 00:00:05,000\n19 July 2022\n\n6\n00:00:05,000 --> 00:00:06,000\n19 July 2022\n\n",
                ProjectTest.read(new File(starter._outputfolder, "demo.srt")));
        assertEquals(3, starter._projectstatus.stagesCompleted);
        // the aligned images are kept in fixed/, at the frames' size
        android.graphics.Bitmap fa = android.graphics.BitmapFactory.decodeFile(starter._basedir + "/demo/fixed/a.jpg");
        android.graphics.Bitmap fc = android.graphics.BitmapFactory.decodeFile(starter._basedir + "/demo/fixed/c.jpg");
        assertEquals(200, Math.max(fa.getWidth(), fa.getHeight()));
        assertEquals(fa.getWidth(), fc.getWidth());
    }

    @Test
    public void aSecondVideoWhoseFileCannotBeOpenedSaysSo() throws Exception {
        AppHost host = new AppHost();
        project(host, false, 3, "MaxOutputDimension=120");
        makeVideo(host);
        // the next video's file can't be opened: it links into a folder that is gone
        File mp4 = new File(starter._outputfolder, "demo.mp4");
        assertTrue(mp4.delete());
        Files.createSymbolicLink(mp4.toPath(), new File(starter._outputfolder, "gone/demo.mp4").toPath());
        makeVideo(host);
        // the encoder could not be set up, not an ended one written to
        assertTrue(ProjectTest.read(new File(host.top.getFilesDir(), commoncode._logfilename)).contains("Couldn't find encoder codec"));
        assertTrue(org.robolectric.Shadows.shadowOf(MediaTest.dialog()).getMessage().toString().startsWith("Could not find an encoder codec"));
    }

    @Test
    public void aLaterPartHoldingOnlyTheSharedImageAddsNoTransition() throws Exception {
        AppHost host = new AppHost();
        File dir = project(host, false, 3, "MaxOutputDimension=120");
        // the project is Demo1 (a, b, c); its later part Demo2 holds only c, the image they share
        File base = new File(starter._basedir), dir2 = new File(base, "demo2/images");
        String prj = ProjectTest.read(new File(base, "demo.prj")).replace("FriendlyName=Demo\n", "FriendlyName=Demo1\n");
        assertTrue(dir.renameTo(new File(base, "demo1")) && dir2.mkdirs());
        write(new File(base, "demo1.prj"), prj);
        write(new File(base, "demo2.prj"), prj.replaceAll("\n[ab]\\.jpg;[^\n]*", "").replace("Demo1", "Demo2")
                .replaceAll("TargetImageFilename=[^\n]*", "TargetImageFilename=c.jpg"));
        Files.copy(new File(base, "demo1/images/c.jpg").toPath(), new File(dir2, "c.jpg").toPath());
        Files.copy(new File(base, "demo1/c.pts").toPath(), new File(base, "demo2/c.pts").toPath());
        ProjectTest.choose(host, "Demo1");
        starter._processmultiprojects = true;
        makeVideo(host);
        assertEquals(4, starter._imagemetas.getSize());
        // c to c is no transition: 10 + 20 + 20 + 10 frames, as for Demo1 alone
        assertEquals(60, frames(new File(starter._outputfolder, "demo1.mp4"), new int[2]).size());
    }

    @Test
    public void anImageAddedAfterAVideoIsInTheNextVideoAndTheNextAlignedZip() throws Exception {
        AppHost host = new AppHost();
        project(host, true, 0, "Subtitles=external", "MaxOutputDimension=200");
        makeVideo(host);
        int frames = frames(new File(starter._outputfolder, "demo.mp4"), new int[2]).size();
        host.job("exportAlignedImages");
        assertTrue(host.until(() -> host.sent.size() == 1, 5000));
        host.picks.clear();
        host.picks.add(Pictures.face(new File(host.top.getCacheDir(), "picked/d.jpg"), 400, 400, 150, 190, 250, 190, "2023:08:20 12:00:00"));
        host.job("addImages");
        host.job("detectAllEyes");
        assertTrue(host.until(() -> new File(starter._basedir, "demo/d.pts").exists(), 10000));
        makeVideo(host);
        assertEquals(frames + 20, frames(new File(starter._outputfolder, "demo.mp4"), new int[2]).size());
        assertTrue(ProjectTest.read(new File(starter._outputfolder, "demo.srt")).endsWith("\n20 August 2023\n\n"));
        host.job("exportAlignedImages");
        assertTrue(host.until(() -> host.sent.size() == 2, 5000));
        assertEquals(ZipTest.set("composite.jpg", "a.jpg", "b.jpg", "c.jpg", "d.jpg"), ZipTest.entries(new File(starter._sharedfolder, "demoimages.zip")));
    }
}
