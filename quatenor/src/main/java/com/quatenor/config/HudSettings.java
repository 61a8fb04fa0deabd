/*
 * Holds the HUD corner, size and opacity, defaulting to TOP_LEFT, 100 and 100; the setters store
 * any value without checking it.
 */
package com.quatenor.config;

/**
 * Scale and opacity are percentages: 50 to 200 and 20 to 100.
 */
public final class HudSettings {
    public enum Corner {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    private Corner corner = Corner.TOP_LEFT;
    private int scale = 100;
    private int opacity = 100;

    public Corner corner() {
        return corner;
    }

    public void setCorner(Corner value) {
        corner = value;
    }

    public int scale() {
        return scale;
    }

    public void setScale(int value) {
        scale = value;
    }

    public int opacity() {
        return opacity;
    }

    public void setOpacity(int value) {
        opacity = value;
    }

    /**
     * Called by QuateNorConfig.check() when settings are parsed, so the ranges are enforced only
     * on loading and a null corner fails too.
     */
    boolean valid() {
        return corner != null && scale >= 50 && scale <= 200 && opacity >= 20 && opacity <= 100;
    }
}
