/*
 * Builds and runs a custom menu screen: init lays out two wide text buttons and a row of square
 * icon buttons around the left-quarter line of the screen, render draws the shared starfield
 * backdrop followed by the logo, a letter-spaced title, a typewriter subtitle and the controls,
 * and the click handler runs the action of whichever control is under the pointer. The logo's
 * pixel size is read once into static fields shared by every instance, and both the layout and the
 * title derive the logo height from it, so their vertical positions agree. Icons for optional mods
 * are added only when those mods are loaded and open their screens through reflection, logging
 * failures instead of throwing. The typing animation starts only after more than ten frames have
 * been drawn.
 */
package dev.galvario.zenith;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_10799;
import net.minecraft.class_1109;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4189;
import net.minecraft.class_426;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_526;

/**
 * The Zenith menu — fully self-contained.
 * Layout: logo+title in the left quarter, buttons under it, icons along the
 * bottom under the buttons, typing text bottom-right.
 */
public class ZenithTitleScreen extends class_437 {

    private static final class_2960 LOGO_TEXTURE =
            class_2960.method_60655("zenith", "textures/logo.png");

    /**
     * The logo is always drawn 55 pixels wide; its height follows the image's aspect ratio.
     */
    private static final int LOGO_RENDER_WIDTH = 55;
    /**
     * Static cache shared by every instance: -1 until read, then the real size or a 200x50
     * fallback, which gives a drawn height of 13.
     */
    private static int logoImgWidth = -1;
    private static int logoImgHeight = -1;

    private static final String TYPING_TEXT = "He'll never leave";
    /**
     * One more character appears every 150 ms, so the 17-character text is fully typed after 2,550
     * ms.
     */
    private static final long TYPING_DELAY_MS = 150;
    /**
     * -1 until render passes its frame threshold, then the wall-clock start of the animation; held
     * per instance, so a new screen types from the beginning.
     */
    private long typingStartedAt = -1;

    private boolean texturesReady = false;
    private int framesRendered = 0;
    /**
     * Both lists are rebuilt from scratch on each init call, which is why init clears them first.
     */
    private final List<ZenithButton> zenithButtons = new ArrayList<>();
    private final List<ZenithIcon> zenithIcons = new ArrayList<>();

    public ZenithTitleScreen() {
        super(class_2561.method_43470("Zenith"));
    }

    /**
     * Computes every control position from the current width and height and rebuilds both control
     * lists; loadLogoDimensions runs first because the buttons sit below the logo height it
     * provides.
     */
    @Override
    protected void method_25426() {
        loadLogoDimensions();
        zenithButtons.clear();
        zenithIcons.clear();

        // Left section: logo, title, and buttons centered at 25% of screen width
        int centerX = field_22789 / 4;

        // --- Calculate vertical layout ---
        int logoRenderHeight = logoImgWidth > 0
                ? (int)((float) logoImgHeight / logoImgWidth * LOGO_RENDER_WIDTH) : 14;
        // Worked layout for height 480 with the fallback logo: logoRenderHeight 13, logoY = 168 -
        // 6 = 162, titleY = 183, buttonY = 183 + 9 + 16 = 208, and the second button sits at 234.
        int logoY = (int)(field_22790 * 0.35f) - logoRenderHeight / 2;
        int titleY = logoY + logoRenderHeight + 8;
        int buttonY = titleY + 9 + 16;

        int buttonWidth = 200;
        int buttonHeight = 20;
        int buttonX = centerX - buttonWidth / 2;

        zenithButtons.add(new ZenithButton(buttonX, buttonY, buttonWidth, buttonHeight,
                "Singleplayer", () -> field_22787.method_1507(new class_526(this))));
        zenithButtons.add(new ZenithButton(buttonX, buttonY + buttonHeight + 6,
                buttonWidth, buttonHeight,
                "Multiplayer", () -> field_22787.method_1507(new class_500(this))));

        // --- Icon buttons — evenly spaced at bottom, centered under the buttons ---
        List<IconSpec> specs = new ArrayList<>();

        specs.add(new IconSpec(
                class_2960.method_60655("zenith", "textures/icons/accessibility.png"),
                () -> field_22787.method_1507(new class_4189(this, field_22787.field_1690))));

        specs.add(new IconSpec(
                class_2960.method_60655("zenith", "textures/icons/language.png"),
                () -> field_22787.method_1507(new class_426(this, field_22787.field_1690, field_22787.method_1526()))));

        // Optional icons go between language and settings, so settings always stays last and the
        // row width depends on which mods are installed.
        if (FabricLoader.getInstance().isModLoaded("modmenu")) {
            specs.add(new IconSpec(
                    class_2960.method_60655("zenith", "textures/icons/modmenu.png"),
                    this::openModMenu));
        }

        if (FabricLoader.getInstance().isModLoaded("replaymod")) {
            specs.add(new IconSpec(
                    class_2960.method_60655("zenith", "textures/icons/replay.png"),
                    this::openReplayMod));
        }

        specs.add(new IconSpec(
                class_2960.method_60655("zenith", "textures/icons/settings.png"),
                () -> field_22787.method_1507(new class_429(this, field_22787.field_1690))));

        int iconSize = 24;
        int iconGap = 10;
        // At least three icons are always present. With all five the row is 5*24 + 4*10 = 160
        // pixels wide and starts 80 left of centerX; with three it is 92 wide.
        int totalIconWidth = specs.size() * iconSize + (specs.size() - 1) * iconGap;
        int iconStartX = centerX - totalIconWidth / 2;
        // The row's bottom sits 16 pixels above the screen bottom; renderTypingText uses the same
        // y, so the subtitle shares this row.
        int iconY = field_22790 - 16 - iconSize;

        for (int i = 0; i < specs.size(); i++) {
            IconSpec spec = specs.get(i);
            zenithIcons.add(new ZenithIcon(
                    iconStartX + i * (iconSize + iconGap), iconY,
                    iconSize, spec.texture, spec.action));
        }
    }

    /**
     * Reads the logo size once for all instances through the client's resource manager; the stream
     * and decoded image are closed by try-with-resources, and a missing or failing read falls back
     * to 200x50 rather than 0, so the logo is still drawn at a 4:1 ratio.
     */
    private void loadLogoDimensions() {
        if (logoImgWidth >= 0) return;
        try {
            var res = field_22787.method_1478().method_14486(LOGO_TEXTURE);
            if (res.isPresent()) {
                try (var in = res.get().method_14482(); var img = class_1011.method_4309(in)) {
                    logoImgWidth = img.method_4307();
                    logoImgHeight = img.method_4323();
                }
            } else {
                logoImgWidth = 200;
                logoImgHeight = 50;
            }
        } catch (Exception e) {
            logoImgWidth = 200;
            logoImgHeight = 50;
        }
    }

    /**
     * Empty override with no super call, so nothing is drawn here; render paints the full backdrop
     * itself.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    /**
     * Draw order sets the layering: backdrop first, then logo, title and subtitle, with buttons
     * and icons on top.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Render starfield background
        ZenithClient.renderZenithBackground(context, field_22789, field_22790);

        // Wait a few frames for textures to finish binding before starting the typing text
        framesRendered++;
        // The eleventh frame is the first to pass the threshold; texturesReady then stays true, so
        // the start time is recorded once per instance.
        if (!texturesReady && framesRendered > 10) {
            texturesReady = true;
            typingStartedAt = System.currentTimeMillis();
        }

        // Custom logo image
        renderLogo(context);

        // ZENITH title (below logo)
        renderTitle(context);

        // Typing subtitle (bottom right)
        renderTypingText(context);

        // Custom buttons
        class_327 tr = field_22787.field_1772;
        // Each button advances its own hover glow inside render, so the glow speed is tied to the
        // frame rate.
        for (ZenithButton btn : zenithButtons) {
            btn.render(context, tr, mouseX, mouseY);
        }

        // Icon buttons at bottom
        for (ZenithIcon icon : zenithIcons) {
            icon.render(context, mouseX, mouseY);
        }
    }

    /**
     * Only button index 0 reaches the controls. Text buttons are checked before icons, and the
     * first hit plays a click sound, runs its action and consumes the click. Clicks on nothing, or
     * with other buttons, go to the superclass.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean isFirstClick) {
        if (click.method_74245() == 0) {
            for (ZenithButton btn : zenithButtons) {
                if (btn.isHovered(click.comp_4798(), click.comp_4799())) {
                    field_22787.method_1483().method_4873(
                            class_1109.method_47978(class_3417.field_15015, 1.0f));
                    btn.action.run();
                    return true;
                }
            }
            for (ZenithIcon icon : zenithIcons) {
                if (icon.isHovered(click.comp_4798(), click.comp_4799())) {
                    field_22787.method_1483().method_4873(
                            class_1109.method_47978(class_3417.field_15015, 1.0f));
                    icon.action.run();
                    return true;
                }
            }
        }
        return super.method_25402(click, isFirstClick);
    }

    // ---- Rendering ----

    private void renderLogo(class_332 context) {
        // A non-positive width means there is no usable size; with the fallback 200x50 the logo is
        // drawn at 55 by 13.
        if (logoImgWidth <= 0) return;
        int centerX = field_22789 / 4;
        int renderHeight = (int)((float) logoImgHeight / logoImgWidth * LOGO_RENDER_WIDTH);
        int x = centerX - LOGO_RENDER_WIDTH / 2;
        int y = (int)(field_22790 * 0.35f) - renderHeight / 2;

        context.method_25290(class_10799.field_56883, LOGO_TEXTURE,
                x, y, 0, 0, LOGO_RENDER_WIDTH, renderHeight, LOGO_RENDER_WIDTH, renderHeight);
    }

    private void renderTitle(class_332 context) {
        String text = "ZENITH";
        int spacing = 2;
        class_327 tr = field_22787.field_1772;
        int centerX = field_22789 / 4;

        // Measures each letter separately and adds a 2-pixel gap between letters (none after the
        // last), so the letter-spaced word can be centered on centerX.
        int totalWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            totalWidth += tr.method_1727(String.valueOf(text.charAt(i)));
            if (i < text.length() - 1) totalWidth += spacing;
        }

        // Repeats the vertical math from init, including the 14-pixel default, so the title lands
        // on the same titleY the buttons were placed below.
        int logoRenderHeight = logoImgWidth > 0
                ? (int)((float) logoImgHeight / logoImgWidth * LOGO_RENDER_WIDTH) : 14;
        int logoY = (int)(field_22790 * 0.35f) - logoRenderHeight / 2;
        int y = logoY + logoRenderHeight + 8;
        int x = centerX - totalWidth / 2;

        // Letters are drawn one at a time, advancing by width plus spacing, which matches the
        // measurement above.
        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            context.method_51433(tr, ch, x, y, 0xFFFFFFFF, false);
            x += tr.method_1727(ch) + spacing;
        }
    }

    private void renderTypingText(class_332 context) {
        // Don't render anything until textures have had time to bind
        if (!texturesReady || typingStartedAt < 0) return;

        // Example: 1,000 ms after the start gives 1000 / 150 = 6 characters.
        long elapsed = System.currentTimeMillis() - typingStartedAt;
        int charsToShow = (int)(elapsed / TYPING_DELAY_MS);

        if (charsToShow <= 0) return; // Don't flash a cursor on frame one

        if (charsToShow > TYPING_TEXT.length()) charsToShow = TYPING_TEXT.length();

        String visible = TYPING_TEXT.substring(0, charsToShow);
        // The cursor stays solid while typing and then blinks, shown during even 500 ms intervals:
        // visible at 3,100 ms (interval 6), hidden at 3,600 ms (interval 7).
        boolean showCursor = charsToShow < TYPING_TEXT.length()
                || (elapsed / 500) % 2 == 0;

        class_327 tr = field_22787.field_1772;
        int scale = 2;

        // Centered in the right half of the screen
        int rightCenterX = (field_22789 * 3) / 4;
        // The width is multiplied by the scale because the text is drawn in a 2x scaled matrix, so
        // centering uses its on-screen width.
        int textWidth = tr.method_1727(visible) * scale;
        int x = rightCenterX - textWidth / 2;
        int y = field_22790 - 16 - 24; // Same row as the icons

        // Translating before scaling keeps the text's origin at (x, y) while the glyphs double in
        // size; the push/pop pair keeps the transform from affecting later draws.
        context.method_51448().pushMatrix();
        context.method_51448().translate(x, y);
        context.method_51448().scale(scale, scale);
        context.method_51433(tr, visible, 0, 0, 0xFFFFFFFF, false);
        if (showCursor) {
            // The cursor goes at the unscaled text width, because it is drawn inside the same
            // scaled space, right after the last character.
            context.method_51433(tr, "_", tr.method_1727(visible), 0, 0xFFFFFFFF, false);
        }
        context.method_51448().popMatrix();
    }

    // ---- ModMenu / ReplayMod ----

    private void openModMenu() {
        // Looks up the mod list screen by class name and calls its constructor that takes a parent
        // screen, passing this screen; any lookup or construction failure prints a stack trace and
        // leaves the current screen open.
        try {
            Class<?> clazz = Class.forName("com.terraformersmc.modmenu.gui.ModsScreen");
            Constructor<?> ctor = clazz.getConstructor(class_437.class);
            field_22787.method_1507((class_437) ctor.newInstance(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ReplayMod's replay viewer directly via reflection.
     */
    private void openReplayMod() {
        // Reads the public static field instance, builds the viewer with that instance, converts
        // it with toMinecraft and opens the result. A null instance logs and returns; any
        // exception logs and leaves this screen showing.
        try {
            // Get the ReplayModReplay instance (static singleton)
            Class<?> replayModClass = Class.forName("com.replaymod.replay.ReplayModReplay");
            Object replayModInstance = replayModClass.getField("instance").get(null);
            if (replayModInstance == null) {
                System.err.println("[Zenith] ReplayModReplay.instance is null — mod not initialized yet?");
                return;
            }

            // Create GuiReplayViewer(ReplayModReplay)
            Class<?> viewerClass = Class.forName("com.replaymod.replay.gui.screen.GuiReplayViewer");
            Constructor<?> ctor = viewerClass.getDeclaredConstructor(replayModClass);
            // getDeclaredConstructor can return a non-public constructor, so access is opened
            // before newInstance.
            ctor.setAccessible(true);
            Object viewer = ctor.newInstance(replayModInstance);

            // Convert the viewer into a Minecraft screen
            Method toMinecraft = viewer.getClass().getMethod("toMinecraft");
            Object mcScreen = toMinecraft.invoke(viewer);

            field_22787.method_1507((class_437) mcScreen);
        } catch (Exception e) {
            System.err.println("[Zenith] Failed to open ReplayMod viewer:");
            e.printStackTrace();
        }
    }

    @Override
    public boolean method_25422() { return false; }

    // ---- Inner classes ----

    private record IconSpec(class_2960 texture, Runnable action) {}

    /**
     * A clickable rectangle whose hover glow is animated by render once per frame; the hit test is
     * half-open, so x + w and y + h fall outside.
     */
    private static class ZenithButton {
        final int x, y, w, h;
        final String label;
        final Runnable action;
        /**
         * Rises 0.03 per hovered frame and falls 0.04 per other frame, so a full fade-in takes 34
         * frames and a fade-out 25.
         */
        float glowProgress = 0f; // 0 = unhovered, 1 = fully hovered, animates between

        ZenithButton(int x, int y, int w, int h, String label, Runnable action) {
            this.x = x; this.y = y; this.w = w; this.h = h;
            this.label = label; this.action = action;
        }

        boolean isHovered(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }

        void render(class_332 context, class_327 tr, int mouseX, int mouseY) {
            // Smoothly animate glow in/out
            if (isHovered(mouseX, mouseY)) {
                glowProgress = Math.min(1f, glowProgress + 0.03f);
            } else {
                glowProgress = Math.max(0f, glowProgress - 0.04f);
            }

            int x1 = x, y1 = y, x2 = x + w, y2 = y + h;

            // Square-weighted ease: slow at start, snappy at end
            float t = glowProgress * glowProgress;

            // The glow is skipped below t = 0.01, which is glowProgress under 0.1. Layers draw
            // from the outermost (i = 5) inward and stack, so alpha builds up toward the button;
            // at full t the per-layer alphas are 20, 32, 44, 56 and 68.
            if (t > 0.01f) {
                // Expanding outer glow layers (5 layers, #88CCFF color)
                int glowSize = 5;
                for (int i = glowSize; i >= 1; i--) {
                    int alpha = (int)((20 + (glowSize - i) * 12) * t);
                    int glowColor = (alpha << 24) | 0x88CCFF;
                    context.method_25294(
                            x1 - i, y1 - i, x2 + i, y2 + i, glowColor);
                }
            }

            // Semi-transparent fill
            context.method_25294(x1, y1, x2, y2, 0xBB000000); // ~73% opacity

            // Border — transitions from subtle white to glowing #88CCFF
            int borderAlpha = (int)(0x33 + 0x55 * t);
            // Each channel moves linearly from white toward 0x88CCFF with t, and alpha from 0x33
            // to 0x88; at t = 0.5 red is 195 and alpha is 0x5D.
            int borderR = (int)(255 + (0x88 - 255) * t);
            int borderG = (int)(255 + (0xCC - 255) * t);
            int borderB = (int)(255 + (0xFF - 255) * t);
            int borderColor = (borderAlpha << 24) | (borderR << 16) | (borderG << 8) | borderB;
            // Four 1-pixel edges drawn just inside the button rectangle.
            context.method_25294(x1, y1, x2, y1 + 1, borderColor);
            context.method_25294(x1, y2 - 1, x2, y2, borderColor);
            context.method_25294(x1, y1, x1 + 1, y2, borderColor);
            context.method_25294(x2 - 1, y1, x2, y2, borderColor);

            // Text
            int tw = tr.method_1727(label);
            // The label is centered horizontally by its measured width and vertically by treating
            // it as 8 pixels tall.
            context.method_51433(tr, label, x1 + (w - tw) / 2, y1 + (h - 8) / 2, 0xFFFFFFFF, false);
        }
    }

    /**
     * A square control with the same half-open hit test; hovering only darkens its backing square,
     * with no animation.
     */
    private static class ZenithIcon {
        final int x, y, size;
        final class_2960 texture;
        final Runnable action;

        ZenithIcon(int x, int y, int size, class_2960 texture, Runnable action) {
            this.x = x; this.y = y; this.size = size;
            this.texture = texture; this.action = action;
        }

        boolean isHovered(double mx, double my) {
            return mx >= x && mx < x + size && my >= y && my < y + size;
        }

        void render(class_332 context, int mouseX, int mouseY) {
            int bg = isHovered(mouseX, mouseY) ? 0xCC000000 : 0x88000000;
            context.method_25294(x, y, x + size, y + size, bg);
            int pad = 4;
            // The image is inset 4 pixels on each side, so a 24-pixel icon draws a 16-pixel image.
            int iconSize = size - pad * 2;
            context.method_25290(class_10799.field_56883, texture,
                    x + pad, y + pad, 0, 0, iconSize, iconSize, iconSize, iconSize);
        }
    }
}
