package unnamed;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;


import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Stage 1 in play (job J7): the hero's attack beating the stage's enemy for points, and the form
 * switch and the power form with its energy, by taps on the HUD and on the hero.
 */
public class PlayFormsTest extends StartHarness {

	// HUD buttons (GameScreen.initButtons): walk up-left, walk up-right, attack, form (top-left).
	private static final int[] UP_LEFT = {27, 205}, UP_RIGHT = {122, 200}, HIT = {305, 295}, FORM = {20, 15};

	private GameScreen game;
	private Player hero;

	/**
	 * From the start to stage 1 in play (sound Yes, title, Play, the two pages and the hint), then
	 * one step up-left so the hero faces a way.
	 */
	private void toPlay() throws Exception {
		toMenu();
		tap(170, 135);
		waitMs(3000);
		for (int i = 0; i < 3; i++) {
			tap(30, 300);
			waitMs(400);
		}
		waitMs(600);
		game = game();
		hero = game.player;
		press(UP_LEFT, 30);
	}

	/**
	 * A finger held ms milliseconds on a HUD button.
	 */
	private void press(int[] at, int ms) {
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		waitMs(ms);
		activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
		waitMs(300);
	}

	private void tapHero() {
		press(new int[] {GameScreen.buttonX[15] + 10, GameScreen.buttonY[15] + 10}, 30);
	}

	/**
	 * The colour drawn in the middle of the hero (each form has its own sprite colour).
	 */
	private int heroColour() throws Exception {
		return screen().getPixel(GameScreen.buttonX[15] + 16, GameScreen.buttonY[15] + 32);
	}

	@Test
	public void theRangedFormShootsTheEnemyDeadForPoints() throws Exception {
		toPlay();
		press(FORM, 30);
		press(FORM, 30);
		assertEquals(3, hero.type);
		Enemy enemy = game.enemies[0];
		// Up-left until the enemy is within the reach ahead of the hero.
		for (int i = 0; i < 40 && hero.bounds.x > enemy.bounds.x + 88; i++) {
			press(UP_LEFT, 100);
		}
		assertEquals(0, game.game.stageScore);
		// A pause: the attack shoots from whatever frame the standing pose is in.
		waitMs(250);
		press(HIT, 30);
		if (StateCommonData.playState == 24) {
			// A hint of the tutorial: OK.
			tap(30, 300);
		}
		waitMs(1000);
		assertFalse(enemy.enabled);
		// The level score: 10 for an enemy of kind 0.
		assertEquals(10, game.game.stageScore);
		assertEquals(4, StateCommonData.playState);
	}

	@Test
	public void formsCycleAndThePowerFormDrainsEnergyThenReverts() throws Exception {
		toPlay();
		int human = heroColour();
		press(FORM, 30);
		assertEquals(0, hero.type);
		int melee = heroColour();
		press(FORM, 30);
		assertEquals(3, hero.type);
		int ranged = heroColour();
		press(FORM, 30);
		assertEquals(2, hero.type);
		assertEquals(human, heroColour());
		assertNotEquals(human, melee);
		assertNotEquals(melee, ranged);
		press(FORM, 30);
		// On stage 1 the power form waits for the energy item pieces[1].
		tapHero();
		assertEquals(0, hero.type);
		// Up-right onto the line through the item, then up-left over it.
		for (int i = 0; i < 40 && hero.bounds.x - 2 * hero.bounds.y < -70; i++) {
			press(UP_RIGHT, 30);
		}
		for (int i = 0; i < 100 && !game.pieces[1].visible; i++) {
			press(UP_LEFT, 30);
		}
		// A swing (out of reach) gives the side revertForm turns the hero to.
		press(HIT, 30);
		tapHero();
		assertEquals(1, hero.type);
		assertNotEquals(melee, heroColour());
		int energy = hero.energy;
		// The bar's right end (Constants.barX + barWidth - 2) turns from green to red.
		int end = Constants.barX + Constants.barWidth - 2, y = Constants.barY + 1;
		int full = screen().getPixel(end, y);
		assertTrue(Color.green(full) > Color.red(full));
		waitMs(5000);
		assertTrue(hero.energy < energy);
		int drained = screen().getPixel(end, y);
		assertTrue(Color.red(drained) > Color.green(drained));
		// Below Constants.energyCost the power form gives way.
		for (int i = 0; i < 30 && hero.type == 1; i++) {
			waitMs(1000);
		}
		assertEquals(0, hero.type);
		assertEquals(Constants.energyCost - 1, hero.energy);
		assertEquals(4, StateCommonData.playState);
	}
}
