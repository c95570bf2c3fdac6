/*
 * Reports the device's two DNS server addresses from the current Wi-Fi DHCP lease as the text of a
 * JSON array. invoke formats dns1 and then dns2 as four decimal octets, joined by a decoded
 * separator. If any step fails, the array holds only the entries added before the failure.
 */
package app.device.probe;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.json.JSONArray;

final class DnsInfoProvider extends HandlerRegistry.DispatchHandler {

    @Override
    public Object invoke(int taskIndex, long timer, String key, Object params) throws Throwable {
        JSONArray jsonArray = new JSONArray();
        Context context = ContextHolder.instance().context().getApplicationContext();
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService((String) StringDecoder.decode(16777217,
                    0, 0L, "", new byte[]{}));
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            // dns1 holds the first octet in its low byte, so shifting by 0, 8, 16 and 24 and
            // masking with 0xFF gives the octets in address order; for example 0x0101A8C0 gives
            // 192, 168, 1, 1.
            jsonArray.put(new StringBuilder().append((dhcpInfo.dns1) & 0xFF)
                    .append((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                    .append((dhcpInfo.dns1 >> 8) & 0xFF)
                    .append((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                    .append((dhcpInfo.dns1 >> 16) & 0xFF)
                    .append((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                    .append((dhcpInfo.dns1 >> 24) & 0xFF)
                    .toString());

            jsonArray.put(new StringBuilder().append((dhcpInfo.dns2) & 0xFF)
                    .append((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                    .append((dhcpInfo.dns2 >> 8) & 0xFF)
                    .append((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                    .append((dhcpInfo.dns2 >> 16) & 0xFF)
                    .append((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                    .append((dhcpInfo.dns2 >> 24) & 0xFF)
                    .toString());
        } catch (Throwable e) {
            // A missing service or lease throws here and is swallowed, so the result can be "[]"
            // or hold only dns1.
            String decoded = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        }

        return jsonArray.toString();
    }
}
