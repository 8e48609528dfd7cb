// Stand-in of the Minecraft 1.8.8 server's API for the Security plugin: only what the plugin uses.
package org.bukkit.command;

import java.util.List;

public class Command {
    private final String name;
    private final List<String> aliases;

    protected Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }
}
