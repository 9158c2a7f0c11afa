// Stand-in for Minecraft 1.21.1's TextFieldWidget (intermediary class_342): its text, cut at the max length (32
// unless set), a changed listener and a placeholder shown while empty.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    /**
     * No text predicate is applied and the cursor does not move; Minecraft's setText leaves the
     * text unchanged when its predicate rejects the new value.
     */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) {
            changedListener.accept(this.text);
        }
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text);
        }
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_2561 shown = text.isEmpty() ? placeholder : class_2561.method_43470(text);
        if (shown != null) {
            context.method_27535(class_310.method_1551().field_1772, shown, x + 4, y + (height - 8) / 2, text.isEmpty() ? 0xFF707070 : 0xFFE0E0E0);
        }
    }
}
