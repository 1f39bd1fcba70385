/*
 * Draws the mod's full-screen backdrops from static helpers called during rendering: a dark fill,
 * a cover-cropped background image, a field of twinkling stars, a darkening overlay and an edge
 * vignette, plus a separate image-and-darkening backdrop for the inventory. Each image's pixel
 * size is read once from its resource and cached in static fields, where -1 means not yet read and
 * 0 means missing or unreadable, so later calls skip both the read and the image draw. The star
 * data is generated once from a fixed seed, so the same sky appears every time. The client
 * initializer does nothing; all work happens lazily on the first render call.
 */
package dev.galvario.zenith;

import java.util.Random;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_1011;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Background image + twinkling starfield
 */
public class ZenithClient implements ClientModInitializer {

    private static final class_2960 BACKGROUND_TEXTURE =
            class_2960.method_60655("zenith", "textures/background.png");
    /**
     * Cached pixel size of the background image: -1 until loadBackgroundDimensions runs, 0 if the
     * resource is absent or fails to decode, otherwise the real size.
     */
    private static int bgWidth = -1;
    private static int bgHeight = -1;

    private static final class_2960 INVENTORY_BG_TEXTURE =
            class_2960.method_60655("zenith", "textures/inventory-pic.jpg");
    /**
     * Same -1 / 0 / real-size convention as bgWidth and bgHeight, for the inventory image.
     */
    private static int invBgW = -1;
    private static int invBgH = -1;

    private static final int STAR_COUNT = 100;
    /**
     * Parallel arrays indexed 0 to STAR_COUNT-1 that stay null until generateStars runs; positions
     * are fractions in [0,1) of the screen size, so stars spread over any window size.
     */
    private static float[] starX;
    private static float[] starY;
    private static float[] starPhase;
    private static float[] starSpeed;
    private static float[] starSize;
    private static boolean starsGenerated = false;

    @Override
    public void onInitializeClient() {}

    /**
     * The flag is set before the arrays are filled, and seed 42 gives the same layout whenever
     * they are built.
     */
    private static void generateStars() {
        if (starsGenerated) return;
        starsGenerated = true;
        Random rng = new Random(42);
        starX = new float[STAR_COUNT];
        starY = new float[STAR_COUNT];
        starPhase = new float[STAR_COUNT];
        starSpeed = new float[STAR_COUNT];
        starSize = new float[STAR_COUNT];
        for (int i = 0; i < STAR_COUNT; i++) {
            starX[i] = rng.nextFloat();
            starY[i] = rng.nextFloat();
            // Phase in [0, 2π) so each star starts at a different point of its sine cycle.
            starPhase[i] = rng.nextFloat() * (float)(Math.PI * 2);
            // Speed in [0.5, 2.5) radians per second; for example 2.0 gives a full twinkle cycle
            // about every 3.1 seconds.
            starSpeed[i] = 0.5f + rng.nextFloat() * 2.0f;
            // About 40% of stars are 3 pixels square, the rest 2.
            starSize[i] = rng.nextFloat() < 0.4f ? 3.0f : 2.0f;
        }
    }

    /**
     * Reads the image only to learn its width and height; try-with-resources closes both the
     * stream and the decoded image, and any failure stores 0, which the early return then treats
     * as already loaded.
     */
    private static void loadBackgroundDimensions() {
        if (bgWidth >= 0) return;
        try {
            var res = class_310.method_1551().method_1478()
                    .method_14486(BACKGROUND_TEXTURE);
            if (res.isPresent()) {
                try (var in = res.get().method_14482(); var img = class_1011.method_4309(in)) {
                    bgWidth = img.method_4307();
                    bgHeight = img.method_4323();
                }
            } else {
                bgWidth = 0;
                bgHeight = 0;
            }
        } catch (Exception e) {
            bgWidth = 0;
            bgHeight = 0;
        }
    }

    /** Renders the starfield background using actual image dimensions */
    public static void renderZenithBackground(class_332 context, int width, int height) {
        // Both loaders return after a field check once they have run, so calling them every frame
        // is cheap.
        loadBackgroundDimensions();
        generateStars();

        // Solid dark fill color: #080810
        context.method_25294(0, 0, width, height, 0xFF080810);

        // Layers are drawn in this order, each over the last: fill, image, stars, dark overlay,
        // vignette. The image step is skipped while either stored dimension is 0.
        if (bgWidth > 0 && bgHeight > 0) {

            // Calculate UV cropping to fill screen without distortion
            float screenAspect = (float) width / height;
            float imageAspect = (float) bgWidth / bgHeight;

            float regionW, regionH, u, v;
            // Cover crop when the screen is wider than the image: keep the full image width and
            // take a centered band of the screen's aspect. Example: a 1920x1080 image on a
            // 1000x400 screen gives 2.5 > 1.78, so regionH = 1920 / 2.5 = 768 and v = (1080 - 768)
            // / 2 = 156.
            if (screenAspect > imageAspect) {
                regionW = bgWidth;
                regionH = bgWidth / screenAspect;
                u = 0;
                v = (bgHeight - regionH) / 2.0f;
            } else {
                // Otherwise keep the full height and take a centered strip: the same image on a
                // 400x400 screen gives regionW = 1080 and u = (1920 - 1080) / 2 = 420.
                regionH = bgHeight;
                regionW = bgHeight * screenAspect;
                u = (bgWidth - regionW) / 2.0f;
                v = 0;
            }

            // The regionW by regionH texel region starting at (u, v) is stretched over the whole
            // screen; the full texture size is passed last so u and v index into it.
            context.method_25302(
                    class_10799.field_56883,
                    BACKGROUND_TEXTURE,
                    0, 0, u, v,
                    width, height,
                    (int) regionW, (int) regionH,
                    bgWidth, bgHeight
            );
        }

        // Twinkling stars on top
        float time = (System.currentTimeMillis() % 100000) / 1000.0f;
        // Time is seconds within a 100-second window of the wall clock; each star's fractions are
        // scaled by the current width and height.
        for (int i = 0; i < STAR_COUNT; i++) {
            int sx = (int)(starX[i] * width);
            int sy = (int)(starY[i] * height);

            // Sine-based twinkle: quick fade in, long dark period, quick fade out
            float brightness = (float) Math.sin(time * starSpeed[i] + starPhase[i]);
            brightness = (brightness + 1.0f) / 2.0f; // 0 to 1
            brightness = brightness * brightness;     // square for sharper on/off
            // Worked example: sin 0 gives 0.5, squared 0.25, alpha 55; sin 1 gives alpha 220.
            // Stars whose alpha is below 10 are skipped: those whose brightness before squaring is
            // below about 0.21.
            int starAlpha = (int)(brightness * 220);
            if (starAlpha < 10) continue;

            // Alpha sits in the top byte over white; for example starAlpha 55 gives 0x37FFFFFF.
            int starColor = (starAlpha << 24) | 0x00FFFFFF;
            int size = (int) starSize[i];
            context.method_25294(sx, sy, sx + size, sy + size, starColor);
        }

        // Overlay for readability
        context.method_25294(0, 0, width, height, 0x99000000);

        // Vignette
        int vignetteSize = 80;
        // Top and bottom bands are 80-pixel gradients from alpha 0xC0 at the screen edge to
        // transparent toward the middle.
        context.method_25296(0, 0, width, vignetteSize, 0xC0000000, 0x00000000);
        context.method_25296(0, height - vignetteSize, width, height, 0x00000000, 0xC0000000);

        // Side vignette: 80 one-pixel columns per side whose alpha falls linearly from 192 at the
        // edge; column i = 40 gets alpha 96.
        for (int i = 0; i < vignetteSize; i++) {
            int alpha = (int)(192 * (1.0f - (float)i / vignetteSize));
            int color = alpha << 24;
            context.method_25294(i, 0, i + 1, height, color);
            context.method_25294(width - 1 - i, 0, width - i, height, color);
        }
    }

    // ---- Inventory background ----

    private static void loadInventoryBgDimensions() {
        // Same one-time size read as loadBackgroundDimensions, for the inventory image.
        if (invBgW >= 0) return;
        try {
            var res = class_310.method_1551().method_1478()
                    .method_14486(INVENTORY_BG_TEXTURE);
            if (res.isPresent()) {
                try (var in = res.get().method_14482(); var img = class_1011.method_4309(in)) {
                    invBgW = img.method_4307();
                    invBgH = img.method_4323();
                }
            } else {
                invBgW = 0;
                invBgH = 0;
            }
        } catch (Exception e) {
            invBgW = 0;
            invBgH = 0;
        }
    }

    /**
     * Draws the inventory image with the same centered cover crop as the starfield backdrop, then
     * a lighter darkening than the main overlay (alpha 0x88 versus 0x99); with no image only the
     * darkening is drawn, over whatever lies beneath.
     */
    public static void renderInventoryBackground(class_332 context, int width, int height) {
        loadInventoryBgDimensions();

        if (invBgW > 0 && invBgH > 0) {
            float screenAspect = (float) width / height;
            float imageAspect = (float) invBgW / invBgH;

            float regionW, regionH, u, v;
            if (screenAspect > imageAspect) {
                regionW = invBgW;
                regionH = invBgW / screenAspect;
                u = 0;
                v = (invBgH - regionH) / 2.0f;
            } else {
                regionH = invBgH;
                regionW = invBgH * screenAspect;
                u = (invBgW - regionW) / 2.0f;
                v = 0;
            }

            context.method_25302(
                    class_10799.field_56883,
                    INVENTORY_BG_TEXTURE,
                    0, 0, u, v,
                    width, height,
                    (int) regionW, (int) regionH,
                    invBgW, invBgH
            );
        }

        // Subtle darkening so slots are slightly more readable
        context.method_25294(0, 0, width, height, 0x88000000);
    }
}
