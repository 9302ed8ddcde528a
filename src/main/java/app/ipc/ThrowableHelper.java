package app.ipc;

public class ThrowableHelper {

    /**
     * Attaches suppressed to throwable, as try-with-resources does with a failure on close.
     */
    public static void addSuppressed(Throwable throwable, Throwable suppressed) {
        throwable.addSuppressed(suppressed);
    }
}
