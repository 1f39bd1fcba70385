// Stand-in for Minecraft's RenderPipelines: the Java2D drawing of the stand-in DrawContext needs no pipeline.
package net.minecraft;

public final class class_10799 {

    public static final Object field_56883 = "gui_textured";
}
