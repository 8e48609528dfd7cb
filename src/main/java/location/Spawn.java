/*
 * Handles two player-only commands. setspawn moves the current world's spawn to the admin's block
 * position, stores the world name, exact coordinates, pitch and yaw in the config, and saves it.
 * spawn teleports the player to their current world's spawn point. Console senders get the
 * configured message, with & turned into §.
 */
package location;

import velraria.login.Main;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Spawn implements CommandExecutor {

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(Main.getInstance().getConfig().getString("Geral.Apenas_Jogadores").replace("&", "§"));
			return true;
		}
		final Player p = (Player)sender;

		if(cmd.getName().equalsIgnoreCase("setspawn")) {
			
			// Players without lbspawn.admin get no message; the command just ends as handled.
			if(!(p.hasPermission("lbspawn.admin"))) {
				return true;
			}
			
			Location location = p.getLocation();
			// The world spawn takes whole-block coordinates only, so the fractional position and
			// the facing are kept only in the config keys set below.
			p.getWorld().setSpawnLocation(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	        Main.getInstance().getConfig().set("Spawn.Mundo", p.getLocation().getWorld().getName());
			Main.getInstance().getConfig().set("Spawn.X", p.getLocation().getX());
			Main.getInstance().getConfig().set("Spawn.Y", p.getLocation().getY());
			Main.getInstance().getConfig().set("Spawn.Z", p.getLocation().getZ());
			Main.getInstance().getConfig().set("Spawn.Pitch", p.getLocation().getPitch());
			Main.getInstance().getConfig().set("Spawn.Yaw", p.getLocation().getYaw());
		p.sendMessage("§6Você setou o spawn com sucesso!");
		Main.getInstance().saveConfig();
			}
			
			
		if(cmd.getName().equalsIgnoreCase("spawn")) {
		// Reads the spawn of the world the player is in now; the Spawn config keys are not used
		// here.
		final Location spawn = p.getWorld().getSpawnLocation();
		// Floors each axis to the block corner, e.g. x 10.5 becomes 10 and x -3.5 becomes -4.
		spawn.setX(spawn.getBlockX());
		spawn.setY(spawn.getBlockY());
		spawn.setZ(spawn.getBlockZ());
		p.teleport(spawn);
	}
		// Returning true for every path means Bukkit never prints the command's usage text.
		return true;
	
}
}
