/*
 * Mixin on class_310 that rewrites the screen argument of method_1507 on entry: a class_442
 * becomes a new ZenithTitleScreen, and any other screen, null included, passes through unchanged.
 */
package dev.galvario.zenith.mixin;

import dev.galvario.zenith.ZenithTitleScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(net.minecraft.class_310.class)
public class TitleScreenMixin {

	/** The game's title screen is shown as the Zenith title screen. */
	@ModifyVariable(method = "method_1507", at = @At("HEAD"), argsOnly = true)
	private net.minecraft.class_437 zenith$replaceTitleScreen(net.minecraft.class_437 screen) {
		return screen instanceof net.minecraft.class_442 ? new ZenithTitleScreen() : screen;
	}
}
