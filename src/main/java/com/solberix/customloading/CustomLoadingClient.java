/*
 * Declares the client entry point and its mod id; the initialization hook does nothing.
 */
package com.solberix.customloading;

import net.fabricmc.api.ClientModInitializer;

public class CustomLoadingClient implements ClientModInitializer {
    public static final String MOD_ID = "custom_loading_client";

    @Override
    public void onInitializeClient() {
    }
}
