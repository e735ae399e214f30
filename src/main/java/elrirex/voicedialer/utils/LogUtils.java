package elrirex.voicedialer.utils;

/**
 * Log tags named after the class that logs.
 */
public class LogUtils {

    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }
}
