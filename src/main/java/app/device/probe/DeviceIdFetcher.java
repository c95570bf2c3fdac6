/*
 * Chooses how to read a device ID by comparing the upper-cased Build.MANUFACTURER with a chain of
 * decoded names, and in some branches by checking two system properties. Readers that answer
 * directly (WifiIdReader, FileIdReader, SystemIdReader) return a value that fetchDeviceId reports
 * at the end. The other readers receive the callback and report on their own. fetchAsync repeats
 * the manufacturer test on a new thread to pick a binding reader, because those readers block
 * while waiting for a service. A manufacturer that matches no branch gets no callback.
 */
package app.device.probe;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class DeviceIdFetcher {
    /**
     * Receives every result. It may be null, and then each reader skips reporting.
     */
    private Callback2 callback;

    public DeviceIdFetcher(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * ProviderIdReader reports even a null ID, while a value read inside fetchDeviceId is reported
     * only when it is non-null.
     */
    public interface Callback2 {
        public void onIdResult(String id);
    }

    /**
     * Reads a system property by reflection: it looks up a decoded class and a method on it that
     * takes two Strings, then calls it with the key and a decoded default. Returns null for a null
     * key or for any reflection failure.
     */
    private String getSystemProperty(String key) {
        String value = null;
        if(key == null){
            value = null;
        }else {
            try {
                Class c = Class.forName(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));
                Method get = c.getMethod(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})), String.class, String.class);
                value = (String) get.invoke(c, key, ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));
                // The getter's result is returned here, so the final return is reached only for a
                // null key or after a failure.
                return value;
            } catch (Exception e1) {
            }
        }
        return value;
    }

    public void fetchDeviceId(Context context) {

        String id = null;

        // Branches are tested in order and the first match wins, so a name that appears in two
        // branches only ever takes the earlier one.
        if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            fetchAsync(context);
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            // Runs on the calling thread and reports through the callback itself. id stays null,
            // so the result is not reported a second time below.
            new ProviderIdReader(context).readId(callback);
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            // Answers directly: the value is kept in id and reported at the end of this method.
            id = new WifiIdReader(context).read();
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            fetchAsync(context);
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            id = new FileIdReader(context).read();
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            id = new SystemIdReader(context).read();
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase())) {
            id = new SystemIdReader(context).read();
        } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase()) || isSystemPropertySet() || ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(this).toUpperCase()) || hasOtherSystemProperty()) {
            fetchAsync(context);
        }

        // Reported right away when read here. The asynchronous readers report their own result.
        if(callback != null && id != null){
            callback.onIdResult(id);
        }
    }

    /**
     * Ignores its argument and upper-cases Build.MANUFACTURER on each call.
     */
    private static String getManufacturer(DeviceIdFetcher deviceIdFetcher) {
        return Build.MANUFACTURER.toUpperCase();
    }

    /**
     * Starts a new unpooled thread per call, because the binding readers it selects can block for
     * up to five seconds. Any Throwable from a reader is swallowed, and the thread ends without a
     * callback.
     */
    private void fetchAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This chain is separate from the one in fetchDeviceId. A manufacturer that
                    // reaches this thread but matches none of these branches, or hits the empty
                    // branch, produces no result.
                    if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                        new BoundServiceIdReader(context).readId(callback);
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                        new PackageServiceIdReader(context).readId(callback);
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                        new GenericIdReader(context).readId(callback);
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                        new GenericIdReader(context).readId(callback);
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(DeviceIdFetcher.this).toUpperCase()) || ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(DeviceIdFetcher.this).toUpperCase()) || isSystemPropertySet() || ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(DeviceIdFetcher.this).toUpperCase()) || hasOtherSystemProperty() || ((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                        // no asynchronous reader for these
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                        new ServiceBinderIdReader(context).readId(callback);
                    } else if (((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})).equals(getManufacturer(DeviceIdFetcher.this).toUpperCase())) {
                        new ServiceBinderIdReader(context).readId(callback);
                    }
                } catch (Throwable th) {
                }
            }
        }).start();
    }

    /**
     * True only when the property is non-empty and equals a decoded value, ignoring case.
     */
    public boolean isSystemPropertySet() {
        String ss =getSystemProperty(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));
        return !TextUtils.isEmpty(ss) && ss.equalsIgnoreCase(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));
    }

    /**
     * True when the property is non-empty and differs from a decoded value, ignoring case. An
     * unset or empty property makes this check and isSystemPropertySet both false.
     */
    public boolean hasOtherSystemProperty() {
        String ss = getSystemProperty(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));
        return !TextUtils.isEmpty(ss) && !ss.equalsIgnoreCase(((String) StringDecoder.decode(16777217, 0, 0L, "",new byte[]{})));
    }
}
