package dev.galvario.zenith;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.class_437;

/**
 * ModMenu integration — the config screen entry opens the Zenith title screen.
 */
public class ZenithModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The parent screen is not passed on; each call builds a new ZenithTitleScreen.
        return (class_437 parent) -> new ZenithTitleScreen();
    }
}
