package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first screens as a user meets them (jobs J1-J3, J17-J21): loading, the two splashes, the
 * sound question, the title and the main menu with its pages, by taps on the 480x320 screen, BACK
 * and time passing.
 */
public class IntroMenuTest extends StartHarness {

	// The main menu's touch boxes (GameView.layoutMarkers): up, select, down; the soft keys Yes, No.
	private static final int MENU_X = 170, UP = 85, SELECT = 135, DOWN = 185, YES = 30, NO = 450;

	/**
	 * From the start to the title, answering the sound question with Yes or No.
	 */
	private void toTitle(boolean sound) throws Exception {
		start();
		waitMs(8000);
		tap(sound ? YES : NO, 300);
		waitMs(500);
	}

	private void toMenu(boolean sound) throws Exception {
		toTitle(sound);
		tap(240, 160);
		waitMs(2000);
	}

	/**
	 * Whether the main menu shows the selected item's label (white text in the frame between the
	 * arrows).
	 */
	private boolean labelShown() throws Exception {
		Bitmap picture = screen();
		for (int x = 94; x < 224; x++) {
			for (int y = 110; y < 160; y++) {
				if (picture.getPixel(x, y) == Color.WHITE) {
					return true;
				}
			}
		}
		return false;
	}

	private void menuTap(int y) {
		tap(MENU_X, y);
		waitMs(1500);
	}

	@Test
	public void loadingBothSplashesAndTheTitleLeadToTheMenu() throws Exception {
		start();
		assertTrue(GameView.instance.loading);
		int blank = screen().getPixel(240, 160);
		waitMs(2000);
		int splash = screen().getPixel(240, 160);
		waitMs(3600);
		int second = screen().getPixel(240, 160);
		assertTrue(splash != blank && second != blank && second != splash);
		waitMs(2400);
		assertEquals(4, IntroScreen.intro);
		tap(YES, 300);
		waitMs(500);
		assertEquals(3, IntroScreen.intro);
		tap(400, 100);
		waitMs(2000);
		assertEquals(1, StateCommonData.currentScreen);
		assertEquals(0, MainMenuScreen.menuState);
	}

	@Test
	public void yesToTheSoundQuestionPlaysAnEffect() throws Exception {
		toTitle(true);
		assertTrue(playing());
		assertEquals(7, StateCommonData.soundItemId);
	}

	@Test
	public void noToTheSoundQuestionPlaysNothing() throws Exception {
		toMenu(false);
		assertEquals(8, StateCommonData.soundItemId);
		assertFalse(playing());
	}

	@Test
	public void menuBoxesMoveSelectAndBackReturns() throws Exception {
		toMenu(false);
		menuTap(DOWN);
		menuTap(SELECT);
		assertEquals(2, MainMenuScreen.menuState);
		key(KeyEvent.KEYCODE_BACK);
		waitMs(1500);
		assertEquals(0, MainMenuScreen.menuState);
		// A tap during the title animation of the one before: the label must still come back.
		tap(MENU_X, UP);
		waitMs(200);
		menuTap(UP);
		assertTrue(labelShown());
		menuTap(SELECT);
		assertEquals(4, MainMenuScreen.menuState);
	}

	@Test
	public void optionsTogglesTheSound() throws Exception {
		toMenu(true);
		menuTap(DOWN);
		menuTap(DOWN);
		menuTap(SELECT);
		assertEquals(1, MainMenuScreen.menuState);
		menuTap(SELECT);
		assertEquals(8, StateCommonData.soundItemId);
		assertFalse(playing());
		tap(MENU_X, SELECT);
		assertTrue(playing());
		assertEquals(7, StateCommonData.soundItemId);
	}

	@Test
	public void helpScrollsByItsArrowsAndAboutOpens() throws Exception {
		toMenu(false);
		menuTap(DOWN);
		menuTap(SELECT);
		ScrollableText text = GameView.instance.scrollableText;
		tap(240, 290);
		waitMs(100);
		assertEquals(-StateCommonData.bigFontHeight, text.scrollY);
		tap(240, 20);
		waitMs(100);
		assertEquals(0, text.scrollY);
		key(KeyEvent.KEYCODE_BACK);
		waitMs(500);
		menuTap(DOWN);
		menuTap(DOWN);
		menuTap(SELECT);
		assertEquals(3, MainMenuScreen.menuState);
	}

	@Test
	public void moreGamesAsksThenOpensTheBrowser() throws Exception {
		toMenu(false);
		menuTap(UP);
		menuTap(UP);
		menuTap(UP);
		menuTap(SELECT);
		assertEquals(10, MainMenuScreen.menuState);
		tap(YES, 300);
		waitMs(100);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost:8642/games", intent.getDataString());
		assertEquals(0, MainMenuScreen.menuState);
	}

	@Test
	public void exitAsksThenFinishes() throws Exception {
		toMenu(false);
		key(KeyEvent.KEYCODE_BACK);
		waitMs(500);
		tap(NO, 300);
		waitMs(500);
		assertFalse(activity.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		waitMs(500);
		tap(YES, 300);
		waitMs(100);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backDuringTheIntroFinishes() throws Exception {
		start();
		waitMs(2000);
		key(KeyEvent.KEYCODE_BACK);
		waitMs(100);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void hidingStopsTheSoundAndTheMenuWorksWhenShown() throws Exception {
		toTitle(true);
		assertTrue(playing());
		hide();
		assertFalse(playing());
		show();
		tap(240, 160);
		waitMs(2000);
		menuTap(DOWN);
		menuTap(SELECT);
		assertEquals(2, MainMenuScreen.menuState);
	}
}
