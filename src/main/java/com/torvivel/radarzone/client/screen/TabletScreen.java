/*
 * Lists the radars in the server's TabletData four to a page; each row shows name, dimension path
 * and coordinates, time since the last check, and hostile and ally counts. While this screen is
 * shown, ClientNetworking passes each later TabletData to applyData, and tick asks for more with
 * RequestTablet. Render reads the fields directly, so new data shows on the next frame, while init
 * builds only the page arrows and Done and runs again only when the page count changes. Elapsed
 * times add the client time since arrival to the server's figure.
 */
package com.torvivel.radarzone.client.screen;

import com.torvivel.radarzone.data.RadarSnapshot;
import com.torvivel.radarzone.net.ModPayloads;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * The detection tablet's readout: the radars sent by the server, with their dimension,
 * position, time since the last check and ally / hostile counts. It polls the server
 * every {@link #REFRESH_TICKS} ticks while open.
 */
public class TabletScreen extends class_437 {

    private static final int PANEL_W = 260;
    private static final int PANEL_H = 200;
    private static final int ROWS_PER_PAGE = 4;
    private static final int ROW_H = 34;
    private static final int REFRESH_TICKS = 20;

    /**
     * Starts empty, so the first applyData, called from the constructor, can count pages before
     * any data is set.
     */
    private List<RadarSnapshot> radars = new ArrayList<>();
    /**
     * Server clock when the data was sent; a row's elapsed time is serverNow minus its last check,
     * plus the client time since arrival.
     */
    private long serverNow;
    private long receivedAtMillis;

    private int page = 0;
    /**
     * Counts down once per tick; the first request goes out REFRESH_TICKS ticks after opening.
     */
    private int refreshTimer = REFRESH_TICKS;
    private int left;
    private int top;

    public TabletScreen(ModPayloads.TabletData data) {
        super(class_2561.method_43471("screen.radarzone.tablet"));
        applyData(data);
    }

    public void applyData(ModPayloads.TabletData data) {
        // Page count before the swap, used to tell whether the arrows need rebuilding.
        int oldPages = pageCount();
        this.radars = new ArrayList<>(data.radars());
        this.serverNow = data.serverNow();
        this.receivedAtMillis = System.currentTimeMillis();
        // Clamps the page when the list shrinks: on page 2 of 9 radars (3 pages), an update to 4
        // radars (1 page) gives page 0.
        this.page = Math.min(page, pageCount() - 1);
        // Only a change in page count changes the widgets, since rows are drawn from the fields.
        // Before the screen is shown the client is null and init runs later anyway.
        if (this.field_22787 != null && oldPages != pageCount()) {
            this.method_41843();
        }
    }

    private int pageCount() {
        return Math.max(1, (radars.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
    }

    @Override
    protected void method_25426() {
        this.left = (this.field_22789 - PANEL_W) / 2;
        this.top = (this.field_22790 - PANEL_H) / 2;

        if (pageCount() > 1) {
            method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> {
                page = Math.max(0, page - 1);
                method_41843();
            }).method_46434(left + 10, top + PANEL_H - 28, 20, 20).method_46431()).field_22763 = page > 0;
            method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> {
                page = Math.min(pageCount() - 1, page + 1);
                method_41843();
            }).method_46434(left + PANEL_W - 30, top + PANEL_H - 28, 20, 20).method_46431()).field_22763 = page < pageCount() - 1;
        }

        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434(left + PANEL_W / 2 - 50, top + PANEL_H - 28, 100, 20).method_46431());
    }

    @Override
    public void method_25393() {
        // Pre-decrement: starting at 20, the request goes out on the 20th tick and the timer
        // restarts.
        if (--refreshTimer <= 0) {
            refreshTimer = REFRESH_TICKS;
            // ClientNetworking applies any TabletData to an open tablet screen, whatever its open
            // flag says.
            ClientPlayNetworking.send(new ModPayloads.RequestTablet(false));
        }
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
        ScreenUtil.panel(context, left, top, PANEL_W, PANEL_H);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, left + PANEL_W / 2, top + 8, ScreenUtil.ACCENT);

        if (radars.isEmpty()) {
            context.method_27534(field_22793, class_2561.method_43471("screen.radarzone.no_radars"),
                    left + PANEL_W / 2, top + PANEL_H / 2 - 8, ScreenUtil.TEXT_DIM);
            // Returns early, so an empty list draws no rows and no page count.
            return;
        }

        long drift = System.currentTimeMillis() - receivedAtMillis;
        int start = page * ROWS_PER_PAGE;
        for (int i = 0; i < ROWS_PER_PAGE && start + i < radars.size(); i++) {
            RadarSnapshot radar = radars.get(start + i);
            // Rows are ROW_H tall with 4 pixels between them: top + 26, 64, 102 and 140.
            int y = top + 26 + i * (ROW_H + 4);
            ScreenUtil.row(context, left + 10, y, PANEL_W - 20, ROW_H);

            context.method_27535(field_22793, class_2561.method_43470(radar.name), left + 16, y + 4, ScreenUtil.TEXT);
            // Dimension path, then x, y and z.
            String where = radar.dimension.method_12832() + "  "
                    + radar.pos.method_10263() + " " + radar.pos.method_10264() + " " + radar.pos.method_10260();
            context.method_27535(field_22793, class_2561.method_43470(where), left + 16, y + 15, ScreenUtil.TEXT_DIM);

            // Zero when the radar was never checked; ScreenUtil.elapsed then shows "never".
            long elapsed = radar.lastCheckMillis > 0 ? (serverNow - radar.lastCheckMillis) + drift : 0;
            context.method_27535(field_22793, ScreenUtil.elapsed(radar.lastCheckMillis, elapsed),
                    left + 16, y + 25, ScreenUtil.TEXT_DIM);

            class_2561 hostiles = class_2561.method_43469("screen.radarzone.hostiles", radar.lastHostiles);
            class_2561 allies = class_2561.method_43469("screen.radarzone.allies", radar.lastAllies);
            // Right-aligned: x is the panel's inner right edge minus the text width.
            int hostX = left + PANEL_W - 16 - field_22793.method_27525(hostiles);
            context.method_27535(field_22793, hostiles, hostX, y + 4, ScreenUtil.HOSTILE);
            context.method_27535(field_22793, allies, left + PANEL_W - 16 - field_22793.method_27525(allies),
                    y + 18, ScreenUtil.ALLY);
        }

        if (pageCount() > 1) {
            context.method_27534(field_22793, class_2561.method_43470((page + 1) + " / " + pageCount()),
                    left + PANEL_W / 2, top + PANEL_H - 44, ScreenUtil.TEXT_DIM);
        }
    }
}
