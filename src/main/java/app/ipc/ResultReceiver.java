/*
 * Carries a result callback that can cross processes: an instance built with a Handler is the
 * writer, and writeToParcel publishes a ReceiverStub binder for it, while the copy CREATOR
 * rebuilds from a parcel holds a ResultReceiverBinder and forwards send through it. Calls reaching
 * the stub end in onReceiveResult, either directly or through a DeliverRunnable posted to the
 * handler.
 */
package app.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    /**
     * Unparcelling only goes through the Parcel constructor, so every rebuilt instance is a
     * non-oneWay forwarding copy.
     */
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
    final Handler handler;
    final boolean oneWay;
    ResultReceiverBinder receiver;

    /**
     * The writer: results reach onReceiveResult, posted to the handler's thread when one is given.
     */
    public ResultReceiver(Handler handler) {
        this.oneWay = true;
        this.handler = handler;
    }

    ResultReceiver(Parcel in) {
        this.oneWay = false;
        this.handler = null;
        // asInterface returns the stub itself when the binder lives in this process and a Proxy
        // otherwise; a null binder leaves receiver null, and send then drops results.
        this.receiver = ResultReceiverBinder.Stub.asInterface(in.readStrongBinder());
    }

    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    /**
     * Delivers a result to the writer: directly on the writer itself, through the binder on a
     * copy read from a parcel.
     */
    public void send(int resultCode, Bundle resultData) {
        if (this.oneWay) {
            // A oneWay instance never goes through a binder; a fresh stub is created only to reuse
            // its handler-or-direct dispatch.
            new ReceiverStub().onResult(resultCode, resultData);
        } else if (this.receiver != null) {
            this.receiver.onResult(resultCode, resultData);
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Locking makes concurrent parcel writes share one lazily created stub, so every copy
        // reaches the same binder.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new ReceiverStub();
            }

            dest.writeStrongBinder(this.receiver.asBinder());
        }
    }

    class ReceiverStub extends ResultReceiverBinder.Stub {
        @Override
        public void onResult(int resultCode, Bundle resultData) {
            Handler handler = ResultReceiver.this.handler;
            if (handler != null) {
                handler.post(ResultReceiver.this.new DeliverRunnable(resultCode, resultData));
            } else {
                // Without a handler the callback runs on the calling thread, which for a remote
                // call is a binder thread.
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }

        }
    }

    class DeliverRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        DeliverRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }
}
