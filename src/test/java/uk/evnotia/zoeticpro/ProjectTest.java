package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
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
        EditText field = host.find(host.top.getWindow().getDecorView(), EditText.class);
        field.setText(name);
        host.pump(200);
        android.view.View ok = host.text("OK");
        boolean enabled = ok.isEnabled();
        ok.performClick();
        host.pump(3000);
        return enabled;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void createSaveAndReopen() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        File pics = new File(host.top.getCacheDir(), "picked");
        host.picks.add(Pictures.face(new File(pics, "a.jpg"), 400, 500, 150, 200, 250, 200, "2020:05:17 10:00:00"));
        host.picks.add(Pictures.face(new File(pics, "b.jpg"), 500, 400, 200, 150, 300, 160, null));
        choose(host, "Demo");
        File base = new File(starter._basedir);
        System.out.println(java.util.Arrays.toString(base.list()));
        System.out.println(host.tree(host.top));
        String prj = read(new File(base, "demo.prj"));
        System.out.println(prj);
        assertTrue(prj.startsWith("Version="));
        assertTrue(prj.contains("FriendlyName=Demo\n"));
        assertTrue(new File(base, "demo.prj.bak").exists());
        assertTrue(new File(base, "demo/images").isDirectory());
        assertTrue(new File(base, "demo/tempimages").isDirectory());
        host.picks.clear();
        choose(host, "Other");
        assertEquals("Other", starter._projectstatus.name);
        choose(host, "Demo");
        System.out.println(java.util.Arrays.toString(base.list()));
        for (File f : host.top.getFilesDir().listFiles()) if (f.getName().endsWith(".log")) System.out.println(f + "\n" + read(f));
        assertEquals("Demo", starter._projectstatus.name);
        assertEquals(2, starter._imagelist.getSize());
        System.out.println(host.tree(host.top));
    }
}
