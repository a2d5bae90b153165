/*
 * Covers how picked, shared and directly loaded pictures enter the project Demo. They are staged
 * in tempimages, copied into images with a thumbnail, scaled, turned upright, dated from EXIF,
 * checked for duplicates and appended to demo.prj. Pictures arrive in three ways: through
 * AppHost's pick queue and jobs, through a share intent that starts a fresh main, or through load,
 * which calls starter._loadchosenimages directly. The helpers read sizes from the decoded header,
 * write EXIF tags, and turn EXIF dates into the milliseconds the project file stores.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import anywheresoftware.b4a.objects.collections.List;

import b4a.example.getpathfromcontentresultasync;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    /** Starts the app and makes the project Demo (its first picker is cancelled). */
    static AppHost demo() {
        AppHost host = new AppHost();
        host.launch(null);
        ProjectTest.choose(host, "Demo");
        return host;
    }

    /**
     * Resolves a name inside the Demo project folder under starter._basedir, so "images/a.jpg" and
     * "tempimages" both land there.
     */
    static File file(String name) {
        return new File(new File(starter._basedir, "demo"), name);
    }

    static String size(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is decoded, so the size comes back without loading any pixels; the
        // result reads like "2000x1500".
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        return o.outWidth + "x" + o.outHeight;
    }

    static String ticks(String exifDate) throws Exception {
        // Parsed in the JVM's default time zone and given as epoch milliseconds in a decimal
        // string, to compare with the date field of a project line.
        return Long.toString(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(exifDate).getTime());
    }

    static void exif(File f, String... tagsAndValues) throws Exception {
        ExifInterface e = new ExifInterface(f.getPath());
        // Arguments come in tag, value pairs, so an even count is needed; saveAttributes then
        // rewrites the file once for all the tags.
        for (int i = 0; i < tagsAndValues.length; i += 2)
            e.setAttribute(tagsAndValues[i], tagsAndValues[i + 1]);
        e.saveAttributes();
    }

    /** Hands these files of tempimages to the starter, as the picker and the camera do. */
    static starter._loadchosenimagesreturn load(String... names) throws Exception {
        List l = new List();
        l.Initialize();
        for (String n : names) {
            getpathfromcontentresultasync._dirandfilename d = new getpathfromcontentresultasync._dirandfilename();
            d.Initialize();
            d.Dir = file("tempimages").getPath();
            d.Filename = n;
            l.Add(d);
        }
        // Skips the picker and the job queue and returns the starter's counts, such as duplicate
        // and badFiles, for the caller to check.
        return starter._loadchosenimages(l);
    }

    @Test
    public void picksFromMainAreScaledTurnedDatedAndListed() throws Exception {
        AppHost host = demo();
        File pics = new File(host.top.getCacheDir(), "picked");
        host.picks.add(Pictures.face(new File(pics, "a.jpg"), 400, 500, 150, 200, 250, 200, "2020:05:17 10:00:00"));
        host.picks.add(Pictures.face(new File(pics, "big.jpg"), 2400, 1800, 1000, 800, 1400, 800, null));
        host.picks.add(Pictures.face(new File(pics, "turned.jpg"), 500, 400, 200, 150, 300, 160, null));
        // EXIF orientation 6 is a quarter turn clockwise, so the stored 500x400 picture should
        // come out as 400x500.
        exif(new File(pics, "turned.jpg"), ExifInterface.TAG_ORIENTATION, "6");
        host.job("addImages");
        host.pump(2000);
        // Both sides scale by the same factor. 2400x1800 becomes 2000x1500 for the image and
        // 200x150 for its thumbnail, while a 400x500 picture keeps its size and gets a 160x200
        // thumbnail.
        assertEquals("2000x1500", size(file("images/big.jpg")));
        assertEquals("400x500", size(file("images/turned.jpg")));
        assertEquals("200x150", size(file("images/thumbs/big.jpg")));
        assertEquals("160x200", size(file("images/thumbs/a.jpg")));
        // tempimages is only a staging folder and must be empty once the job ends.
        assertEquals(0, file("tempimages").list().length);
        String prj = ProjectTest.read(new File(starter._basedir, "demo.prj"));
        // A dated picture carries its milliseconds in the second field and ends in true; undated
        // ones carry -1 and end in false. The two numbers after the date follow the order of
        // arrival: 0, 1, 2.
        assertTrue(prj, prj.endsWith("Images:\na.jpg;" + ticks("2020:05:17 10:00:00") + ";0;0;true;true\n"
                + "big.jpg;-1;1;1;true;false\nturned.jpg;-1;2;2;true;false\n"));
        // The progress label must be hidden again after the job.
        assertFalse(host.view("lblProgress").isShown());
        // Only image extensions are taken: a text file is ignored, and the user is told.
        host.picks.clear();
        Files.write(new File(pics, "notes.txt").toPath(), "notes".getBytes());
        host.picks.add(Uri.fromFile(new File(pics, "notes.txt")));
        host.job("addImages");
        host.pump(1000);
        assertEquals("1 ignored", ShadowToast.getTextOfLatestToast());
        assertEquals(3, starter._imagelist.getSize());
        assertFalse(file("tempimages/notes.txt").exists());
    }

    @Test
    public void withAnExtensionListThePicksGoToTempimagesAndOtherFilesAreIgnored() throws Exception {
        AppHost host = demo();
        File pics = new File(host.top.getCacheDir(), "picked");
        host.picks.add(Pictures.face(new File(pics, "a.jpg"), 400, 500, 150, 200, 250, 200, null));
        Files.write(new File(pics, "notes.txt").toPath(), "notes".getBytes());
        host.picks.add(Uri.fromFile(new File(pics, "notes.txt")));
        // ".jpg .png" is the extension list the picks are filtered by. The text file is counted in
        // the "1 ignored" toast, and only a.jpg is added.
        starter._imagepicker._pickimages(true, ".jpg .png", true);
        host.pump(2000);
        assertEquals("1 ignored", ShadowToast.getTextOfLatestToast());
        assertEquals(1, starter._imagelist.getSize());
        assertTrue(file("images/a.jpg").exists());
        // One picked image from a content provider goes the same way.
        host.picks.clear();
        Uri b = Uri.parse("content://pics/b.jpg");
        // The shadow resolver serves the bytes for the content URI, so the picture reaches
        // images/b.jpg without a file path of its own.
        shadowOf(host.top.getContentResolver()).registerInputStream(b,
                new java.io.FileInputStream(Pictures.face(new File(pics, "b.jpg"), 400, 500, 150, 200, 250, 200, null).getPath()));
        host.picks.add(b);
        starter._imagepicker._pickimages(false, ".jpg .png", true);
        host.pump(2000);
        assertEquals(2, starter._imagelist.getSize());
        assertTrue(file("images/b.jpg").exists());
        // and no copy went to a folder named by the list
        assertFalse(new File(".jpg .png").exists());
    }

    @Test
    public void imagesSharedToTheRunningAppAreAddedOnceTheUserSaysSo() throws Exception {
        AppHost host = demo();
        File pics = new File(host.top.getCacheDir(), "shared");
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Pictures.face(new File(pics, "s1.jpg"), 400, 500, 150, 200, 250, 200, null),
                Pictures.face(new File(pics, "s2.jpg"), 500, 400, 200, 150, 300, 160, null)));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("image/jpeg");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Android hands the streams on as clip data too, and starts a new main in the running app.
        ClipData clip = ClipData.newRawUri("", uris.get(0));
        clip.addItem(new ClipData.Item(uris.get(1)));
        share.setClipData(clip);
        // The component points the intent at main, and building a new activity with it stands in
        // for the app being reopened. host.top is replaced so that later views and dialogs are
        // looked up in the new activity.
        share.setComponent(new ComponentName(host.top, main.class));
        host.top = Robolectric.buildActivity(main.class, share).setup().get();
        host.pump(1000);
        File received = new File(starter._basedir, "receivedimages");
        // Shared pictures first wait in receivedimages, and nothing enters the image list until
        // the question is answered.
        assertEquals(2, received.list().length);
        assertEquals(0, starter._imagelist.getSize());
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Add the received images to Demo?", shadowOf(ask).getMessage().toString());
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.pump(1000);
        // On Yes, receivedimages is emptied and both pictures join the project, with thumbnails
        // and lines in demo.prj.
        assertEquals(0, received.list().length);
        assertEquals(2, starter._imagelist.getSize());
        assertTrue(file("images/s1.jpg").exists() && file("images/thumbs/s2.jpg").exists());
        assertTrue(ProjectTest.read(new File(starter._basedir, "demo.prj")).contains("\ns2.jpg;-1;"));
        assertFalse(host.view("lblProgress").isShown());
    }

    @Test
    public void withoutADateTakenTheGpsStampIsUsedElseTheImageIsUndated() throws Exception {
        demo();
        Pictures.face(file("tempimages/gps.jpg"), 400, 500, 150, 200, 250, 200, null);
        // With no date taken, the GPS date and time are joined into one stamp, expected as the
        // milliseconds of "2019:03:04 12:30:00".
        exif(file("tempimages/gps.jpg"), ExifInterface.TAG_GPS_DATESTAMP, "2019:03:04", ExifInterface.TAG_GPS_TIMESTAMP, "12:30:00");
        Pictures.face(file("tempimages/plain.jpg"), 400, 500, 150, 200, 250, 200, null);
        load("gps.jpg", "plain.jpg");
        String prj = ProjectTest.read(new File(starter._basedir, "demo.prj"));
        assertTrue(prj, prj.endsWith("\ngps.jpg;" + ticks("2019:03:04 12:30:00") + ";0;0;true;true\nplain.jpg;-1;1;1;true;false\n"));
    }

    @Test
    public void anImageOfANameAlreadyInTheProjectIsDroppedAsADuplicate() throws Exception {
        demo();
        Pictures.face(file("tempimages/a.jpg"), 400, 500, 150, 200, 250, 200, null);
        load("a.jpg");
        Pictures.face(file("tempimages/a.jpg"), 500, 400, 200, 150, 300, 160, null);
        Pictures.face(file("tempimages/b.jpg"), 500, 400, 200, 150, 300, 160, null);
        // The second a.jpg differs in size from the first but shares its name, so it counts as a
        // duplicate rather than a bad file.
        starter._loadchosenimagesreturn r = load("a.jpg", "b.jpg");
        assertEquals(1, r.duplicate);
        assertEquals(0, r.badFiles);
        assertEquals(2, starter._imagelist.getSize());
        // The first a.jpg is still 400x500, so the duplicate did not overwrite it, and the dropped
        // copy was still cleared from tempimages.
        assertEquals("400x500", size(file("images/a.jpg")));
        assertEquals(0, file("tempimages").list().length);
    }

    @Test
    public void aSingleImageSharedInTheIntentDataIsReceived() throws Exception {
        AppHost host = demo();
        File pics = new File(host.top.getCacheDir(), "shared");
        Pictures.face(new File(pics, "s1.jpg"), 400, 500, 150, 200, 250, 200, null);
        Uri uri = commoncode._getfileuri(null, pics.getPath(), "s1.jpg");
        // ACTION_SEND carries the one picture as the intent data instead of an EXTRA_STREAM list,
        // yet it arrives in receivedimages the same way.
        Intent share = new Intent(Intent.ACTION_SEND, uri);
        share.setClipData(ClipData.newRawUri("", uri));
        share.setComponent(new ComponentName(host.top, main.class));
        host.top = Robolectric.buildActivity(main.class, share).setup().get();
        host.pump(1000);
        assertEquals(1, new File(starter._basedir, "receivedimages").list().length);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        host.pump(1000);
        assertEquals(1, starter._imagelist.getSize());
        assertTrue(file("images/s1.jpg").exists());
    }
}
