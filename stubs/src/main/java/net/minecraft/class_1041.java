// Stand-in for Minecraft's Window: its size in pixels and the GUI scale.
package net.minecraft;

public class class_1041 {

    public static final int SCALE = 2;
    int width = 854;
    int height = 480;

    public int method_4486() { return width / SCALE; }

    public int method_4502() { return height / SCALE; }
}
