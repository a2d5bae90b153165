/*
 * Tests the poster job and its preview. poster() runs the makePoster job, waits until
 * starter._jobstate reaches -1, and loads the 2000 x 2000 result along with its thumbnail.
 * preview() calls starter._extravideo_poster(true) directly after setting the layout type and the
 * number of images. The layout checks read the tiles back off the preview. A red background and no
 * gaps let middles find each tile, pitch and inside derive the spacing, and places turn each
 * placeholder tile's grey level into its index in the series. The tests share starter's static
 * project state, so each one sets what it needs.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosterTest {
    static Bitmap poster(AppHost host, String name) {
        // The reset keeps an end state of -1 left by an earlier job from satisfying the wait
        // below.
        starter._jobstate = 0;
        host.job("makePoster");
        assertTrue(host.until(() -> starter._jobstate == -1, 120000));
        host.pump(500);
        Bitmap b = BitmapFactory.decodeFile(new File(starter._basedir, "Poster/" + name).getPath());
        assertEquals(2000, b.getWidth());
        assertEquals(2000, b.getHeight());
        // A thumbnail must be written beside the poster, under thumbs/ with the same name.
        assertTrue(new File(starter._basedir, "Poster/thumbs/" + name).length() > 0);
        return b;
    }

    /**
     * A tolerance of 12 on each channel absorbs JPEG compression drift.
     */
    static void near(int colour, int px) {
        assertEquals(Color.red(colour), Color.red(px), 12);
        assertEquals(Color.green(colour), Color.green(px), 12);
        assertEquals(Color.blue(colour), Color.blue(px), 12);
    }

    @Test
    public void posterFromMainOnTheColourThenOnTheBackgroundFile() throws Exception {
        AppHost host = ExtraVideoTest.three();
        Bitmap b = poster(host, "demo_poster.jpg");
        // With no background file, the corner shows the project's colour.
        near(Color.GRAY, b.getPixel(4, 4));
        assertTrue(main.mostCurrent._ivpreview.getVisible());
        // The preview holds the full 2000-pixel-wide poster.
        assertEquals(2000, main.mostCurrent._ivpreview.getObject().getDrawable().getIntrinsicWidth());

        Bitmap bg = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(starter._basedir, "demo/background.png"))) {
            bg.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a stop pressed in an earlier job does not stop this one
        host.view("lblProgress").performClick();
        // The second poster is written under the name with _1, so the first one is not
        // overwritten.
        b = poster(host, "demo_poster_1.jpg");
        near(Color.BLUE, b.getPixel(4, 4));
    }

    @Test
    public void withoutMarkedImagesThePosterTellsTheUserAndTakesItsProgressDown() throws Exception {
        // Demo's two pictures are imported but not marked, so the job has nothing to place.
        AppHost host = ProjectTest.demo();
        host.job("makePoster");
        host.pump(3000);
        assertEquals("No images are set.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(host.view("lblProgress").isShown());
        assertFalse(new File(starter._basedir, "Poster/demo_poster.jpg").exists());
    }

    /** The preview of the poster: a placeholder a tile, its grey level rising with the tile's place in the series. */
    static Bitmap preview(AppHost host, String type, int images) throws Exception {
        // These fields stay set on the shared project status for later calls in the same test.
        starter._projectstatus.posterType = type;
        starter._projectstatus.posterNumImages = images;
        Object[] got = new Object[1];
        Common.WaitFor("complete", starter.processBA, new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] result) {
                got[0] = result[0];
            }
        }, starter._extravideo_poster(true));
        // Polls for up to 60 s until the resumable sub has handed back its bitmap.
        assertTrue(host.until(() -> got[0] != null, 60000));
        return ((CanvasWrapper.BitmapWrapper) got[0]).getObject();
    }

    /** The middles of the stretches of one colour, other than the background, along row y (or column x). */
    static List<Integer> middles(Bitmap b, int at, boolean across) {
        List<Integer> m = new ArrayList<>();
        // The loop runs to len inclusive, with a null pixel at i == len, so the last run is closed
        // too.
        int len = across ? b.getWidth() : b.getHeight(), start = 0;
        Integer prev = null;
        for (int i = 0; i <= len; i++) {
            Integer px = i == len ? null : across ? b.getPixel(i, at) : b.getPixel(at, i);
            if (prev == null || !prev.equals(px)) {
                // Red runs (the background) and runs of 3 pixels or fewer are skipped. The middle
                // is (start + i) / 2. For example, a 495-pixel tile from x = 5 ends at i = 500,
                // giving (5 + 500) / 2 = 252. The next tile ends at 995, giving 747.
                if (prev != null && prev != Color.RED && i - start > 3)
                    m.add((start + i) / 2);
                start = i;
                prev = px;
            }
        }
        return m;
    }

    /** The distance from one tile to the next, across or down. */
    static int pitch(Bitmap b, boolean across) {
        List<Integer> m = middles(b, inside(b), across);
        // Tiles 1 and 2 are measured, so a row needs at least three tiles or get(2) throws.
        return m.get(2) - m.get(1);
    }

    /** A line through the first row (and column) of tiles. */
    static int inside(Bitmap b) {
        int i = 0;
        // Walks the diagonal across the red border to the first tile pixel, then moves 10 further
        // in. A 5-pixel border gives 15.
        while (b.getPixel(i, i) == Color.RED)
            i++;
        return i + 10;
    }

    /** The place in the series of each tile, row by row. */
    static int[][] places(Bitmap b) {
        List<Integer> xs = middles(b, inside(b), true), ys = middles(b, inside(b), false);
        // n is the number of tiles in the grid that was read back.
        int n = xs.size() * ys.size();
        int[][] p = new int[ys.size()][xs.size()];
        for (int r = 0; r < ys.size(); r++)
            for (int c = 0; c < xs.size(); c++)
                p[r][c] = (int) Math.ceil(Color.red(b.getPixel(xs.get(c), ys.get(r))) * n / 255.0);
        return p;
    }

    @Test
    public void tileSizeAndTheThreeLayouts() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        ProjectTest.choose(host, "Demo");
        // A red background is what middles skips, so it separates the border and any gaps from the
        // tiles.
        starter._projectstatus.backgroundColour = Color.RED;
        starter._projectstatus.posterGaps = "none";
        // The 400 x 300 crop gives the tiles their 4:3 shape.
        starter._projectstatus.targetCrop.Initialize(0, 0, 400, 300);
        // 50 tiles of 4:3 in 990 x 990 (the 1000 wide preview less the border): 6 a row of 147 x 110, 8 rows
        Bitmap b = preview(host, "left_right", 50);
        assertEquals(1000, b.getWidth());
        assertEquals(147, pitch(b, true), 1);
        assertEquals(110, pitch(b, false), 1);
        int[][] p = places(b);
        // 50 = 8 * 6 + 2, and a last row of 2 is under half full, so only 8 rows are laid.
        assertEquals(8, p.length);
        for (int r = 0; r < 8; r++)
            for (int c = 0; c < 6; c++)
                assertEquals(r * 6 + c, p[r][c]);
        // a last row at least half full is filled: 52 make 9 rows; snake rows run back and forth
        p = places(preview(host, "snake", 52));
        assertEquals(9, p.length);
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 6; c++)
                assertEquals(r * 6 + (r % 2 == 0 ? c : 5 - c), p[r][c]);
        // the gaps share out the room left: 108 / 5 across and 110 / 7 down, or the smaller both ways
        starter._projectstatus.posterGaps = "gap_diff";
        b = preview(host, "left_right", 50);
        assertEquals(147 + 21.6, pitch(b, true), 1.5);
        assertEquals(110 + 15.7, pitch(b, false), 1.5);
        starter._projectstatus.posterGaps = "gap_same";
        b = preview(host, "left_right", 50);
        assertEquals(147 + 15.7, pitch(b, true), 1.5);
        assertEquals(110 + 15.7, pitch(b, false), 1.5);
        // Going back to no gaps lets the spiral be checked on the 6 x 8 grid measured above.
        starter._projectstatus.posterGaps = "none";
        // a spiral runs clockwise round the edge and inwards
        p = places(preview(host, "spiral", 50));
        // Only the 48 tiles of the 8 full rows are expected.
        int[][] want = new int[8][6];
        int top = 0, left = 0, bottom = 7, right = 5, k = 0;
        // Each pass fills the outer ring clockwise and then shrinks all four bounds. The k < 48
        // guards stop a ring part way through.
        while (k < 48) {
            for (int c = left; c <= right && k < 48; c++) want[top][c] = k++;
            for (int r = top + 1; r <= bottom && k < 48; r++) want[r][right] = k++;
            for (int c = right - 1; c >= left && k < 48; c--) want[bottom][c] = k++;
            // Using r > top keeps this pass from writing over the ring's top-left cell.
            for (int r = bottom - 1; r > top && k < 48; r--) want[r][left] = k++;
            top++;
            left++;
            bottom--;
            right--;
        }
        assertArrayEquals(want, p);
    }

    @Test
    public void fourSquareTilesFillASquareTwoByTwoAndThePreviewShowsTheBackgroundFile() throws Exception {
        AppHost host = new AppHost();
        host.launch(null);
        ProjectTest.choose(host, "Demo");
        starter._projectstatus.backgroundColour = Color.RED;
        starter._projectstatus.posterGaps = "none";
        // A square crop makes square tiles, and four of them fill 990 as two of 495.
        starter._projectstatus.targetCrop.Initialize(0, 0, 400, 400);
        // 4 tiles of 495 x 495 in 990 x 990
        Bitmap b = preview(host, "left_right", 4);
        // Border 5 plus tile 495 gives middles (5 + 500) / 2 = 252 and (500 + 995) / 2 = 747.
        assertEquals(java.util.Arrays.asList(252, 747), middles(b, 300, true));
        assertArrayEquals(new int[][] {{0, 1}, {2, 3}}, places(b));
        Bitmap bg = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(starter._basedir, "demo/background.png"))) {
            bg.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        b = preview(host, "left_right", 4);
        // The background file replaces the red at the border pixel (2, 2).
        near(Color.BLUE, b.getPixel(2, 2));
        near(Color.BLACK, b.getPixel(252, 252));
        // Tile 3 of 4 sits at grey 191, which places reads back as 3.
        near(Color.rgb(191, 191, 191), b.getPixel(747, 747));
    }
}
