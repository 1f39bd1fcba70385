/*
 * Starts the client, renders frames into images and sends it clicks and keys, then checks the
 * mod's entrypoints, mixins, splash, title screen and backgrounds. The static helpers, also used
 * by ModsTest, wait out the loading overlay, draw at the window's GUI scale, sample a colour
 * robustly, read private lists by reflection and click widgets while capturing what is printed.
 */
package dev.galvario.zenith;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.*;
import java.util.function.Consumer;

import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

/** The client started as the player starts it, with the mod's mixins woven by the stand-in loader. */
class ClientTest {

    static BufferedImage frame(class_310 client) {
        BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_RGB);
        client.render(image, -1, -1);
        return image;
    }

    static BufferedImage drawn(class_310 client, Consumer<class_332> draw) {
        BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_RGB);
        // Same scale as render, so a background drawn here lines up pixel for pixel with a
        // rendered frame.
        draw.accept(new class_332(image, class_1041.SCALE, client.method_1531()));
        return image;
    }

    /** The most common colour around (x, y), so that a star or two there does not count. */
    static int common(BufferedImage image, int x, int y) {
        // Counts the colours of the 21 x 21 square centred on (x, y), alpha masked off; (x, y)
        // must lie at least 10 pixels inside the image or getRGB throws. On a tie, the entry the
        // HashMap iterates first wins.
        Map<Integer, Integer> counts = new HashMap<>();
        for (int dx = -10; dx <= 10; dx++) {
            for (int dy = -10; dy <= 10; dy++) counts.merge(image.getRGB(x + dx, y + dy) & 0xFFFFFF, 1, Integer::sum);
        }
        return Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
    }

    /** A client past its loading overlay. */
    static class_310 started() throws InterruptedException {
        // timedReload(1) reaches full progress 1 ms after it is made; the loop keeps drawing
        // frames so the overlay can fade and clear itself, and it has no time limit.
        class_310 client = class_310.launch(class_310.timedReload(1));
        while (client.overlay != null) {
            frame(client);
            Thread.sleep(20);
        }
        return client;
    }

    @SuppressWarnings("unchecked")
    static List<Object> field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, so a field inherited from a superclass
        // throws NoSuchFieldException, and a field that is not a List fails the cast with
        // ClassCastException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (List<Object>) field.get(owner);
    }

    /** Clicks the middle of a ZenithButton or ZenithIcon and returns what was printed, the sounds played. */
    static String click(class_310 client, Object target, int button) throws ReflectiveOperationException {
        Field x = target.getClass().getDeclaredField("x"), y = target.getClass().getDeclaredField("y");
        x.setAccessible(true);
        y.setAccessible(true);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The sound manager prints each sound it plays to System.out, so capturing that stream is
        // how a click's sound is seen; the finally puts the real stream back even if the click
        // throws.
        System.setOut(new PrintStream(printed));
        try {
            client.mouseClicked(x.getInt(target) + 5, y.getInt(target) + 5, button);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    void modLoadsWithItsEntrypointsAndMixins() throws InterruptedException {
        started();
        assertTrue(FabricLoader.getInstance().isModLoaded("zenith"));
        assertFalse(FabricLoader.getInstance().isModLoaded("modmenu"));
        assertInstanceOf(ZenithClient.class, FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).get(0));
        assertInstanceOf(ZenithModMenuIntegration.class, FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0));
        // Each mixin target must have gained a method whose name carries the zenith$ prefix, as
        // zenith$replaceTitleScreen does in class_310.
        for (Class<?> target : List.of(class_425.class, class_437.class, class_310.class)) {
            assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.getName().contains("zenith$")), target.getName());
        }
    }

    @Test
    void splashDrawsFramesAndProgressThenFadesAndHandsOnTheResult() throws InterruptedException {
        class_310 client = new class_310();
        RuntimeException failure = new RuntimeException("reload failed");
        // Runs once with a reload that succeeds (null) and once with one whose method_18849
        // throws; Arrays.asList is used because List.of rejects null elements.
        for (RuntimeException thrown : Arrays.asList(null, failure)) {
            float[] progress = {0.5f};
            List<Optional<Throwable>> results = new ArrayList<>();
            client.method_18502(new class_425(client, new class_4011() {
                public float method_18229() { return progress[0]; }
                public boolean method_18787() { return progress[0] >= 1; }
                public void method_18849() { if (thrown != null) throw thrown; }
            }, results::add));
            BufferedImage image = null;
            for (int i = 0; i < 30; i++) image = frame(client);
            class_2960 frame0 = class_2960.method_60655("zenith", "splash_frame_0");
            assertNotNull(client.method_1531().getTexture(frame0));
            // Masking with 0xFCFCFC drops the two low bits of each channel, so small rounding in
            // the blend does not fail the check.
            assertEquals(0x1C2038, common(image, 427, 240) & 0xFCFCFC, "the frame under the dark overlay");
            assertEquals(0x795BE3, image.getRGB(240, 425) & 0xFFFFFF, "the progress bar, filled at its left");
            assertEquals(0x151A2B, image.getRGB(610, 425) & 0xFFFFFF, "and empty at its right");

            // Full progress starts the fade and the overlay is still there on the next frame; a
            // frame after 450 ms ends it, passing an empty Optional on success or the thrown
            // exception, and unregistering the frame texture.
            progress[0] = 1;
            frame(client);
            assertNotNull(client.overlay, "fading");
            Thread.sleep(450);
            frame(client);
            assertEquals(List.of(Optional.ofNullable(thrown)), results);
            assertNull(client.method_1531().getTexture(frame0));
            assertNull(client.overlay);
        }
    }

    @Test
    void titleScreenIsShownWhenLoadingEnds() throws InterruptedException {
        assertInstanceOf(ZenithTitleScreen.class, started().currentScreen);
    }

    @Test
    void titleScreenLaysOutTwoButtonsAndThreeIconsAgainOnResize() throws Exception {
        class_310 client = started();
        // The window grows, then shrinks back; counts of 2 and 3 each time show that every re-init
        // rebuilds the lists instead of adding to them.
        for (int[] size : new int[][] {{854, 480}, {1200, 700}, {854, 480}}) {
            client.resize(size[0], size[1]);
            assertEquals(2, field(client.currentScreen, "zenithButtons").size());
            assertEquals(3, field(client.currentScreen, "zenithIcons").size());
        }
    }

    @Test
    void eachButtonAndIconOpensItsScreenWithTheClickSound() throws Exception {
        class_310 client = started();
        class_437 title = client.currentScreen;
        List<Object> targets = new ArrayList<>(field(title, "zenithButtons"));
        targets.addAll(field(title, "zenithIcons"));
        List<Class<?>> opened = List.of(class_526.class, class_500.class, class_4189.class, class_426.class, class_429.class);
        for (int i = 0; i < targets.size(); i++) {
            assertTrue(click(client, targets.get(i), 0).contains(class_3417.field_15015));
            assertEquals(opened.get(i), client.currentScreen.getClass());
            assertSame(title, client.currentScreen.getParent());
            // Each opened screen must show the Zenith background: the common colour at the centre
            // of the 854 x 480 frame equals that of the background drawn alone at the 427 x 240
            // GUI size.
            assertEquals(common(drawn(client, c -> ZenithClient.renderZenithBackground(c, 427, 240)), 427, 240),
                    common(frame(client), 427, 240), "the Zenith background behind " + opened.get(i).getSimpleName());
            client.keyPressed(KeyEvent.VK_ESCAPE);
            assertSame(title, client.currentScreen);
        }
        // A right click prints nothing, so it plays no sound; a left click on empty space at (400,
        // 20) leaves the title screen open.
        assertTrue(click(client, field(title, "zenithButtons").get(0), 1).isEmpty());
        client.mouseClicked(400, 20, 0);
        assertSame(title, client.currentScreen);
    }

    @Test
    void escapeKeepsTheTitleScreenOpen() throws InterruptedException {
        class_310 client = started();
        class_437 title = client.currentScreen;
        // Escape closes only a screen whose method_25422 returns true; assertSame also rejects a
        // fresh title screen, which closing with no world would open.
        client.keyPressed(KeyEvent.VK_ESCAPE);
        assertSame(title, client.currentScreen);
    }

    @Test
    void typingTextStartsAfterTheFrameDelay() throws InterruptedException {
        class_310 client = started();
        for (int i = 0; i < 10; i++) frame(client);
        Thread.sleep(200);
        assertFalse(hasText(frame(client)), "the 11th frame starts the typing clock");
        Thread.sleep(200);
        assertTrue(hasText(frame(client)));
    }

    /**
     * Text counts as present when any pure white pixel lies in the band x 450 to 853, y 390 to
     * 439.
     */
    private static boolean hasText(BufferedImage image) {
        for (int x = 450; x < 854; x++) {
            for (int y = 390; y < 440; y++) if ((image.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF) return true;
        }
        return false;
    }

    @Test
    void inventoryInAWorldHasItsPictureBackground() throws Exception {
        class_310 client = started();
        // The first button opens class_526, as the test above expects; a click at (100, 100) there
        // must enter a world and close the screen.
        click(client, field(client.currentScreen, "zenithButtons").get(0), 0);
        client.mouseClicked(100, 100, 0);
        assertNotNull(client.field_1687);
        assertNull(client.currentScreen);
        client.keyPressed(KeyEvent.VK_E);
        assertInstanceOf(class_490.class, client.currentScreen);
        assertEquals(common(drawn(client, c -> ZenithClient.renderInventoryBackground(c, 427, 240)), 427, 240),
                common(frame(client), 427, 240));
        client.keyPressed(KeyEvent.VK_ESCAPE);
        assertNull(client.currentScreen);
    }
}
