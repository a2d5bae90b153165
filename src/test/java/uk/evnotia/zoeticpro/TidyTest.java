/*
 * Checks two ways of removing project files. The tidy job empties the work folders and keeps the
 * source images, the composite and the images zip, and a direct tidy call with true then removes
 * those two as well. The delete job does nothing when its dialog is refused. When it is confirmed,
 * it removes the folder, the project file and its backups and closes the project, and the export
 * made beforehand can then be imported again.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TidyTest {
    /**
     * Makes any missing parent folders, then writes a file under starter's base folder whose bytes
     * are its own relative path, and returns it.
     */
    static File put(String path) throws Exception {
        File f = new File(starter._basedir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), path.getBytes());
        return f;
    }

    @Test
    public void tidyEmptiesTheWorkFoldersAndTheCompositeGoesWhenAsked() throws Exception {
        AppHost host = ProjectTest.demo();
        // Each of these work files sits in a folder the tidy job is expected to empty.
        File[] work = {put("demo/fixed/a.jpg"), put("demo/fixed/composites/c1.jpg"), put("demo/tempimages/t.jpg"),
                put("receivedimages/r.jpg"), put("demo/throw/x.jpg")};
        File composite = put("demo/composite.jpg"), zip = new File(starter._sharedfolder, "demoimages.zip");
        zip.getParentFile().mkdirs();
        zip.createNewFile();
        host.job("tidyProject");
        for (File f : work)
            assertFalse(f.getPath(), f.exists());
        assertTrue(composite.exists() && zip.exists() && new File(starter._basedir, "demo/images/a.jpg").exists());
        // The second argument, true, also removes the composite and the images zip that the job's
        // own tidy left in place.
        starter._tidytempfiles("demo", true);
        host.pump(500);
        assertFalse(composite.exists() || zip.exists());
    }

    @Test
    public void deleteRemovesAllOfTheProjectSoItsZipComesBackUnderItsOwnName() throws Exception {
        AppHost host = ProjectTest.demo();
        // The export writes demo.zip into the shared folder, which is imported again at the end
        // once the project is gone.
        host.job("exportProject");
        File fixed = put("demo/fixed/a.jpg");
        File base = new File(starter._basedir), prj = new File(base, "demo.prj");
        host.job("deleteProject");
        // Refusing the dialog must leave the project file, its work files and its open name
        // untouched.
        host.answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prj.exists() && fixed.exists());
        assertEquals("Demo", starter._projectstatus.name);
        host.job("deleteProject");
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", starter._projectstatus.name);
        for (String f : new String[] {"demo", "demo.prj", "demo.prj.bak", "demo.prj.bak.bak"})
            assertFalse(f, new File(base, f).exists());
        // With no project open, the tenth job button is disabled.
        assertFalse(main._jobbuttons.get(9)._button.getEnabled());
        host.picks.clear();
        // The zip comes back as Demo, not under a new name, because deleting the project freed the
        // name.
        host.picks.add(android.net.Uri.fromFile(new File(starter._sharedfolder, "demo.zip")));
        host.job("importProject");
        assertTrue(host.until(() -> starter._imagelist.getSize() == 2, 10000));
        assertEquals("Demo", starter._projectstatus.name);
    }
}
