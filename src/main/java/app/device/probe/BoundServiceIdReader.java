/*
 * Binds to a service named by decoded strings, takes its binder from a one-slot queue, queries an
 * ID through SecondaryIdProxy and reports it to the callback. The connection callback fills
 * idQueue and readId empties it. readId blocks while it waits, so it must run off the main thread,
 * which is where the connection is delivered.
 */
package app.device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BoundServiceIdReader {
    private Context context;
    /**
     * Capacity one, so it holds the binder from a single binding, and put blocks while the slot is
     * full.
     */
    public final LinkedBlockingQueue<IBinder> idQueue = new LinkedBlockingQueue<>(1);

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // If put is interrupted, the binder is dropped and readId waits out its full
                // timeout.
                idQueue.put(iBinder);
            } catch (Exception e) {
               return;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public BoundServiceIdReader(Context context) {
        this.context = context;
    }

    public void readId(DeviceIdFetcher.Callback2 callback) {
        try {
            // Any lookup failure, such as the package not being installed, is ignored and binding
            // is still attempted.
            context.getPackageManager().getPackageInfo(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})), 0);
        } catch (Exception e) {
        }

        Intent intent = new Intent();
        intent.setAction(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));
        intent.setComponent(new ComponentName(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})), ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{}))));
        // Flag 1 is Context.BIND_AUTO_CREATE. If bindService returns false, nothing is reported.
        if (context.bindService(intent, serviceConnection, 1)) {
            try {
                // Waits up to 5 s for the service to deliver its binder
                IBinder iBinder = idQueue.poll(5, TimeUnit.SECONDS);
                String deviceId = new SecondaryIdProxy(iBinder).queryId();
                if (callback != null) {
                    callback.onIdResult(deviceId);
                }
            } catch (Exception e) {
                return;
            } finally {
                // Runs on every path after a successful bind, including a failed query, so the
                // connection is released.
                context.unbindService(serviceConnection);
            }
        }
    }
}
