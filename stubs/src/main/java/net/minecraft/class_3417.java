// Stand-in for Minecraft's SoundEvents: sounds are named by their id.
package net.minecraft;

public final class class_3417 {

    public static final String field_15015 = "minecraft:ui.button.click";
}
