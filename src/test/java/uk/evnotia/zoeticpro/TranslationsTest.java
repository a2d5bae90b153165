/*
 * Checks the starter's multilingual strings. A known key gives its English text. An unknown key
 * comes back unchanged and gets a not-found line in the app's log, while "-1" and "5 files" also
 * come back unchanged but with no such line. Setting a language changes the default locale and
 * loads the strings again.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslationsTest {
    @Test
    public void stringsByKeyAndUnknownKeysReported() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        multilingual t = starter._translations;
        assertEquals("OK", t._getresourcestring("ok"));
        assertEquals("Attention", t._getresourcestring("attention"));
        assertEquals("no_such_key", t._getresourcestring("no_such_key"));
        assertEquals("-1", t._getresourcestring("-1"));
        assertEquals("5 files", t._getresourcestring("5 files"));
        // The log is the .log file in the activity's files folder, read after the lookups above.
        String log = ProjectTest.read(new File(host.top.getFilesDir(), ".log"));
        assertTrue(log.contains("resource string could not be found: no_such_key\n"));
        assertFalse(log.contains("found: -1") || log.contains("found: 5 files"));
    }

    @Test
    public void languageIsSetAndTheStringsLoadedAgain() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        multilingual t = starter._translations;
        // Planting a stale value shows that _setlanguage reloads the map rather than keeping what
        // was in it.
        t._resourcestrings.Put("ok", "stale");
        t._setlanguage("fr");
        assertEquals("fr", t._getlanguage());
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("OK", t._getresourcestring("ok"));
        t._setlanguage("ko");
        // The comparison with Locale.KOREAN means the default locale is set to the language alone,
        // with no country.
        assertEquals(Locale.KOREAN, Locale.getDefault());
        assertEquals("Yes", t._getresourcestring("yes"));
    }
}
