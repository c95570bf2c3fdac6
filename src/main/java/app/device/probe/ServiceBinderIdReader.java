/*
 * Binds to a service by explicit package and class name and waits for the connection callback to
 * wrap the binder in SafeIdServiceProxy. It then queries the ID and reports it. client is written
 * on the connection thread and read by readId, and the CountDownLatch marks when client has been
 * set.
 */
package app.device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ServiceBinderIdReader {
    private Context context;
    SafeIdServiceProxy client;
    /**
     * Counted down once, right after client is set, so a wait that ends before the timeout sees
     * the new client.
     */
    private final CountDownLatch connected = new CountDownLatch(1);

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            client = new SafeIdServiceProxy(iBinder);
            connected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public ServiceBinderIdReader(Context context) {
        this.context = context;
    }

    public void readId(DeviceIdFetcher.Callback2 callback) {
        String id = null;

        Intent intent = new Intent();
        intent.setClassName(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})), ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));

        if (context.bindService(intent, serviceConnection, 1)) {
            try {
                // The connection arrives later, on the main thread, so this waits up to 5 s for it.
                connected.await(5, TimeUnit.SECONDS);
                // After a timeout client is still null, and no callback is made.
                if (client != null) {
                    id = client.queryId();
                    if (callback != null) {
                        callback.onIdResult(id);
                    }
                }
            } catch (Throwable th) {
            }
            // Unbinds after every successful bind, whether the query succeeded, timed out or
            // threw, since all Throwables are caught above.
            context.unbindService(serviceConnection);
        }
    }
}
