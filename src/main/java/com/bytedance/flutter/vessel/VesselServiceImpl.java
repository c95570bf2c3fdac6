/*
 * Registers a host implementation for each vessel service interface with VesselServiceRegistry, so
 * other code can look a service up by its interface class. init has to run before those lookups;
 * VLVideoPlugin, for one, reads IHostVideoService from the registry when it registers. Two
 * services are handed over as ready-made instances. The rest go through ServiceCreator callbacks
 * whose create method builds the implementation whenever the registry invokes it, and some of
 * those receive the Context passed to init.
 */
package com.bytedance.flutter.vessel;

import android.content.Context;

import com.bytedance.flutter.vessel.host.ServiceCreator;
import com.bytedance.flutter.vessel.host.VesselServiceRegistry;
import com.bytedance.flutter.vessel.host.api.IHostAlogService;
import com.bytedance.flutter.vessel.host.api.IHostImageService;
import com.bytedance.flutter.vessel.host.api.IHostSettingsService;
import com.bytedance.flutter.vessel.host.api.IHostStorageService;
import com.bytedance.flutter.vessel.host.api.IHostUIService;
import com.bytedance.flutter.vessel.host.api.device.IHostConnectivityService;
import com.bytedance.flutter.vessel.host.api.device.IHostLocationService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService;
import com.bytedance.flutter.vessel.host.api.network.IHostNetworkService;
import com.bytedance.flutter.vessel.host.api.network.IHostTaskService;
import com.bytedance.flutter.vessel.host.api.video.IHostVideoService;
import com.bytedance.flutter.vessel.host.api.websocket.IHostWebSocketService;
import com.bytedance.flutter.vessel.host.impl.DefaultConnectivityImpl;
import com.bytedance.flutter.vessel.host.impl.DefaultStorageImpl;
import com.bytedance.flutter.vessel.host.impl.DefaultUIImpl;
import com.bytedance.flutter.vessel.impl.HostLocationImpl;
import com.bytedance.flutter.vessel.impl.HostSettingsTTImpl;
import com.bytedance.flutter.vessel.impl.HostVideoImpl;
import com.bytedance.flutter.vessel.impl.image.HostImageImpl;
import com.bytedance.flutter.vessel.impl.log.HostALogImpl;
import com.bytedance.flutter.vessel.impl.monitor.HostMonitorImpl;
import com.bytedance.flutter.vessel.impl.monitor.HostTrackImpl;
import com.bytedance.flutter.vessel.impl.net.HostNetworkImpl;
import com.bytedance.flutter.vessel.impl.net.HostTaskImpl;
import com.bytedance.flutter.vessel.impl.wschannel.HostWsChannelImpl;

public class VesselServiceImpl {

    /**
     * The task, image and connectivity creators below capture this context, so each implementation
     * they build receives exactly the Context given here, and it stays referenced for as long as
     * the registry keeps those creators.
     */
    public static void init(Context context) {
        // Tracking and monitoring are constructed right now, at init time, and registered as
        // instances rather than through creators, so construction happens even if nobody ever asks
        // for them.
        VesselServiceRegistry.registerService(IHostTrackService.class, new HostTrackImpl());
        VesselServiceRegistry.registerService(IHostMonitorService.class, new HostMonitorImpl());

        // From here on each service is registered as a creator that ignores its serviceClass
        // argument and returns a new object on every create call, so how many instances exist
        // depends on when and how often the registry calls create.
        VesselServiceRegistry.registerService(IHostNetworkService.class, new ServiceCreator<IHostNetworkService>() {
            @Override
            public IHostNetworkService create(Class<IHostNetworkService> serviceClass) {
                return new HostNetworkImpl();
            }
        });

        VesselServiceRegistry.registerService(IHostTaskService.class, new ServiceCreator<IHostTaskService>() {
            @Override
            public IHostTaskService create(Class<IHostTaskService> serviceClass) {
                return new HostTaskImpl(context);
            }
        });
        VesselServiceRegistry.registerService(IHostImageService.class, new ServiceCreator<IHostImageService>() {
            @Override
            public IHostImageService create(Class<IHostImageService> serviceClass) {
                // A NoClassDefFoundError means some class HostImageImpl depends on could not be
                // loaded at runtime. Catching it makes this creator return null for
                // IHostImageService instead of letting the error propagate out of create.
                try {
                    return new HostImageImpl(context);
                } catch (NoClassDefFoundError error) {
                    return null;
                }
            }
        });
        VesselServiceRegistry.registerService(IHostSettingsService.class, new ServiceCreator<IHostSettingsService>() {
            @Override
            public IHostSettingsService create(Class<IHostSettingsService> serviceClass) {
                return new HostSettingsTTImpl();
            }
        });
        VesselServiceRegistry.registerService(IHostStorageService.class, new ServiceCreator<IHostStorageService>() {
            @Override
            public IHostStorageService create(Class<IHostStorageService> serviceClass) {
                return new DefaultStorageImpl();
            }
        });
        // Connectivity is the third service built with the init context; storage, UI, settings,
        // network and the remaining creators construct their implementations without it.
        VesselServiceRegistry.registerService(IHostConnectivityService.class,
                new ServiceCreator<IHostConnectivityService>() {
                    @Override
                    public IHostConnectivityService create(Class<IHostConnectivityService> serviceClass) {
                        return new DefaultConnectivityImpl(context);
                    }
                }
        );

        VesselServiceRegistry.registerService(IHostUIService.class, new ServiceCreator<IHostUIService>() {
            @Override
            public IHostUIService create(Class<IHostUIService> serviceClass) {
                return new DefaultUIImpl();
            }
        });

        VesselServiceRegistry.registerService(IHostWebSocketService.class, new ServiceCreator<IHostWebSocketService>() {
            @Override
            public IHostWebSocketService create(Class<IHostWebSocketService> serviceClass) {
                return new HostWsChannelImpl();
            }
        });

        VesselServiceRegistry.registerService(IHostLocationService.class, new ServiceCreator<IHostLocationService>() {
            @Override
            public IHostLocationService create(Class<IHostLocationService> serviceClass) {
                return new HostLocationImpl();
            }
        });

        VesselServiceRegistry.registerService(IHostAlogService.class, new ServiceCreator<IHostAlogService>() {
            @Override
            public IHostAlogService create(Class<IHostAlogService> serviceClass) {
                return new HostALogImpl();
            }
        });

        // IHostVideoService is what VLVideoPlugin fetches in registerWith to create players and to
        // start or cancel preloads; if init never ran, that lookup is what the plugin's null
        // checks guard against.
        VesselServiceRegistry.registerService(IHostVideoService.class, new ServiceCreator<IHostVideoService>() {
            @Override
            public IHostVideoService create(Class<IHostVideoService> serviceClass) {
                return new HostVideoImpl();
            }
        });
    }
}
