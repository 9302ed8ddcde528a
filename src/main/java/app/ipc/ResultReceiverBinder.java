/*
 * Defines a one-way binder call that hands a result code and an optional Bundle to another object,
 * possibly in another process. Stub is the receiving side: it registers itself under the
 * descriptor string and unpacks incoming transactions into onResult, while Proxy packs onResult
 * arguments into a parcel and sends them to a remote binder. asInterface picks between the two, so
 * callers in the same process skip parceling.
 */
package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultReceiverBinder extends IInterface {
    void onResult(int resultCode, Bundle resultData);

    abstract class Stub extends Binder implements ResultReceiverBinder {
        public Stub() {
            // Registering under the descriptor lets queryLocalInterface find this object when
            // asInterface is called in the same process.
            this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public IBinder asBinder() {
            return this;
        }

        public static ResultReceiverBinder asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
                if (iInterface != null && iInterface instanceof ResultReceiverBinder) {
                    return (ResultReceiverBinder) iInterface;
                } else {
                    return new Proxy(binder);
                }
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.FIRST_CALL_TRANSACTION:
                    // Checks the token Proxy writes first; a parcel with another descriptor throws
                    // before any field is read.
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    int resultCode = data.readInt();
                    Bundle resultData;

                    // A leading int flag tells whether a Bundle follows: 1 means present, 0 means
                    // null, mirroring Proxy.onResult.
                    if (data.readInt() != 0) {
                        resultData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        resultData = null;
                    }

                    this.onResult(resultCode, resultData);
                    // Nothing goes into reply, since the caller sends with FLAG_ONEWAY and passes
                    // no reply parcel.
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ResultReceiverBinder {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes the parcel that onTransact reads for the first call code and sends it one-way.
             */
            @Override
            public void onResult(int resultCode, Bundle resultData) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so
                    // onResult does not block on the other side.
                    this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // The receiving process is gone, so the result has nowhere to go.
                } finally {
                    // Recycling in finally returns the parcel to the pool whether the send
                    // succeeds or throws.
                    data.recycle();
                }
            }
        }
    }
}
