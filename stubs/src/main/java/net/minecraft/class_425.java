// Stand-in for Minecraft's SplashOverlay: a plain fill until the reload is complete, then it hands on
// the result and removes itself.
package net.minecraft;

import java.util.Optional;
import java.util.function.Consumer;

public class class_425 extends class_4071 {

    private final class_310 field_18217;
    private final class_4011 field_17767;
    private final Consumer<Optional<Throwable>> field_18218;
    private float field_17770;

    public class_425(class_310 client, class_4011 reload, Consumer<Optional<Throwable>> exceptionHandler) {
        field_18217 = client;
        field_17767 = reload;
        field_18218 = exceptionHandler;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        field_17770 = field_17767.method_18229();
        context.method_25294(0, 0, field_18217.method_22683().method_4486(), field_18217.method_22683().method_4502(), 0xFFEF323D);
        // Unlike Minecraft, whose splash fades out before it removes itself, this stub clears the
        // overlay and reports the result on the first frame after the reload completes.
        if (field_17767.method_18787()) {
            field_18217.method_18502(null);
            try {
                field_17767.method_18849();
                field_18218.accept(Optional.empty());
            } catch (Throwable t) {
                field_18218.accept(Optional.of(t));
            }
        }
    }
}
