package net.minecraft;

/**
 * Stand-in for Minecraft's splash overlay: its render paints the loading screen's background alone.
 */
public class class_425 {
    private static final int BACKGROUND = 0xFFEF323D;

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, context.method_51421(), context.method_51443(), BACKGROUND);
    }
}
