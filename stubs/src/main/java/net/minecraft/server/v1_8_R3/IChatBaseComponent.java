// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package net.minecraft.server.v1_8_R3;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A chat text. */
public interface IChatBaseComponent {
    String getText();

    class ChatSerializer {
        /** Reads a component such as {'text': '...'}; YAML reads that lenient JSON as it is. */
        public static IChatBaseComponent a(String json) {
            Object text = new Yaml().<Map<?, ?>>load(json).get("text");
            return () -> String.valueOf(text);
        }
    }
}
