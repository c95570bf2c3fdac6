// Stand-in for the outside video engine's resolution levels (com.ss.ttvideoengine.Resolution); each
// names the definition a video list entry carries.
package com.ss.ttvideoengine;

public enum Resolution {
    Undefine(""),
    Standard("360p"),
    High("480p"),
    SuperHigh("720p"),
    ExtremelyHigh("1080p");

    private final String definition;

    Resolution(String definition) {
        this.definition = definition;
    }

    public String getDefinition() {
        return definition;
    }

    public static Resolution fromDefinition(String definition) {
        for (Resolution resolution : values()) {
            if (resolution.definition.equals(definition)) {
                return resolution;
            }
        }
        return Undefine;
    }
}
