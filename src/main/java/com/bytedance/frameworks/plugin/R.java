package com.bytedance.frameworks.plugin;

public final class R {
    private R() {}

    public static final class style {
        private style() {}

        public static final int Theme_PluginSplash = 0x7f1401a0;
    }

    public static final class string {
        private string() {}

        public static final int hours_ago = 0x7f13019f;

        public static final int just_now = 0x7f1301b2;

        public static final int minutes_ago = 0x7f130214;

        public static final int stub_provider_description = 0x7f13035a;

        public static final int stub_service_name = 0x7f13035b;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_plugin_list;

        /** adapter项 */
        public static final int adapter_plugin_item;

        // Assigned in a static block so the values are not inlined as compile-time constants
        static {
            activity_plugin_list = 0x7f0d003a;
            adapter_plugin_item = 0x7f0d0042;
        }
    }

    public static final class id {
        private id() {}

        public static final int back;

        public static final int plugin_lifecycle;

        /** 插件列表 */
        public static final int plugin_list;

        public static final int plugin_package_name;

        public static final int plugin_type;

        public static final int plugin_version_code;

        public static final int refresh;

        static {
            back = 0x7f0a00b4;
            plugin_lifecycle = 0x7f0a05a8;
            plugin_list = 0x7f0a05a9;
            plugin_package_name = 0x7f0a05aa;
            plugin_type = 0x7f0a05ab;
            plugin_version_code = 0x7f0a05ac;
            refresh = 0x7f0a063b;
        }
    }

    public static final class drawable {
        private drawable() {}

        public static final int plugin_loading_text = 0x7f080398;

        public static final int plugin_splash = 0x7f080399;
    }

    public static final class anim {
        private anim() {}

        public static final int half_fade_in;

        public static final int half_fade_out;

        static {
            half_fade_in = 0x7f01003d;
            half_fade_out = 0x7f01003e;
        }
    }

}
