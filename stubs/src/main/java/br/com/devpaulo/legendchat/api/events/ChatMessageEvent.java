// Stand-in of Legendchat's chat event for the Security plugin: only what the plugin uses.
package br.com.devpaulo.legendchat.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** Fired for each chat line a player sends through Legendchat. */
public class ChatMessageEvent extends Event implements Cancellable {
    private final Player sender;

    public ChatMessageEvent(Player sender) {
        this.sender = sender;
    }

    public Player getSender() {
        return sender;
    }
}
