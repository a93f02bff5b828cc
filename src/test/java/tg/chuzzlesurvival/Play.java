/*
 * Helpers that GameTest shares, plus a play test that runs a script of steps against a live game.
 * start and view build the activity and find its GameCanvas; surface gives Robolectric's surface
 * view a holder that always returns one canvas over a bitmap, so the GameThread paints every frame
 * into screen. Each touch goes through dispatchTouchEvent and is followed by 30 ms of real sleep
 * and looper time, so the thread and the main looper can react. Pages are read and set only
 * through GameCanvas's static flags.
 */
package tg.chuzzlesurvival;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game with Robolectric as its host and plays the steps given in -Dsteps, e.g.
 * mvn -q test -Dtest=Play -Dsteps="wait 3000; tap 240,400; back; dialog No" (the README lists the steps).
 * Each screen goes to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	/**
	 * Shared with GameTest, which needs it to call surfaceDestroyed; play locks it while saving
	 * the bitmap.
	 */
	static ShadowSurfaceView.FakeSurfaceHolder holder;
	static Bitmap screen;

	/** Registers the game's sounds with the media player, then builds MainActivity, not yet created. */
	static ActivityController<MainActivity> start() {
		// Each sound is keyed by its android.resource URI, with a 300 ms duration and no
		// preparation delay; ShadowMediaPlayer rejects a data source it has no info for.
		for (int sound : new int[] { R.raw.launch, R.raw.noh })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://tg.chuzzlesurvival/" + sound), new ShadowMediaPlayer.MediaInfo(300, 0));
		return Robolectric.buildActivity(MainActivity.class);
	}

	static GameCanvas view(MainActivity activity) {
		// The path depends on the layout: the content root, then its first child, then that
		// child's first child, which is GameCanvas.
		return (GameCanvas) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** Gives GameCanvas a surface over a screen bitmap and starts its GameThread. */
	static void surface(GameCanvas view) {
		// Sized from GameCanvas.screenWidth and screenHeight, so this should run after the
		// activity has been set up.
		screen = Bitmap.createBitmap((int) GameCanvas.screenWidth, (int) GameCanvas.screenHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(screen);
		holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				// Always the same canvas, so each frame paints over the one bitmap;
				// unlockCanvasAndPost posts nothing.
				return canvas;
			}

			@Override
			public void unlockCanvasAndPost(Canvas c) {
			}
		};
		// Puts the holder into the shadow's private field, where the view's holder is looked up.
		ReflectionHelpers.setField(Shadow.extract(view), "fakeSurfaceHolder", holder);
		view.surfaceCreated(holder);
	}

	/** Makes System.exit throw a SecurityException; gives back the manager to restore. */
	static SecurityManager refuseExit() {
		SecurityManager manager = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		return manager;
	}

	/** Lets ms of time pass, on the wall clock and on Robolectric's. */
	static void pass(long ms) throws InterruptedException {
		// Time passes in 15 ms steps, so a length that is not a multiple of 15 rounds up: 1000 ms
		// runs 67 steps, 1005 ms.
		for (long t = 0; t < ms; t += 15) {
			Thread.sleep(15);
			// The sleep gives the GameThread real time, and the looper idle runs due main-thread
			// work and moves Robolectric's clock forward.
			ShadowLooper.idleMainLooper(15, TimeUnit.MILLISECONDS);
		}
	}

	static void touch(GameCanvas view, int action, float x, float y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		// The down time and event time are both now, and the meta state is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		pass(30);
	}

	static void tap(GameCanvas view, float x, float y) throws InterruptedException {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static void drag(GameCanvas view, float x1, float y1, float x2, float y2) throws InterruptedException {
		hold(view, x1, y1, x2, y2);
		touch(view, MotionEvent.ACTION_UP, x2, y2);
	}

	/** Drags and keeps the finger down. */
	static void hold(GameCanvas view, float x1, float y1, float x2, float y2) throws InterruptedException {
		touch(view, MotionEvent.ACTION_DOWN, x1, y1);
		// Five ACTION_MOVE events at even fractions of the way: 240 to 250 gives 242, 244, 246,
		// 248 and 250.
		for (int i = 1; i <= 5; i++)
			touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
	}

	static String page() {
		// The first true flag in the order Game, Home, About, Help, Score wins; with all of them
		// false the page is reported as Splash.
		return GameCanvas.Gameplayboolean ? "Game" : GameCanvas.Homepageboolean ? "Home" : GameCanvas.Aboutpageboolean ? "About"
				: GameCanvas.Helppageboolean ? "Help" : GameCanvas.Scorepageboolean ? "Score" : "Splash";
	}

	static void show(String page) {
		// Sets exactly one flag; a name outside the five clears them all, which page() reports as
		// Splash. GameCanvas.splashScreen is left as it is.
		GameCanvas.Gameplayboolean = page.equals("Game");
		GameCanvas.Homepageboolean = page.equals("Home");
		GameCanvas.Aboutpageboolean = page.equals("About");
		GameCanvas.Helppageboolean = page.equals("Help");
		GameCanvas.Scorepageboolean = page.equals("Score");
	}

	static float[] point(String xy) {
		// Takes "x,y" with no spaces, because steps are split on whitespace; without a comma this
		// throws ArrayIndexOutOfBoundsException.
		String[] p = xy.split(",");
		return new float[] { Float.parseFloat(p[0]), Float.parseFloat(p[1]) };
	}

	static void step(MainActivity activity, GameCanvas view, String[] words) throws Exception {
		switch (words[0]) {
		case "wait":
			pass(Long.parseLong(words[1]));
			break;
		case "tap":
			float[] at = point(words[1]);
			tap(view, at[0], at[1]);
			break;
		case "drag":
		case "hold":
			float[] from = point(words[1]), to = point(words[2]);
			if (words[0].equals("drag"))
				drag(view, from[0], from[1], to[0], to[1]);
			else
				hold(view, from[0], from[1], to[0], to[1]);
			break;
		case "back":
			activity.onBackPressed();
			break;
		case "dialog":
			// Only the newest dialog is searched, and the loop stops once it is no longer showing.
			// Steps are split on whitespace, so a button whose text has a space cannot match.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// BUTTON_NEUTRAL (-3) to BUTTON_POSITIVE (-1)
			for (int button = -3; button <= -1 && dialog != null && dialog.isShowing(); button++)
				if (dialog.getButton(button) != null && dialog.getButton(button).getText().toString().equals(words[1]))
					dialog.getButton(button).performClick();
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + words[0]);
		}
		// Gives the game another 60 ms after every step before play saves the screen.
		pass(60);
	}

	@Test
	public void play() throws Exception {
		// With exits refused, a step that exits ends the script instead of the test JVM.
		SecurityManager manager = refuseExit();
		MainActivity activity = start().setup().get();
		GameCanvas view = view(activity);
		surface(view);
		// With no -Dsteps, the script just waits 3 seconds, long enough to get past the splash.
		String[] steps = System.getProperty("steps", "wait 3000").split(";");
		try {
			for (int n = 1; n <= steps.length; n++) {
				boolean exit = false;
				try {
					step(activity, view, steps[n - 1].trim().split("\\s+"));
				} catch (SecurityException e) {
					// An exit still gets its screenshot and its report before the loop breaks.
					exit = true;
				}
				// Files are numbered from 1 in step order and are written into target, which must
				// already exist.
				try (FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
					synchronized (holder) {
						screen.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
				}
				System.out.println("step " + n + ": " + steps[n - 1].trim() + " -> page " + page() + ", score " + (Gameplay.score + Gameplay.j) + ", best " + MainActivity.bestscore);
				// Drains every intent started during the step, printing the action and data of
				// each.
				for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;)
					System.out.println("started " + i.getAction() + " " + i.getDataString());
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				if (dialog != null && dialog.isShowing())
					System.out.println("dialog " + shadowOf(dialog).getTitle());
				if (exit) {
					System.out.println("exit");
					break;
				}
			}
		} finally {
			// Stops the thread and restores the security manager even if a step throws.
			view.surfaceDestroyed(holder);
			System.setSecurityManager(manager);
		}
	}
}
