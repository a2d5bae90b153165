/*
 * Drives the number and length rules of the input template inside a dialog shown over main. show
 * builds the dialog and keeps one template across calls, so its mode and last result carry over,
 * then returns the field. type sets text and reports whether OK is enabled, and border reads the
 * outline colour. Answer collects the dialog's result once it closes.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import anywheresoftware.b4a.keywords.constants.DialogResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputTemplateTest {
    AppHost host = new AppHost();
    b4xinputtemplateextnolabel input;
    MessageBoxTest.Answer answer;

    /** Shows a template in a dialog over main, as a caller does; null decimals means the length limit 5. */
    EditText show(Boolean decimals, boolean negatives) throws Exception {
        b4xdialog d = new b4xdialog();
        d._initialize(main.mostCurrent.activityBA, main.mostCurrent._activity);
        // The template is built and configured only while input is null, so a later show reuses
        // it; tests clear input to switch modes.
        if (input == null) {
            input = new b4xinputtemplateextnolabel();
            input._initialize(main.mostCurrent.activityBA);
            if (decimals == null)
                input._limitlength(5);
            else
                input._setnumbermode(decimals, negatives);
        }
        answer = new MessageBoxTest.Answer(d._showtemplate(input, "OK", "", "Cancel"));
        host.pump(200);
        // The first EditText in the window is the template's field. Once the dialog is gone,
        // host.text("OK") returns null.
        return host.find(host.top.getWindow().getDecorView(), EditText.class);
    }

    /** Types the text; says whether OK is enabled. */
    boolean type(EditText field, String text) {
        field.setText(text);
        host.pump(100);
        return host.text("OK").isEnabled();
    }

    static int border(EditText field) {
        return shadowOf((GradientDrawable) field.getBackground()).getStrokeColor();
    }

    @Test
    public void numberIsTypedAndEnterClosesWithOk() throws Exception {
        host.launch(null);
        EditText field = show(true, true);
        assertEquals(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL | EditorInfo.TYPE_NUMBER_FLAG_SIGNED, field.getInputType());
        assertTrue(type(field, "-2.5"));
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.pump(200);
        assertEquals(DialogResponse.POSITIVE, answer.result);
        assertEquals("-2.5", input._resulttext);
        assertNull(host.text("OK"));
        // shown again, the field holds the last result
        assertEquals("-2.5", show(true, true).getText().toString());
    }

    @Test
    public void eachNumberModeAcceptsItsOwnForm() throws Exception {
        host.launch(null);
        // Row m pairs with modes[m] = {decimals, negatives}. Its first entry must enable OK and
        // the other three must not. For example, with whole positives "12" passes while "-1",
        // "1.5" and the leading zero in "012" fail.
        String[][] cases = {{"12", "-1", "1.5", "012"}, {"1.5", "-1.5", "1.", ".5."}, {"-3", "-3.5", "-", "3-"}, {"-0.5", "-", "1.", "--1"}};
        boolean[][] modes = {{false, false}, {true, false}, {false, true}, {true, true}};
        for (int m = 0; m < 4; m++) {
            input = null;
            EditText field = show(modes[m][0], modes[m][1]);
            if (m == 0)
                assertEquals(EditorInfo.TYPE_CLASS_NUMBER, field.getInputType());
            assertTrue(cases[m][0], type(field, cases[m][0]));
            for (int k = 1; k < 4; k++)
                assertFalse(cases[m][k], type(field, cases[m][k]));
            // Cancel closes each dialog, so the next show finds the new mode's field.
            host.text("Cancel").performClick();
            host.pump(200);
        }
    }

    @Test
    public void invalidEntryIsRedAndEnterDoesNotClose() throws Exception {
        host.launch(null);
        EditText field = show(false, false);
        assertFalse(type(field, "1.5"));
        // A rejected entry turns the outline red, and Enter then leaves the dialog open with no
        // result.
        assertEquals(Color.RED, border(field));
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.pump(200);
        assertNull(answer.result);
        // Empty text disables OK but keeps the white outline, so an empty field is not shown as an
        // error.
        assertFalse(type(field, ""));
        assertEquals(Color.WHITE, border(field));
        assertTrue(type(field, "7"));
        assertEquals(Color.WHITE, border(field));
    }

    @Test
    public void lengthLimitKeepsTheTextAndCancelKeepsTheLastResult() throws Exception {
        host.launch(null);
        EditText field = show(null, false);
        assertTrue(type(field, "abcde"));
        // With the limit of 5, the sixth character is refused and the text stays "abcde".
        type(field, "abcdef");
        assertEquals("abcde", field.getText().toString());
        host.text("OK").performClick();
        host.pump(200);
        assertEquals("abcde", input._resulttext);
        field = show(null, false);
        type(field, "xyz");
        host.text("Cancel").performClick();
        host.pump(200);
        assertEquals(DialogResponse.CANCEL, answer.result);
        assertEquals("abcde", input._resulttext);
        // Cancel leaves _resulttext at the last accepted value and puts that value back in the
        // field in place of the typed "xyz".
        assertEquals("abcde", field.getText().toString());
    }
}
