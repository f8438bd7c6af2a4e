package com.huawei.gamebox.buoy.sdk.common;

/**
 * Recording definition handed to the recording service as an int level, and stored as that level
 * in DeviceSessionStore (-1 there means none chosen yet).
 */
public enum DefinitionLevel {
    /**
     * These ints are what gets stored and sent, so changing one breaks definitions saved earlier.
     */
    Standard(0), High(1);

    private final int level;

    DefinitionLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns null for a level no constant has, such as -1.
     */
    public static DefinitionLevel fromLevel(int level) {
        // The first constant with a matching level wins, so levels must stay distinct.
        for (DefinitionLevel definition : values()) {
            if (definition.level == level) {
                return definition;
            }
        }
        return null;
    }
}
