// Stand-in for Minecraft's ResourceReload.
package net.minecraft;

public interface class_4011 {

    /** 0 to 1. */
    float method_18229();

    boolean method_18787();

    /** Throws what the reload failed with, if it failed. */
    void method_18849();
}
