package dradavex.com.renratix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its users do: the content server's stand-in, then the launcher activity that
 * the manifest names, under Robolectric. Prints what the screen shows once the first-run chain has
 * finished and saves a screenshot as target/start.png. -Dcatalog=FILE hands the server another
 * catalog. The tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File catalog = new File(System.getProperty("catalog", ContentServer.CATALOG.getPath()));
        ContentServer server = new ContentServer(catalog).useAsProxy();
        final Activity main = launch();
        final TextView title = main.findViewById(R.id.main_paper_title);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return title != null && title.getText().length() > 0;
            }
        });
        // a little longer for the covers, which load on their own threads
        final long covers = System.currentTimeMillis() + 2000;
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return System.currentTimeMillis() > covers;
            }
        });
        View root = main.getWindow().getDecorView();
        System.out.println("The screen shows: " + screenText(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /** The launcher activity of the manifest, started with its launch intent. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("dradavex.com.renratix");
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Runs the main looper until done holds, as the app's network answers arrive; 30 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** The texts of the views on the screen, in layout order, separated by " | ". */
    public static String screenText(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? text + " | " : "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
