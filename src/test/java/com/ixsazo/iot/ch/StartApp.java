/*
 * Starts the local API server, builds MainActivity through Robolectric's full create-start-resume
 * setup, and draws its decor view into a bitmap written to target/start.png. It then prints the
 * text of every visible, non-empty TextView in the tree. Native graphics mode makes the drawing
 * produce real pixels, and the qualifier fixes a 360x640dp xhdpi screen.
 */
package com.ixsazo.iot.ch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsazo.iot.ch.iot.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * The start: runs MainActivity in Robolectric (the app's host) against the API stand-in, saves
 * target/start.png and prints the texts on the screen. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.now();
        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view's layout after setup; createBitmap throws if either
        // side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath() + "; texts on it:");
        print(root);
    }

    /**
     * Walks the tree depth first in child order; a view that is not VISIBLE is skipped together
     * with its whole subtree, so hidden texts never print.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
