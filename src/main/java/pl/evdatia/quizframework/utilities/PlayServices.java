/*
 * Declares platform actions the game requests: sign-in, scores, rating, social pages and sharing,
 * and toast messages.
 */
package pl.evdatia.quizframework.utilities;

public interface PlayServices {

	public boolean isSignedIn();

	public void signIn();

	public void signOut();

	public void rateGame();

	public void submitScore(int score);

	public void showScore();

	public void shareOnFacebook();

	public void openFacebookPage();

	public void openTwitterPage();

	public void openDeveloperPage();

	public void showToast(String toast);
}
