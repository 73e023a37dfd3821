/*
 * Tests MainActivity under Robolectric against the ContentServer that AppTestBase starts. It
 * covers the two tabs and their sliding underline, the first-run chain and the later start that
 * skips it, and leaving during the chain. It also covers a refused catalog, the retry timeout, the
 * password encoding, and the update service replacing or keeping stored papers. Tests that need
 * the chain done call firstRun, and waitFor runs the main looper while network answers arrive.
 */
package dradavex.com.renratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.renratix.DradaVexApp;
import com.renratix.greendao.Paper;
import com.renratix.http.RequestFactory;
import com.renratix.service.StudyService;
import com.renratix.util.Constant;

import contentserver.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MainActivityTest extends AppTestBase {

    /** Where the underline's slide ends, in pixels from its start. */
    private static float underlineEnd(MainActivity main) {
        Animation animation = main.findViewById(R.id.bottom_line_iv).getAnimation();
        // initialize must run before getTransformation can compute anything.
        animation.initialize(1, 1, 1, 1);
        Transformation t = new Transformation();
        // The first call, at time 0, starts the animation. The second, 1000 ms later, lands past
        // its end as long as it lasts no longer than that, so the transformation read is the final
        // one.
        animation.getTransformation(0, t);
        animation.getTransformation(1000, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // MTRANS_X is the x translation in the 3x3 matrix, that is, how far the underline has
        // moved right.
        return values[Matrix.MTRANS_X];
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.STR_PREF, Context.MODE_PRIVATE);
    }

    @Test
    public void startShowsTwoTabsAndTheUnderlineFollowsTapAndSwipe() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof DradaVexApp);
        ViewPager pager = main.findViewById(R.id.fg_vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.all_paper_tv).isSelected());

        main.findViewById(R.id.recent_paper_tV).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.recent_paper_tV).isSelected());
        assertFalse(main.findViewById(R.id.all_paper_tv).isSelected());
        // The slide for the second tab must end at half the screen width, for example 240 px on a
        // 480 px wide screen.
        int half = main.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(half, underlineEnd(main), 0.5f);

        pager.beginFakeDrag();
        // A positive drag offset pulls the pages right, back to page 0, and the underline must
        // follow the swipe back to 0.
        pager.fakeDragBy(half);
        pager.endFakeDrag();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.all_paper_tv).isSelected());
        assertEquals(0, underlineEnd(main), 0.5f);

        main.findViewById(R.id.recent_paper_tV).performClick();
        main.findViewById(R.id.all_paper_tv).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.all_paper_tv).isSelected());
    }

    @Test
    public void firstRunLogsInLoadsCatalogAndKeysAndShowsTheNewestIssues() throws Exception {
        MainActivity main = firstRun();
        // The first request must be the device login, with an 8-character lower-case alphanumeric
        // udid.
        assertTrue(server.requests.get(0).matches(".*/devicelogin\\.json\\?udid=[a-z0-9]{8}&fromdevice=30001"));
        assertTrue(prefs().getString(Constant.STR_CLIENT_ID, null) != null);
        assertTrue(prefs().getString(Constant.STR_PASSWORD, null) != null);
        assertTrue(prefs().getLong(Constant.STR_TIME, 0) > 0);
        // The default catalog yields 11 papers and 11 keys.
        assertEquals(11, app().getDao().count());
        assertEquals(11, app().getKeyRecordDao().count());
        assertEquals("2016 4", text(main, R.id.main_paper_title));
        assertEquals("2016 6", text(main, R.id.assistant_paper_title));

        main.findViewById(R.id.assistant_paper_rl).performClick();
        // Robolectric only records the started activity, so the test reads its intent without
        // creating it.
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(PaperSetActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("执着", list.getStringExtra("Name"));
    }

    @Test
    public void secondStartSkipsLoginCatalogAndKeysAndStartsTheUpdate() throws Exception {
        firstRun();
        String clientId = prefs().getString(Constant.STR_CLIENT_ID, null);
        int requests = server.requests.size();
        MainActivity second = (MainActivity) StartApp.launch();
        // The sleep gives any request the second start might send time to reach the server. The
        // idle after it runs whatever is queued on the main looper.
        Thread.sleep(300);
        waitFor(() -> true);
        // An unchanged request count shows that the second start sends nothing, and the stored
        // client id is kept.
        assertEquals(requests, server.requests.size());
        assertEquals(clientId, prefs().getString(Constant.STR_CLIENT_ID, null));
        assertEquals("2016 4", text(second, R.id.main_paper_title));
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StudyService.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void leavingDuringTheFirstRunClosesTheDialogAndTheChainStillStoresAll() throws Exception {
        // the main looper stays paused, so no answer arrives before the user leaves
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        main.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        // The chain keeps running after the activity is gone and still stores the keys and all 11
        // papers.
        waitFor(() -> app().getKeyRecordDao().count() > 0);
        // not shown again for the activity that is gone
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(11, app().getDao().count());
    }

    @Test
    public void aTimedOutRequestIsTriedOnceMoreWithin35Seconds() throws Exception {
        Request<?> login = RequestFactory.deviceLogin("device", answer -> { }, error -> { });
        // retry raises the timeout by the policy's backoff and throws once no attempt is left.
        // Returning normally, with a 35000 ms timeout, therefore shows one more try at that
        // length.
        login.getRetryPolicy().retry(new TimeoutError());
        assertEquals(35000, login.getTimeoutMs());
    }

    @Test
    public void catalogRefusedShowsTheErrorAndStoresNothing() throws Exception {
        // Stored credentials make the app skip login and go straight to the catalog request, which
        // fails for this client id.
        prefs().edit().putString(Constant.STR_CLIENT_ID, "unknown").putString(Constant.STR_PASSWORD, "AAAA").commit();
        StartApp.launch();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_generic_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getLong(Constant.STR_TIME, 0));
        assertEquals(0, app().getDao().count());
        assertEquals(0, app().getKeyRecordDao().count());
        // Only the failed catalog request reaches the server, and no time is saved.
        assertEquals(1, server.requests.size());
    }

    @Test
    public void passwordIsSentAsUpperCaseHexOfItsBytes() {
        // Each byte becomes two upper-case hex digits and is treated as unsigned. 0x0a gives 0A,
        // (byte) 0xff, which is -1, gives FF, 0x7f gives 7F, and 0 keeps its leading zero as 00.
        assertEquals("0AFF7F00", RequestFactory.byte2HexStr(new byte[]{0x0a, (byte) 0xff, 0x7f, 0}));
    }

    @Test
    public void updateReplacesPapersAndKeysWhenANewerIssueIsServed() throws Exception {
        firstRun();
        // the stored catalog lacks the newest issue and one key
        app().getDao().delete(app().getDao().loadAll().get(0));
        app().getKeyRecordDao().deleteByKey(1L);
        MainActivity second = (MainActivity) StartApp.launch();
        TextView title = second.findViewById(R.id.assistant_paper_title);
        assertEquals("2015 12", title.getText().toString());
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is started by hand with the intent the launch asked for, since Robolectric
        // only records started services.
        Robolectric.buildService(StudyService.class, update).create().startCommand(0, 1);
        // The update is done once the title shows "2016 6" again; both tables must then be back to
        // 11 rows.
        waitFor(() -> "2016 6".equals(title.getText().toString()));
        assertEquals(11, app().getDao().count());
        assertEquals(11, app().getKeyRecordDao().count());
    }

    @Test
    public void updateChangesNothingWhenTheNewestIssueIsStored() throws Exception {
        firstRun();
        Long newest = app().getDao().loadAll().get(0).getId();
        StartApp.launch();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        boolean[] answered = {false};
        // The flag marks that a request has finished. The extra idle after it lets the app's
        // answer handling run on the main looper before the checks.
        app().getRequestQueue().addRequestFinishedListener(request -> answered[0] = true);
        int before = server.requests.size();
        Robolectric.buildService(StudyService.class, update).create().startCommand(0, 1);
        waitFor(() -> answered[0]);
        waitFor(() -> true);
        // Exactly one request is sent, the first stored paper keeps its id, and no
        // ACTION_FRESH_ALL broadcast goes out.
        assertEquals(before + 1, server.requests.size());
        assertEquals(newest, app().getDao().loadAll().get(0).getId());
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse(Constant.ACTION_FRESH_ALL.equals(sent.getAction()));
        }
    }

    @Test
    public void updateKeepsThePapersWhenNoIssueIsServed() throws Exception {
        // Replaces the per-test server with one whose catalog has an empty publication list and no
        // keys. stopServer later stops this new one.
        server.stop();
        File empty = File.createTempFile("catalog", ".json");
        empty.deleteOnExit();
        Files.write(empty.toPath(), "{\"publications\":{\"29522\":[]},\"keys\":{}}".getBytes());
        server = new ContentServer(empty).useAsProxy();
        StartApp.launch();
        waitFor(() -> prefs().getLong(Constant.STR_TIME, 0) > 0);
        // A paper stored by hand lets the test see whether the update removes it.
        Paper stored = new Paper();
        stored.setIssueUUID(11604);
        app().getDao().insert(stored);
        boolean[] answered = {false};
        // Only requests whose URL contains getissuesofpubv3 set the flag, and |= keeps it set when
        // other requests finish later.
        app().getRequestQueue().addRequestFinishedListener(request -> answered[0] |= request.getUrl().contains("getissuesofpubv3"));
        Robolectric.buildService(StudyService.class).create().startCommand(0, 1);
        waitFor(() -> answered[0]);
        assertEquals(1, app().getDao().count());
    }
}
