// Stand-in for ModMenu's API: what a mod's "modmenu" entrypoint offers.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {

    /** The factory of the mod's config screen; one that makes no screen means the mod has none. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() { return parent -> null; }
}
