// Stand-in for the outside crash-workaround library's start stages
// (com.bytedance.platform.godzilla.plugin.StartType): IMMEDIATE plugins start with Godzilla.start(),
// the exception plugins once Godzilla.start(REGISTER_EXCEPTION) is called.
package com.bytedance.platform.godzilla.plugin;

public enum StartType {
    IMMEDIATE,
    REGISTER_EXCEPTION
}
