/*
 * Tests creating, switching, saving, reloading and recovering projects through main's
 * choose-project dialog. choose() and demo() are helpers that other tests use as well. demo()
 * writes two face pictures, queues them as the host's picks, and then creates Demo, which brings
 * those pictures into the new project. Between switches, the tests rewrite the .prj text directly
 * to check how loading treats short, broken and older files and lines without the use flag.
 * starter's static fields are read and set directly.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectTest {
    /** Types the name into main's project dialog and presses OK; says whether OK was enabled. */
    static boolean choose(AppHost host, String name) {
        host.job("chooseProject");
        // The first EditText found under the dialog's window is taken as the name field.
        EditText field = host.find(host.top.getWindow().getDecorView(), EditText.class);
        field.setText(name);
        host.pump(200);
        android.view.View ok = host.text("OK");
        // The enabled state is read before the click, so the return value reflects whether the
        // typed name was accepted.
        boolean enabled = ok.isEnabled();
        ok.performClick();
        host.pump(3000);
        return enabled;
    }

    /** Launches the app and makes the project Demo with two face pictures. */
    static AppHost demo() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        File pics = new File(host.top.getCacheDir(), "picked");
        // The eyes sit at (150, 200) and (250, 200), 100 pixels apart in a 400 x 500 picture.
        host.picks.add(Pictures.face(new File(pics, "a.jpg"), 400, 500, 150, 200, 250, 200, null));
        host.picks.add(Pictures.face(new File(pics, "b.jpg"), 500, 400, 200, 150, 300, 160, null));
        choose(host, "Demo");
        return host;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    static String label(AppHost host) {
        return ((android.widget.TextView) host.view("lblProject")).getText().toString();
    }

    @Test
    public void createSwitchReopenAndRestart() throws Exception {
        AppHost host = demo();
        File base = new File(starter._basedir);
        String prj = read(new File(base, "demo.prj"));
        assertTrue(prj.startsWith("Version="));
        assertTrue(prj.contains("\nFriendlyName=Demo\n"));
        // The first image line starts right after the Images: header.
        assertTrue(prj.contains("\nImages:\na.jpg;"));
        assertTrue(new File(base, "demo.prj.bak").exists());
        assertTrue(new File(base, "demo/images/a.jpg").exists() && new File(base, "demo/tempimages").isDirectory());
        // The label ends with the project name and its image count in brackets.
        assertTrue(label(host).endsWith("Demo (2)"));
        assertTrue(read(new File(host.top.getFilesDir(), "settings.txt")).contains("\nProject=Demo\n"));
        // the new project's jobs can be pressed at once
        for (circlebutton cb : main._jobbuttons)
            assertTrue(cb._tag, cb._button.getEnabled());

        choose(host, "Other");
        assertEquals("Other", starter._projectstatus.name);
        // Other's FPS is set and saved here, so the relaunch below can show that it is read back
        // from the file.
        starter._projectstatus.FPS = 25;
        starter._saveproject(false);
        choose(host, "Demo");
        assertEquals("Demo", starter._projectstatus.name);
        assertEquals(2, starter._imagelist.getSize());

        // the app starts again on the same files: the last project and the settings come back
        choose(host, "Other");
        starter._showpreview = true;
        starter._savesettings();
        // A second launch on the same files must reopen the last project named in settings.txt.
        host.launch(null);
        assertEquals("Other", starter._projectstatus.name);
        assertEquals(25, starter._projectstatus.FPS);
        assertTrue(starter._showpreview);
        assertTrue(label(host).endsWith("Other (2)"));
    }

    @Test
    public void nameTemplateRefusesEmptyAndSpaces() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        // An empty name leaves OK disabled, and no project opens, so the name stays "".
        assertFalse(choose(host, ""));
        assertEquals("", starter._projectstatus.name);
        host.job("chooseProject");
        EditText field = host.find(host.top.getWindow().getDecorView(), EditText.class);
        field.setText("De mo");
        host.pump(200);
        // The space is removed from the field as it is typed.
        assertEquals("Demo", field.getText().toString());
    }

    @Test
    public void shortFileIsReadFromItsBackupAndABadOneIsSetAside() throws Exception {
        AppHost host = demo();
        File base = new File(starter._basedir);
        choose(host, "Other");
        // A file cut down to its version line is read from demo.prj.bak instead, so Demo loads
        // with both images.
        Files.write(new File(base, "demo.prj").toPath(), "Version=1".getBytes());
        choose(host, "Demo");
        assertEquals("Demo", starter._projectstatus.name);
        assertEquals(2, starter._imagelist.getSize());

        choose(host, "Other");
        // Dropping the Images: header while keeping the image lines makes a file that fails to
        // load. The project is left unnamed, and both the file and its folder are moved aside.
        Files.write(new File(base, "demo.prj").toPath(), read(new File(base, "demo.prj.bak")).replace("\nImages:\n", "\n").getBytes());
        choose(host, "Demo");
        assertEquals("", starter._projectstatus.name);
        assertTrue(new File(base, "demo.prj.bad").exists() && new File(base, "demobad").isDirectory());
        assertFalse(new File(base, "demo.prj").exists());
    }

    @Test
    public void olderVersionsKeepTheCornersInEarlierFields() throws Exception {
        AppHost host = demo();
        File base = new File(starter._basedir);
        choose(host, "Other");
        String prj = read(new File(base, "demo.prj"));
        // Under version 0.9, the eight numbers after true are read as four corner points in x, y
        // pairs: 1 is corner 0's x and 8 is corner 3's y. The line for b is cut to end at true.
        prj = prj.replaceFirst("Version=[^\n]*", "Version=0.9").replace("a.jpg;-1;0;0;true;false", "a.jpg;-1;0;0;true;1;2;3;4;5;6;7;8")
                .replace("b.jpg;-1;1;1;true;false", "b.jpg;-1;1;1;true");
        Files.write(new File(base, "demo.prj").toPath(), prj.getBytes());
        choose(host, "Demo");
        starter._imagemeta m = (starter._imagemeta) starter._imagelist.Get(0);
        assertEquals(1f, m.corners[0].x, 0.001);
        assertEquals(8f, m.corners[3].y, 0.001);
    }

    @Test
    public void aLineWithoutTheUseFlagStillLoads() throws Exception {
        AppHost host = demo();
        File prj = new File(starter._basedir, "demo.prj");
        choose(host, "Other");
        // Only b's line loses its last field, and both images must still load.
        Files.write(prj.toPath(), read(prj).replace("b.jpg;-1;1;1;true;false", "b.jpg;-1;1;1").getBytes());
        choose(host, "Demo");
        assertEquals("Demo", starter._projectstatus.name);
        assertEquals(2, starter._imagelist.getSize());
    }

    /** A job's sub-project (Demo2 of Demo1) is loaded however few images the open project has, up to the maximum. */
    @Test
    public void aSubProjectLoadsUpToTheMaximumBesideAnEmptyProject() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        File pics = new File(host.top.getCacheDir(), "picked");
        for (String n : new String[] {"a", "b", "c"})
            host.picks.add(Pictures.face(new File(pics, n + ".jpg"), 400, 500, 150, 200, 250, 200, null));
        choose(host, "Demo2");
        host.picks.clear();
        // With the picks cleared, Demo1 is created empty, so the sub-project cannot borrow its
        // images.
        choose(host, "Demo1");
        assertEquals(0, starter._imagelist.getSize());
        File prj = new File(starter._basedir, "demo2.prj");
        Files.write(prj.toPath(), read(prj).replace("b.jpg;-1;1;1;true;false", "b.jpg;-1;1;1").getBytes());
        starter._processmultiprojects = true;
        // A maximum of 2 means c, the third image, is over it.
        starter._maximages = 2;
        Object[] got = new Object[1];
        // The call fills names[0] with the sub-project's file name in lower case.
        String[] names = {""};
        anywheresoftware.b4a.keywords.Common.WaitFor("complete", starter.processBA, new anywheresoftware.b4a.BA.ResumableSub() {
            @Override
            public void resume(anywheresoftware.b4a.BA ba, Object[] result) {
                got[0] = result[0];
            }
        }, starter._loadmultiproject(false, names));
        assertTrue(host.until(() -> got[0] != null, 10000));
        assertEquals(1, got[0]);
        assertEquals("demo2", names[0]);
        // a and b are taken and c is over the maximum; b, without its use flag, is not used
        assertEquals(1, starter._imagemetas.getSize());
        assertEquals("a.jpg", ((starter._imagemeta) starter._imagemetas.Get(0)).DirAndFilename.Filename);
    }
}
