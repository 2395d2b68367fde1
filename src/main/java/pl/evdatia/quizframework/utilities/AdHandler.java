package pl.evdatia.quizframework.utilities;

/**
 * Platform ad service supplied by each launcher.
 */
public interface AdHandler {

	/**
	 * Shows an interstitial ad; the listener, when given, is told when it opens and closes.
	 */
	public void showInterstitialAd(AdListener listener);
}
