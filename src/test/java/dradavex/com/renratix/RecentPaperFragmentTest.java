/*
 * Robolectric tests of the recent-reading tab on the main screen. Records are made as a reader
 * makes them, by opening PaperReadActivity on an issue and taking it through pause, stop and
 * destroy. The tab's grid must then list them as "month/year", last read first. The tests then
 * check that a tap opens the reader, and that a long press enters a select mode whose cancel,
 * delete and select-all buttons act on the stored ReadRecords. The long press is made once as a
 * real touch sequence and otherwise by calling the grid's long-click listener.
 */
package dradavex.com.renratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RecentPaperFragmentTest extends AppTestBase {

    /** Opens the reader on an issue and leaves it, as a user who reads it does. */
    private static void read(MainActivity main, int issue) throws InterruptedException {
        PaperReadActivity.startActivity(main, issue);
        // No page is waited for; leaving the reader is what saves its record.
        Robolectric.buildActivity(PaperReadActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().pause().stop().destroy();
        // Advancing the main looper a second runs the work posted while the reader was left, so
        // the tab has updated before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String title(GridView grid, int position) {
        // Builds a fresh item view for the position instead of reading a laid-out child, so any
        // position can be read.
        View item = grid.getAdapter().getView(position, null, grid);
        return ((TextView) item.findViewById(R.id.title_tv)).getText().toString();
    }

    /** A finger held on the grid's first item past the long-press time, then lifted. */
    private static void longPress(GridView grid) {
        // Touches the grid's first child view, so the grid must already be laid out with at least
        // one item.
        View item = grid.getChildAt(0);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves the clock past the long-press timeout with 200 ms to spare, which lets the grid's
        // delayed long-press check fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // The up event keeps the down time, so both events belong to one gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void recentTabListsReadIssuesNewestFirstAndOpensTheReader() throws Exception {
        MainActivity main = firstRun();
        wifi();
        main.findViewById(R.id.recent_paper_tV).performClick();
        GridView grid = main.findViewById(R.id.list);
        // Before anything is read the grid is empty and the empty view shows.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());

        read(main, 11604);
        read(main, 21606);
        assertEquals(2, grid.getAdapter().getCount());
        // The issue read last, 21606, shown as 6/2016, comes first.
        assertEquals("6/2016", title(grid, 0));
        assertEquals("4/2016", title(grid, 1));

        // Position 1 is the issue read first, 11604; clicking it starts the reader on that issue.
        grid.performItemClick(null, 1, 0);
        assertEquals(11604, shadowOf(main).getNextStartedActivity().getIntExtra("issueUUID", 0));

        // a long press enters select mode and, lifted, opens nothing
        longPress(grid);
        assertEquals(View.VISIBLE, main.findViewById(R.id.operation).getVisibility());
        // The previous getNextStartedActivity call took the reader intent, so null here means
        // lifting the finger started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void selectModeDeletesTheCheckedRecords() throws Exception {
        MainActivity main = firstRun();
        wifi();
        read(main, 11604);
        read(main, 21606);
        // Read in this order, the grid lists 2/2016, 6/2016, 4/2016: last read first, not by issue
        // date.
        read(main, 11602);
        GridView grid = main.findViewById(R.id.list);
        View operation = main.findViewById(R.id.operation);

        // Calls the long-click listener directly for item 0, so select mode starts without a touch
        // sequence.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(View.VISIBLE, operation.getVisibility());
        main.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, operation.getVisibility());

        // nothing checked: nothing deleted, no toast
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        main.findViewById(R.id.delete).performClick();
        assertEquals(3, grid.getAdapter().getCount());
        assertNull(ShadowToast.getLatestToast());

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // The checkbox shows only in select mode; checking it on a freshly built view of position
        // 1 marks that record, 6/2016, for deletion.
        CheckBox second = grid.getAdapter().getView(1, null, grid).findViewById(R.id.checkbox_cb);
        assertEquals(View.VISIBLE, second.getVisibility());
        second.setChecked(true);
        main.findViewById(R.id.delete).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A delete with something checked shows a toast, leaves select mode and removes one of the
        // three records, leaving 2/2016 and 4/2016 in their order.
        assertEquals(View.GONE, operation.getVisibility());
        assertEquals(2, app().getReadRecordDao().count());
        assertEquals("2/2016", title(grid, 0));
        assertEquals("4/2016", title(grid, 1));

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // The all button checks every record, so the delete that follows empties both the store
        // and the grid.
        main.findViewById(R.id.all).performClick();
        main.findViewById(R.id.delete).performClick();
        assertEquals(0, app().getReadRecordDao().count());
        assertEquals(0, grid.getAdapter().getCount());
    }
}
