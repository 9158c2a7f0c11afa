// Stand-in for Minecraft 1.21.1's DrawContext (intermediary class_332): keeps each text drawn, for the host to read;
// filled rectangles leave nothing to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record DrawnText(String text, int x, int y, int color) {
    }

    public final List<DrawnText> texts = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        texts.add(new DrawnText(text.getString(), x, y, color));
        return x + textRenderer.method_27525(text);
    }
}
