// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;

/**
 * Starts the stand-in server in the current folder with the jars in plugins/, then reads console
 * lines from standard input until stop or the end of the input, at 20 ticks a second. A line that
 * is none of the verbs below is a console command.
 */
public class Main {
    private static final String VERBS = "join NAME [IP] [LOCALE] | quit NAME | op NAME | NAME: /command args | NAME: text"
            + " | give NAME ITEM [armor] | inv NAME | act NAME move|drop|pickup|place|break|open|click|fall"
            + " | hit NAME PLAYER|animal|monster | stop | a console command";

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.loadPlugins();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
                // the end of the input stops the server as well
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("[Server] Ready: " + VERBS);
        for (long next = System.nanoTime();; next += 50_000_000L) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (!line(server, line)) {
                    server.stop();
                    return;
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000L));
        }
    }

    /** Runs one console line; false when it is stop. */
    public static boolean line(Server server, String line) {
        String[] words = line.trim().split("\\s+");
        int colon = line.indexOf(": ");
        try {
            if (colon > 0 && !line.substring(0, colon).contains(" ")) {
                server.chat(player(server, line.substring(0, colon)), line.substring(colon + 2));
                return true;
            }
            switch (words[0]) {
                case "": break;
                case "stop": return false;
                case "join": server.join(words[1], words.length > 2 ? words[2] : "127.0.0.1", words.length > 3 ? words[3] : "pt_BR"); break;
                case "quit": server.quit(player(server, words[1])); break;
                case "op": server.op(words[1]); break;
                case "give": player(server, words[1]).getInventory().addItem(new ItemStack(words[2]), words.length > 3 && words[3].equals("armor")); break;
                case "inv": System.out.println("[" + words[1] + "] " + player(server, words[1]).getInventory()); break;
                case "act": server.act(player(server, words[1]), words[2]); break;
                case "hit": server.hit(player(server, words[1]), words[2]); break;
                default: server.dispatchCommand(server.getConsoleSender(), line.trim().replaceFirst("^/", ""));
            }
        } catch (RuntimeException e) {
            System.out.println("[Server] " + e + "; the verbs: " + VERBS);
        }
        return true;
    }

    private static CraftPlayer player(Server server, String name) {
        CraftPlayer player = (CraftPlayer) server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }
}
