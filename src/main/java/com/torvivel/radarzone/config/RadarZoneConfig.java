/*
 * Server-wide settings for perimeters, vertical range, alerts, whitelist size and timing, held as
 * a lazily loaded singleton backed by radarzone.json in the Fabric config directory. The first
 * get() reads the file, falls back to defaults on a missing, empty or unreadable file, clamps the
 * values and writes the result back, so after a successful write the file lists every field.
 */
package com.torvivel.radarzone.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvivel.radarzone.RadarZone;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class RadarZoneConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static RadarZoneConfig instance;

    public int maxPerimeter = 50;
    public int minPerimeter = 5;
    public int defaultPerimeter = 50;
    public int verticalRange = 40;
    public boolean alertSound = true;
    public boolean radarCheckSound = false;
    public boolean alertActionBar = true;
    public int maxWhitelistSize = 32;
    public int checkCooldownTicks = 10;
    public int detectionPulseTicks = 20;

    /**
     * Loads on the first call only; later calls return the same object, so field changes are seen
     * by all callers and reach the file only when save runs.
     */
    public static RadarZoneConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("radarzone.json");
    }

    private static RadarZoneConfig load() {
        Path file = path();
        RadarZoneConfig config = new RadarZoneConfig();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file; fields absent from the JSON keep the values
                // set by the field initializers.
                RadarZoneConfig read = GSON.fromJson(reader, RadarZoneConfig.class);
                if (read != null) {
                    config = read;
                }
            } catch (IOException | RuntimeException e) {
                RadarZone.LOGGER.error("No se pudo leer radarzone.json, se usan los valores por defecto", e);
            }
        }
        config.sanitize();
        // Writing back adds any missing fields and stores the clamped values.
        config.save();
        return config;
    }

    /**
     * Order matters: the minimum is fixed first, the maximum is raised to at least the minimum,
     * then the default is clamped into that range; e.g. min 0, max -3 and default 100 become 1, 1
     * and 1.
     */
    private void sanitize() {
        this.minPerimeter = Math.max(1, this.minPerimeter);
        this.maxPerimeter = Math.max(this.minPerimeter, this.maxPerimeter);
        this.defaultPerimeter = clampPerimeter(this.defaultPerimeter);
        this.verticalRange = Math.max(1, this.verticalRange);
        this.maxWhitelistSize = Math.max(0, this.maxWhitelistSize);
        this.checkCooldownTicks = Math.max(0, this.checkCooldownTicks);
    }

    /**
     * Clamps into [minPerimeter, maxPerimeter]; with 5 and 50, a value of 70 gives 50 and a value
     * of 2 gives 5.
     */
    public int clampPerimeter(int value) {
        return Math.min(this.maxPerimeter, Math.max(this.minPerimeter, value));
    }

    public void save() {
        try {
            Path file = path();
            // Creates the config directory if needed; only an IOException is caught, and it is
            // logged.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            RadarZone.LOGGER.error("No se pudo escribir radarzone.json", e);
        }
    }
}
