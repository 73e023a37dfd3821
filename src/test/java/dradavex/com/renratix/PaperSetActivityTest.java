/*
 * Robolectric test of the issue list opened from the main screen's paper entry: one row per year,
 * newest year first, each row holding up to six issues newest month first. It checks that a reused
 * row clears the issues of the year it showed before and collapses unused slots to zero width. It
 * also checks that tapping an issue starts the reader with that issue's issueUUID.
 */
package dradavex.com.renratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PaperSetActivityTest extends AppTestBase {

    private static String months(View row) {
        // Joins the titles of a row's six month slots, each followed by a comma, so a row with
        // only April and February reads "4,2,,,,,".
        StringBuilder sb = new StringBuilder();
        int[] ids = {R.id.title_tv1, R.id.title_tv2, R.id.title_tv3, R.id.title_tv4, R.id.title_tv5, R.id.title_tv6};
        for (int id : ids) {
            sb.append(((TextView) row.findViewById(id)).getText()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void issueListGroupsByYearNewestFirstAndOpensTheReader() throws Exception {
        MainActivity main = firstRun();
        main.findViewById(R.id.main_paper_rl).performClick();
        PaperSetActivity list = Robolectric.buildActivity(PaperSetActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("上海大学学报全集", text(list, R.id.title_tv));
        ListView years = list.findViewById(R.id.list);
        assertEquals(2, years.getAdapter().getCount());

        // Position 1 holds the older year, 2015, with six issues, one every second month.
        View y2015 = years.getAdapter().getView(1, null, years);
        assertEquals("2015", ((TextView) y2015.findViewById(R.id.paper_time)).getText().toString());
        assertEquals("12,10,8,6,4,2,", months(y2015));

        // a row is reused for a year with fewer issues: its empty slots collapse
        View y2016 = years.getAdapter().getView(0, y2015, years);
        assertEquals("2016", ((TextView) y2016.findViewById(R.id.paper_time)).getText().toString());
        assertEquals("4,2,,,,,", months(y2016));
        // A width of 0 marks a collapsed slot: 2016's third slot is empty while its second holds
        // February.
        assertEquals(0, y2016.findViewById(R.id.thumbnail_iv3).getLayoutParams().width);
        assertTrue(y2016.findViewById(R.id.thumbnail_iv2).getLayoutParams().width > 0);

        // The first slot of the newest year is its newest issue, April 2016, id 11604.
        y2016.findViewById(R.id.thumbnail_iv1).performClick();
        Intent reader = shadowOf(list).getNextStartedActivity();
        assertEquals(PaperReadActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(11604, reader.getIntExtra("issueUUID", 0));

        // Back finishes the list screen.
        list.findViewById(R.id.back_iv).performClick();
        assertTrue(list.isFinishing());
    }
}
