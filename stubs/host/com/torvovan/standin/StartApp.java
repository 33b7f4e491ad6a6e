// The start command's launcher (not a test of the app): runs the app in its host, Robolectric,
// against the API stand-in, writes the first screen to target/start-screen.png and prints its
// visible text. Run by the README's start command only (its name matches no test pattern).
package com.torvovan.standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovan.app.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.SessionStore;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        KeyStoreStandIn.install();
        ApiStandIn api = new ApiStandIn(Path.of("stubs/host/accounts.properties"));
        int port = api.start(0);
        api.useAsHttpProxy();
        new SessionStore(RuntimeEnvironment.getApplication()).setApiBaseUrl("http://127.0.0.1:" + port + "/api/v1/");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, "First screen", "target/start-screen.png");
            // With -Dusername and -Dpassword the start signs in, as a driver would on that screen.
            if (System.getProperty("username") != null) {
                activity.usernameField.setText(System.getProperty("username"));
                activity.passwordField.setText(System.getProperty("password", ""));
                activity.loginButton.performClick();
                for (int i = 0; i < 3; i++) {
                    activity.executor.submit(() -> { }).get();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                show(activity, "After signing in", "target/signed-in-screen.png");
            }
        } finally {
            api.stop();
        }
    }

    private static void show(MainActivity activity, String title, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(title + " (" + png + "):");
        print(root);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + (text instanceof EditText ? "[" + shown + "]" : shown));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
