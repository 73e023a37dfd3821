/*
 * Robolectric tests of the issue reader against the test base's HTTP server and its three-page
 * issue 11604. Each test builds the reader from the intent that PaperReadActivity.startActivity
 * fires. It then waits until the page on screen carries the expected "2016-4 page N" text and the
 * "N/3" counter. After that it checks the cached PDF files under study_pdf2, the URLs the server
 * logged, toasts, dialogs and the stored ReadRecord. Pages load in the background, so every check
 * on a later page or cache file goes through waitFor rather than asserting at once.
 */
package dradavex.com.renratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renratix.greendao.ReadRecord;
import com.renratix.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class PaperReadActivityTest extends AppTestBase {
    /**
     * Issue id used for every request, cache file name and stored record here; its page PDFs are
     * asked for under URLs ending in /11604/<page>.pdf.
     */
    private static final int ISSUE = 11604;

    /** The reader, started as the issue list starts it. */
    private static ActivityController<PaperReadActivity> open(Activity from) {
        PaperReadActivity.startActivity(from, ISSUE);
        // setup() runs create, start and resume, so the reader has read its intent and begun its
        // first page before the controller is returned.
        return Robolectric.buildActivity(PaperReadActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    private static String page(Activity reader) {
        // Reads the text of the page on screen: the container's first child is the reader view,
        // whose first child is the page's TextView. It gives "" while the container is still
        // empty, so callers can poll it before any page exists.
        ViewGroup container = reader.findViewById(R.id.container);
        return container.getChildCount() == 0 ? ""
                : ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static void waitForPage(Activity reader, int page) throws InterruptedException {
        // The served PDF text is the journal name, year-month and page, so "2016-4 page 2" only
        // matches once page 2 of this issue is shown; the counter must then read "2/3" for the
        // three-page issue.
        waitFor(() -> page(reader).contains("2016-4 page " + page));
        assertEquals(page + "/3", text(reader, R.id.number_tv));
    }

    /** After the first run, on Wi-Fi: the reader showing page 1 of the issue. */
    private static PaperReadActivity readingPageOne() throws Exception {
        // Called before the reader opens, so no prompt appears and page 1 loads at once;
        // offWifiThePromptAsksFirst skips this call and gets the prompt.
        wifi();
        PaperReadActivity reader = open(firstRun()).get();
        waitForPage(reader, 1);
        return reader;
    }

    private static File cached(int page) {
        // Cache path of one page: page 2, for example, is study_pdf2/11604_2.pdf under the app's
        // files directory.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "study_pdf2/" + ISSUE + "_" + page + ".pdf");
    }

    private int downloads(int page) {
        int n = 0;
        // Counts requests for one page's PDF by URL suffix: downloads(1) counts every URL ending
        // in /11604/1.pdf. The log is copied to an array first, so the loop does not iterate the
        // list while the server thread adds to it.
        for (String url : server.requests.toArray(new String[0])) {
            n += url.endsWith("/" + ISSUE + "/" + page + ".pdf") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void opensAtPageOneDownloadsItDecryptedAndFetchesTheNextAhead() throws Exception {
        PaperReadActivity reader = readingPageOne();
        assertEquals("2016-4", text(reader, R.id.title_tv));
        assertTrue(page(reader).contains("Journal of Shanghai University"));
        // Page 1 is cached by the time it is shown, while page 2 is fetched ahead in the
        // background, hence the wait here and again for page 3 after moving on.
        assertTrue(cached(1).exists());
        waitFor(() -> cached(2).exists());
        reader.findViewById(R.id.next_tv).performClick();
        waitForPage(reader, 2);
        waitFor(() -> cached(3).exists());
    }

    @Test
    public void offWifiThePromptAsksFirst() throws Exception {
        MainActivity main = firstRun();
        PaperReadActivity stopped = open(main).get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Without the wifi() call the reader asks before downloading, and the positive button
        // stops reading.
        assertEquals("停止阅读", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(stopped.isFinishing());
        // Stopping finishes the reader before any request for page 1 is made.
        assertEquals(0, downloads(1));

        PaperReadActivity reader = open(main).get();
        // The negative button goes on reading, and page 1 then loads as it does on Wi-Fi.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForPage(reader, 1);
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesNoPage() throws Exception {
        MainActivity main = firstRun();
        wifi();
        // Stopping the server before the reader opens makes its first page request fail.
        server.stop();
        PaperReadActivity reader = open(main).get();
        waitFor(() -> "下载数据失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failure leaves the container empty and writes no cache file, so a later open fetches
        // the page again.
        assertEquals("", page(reader));
        assertFalse(cached(1).exists());
    }

    @Test
    public void previousAndNextStopAtEitherEndWithAToast() throws Exception {
        PaperReadActivity reader = readingPageOne();
        reader.findViewById(R.id.forward_tv).performClick();
        assertEquals("已经是最前啦", ShadowToast.getTextOfLatestToast());
        assertEquals("1/3", text(reader, R.id.number_tv));
        for (int page = 2; page <= 3; page++) {
            reader.findViewById(R.id.next_tv).performClick();
            waitForPage(reader, page);
        }
        reader.findViewById(R.id.next_tv).performClick();
        assertEquals("已经是最后啦", ShadowToast.getTextOfLatestToast());
        assertEquals("3/3", text(reader, R.id.number_tv));
        reader.findViewById(R.id.forward_tv).performClick();
        waitForPage(reader, 2);
    }

    @Test
    public void aTapOnThePageHidesAndShowsTheBars() throws Exception {
        PaperReadActivity reader = readingPageOne();
        View pageView = ((ViewGroup) reader.findViewById(R.id.container)).getChildAt(0);
        pageView.performClick();
        assertEquals(View.GONE, reader.findViewById(R.id.head).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.bottom).getVisibility());
        pageView.performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.head).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void aBrokenPageIsFetchedAgainAndACachedOneIsNot() throws Exception {
        MainActivity main = firstRun();
        wifi();
        cached(1).getParentFile().mkdirs();
        // A file that is not a PDF is put where page 1 would be cached.
        Files.write(cached(1).toPath(), "not a pdf".getBytes());
        ActivityController<PaperReadActivity> first = open(main);
        waitForPage(first.get(), 1);
        int downloads = downloads(1);
        // The broken file was rejected and page 1 fetched from the server again.
        assertTrue(downloads > 0);
        first.pause().stop().destroy();

        PaperReadActivity again = open(main).get();
        // Asserted right after setup with no wait: the cached page, now valid, is shown at once,
        // and the unchanged request count shows it was not fetched again.
        assertTrue(page(again).contains("page 1"));
        assertEquals(downloads, downloads(1));
    }

    @Test
    public void stopSavesOneRecordAnIssueAndReadingResumesThere() throws Exception {
        MainActivity main = firstRun();
        wifi();
        ActivityController<PaperReadActivity> first = open(main);
        waitForPage(first.get(), 1);
        first.get().findViewById(R.id.next_tv).performClick();
        waitForPage(first.get(), 2);
        // Destroying the reader stores where it stopped and sends the ACTION_FRESH_RECENT
        // broadcast checked below.
        first.pause().stop().destroy();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Constant.ACTION_FRESH_RECENT, sent.getAction());
        ReadRecord record = app().getReadRecordDao().loadAll().get(0);
        assertEquals(ISSUE, record.getIssueUUID().intValue());
        // The stored position is 2, the same number the counter showed as "2/3".
        assertEquals(2, record.getCurrentPos().intValue());
        assertEquals(2016, record.getIssueYear().intValue());
        assertEquals(4, record.getIssueMonth().intValue());
        assertEquals("http://img.journals.example/29522/11604/", record.getThumbsBaseUrl());
        assertTrue(record.getReadTime() > 0);

        ActivityController<PaperReadActivity> second = open(main);
        // Reopening resumes at the stored page 2 rather than page 1.
        waitForPage(second.get(), 2);
        second.pause().stop();
        // Stopping again updates the issue's one record instead of adding a second.
        assertEquals(1, app().getReadRecordDao().count());
    }

    @Test
    public void contentsShowOneThumbnailAPageAndPickingOneOpensIt() throws Exception {
        PaperReadActivity reader = readingPageOne();
        reader.findViewById(R.id.contents_iv).performClick();
        // The contents button starts PaperContentsActivity, and that intent is reused to build it.
        Intent request = shadowOf(reader).getNextStartedActivity();
        PaperContentsActivity contents = Robolectric.buildActivity(PaperContentsActivity.class, request).setup().get();
        assertEquals("2016-4", text(contents, R.id.title_tv));
        GridView grid = contents.findViewById(R.id.list);
        // One thumbnail per page of the three-page issue, labelled from 1, so position 2 reads
        // "3".
        assertEquals(3, grid.getAdapter().getCount());
        View third = grid.getAdapter().getView(2, null, grid);
        assertEquals("3", ((TextView) third.findViewById(R.id.title_tv)).getText().toString());
        grid.performItemClick(third, 2, 2);
        assertTrue(contents.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(contents).getResultCode());
        // The two activities were built apart, so the contents' result intent is handed to the
        // reader by hand; the reader then moves to page 3.
        shadowOf(reader).receiveResult(request, Activity.RESULT_OK, shadowOf(contents).getResultIntent());
        waitForPage(reader, 3);

        PaperContentsActivity closed = Robolectric.buildActivity(PaperContentsActivity.class, request).setup().get();
        // Back closes only the contents screen and leaves the reader open.
        closed.findViewById(R.id.back_iv).performClick();
        assertTrue(closed.isFinishing());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void anIssueWithNoStoredPaperClosesTheContentsAndTheReader() {
        // Issue 99999 has no stored paper, so both activities finish during setup instead of
        // showing anything.
        Intent unknown = new Intent().putExtra("issueUUID", 99999);
        assertTrue(Robolectric.buildActivity(PaperContentsActivity.class, unknown).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(PaperReadActivity.class, unknown).setup().get().isFinishing());
    }
}
