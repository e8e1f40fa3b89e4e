/*
 * Runs MainActivity once inside a JUnit test and can check a text passed as a system property. It
 * reports the screen on standard output and as a PNG. NATIVE graphics mode is what makes the views
 * draw real pixels into the bitmap. It reuses MainActivityTest's accept and editor helpers and
 * CheckTest's waiting and red-text helpers.
 */
package com.bravinia.spell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The README's start command: MainActivity under Robolectric (the host). With -Dtext it accepts the
 * agreement and checks that text with the server stand-in. It prints what the screen shows and saves
 * it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        String text = System.getProperty("text");
        // Without -Dtext the agreement dialog stays open, so it is the dialog printed and drawn
        // below.
        if (text != null) {
            MainActivityTest.accept();
            MainActivityTest.editor(activity).setText(text);
            shadowOf(activity).clickMenuItem(R.id.knopka);
            // Waits for the check to finish before anything is printed.
            CheckTest.waitForCheck(activity);
        }
        System.out.println("Title: " + activity.getTitle());
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++)
            System.out.println("Menu: " + menu.getItem(i).getTitle() + (menu.getItem(i).isEnabled() ? "" : " (disabled)"));
        System.out.println("Editor: " + MainActivityTest.editor(activity).getText());
        System.out.println("Red: " + CheckTest.red(MainActivityTest.editor(activity)));
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the dialog window is later drawn on
        // top of it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog: " + (message == null ? "" : message.getText()));
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog window: a 1080-wide root with a 900-wide dialog shifts it right
            // by 90.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory, and the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/main-screen.png");
    }
}
