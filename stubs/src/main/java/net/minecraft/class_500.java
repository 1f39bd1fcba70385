// Stand-in for Minecraft's MultiplayerScreen: the server list, with no servers.
package net.minecraft;

public class class_500 extends class_437 {

    public class_500(class_437 parent) { super(class_2561.method_43470("Play Multiplayer"), parent); }
}
