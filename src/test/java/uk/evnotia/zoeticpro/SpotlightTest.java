/*
 * Tests the spotlight popup menu. menu() builds one on main's activity with an Owner that records
 * each Menu_Click as "index text", and it wraps the Project label as the anchor. The tests open
 * the menu with _setanchor or _showat, check where its item panels sit, and tap an item, the icon
 * or the area outside. Each tap is then checked against the owner's record and the menu's
 * visibility. The fields belong to each test instance, so every test starts from a fresh host.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpotlightTest {
    /** The menu's owner: its Menu_Click (index, view) keeps what it is given. */
    public static class Owner extends B4AClass.ImplB4AClass {
        final List<String> clicks = new ArrayList<>();

        Owner(BA parent) {
            // The owner gets its own BA named "owner", and its subs are loaded so that the menu
            // can raise _menu_click on it.
            ba = new BA(parent, this, null, "owner");
            ba.loadHtSubs(getClass());
        }

        public void _menu_click(int index, ConcreteViewWrapper view) {
            // The text comes from the view passed in, which is the anchor. That is why a tap on
            // Share records "1 Project".
            clicks.add(index + " " + ((android.widget.TextView) view.getObject()).getText());
        }
    }

    AppHost host = new AppHost();
    Owner owner;
    View project;
    ConcreteViewWrapper anchor;

    /** A menu made as mediamanager makes its own, with a Delete item (with an icon) and a Share item. */
    spotlight menu() throws Exception {
        host.launch(null);
        BA ba = main.mostCurrent.activityBA;
        owner = new Owner(ba);
        project = host.text("Project");
        anchor = AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), project);
        spotlight s = new spotlight();
        s._initialize(ba, owner, "Menu", 40, true, true, false, new ConcreteViewWrapper(), main.mostCurrent._activity, true);
        s._isenabled = true;
        // Delete, index 0, carries an icon drawn from the material icon font. Share, index 1, has
        // none.
        s._additem("Delete", 0xFF000000, 16, commoncode._makeicondrawable(ba, "X", 28f, AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.getMATERIALICONS()), 0xFF000000));
        s._additem("Share", 0xFF000000, 16, null);
        return s;
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A raw down and up 50 ms apart at (5, 5) goes through the panel's touch handling, unlike
        // performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void menuOpensBesideItsAnchorAndReportsTheItemTapped() throws Exception {
        spotlight s = menu();
        s._setanchor(anchor);
        host.pump(400);
        host.screenshot();
        assertTrue(s._isvisible());
        int[] at = new int[2];
        project.getLocationOnScreen(at);
        // The first panel opens at the anchor's right edge, with its top at the anchor's vertical
        // middle.
        assertEquals(at[0] + project.getWidth(), s._getpanel(0).getLeft());
        assertEquals(at[1] + project.getHeight() / 2, s._getpanel(0).getTop());
        // Consecutive item panels sit 44 pixels apart.
        assertEquals(s._getpanel(0).getTop() + 44, s._getpanel(1).getTop());
        assertEquals("Share", s._getlabel(1).getText());
        tap(s._getpanel(1).getObject());
        host.pump(400);
        assertEquals("[1 Project]", owner.clicks.toString());
        assertFalse(s._isvisible());
    }

    @Test
    public void iconTapOutsideTapAndTouchPoint() throws Exception {
        spotlight s = menu();
        s._setanchor(anchor);
        host.pump(400);
        // Clicking the icon button reports the same item index, 0, as a tap on its panel.
        s._getbutton(0).getObject().performClick();
        host.pump(400);
        assertEquals("[0 Project]", owner.clicks.toString());
        assertFalse(s._isvisible());

        s._setanchor(anchor);
        host.pump(400);
        ((View) s._getpanel(0).getObject().getParent()).performClick();
        host.pump(400);
        assertFalse(s._isvisible());
        assertEquals(1, owner.clicks.size());

        b4a.example.bitmapfunctions._point p = new b4a.example.bitmapfunctions._point();
        p.x = 30;
        p.y = 100;
        // _showat puts the first panel's top-left corner at the given point, (30, 100).
        s._showat(anchor, p);
        host.pump(400);
        assertEquals(30, s._getpanel(0).getLeft());
        assertEquals(100, s._getpanel(0).getTop());
        // shown again while open, it closes
        s._setanchor(anchor);
        host.pump(400);
        assertFalse(s._isvisible());
    }
}
