package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fennovel.kmwnl.home.MainActivity;
import com.fennovel.kmwnl.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;
import testing.AppTest;

/**
 * The start: runs the app in its host, Robolectric, as a user launches it. With the API server stand-in on
 * loopback, it launches SplashActivity through the manifest's Application, answers the agreement dialog with
 * -Danswer=agree (default) or -Danswer=disagree, lets the launch go on by itself up to the home screen, and prints
 * what each screen shows and what the server received. The home screen is saved as target/home.png.
 * Run: mvn -q test -Dtest=AppStart [-Danswer=disagree]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            boolean agree = !"disagree".equals(System.getProperty("answer"));
            System.out.println("agreement dialog: " + shadowOf((AlertDialog) dialog).getTitle() + "\n  "
                    + shadowOf((AlertDialog) dialog).getMessage() + "\n  answer: " + (agree ? "agree" : "disagree"));
            ((AlertDialog) dialog).getButton(agree ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE).performClick();
        }
        Intent home = null;
        for (int i = 0; i < 100 && home == null; i++) {
            run(200);
            if (i == 5) print(splash);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("started: " + next.getComponent().getClassName());
                if (next.getComponent().getClassName().equals(MainActivity.class.getName())) home = next;
            }
            if (splash.isFinishing() && next == null) break;
        }
        System.out.println("splash finished: " + splash.isFinishing());
        if (home != null) {
            Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
            run(3000);
            print(main);
            View root = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
        System.out.println("requests the server received:");
        for (ApiServer.Received r : server.received()) {
            System.out.println("  " + r.path + " " + (r.body.isEmpty() ? r.params : r.body));
        }
    }

    private static void print(Activity activity) {
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
    }
}
