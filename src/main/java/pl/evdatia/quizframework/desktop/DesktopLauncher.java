package pl.evdatia.quizframework.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import pl.evdatia.quizframework.QuizGame;
import pl.evdatia.quizframework.config.QuizConfig;
import pl.evdatia.quizframework.config.QuizType;
import pl.evdatia.quizframework.stubs.StubAdHandler;
import pl.evdatia.quizframework.stubs.StubAnalyticsHandler;
import pl.evdatia.quizframework.stubs.StubInAppBilling;
import pl.evdatia.quizframework.stubs.StubPlayServices;

/**
 * Desktop start: opens the window with the game and the stand-in platform services. An optional
 * argument names the quiz type, e.g. IMAGE_QUESTION_QUIZ.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		if (args.length > 0) {
			// valueOf throws IllegalArgumentException for an unknown or wrongly cased name, which
			// stops the launch. The type is set before the game is built, so every screen sees it.
			QuizConfig.TYPE = QuizType.valueOf(args[0]);
		}

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Quiz");
		// A portrait window, 360 wide by 640 high.
		config.setWindowedMode(360, 640);
		config.setForegroundFPS(60);

		new Lwjgl3Application(new QuizGame(new StubAdHandler(), new StubPlayServices(), new StubAnalyticsHandler(),
				new StubInAppBilling()), config);
	}
}
