/*
 * Checks the route for a device without an encoder: the video job leaves numbered JPEG frames, the
 * ffmpeg module is loaded, and then it turns those frames into an MP4 whose frame count is read
 * back with jcodec. Runner plays the calling module. Its two event subs append to one shared list,
 * which the test polls while waiting and then checks for order.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FfmpegTest {
    /** A module that runs ffmpeg: its subs get the load and run events. */
    public static class Runner {
        public static BA processBA;
        /**
         * Static, so that both the event subs, called as statics, and the test's wait conditions
         * read the same list. Entries look like "load onStart" or "run onSuccess <first param>".
         */
        static final List<String> events = new ArrayList<>();

        public static String _ffload_event(String text, Object[] params) {
            events.add("load " + text);
            return "";
        }

        public static String _ffrun_event(String text, Object[] params) {
            events.add("run " + text + (text.equals("onSuccess") ? " " + params[0] : ""));
            return "";
        }
    }

    @Test
    public void numberedFramesIntoAVideo() throws Exception {
        AppHost host = new AppHost();
        VideoTest.project(host, false, 3, "MaxOutputDimension=120");
        // no encoder on this device: the video job leaves numbered JPEG frames for ffmpeg
        starter._failed = true;
        VideoTest.makeVideo(host);
        File frames = new File(starter._basedir, "demo/fixed/composites"), mp4 = new File(starter._outputfolder, "demo.mp4");
        // With numbering from 00000, the last frame 00059 fits the 60 frames counted in the MP4
        // below.
        assertTrue(new File(frames, "00059.jpg").exists());
        // Runner gets its own BA, and loadHtSubs registers its subs so that events raised for
        // ffLoad and ffRun can reach _ffload_event and _ffrun_event. A module lacking those subs
        // is refused at the end.
        Runner.processBA = new BA(host.top.getApplicationContext(), null, null, "uk.evnotia.zoeticpro", Runner.class.getName());
        Runner.processBA.loadHtSubs(Runner.class);
        ffmpeg ff = new ffmpeg();
        assertTrue(ff._initialize(starter.processBA, Runner.class, "ffLoad", "ffRun"));
        host.until(() -> Runner.events.contains("load onFinish"), 10000);
        // trunc(iw/2)*2 rounds each side down to an even number, as yuv420p needs: a 121-pixel
        // side becomes 120.
        ff._executecommand(new String[] {"-y", "-framerate", "10", "-i", frames + "/%05d.jpg", "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2",
                "-c:v", "mpeg4", "-pix_fmt", "yuv420p", mp4.getPath()});
        host.until(() -> Runner.events.contains("run onFinish"), 60000);
        assertEquals("[load onStart, load onSuccess, load onFinish, run onStart]", Runner.events.subList(0, 4).toString());
        // The run's onSuccess is second to last because onFinish comes after it.
        assertTrue(Runner.events.get(Runner.events.size() - 2).startsWith("run onSuccess"));
        assertEquals(60, MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(mp4)).getVideoTrack().getMeta().getTotalFrames());
        // a module without the event subs is refused
        assertTrue(!new ffmpeg()._initialize(starter.processBA, main.getObject(), "ffLoad", "ffRun"));
    }
}
