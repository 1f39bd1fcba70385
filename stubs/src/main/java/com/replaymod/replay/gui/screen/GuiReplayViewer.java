// Stand-in for ReplayMod's replay viewer: a screen of its own, listing no replays.
package com.replaymod.replay.gui.screen;

import com.replaymod.replay.ReplayModReplay;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public class GuiReplayViewer {

    private final class_437 screen = new class_437(class_2561.method_43470("Replay Viewer")) {};

    public GuiReplayViewer(ReplayModReplay mod) {}

    public class_437 toMinecraft() { return screen; }
}
