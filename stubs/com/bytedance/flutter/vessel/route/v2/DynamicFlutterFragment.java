// Stand-in for the Flutter container SDK's (Vessel) page fragment. The Flutter engine is not
// rebuilt: the page is a plain view naming its route (arguments "route", "params", "package_dill_path",
// "viewToken"). The engine (mFlutterEngine) carries the container's TrickLifecyclePlugin, is attached
// to the host activity through it (the plugin hands the activity's resume and pause to the engine and
// answers the platform channel, so popping the page's only route finishes the host activity), and
// its messenger carries the route channel and the channels of the plugins that onRegisterPlugins
// registers.
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.flutter.vessel.route.FlutterViewTransHelper;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;

import java.io.Serializable;
import java.util.Map;

public class DynamicFlutterFragment extends Fragment {
    public FlutterEngine mFlutterEngine;
    public DynamicFlutterView mDynamicFlutterView;
    private ShimPluginRegistry mPluginRegistry;

    public static void applyArguments(DynamicFlutterFragment fragment, String route, Serializable params,
                                      String dillPath, String viewToken) {
        Bundle args = new Bundle();
        args.putString("route", route);
        args.putSerializable("params", params);
        args.putString("package_dill_path", dillPath);
        args.putString("viewToken", viewToken);
        fragment.setArguments(args);
    }

    public String getRoute() {
        Bundle args = getArguments();
        return args == null ? null : args.getString("route");
    }

    public Serializable getParams() {
        Bundle args = getArguments();
        return args == null ? null : args.getSerializable("params");
    }

    public String getUniquePageName() {
        Bundle args = getArguments();
        String token = args == null ? null : args.getString("viewToken");
        String route = getRoute();
        return (route == null ? "/" : route) + "_" + token + "_" + System.identityHashCode(this);
    }

    public PluginRegistry getPluginRegistry() {
        return mPluginRegistry;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = requireActivity();
        mFlutterEngine = new FlutterEngine(activity);
        mFlutterEngine.getPlugins().add(new TrickLifecyclePlugin());
        TrickLifecyclePlugin.attachActivityIfChanged(mFlutterEngine.getActivityControlSurface(), activity, activity.getLifecycle());
        mPluginRegistry = new ShimPluginRegistry(mFlutterEngine, activity);
        RouteAppPlugin.registerWith(mPluginRegistry.registrarFor("RouteAppPlugin"));
        onRegisterPlugins(mFlutterEngine, mPluginRegistry);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDynamicFlutterView = createFlutterViewBuilder().build(getRoute());
        FlutterViewTransHelper.setPluginRegistry(mDynamicFlutterView, mPluginRegistry);
        mDynamicFlutterView.mCoverView.setVisibility(View.GONE);
        return mDynamicFlutterView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPluginRegistry != null) {
            mPluginRegistry.onViewDestroy(new FlutterNativeView(requireContext()));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mFlutterEngine != null) {
            mFlutterEngine.getActivityControlSurface().detachFromActivity();
            mFlutterEngine.destroy();
        }
    }

    /** Registers the page's plugins; the host fragment decides which. */
    protected void onRegisterPlugins(FlutterEngine engine, PluginRegistry registry) {
    }

    protected DynamicFlutterViewBuilder createFlutterViewBuilder() {
        return new DynamicFlutterViewBuilder(requireContext());
    }

    /** Whether a screenshot of the page stands in for it while hidden. */
    protected boolean showScreenShotWhenHide() {
        return false;
    }

    public void finishPage(Map<String, Object> results) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public boolean isShowing() {
        return isResumed() && !isHidden();
    }
}
