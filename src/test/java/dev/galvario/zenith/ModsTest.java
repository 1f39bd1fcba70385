/*
 * Runs the title screen with ModMenu and ReplayMod present, using ClientTest's helpers. It checks
 * the larger icon row, what the modmenu and replay icons open, and that the replay icon does
 * nothing while ReplayModReplay has no instance.
 */
package dev.galvario.zenith;

import static dev.galvario.zenith.ClientTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import com.replaymod.replay.ReplayModReplay;
import com.terraformersmc.modmenu.gui.ModsScreen;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;
import org.junit.jupiter.api.Test;

/** Run with the stand-in ModMenu and ReplayMod installed beside the mod. */
class ModsTest {

    @Test
    void iconRowHoldsFiveIconsInTheCodesOrder() throws Exception {
        List<Object> icons = field(started().currentScreen, "zenithIcons");
        // The texture field is looked up on the class of the first icon and read from all five.
        Field texture = icons.get(0).getClass().getDeclaredField("texture");
        texture.setAccessible(true);
        String[] names = {"accessibility", "language", "modmenu", "replay", "settings"};
        for (int i = 0; i < names.length; i++) {
            assertEquals("zenith:textures/icons/" + names[i] + ".png", texture.get(icons.get(i)).toString());
        }
    }

    @Test
    void modMenuIconOpensTheModListWhoseZenithEntryOpensANewTitleScreen() throws Exception {
        class_310 client = started();
        class_437 title = client.currentScreen;
        click(client, field(title, "zenithIcons").get(2), 0);
        assertInstanceOf(ModsScreen.class, client.currentScreen);
        assertSame(title, client.currentScreen.getParent());
        // The zenith entry's row is its index in getAllMods, the order ModsScreen lists mods in;
        // adding 4 to y lands inside that 12-unit row.
        int row = FabricLoader.getInstance().getAllMods().indexOf(FabricLoader.getInstance().getAllMods().stream()
                .filter(mod -> mod.get("id").getAsString().equals("zenith")).findFirst().orElseThrow());
        client.mouseClicked(30, ModsScreen.ROW_TOP + row * ModsScreen.ROW_HEIGHT + 4, 0);
        // Zenith's config factory yields a new ZenithTitleScreen, not the original one.
        assertInstanceOf(ZenithTitleScreen.class, client.currentScreen);
        assertNotSame(title, client.currentScreen);
    }

    @Test
    void replayIconOpensTheViewerWithItsOwnBackground() throws Exception {
        class_310 client = started();
        click(client, field(client.currentScreen, "zenithIcons").get(3), 0);
        assertTrue(client.currentScreen.getClass().getName().startsWith("com.replaymod."));
        // 0x303030 is the replay screen's own background colour at the centre.
        assertEquals(0x303030, common(frame(client), 427, 240));
    }

    @Test
    void replayIconKeepsTheTitleScreenWhenReplayModIsNotInitialised() throws Exception {
        class_310 client = started();
        class_437 title = client.currentScreen;
        ReplayModReplay initialised = ReplayModReplay.instance;
        // Cleared for this click only; the finally restores it so later tests still find ReplayMod
        // initialised.
        ReplayModReplay.instance = null;
        try {
            click(client, field(title, "zenithIcons").get(3), 0);
        } finally {
            ReplayModReplay.instance = initialised;
        }
        assertSame(title, client.currentScreen);
    }
}
