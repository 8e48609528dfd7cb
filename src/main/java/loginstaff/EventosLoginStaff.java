/*
 * Keeps staff accounts locked until they pass the staff login. On join, a timestamp row is written
 * to the database, and if the name has a staff record it is added to LoginStaff.pendingStaff; on
 * quit it is taken out again. While a name is in that list, chat is cancelled for both Bukkit and
 * Legendchat events, and each move teleports the player back to the position they hold when the
 * event fires. Commands are also blocked except the staff login command, but only for names
 * already in Comandos.loggedInPlayers.
 */
package loginstaff;

import Storage.MySQLManager;

import Utils.Comandos;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

import java.text.SimpleDateFormat;

import velraria.login.Main;

import org.bukkit.Location;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventosLoginStaff implements Listener {

    @EventHandler
    private static void onPlayerChat(PlayerChatEvent event) {
        Player player = event.getPlayer();

        if (!LoginStaff.pendingStaff.contains(player.getName())) {
            return;
        }
        event.setCancelled(true);
    }
	@EventHandler // Suporte Legendchat.
    private static void onLegendChatMessage(ChatMessageEvent event) {
        Player sender = event.getSender();

        if (!LoginStaff.pendingStaff.contains(sender.getName())) {
            return;
        }
        event.setCancelled(true);
    }
	@EventHandler
	private static void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		Player player = event.getPlayer();

		// Players not in Comandos.loggedInPlayers pass through untouched, leaving the event as
		// other listeners set it.
		if (!Comandos.loggedInPlayers.contains(player.getName())) {
			return;
		}
		if (!LoginStaff.pendingStaff.contains(player.getName())) {
			return;
		}

		// Explicitly clears any cancellation set earlier by another listener, so the staff login
		// command always runs for a pending player.
		if (isLoginStaffCommand(event.getMessage())) {
			event.setCancelled(false);
			return;
		}
		event.setCancelled(true);
	}
	/**
	 * Extracts the bare label, e.g. "/plugin:LogarStaff abc" is trimmed, its first token stripped
	 * of the slash, and the text after the last colon, "LogarStaff", is compared
	 * case-insensitively with the command's name and aliases.
	 */
	private static boolean isLoginStaffCommand(String message) {
		String label = message.trim().split("\\s+")[0];
		if (label.startsWith("/")) {
			label = label.substring(1);
		}
		int separator = label.lastIndexOf(':');
		if (separator >= 0) {
			label = label.substring(separator + 1);
		}
		PluginCommand command = Main.getInstance().getCommand("logarstaff");
		// If the command is not registered, only the literal name logarstaff counts.
		if (command == null) {
			return label.equalsIgnoreCase("logarstaff");
		}
		if (label.equalsIgnoreCase(command.getName())) {
			return true;
		}
		for (String alias : command.getAliases()) {
			if (label.equalsIgnoreCase(alias)) {
				return true;
			}
		}
		return false;
	}
	@EventHandler
	private static void onPlayerMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();

		if (!LoginStaff.pendingStaff.contains(player.getName())) {
			return;
		}

		Location location = player.getLocation();
		player.teleport(location);
	}
	@EventHandler
    private static void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The stored text is day/month/year with 24-hour time, built from the current clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String date = simpleDateFormat.format(System.currentTimeMillis());
        // A row is written on every join, whether or not the player is staff.
        MySQLManager.insertData(player.getName(), date);
        if(MySQLManager.staffExists(player.getName())) {
        	LoginStaff.pendingStaff.add(player.getName());
        }
    }
	@EventHandler
    private static void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        // The database is checked again on quit before the name is removed from the list.
        if(MySQLManager.staffExists(player.getName())) {
        	LoginStaff.pendingStaff.remove(player.getName());
        }
    }
}
