/*
 * Logs each request and adds it to the requests list as a string instead of reaching any service;
 * showScore reports the highest score submitted so far.
 */
package pl.evdatia.quizframework.stubs;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import pl.evdatia.quizframework.utilities.PlayServices;

/**
 * Stand-in for the platform sign-in, leaderboard, sharing and store-page services (not rebuilt
 * here): logs and keeps each request, and keeps the best submitted score for showScore.
 */
public class StubPlayServices implements PlayServices {

	public final List<String> requests = new ArrayList<String>();
	public int bestScore = 0;
	private boolean signedIn = false;

	private void request(String request) {
		requests.add(request);
		Gdx.app.log("playServices", request);
	}

	@Override
	public boolean isSignedIn() {
		return signedIn;
	}

	@Override
	public void signIn() {
		signedIn = true;
		request("signIn");
	}

	@Override
	public void signOut() {
		signedIn = false;
		request("signOut");
	}

	@Override
	public void rateGame() {
		request("rateGame");
	}

	@Override
	public void submitScore(int score) {
		bestScore = Math.max(bestScore, score);
		request("submitScore " + score);
	}

	@Override
	public void showScore() {
		request("showScore " + bestScore);
	}

	@Override
	public void shareOnFacebook() {
		request("shareOnFacebook");
	}

	@Override
	public void openFacebookPage() {
		request("openFacebookPage");
	}

	@Override
	public void openTwitterPage() {
		request("openTwitterPage");
	}

	@Override
	public void openDeveloperPage() {
		request("openDeveloperPage");
	}

	@Override
	public void showToast(String toast) {
		request("showToast " + toast);
	}
}
