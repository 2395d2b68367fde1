package pl.evdatia.quizframework.config;

/**
*
*   Global quiz configuration
*/
public class QuizConfig {

    /**
    *   Specify if the logs should be shown
    */
    public static boolean DEBUG = false;

    /**
    *   Specify if the progress should be reset before each run. This is useful for testing only
    */
    public static boolean RESET_PROGRESS = false;

    /**
    *   Quiz type. If you have selected characters quiz, make sure to create atlas packs of characters. You can
    *   use libgdx texturepacker tool for this purpose.
    */
    public static QuizType TYPE = QuizType.TEXT_ABCD_QUESTION_QUIZ;


    /**
    *   Specify which font to use.
    */
    public static String DEFAULT_FONT = "lumos";
}
