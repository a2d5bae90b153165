package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.salvadorjhai.widgets.JSTouchImageView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /** Opens the camera from main on the new project Demo, whose one image is its target; camera use is allowed. */
    static AppHost camera() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        host.picks.add(Pictures.face(new File(host.top.getCacheDir(), "a.jpg"), 400, 500, 150, 200, 250, 200, null));
        ProjectTest.choose(host, "Demo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host.job("openCamera");
        return host;
    }

    /** Presses the shutter, then waits a second so that the next shot has a name of its own. */
    static void snap(AppHost host) throws Exception {
        host.view("btnShutter").performClick();
        host.pump(500);
        Thread.sleep(1000);
    }

    static String[] shots() {
        String[] s = ImagesTest.file("tempimages").list();
        Arrays.sort(s);
        return s;
    }

    /** A touch that goes down at the first x, moves through the others 10 ms apart and goes up. */
    static void touch(View v, float y, float... xs) {
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < xs.length; k++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, k == 0 ? MotionEvent.ACTION_DOWN : k == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xs[k], y, 0));
    }

    static void back(AppHost host) {
        host.top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.pump(500);
    }

    @Test
    public void theShutterSavesAShotEachTimeOverTheTranslucentTarget() throws Exception {
        AppHost host = camera();
        assertTrue(host.top instanceof camera);
        Drawable overlay = host.view("pnlOverlay").getBackground();
        assertEquals(127, overlay.getAlpha());
        // The bar stands upright in portrait, full opacity at its top: a touch a quarter down gives 75%.
        View bar = ((ViewGroup) host.view("pnlOverlay")).getChildAt(0);
        touch(bar, bar.getHeight() / 4f, 10);
        assertEquals(191, overlay.getAlpha());
        snap(host);
        snap(host);
        String[] shots = shots();
        assertEquals(2, shots.length);
        for (String s : shots)
            assertTrue(s, s.matches("demo\\d{12}\\.jpg"));
        assertEquals("1280x960", ImagesTest.size(ImagesTest.file("tempimages/" + shots[0])));
        assertTrue(host.view("lblPreview").isShown());
        View shutter = host.view("btnShutter");
        assertEquals((host.view("pnlCameraPreview").getWidth() - shutter.getWidth()) / 2, shutter.getLeft());
        host.screenshot();
    }

    @Test
    public void theShotsArePagedDeletedAndHandedToTheProjectOnBack() throws Exception {
        AppHost host = camera();
        snap(host);
        snap(host);
        String[] shots = shots();
        host.view("lblPreview").performClick();
        host.pump(300);
        View viewer = host.find(host.top.getWindow().getDecorView(), JSTouchImageView.TouchView.class);
        assertTrue(viewer.isShown());
        // The newest shot shows first; a fling to the left shows the older, and a tap offers to delete it.
        touch(viewer, 200, 250, 200, 120, 60);
        touch(viewer, 200, 150, 150);
        host.pump(300);
        // Back on the question keeps the shot; Yes deletes it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        host.pump(300);
        assertEquals(Arrays.asList(shots), Arrays.asList(shots()));
        touch(viewer, 200, 150, 150);
        host.pump(300);
        host.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(shots[1]), Arrays.asList(shots()));
        back(host);
        assertFalse(viewer.isShown());
        assertTrue(host.view("pnlCameraPreview").isShown());
        back(host);
        assertTrue(host.top.isFinishing());
        assertEquals(0, shots().length);
        assertEquals(2, starter._imagelist.getSize());
        assertTrue(ImagesTest.file("images/thumbs/" + shots[1]).exists());
        assertTrue(ProjectTest.read(new File(starter._basedir, "demo.prj")).contains("\n" + shots[1] + ";-1;1;1;true;false\n"));
    }
}
