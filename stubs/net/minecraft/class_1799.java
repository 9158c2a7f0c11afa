// Stand-in for Minecraft 1.21.1's ItemStack (intermediary class_1799): one item; EMPTY holds none.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_1792 item;

    public class_1799(class_1935 item) {
        this.item = item == null ? null : item.method_8389();
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_7960() {
        return item == null;
    }

    public boolean method_31574(class_1792 other) {
        return item == other;
    }

    /** A player using the stack: the item's use. */
    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
        return item.method_7836(world, user, hand);
    }
}
