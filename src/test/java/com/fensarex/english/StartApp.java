/*
 * Boots the launcher activity, runs pending main-looper work, prints the visible texts of its view
 * tree and writes the decor view as a PNG to target/start.png. The print walk descends through
 * view groups and asks a ListView's adapter for every row, so rows that are not laid out are
 * listed too.
 */
package com.fensarex.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: boots the launcher activity under Robolectric, prints what its screen shows and
 * saves a screenshot as target/start.png. It asserts nothing and is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends Screens {

	@Test
	public void start() throws Exception {
		Activity activity = startLauncher();
		View root = activity.getWindow().getDecorView();
		// Pending main-looper tasks run before the tree is read, so views filled in by posted work
		// appear in both the printout and the image.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(root);
		// The bitmap matches the decor view's laid-out size, and ARGB_8888 keeps alpha.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		// The quality of 100 is ignored for PNG, which is lossless.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getPath());
	}

	private static void print(View view) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// Each row is built fresh with getView(i, null, list) and printed on its own indented
			// line through the same walk.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.print("\n  ");
				print(list.getAdapter().getView(i, null, list));
			}
			System.out.println();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
			System.out.print(((TextView) view).getText() + "  ");
		}
	}
}
