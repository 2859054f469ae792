/*
 * After the splash overlay's render method finishes, paints the whole screen white and then draws
 * the logo mask centred on top.
 */
package com.solberix.customloading.mixin;

import com.solberix.customloading.LogoMask;

import net.minecraft.class_332;
import net.minecraft.class_425;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_425.class)
public class SplashOverlayMixin {
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * TAIL runs this after the original drawing, so the white fill covers it.
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void customLoadingClient$render(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();

        // Filled before the logo so the black spans land on white.
        context.method_25294(0, 0, screenWidth, screenHeight, WHITE);
        LogoMask.drawCentered(context, screenWidth, screenHeight);
    }
}
