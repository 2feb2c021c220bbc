/*
 * Starts the app as a device would, from the manifest's launcher entry, and runs it until the
 * question banks are stored. It then reports what the screen shows on standard output and as a PNG
 * image. The order matters: AppTest's setup points the app at the backend stub first, the download
 * flag gates the pause and resume that refresh the screen, and drawing needs the window size from
 * the test configuration.
 */
package com.calverel.kemuy;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.hfd.common.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn -q test -Dtest=LaunchApp`. Launches the manifest's launcher activity against the
 * backend stand-in, waits for the question banks, prints what the screen shows and writes
 * target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTest {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, so the test follows whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, launcher).setup();
        System.out.println("backend stand-in at " + backend.host() + ", started " + main.getName());
        // Waits on isDownlaodData4, the same flag MainActivityTest waits on before counting the
        // stored banks. waitFor gives up after ten seconds.
        waitFor(() -> (Boolean) SPUtils.getParam("isDownlaodData4", false));
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();

        Activity activity = controller.get();
        System.out.println("screen: " + texts(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }

        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes Canvas drawing produce real pixels. The decor view's size
        // comes from the w360dp-h640dp qualifiers on AppTest.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png.getPath());
        controller.pause().stop().destroy();
    }
}
