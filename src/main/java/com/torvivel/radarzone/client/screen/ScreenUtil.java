/*
 * Draws the panel frame and row strips that the radar and tablet screens share, and turns a check
 * time into a translated "ago" phrase. All methods are static and keep no state; the colors are
 * ARGB ints as passed to the fill and text calls.
 */
package com.torvivel.radarzone.client.screen;

import net.minecraft.class_2561;
import net.minecraft.class_332;

/** Shared drawing: a consistent panel frame and the elapsed-time phrasing the mod's screens use. */
public final class ScreenUtil {

    private ScreenUtil() {}

    public static final int PANEL_BG = 0xF0121417;
    public static final int PANEL_BORDER = 0xFF3F7F5A;
    public static final int ROW_BG = 0x40FFFFFF;

    public static final int TEXT = 0xFFE6E6E6;
    public static final int TEXT_DIM = 0xFF9AA0A6;
    public static final int ALLY = 0xFF55FF55;
    public static final int HOSTILE = 0xFFFF5555;
    public static final int ACCENT = 0xFF5FD08A;

    /** Dark panel with a one-pixel border. */
    public static void panel(class_332 context, int x, int y, int w, int h) {
        // Fills the whole rectangle first, then draws four strips over its edges, each one pixel
        // thick because its far coordinate is one past its near one.
        context.method_25294(x, y, x + w, y + h, PANEL_BG);
        context.method_25294(x, y, x + w, y + 1, PANEL_BORDER);
        context.method_25294(x, y + h - 1, x + w, y + h, PANEL_BORDER);
        context.method_25294(x, y, x + 1, y + h, PANEL_BORDER);
        context.method_25294(x + w - 1, y, x + w, y + h, PANEL_BORDER);
    }

    public static void row(class_332 context, int x, int y, int w, int h) {
        context.method_25294(x, y, x + w, y + h, ROW_BG);
    }

    /** Phrases the time since the last check; "never" when there was no check yet. */
    public static class_2561 elapsed(long lastCheckMillis, long elapsedMillis) {
        // Zero or less means there was no check yet.
        if (lastCheckMillis <= 0) {
            return class_2561.method_43471("screen.radarzone.never");
        }
        // Clamps a negative elapsed time, as when client and server clocks differ, to zero.
        long seconds = Math.max(0, elapsedMillis / 1000);
        if (seconds < 60) {
            return class_2561.method_43469("screen.radarzone.ago_seconds", seconds);
        }
        // Each step passes the whole larger unit and the rest of the smaller one: 3,725,000 ms is
        // 3725 s and 62 min, so ago_hours gets 1 and 2.
        long minutes = seconds / 60;
        if (minutes < 60) {
            return class_2561.method_43469("screen.radarzone.ago_minutes", minutes, seconds % 60);
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return class_2561.method_43469("screen.radarzone.ago_hours", hours, minutes % 60);
        }
        // Days is the largest unit, with the leftover hours.
        return class_2561.method_43469("screen.radarzone.ago_days", hours / 24, hours % 24);
    }
}
