// Stand-in for Minecraft 1.21.1's PlayerEntity (intermediary class_1657): profile, inventory, game mode flags and the
// chat and action-bar messages the player got.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    /** Set by the host: creative or spectator game mode. */
    public boolean creative;
    public boolean spectator;
    public final List<Message> messages = new ArrayList<>();

    public record Message(class_2561 text, boolean actionBar) {
    }

    protected class_1657(class_1937 world, GameProfile profile) {
        super(world, profile.getId());
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public boolean method_7337() {
        return creative;
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(new Message(message, overlay));
    }

    /** The main hand holds the selected hotbar slot; the stand-in keeps no off-hand stack. */
    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_5438(inventory.field_7545) : class_1799.field_8037;
    }
}
