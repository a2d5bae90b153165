/*
 * Launches the app with no intent and checks that the main activity is on top, the starter service
 * is running, the project label exists and the jobs panel holds sixteen buttons, among them
 * Project, Video and Delete.
 */
package uk.evnotia.zoeticpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainStartsTheStarterAndShowsAButtonForEachJob() {
        AppHost host = new AppHost();
        host.launch(null);
        assertTrue(host.top instanceof main);
        assertNotNull(host.running.get(starter.class));
        assertNotNull(host.view("lblProject"));
        List<String> words = new ArrayList<>();
        ViewGroup jobs = (ViewGroup) host.view("pnlJobs");
        // Only Button children of pnlJobs are counted, so any other views in the panel do not
        // change the total of 16.
        for (int i = 0; i < jobs.getChildCount(); i++) {
            View v = jobs.getChildAt(i);
            if (v instanceof Button)
                words.add(((Button) v).getText().toString());
        }
        assertEquals(16, words.size());
        assertTrue(words.contains("Project") && words.contains("Video") && words.contains("Delete"));
    }
}
