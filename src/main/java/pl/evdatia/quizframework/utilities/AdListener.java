package pl.evdatia.quizframework.utilities;

/**
 * Told when an interstitial ad opens and when it is closed again.
 */
public interface AdListener {

	/**
	 * Called as the interstitial comes on screen, before onAdClosed.
	 */
	public void onAdOpen();

	public void onAdClosed();
}
