// Stand-in for ReplayMod's replay module: its client entrypoint makes it the instance.
package com.replaymod.replay;

import net.fabricmc.api.ClientModInitializer;

public class ReplayModReplay implements ClientModInitializer {

    public static ReplayModReplay instance;

    @Override
    public void onInitializeClient() { instance = this; }
}
