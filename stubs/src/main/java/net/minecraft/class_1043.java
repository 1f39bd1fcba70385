// Stand-in for Minecraft's NativeImageBackedTexture: a texture made from an image in memory.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 {

    final class_1011 image;

    public class_1043(Supplier<String> name, class_1011 image) { this.image = image; }
}
