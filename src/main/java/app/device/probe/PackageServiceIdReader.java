/*
 * Binds to a service chosen by a decoded action and package, takes its binder from the one-slot
 * idQueue that the connection callback fills, queries it through IdServiceProxy and reports the
 * result to the callback. readId blocks for up to five seconds, so it must not run on the main
 * thread, which is where the connection arrives.
 */
package app.device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PackageServiceIdReader {
    private Context context;
    public final LinkedBlockingQueue<IBinder> idQueue = new LinkedBlockingQueue<>(1);

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {

                idQueue.put(iBinder);
            } catch (Exception e) {
                return;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public PackageServiceIdReader(Context context) {
        this.context = context;
    }

    public void readId(DeviceIdFetcher.Callback2 callback) {

        int sdkVersion = Build.VERSION.SDK_INT;
        // On API level 28 the method returns at once, without binding and without calling the
        // callback.
        if (sdkVersion == 28) {
            return;
        }

        try {
            context.getPackageManager().getPackageInfo(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})), 0);
        } catch (Exception e) {
        }


        // setPackage makes the intent explicit, which bindService requires from API 21 onward.
        Intent intent= new Intent(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));
        intent.setPackage(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));


        if (context.bindService(intent, serviceConnection, 1)) {
            try {

                IBinder iBinder = idQueue.poll(5, TimeUnit.SECONDS);

                String id = new IdServiceProxy(iBinder).queryId();
                if (callback != null) {
                    callback.onIdResult(id);
                }
            } catch (Exception e) {
                return;
            } finally {
                // Unbinds on every path after a successful bind, including a timeout or a failed
                // query.
                context.unbindService(serviceConnection);
            }
        }
    }
}
