package com.cylevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): the app as a phone starts it, on Robolectric, against the backend
 * stand-in holding its sample data. Follows the splash (and the first-launch guide) into
 * MainActivity, prints the texts on the screen and writes its picture to target/main-screen.png.
 * Left out of the test run; started with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends JobTest {

	@Test
	public void start() throws Exception {
		// Loads the sample data before the splash sends its first requests.
		stub.load(new File("stubs/backend/data"));
		Activity screen = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		while (!(screen instanceof MainActivity)) {
			// Moves the looper clock on 3 s, so delayed starts such as the splash timer fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = nextStarted(screen);
			// A screen that started nothing is the guide, waiting for a tap.
			if (next == null) {
				// the guide waits for the user: page to its end and tap its button
				ViewPager pages = (ViewPager) screen.findViewById(R.id.guidePages);
				pages.setCurrentItem(pages.getAdapter().getCount() - 1);
				// Every child is checked because the pager's child order need not match page
				// order.
				for (int i = 0; i < pages.getChildCount(); i++) {
					View start = pages.getChildAt(i).findViewById(R.id.btn_start);
					if (start.getVisibility() == View.VISIBLE) {
						start.performClick();
					}
				}
				next = nextStarted(screen);
			}
			// Opens whatever activity the last screen started.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			System.out.println("opened " + screen.getClass().getSimpleName());
		}
		// Gives the main screen's requests time to be answered before it is read.
		idle(1500);
		View root = screen.getWindow().getDecorView();
		print(root);
		// The size is the one set by setup's layout; NATIVE graphics mode makes draw produce real
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/main-screen.png");
	}

	private static void print(View v) {
		// Hidden views and everything inside them are skipped.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
