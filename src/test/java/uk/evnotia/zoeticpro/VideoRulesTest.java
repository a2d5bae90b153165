package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {
    @Test
    public void cancelledStagesUnmarkedImageLeftOutAndTheRamps() throws Exception {
        AppHost host = new AppHost();
        VideoTest.project(host, false, 2, "MaxOutputDimension=120", "Filter=linear");
        // no encoder on this device: the frames are numbered JPEGs
        starter._failed = true;
        File frames = new File(starter._basedir, "demo/fixed/composites");
        View progress = host.view("lblProgress");
        // a cancel while aligning records two stages
        VideoTest.press("makeVideo");
        assertEquals(2, starter._jobstate);
        progress.performClick();
        host.until(() -> starter._jobstate == -1, 10000);
        assertEquals(2, starter._projectstatus.stagesCompleted);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        // c has no eye points: a and b make 10 + 20 + 10 frames, blended linearly
        VideoTest.makeVideo(host);
        assertEquals(2, starter._imagemetas.getSize());
        List<int[]> f = VideoTest.jpegs(frames);
        assertEquals(40, f.size());
        assertEquals(0.25f, VideoTest.ramp(f, 10, 30, 5), 0.02f);
        assertEquals(0.75f, VideoTest.ramp(f, 10, 30, 15), 0.02f);
        // sigmoid: slow, fast, slow
        starter._projectstatus.filter = "sigmoid";
        VideoTest.makeVideo(host);
        f = VideoTest.jpegs(frames);
        assertEquals(0.161f, VideoTest.ramp(f, 10, 30, 5), 0.02f);
        assertEquals(0.893f, VideoTest.ramp(f, 10, 30, 15), 0.02f);
        // a cancel while the frames are made keeps the aligned images (stage 3) ...
        VideoTest.press("makeVideo");
        for (int i = 0; i < 10000 && starter._imagemanipulator._processedcount != 15; i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        progress.performClick();
        host.until(() -> starter._jobstate == -1, 30000);
        assertEquals(3, starter._projectstatus.stagesCompleted);
        assertEquals(15, starter._imagemanipulator._processedcount, 1);
        // ... and the next video is made whole
        VideoTest.makeVideo(host);
        assertEquals(40, starter._imagemanipulator._processedcount);
    }
}
