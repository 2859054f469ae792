package net.fabricmc.loader.launch.knot;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_332;
import net.minecraft.class_425;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for Fabric Loader's client launch: loads the mod from fabric.mod.json, renders one frame
 * of the splash overlay with the mod's TAIL injections applied, and saves it.
 * Usage: KnotClient WIDTH HEIGHT OUT.png
 */
public final class KnotClient {
    private static final String RENDER = "method_25394";

    public static void main(String[] args) throws Exception {
        JsonObject mod = read("fabric.mod.json");
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }

        class_332 context = new class_332(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        new class_425().method_25394(context, 0, 0, 0f);
        for (JsonElement configName : mod.getAsJsonArray("mixins")) {
            JsonObject config = read(configName.getAsString());
            for (JsonElement mixinName : config.getAsJsonArray("client")) {
                Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + mixinName.getAsString());
                Object instance = mixin.getConstructor().newInstance();
                for (Method method : mixin.getDeclaredMethods()) {
                    Inject inject = method.getAnnotation(Inject.class);
                    if (inject != null && Arrays.asList(inject.method()).contains(RENDER)
                            && Arrays.stream(inject.at()).anyMatch(at -> at.value().equals("TAIL"))) {
                        method.setAccessible(true);
                        // Mixin weaves a handler into the target method's bytecode. This stub
                        // instead calls each matching TAIL handler once, by reflection, after
                        // render, with zero mouse arguments and a new CallbackInfo.
                        method.invoke(instance, context, 0, 0, 0f, new CallbackInfo(RENDER, false));
                    }
                }
            }
        }
        ImageIO.write(context.image, "png", new File(args[2]));
    }

    private static JsonObject read(String resource) throws Exception {
        try (Reader reader = new InputStreamReader(KnotClient.class.getClassLoader().getResourceAsStream(resource), "UTF-8")) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
