package elrirex.voicedialer.app;

/**
 * Global flags. IS_PROD_MODE is checked before each debug Log call.
 */
public class AppConfiguration {

    /**
     * When true, debug logging is skipped.
     */
    public static boolean IS_PROD_MODE = true;
}
