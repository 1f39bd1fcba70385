// Stand-in for Minecraft's LanguageManager; the mod only passes it on.
package net.minecraft;

public class class_1076 {}
