// Stand-in for Minecraft's SoundManager: there is no audio device, so a played sound is printed.
package net.minecraft;

public class class_1144 {

    public void method_4873(class_1109 sound) {
        System.out.println("[Sound] " + sound.sound() + " pitch " + sound.pitch());
    }
}
