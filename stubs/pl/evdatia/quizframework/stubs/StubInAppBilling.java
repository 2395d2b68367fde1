package pl.evdatia.quizframework.stubs;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import pl.evdatia.quizframework.utilities.InAppBilling;

/**
 * Stand-in for the platform store (not rebuilt here): every purchase answers unpaid, so nothing
 * is granted. It keeps the items asked for.
 */
public class StubInAppBilling implements InAppBilling {

	public final List<String> requestedItems = new ArrayList<String>();

	@Override
	public void purchaseItem(String itemId) {
		requestedItems.add(itemId);
		Gdx.app.log("billing", "purchase of " + itemId + " not paid");
	}
}
