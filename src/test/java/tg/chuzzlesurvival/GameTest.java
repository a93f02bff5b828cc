/*
 * Robolectric tests that launch MainActivity, choose a page by setting GameCanvas's static page
 * flags through Play.show, and then drive the game by drawing single frames into a 480×800 bitmap
 * or by dispatching touches. They check the static state the game leaves in Gameplay, MainActivity
 * and GameCanvas, the intents the activity starts, and the scores the stubbed leaderboard map
 * keeps. Only two tests start the GameThread, and both end it with surfaceDestroyed so it stops
 * drawing. clearGame runs before each test because that static state can carry over from one test
 * to the next.
 */
package tg.chuzzlesurvival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import utility.Ads;
import utility.GameInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;
	GameCanvas view;
	/**
	 * frame draws into this bitmap and shows reads its pixels, so the pixel positions the tests
	 * check are in this bitmap's coordinates.
	 */
	Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	@Before
	public void clearGame() {
		// The page flags, the splash flag, score, seconds, touch and star-collision state all
		// start cleared, and so do the best score and every submitted leaderboard score.
		Play.show("Splash");
		GameCanvas.splashScreen = true;
		Gameplay.score = Gameplay.j = 0;
		Gameplay.touch = false;
		Gameplay.colide1 = false;
		MainActivity.bestscore = 0;
		Games.Leaderboards.scores.clear();
	}

	void launch() {
		launch(Play.start());
	}

	void launch(ActivityController<MainActivity> built) {
		// setup runs the activity through create, start and resume, so onCreate has built
		// GameCanvas before Play.view looks it up.
		controller = built.setup();
		activity = controller.get();
		view = Play.view(activity);
	}

	void frame() {
		// Draws exactly one frame on the test thread, with no GameThread running, so a test
		// decides how many frames pass.
		view.onDraw(new Canvas(screen));
	}

	/** Puts the player on the right-hand block and draws the frame that finds the hit. */
	void hitBlock() {
		Play.show("Game");
		frame();
		// Copying the block's dest after a frame places the player's top-left corner on the block
		// as the frame last placed it.
		Gameplay.inc_x = Gameplay.obs[3].dest.left;
		Gameplay.inc_y = Gameplay.obs[3].dest.top;
		frame();
	}

	/**
	 * Scans the half-open box from left to right and top to bottom, returning at the first exact
	 * colour match; an empty box gives false.
	 */
	boolean shows(int color, int left, int top, int right, int bottom) {
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				if (screen.getPixel(x, y) == color)
					return true;
		return false;
	}

	String opened() {
		// Takes the oldest started intent off the shadow's queue, so each call sees the next one;
		// with nothing started this throws NullPointerException.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	void expectExit(Callable<?> action) throws Exception {
		SecurityManager manager = Play.refuseExit();
		try {
			// Play.refuseExit turns System.exit into a SecurityException, so a game that exits
			// lands in the catch; fail throws an AssertionError, which passes through it.
			action.call();
			fail("the game did not exit");
		} catch (SecurityException expected) {
		} finally {
			// Restored in finally, so a failed check does not leave exits refused for later tests.
			System.setSecurityManager(manager);
		}
	}

	@Test
	public void startShowsTheSplashThenHomeAndFeedsTheAdClient() throws Exception {
		ActivityController<MainActivity> built = Play.start();
		// The device id is set before setup so that the game can read it while the activity is
		// being created.
		shadowOf((TelephonyManager) built.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
		launch(built);
		Play.surface(view);
		try {
			// The splash lasts about two seconds: at 1 second it still shows, and after 3 seconds
			// in total Home has taken over.
			Play.pass(1000);
			assertEquals("Splash", Play.page());
			Play.pass(2000);
			assertEquals("Home", Play.page());
		} finally {
			// Stops the GameThread even when an assertion fails, so it cannot keep drawing into
			// later tests.
			view.surfaceDestroyed(Play.holder);
		}
		assertEquals("market://details?id=tg.chuzzlesurvival", GameInfo.RateUrl);
		assertEquals(((WebView) activity.findViewById(R.id.webView1)).getSettings().getUserAgentString(), Ads.AppUserAgent);
		assertEquals("490154203237518", Ads.IMEI);
		// Ads.gaid may still be null here, so this polls for up to 200 × 10 ms = 2 seconds before
		// comparing.
		for (int i = 0; i < 200 && Ads.gaid == null; i++)
			Thread.sleep(10);
		// The stubbed client returns one fixed Info per run, so this call returns the same id the
		// game stored.
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), Ads.gaid);
	}

	@Test
	public void surfaceDestroyedEndsTheGameThread() throws Exception {
		launch();
		Play.surface(view);
		GameThread first = view.thread;
		view.surfaceDestroyed(Play.holder);
		view.surfaceCreated(Play.holder);
		// The first thread must end within 2 seconds of its surface going, while the thread made
		// for the new surface keeps running.
		first.join(2000);
		assertFalse(first.isAlive());
		assertTrue(view.thread.isAlive());
		view.surfaceDestroyed(Play.holder);
		view.thread.join(2000);
		assertFalse(view.thread.isAlive());
	}

	@Test
	public void homeBoxesOpenTheirPagesAndLinks() throws Exception {
		launch();
		Play.show("Home");
		Play.tap(view, 100, 470);
		assertEquals("About", Play.page());
		Play.show("Home");
		Play.tap(view, 380, 470);
		assertEquals("Help", Play.page());
		Play.show("Home");
		// The start box reacts on lift: ACTION_DOWN leaves Home and only ACTION_UP opens the game.
		Play.touch(view, MotionEvent.ACTION_DOWN, 240, 400);
		assertEquals("Home", Play.page());
		Play.touch(view, MotionEvent.ACTION_UP, 240, 400);
		assertEquals("Game", Play.page());
		Play.show("Home");
		Play.tap(view, 170, 600);
		assertEquals(GameInfo.defaultUrl, opened());
		// The rate box both opens the app's store page and exits, so the exit is caught first and
		// the intent is read afterwards.
		expectExit(() -> {
			Play.tap(view, 320, 600);
			return null;
		});
		assertEquals(GameInfo.RateUrl, opened());
	}

	@Test
	public void aboutAndHelpShowTheirTextAndBackGoesHome() {
		launch();
		for (String page : new String[] { "About", "Help" }) {
			Play.show(page);
			frame();
			// Each page paints the same background colour at the corner and white text somewhere
			// in the band from 150,200 to 330,240.
			assertEquals(0xFF10204A, screen.getPixel(5, 5));
			assertTrue(shows(0xFFFFFFFF, 150, 200, 330, 240));
			activity.onBackPressed();
			assertEquals("Home", Play.page());
		}
	}

	@Test
	public void dragMovesThePlayerThreeTimesAndSetsTheBlocksMovingTillTheFingerLifts() throws Exception {
		launch();
		Play.show("Game");
		frame();
		float blockX = Gameplay.obs[0].x_pos;
		// The finger moves 10 px each way and the player moves from 240,200 to 270,230, three
		// times the finger's movement.
		Play.hold(view, 240, 600, 250, 610);
		assertEquals(270, Gameplay.inc_x, 0.01);
		assertEquals(230, Gameplay.inc_y, 0.01);
		frame();
		assertTrue(Gameplay.obs[0].x_pos > blockX);
		Play.touch(view, MotionEvent.ACTION_UP, 250, 610);
		// Zeroing starttime makes a full second look due, so j staying 0 shows that lifting the
		// finger stopped the per-second points.
		Gameplay.starttime = 0;
		frame();
		assertEquals(0, Gameplay.j);
	}

	@Test
	public void scorePageReplaysGoesHomeAndSignsInBeforeTheLeaderboard() throws Exception {
		launch();
		Play.show("Score");
		Gameplay.score = 7;
		Gameplay.j = 2;
		// Replay at 360,530 and Home at 110,530; replay also zeroes both score and j, so a 7 + 2
		// run does not carry over.
		Play.tap(view, 360, 530);
		assertEquals("Game", Play.page());
		assertEquals(0, Gameplay.score + Gameplay.j);
		Play.show("Score");
		Play.tap(view, 110, 530);
		assertEquals("Home", Play.page());
		Play.show("Score");
		Play.tap(view, 240, 650);
		// The first leaderboard tap only signs in and starts nothing; the second starts the
		// leaderboard with request code 2.
		assertTrue(activity.isSignedIn());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		Play.tap(view, 240, 650);
		assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void backAsksBeforeExitAndLeavesTheGameForHome() throws Exception {
		launch();
		Play.show("Home");
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Want to exit ?", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work the click posted to the main looper before the test checks that the dialog
		// has closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("Home", Play.page());
		activity.onBackPressed();
		expectExit(() -> {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			return null;
		});

		// Signing in first lets leaving the game submit the best score, 24, to the leaderboard map
		// as well as to the "best" preference.
		activity.beginUserInitiatedSignIn();
		Play.show("Game");
		Gameplay.score = 20;
		Gameplay.j = 4;
		MainActivity.bestscore = 24;
		activity.onBackPressed();
		assertEquals("Home", Play.page());
		assertEquals(0, Gameplay.score + Gameplay.j);
		assertEquals(24L, (long) Games.Leaderboards.scores.get(activity.getString(R.string.leaderid)));
		assertEquals(24, activity.getPreferences(Context.MODE_PRIVATE).getInt("best", 0));
	}

	@Test
	public void bestScoreOutlivesARestart() {
		launch();
		MainActivity.bestscore = 42;
		controller.pause().stop().destroy();
		// Zeroing the static value means the 42 read after relaunch must come from what the game
		// stored on the way down.
		MainActivity.bestscore = 0;
		launch();
		assertEquals(42, MainActivity.bestscore);
	}

	@Test
	public void adStripShowsOnEveryPageOpensItsLinkAndRestartsOnResume() throws Exception {
		launch();
		for (String page : new String[] { "Game", "Home", "About", "Help", "Score" }) {
			Play.show(page);
			frame();
			// The page name is the assertion message, so a failure says which page lacks the strip
			// at 20,790.
			assertEquals(page, 0xFFF0F0F0, screen.getPixel(20, 790));
		}
		Play.show("Home");
		Play.tap(view, 240, 770);
		assertEquals(GameInfo.defaultUrl, opened());
		long started = Ads.getInstance().timerStart;
		// Robolectric's clock does not move on its own, so it is advanced one second to make the
		// restarted timer's start strictly larger.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		controller.pause().resume();
		assertTrue(Ads.getInstance().timerStart > started);
	}

	@Test
	public void signInKeepsTheClientAndHitsReachTheLeaderboard() {
		launch();
		assertFalse(activity.isSignedIn());
		activity.beginUserInitiatedSignIn();
		assertTrue(activity.isSignedIn());
		assertSame(activity.getApiClient(), MainActivity.apiClient);
		Gameplay.score = 15;
		Gameplay.j = 5;
		hitBlock();
		// Signed in, a hit submits the run's total, 15 + 5 = 20.
		assertEquals(20L, (long) Games.Leaderboards.scores.get(activity.getString(R.string.leaderid)));
	}

	@Test
	public void hittingABlockEndsTheRunAndOnlyRaisesTheBest() {
		launch();
		Gameplay.score = 30;
		Gameplay.j = 2;
		MainActivity.bestscore = 10;
		hitBlock();
		assertEquals("Score", Play.page());
		assertTrue(GameCanvas.gameplayobj.mediaPlayer1.isPlaying());
		// The best becomes 30 + 2 = 32 and nothing is submitted while signed out; a later total of
		// 5 leaves it at 32.
		assertEquals(32, MainActivity.bestscore);
		assertTrue(Games.Leaderboards.scores.isEmpty());
		Gameplay.score = 5;
		Gameplay.j = 0;
		hitBlock();
		assertEquals(32, MainActivity.bestscore);
	}

	@Test
	public void starAddsTenAndPlaysLaunch() {
		launch();
		Play.show("Game");
		// Putting the star where the player is makes the next frame count a catch.
		GameCanvas.gameplayobj.kx = Gameplay.inc_x;
		GameCanvas.gameplayobj.ky = Gameplay.inc_y;
		frame();
		assertEquals(10, Gameplay.score);
		assertTrue(GameCanvas.gameplayobj.mediaPlayer.isPlaying());
		assertTrue(Gameplay.colide1);
	}

	@Test
	public void aPointASecondOnlyOnceTheBlocksMove() {
		launch();
		Play.show("Game");
		Gameplay.starttime = 0;
		frame();
		assertEquals(0, Gameplay.j);
		// With touch false a due second scores nothing; once it is set, two quick frames give
		// exactly one point.
		Gameplay.touch = true;
		frame();
		frame();
		assertEquals(1, Gameplay.j);
	}

	@Test
	public void playerStaysOnScreenAndUpperHalfDragsAreIgnored() throws Exception {
		launch();
		Play.show("Game");
		// A drag that starts at y 300 is ignored, leaving the player at 240,200 and touch false.
		Play.drag(view, 240, 300, 300, 350);
		assertEquals(240, Gameplay.inc_x, 0.01);
		assertEquals(200, Gameplay.inc_y, 0.01);
		assertFalse(Gameplay.touch);
		Play.drag(view, 240, 600, 480, 800);
		// Movement is clamped to 0..480 − 60.96 = 419.04 across and 0..800 − 456 = 344 down,
		// however far the finger goes.
		assertEquals(480 - 480 * 0.127f, Gameplay.inc_x, 0.01);
		assertEquals(800 - 800 * 0.57f, Gameplay.inc_y, 0.01);
		Play.drag(view, 240, 700, 0, 400);
		assertEquals(0, Gameplay.inc_x, 0.01);
		assertEquals(0, Gameplay.inc_y, 0.01);
	}

	@Test
	public void blockLeavingTheUpperHalfIsSteppedBackAndTurned() {
		launch();
		Play.show("Game");
		frame();
		for (Myobj block : Gameplay.obs) {
			float x = block.x_pos, moveX = block.move_x;
			int angle = block.angle;
			// Moving only the drawn rectangle 400 px down puts it outside the upper half; the next
			// frame undoes one x step and flips the sign of the angle.
			block.dest.offset(0, 400);
			frame();
			assertEquals(x - moveX, block.x_pos, 0.01);
			assertTrue(angle * block.angle < 0);
		}
	}

	@Test
	public void tapsOutsideEveryBoxDoNothing() throws Exception {
		launch();
		for (String page : new String[] { "Home", "Score" }) {
			Play.show(page);
			// The point 240,200 lies outside every box on both pages, so the page stays the same
			// and no activity starts.
			Play.tap(view, 240, 200);
			assertEquals(page, Play.page());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}
}
