/*
 * Runs the plugin's chat commands for a password login system stored through MySQLManager: the
 * lblogin admin tools, forcelogin, logout, login, password change and registration. onCommand
 * checks the command name against one long chain of branches. Each branch reads its texts and
 * settings from Main's configuration and turns '&' into '§' color codes. Passwords are hashed to
 * uppercase hex MD5, then compared with or stored through MySQLManager. A successful login, forced
 * login or registration adds the name to the shared loggedInPlayers list and calls
 * Listeners.giveBackInventory, while wrong logins are counted per name in failedAttempts.
 */
package Utils;

import Storage.MySQLManager;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import velraria.login.Main;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.IChatBaseComponent.ChatSerializer;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle.EnumTitleAction;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Comandos implements CommandExecutor {
  
    /**
     * Names of players who passed logar, forcelogin or registrar. logar reads it to refuse a
     * second login, and nothing in this class removes entries. ArrayList keeps duplicates, so
     * forcelogin on a name already present adds it again.
     */
    public static ArrayList loggedInPlayers = new ArrayList();
    /**
     * Maps a player name to an Integer count of wrong logar passwords. The entry is removed on a
     * correct password or when the attempt limit kicks the player.
     */
    private static HashMap failedAttempts = new HashMap();
    private static HashMap sessionCache;
    

    /**
     * Sends two packets on the player's NMS connection: the title, then the subtitle. The timings
     * on the title packet are fade-in 1, stay 10 and fade-out 20 ticks. Each text is placed inside
     * a JSON text object and parsed by ChatSerializer.
     */
    public static void sendTitle(String titulo, String sub, Player p) {
       PlayerConnection con = ((CraftPlayer)p).getHandle().playerConnection;
       IChatBaseComponent title = ChatSerializer.a(new StringBuilder("{'text': '").append(titulo).append("'}").toString());
       IChatBaseComponent subtitle = ChatSerializer.a(new StringBuilder("{'text': '").append(sub).append("'}").toString());
       PacketPlayOutTitle packettitle = new PacketPlayOutTitle(EnumTitleAction.TITLE, title, 1, 10, 20);
       PacketPlayOutTitle packetsubtitle = new PacketPlayOutTitle(EnumTitleAction.SUBTITLE, subtitle);
       con.sendPacket(packettitle);
       con.sendPacket(packetsubtitle);
    }
    /**
     * Every path returns true, so Bukkit never prints the command's usage line, even for unknown
     * subcommands or wrong argument counts.
     */
    @SuppressWarnings("deprecation")
	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only players and the console reach the lblogin and forcelogin branches; any other sender
        // skips both.
        if ((sender instanceof Player) || (sender instanceof ConsoleCommandSender)) {
          if (cmd.getName().equalsIgnoreCase("lblogin")) {
            // Checked before the help text, so without lblogin.admin even the bare command shows
            // only the denial.
            if (!sender.hasPermission("lblogin.admin")) {
              sender.sendMessage("§cSem permissao!");
              return true;
            }
            if (args.length == 0) {
              sender.sendMessage("§6LBLogin §e- Ajuda [1/1]");
              sender.sendMessage("");
              sender.sendMessage("§7/lblogin registro <on/off>§e - §7(Feche/Abra os registros!)");
              sender.sendMessage("§7/lblogin unregistro <player> §e- §7(Desregistre um jogador!)");
              sender.sendMessage("§7/lblogin reload §e- §7(Recarregue a configuração!)");
              sender.sendMessage("§7/lblogin checkip <player>§e - §7(Consulte o IP de um player!)");
              sender.sendMessage("§7/lblogin lastlogin <player>§e -§7 (Consulte o lastlogin do player!");
              return true;
            }
            // This branch has no return. Control passes through the later checks, none of which
            // match "lastlogin", and ends at the final return true.
            if (args.length == 2 && args[0].equalsIgnoreCase("lastlogin")) {
				OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
				sender.sendMessage("§aLastlogin de " + target.getName() + " eh em: " + MySQLManager.getData(target.getName()));
            }
            // Exactly one argument equal to "reload" goes to the else branch below; every other
            // argument list enters this block.
            if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
              if (args.length == 2) {
                if (args[0].equalsIgnoreCase("unregistro")) {
				  // The account row is deleted by name, whether the player is online or not. The
				  // IP row is deleted only when the player is online, using the host name of the
				  // current connection.
				  OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
				  MySQLManager.deleteUser(target.getName());
                  if (target.getPlayer() != null)
                    MySQLManager.deleteIp(target.getPlayer().getAddress().getHostName());
                  sender.sendMessage("§6Usuario desregistrado com sucesso!");
                  return true;
                }
                if (args[0].equalsIgnoreCase("checkip")) {
                  // getPlayer finds online players only, so an offline name gets the offline
                  // message instead of an address.
                  Player p = Bukkit.getPlayer(args[1]);
                  if (p == null) {
                    sender.sendMessage("§cJogador Offline");
                    return true;
                  }
                  
                  // Geral.IP is a template: @player becomes the name and @ip the connection's host
                  // name. InetSocketAddress.getHostName may do a reverse lookup instead of giving
                  // the raw address.
                  sender.sendMessage(Main.getInstance().getConfig().getString("Geral.IP")
                		  .replace("&", "§").replace("@player", p.getName())
                		  .replace("@ip", p.getAddress().getHostName()));
                  return true;
                }
                if (args[0].equalsIgnoreCase("registro")) {
                  // The setting only flips when it actually changes. "off" while already off, "on"
                  // while already on, or any other word sends no reply and falls through to the
                  // final return true.
                  if (args[1].equalsIgnoreCase("off") && Main.getInstance().getConfig().getBoolean("Registros.Ativar")) {
                    Main.getInstance().getConfig().set("Registros.Ativar", false);
                    // saveConfig writes the new value to disk, so it survives a restart or reload.
                    Main.getInstance().saveConfig();
                    sender.sendMessage("§aRegistros foram DESLIGADOS!");
                    return true;
                  }
                  if (args[1].equalsIgnoreCase("on") && !Main.getInstance().getConfig().getBoolean("Registros.Ativar")) {
                    Main.getInstance().getConfig().set("Registros.Ativar", true);
                    Main.getInstance().saveConfig();
                    sender.sendMessage("§aRegistros foram LIGADOS!");
                    return true;
                  }
                }
              }
            }
            else {
              // Every branch reads Main.getInstance().getConfig() at the time it runs, so reloaded
              // values take effect at once.
              Main.getInstance().reloadConfig();
              sender.sendMessage("§6Configuração recarregada com sucesso!");
              return true;
            }
          }
        }
        if (sender instanceof Player || sender instanceof ConsoleCommandSender) {
          // Logs a player in without a password. getPlayerExact needs the full name, case aside.
          // Two or more arguments match no branch and end silently.
          if (cmd.getName().equalsIgnoreCase("forcelogin")) {
            if (args.length == 0) {
              sender.sendMessage(Main.getInstance().getConfig().getString("FORCELOGIN.Argumentos").replace("&", "§"));
              return true;
            }
            if (args.length == 1) {
              Player target = Bukkit.getPlayerExact(args[0]);
              if (target == null) {
                sender.sendMessage(Main.getInstance().getConfig().getString("FORCELOGIN.Jogador_OFF").replace("&", "§"));
                return true;
              }
              // The name is added before the inventory is returned. There is no check that the
              // player was already logged in.
              loggedInPlayers.add(target.getName());
              Listeners.giveBackInventory(target);
              sender.sendMessage(Main.getInstance().getConfig().getString("FORCELOGIN.Sucesso_Force").replace("&", "§")
                                  .replace("@jogador", target.getName()));
              target.sendMessage("");
              target.sendMessage("§eLogado Com Sucesso!");
              target.sendMessage("");
              return true;
            }
          }
        }
        // The console has no Player; the player-only commands below answer it before using this
        Player player = sender instanceof Player ? (Player) sender : null;
        // Runs only for a Player, so player is non-null here. There is no return, so control goes
        // on to the remaining name checks and the final return true.
        if (cmd.getName().equalsIgnoreCase("deslogar") && (sender instanceof Player)) {
          for (String s2 : Main.getInstance().getConfig().getStringList("DESLOGAR.Deslogando")) {
            player.sendMessage(s2.replace("&", "§"));
          }
          // The kick is delayed by DESLOGAR.Tempo seconds, at 20 ticks per second; Tempo 3
          // schedules it 60 ticks later.
          new BukkitRunnable() {
            @Override
            public void run() {
          	  
              player.kickPlayer(Main.getInstance().getConfig().getString("Kick_Deslogado").replace("&", "§"));
            }
          }.runTaskLater(Main.getInstance(), 20L * Main.getInstance().getConfig().getInt("DESLOGAR.Tempo"));
        }
        if (cmd.getName().equalsIgnoreCase("logar")) {
          if (sender instanceof ConsoleCommandSender) {
          	sender.sendMessage(Main.getInstance().getConfig().getString("Geral.Apenas_Jogadores").replace("&", "§"));
          return true;
	      }
        
          // A bare /logar shows the usage text. Two or more arguments reach the return true at the
          // end of this branch with no message.
          if (args.length == 0) {
            player.sendMessage(Main.getInstance().getConfig().getString("LOGAR.Argumentos").replace("&", "§"));
            return true;
          }
          if (args.length == 1) {
            if (loggedInPlayers.contains(player.getName())) {
              player.sendMessage(Main.getInstance().getConfig().getString("LOGAR.Ja_Logado").replace("&", "§"));
              return true;
            }
            // MD5 of the password's UTF-8 bytes, written as two uppercase hex digits per byte. The
            // mask 255 & b turns a signed byte such as -1 into 255, which prints "FF". The stored
            // value must use the same 32-character uppercase form, because equals is
            // case-sensitive.
            try {
              MessageDigest md5 = MessageDigest.getInstance("MD5");
              byte[] dig = md5.digest(args[0].getBytes("UTF-8"));
              StringBuilder sb = new StringBuilder();
              for (byte b : dig) {
                sb.append(String.format("%02X", 255 & b));
              }
              String senhacriptografada = sb.toString();
              if (MySQLManager.getUserPassword(player.getName()).equals(senhacriptografada)) {
              	
                if(Main.getInstance().getConfig().getBoolean("Geral.Titles")) {
              	  sendTitle(Main.getInstance().getConfig().getString("TITLE.Logou_Sucesso_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Logou_Sucesso_L2").replace("&", "§"), player);
                }
                for (String s : Main.getInstance().getConfig().getStringList("LOGAR.Mensagem_Sucesso")) {
                  player.sendMessage(s.replace("&", "§"));
                }
                // On success the inventory is returned, the name is recorded as logged in and the
                // failure counter is cleared.
                Listeners.giveBackInventory(player);
                
           	
           	loggedInPlayers.add(player.getName());
           	failedAttempts.remove(player.getName());
           	
                return true;
              }
              for (String s : Main.getInstance().getConfig().getStringList("LOGAR.Mensagem_Erro")) {
                player.sendMessage(s.replace("&", "§"));
              }
              if(Main.getInstance().getConfig().getBoolean("Geral.Titles")) {
              	sendTitle(Main.getInstance().getConfig().getString("TITLE.Senha_Errada_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Senha_Errada_L2").replace("&", "§"), player);
              }
              // When Kick_Errar_Senha is on, any single wrong password kicks the player, and the
              // attempt counter is never consulted.
              if (Main.getInstance().getConfig().getBoolean("Geral.Kick_Errar_Senha")) {
                player.kickPlayer(Main.getInstance().getConfig().getString("Geral.Kick_Errou_Mensagem").replace("&", "§"));
                return true;
              }
              // The limit is checked before counting. With Tentativas.Vezes at 3, the first three
              // wrong tries store 1, 2 and 3. The fourth finds 3, kicks the player and clears the
              // entry, so the kick comes on try Vezes+1.
              if (failedAttempts.containsKey(player.getName()) && failedAttempts.get(player.getName()).equals(Integer.valueOf(Main.getInstance().getConfig().getInt("Tentativas.Vezes")))) { 
                player.kickPlayer(Main.getInstance().getConfig().getString("Geral.Mensagem_Kick_Errar_Senha").replace("&", "§"));
                failedAttempts.remove(player.getName());
                return true;
              }
              if (failedAttempts.containsKey(player.getName())) {
                Integer i = (Integer)failedAttempts.get(player.getName());
                failedAttempts.put(player.getName(), i + 1);
                return true;
              }
              failedAttempts.put(player.getName(), 1);
            }
            catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
              // A missing MD5 algorithm or UTF-8 charset is only printed to the console; the
              // player gets no message.
              e.printStackTrace();
            }
            return true;
          }
          return true;
        }

        // Expects the old password then the new one. Fewer than two arguments show the usage text,
        // and three or more match no branch.
        if (cmd.getName().equalsIgnoreCase("trocarsenha")) {
          if (sender instanceof ConsoleCommandSender) {
            	sender.sendMessage(Main.getInstance().getConfig().getString("Geral.Apenas_Jogadores").replace("&", "§"));
          return true;
          }
          if (args.length == 0) {
            player.sendMessage(Main.getInstance().getConfig().getString("TROCARSENHA.Argumentos").replace("&", "§"));
            return true;
          }

          if (args.length == 1) {
            player.sendMessage(Main.getInstance().getConfig().getString("TROCARSENHA.Argumentos").replace("&", "§"));
            return true;
          }

          // The try block is the whole body of this unbraced if.
          if (args.length == 2)
            try {
              MessageDigest md5 = MessageDigest.getInstance("MD5");
              byte[] digest = md5.digest(args[0].getBytes("UTF-8"));
              StringBuilder stringBuilder = new StringBuilder();
              for (byte b : digest) {
                stringBuilder.append(String.format("%02X", 255 & b));
              }
              String enterHash = stringBuilder.toString();
              String savedPassHash = MySQLManager.getUserPassword(player.getName());

              // The new password is only hashed and stored after the old one matches the saved
              // hash.
              if (savedPassHash.equals(enterHash)) {
                try {
                  MessageDigest md5New = MessageDigest.getInstance("MD5");
                  byte[] digest2 = md5New.digest(args[1].getBytes("UTF-8"));
                  StringBuilder stringBuilder2 = new StringBuilder();
                  for (byte b : digest2) {
                    stringBuilder2.append(String.format("%02X", 255 & b));
                  }
                  String newPassHash = stringBuilder2.toString();
                  // Passwords shorter than 3 characters are refused with a fixed message rather
                  // than a config text. The check runs after hashing but before anything is
                  // written.
                  if(args[1].length() < 3) {
                	  player.sendMessage("§7Sua senha é §2FRACA§7 tente colocar outra!");
                	  return true;
                  }
                  // The password is replaced by deleting the row and inserting a new one with the
                  // same name and the new hash.
                  MySQLManager.deleteUser(player.getName());
                  MySQLManager.insertUser(player.getName(), newPassHash);
                  if(Main.getInstance().getConfig().getBoolean("Geral.Titles")) {
                	  sendTitle(Main.getInstance().getConfig().getString("TITLE.NovaSenha_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.NovaSenha_L2").replace("&", "§"), player);
                  }
                  player.sendMessage(Main.getInstance().getConfig().getString("TROCARSENHA.Trocou_Sucesso").replace("&", "§"));
                  return true;
                }
                catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
                  e.printStackTrace();
                }
              }
              // Reached when the old password's hash differs from the saved one.
              player.sendMessage(Main.getInstance().getConfig().getString("TROCARSENHA.SenhaAntiga_Incorreta").replace("&", "§"));
              return true;
            }
            catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
              e.printStackTrace();
            }
        }

        // Registers the sender with exactly one password argument; more arguments fall through
        // silently.
        if (cmd.getName().equalsIgnoreCase("registrar")) {
          if (sender instanceof ConsoleCommandSender) {
          	sender.sendMessage(Main.getInstance().getConfig().getString("Geral.Apenas_Jogadores").replace("&", "§"));
          return true;
	      }
          if (args.length == 0) {
            player.sendMessage(Main.getInstance().getConfig().getString("REGISTRAR.Argumentos").replace("&", "§"));
            return true;
          }
          final String password = args[0];
          if (args.length == 1) {
            if (MySQLManager.userExists(player.getName())) {
              player.sendMessage(Main.getInstance().getConfig().getString("REGISTRAR.Ja_Existe_Registrado").replace("&", "§"));
              return true;
            } else if (MySQLManager.ipExists(player.getAddress().getHostName()) && Main.getInstance().getConfig().getInt("Max_Registro_IP") == 1) {
          	  player.kickPlayer("§cJá possui esse IP!");
          	  return true;
            }else {
              try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] digest = md5.digest(args[0].getBytes("UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                for (byte b : digest) {
                  stringBuilder.append(String.format("%02X", 255 & b));
                }
                String passHash = stringBuilder.toString();
                // A password shorter than Nivel.Min_Tamanho is refused before anything is stored;
                // with a minimum of 4, "abc" is refused.
                if(password.length() < Main.getInstance().getConfig().getInt("Nivel.Min_Tamanho")) {
                	player.sendMessage(Main.getInstance().getConfig().getString("Nivel.Fraca")
                			.replace("&", "§"));
                	return true;
                }
                
                // The host name row is inserted before the account row.
                MySQLManager.insertIp(player.getAddress().getHostName());
                MySQLManager.insertUser(player.getName(), passHash);
              }
              catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
                e.printStackTrace();
              }
              // A new registrant is logged in at once, with no separate logar needed.
              loggedInPlayers.add(player.getName());
              Listeners.giveBackInventory(player);
              for (String s : Main.getInstance().getConfig().getStringList("REGISTRAR.Mensagem_Sucessob")) {
                player.sendMessage(s.replace("&", "§"));
              }
              if(Main.getInstance().getConfig().getBoolean("Geral.Titles")) {
              	sendTitle(Main.getInstance().getConfig().getString("TITLE.Registrado_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Registrado_L2").replace("&", "§"), player);
              }
              // The strength note comes after the success messages and title. Eight or more
              // characters with a digit get Forte ("abcd1234"). Otherwise five or more get Medio
              // ("abcdefgh", "abc12"), and shorter passwords get no note.
              if(password.length() >= 8) {
              	if(password.contains("1") || password.contains("2") || password.contains("3") || password.contains("4") || password.contains("5") || password.contains("6") || password.contains("7") || password.contains("8") || password.contains("9") || password.contains("0")) {
              		player.sendMessage(Main.getInstance().getConfig().getString("Nivel.Forte")
                  			.replace("&", "§"));
              		return true;
              	}
              }
              if(password.length() >= 5) {
              	player.sendMessage(Main.getInstance().getConfig().getString("Nivel.Medio")
              			.replace("&", "§"));
              	return true;
              }
              return true;
            }
          }
        }

      return true;
    }
    /**
     * BigInteger with signum 1 reads the digest as a positive number. %32x prints it in lowercase
     * hex, padded on the left with spaces, not zeros, when leading bytes are zero. getBytes() uses
     * the platform default charset.
     */
    private static String md5Hash(String texto) throws NoSuchAlgorithmException {
        MessageDigest m = MessageDigest.getInstance("MD5");
        BigInteger hash = new BigInteger(1, m.digest(texto.getBytes()));
        return String.format("%32x", hash);
    }
}
