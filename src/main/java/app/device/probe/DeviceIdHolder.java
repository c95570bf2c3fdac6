/*
 * Lazily creates one process-wide holder that starts a device-ID fetch on construction and keeps
 * whatever ID the fetcher's callback later delivers. getId returns null until a reader reports,
 * and stays null if none does.
 */
package app.device.probe;

import android.content.Context;

public class DeviceIdHolder {
    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile DeviceIdHolder instance;

    private DeviceIdFetcher fetcher = null;
    private String deviceId = null;

    private DeviceIdHolder(Context context) {
        try{
            fetcher = new DeviceIdFetcher(new DeviceIdFetcher.Callback2() {
                @Override
                public void onIdResult(String id) {
                    deviceId = id;
                }
            });

            // Any Throwable from the fetch is caught, so getInstance still returns an instance.
            fetcher.fetchDeviceId(context);
        }catch(Throwable e){
            String name = ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{}));
        }
    }

    public static DeviceIdHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdHolder.class) {
                if (instance == null) {
                    instance = new DeviceIdHolder(context);
                }
            }
        }
        return instance;
    }

    public String getId(){
        return deviceId;
    }
}
