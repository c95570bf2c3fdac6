// Stand-in for the device probe's binder proxy SecondaryIdProxy (outside code, not in the tree): asks the bound
// id service for its id with the first transaction of the service's own interface descriptor.
package app.device.probe;

import android.os.IBinder;
import android.os.Parcel;

final class SecondaryIdProxy {
    private final IBinder binder;

    SecondaryIdProxy(IBinder binder) {
        this.binder = binder;
    }

    /** The id the service answers, or null when the call fails. */
    String queryId() {
        if (binder == null) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(binder.getInterfaceDescriptor());
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Exception e) {
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
