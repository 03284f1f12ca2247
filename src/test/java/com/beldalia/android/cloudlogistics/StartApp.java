/*
 * Launches the app through AppDriver, prints the shown activity's class and the visible texts of
 * its window, then draws the window into a bitmap and saves it as a PNG. If a popup is showing,
 * its texts are printed too, and its content is laid out by hand and drawn centred over a dimmed
 * copy of the screen. printTexts walks each view tree depth first for both the window and the
 * popup.
 */
package com.beldalia.android.cloudlogistics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app from its launcher intent with the backend stand-in serving, prints the activity
 * shown and the texts on its screen, and writes the screen to target/screen.png. Run by the
 * README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        AppDriver app = AppDriver.launch();
        Activity activity = app.current();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Activity shown: " + activity.getClass().getName());
        printTexts(screen);
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        PopupWindow popup = app.popup();
        if (popup != null && popup.isShowing()) {
            System.out.println("Popup shown:");
            View content = popup.getContentView();
            printTexts(content);
            // The popup content is exactly the screen's width and at most its height, so it cannot
            // spill past the bitmap.
            content.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            // Alpha 77 of 255 is about 30% black over the screen drawn above.
            canvas.drawColor(Color.argb(77, 0, 0, 0));
            // Centres the popup vertically: a 1920-pixel screen with 600-pixel content gives an
            // offset of 660.
            canvas.translate(0, (screen.getHeight() - content.getMeasuredHeight()) / 2f);
            content.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, and a null hint becomes "null", which the next
            // line drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.isEmpty() && !"null".equals(shown)) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
