// Stand-in for Minecraft's GameOptions; the mod only passes it on.
package net.minecraft;

public class class_315 {}
