/*
 * Shows and edits one radar's settings for the block position it was opened for. The server's
 * OpenRadar data fills the fields, init builds the widgets for the current tab, and render draws
 * its text from the same fields. Edits to name and perimeter stay in the fields until save() sends
 * them in a SaveRadar payload; save() runs before each tab switch, before each whitelist edit and
 * on close. Whitelist adds and removals go out as EditWhitelist payloads. A later OpenRadar for
 * the same position goes through applyData, which replaces all fields, resets the list page and
 * rebuilds the widgets.
 */
package com.torvivel.radarzone.client.screen;

import com.torvivel.radarzone.data.WhitelistEntry;
import com.torvivel.radarzone.net.ModPayloads;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The radar monitor GUI. Two tabs — General (name / perimeter / status) and Whitelist —
 * hosted on one panel. Name and perimeter are sent to the server when switching tabs,
 * editing the whitelist or closing the screen.
 */
public class RadarScreen extends class_437 {

    private static final int PANEL_W = 256;
    // Five whitelist rows (top + 78 to top + 176) end above the page count, the owner line and
    // the bottom buttons; 240 is also the smallest scaled screen height.
    private static final int PANEL_H = 240;
    /**
     * Rows per whitelist page; init and render both place rows 20 pixels apart, so each remove
     * button lines up with its name.
     */
    private static final int ROWS_PER_PAGE = 5;

    /**
     * Block position of the radar. It stays fixed for the screen's life, goes into every payload
     * and is what matches compares.
     */
    private final class_2338 pos;

    private String radarName;
    /**
     * Current perimeter as moved by the slider and as save() sends it, so it holds unsaved changes
     * until a refresh overwrites it.
     */
    private int perimeter;
    private int minPerimeter;
    private int maxPerimeter;
    /**
     * Only an owner gets the add field and the remove buttons.
     */
    private boolean owner;
    private String ownerName;
    private List<WhitelistEntry> whitelist;

    private long lastCheckMillis;
    /**
     * Server-side milliseconds since the last check when the data was sent, or zero with no check;
     * render adds the client time since receivedAtMillis so the figure keeps counting between
     * refreshes.
     */
    private long baseElapsedMillis;
    private long receivedAtMillis;
    private int allies;
    private int hostiles;

    /**
     * 0 is the General tab and 1 the Whitelist tab; a rebuild keeps it, so a refresh keeps the tab
     * shown.
     */
    private int tab = 0;
    private int listPage = 0;

    /**
     * Panel corner, recomputed on each init so the panel stays centered after a resize.
     */
    private int left;
    private int top;
    private class_342 nameField;
    /**
     * Built only for owners on the Whitelist tab and not cleared when switching back, so addPlayer
     * checks for null first.
     */
    private class_342 addField;

    public RadarScreen(ModPayloads.OpenRadar data) {
        super(class_2561.method_43471("screen.radarzone.radar"));
        this.pos = data.pos();
        // The client field is still null here, so applyData only stores the data; the widgets are
        // built once the screen is shown.
        applyData(data);
    }

    /** Identifies which radar this screen is editing — a matching refresh updates it in place. */
    public boolean matches(class_2338 other) {
        return pos.equals(other);
    }

    /** Takes fresh data from the server and rebuilds the widgets if the screen is shown. */
    public void applyData(ModPayloads.OpenRadar data) {
        this.radarName = data.name();
        this.perimeter = data.perimeter();
        this.minPerimeter = data.minPerimeter();
        // Keeps max at least min, so sliderValue and the slider never work with a negative range.
        this.maxPerimeter = Math.max(data.minPerimeter(), data.maxPerimeter());
        this.owner = data.owner();
        this.ownerName = data.ownerName();
        this.whitelist = new ArrayList<>(data.whitelist());
        this.lastCheckMillis = data.lastCheckMillis();
        // Example: serverNow 100000 and lastCheck 40000 give 60000; five seconds after arrival
        // render uses 65000 ms, phrased as one minute and five seconds.
        this.baseElapsedMillis = data.lastCheckMillis() > 0
                ? data.serverNow() - data.lastCheckMillis() : 0;
        this.receivedAtMillis = System.currentTimeMillis();
        this.allies = data.allies();
        this.hostiles = data.hostiles();
        // Every refresh goes back to the first page.
        this.listPage = 0;
        // Once the screen is shown, the rebuild recreates the name field from the new radarName
        // and the slider from the new perimeter, so both show the server's values.
        if (this.field_22787 != null) {
            this.method_41843();
        }
    }

    @Override
    protected void method_25426() {
        this.left = (this.field_22789 - PANEL_W) / 2;
        this.top = (this.field_22790 - PANEL_H) / 2;

        // The button of the tab already shown is disabled, so only the other tab can be picked.
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.radarzone.tab_general"),
                b -> switchTab(0)).method_46434(left + 8, top + 22, 118, 20).method_46431()).field_22763 = (tab != 0);
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.radarzone.tab_whitelist"),
                b -> switchTab(1)).method_46434(left + 130, top + 22, 118, 20).method_46431()).field_22763 = (tab != 1);

        // Only the current tab's widgets are added; a tab switch needs a rebuild.
        if (tab == 0) {
            initGeneral();
        } else {
            initWhitelist();
        }

        // Done goes through close, so it saves too.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434(left + PANEL_W / 2 - 50, top + PANEL_H - 28, 100, 20).method_46431());
    }

    private void initGeneral() {
        nameField = new class_342(field_22793, left + 10, top + 66, 236, 20,
                class_2561.method_43471("screen.radarzone.name"));
        nameField.method_1880(48);
        nameField.method_1852(radarName);
        // Every keystroke updates radarName, which save() sends and a rebuild puts back into the
        // field.
        nameField.method_1863(value -> radarName = value);
        method_37063(nameField);
        // Focus starts in the name field.
        method_48265(nameField);

        // The slider starts at the perimeter's position within the min..max range; see
        // sliderValue.
        method_37063(new PerimeterSlider(left + 10, top + 100, 236, 20, sliderValue()));
    }

    private void initWhitelist() {
        if (owner) {
            addField = new class_342(field_22793, left + 10, top + 50, 164, 20,
                    class_2561.method_43471("screen.radarzone.add_player"));
            addField.method_1880(16);
            addField.method_47404(class_2561.method_43471("screen.radarzone.add_player"));
            method_37063(addField);
            method_37063(class_4185.method_46430(class_2561.method_43471("screen.radarzone.add"),
                    b -> addPlayer()).method_46434(left + PANEL_W - 78, top + 50, 68, 20).method_46431());
        }

        int pages = pageCount();
        // Keeps the page valid when the list has shrunk; pageCount is at least 1, so the result is
        // never negative.
        listPage = Math.min(listPage, pages - 1);
        int start = listPage * ROWS_PER_PAGE;
        for (int i = 0; i < ROWS_PER_PAGE && start + i < whitelist.size(); i++) {
            WhitelistEntry entry = whitelist.get(start + i);
            // Same row y as renderWhitelist, so each X button sits on its name.
            int y = top + 78 + i * 20;
            if (owner) {
                // Each button captures its own entry, so a click removes the entry shown on that
                // row.
                method_37063(class_4185.method_46430(class_2561.method_43470("X"), b -> removePlayer(entry))
                        .method_46434(left + PANEL_W - 30, y, 20, 18).method_46431());
            }
        }
        if (pages > 1) {
            // The arrows sit in the bottom corners on the Done button's row; previous is disabled
            // on the first page and next on the last.
            method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> {
                listPage = Math.max(0, listPage - 1);
                method_41843();
            }).method_46434(left + 10, top + PANEL_H - 28, 20, 20).method_46431()).field_22763 = listPage > 0;
            method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> {
                listPage = Math.min(pageCount() - 1, listPage + 1);
                method_41843();
            }).method_46434(left + PANEL_W - 30, top + PANEL_H - 28, 20, 20).method_46431()).field_22763 = listPage < pages - 1;
        }
    }

    private int pageCount() {
        // Ceiling division with at least one page: 0 entries give 1, 5 give 1, and 11 give (11 +
        // 4) / 5 = 3.
        return Math.max(1, (whitelist.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
    }

    private void switchTab(int newTab) {
        save();
        tab = newTab;
        // Rebuilds because init adds only the current tab's widgets.
        method_41843();
    }

    private void addPlayer() {
        // Sends nothing when the field does not exist or holds only blanks.
        if (addField == null || addField.method_1882().isBlank()) {
            return;
        }
        // Pending name and perimeter edits go out before the whitelist edit.
        save();
        // An add carries the trimmed name and an empty id.
        ClientPlayNetworking.send(new ModPayloads.EditWhitelist(pos, true, addField.method_1882().trim(), ""));
        addField.method_1852("");
    }

    private void removePlayer(WhitelistEntry entry) {
        save();
        // A removal carries the entry's id as a string and an empty name.
        ClientPlayNetworking.send(new ModPayloads.EditWhitelist(pos, false, "", entry.id().toString()));
    }

    /** Sends the name and perimeter back to the server. */
    private void save() {
        ClientPlayNetworking.send(new ModPayloads.SaveRadar(pos,
                radarName == null ? "" : radarName, perimeter));
    }

    @Override
    public void method_25419() {
        // Saves before the screen closes through this method.
        save();
        super.method_25419();
    }

    /** The game keeps running while this screen is open. */
    @Override
    public boolean method_25421() {
        return false;
    }

    // ----- rendering -----

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        // The panel is drawn with the background, under the widgets and text.
        ScreenUtil.panel(context, left, top, PANEL_W, PANEL_H);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, left + PANEL_W / 2, top + 8, ScreenUtil.ACCENT);

        if (tab == 0) {
            renderGeneral(context);
        } else {
            renderWhitelist(context);
        }
    }

    private void renderGeneral(class_332 context) {
        int x = left + 10;
        context.method_27535(field_22793, class_2561.method_43471("screen.radarzone.name"), x, top + 54, ScreenUtil.TEXT_DIM);

        // Recomputed every frame, so the time since the last check keeps rising without new server
        // data.
        long elapsed = baseElapsedMillis + (System.currentTimeMillis() - receivedAtMillis);
        int y = top + 132;
        // ScreenUtil.elapsed shows "never" when lastCheckMillis is zero or less, whatever the
        // elapsed value.
        context.method_27535(field_22793, class_2561.method_43469("screen.radarzone.last_check",
                ScreenUtil.elapsed(lastCheckMillis, elapsed)), x, y, ScreenUtil.TEXT);
        context.method_27535(field_22793, class_2561.method_43469("screen.radarzone.allies", allies),
                x, y + 12, ScreenUtil.ALLY);
        context.method_27535(field_22793, class_2561.method_43469("screen.radarzone.hostiles", hostiles),
                x + 110, y + 12, ScreenUtil.HOSTILE);
        context.method_27535(field_22793, class_2561.method_43469("screen.radarzone.owner", ownerName),
                x, y + 26, ScreenUtil.TEXT_DIM);
    }

    private void renderWhitelist(class_332 context) {
        int x = left + 10;
        // Non-owners see a notice where the add field would be.
        if (!owner) {
            context.method_27535(field_22793, class_2561.method_43471("screen.radarzone.owner_only"),
                    x, top + 56, ScreenUtil.TEXT_DIM);
        }
        int start = listPage * ROWS_PER_PAGE;
        if (whitelist.isEmpty()) {
            context.method_27535(field_22793, class_2561.method_43471("screen.radarzone.no_members"),
                    x + 2, top + 84, ScreenUtil.TEXT_DIM);
        }
        for (int i = 0; i < ROWS_PER_PAGE && start + i < whitelist.size(); i++) {
            WhitelistEntry entry = whitelist.get(start + i);
            int y = top + 78 + i * 20;
            ScreenUtil.row(context, x, y, PANEL_W - 20, 18);
            context.method_27535(field_22793, class_2561.method_43470(entry.name()), x + 6, y + 5, ScreenUtil.TEXT);
        }
        // The owner line sits above the bottom buttons, and the page count at top + PANEL_H - 60
        // sits above it.
        context.method_27535(field_22793, class_2561.method_43469("screen.radarzone.owner", ownerName),
                x, top + PANEL_H - 44, ScreenUtil.ALLY);
        if (pageCount() > 1) {
            context.method_27534(field_22793, class_2561.method_43470((listPage + 1) + " / " + pageCount()),
                    left + PANEL_W / 2, top + PANEL_H - 60, ScreenUtil.TEXT_DIM);
        }
    }

    /** Maps the perimeter onto the slider's 0..1 range. */
    private double sliderValue() {
        int range = maxPerimeter - minPerimeter;
        // Example: min 16, max 64 and perimeter 40 give (40 - 16) / 48 = 0.5; a zero range puts
        // the slider at its left end.
        return range <= 0 ? 0.0 : (perimeter - minPerimeter) / (double) range;
    }

    /** Sets the perimeter between the minimum and maximum sent by the server. */
    private class PerimeterSlider extends class_357 {
        PerimeterSlider(int x, int y, int width, int height, double initial) {
            super(x, y, width, height, class_2561.method_43473(), initial);
            // Sets the label at once, so it is not empty before the first move.
            method_25346();
        }

        @Override
        protected void method_25346() {
            // The perimeter is passed twice as format arguments to the translation.
            method_25355(class_2561.method_43469("screen.radarzone.perimeter", perimeter, perimeter));
        }

        @Override
        protected void method_25344() {
            int range = maxPerimeter - minPerimeter;
            // Inverse of sliderValue, rounded to an int and written to the screen's own perimeter,
            // so save() sends it. Example: 0.5 over a range of 48 gives 16 + 24 = 40; with a zero
            // range it is always min.
            perimeter = minPerimeter + (int) Math.round(field_22753 * range);
        }
    }
}
