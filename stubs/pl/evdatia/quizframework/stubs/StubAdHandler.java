package pl.evdatia.quizframework.stubs;

import com.badlogic.gdx.Gdx;

import pl.evdatia.quizframework.utilities.AdHandler;
import pl.evdatia.quizframework.utilities.AdListener;

/**
 * Stand-in for the platform ad service (not rebuilt here): shows no ad, counts the requests and
 * tells the listener at once that the ad opened and closed.
 */
public class StubAdHandler implements AdHandler {

	public int interstitialsShown = 0;

	@Override
	public void showInterstitialAd(AdListener listener) {
		interstitialsShown++;
		Gdx.app.log("ads", "interstitial ad requested");
		if (listener != null) {
			listener.onAdOpen();
			listener.onAdClosed();
		}
	}
}
