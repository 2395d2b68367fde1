package pl.evdatia.quizframework.utilities;

/**
 * Platform analytics service supplied by each launcher.
 */
public interface AnalyticsHandler {

	/**
	 * Logs one named event, e.g. "purchase_" plus an item from the shop.
	 */
	public void logEvent(String event);
}
