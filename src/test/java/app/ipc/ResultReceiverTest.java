/*
 * Checks the round trip of parceling a ResultReceiver: writing stores a binder in the parcel, and
 * reading it back gives a copy whose send reaches the original's onReceiveResult. written and
 * readBack each perform one half of that trip, so a test can put another binder between them. The
 * cases cover a copy in the same process, a copy that only sees a binder without a local
 * interface, and a receiver with a handler, whose results are posted rather than delivered at
 * once.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {
    /**
     * Records each result as "code:k", using "null" when no bundle was sent.
     */
    static class Writer extends ResultReceiver {
        final List<String> results = new ArrayList<>();

        Writer(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            results.add(resultCode + ":" + (resultData == null ? null : resultData.getString("k")));
        }
    }

    private static Bundle bundle(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("k", value);
        return bundle;
    }

    /** Reads back a receiver from a parcel holding the given binder. */
    private static ResultReceiver readBack(IBinder binder) {
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(binder);
        // The position is rewound so reading starts at the binder just written.
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static IBinder written(ResultReceiver receiver) {
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IBinder binder = parcel.readStrongBinder();
        parcel.recycle();
        return binder;
    }

    @Test
    public void copyInProcessDeliversToTheWriter() {
        // With no handler, results are delivered inside send itself, so they can be checked right
        // away.
        Writer writer = new Writer(null);
        ResultReceiver copy = readBack(written(writer));
        // A copy read in the same process holds the very same binder object as the writer.
        assertSame(writer.receiver, copy.receiver);
        copy.send(1, bundle("a"));
        assertEquals(List.of("1:a"), writer.results);
    }

    @Test
    public void copyInAnotherProcessDeliversThroughTheProxy() {
        Writer writer = new Writer(null);
        // The cast confirms that writeToParcel writes the receiver's Stub as its binder.
        ResultReceiverBinder.Stub stub = (ResultReceiverBinder.Stub) written(writer);
        // A binder with no local interface, as a copy in another process sees the writer's.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.onTransact(code, data, reply, flags);
            }
        };
        ResultReceiver copy = readBack(remote);
        assertFalse(copy.receiver instanceof ResultReceiverBinder.Stub);
        copy.send(2, bundle("b"));
        // A null bundle must also survive the transaction, recorded as "3:null".
        copy.send(3, null);
        assertEquals(List.of("2:b", "3:null"), writer.results);
    }

    @Test
    public void withAHandlerTheResultIsPostedToIt() {
        Writer writer = new Writer(new Handler(Looper.getMainLooper()));
        readBack(written(writer)).send(4, null);
        writer.send(5, bundle("c"));
        // Both sends, through the copy and directly, are only posted to the main looper, so
        // nothing is recorded yet.
        assertTrue(writer.results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the posted results in the order they were sent.
        assertEquals(List.of("4:null", "5:c"), writer.results);
    }
}
