/*
 * Builds MainMenu through Robolectric's full setup in landscape with native graphics and waits for
 * the engine's music thread. It then reads the laid-out decor view twice: print walks it depth
 * first to list visible text and described controls, and the same view is drawn onto a bitmap of
 * its own size.
 */
package net.ixredor.alienshipesc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): opens the launcher MainMenu in Robolectric, prints what the
 * screen shows and writes it to target/main-menu.png. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartApp {

	@Test
	public void showMainMenu() throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Blocks until Engine.musicThread has ended, before the screen or the score is read.
		Engine.musicThread.join();
		View root = menu.getWindow().getDecorView();
		System.out.println("Main menu (" + root.getWidth() + "x" + root.getHeight() + "), high score "
				+ Engine.totalHits + ":");
		print(root);

		// A width or height of zero would make createBitmap throw, so the view must already be
		// laid out.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		File png = new File("target/main-menu.png");
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// INVISIBLE and GONE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		// Buttons extend TextView, so they print their text here; only other views fall back to a
		// content description.
		if (view instanceof TextView) {
			System.out.println("  text: " + ((TextView) view).getText());
		} else if (view.getContentDescription() != null) {
			System.out.println("  button: " + view.getContentDescription());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
