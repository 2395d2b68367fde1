package pl.evdatia.quizframework.stubs;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import pl.evdatia.quizframework.utilities.AnalyticsHandler;

/**
 * Stand-in for the platform analytics service (not rebuilt here): logs and keeps the events.
 */
public class StubAnalyticsHandler implements AnalyticsHandler {

	public final List<String> events = new ArrayList<String>();

	@Override
	public void logEvent(String event) {
		events.add(event);
		Gdx.app.log("analytics", event);
	}
}
