/*
 * Client screen for one transponder block: it shows two filter toggles (allies, hostiles) and,
 * when the block is linked to a radar, that radar's name, the time since its last check, its last
 * ally and hostile counts, and its owner. Data arrives as an OpenTransponder payload, through the
 * constructor or later through applyData, which refreshes an already open screen for the same
 * position (see matches). Each toggle, and closing the screen, sends a SaveTransponder payload
 * with the current filters. The elapsed-time text is recomputed every frame from a server-side
 * base plus the local time since the data was received.
 */
package com.torvivel.radarzone.client.screen;

import com.torvivel.radarzone.net.ModPayloads;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Transponder pequeño: lo pinchas para ver sus filtros por qué entidades avisa. */
public class TransponderScreen extends class_437 {

    /**
     * Panel size in GUI pixels; method_25426 centers it, and every widget and text offset is
     * relative to left and top.
     */
    private static final int PANEL_W = 236;
    private static final int PANEL_H = 180;

    /**
     * Block position, fixed at construction; matches compares against it and every save sends it.
     */
    private final class_2338 pos;

    private boolean filterAllies;
    private boolean filterHostiles;
    private boolean linked;
    private String radarName;
    private String ownerName;
    private long lastCheckMillis;
    private long baseElapsedMillis;
    private long receivedAtMillis;
    private int allies;
    private int hostiles;

    private int left;
    private int top;

    public TransponderScreen(ModPayloads.OpenTransponder data) {
        super(class_2561.method_43471("screen.radarzone.transponder"));
        this.pos = data.pos();
        applyData(data);
    }

    public boolean matches(class_2338 other) {
        return this.pos.equals(other);
    }

    public void applyData(ModPayloads.OpenTransponder data) {
        this.filterAllies = data.filterAllies();
        this.filterHostiles = data.filterHostiles();
        this.linked = data.linked();
        this.radarName = data.radarName();
        this.ownerName = data.ownerName();
        this.lastCheckMillis = data.lastCheckMillis();
        // Elapsed time is measured on the server clock (serverNow minus lastCheck), so a
        // difference between client and server clocks does not matter; e.g. serverNow 100000 and
        // lastCheck 94000 give 6000 ms, while a lastCheck of 0 or less gives 0.
        this.baseElapsedMillis = data.lastCheckMillis() > 0
                ? data.serverNow() - data.lastCheckMillis() : 0L;
        // Local time of receipt; rendering adds the time passed since then to the base.
        this.receivedAtMillis = System.currentTimeMillis();
        this.allies = data.allies();
        this.hostiles = data.hostiles();
        // Widgets are rebuilt only when the screen is already open, so button labels pick up the
        // new filter values; during construction the later setup reads the fields directly.
        if (this.field_22787 != null) {
            this.method_41843();
        }
    }

    @Override
    protected void method_25426() {
        // Centers the panel; e.g. a 480-wide window gives left = (480 - 236) / 2 = 122.
        this.left = (this.field_22789 - PANEL_W) / 2;
        this.top = (this.field_22790 - PANEL_H) / 2;

        // Each filter button flips its own flag and passes the other one unchanged to toggle.
        this.method_37063(class_4185.method_46430(
                        filterLabel("screen.radarzone.filter_allies", this.filterAllies),
                        b -> toggle(!this.filterAllies, this.filterHostiles))
                .method_46434(this.left + 10, this.top + 44, PANEL_W - 20, 20).method_46431());

        this.method_37063(class_4185.method_46430(
                        filterLabel("screen.radarzone.filter_hostiles", this.filterHostiles),
                        b -> toggle(this.filterAllies, !this.filterHostiles))
                .method_46434(this.left + 10, this.top + 68, PANEL_W - 20, 20).method_46431());

        // Done goes through method_25419, so it also saves.
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.done"), b -> this.method_25419())
                .method_46434(this.left + PANEL_W / 2 - 50, this.top + PANEL_H - 28, 100, 20).method_46431());
    }

    private static class_2561 filterLabel(String key, boolean on) {
        return class_2561.method_43469(key,
                class_2561.method_43471(on ? "screen.radarzone.filter_on" : "screen.radarzone.filter_off"));
    }

    /**
     * Stores the new filters, sends them to the server right away and rebuilds the widgets so both
     * labels show the new on/off state.
     */
    private void toggle(boolean allies, boolean hostiles) {
        this.filterAllies = allies;
        this.filterHostiles = hostiles;
        save();
        this.method_41843();
    }

    private void save() {
        ClientPlayNetworking.send(new ModPayloads.SaveTransponder(this.pos, this.filterAllies, this.filterHostiles));
    }

    @Override
    public void method_25419() {
        // Closing always sends the filters again, even if a toggle has already sent the same
        // values.
        save();
        super.method_25419();
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The panel is drawn after the default background, so it sits above that background and
        // below the text drawn in method_25394.
        super.method_25420(graphics, mouseX, mouseY, partialTick);
        ScreenUtil.panel(graphics, this.left, this.top, PANEL_W, PANEL_H);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first; the text below is drawn over them.
        super.method_25394(graphics, mouseX, mouseY, partialTick);

        graphics.method_27534(this.field_22793, this.field_22785, this.left + PANEL_W / 2, this.top + 8, ScreenUtil.ACCENT);
        graphics.method_27535(this.field_22793, class_2561.method_43471("screen.radarzone.filters"),
                this.left + 10, this.top + 30, ScreenUtil.TEXT_DIM);

        // The info block starts below the second filter button, which ends at top + 88.
        int y = this.top + 98;
        // Without a linked radar only this notice is drawn; the name, timing, counts and owner are
        // skipped.
        if (!this.linked) {
            graphics.method_27535(this.field_22793, class_2561.method_43471("screen.radarzone.no_radar"),
                    this.left + 10, y, ScreenUtil.HOSTILE);
            return;
        }

        graphics.method_27535(this.field_22793, class_2561.method_43469("screen.radarzone.radar_linked", this.radarName),
                this.left + 10, y, ScreenUtil.TEXT);

        // Adds the local time since receipt to the base; e.g. a base of 6000 and 2500 ms since
        // receipt give 8500 ms, so the value keeps growing while the screen stays open.
        long elapsed = this.baseElapsedMillis + (System.currentTimeMillis() - this.receivedAtMillis);
        graphics.method_27535(this.field_22793,
                class_2561.method_43469("screen.radarzone.last_check", ScreenUtil.elapsed(this.lastCheckMillis, elapsed)),
                this.left + 10, y + 12, ScreenUtil.TEXT_DIM);

        graphics.method_27535(this.field_22793, class_2561.method_43469("screen.radarzone.allies", this.allies),
                this.left + 10, y + 24, ScreenUtil.ALLY);
        graphics.method_27535(this.field_22793, class_2561.method_43469("screen.radarzone.hostiles", this.hostiles),
                this.left + 120, y + 24, ScreenUtil.HOSTILE);

        graphics.method_27535(this.field_22793, class_2561.method_43469("screen.radarzone.owner", this.ownerName),
                this.left + 10, y + 38, ScreenUtil.TEXT_DIM);
    }
}
