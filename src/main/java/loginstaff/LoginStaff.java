/*
 * Implements three staff commands around the static pendingStaff name list that EventosLoginStaff
 * fills on join. logarstaff lets a pending player clear themselves with the stored staff password
 * and kicks them on a mismatch. registrarstaff and deletestaff add or remove staff records through
 * MySQLManager. Messages come from the LOGINSTAFF config section, with & turned into § and @nick
 * or @staff replaced by the target's name.
 */
package loginstaff;

import Storage.MySQLManager;

import java.util.ArrayList;

import velraria.login.Main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LoginStaff implements CommandExecutor {
   
  /**
   * Names waiting for staff login; the listeners block chat, movement and most commands for them,
   * and a correct logarstaff removes the name.
   */
  public static ArrayList<String> pendingStaff = new ArrayList<String>();
  
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Null for console, so only logarstaff, which needs a player, rejects non-players; the
		// other two commands work from console given the permission.
		final Player p = sender instanceof Player ? (Player)sender : null;
		
		if(cmd.getName().equalsIgnoreCase("logarstaff")) {
			if(p == null) {
				sender.sendMessage(Main.getInstance().getConfig().getString("Geral.Apenas_Jogadores").replace("&", "§"));
				return true;
			}
			if(!(p.hasPermission("lblogin.staff"))) {
				return true;
			}
			
			// With two or more arguments no branch below matches, and the method falls through to
			// return false.
			if(args.length == 0) {
				p.sendMessage(Main.getInstance().getConfig().getString("LOGINSTAFF.Logar_Argumento").replace("&", "§"));
				return true;
			}
			
			if(args.length == 1) {
				String senha = args[0];
				
				// A name not in the list counts as already logged in, including players with the
				// permission who have no staff record.
				if(!pendingStaff.contains(p.getName())) {
					p.sendMessage(Main.getInstance().getConfig().getString("LOGINSTAFF.Ja_Logado").replace("&", "§"));
					return true;
				}
				
				// Exact, case-sensitive string comparison between the stored password and the
				// argument.
				if(MySQLManager.getStaffPassword(p.getName()).equals(senha)) {
					p.sendMessage(Main.getInstance().getConfig().getString("LOGINSTAFF.Logou_Staff").replace("&", "§"));
					pendingStaff.remove(p.getName());
					return true;
				}
				
				// After the kick, the quit listener drops the name, and the next join adds it back
				// to the list.
				p.kickPlayer(Main.getInstance().getConfig().getString("LOGINSTAFF.Kick_Senha_Errada").replace("&", "§"));
				return true;
			}
		}
		
		if(cmd.getName().equalsIgnoreCase("deletestaff")) {
			if(!(sender.hasPermission("lblogin.staff"))) {
				return true;
			}
			
			if(args.length == 0) {
				sender.sendMessage(Main.getInstance().getConfig().getString("LOGINSTAFF.Delete_Argumento").replace("&", "§"));
				return true;
			}
			
			if(args.length == 1) {
				// The name is resolved through Bukkit, and staff.getName() is then the database
				// key used for both lookup and delete.
				OfflinePlayer staff = Bukkit.getOfflinePlayer(args[0]);
				if(MySQLManager.staffExists(staff.getName())) {
					MySQLManager.deleteStaff(staff.getName());
					sender.sendMessage(Main.getInstance().getConfig().getString("LOGINSTAFF.Delete_Sucesso").replace("&", "§").replace("@nick", staff.getName()));
					return true;
				}
				sender.sendMessage(Main.getInstance().getConfig().getString("LOGINSTAFF.Delete_Nao_Tem").replace("&", "§").replace("@nick", staff.getName()));
				return true;
			}
		}
		
		if(cmd.getName().equalsIgnoreCase("registrarstaff")) {
			if(!(sender.hasPermission("lblogin.staff"))) {
				return true;
			}
			
			// Needs exactly a name and a password; fewer shows the usage message, and more falls
			// through to return false.
			if(args.length <= 1) {
				sender.sendMessage(Main.getInstance().getConfig().getString("LOGINSTAFF.Registrar_Argumento").replace("&", "§"));
				return true;
			}
			
			if(args.length == 2) {				
				OfflinePlayer staff = Bukkit.getOfflinePlayer(args[0]);
				if(MySQLManager.staffExists(staff.getName())) {
					sender.sendMessage(Main.getInstance().getConfig().getString("LOGINSTAFF.Staff_Ja_Registrado").replace("&", "§"));
					return true;
				}
				String senha = args[1];
					MySQLManager.insertStaff(staff.getName(), senha);
					sender.sendMessage(Main.getInstance().getConfig().getString("LOGINSTAFF.Registrado_Sucesso").replace("&", "§").replace("@staff", staff.getName()));
					return true;

			}
		}
		// Returning false makes Bukkit show the command's usage text.
		return false;
	}

}
