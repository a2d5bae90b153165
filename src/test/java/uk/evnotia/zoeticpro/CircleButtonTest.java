/*
 * Checks the round gradient buttons by reading pixels from saved screenshots and by comparing view
 * bounds. A shared AppHost launches main, and button() adds an overlay panel holding the shadow
 * panel p and the button b, both at the same bounds, then wraps them in a circlebutton2. Pixel
 * tests turn view-relative points into screenshot points through each view's window location. The
 * fields b and p only hold views after button() has run, so every test that reads them calls
 * button() first.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleButtonTest {
    AppHost host = new AppHost();
    ButtonWrapper b = new ButtonWrapper();
    PanelWrapper p = new PanelWrapper();

    /**
     * Adds the view's window location to the offsets, so a negative x or y samples just outside
     * the view, as the -2, -3 and -100 offsets below do.
     */
    int pixel(Bitmap shot, View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return shot.getPixel(at[0] + x, at[1] + y);
    }

    /**
     * Pumps 100 ms first so pending layout and drawing reach the screenshot, then decodes the file
     * the host wrote.
     */
    Bitmap shot() throws Exception {
        host.pump(100);
        return BitmapFactory.decodeFile(host.screenshot().getPath());
    }

    /** A circlebutton2 of 80 x 80 at (100, 60) on a panel over main, calling main's sub. */
    circlebutton2 button(String sub) throws Exception {
        host.launch(null);
        PanelWrapper over = new PanelWrapper();
        over.Initialize(main.mostCurrent.activityBA, "");
        main.mostCurrent._activity.AddView(over.getObject(), 0, 0, 320, 200);
        b.Initialize(main.mostCurrent.activityBA, "");
        p.Initialize(main.mostCurrent.activityBA, "");
        // The panel is added before the button, so it sits beneath it in child order. Both start
        // at (100, 60, 80, 80), which the animation test expects them to return to.
        over.AddView(p.getObject(), 100, 60, 80, 80);
        over.AddView(b.getObject(), 100, 60, 80, 80);
        circlebutton2 c = new circlebutton2();
        c._initialize(main.mostCurrent.activityBA, main.getObject(), b, p, 100, 60, 80, 80);
        // The second argument names the sub on main that a click runs. With chooseProject, the
        // tests expect an EditText to appear afterwards.
        c._seteventname(null, sub);
        c._setgradientcolors(Color.RED, Color.BLUE);
        c._setshadowcolor(Color.GREEN);
        // A 50 ms duration fits inside the 100 ms pump that
        // everyAnimationReturnsTheButtonAndItsShadow waits after each click.
        c._setduration(50);
        return c;
    }

    @Test
    public void mainsJobButtonIsAShadedCircleThatCallsItsSub() throws Exception {
        host.launch(null);
        View project = host.text("Project");
        Bitmap shot = shot();
        // Two samples at x 28, one near the top at y 8 and one near the bottom at y 48, show blue
        // falling downward. The point 2 px left of the button must be the plain background
        // 200,200,210. The inside corner at (2, 2) must match a point 100 px above the button, so
        // the corner outside the circle shows the background.
        int top = pixel(shot, project, 28, 8), bottom = pixel(shot, project, 28, 48);
        assertTrue(Color.blue(top) > Color.blue(bottom) + 40);
        assertEquals(Color.rgb(200, 200, 210), pixel(shot, project, -2, 28));
        assertEquals(pixel(shot, project, 28, -100), pixel(shot, project, 2, 2));
        ButtonWrapper jb = main._jobbuttons.get(0)._button;
        project.performClick();
        // it grows over its shadow and stays there for the 100 ms pause, then shrinks back
        assertEquals(66, jb.getWidth());
        host.pump(500);
        assertEquals(56, jb.getWidth());
        assertNotNull(host.find(host.top.getWindow().getDecorView(), EditText.class));
    }

    @Test
    public void bitmapButtonShadesAcrossAndCallsTheTargetsSub() throws Exception {
        circlebutton2 c = button("chooseProject");
        // A left-to-right orientation moves the gradient across the button: red near x 4 and blue
        // near x 76. The 20 x 20 yellow bitmap covers the centre at (40, 40), and the green shadow
        // shows 3 px left of the edge.
        c._setorientation(c._left_right());
        c._setanimationtype(c._shrink_half_and_grow());
        CanvasWrapper.BitmapWrapper bmp = new CanvasWrapper.BitmapWrapper();
        bmp.InitializeMutable(20, 20);
        bmp.getObject().eraseColor(Color.YELLOW);
        c._setbitmap(bmp);
        c._applygradient();
        Bitmap shot = shot();
        View v = b.getObject();
        assertEquals(Color.YELLOW, pixel(shot, v, 40, 40));
        assertTrue(Color.red(pixel(shot, v, 4, 40)) > 200 && Color.blue(pixel(shot, v, 76, 40)) > 200);
        assertEquals(Color.GREEN, pixel(shot, v, -3, 40));
        v.performClick();
        host.pump(500);
        assertNotNull(host.find(host.top.getWindow().getDecorView(), EditText.class));
    }

    @Test
    public void everyAnimationReturnsTheButtonAndItsShadow() throws Exception {
        circlebutton2 c = button("updateStatus");
        c._settext("Go");
        for (String type : new String[] {c._grow_to_shadow_and_shrink(), c._shrink_to_zero_and_grow_radially(), c._shrink_horizontally_to_zero_and_grow(),
                c._shrink_vertically_to_zero_and_grow(), c._grow_larger_than_shadow_and_shrink(), c._shrink_half_and_grow(),
                c._shrink_shadow_and_grow(), c._grow_shadow_and_shrink(), c._grow_alpha_shadow_and_shrink()}) {
            c._setanimationtype(type);
            c._applygradient();
            // Joins the eight button and shadow bounds into one string, so a single assertion
            // compares them all and its message names the animation type.
            String before = b.getLeft() + "," + b.getTop() + "," + b.getWidth() + "," + b.getHeight() + " " + p.getLeft() + "," + p.getTop() + "," + p.getWidth() + "," + p.getHeight();
            b.getObject().performClick();
            // The click must change the geometry at once, before any pump; the 100 ms pump below
            // then outlasts the 50 ms duration.
            assertNotEquals(type, before, b.getLeft() + "," + b.getTop() + "," + b.getWidth() + "," + b.getHeight() + " " + p.getLeft() + "," + p.getTop() + "," + p.getWidth() + "," + p.getHeight());
            host.pump(100);
            assertEquals(type, before, b.getLeft() + "," + b.getTop() + "," + b.getWidth() + "," + b.getHeight() + " " + p.getLeft() + "," + p.getTop() + "," + p.getWidth() + "," + p.getHeight());
        }
        assertEquals("Go", b.getText());
    }

    @Test
    public void newTextIsFittedToTheButton() throws Exception {
        // Repeating the sentence makes the text long enough that it has to be fitted to the 80 px
        // button.
        String many = "Make a video of every image in the project, aligned on the eyes, with a title and the dates, ".repeat(2);
        StringUtils su = new StringUtils();
        circlebutton2 c = button("updateStatus");
        c._settext("Go");
        c._settext(many);
        c._applygradient();
        assertEquals(many, b.getText());
        // The text's measured multiline height at the button's current settings must not exceed
        // the button height.
        assertTrue(su.MeasureMultilineTextHeight(b.getObject(), many) <= b.getHeight());
        // The same check runs on main's first job button, a circlebutton, whose _settext is
        // separate from circlebutton2's.
        circlebutton cb = main._jobbuttons.get(0);
        cb._settext(many);
        cb._applygradient();
        assertEquals(many, cb._button.getText());
        assertTrue(su.MeasureMultilineTextHeight(cb._button.getObject(), many) <= cb._button.getHeight());
    }
}
