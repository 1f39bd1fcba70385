// Stand-in for ModMenu's mod list: one row a mod, by its name; a click on a row opens that mod's config
// screen, when its "modmenu" entrypoint gives one.
package com.terraformersmc.modmenu.gui;

import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class ModsScreen extends class_437 {

    public static final int ROW_TOP = 40;
    public static final int ROW_HEIGHT = 12;
    private final List<JsonObject> mods = FabricLoader.getInstance().getAllMods();

    public ModsScreen(class_437 parent) { super(class_2561.method_43470("Mods"), parent); }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        for (int i = 0; i < mods.size(); i++) {
            context.method_51433(field_22787.field_1772, mods.get(i).get("name").getAsString(), 20,
                    ROW_TOP + i * ROW_HEIGHT, 0xFFFFFFFF, true);
        }
    }

    /**
     * One click on a row opens that mod's config screen here; in ModMenu a click only selects the
     * row, and the config screen opens from a separate button.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        int row = (int) Math.floor((click.comp_4799() - ROW_TOP) / ROW_HEIGHT);
        if (row < 0 || row >= mods.size()) return false;
        JsonObject entrypoints = mods.get(row).getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has("modmenu")) return false;
        for (JsonElement name : entrypoints.getAsJsonArray("modmenu")) {
            for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                if (!api.getClass().getName().equals(name.getAsString())) continue;
                class_437 config = api.getModConfigScreenFactory().create(this);
                if (config != null) {
                    field_22787.method_1507(config);
                    return true;
                }
            }
        }
        return false;
    }
}
