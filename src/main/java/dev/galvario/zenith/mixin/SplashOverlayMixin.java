/*
 * Replaces the whole render of class_425 with an animated splash: 45 PNG frames played at 10 fps
 * with a center crop, under a dark tint and a progress bar. Progress is smoothed from field_17767
 * on each render. Once method_18787 reports true, a 400 ms fade to black runs; then the frames are
 * freed, field_18218 receives the outcome and method_18502(null) is called. The frame textures are
 * static, shared by every instance, and loaded on the first render.
 */
package dev.galvario.zenith.mixin;

import java.io.InputStream;
import java.util.Optional;
import java.util.function.Consumer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_425.class)
public class SplashOverlayMixin {

	@Shadow @Final private net.minecraft.class_310 field_18217;
	@Shadow @Final private net.minecraft.class_4011 field_17767;
	@Shadow @Final private Consumer<Optional<Throwable>> field_18218;
	@Shadow private float field_17770;

	/**
	 * -1 means not yet set. The start time is fixed on the first render so the animation begins at
	 * frame 0, and the fade start is fixed when the reload first reports done.
	 */
	@Unique private long zenith$startTime = -1;
	@Unique private long zenith$fadeStart = -1;
	@Unique private boolean zenith$done = false;

	@Unique private static final int ZENITH$FRAME_COUNT = 45;
	@Unique private static final float ZENITH$FRAME_FPS = 10f;
	@Unique private static final int ZENITH$FRAME_W = 640;
	@Unique private static final int ZENITH$FRAME_H = 360;

	@Unique private static boolean zenith$framesLoaded = false;
	@Unique private static net.minecraft.class_2960[] zenith$frameIds;

	@Inject(method = "method_25394", at = @At("HEAD"), cancellable = true)
	private void zenith$customRender(net.minecraft.class_332 ctx, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		// Once the fade has finished, the original method runs instead.
		if (zenith$done) return;

		net.minecraft.class_310 client = field_18217;
		int w = client.method_22683().method_4486();
		int h = client.method_22683().method_4502();
		long now = System.currentTimeMillis();

		if (zenith$startTime < 0) {
			zenith$startTime = now;
		}
		long elapsed = now - zenith$startTime;

		// Load frames on first render
		if (!zenith$framesLoaded) {
			zenith$loadFrames(client);
		}

		// Track progress
		field_17770 = net.minecraft.class_3532.method_15363(
				field_17770 * 0.95f + field_17767.method_18229() * 0.05f, 0.0f, 1.0f);
		boolean reloadDone = field_17767.method_18787();

		// 1. Dark background
		ctx.method_25294(0, 0, w, h, 0xFF080810);

		// 2. Blit current frame stretched over the whole screen
		int frameIndex = (int) ((elapsed / (1000f / ZENITH$FRAME_FPS)) % ZENITH$FRAME_COUNT);
		// A clock that goes backwards gives a negative elapsed and remainder, and these clamps
		// keep the index in 0..44.
		if (frameIndex < 0) frameIndex = 0;
		if (frameIndex >= ZENITH$FRAME_COUNT) frameIndex = ZENITH$FRAME_COUNT - 1;

		// Frames that failed to load leave null slots, so only the background, tint and bar are
		// drawn.
		net.minecraft.class_2960 frameId = zenith$frameIds != null ? zenith$frameIds[frameIndex] : null;
		if (frameId != null) {
			// Center-crop: take the 16:9 source and map it to screen bounds
			float screenAspect = (float) w / h;
			float frameAspect = (float) ZENITH$FRAME_W / ZENITH$FRAME_H; // 1.777...

			float uMin, vMin, uMax, vMax;
			if (screenAspect > frameAspect) {
				// Screen is wider than frame - crop top/bottom
				int visibleH = (int) (ZENITH$FRAME_W / screenAspect);
				uMin = 0;
				uMax = ZENITH$FRAME_W;
				vMin = (ZENITH$FRAME_H - visibleH) / 2f;
				vMax = vMin + visibleH;
			} else {
				// Screen is taller than frame - crop left/right
				int visibleW = (int) (ZENITH$FRAME_H * screenAspect);
				vMin = 0;
				vMax = ZENITH$FRAME_H;
				uMin = (ZENITH$FRAME_W - visibleW) / 2f;
				uMax = uMin + visibleW;
			}

			// The cropped source region starting at uMin,vMin is stretched over w x h, with the
			// texture size passed as 640x360.
			ctx.method_25302(net.minecraft.class_10799.field_56883, frameId, 0, 0,
				uMin, vMin,
				w, h,
				(int) (uMax - uMin), (int) (vMax - vMin),
				ZENITH$FRAME_W, ZENITH$FRAME_H);
		}

		// 3. Translucent dark overlay
		ctx.method_25294(0, 0, w, h, 0x44000000);

		// 4. Progress bar and chrome
		zenith$renderProgressBar(ctx, w, h, field_17770);

		// 5. Fade to black when done
		if (reloadDone) {
			if (zenith$fadeStart < 0) {
				zenith$fadeStart = now;
			}
			long fadeElapsed = now - zenith$fadeStart;
			// Alpha ramps linearly over 400 ms; 100 ms into the fade, it is 0.25, so the black
			// overlay has alpha 63.
			float alpha = Math.min(1.0f, fadeElapsed / 400f);
			int alphaInt = (int) (alpha * 255);
			ctx.method_25294(0, 0, w, h, alphaInt << 24);

			// zenith$done stops this teardown from running twice. A Throwable from method_18849
			// goes to field_18218 instead of propagating.
			if (fadeElapsed >= 400) {
				zenith$done = true;
				zenith$destroyFrames(client);
				try {
					field_17767.method_18849();
					field_18218.accept(Optional.empty());
				} catch (Throwable t) {
					field_18218.accept(Optional.of(t));
				}
				// This runs after the consumer on both the success and the failure path.
				client.method_18502(null);
			}
		}

		// Cancelling on every render until done keeps the original method from drawing over the
		// splash.
		ci.cancel();
	}

	@Unique
	private static void zenith$loadFrames(net.minecraft.class_310 client) {
		// The flag is set before loading, so a frame that fails is not retried on later renders.
		if (zenith$framesLoaded) return;
		zenith$framesLoaded = true;
		zenith$frameIds = new net.minecraft.class_2960[ZENITH$FRAME_COUNT];

		for (int i = 0; i < ZENITH$FRAME_COUNT; i++) {
			final int idx = i;
			// Files are numbered from 1 (frame_01 to frame_45), while array slots and ids start at
			// 0.
			String path = String.format("/assets/zenith/splash/frame_%02d.png", i + 1);
			try (InputStream is = SplashOverlayMixin.class.getResourceAsStream(path)) {
				// A missing resource leaves its slot null, and so does any exception in reading or
				// registering.
				if (is == null) continue;
				net.minecraft.class_1011 img = net.minecraft.class_1011.method_4309(is);
				net.minecraft.class_1043 tex = new net.minecraft.class_1043(
						() -> "zenith_splash_" + idx, img);
				net.minecraft.class_2960 id = net.minecraft.class_2960.method_60655("zenith", "splash_frame_" + idx);
				client.method_1531().method_4616(id, tex);
				zenith$frameIds[i] = id;
			} catch (Exception e) {
				// Skip frames that fail to load
			}
		}
	}

	@Unique
	private static void zenith$destroyFrames(net.minecraft.class_310 client) {
		if (zenith$frameIds == null) return;
		for (net.minecraft.class_2960 id : zenith$frameIds) {
			if (id != null) {
				client.method_1531().method_4615(id);
			}
		}
		// Clearing both statics lets a later splash load the frames again.
		zenith$frameIds = null;
		zenith$framesLoaded = false;
	}

	@Unique
	private static void zenith$renderProgressBar(net.minecraft.class_332 ctx, int w, int h, float progress) {
		// The bar is 45% of w, centered and 28 px above the bottom; for example, w = 1000 gives
		// barW 450 and barX 275.
		int barW = (int)(w * 0.45f);
		int barH = 2;
		int barX = (w - barW) / 2;
		int barY = h - 28;
		int accent = 0xDD8866FF;
		int accentDim = 0x33FFFFFF;

		// A dark backing and four 1 px edges frame the 2 px bar from one pixel outside.
		ctx.method_25294(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, 0x44000000);
		ctx.method_25294(barX - 1, barY - 1, barX + barW + 1, barY, accentDim);
		ctx.method_25294(barX - 1, barY + barH, barX + barW + 1, barY + barH + 1, accentDim);
		ctx.method_25294(barX - 1, barY, barX, barY + barH, accentDim);
		ctx.method_25294(barX + barW, barY, barX + barW + 1, barY + barH, accentDim);

		int fillW = (int)(barW * progress);
		if (fillW > 0) {
			ctx.method_25294(barX, barY, barX + fillW, barY + barH, accent);
			// While the bar is not full, two translucent accent strips mark the leading edge of
			// the fill.
			if (progress < 1.0f) {
				int gx = barX + fillW;
				ctx.method_25294(gx - 1, barY - 2, gx + 1, barY + barH + 2, (accent & 0x00FFFFFF) | 0x55000000);
				ctx.method_25294(gx - 3, barY - 1, gx + 3, barY + barH + 1, (accent & 0x00FFFFFF) | 0x33000000);
			}
		}
	}
}
