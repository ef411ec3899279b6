package unnamed;

import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;

/**
 * Starts the program and applies the steps in the system property "steps", comma separated:
 * wait:MS, tap:X:Y, key:NAME (an Android key name such as back), hide, show, stopserver (the
 * stand-in leaderboard server goes down). It writes
 * target/start/step-00.png after the start and step-NN.png after step NN. Not part of the plain
 * test run; README.md, section "Start", gives the command.
 */
public class StartRun extends StartHarness {

	@Test
	public void run() throws Exception {
		startServer();
		start();
		save(new File("target/start/step-00.png"));
		String property = System.getProperty("steps", "");
		String[] steps = property.isEmpty() ? new String[0] : property.split(",");
		for (int i = 0; i < steps.length; i++) {
			String[] step = steps[i].trim().split(":");
			switch (step[0]) {
				case "wait":
					waitMs(Integer.parseInt(step[1]));
					break;
				case "tap":
					tap(Integer.parseInt(step[1]), Integer.parseInt(step[2]));
					break;
				case "key":
					key(KeyEvent.keyCodeFromString("KEYCODE_" + step[1].toUpperCase()));
					break;
				case "hide":
					hide();
					break;
				case "show":
					show();
					break;
				case "stopserver":
					stopServer();
					break;
				default:
					throw new IllegalArgumentException("Unknown step " + steps[i]);
			}
			save(new File(String.format("target/start/step-%02d.png", i + 1)));
		}
	}
}
