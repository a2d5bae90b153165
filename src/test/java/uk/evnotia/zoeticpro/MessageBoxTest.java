/*
 * Tests the rotatable message box by showing it on main's activity and waiting for its answer the
 * way a caller would. Each test starts a fresh AppHost, and box() builds a msgbox2asyncrot on it.
 * Answer is created around each showMsgBox call so that the result of the returned sub lands in
 * its field. The tests then click a button or dismiss the box, and check the DialogResponse handed
 * back and whether the box's views are still in place.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {
    /** A caller's Wait For (...) Complete (result): keeps the result. */
    static class Answer extends BA.ResumableSub {
        /**
         * Stays null until resume runs, which lets the last test tell a box that is still waiting
         * from one that has answered.
         */
        Object result;

        Answer(Common.ResumableSubWrapper sub) {
            // Registering in the constructor ties this object to the "complete" event of the given
            // sub, so the answer arrives in resume.
            Common.WaitFor("complete", main.processBA, this, sub);
        }

        @Override
        public void resume(BA ba, Object[] r) {
            // Only the first resumed value is kept, and the tests compare it with DialogResponse
            // constants.
            result = r[0];
        }
    }

    static msgbox2asyncrot box(AppHost host) throws Exception {
        // The launch comes first so that main.mostCurrent is in place for _initialize below.
        host.launch(null);
        msgbox2asyncrot m = new msgbox2asyncrot();
        m._initialize(main.mostCurrent.activityBA);
        return m;
    }

    @Test
    public void rotatedBoxIsTurnedAgainAndAnswered() throws Exception {
        AppHost host = new AppHost();
        msgbox2asyncrot m = box(host);
        // The last argument, 90, is the turn in degrees, as the rotation check below confirms.
        Answer a = new Answer(m.showMsgBox(main.mostCurrent._activity, "Keep this photo?", "Photo", "Yes", "No", "Cancel", 90));
        host.pump(300);
        // The panel is reached as the parent of the title label, so its rotation is the box's own.
        View pnl = (View) host.text("Photo").getParent();
        assertEquals(90f, pnl.getRotation(), 0);
        assertTrue(m._isshown() && host.text("Keep this photo?") != null && host.text("Yes") != null && host.text("Cancel") != null);
        // Turning while shown acts on the same panel object, which is why the one reference is
        // checked again.
        m._setrotation(180);
        host.pump(300);
        assertEquals(180f, pnl.getRotation(), 0);
        host.screenshot();
        host.text("No").performClick();
        host.pump(300);
        assertEquals(DialogResponse.NEGATIVE, a.result);
        // Once answered, the panel is taken off its parent.
        assertNull(pnl.getParent());
        assertFalse(m._isshown());
    }

    @Test
    public void onlyGivenAnswersShowAndADismissedBoxCanBeShownAgain() throws Exception {
        AppHost host = new AppHost();
        msgbox2asyncrot m = box(host);
        // Empty texts for the second and third buttons leave those buttons out.
        Answer a = new Answer(m.showMsgBox(main.mostCurrent._activity, "Saved", "Done", "OK", "", "", 0));
        host.pump(300);
        assertNull(host.text("Cancel"));
        host.text("OK").performClick();
        host.pump(300);
        assertEquals(DialogResponse.POSITIVE, a.result);

        a = new Answer(m.showMsgBox(main.mostCurrent._activity, "Turn the phone", "Photo", "Yes", "No", "Cancel", 0));
        host.pump(300);
        m._dismiss();
        host.pump(300);
        // A dismissal answers CANCEL.
        assertEquals(DialogResponse.CANCEL, a.result);
        assertNull(host.text("Turn the phone"));

        // the same box, shown after a dismissal, waits for its answer
        a = new Answer(m.showMsgBox(main.mostCurrent._activity, "Again?", "Photo", "Yes", "No", "Cancel", 0));
        // The longer pump, followed by a still-null result, shows that no answer from the earlier
        // dismissal reaches this wait.
        host.pump(500);
        assertNull(a.result);
        host.text("Yes").performClick();
        host.pump(300);
        assertEquals(DialogResponse.POSITIVE, a.result);
    }
}
