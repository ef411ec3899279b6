package unnamed;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

public class ScoresTest extends StartHarness {

	private GameScreen game() throws Exception {
		Field f = Listener.class.getDeclaredField("screens");
		f.setAccessible(true);
		return (GameScreen) ((EventHub[]) f.get(EventHub.listener))[2];
	}

	int n = 0;
	void shot(String what) throws Exception {
		System.out.println("EXP " + (n) + " " + what + " stateA " + GameScreen2.stateA + " stateC " + GameScreen2.stateC + " menu " + MainMenuScreen.menuState);
		save(new File(String.format("target/h10/s%02d.png", n++)));
	}

	static final int[][] KEY = {{241, 272}, {156, 162}, {212, 162}, {267, 162}, {323, 162}, {156, 217}, {212, 217}, {267, 217}, {323, 217}, {184, 272}, {295, 272}};

	void key(int k, int times) {
		for (int i = 0; i < times; i++) { tap(KEY[k][0], KEY[k][1]); waitMs(150); }
		waitMs(900);
	}

	@Test
	public void explore() throws Exception {
		start();
		int[][] steps = {{0, 2000}, {0, 4000}, {0, 4000}, {1, 30, 300}, {0, 3000}, {1, 240, 160}, {0, 1500}, {1, 170, 135}, {0, 3000}, {1, 30, 300}, {0, 1000}, {1, 30, 300}, {0, 1000}, {1, 30, 300}, {0, 1000}};
		for (int[] s : steps) {
			if (s[0] == 0) waitMs(s[1]); else tap(s[1], s[2]);
		}
		GameScreen g = game();
		g.game.offsetX = 1234;
		GameScreen.stage = 3;
		GameScreen2.stateC = 9;
		waitMs(500);
		shot("gameover");
		tap(30, 300);
		waitMs(500);
		shot("entry");
		key(3, 1); key(2, 1); key(6, 1); key(6, 2);
		shot("DAMN");
		tap(30, 300); waitMs(500);
		shot("bad");
		tap(30, 300); waitMs(500);
		shot("back to entry");
		key(5, 1); key(6, 3); key(3, 2); key(9, 1);
		shot("JOEW");
		key(10, 1);
		shot("JOE");
		tap(30, 300); waitMs(500);
		shot("after OK");
		tap(30, 300); waitMs(500);
		shot("after Submit");
		tap(450, 300); waitMs(1000);
		shot("after No");
		for (int i = 0; i < 5; i++) { tap(170, 185); waitMs(300); }
		shot("down5");
		tap(170, 135); waitMs(500);
		shot("scores submenu");
		tap(170, 135); waitMs(500);
		shot("local");
		tap(450, 300); waitMs(500);
		tap(450, 300); waitMs(500);
		shot("back");
		hide();
		controller.destroy();
		GameScreen2.defaultColorIndex = 1;
		start();
		int[][] steps2 = {{0, 2000}, {0, 4000}, {0, 4000}, {1, 30, 300}, {0, 3000}, {1, 240, 160}, {0, 1500}};
		for (int[] s : steps2) {
			if (s[0] == 0) waitMs(s[1]); else tap(s[1], s[2]);
		}
		shot("restarted");
		tap(170, 135); waitMs(4000);
		shot("play: offered?");
		tap(30, 300); waitMs(3000);
		shot("yes");
		restart();
		tap(170, 185); waitMs(300); tap(170, 185); waitMs(300);
		shot("options?");
		tap(170, 135); waitMs(500);
		shot("options");
		tap(170, 185); waitMs(300);
		tap(170, 135); waitMs(500);
		shot("reset confirm");
		tap(30, 300); waitMs(500);
		shot("after reset");
		tap(450, 300); waitMs(800);
		for (int i = 0; i < 3; i++) { tap(170, 185); waitMs(300); }
		tap(170, 135); waitMs(500);
		tap(170, 135); waitMs(500);
		shot("local after reset");
		restart();
		for (int i = 0; i < 5; i++) { tap(170, 185); waitMs(300); }
		tap(170, 135); waitMs(500);
		tap(170, 135); waitMs(500);
		shot("local after reset+restart");
	}

	void restart() throws Exception {
		hide();
		controller.destroy();
		GameScreen2.defaultColorIndex = 1;
		start();
		int[][] steps2 = {{0, 2000}, {0, 4000}, {0, 4000}, {1, 30, 300}, {0, 3000}, {1, 240, 160}, {0, 1500}};
		for (int[] s : steps2) {
			if (s[0] == 0) waitMs(s[1]); else tap(s[1], s[2]);
		}
	}
}
