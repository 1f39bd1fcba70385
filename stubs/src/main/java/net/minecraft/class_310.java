// Stand-in for Minecraft's MinecraftClient: an AWT window, a render loop drawing the screen and then the
// overlay, mouse and key input, and the start-up that loads resources behind the loading overlay.
package net.minecraft;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {

    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_638 field_1687;
    public class_437 currentScreen;
    public class_4071 overlay;
    private final class_1041 window = new class_1041();
    private final class_3300 resourceManager = new class_3300();
    private final class_1060 textureManager = new class_1060(resourceManager);
    private final class_1144 soundManager = new class_1144();
    private final class_1076 languageManager = new class_1076();

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public class_3300 method_1478() { return resourceManager; }

    public class_1060 method_1531() { return textureManager; }

    public class_1144 method_1483() { return soundManager; }

    public class_1076 method_1526() { return languageManager; }

    public class_1041 method_22683() { return window; }

    public void method_1507(class_437 screen) {
        // Minecraft also calls removed() on the old screen, and with a world but a dead player it
        // opens the death screen; here only the no-world case is replaced.
        if (screen == null && field_1687 == null) {
            method_1507(new class_442());
            return;
        }
        currentScreen = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    public void method_18502(class_4071 overlay) { this.overlay = overlay; }

    /**
     * Fabric Loader's part of the start: runs every client entrypoint, then the client starts loading its
     * resources behind the loading overlay, and shows the title screen when they are loaded.
     */
    public static class_310 launch(class_4011 reload) {
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        class_310 client = new class_310();
        client.method_18502(new class_425(client, reload, error -> {
            if (error.isPresent()) error.get().printStackTrace();
            else client.method_1507(new class_442());
        }));
        return client;
    }

    /** A reload with no work of its own: its progress rises to complete over the given time. */
    public static class_4011 timedReload(long millis) {
        long start = System.currentTimeMillis();
        return new class_4011() {
            @Override public float method_18229() { return Math.min(1f, (System.currentTimeMillis() - start) / (float) millis); }
            @Override public boolean method_18787() { return method_18229() >= 1f; }
            @Override public void method_18849() {}
        };
    }

    /** One frame into an image of the window's size: the screen, then the overlay over it. Mouse in GUI units. */
    public void render(BufferedImage frame, int mouseX, int mouseY) {
        class_332 context = new class_332(frame, class_1041.SCALE, textureManager);
        if (currentScreen != null) currentScreen.method_25394(context, mouseX, mouseY, 1f);
        if (overlay != null) overlay.method_25394(context, mouseX, mouseY, 1f);
    }

    /** In GUI units; the overlay takes no input. */
    public void mouseClicked(double x, double y, int button) {
        if (overlay == null && currentScreen != null) currentScreen.method_25402(new class_11909(x, y, button), false);
    }

    public void keyPressed(int keyCode) {
        if (overlay != null) return;
        // With a world and no screen open, Escape does nothing here, where Minecraft opens the
        // pause menu.
        if (keyCode == KeyEvent.VK_ESCAPE && currentScreen != null && currentScreen.method_25422()) {
            currentScreen.method_25419();
        } else if (keyCode == KeyEvent.VK_E && currentScreen == null && field_1687 != null) {
            method_1507(new class_490());
        }
    }

    /** In pixels. */
    public void resize(int width, int height) {
        // The GUI scale stays class_1041.SCALE at any size, where Minecraft's automatic GUI scale
        // changes with the window size.
        window.width = width;
        window.height = height;
        if (currentScreen != null) currentScreen.method_25423(this, window.method_4486(), window.method_4502());
    }

    public static void main(String[] args) {
        class_310 client = launch(timedReload(3000));
        SwingUtilities.invokeLater(client::openWindow);
    }

    private void openWindow() {
        JPanel panel = new JPanel() {
            private BufferedImage frame;

            @Override
            protected void paintComponent(Graphics g) {
                if (frame == null || frame.getWidth() != getWidth() || frame.getHeight() != getHeight()) {
                    frame = new BufferedImage(Math.max(1, getWidth()), Math.max(1, getHeight()), BufferedImage.TYPE_INT_RGB);
                }
                Point mouse = getMousePosition();
                if (mouse == null) mouse = new Point(-1, -1);
                render(frame, mouse.x / class_1041.SCALE, mouse.y / class_1041.SCALE);
                g.drawImage(frame, 0, 0, null);
            }
        };
        panel.setPreferredSize(new java.awt.Dimension(window.width, window.height));
        panel.setFocusable(true);
        panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int button = e.getButton() == MouseEvent.BUTTON3 ? 1 : e.getButton() == MouseEvent.BUTTON2 ? 2 : 0;
                class_310.this.mouseClicked((double) e.getX() / class_1041.SCALE, (double) e.getY() / class_1041.SCALE, button);
            }
        });
        panel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) { class_310.this.keyPressed(e.getKeyCode()); }
        });
        panel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) { resize(panel.getWidth(), panel.getHeight()); }
        });
        JFrame frame = new JFrame("Minecraft");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(true);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        panel.requestFocusInWindow();
        new Timer(16, e -> panel.repaint()).start();
    }
}
