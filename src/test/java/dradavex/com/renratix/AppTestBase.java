/*
 * Gives each test its own ContentServer, serving the default catalog, before it runs. After the
 * test it shuts down the app's request queue and then the server. The static helpers start the app
 * through StartApp.launch, run the main looper until a condition holds, fake a connected Wi-Fi
 * network and read a TextView's text.
 */
package dradavex.com.renratix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renratix.DradaVexApp;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** Each test runs the app against its own content server stand-in, with the default catalog. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(ContentServer.CATALOG).useAsProxy();
    }

    @After
    public void stopServer() {
        // an answer still on its way would otherwise reach the next test's app
        app().getRequestQueue().cancelAll(request -> true);
        // Stopping the queue after cancelling keeps its threads from taking up further work before
        // the server goes away.
        app().getRequestQueue().stop();
        server.stop();
    }

    static DradaVexApp app() {
        return DradaVexApp.getInstance();
    }

    /** The launcher activity once the first-run chain (login, catalog, keys) has finished. */
    static MainActivity firstRun() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The keys are stored last in the chain, so a nonzero key count means login and
                // the catalog are done too.
                return app().getKeyRecordDao().count() > 0;
            }
        });
        return main;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        StartApp.waitFor(done);
    }

    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as a connected TYPE_WIFI network, for code that checks the
        // connection type.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
