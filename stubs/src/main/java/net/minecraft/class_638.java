// Stand-in for Minecraft's ClientWorld: a loaded world, with nothing in it.
package net.minecraft;

public class class_638 {}
