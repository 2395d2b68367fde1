package pl.evdatia.quizframework;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import pl.evdatia.quizframework.splash.screen.SplashScreen;
import pl.evdatia.quizframework.utilities.AdHandler;
import pl.evdatia.quizframework.utilities.AnalyticsHandler;
import pl.evdatia.quizframework.utilities.InAppBilling;
import pl.evdatia.quizframework.utilities.PlayServices;

/**
 * The game: holds the shared batch and the platform services handed in by the launcher, and
 * opens on the splash screen.
 */
public class QuizGame extends Game {

	/**
	 * Null until create() runs; screens draw with this shared batch.
	 */
	public SpriteBatch batch;

	/**
	 * The launcher supplies each service, so every platform plugs in its own implementation.
	 */
	public final AdHandler adHandler;
	public final PlayServices playServices;
	public final AnalyticsHandler firebase;
	public final InAppBilling inAppBilling;

	public QuizGame(AdHandler adHandler, PlayServices playServices, AnalyticsHandler firebase,
			InAppBilling inAppBilling) {
		this.adHandler = adHandler;
		this.playServices = playServices;
		this.firebase = firebase;
		this.inAppBilling = inAppBilling;
	}

	@Override
	public void create() {
		// Built here, not in the constructor, because a SpriteBatch needs the GL context that
		// exists only once create() runs.
		batch = new SpriteBatch();
		setScreen(new SplashScreen(this));
	}
}
