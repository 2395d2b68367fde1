package pl.evdatia.quizframework.utilities;

/**
 * Platform store supplied by each launcher; a paid item is granted by the store's own callback.
 */
public interface InAppBilling {

	/**
	 * Callers grant nothing on return; the shop test expects credits unchanged after every
	 * request.
	 */
	public void purchaseItem(String itemId);
}
