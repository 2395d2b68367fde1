package pl.evdatia.quizframework.config;

/**
 * Kinds of quiz the framework can run, chosen by {@link QuizConfig#TYPE}.
 */
public enum QuizType {
	/**
	 * The desktop launcher parses these by name, so renaming one changes the accepted argument.
	 */
	TEXT_ABCD_QUESTION_QUIZ, IMAGE_QUESTION_QUIZ
}
