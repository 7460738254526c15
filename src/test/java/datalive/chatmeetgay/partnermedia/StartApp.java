/*
 * Launches SplashScree and runs 7 s of clock so the splash starts its next activity. It then
 * builds whatever activity that intent names and gives it 2 s more. Finally it prints the shown
 * texts and image descriptions and draws the decor view into target/screenshot.png. The NATIVE
 * graphics mode makes the drawing produce real pixels.
 */
package datalive.chatmeetgay.partnermedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import datalive.chatmeetgay.partnermedia.LoadData.SplashScree;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): launches the app at its launcher
 * screen, lets the splash run its course, then prints the screen that shows with its visible
 * texts and writes target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashScree.class).setup();
        run(7000);
        Activity screen = Robolectric.buildActivity(
                Class.forName(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class)).setup().get();
        run(2000);

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's size after layout; PNG is lossless, so the quality
        // value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void printTexts(View view) {
        // isShown also checks the ancestors, so a hidden view and everything under it are skipped.
        if (!view.isShown()) {
            return;
        }
        // A TextView with text prints its text; any other view, an empty TextView included, prints
        // its content description if it has one.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  image: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
