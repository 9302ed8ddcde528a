package util.io

import app.ipc.ThrowableHelper
import java.io.Closeable

// Closes the resource; when an exception is already in flight, a failure on close is attached to it as suppressed.
inline fun closeSafely(closeable: Closeable?, e: Throwable?) = if (closeable == null) {
} else if (e == null) {
    // With nothing in flight, a failure on close propagates to the caller.
    closeable.close()
} else try {
    closeable.close()
} catch (closeException: Throwable) {
    ThrowableHelper.addSuppressed(e, closeException)
}
