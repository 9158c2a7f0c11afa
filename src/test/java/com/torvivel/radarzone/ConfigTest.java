/*
 * Writes a config file with out-of-range and missing values before the mod loads, so the static
 * block's loadMod reads that file, and then checks how the values were corrected and what was
 * written back. The second test clears the cached instance to force a reread of a malformed file,
 * and afterwards restores the instance and saves it. After all tests the file is deleted, so later
 * test classes start from the built-in defaults.
 */
package com.torvivel.radarzone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivel.radarzone.config.RadarZoneConfig;

import example.RadarZoneExample;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** The config file as the mod's start reads it; a JVM of its own, written before the mod loads. */
class ConfigTest {
    /**
     * The path is relative to the working directory, which is where loadMod's config is looked
     * for.
     */
    private static final Path FILE = Path.of("config", "radarzone.json");

    static {
        try {
            Files.createDirectories(FILE.getParent());
            // minPerimeter 60 lies above maxPerimeter 50, and verticalRange 0 is below its floor;
            // the first test expects 60, 60, 60 and 1.
            Files.writeString(FILE, "{\"minPerimeter\": 60, \"maxPerimeter\": 50, \"defaultPerimeter\": 50, \"verticalRange\": 0, \"alertSound\": false}");
            // This must happen before any RadarZoneConfig.get(), because get() caches what it
            // reads first.
            RadarZoneExample.loadMod();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @AfterAll
    static void leaveTheDefaultsForOtherTests() throws Exception {
        Files.delete(FILE);
    }

    @Test
    void theConfigIsReadSanitizedAndWrittenBackWithMissingKeys() throws Exception {
        RadarZoneConfig config = RadarZoneConfig.get();
        assertEquals(60, config.minPerimeter);
        // The maximum is raised to the minimum of 60, and the default of 50 is then pulled up into
        // the range 60 to 60.
        assertEquals(60, config.maxPerimeter);
        assertEquals(60, config.defaultPerimeter);
        assertEquals(1, config.verticalRange);
        assertFalse(config.alertSound);
        // checkCooldownTicks is absent from the file, so it takes its default of 10.
        assertEquals(10, config.checkCooldownTicks);
        // The rewritten file gains keys the original lacked, such as detectionPulseTicks 20 and
        // alertActionBar true.
        JsonObject written = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        assertEquals(60, written.get("maxPerimeter").getAsInt());
        assertEquals(20, written.get("detectionPulseTicks").getAsInt());
        assertTrue(written.get("alertActionBar").getAsBoolean());
    }

    @Test
    void anUnreadableFileGivesTheDefaults() throws Exception {
        // instance is a private static field, so it is read and cleared through reflection.
        Field instance = RadarZoneConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        RadarZoneConfig loaded = RadarZoneConfig.get();
        try {
            // As a restart would: the next get() reads the file again.
            instance.set(null, null);
            Files.writeString(FILE, "{ not json");
            RadarZoneConfig config = RadarZoneConfig.get();
            // Unparsable JSON gives the defaults (min 5, default 50), and the file is rewritten
            // with max 50.
            assertEquals(5, config.minPerimeter);
            assertEquals(50, config.defaultPerimeter);
            assertEquals(50, JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().get("maxPerimeter").getAsInt());
        } finally {
            // Restoring and saving rewrites the file with the corrected values, so the first test
            // passes whichever order the two run in.
            instance.set(null, loaded);
            loaded.save();
        }
    }
}
