package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;

import b4a.example.bitmapfunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AlignTest {
    @Test
    public void scaleAndRotationFromTheEyesAndTheCropBox() throws Exception {
        AppHost host = new AppHost();
        VideoTest.project(host, false, 3);
        starter._doprocess(false, false);
        host.until(() -> starter._jobstate == -1, 10000);
        // each image turns about its left eye and scales so that its eyes lie on a's
        float minx = 1e9f, miny = 1e9f, maxx = -1e9f, maxy = -1e9f;
        for (int i = 0; i < 3; i++) {
            int[] t = VideoTest.FACES[0], f = VideoTest.FACES[i];
            starter._imagemeta m = (starter._imagemeta) starter._imagemetas.Get(i);
            double s = 100 / Math.hypot(f[4] - f[2], f[5] - f[3]), r = Math.atan2(f[5] - f[3], f[4] - f[2]);
            assertEquals(s, m.theFixParas.scale.x, 1e-4);
            assertEquals(Math.toDegrees(r), m.theFixParas.angle, 1e-3);
            for (int[] c : new int[][] {{0, 0}, {f[0], 0}, {f[0], f[1]}, {0, f[1]}}) {
                double x = s * (c[0] - f[2]), y = s * (c[1] - f[3]);
                float cx = (float) (t[2] + x * Math.cos(r) + y * Math.sin(r)), cy = (float) (t[3] - x * Math.sin(r) + y * Math.cos(r));
                minx = Math.min(minx, cx);
                maxx = Math.max(maxx, cx);
                miny = Math.min(miny, cy);
                maxy = Math.max(maxy, cy);
            }
        }
        // the crop box holds all the aligned images in a's pixels (its top is the larger y); scaled,
        // they fill the 1000 square, and the whole crop (0..100 percent) maps back onto the box
        bitmapfunctions._rectf box = starter._croprect, g = starter._projectstatus.compGlobalBox;
        assertEquals(minx, box.left, 0.01f);
        assertEquals(maxx, box.right, 0.01f);
        assertEquals(miny, box.bottom, 0.01f);
        assertEquals(maxy, box.top, 0.01f);
        assertEquals(1000, Math.max(g.right - g.left, g.top - g.bottom), 0.01f);
        assertEquals(0, Math.min(g.left, g.bottom), 0.01f);
        assertEquals((int) minx, starter._projectstatus.targetCrop.getLeft());
        assertEquals((int) miny, starter._projectstatus.targetCrop.getTop());
        assertEquals((int) (minx + Math.max(maxx - minx, maxy - miny)), starter._projectstatus.targetCrop.getRight());
        assertEquals(3, starter._projectstatus.stagesCompleted);
    }

    /** The crop box is in the images' pixels whatever the screen's density. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theSameOnADenseScreen() throws Exception {
        scaleAndRotationFromTheEyesAndTheCropBox();
    }
}
