/*
 * Checks the app's zip exports: a project export, an aligned-images export, a project reimported
 * under a new name, and the shared logs. The helpers build the open project Demo with its eyes
 * detected, list a zip's entry names, build the expected name sets, read back what each chooser
 * shared, and measure the eye positions in a picture inside a zip. host.sent collects the chooser
 * intents in order, so each test counts shares by its size.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZipTest {
    /** The app with the open project Demo: two pictures, their eyes detected (a.pts, b.pts). */
    static AppHost demo() throws Exception {
        // Clears the picked files so that a later job that picks starts from an empty list.
        AppHost host = ProjectTest.demo();
        host.picks.clear();
        host.job("detectAllEyes");
        // The result of the wait is not checked, so a timeout only shows up later as missing .pts
        // files.
        host.until(() -> new File(starter._basedir, "demo/b.pts").exists(), 5000);
        return host;
    }

    static Set<String> entries(File zip) throws Exception {
        Set<String> s = new HashSet<>();
        // The try-with-resources closes the zip even if reading an entry fails.
        try (ZipFile z = new ZipFile(zip)) {
            z.stream().forEach(e -> s.add(e.getName()));
        }
        return s;
    }

    static Set<String> set(String... s) {
        return new HashSet<>(Arrays.asList(s));
    }

    /** The k-th intent shared through a chooser: its type and the name of the file it streams. */
    static String shared(AppHost host, int k) {
        // Each entry of host.sent is a chooser, and the ACTION_SEND intent it wraps is stored as
        // its EXTRA_INTENT. The result joins the MIME type and the streamed file's last path
        // segment, for example "application/zip demo.zip".
        Intent send = host.sent.get(k).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getType() + " " + ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }

    @Test
    public void exportSharesTheProjectWithoutItsWorkImages() throws Exception {
        AppHost host = demo();
        // These five files are work images. The expected entries show that only thumb.jpg goes
        // into the zip, while composite, prev, lastfull and compcrop are left out.
        for (String n : new String[] {"thumb.jpg", "composite.jpg", "prev.jpg", "lastfull.jpg", "compcrop.jpg"})
            Files.write(new File(starter._basedir, "demo/" + n).toPath(), n.getBytes());
        host.job("exportProject");
        assertTrue(host.until(() -> host.sent.size() == 1, 3000));
        assertEquals("application/zip demo.zip", shared(host, 0));
        assertEquals(set("demo.prj", "a.jpg", "b.jpg", "a.pts", "b.pts", "thumb.jpg"), entries(new File(starter._sharedfolder, "demo.zip")));
    }

    /** The eyes (VideoTest.eyes) of a picture in the zip, in thousandths of its width and height. */
    static float[] eyes(File zip, String name) throws Exception {
        try (ZipFile z = new ZipFile(zip)) {
            android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeStream(z.getInputStream(z.getEntry(name)));
            float[] e = VideoTest.eyes(VideoTest.luma(b), b.getWidth());
            for (int k = 0; k < 4; k++)
                e[k] *= 1000f / (k % 2 == 0 ? b.getWidth() : b.getHeight());
            return e;
        }
    }

    @Test
    public void alignedImagesAreAlignedFirstThenZippedOnceAndACancelledZipIsDropped() throws Exception {
        AppHost host = demo();
        File dir = new File(starter._basedir, "demo"), zip = new File(starter._sharedfolder, "demoimages.zip");
        host.job("exportAlignedImages");
        // The wait is long because every image is aligned before anything is zipped.
        assertTrue(host.until(() -> host.sent.size() == 1, 30000));
        assertEquals("application/zip demoimages.zip", shared(host, 0));
        assertEquals(set("composite.jpg", "a.jpg", "b.jpg"), entries(zip));
        // the eyes stand on the same pixels in each image, and the composite of them shows one pair
        float[] a = eyes(zip, "a.jpg");
        for (String n : new String[] {"b.jpg", "composite.jpg"}) {
            float[] e = eyes(zip, n);
            for (int k = 0; k < 4; k++)
                assertEquals(n, a[k], e[k], 3f);
        }
        // The composite and the exportimages folder are working files and are gone once the zip is
        // made.
        assertFalse(new File(dir, "composite.jpg").exists() || new File(dir, "exportimages").exists());
        long made = zip.lastModified();
        // A second export shares again straight away, with no wait, and reuses the zip: its
        // modification time is unchanged.
        host.job("exportAlignedImages");
        assertEquals(2, host.sent.size());
        assertEquals(made, zip.lastModified());
        zip.delete();
        // press runs the looper only until the job starts, so the click on the progress label
        // arrives mid-job and cancels it.
        VideoTest.press("exportAlignedImages");
        host.view("lblProgress").performClick();
        assertTrue(host.until(() -> starter._jobstate == -1, 5000));
        // A cancelled export leaves no zip behind and shares nothing, so the count stays at 2.
        assertFalse(zip.exists());
        assertEquals(2, host.sent.size());
    }

    @Test
    public void anArchivedProjectComesBackFromItsZipUnderANewName() throws Exception {
        AppHost host = demo();
        host.job("exportProject");
        host.until(() -> host.sent.size() == 1, 3000);
        host.job("archiveProject");
        // The import names the project demo2 rather than demo, so the name demo is still taken
        // after archiving.
        host.picks.add(Uri.fromFile(new File(starter._sharedfolder, "demo.zip")));
        host.job("importProject");
        assertTrue(host.until(() -> starter._projectstatus.name.equals("demo2") && starter._imagelist.getSize() == 2, 10000));
        assertEquals("Imported demo2", ShadowToast.getTextOfLatestToast());
        File base = new File(starter._basedir);
        assertTrue(ProjectTest.read(new File(base, "demo2.prj")).contains("FriendlyName=demo2\n"));
        for (String f : new String[] {"images/a.jpg", "images/b.jpg", "a.pts", "b.pts"})
            assertTrue(f, new File(base, "demo2/" + f).exists());
        // A zip holding only an empty x.jpg entry is rejected as not an import archive.
        File bad = new File(host.top.getCacheDir(), "bad.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(bad))) {
            out.putNextEntry(new ZipEntry("x.jpg"));
        }
        host.picks.set(0, Uri.fromFile(bad));
        host.job("importProject");
        assertTrue(host.until(() -> "This is not an import archive.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The rejected import must leave behind neither a new project folder nor the temp_import
        // folder.
        assertFalse(new File(base, "demo3").exists() || new File(base, "temp_import").exists());
        // A name is in use while a project file or a folder has it.
        new File(base, "demo3").mkdir();
        new File(base, "demo4.prj").createNewFile();
        // demo and demo2 are taken by the projects above, demo3 by a bare folder and demo4 by a
        // bare project file, so the first free name is demo5.
        assertEquals("demo5", commoncode._getuniqueprojectname(null, base.getPath(), "demo", 0));
    }

    @Test
    public void logsAreSharedWithTheSettingsAndTheProjectFile() throws Exception {
        AppHost host = demo();
        // Logs a known line so that the live log can be checked for it after sharing.
        commoncode._logmessage(null, "logged");
        host.job("shareLogs");
        assertEquals("text/plain logs.zip", shared(host, 0));
        Set<String> logs = entries(new File(starter._sharedfolder, "logs.zip"));
        // Removing the two expected names leaves exactly one entry, the log copy, whose name ends
        // in 0.log.
        assertTrue(logs.remove("settings.txt") && logs.remove("demo.prj"));
        assertEquals(1, logs.size());
        String log = logs.iterator().next();
        assertTrue(log.endsWith("0.log"));
        assertTrue(ProjectTest.read(new File(host.top.getFilesDir(), commoncode._logfilename)).endsWith(" logged\n"));
        // The log's zipped name does not exist in the files folder, while the live log file still
        // ends with the line logged above.
        assertFalse(new File(host.top.getFilesDir(), log).exists());
    }
}
