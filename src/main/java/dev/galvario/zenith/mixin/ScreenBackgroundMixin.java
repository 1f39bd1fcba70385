/*
 * Intercepts the start of method_25420 on class_437 screens. With no world loaded
 * (client.field_1687 is null) it draws the Zenith background instead. With a world loaded, it
 * draws the inventory background only for a class_490. ZenithTitleScreen, ReplayMod classes and
 * all other cases run the original method unchanged.
 */
package dev.galvario.zenith.mixin;

import dev.galvario.zenith.ZenithClient;
import dev.galvario.zenith.ZenithTitleScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_437.class)
public class ScreenBackgroundMixin {

	@Shadow public int field_22789;
	@Shadow public int field_22790;

	@Inject(method = "method_25420", at = @At("HEAD"), cancellable = true)
	private void zenith$renderCustomBackground(net.minecraft.class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		// Don't override the title screen's own background
		if ((Object)this instanceof ZenithTitleScreen) return;

		// Leave ReplayMod screens untouched
		String className = this.getClass().getName();
		// The match is on the runtime class name. Both spellings are checked because contains is
		// case-sensitive.
		if (className.contains("replaymod") || className.contains("ReplayMod")) return;

		net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
		if (client.field_1687 == null) {
			// No world loaded - render the Zenith background
			ZenithClient.renderZenithBackground(context, field_22789, field_22790);
			// Cancelling skips the original body, so only one background is drawn.
			ci.cancel();
		} else if ((Object)this instanceof net.minecraft.class_490) {
			// Inventory screen - render the inventory background
			ZenithClient.renderInventoryBackground(context, field_22789, field_22790);
			ci.cancel();
		}
	}
}
