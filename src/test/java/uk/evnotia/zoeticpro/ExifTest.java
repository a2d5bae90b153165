/*
 * Checks the exif reader's date taken and orientation for photos with chosen tags. taken() writes
 * p.jpg into dir, sets the tags through ExifInterface, saves them and asks the reader for the
 * date, and the reader reports success through ok[0]. dir must be set and the reader initialised
 * before taken() is used. The tests expect the original date before the digitized one, then
 * DateTime, then the GPS date and time, then a dash-separated date, and -1 otherwise.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.ExifInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExifTest {
    AppHost host = new AppHost();
    exif reader = new exif();
    File dir;
    /**
     * A one-element array lets the reader hand back its success flag alongside the returned time.
     */
    boolean[] ok = new boolean[1];

    /** The date taken of a photo with these tags (name, value, ...). */
    long taken(String... tags) throws Exception {
        File f = new File(dir, "p.jpg");
        // Each call writes p.jpg again before tagging it, so the untagged call taken() sees none
        // of the earlier tags.
        Pictures.face(f, 60, 60, 20, 25, 40, 25, null);
        ExifInterface e = new ExifInterface(f.getPath());
        // The tags come in name/value pairs; an odd count would read past the end of the array.
        for (int i = 0; i < tags.length; i += 2)
            e.setAttribute(tags[i], tags[i + 1]);
        e.saveAttributes();
        return reader._getdatetaken(dir.getPath(), f.getName(), ok);
    }

    static long at(String date) throws Exception {
        // Parses in the EXIF layout, in the default time zone, so the expected values are built
        // the same way as the reader's.
        return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(date).getTime();
    }

    @Test
    public void dateTakenAndOrientationOfAPhoto() throws Exception {
        host.launch(null);
        dir = host.top.getCacheDir();
        reader._initialize(main.processBA);
        assertEquals(at("2020:05:17 10:00:00"), taken("DateTimeOriginal", "2020:05:17 10:00:00", "DateTime", "2021:01:01 00:00:00", "Orientation", "6"));
        assertTrue(ok[0]);
        assertEquals(6, reader._getorientation(dir.getPath(), "p.jpg"));
    }

    @Test
    public void eachDateTagInTurnThenOtherFormatsElseMinusOne() throws Exception {
        host.launch(null);
        dir = host.top.getCacheDir();
        reader._initialize(main.processBA);
        assertEquals(at("2021:01:02 03:04:05"), taken("DateTimeDigitized", "2021:01:02 03:04:05", "DateTime", "2019:01:01 00:00:00"));
        assertEquals(at("2019:12:31 23:59:59"), taken("DateTime", "2019:12:31 23:59:59"));
        assertEquals(at("2017:03:04 05:06:07"), taken("GPSDateStamp", "2017:03:04", "GPSTimeStamp", "05:06:07"));
        assertEquals(at("2018:07:08 09:10:11"), taken("DateTime", "2018-07-08 09:10:11"));
        assertTrue(ok[0]);
        // An unparseable DateTime gives -1 and clears ok[0]. A photo with no date tags also gives
        // -1 and orientation 0, and so does a file that does not exist.
        assertEquals(-1, taken("DateTime", "sometime"));
        assertFalse(ok[0]);
        assertEquals(-1, taken());
        assertEquals(0, reader._getorientation(dir.getPath(), "p.jpg"));
        assertEquals(-1, reader._getdatetaken(dir.getPath(), "none.jpg", ok));
        assertEquals(0, reader._getorientation(dir.getPath(), "none.jpg"));
    }
}
