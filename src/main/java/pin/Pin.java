/*
 * Runs the player-only PIN command. With no argument it shows the usage text. Otherwise the first
 * argument is hashed with MySQLManager.hashMd5: on first use the hash is stored, and on later uses
 * it is compared with the stored one. Each reply is read from config, with its & colour codes
 * turned into §.
 */
package pin;

import Storage.MySQLManager;

import velraria.login.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Pin implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(Main.getInstance().getConfig().getString("Geral.Apenas_Jogadores").replace("&", "§"));
			return true;
		}
		final Player p = (Player)sender;

		if(args.length == 0) {
			p.sendMessage(Main.getInstance().getConfig().getString("PIN.Argumentos").replace("&", "§"));
			return true;
		}

		// Only args[0] is hashed and any further words are ignored; the stored value and the
		// compared value are both this hash, never the typed PIN.
		String pin = MySQLManager.hashMd5(args[0]);
		if(!MySQLManager.pinExists(p.getName())) {
			MySQLManager.insertPin(p.getName(), pin);
			p.sendMessage(Main.getInstance().getConfig().getString("PIN.Salvo").replace("&", "§"));
			return true;
		}

		// Both sides of equals are hashes, so a correct PIN gives the same uppercase hex digest
		// that insertPin was given earlier.
		if(MySQLManager.getPin(p.getName()).equals(pin)) {
			p.sendMessage(Main.getInstance().getConfig().getString("PIN.Correto").replace("&", "§"));
			return true;
		}
		p.sendMessage(Main.getInstance().getConfig().getString("PIN.Incorreto").replace("&", "§"));
		return true;
	}
}
