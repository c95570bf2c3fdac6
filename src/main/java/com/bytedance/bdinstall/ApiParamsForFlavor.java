/*
 * Adds device identifiers to request parameters, either into a map or onto a query-string builder.
 * Hardware identifiers go in only outside tourist mode, and SIM serials also need
 * reportPhoneDetailInfo. The cloud UUID and OAID are added whatever the mode. In fillApiParams,
 * empty or bad-id values are left out rather than sent blank.
 */
package com.bytedance.bdinstall;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdinstall.loader.AliYunUUIDHandler;
import com.bytedance.bdinstall.oaid.Oaid;
import com.bytedance.bdinstall.util.SensitiveUtils;

import java.util.Map;

final class ApiParamsForFlavor {
    static void fillApiParams(Context context, Map<String, String> params, boolean appendOAID,
                              InstallOptions options) {
        // Null options are treated like tourist mode, so neither the MAC nor the uuid is added.
        if (options != null && !options.isTouristMode()) {
            final String macAddress = SensitiveUtils.getMacAddress(context);
            if (!TextUtils.isEmpty(macAddress)) {
                params.put("mac_address", macAddress);
            }
            final String uuid = SensitiveUtils.getDeviceIdWithCache(context);
            if (!Utils.isBadId(uuid)) {
                params.put("uuid", uuid);
            }
        }

        final String cloudUUID = AliYunUUIDHandler.inst().getCloudUUID();
        if (!TextUtils.isEmpty(cloudUUID)) {
            params.put("aliyun_uuid", cloudUUID);
        }

        // A failure while reading the OAID is caught, so only the oaid parameter is lost and the
        // others already added stay.
        if (appendOAID) {
            try {
                Oaid oaid = Oaid.instance(context);
                String oaidId = oaid.getOaidId();
                if (!TextUtils.isEmpty(oaidId)) {
                    params.put("oaid", oaidId);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    static void appendDeviceInfo(Context context, InstallOptions options, StringBuilder sb) {
        // Unlike fillApiParams, this method needs non-null options.
        if (!options.isTouristMode()) {
            Api.appendParam(sb, "build_serial", SensitiveUtils.getSerialNumber(context));
            if (options.reportPhoneDetailInfo()) {
                String[] sims = SensitiveUtils.getSimSerialNumbers(context);
                if (sims != null && sims.length > 0) {
                    // The serials are joined with commas, so two serials a and b become "a,b".
                    String simSerials = sims[0];
                    for (int i = 1; i < sims.length; i++) {
                        simSerials += "," + sims[i];
                    }
                    Api.appendParam(sb, "sim_serial_number", simSerials);
                }
            }
        }

        // Result unused; the call is made only for its side effects.
        Oaid.instance(context).getOaidId();
    }
}
