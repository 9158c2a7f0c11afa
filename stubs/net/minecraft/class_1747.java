// Stand-in for Minecraft 1.21.1's BlockItem (intermediary class_1747): places its block as the game does.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        field_8003.put(block, this);
    }

    public class_2248 method_7711() {
        return block;
    }

    /** getPlacementState; fail when null or it cannot stay there; set with flags 11; then onPlaced. */
    public class_1269 method_7712(class_1750 context) {
        class_2680 state = block.method_9605(context);
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        if (state == null || !state.method_26204().method_9558(state, world, pos) || !world.method_8652(pos, state, 11)) {
            return class_1269.field_5814;
        }
        class_2680 placed = world.method_8320(pos);
        if (placed.method_27852(block)) {
            block.method_9567(world, pos, placed, context.method_8036(), context.method_8041());
        }
        return class_1269.field_5812;
    }
}
