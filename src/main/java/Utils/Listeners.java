/*
 * Keeps players who have not logged in from acting on the server, and runs the login and
 * registration prompts when a player joins. The shared state is the name list
 * Comandos.loggedInPlayers: most handlers here look up the acting player's name in it and cancel
 * the event when the name is absent. onJoinLoginPrompt does one of three things. If the
 * Registros.Ativar switch is on, it kicks every joining player. A registered player has inventory
 * and armour stored in the two static maps and then cleared. A new player has only the inventory
 * stored. In both prompt cases it schedules reminder tasks and a final kick. giveBackInventory
 * empties those maps back into the player. The remaining handlers kick blocked locales, refuse a
 * second login under a name that is already online, rewrite join and quit messages, and move
 * players to spawn.
 */
package Utils;

import Storage.MySQLManager;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;

import velraria.login.Main;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Provides event control mechanisms
 */
public class Listeners implements Listener {

    /**
     * Maps a Player to the ItemStack[] from getContents, taken by onJoinLoginPrompt on both prompt
     * paths. giveBackInventory removes each entry as it restores it, so a player has an entry only
     * while waiting to log in.
     */
    public static HashMap savedInventories = new HashMap();
    /**
     * Maps a Player to the ItemStack[] from getArmorContents. It is filled only on the
     * registered-player path, so unregistered players never have an entry here.
     */
    public static HashMap savedArmor = new HashMap();

    /**
     * Reads the client locale by reflection. It calls getHandle on the player's runtime class,
     * then reads the field named locale that is declared on the handle's own class. Both lookups
     * search only that exact class and not its superclasses. Any failure in those steps returns
     * null.
     */
    private static String getLocale(Player p) {
        try {
            Object handle = p.getClass().getDeclaredMethod("getHandle").invoke(p);
            Field lang = handle.getClass().getDeclaredField("locale");
            lang.setAccessible(true);
            return (String) lang.get(handle);
        } // the locale could not be read through reflection
        catch (Exception ignore) { }
        // A null here never equals a config entry, so checkBlockedCountry lets the player stay
        // when the locale can't be read.
        return null;
    }

    /**
     * Tests whether a chat command starts with the given command, ignoring case, and ends there or
     * continues with a space. For command "/logar": "/LOGAR 123" passes because character 6 is a
     * space, "/logarx" fails because character 6 is 'x', and "/log" fails because regionMatches
     * returns false when the region runs past the message's end.
     */
    private static boolean matchesCommand(String message, String command) {
        // After this line, message is at least as long as command, so charAt(command.length()) is
        // reached only when it is in range or the lengths are equal.
        if (!message.regionMatches(true, 0, command, 0, command.length())) return false;
        return message.length() == command.length() || message.charAt(command.length()) == ' ';
    }

    /**
     * Returns the first method declared directly on c with that name, or null. Inherited methods
     * are not searched. When overloads share a name, which one is returned depends on the
     * unspecified order of getDeclaredMethods.
     */
    private static Method findMethodByName(String name, Class c) {
        for (Method m : c.getDeclaredMethods())
            if (m.getName().equals(name)) return m;
        return null;
    }

    /**
     * On join, kicks a player whose locale exactly and case-sensitively equals an entry of
     * Paises_Bloqueados, using the Pais_Banido message with & turned into §.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    private static void checkBlockedCountry(PlayerJoinEvent event)
    {
        Player player = event.getPlayer();

        for (String blockedLocale : Main.getInstance().getConfig().getStringList("Paises_Bloqueados"))
        {
            // getLocale runs again for every list entry. It is a reflective read each time.
            if (blockedLocale.equals(getLocale(player)))
            {
                player.kickPlayer(Main.getInstance().getConfig().getString("Pais_Banido").replace("&", "§"));
                // The return stops the loop after the first match, so kickPlayer runs at most
                // once.
                return;
            }
        }

    }

    /**
     * For a player who has not logged in, lets a command through only if it matches one of
     * Comandos_Permitidos with a slash in front. Logged-in players are not touched.
     */
    @EventHandler
    private static void filterCommands(PlayerCommandPreprocessEvent event)
    {
        Player player = event.getPlayer();

        if (!Comandos.loggedInPlayers.contains(player.getName()))
        {
            for (String allowed : Main.getInstance().getConfig().getStringList("Comandos_Permitidos"))
            {
                String comando = "/" + allowed;

                // Each non-matching entry cancels the event, but a later match undoes that and
                // returns. The net result depends only on whether any entry matches. Example: with
                // ["logar","registrar"] and "/registrar a b", the first pass cancels and the
                // second un-cancels and returns.
                if (!matchesCommand(event.getMessage(), comando))
                {
                    event.setCancelled(true);

                } else {

                    event.setCancelled(false);
                    return;
                }

            }

            // This covers an empty Comandos_Permitidos list, where the loop never runs and every
            // command is blocked.
            event.setCancelled(true);

        }

    }

    /**
     * Runs at async pre-login, before the new connection has a Player. If a player online under
     * the lowercased name is found, the new connection is refused with KICK_OTHER, so the session
     * already in game keeps its place.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    private static void disallowDuplicateLogin(AsyncPlayerPreLoginEvent event)
    {
        // The name is lowercased before the exact lookup.
        Player player = Bukkit.getServer().getPlayerExact(event.getName().toLowerCase());

        if(player == null)
            return;

        if(player.isOnline())
        {
            event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, Main.getInstance().getConfig().getString("LOGAR.Ja_Existe_Alguem_Online").replace("&", "§"));
        }

    }

    /**
     * Stops a player who has not logged in from hitting players, animals or monsters. Damage from
     * any other kind of damager, or to any other entity, is left alone.
     */
    @EventHandler
    private static void cancelEntityDamage(EntityDamageByEntityEvent event)
    {
        if(event.getDamager() instanceof Player && (event.getEntity() instanceof Player || event.getEntity() instanceof Animals || event.getEntity() instanceof Monster))
        {
            if(!Comandos.loggedInPlayers.contains(event.getDamager().getName()))
                event.setCancelled(true);
        }

    }

    /**
     * Cancels every kind of damage to a player who has not logged in, whatever the cause, so
     * waiting players cannot be hurt or killed.
     */
    @EventHandler
    private static void protectPlayer(EntityDamageEvent event)
    {
        if(event.getEntity() instanceof Player)
        {
            Player player = (Player)event.getEntity();

            if(!Comandos.loggedInPlayers.contains(player.getName()))
                event.setCancelled(true);
        }

    }

    /**
     * Mutes players who have not logged in on the chat carried by the legendchat ChatMessageEvent.
     */
    @EventHandler
    private static void cancelChat(ChatMessageEvent event)
    {
        Player player = event.getSender();

        if(!Comandos.loggedInPlayers.contains(player.getName()))
            event.setCancelled(true);
    }

    /**
     * Dropping the name on quit means the next join under that name must log in again. A player
     * who leaves before logging in gets back what onJoinLoginPrompt took, so it is saved with the
     * player. The two quit handlers do not depend on each other's order.
     */
    @EventHandler
    private static void removeLoggedPlayer(PlayerQuitEvent event)
    {
        Player player = event.getPlayer();

        // removeAll with a singleton removes every copy of the name, not just the first, so a name
        // that was added twice still ends up logged out.
        Comandos.loggedInPlayers.removeAll(Collections.singleton(player.getName()));
        giveBackInventory(player);
    }

    /**
     * Gives back, once, the contents and armour that onJoinLoginPrompt took: on /logar, /registrar,
     * /forcelogin, or on quit for a player who never logged in.
     */
    public static void giveBackInventory(Player player)
    {
        // remove hands back the stored array and drops the entry in one step. A second call for
        // the same player finds nothing and changes nothing.
        if(savedInventories.containsKey(player))
            player.getInventory().setContents((ItemStack[]) savedInventories.remove(player));
        // Only registered players who have not logged in have saved armour, so this branch is
        // skipped after the registration path.
        if(savedArmor.containsKey(player))
            player.getInventory().setArmorContents((ItemStack[]) savedArmor.remove(player));
    }

    @EventHandler
    private static void sendQuitMessage(PlayerQuitEvent event)
    {
        Player player = event.getPlayer();

        if(Main.getInstance().getConfig().getBoolean("Geral.Modificar_Mensagens_Entrar_Sair") == true)
            event.setQuitMessage(Main.getInstance().getConfig().getString("M.Quit").replace("&", "§").replace("@player", player.getName()));
    }

    /**
     * Applies the configured join message, which uses the same substitutions as the quit message.
     * When Geral.Go_To_Spawn_Join is on, it also moves the player to the world spawn.
     */
    @EventHandler
    private static void sendJoinMessageAndSpawn(PlayerJoinEvent event)
    {
        Player player = event.getPlayer();

        if(Main.getInstance().getConfig().getBoolean("Geral.Modificar_Mensagens_Entrar_Sair") == true)
            event.setJoinMessage(Main.getInstance().getConfig().getString("M.Join").replace("&", "§").replace("@player", player.getName()));

        if(Main.getInstance().getConfig().getBoolean("Geral.Go_To_Spawn_Join") == true)
        {
            Location spawn = player.getWorld().getSpawnLocation();
            // The three setters move the spawn to its block's corner, since getBlock* floors the
            // value. For example, 12.7 becomes 12 and -3.2 becomes -4. Yaw and pitch are kept.
            spawn.setX(spawn.getBlockX());
            spawn.setY(spawn.getBlockY());
            spawn.setZ(spawn.getBlockZ());

            player.teleport(spawn);
        }

    }

    /**
     * Picks one of three outcomes on join: kick everyone while Registros.Ativar is on, the login
     * path for names MySQLManager knows, and the registration path otherwise.
     */
    @EventHandler
    private static void onJoinLoginPrompt(PlayerJoinEvent event)
    {
        Player player = event.getPlayer();

        if(Main.getInstance().getConfig().getBoolean("Registros.Ativar") == true)
        {
            // This message is sent as stored, without the & to § replacement the other messages
            // get.
            player.kickPlayer(Main.getInstance().getConfig().getString("Registros.Mensagem"));
        } else {

            // player is registered
            if(MySQLManager.userExists(player.getName()) == true) {

                // Contents and armour are stored before the clear below. Reversing the order would
                // store the already empty inventory, and giveBackInventory would then restore
                // nothing.
                savedInventories.put(player, player.getInventory().getContents());
                savedArmor.put(player, player.getInventory().getArmorContents());

                player.getInventory().setArmorContents(null);
                player.getInventory().clear();

                // Force_GameMode puts the waiting player in survival.
                if(Main.getInstance().getConfig().getBoolean("Geral.Force_GameMode") == true)
                    player.setGameMode(GameMode.SURVIVAL);

                // A hundred empty messages push earlier chat out of the visible chat area, so the
                // prompt stands alone. Every reminder below repeats this step.
                for(int i = 0; i < 100; i++)
                    player.sendMessage("");

                if(Main.getInstance().getConfig().getBoolean("Geral.Titles") == true)
                    Comandos.sendTitle(Main.getInstance().getConfig().getString("TITLE.Logue_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Logue_L2").replace("&", "§"), player);

                for(String line : Main.getInstance().getConfig().getStringList("LOGAR.Logue_Se"))
                    player.sendMessage(line.replace("&", "§"));


                // Nothing cancels these tasks; each one checks loggedInPlayers by name when it
                // runs, so logging in only silences them. This outer task runs after 100 ticks (5 s
                // at 20 ticks per second). The prompts it schedules follow at ticks 200 and 300,
                // and the kick at tick 500, as on the register path below.
                new BukkitRunnable()
                {
                    // This first reminder comes 100 ticks after join. It prompts again only if the
                    // name is still not logged in. Either way it then schedules the later tasks.
                    public void run()
                    {
                        // Every task tests the name at the moment it runs, so a player who logs in
                        // between reminders gets no further prompts and no kick.
                        if(!Comandos.loggedInPlayers.contains(player.getName()))
                        {
                            for(int i = 0; i < 100; i++)
                                player.sendMessage("");

                            if(Main.getInstance().getConfig().getBoolean("Geral.Titles") == true)
                                Comandos.sendTitle(Main.getInstance().getConfig().getString("TITLE.Logue_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Logue_L2").replace("&", "§"), player);

                            for(String line : Main.getInstance().getConfig().getStringList("LOGAR.Logue_Se"))
                                player.sendMessage(line.replace("&", "§"));
                        }

                        new BukkitRunnable()
                        {
                            public void run()
                            {
                                if(!Comandos.loggedInPlayers.contains(player.getName()))
                                {
                                    for(int i = 0; i < 100; i++)
                                        player.sendMessage("");

                                    if(Main.getInstance().getConfig().getBoolean("Geral.Titles") == true)
                                        Comandos.sendTitle(Main.getInstance().getConfig().getString("TITLE.Logue_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Logue_L2").replace("&", "§"), player);

                                    for(String line : Main.getInstance().getConfig().getStringList("LOGAR.Logue_Se"))
                                        player.sendMessage(line.replace("&", "§"));
                                }
                            }
                        }.runTaskLater(Main.getInstance(), 100L);

                        new BukkitRunnable()
                        {
                            public void run()
                            {
                                if(!Comandos.loggedInPlayers.contains(player.getName()))
                                {
                                    for(int i = 0; i < 100; i++)
                                        player.sendMessage("");

                                    if(Main.getInstance().getConfig().getBoolean("Geral.Titles") == true)
                                        Comandos.sendTitle(Main.getInstance().getConfig().getString("TITLE.Logue_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Logue_L2").replace("&", "§"), player);

                                    for(String line : Main.getInstance().getConfig().getStringList("LOGAR.Logue_Se"))
                                        player.sendMessage(line.replace("&", "§"));
                                }
                            }
                        }.runTaskLater(Main.getInstance(), 200L);

                        new BukkitRunnable()
                        {
                            public void run()
                            {
                                if(!Comandos.loggedInPlayers.contains(player.getName()))
                                {
                                    for(int i = 0; i < 100; i++)
                                        player.sendMessage("");

                                    // The chat is cleared before the kick, and the kick uses the
                                    // LOGAR.Kick text.
                                    player.kickPlayer(Main.getInstance().getConfig().getString("LOGAR.Kick").replace("&", "§"));
                                }
                            }
                        }.runTaskLater(Main.getInstance(), 400L);
                    }
                }.runTaskLater(Main.getInstance(), 100L);


            } else {

                // Registration path for a name MySQLManager does not know. It sends the REGISTRAR
                // prompts instead of the LOGAR ones.
                for(int i = 0; i < 100; i++)
                    player.sendMessage("");

                if(Main.getInstance().getConfig().getBoolean("Geral.Titles")) {

                    Comandos.sendTitle(Main.getInstance().getConfig().getString("TITLE.Registre_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Registre_L2").replace("&", "§"), player);
                }

                for(String line : Main.getInstance().getConfig().getStringList("REGISTRAR.Registre_Se"))
                    player.sendMessage(line.replace("&", "§"));

                // Same layout as the login path: a first reminder at tick 100, then nested tasks
                // scheduled relative to it.
                new BukkitRunnable()
                {
                    public void run()
                    {
                        if(!Comandos.loggedInPlayers.contains(player.getName()))
                        {
                            for(int i = 0; i < 100; i++)
                                player.sendMessage("");

                            if(Main.getInstance().getConfig().getBoolean("Geral.Titles") == true)
                                Comandos.sendTitle(Main.getInstance().getConfig().getString("TITLE.Registre_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Registre_L2").replace("&", "§"), player);

                            for(String line : Main.getInstance().getConfig().getStringList("REGISTRAR.Registre_Se"))
                                player.sendMessage(line.replace("&", "§"));
                        }

                        // This task and the four after it all use a delay of 100 from the outer
                        // task. All five fall due at tick 200 after join, and each one that finds
                        // the name still absent sends the full prompt.
                        new BukkitRunnable()
                        {
                            public void run()
                            {
                                if(!Comandos.loggedInPlayers.contains(player.getName()))
                                {
                                    for(int i = 0; i < 100; i++)
                                        player.sendMessage("");

                                    if(Main.getInstance().getConfig().getBoolean("Geral.Titles") == true)
                                        Comandos.sendTitle(Main.getInstance().getConfig().getString("TITLE.Registre_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Registre_L2").replace("&", "§"), player);

                                    for(String line : Main.getInstance().getConfig().getStringList("REGISTRAR.Registre_Se"))
                                        player.sendMessage(line.replace("&", "§"));
                                }
                            }
                        }.runTaskLater(Main.getInstance(), 100L);

                        new BukkitRunnable()
                        {
                            public void run()
                            {
                                if(!Comandos.loggedInPlayers.contains(player.getName()))
                                {
                                    for(int i = 0; i < 100; i++)
                                        player.sendMessage("");

                                    if(Main.getInstance().getConfig().getBoolean("Geral.Titles") == true)
                                        Comandos.sendTitle(Main.getInstance().getConfig().getString("TITLE.Registre_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Registre_L2").replace("&", "§"), player);

                                    for(String line : Main.getInstance().getConfig().getStringList("REGISTRAR.Registre_Se"))
                                        player.sendMessage(line.replace("&", "§"));
                                }
                            }
                        }.runTaskLater(Main.getInstance(), 100L);

                        new BukkitRunnable()
                        {
                            public void run()
                            {
                                if(!Comandos.loggedInPlayers.contains(player.getName()))
                                {
                                    for(int i = 0; i < 100; i++)
                                        player.sendMessage("");

                                    if(Main.getInstance().getConfig().getBoolean("Geral.Titles") == true)
                                        Comandos.sendTitle(Main.getInstance().getConfig().getString("TITLE.Registre_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Registre_L2").replace("&", "§"), player);

                                    for(String line : Main.getInstance().getConfig().getStringList("REGISTRAR.Registre_Se"))
                                        player.sendMessage(line.replace("&", "§"));
                                }
                            }
                        }.runTaskLater(Main.getInstance(), 100L);

                        new BukkitRunnable()
                        {
                            public void run()
                            {
                                if(!Comandos.loggedInPlayers.contains(player.getName()))
                                {
                                    for(int i = 0; i < 100; i++)
                                        player.sendMessage("");

                                    if(Main.getInstance().getConfig().getBoolean("Geral.Titles") == true)
                                        Comandos.sendTitle(Main.getInstance().getConfig().getString("TITLE.Registre_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Registre_L2").replace("&", "§"), player);

                                    for(String line : Main.getInstance().getConfig().getStringList("REGISTRAR.Registre_Se"))
                                        player.sendMessage(line.replace("&", "§"));
                                }
                            }
                        }.runTaskLater(Main.getInstance(), 100L);

                        new BukkitRunnable()
                        {
                            public void run()
                            {
                                if(!Comandos.loggedInPlayers.contains(player.getName()))
                                {
                                    for(int i = 0; i < 100; i++)
                                        player.sendMessage("");

                                    if(Main.getInstance().getConfig().getBoolean("Geral.Titles") == true)
                                        Comandos.sendTitle(Main.getInstance().getConfig().getString("TITLE.Registre_L1").replace("&", "§"), Main.getInstance().getConfig().getString("TITLE.Registre_L2").replace("&", "§"), player);

                                    for(String line : Main.getInstance().getConfig().getStringList("REGISTRAR.Registre_Se"))
                                        player.sendMessage(line.replace("&", "§"));
                                }
                            }
                        }.runTaskLater(Main.getInstance(), 100L);

                        // The kick is due 400 ticks after the outer task, at tick 500 after join,
                        // unless the player has registered by then.
                        new BukkitRunnable()
                        {

                            public void run()
                            {
                                if(!Comandos.loggedInPlayers.contains(player.getName()))
                                {
                                    for(int i = 0; i < 100; i++)
                                        player.sendMessage("");

                                    // The kick uses the REGISTRAR.Kick text.
                                    player.kickPlayer(Main.getInstance().getConfig().getString("REGISTRAR.Kick").replace("&", "§"));
                                }
                            }
                        }.runTaskLater(Main.getInstance(), 400L);
                    }
                }.runTaskLater(Main.getInstance(), 100L);

                // The inventory is stored and cleared here, but the armour is not. New players
                // keep their armour while waiting, and giveBackInventory restores only the
                // contents for them. This runs in the join handler itself, before any task above
                // runs.
                savedInventories.put(player, player.getInventory().getContents());

                player.getInventory().clear();

            }
        }

    }

    /**
     * Blocks opening any inventory before login. getPlayer returns a HumanEntity, which is cast to
     * Player.
     */
    @EventHandler
    private static void cancelInventoryOpen(InventoryOpenEvent event)
    {
        Player player = (Player)event.getPlayer();

        if(!Comandos.loggedInPlayers.contains(player.getName()))
            event.setCancelled(true);
    }

    /**
     * Cancels inventory interactions of a player who has not logged in. getWhoClicked is cast to
     * Player, as in the two handlers around it.
     */
    @EventHandler
    private static void cancelInventoryInteract(InventoryInteractEvent event)
    {
        Player player = (Player)event.getWhoClicked();

        if(!Comandos.loggedInPlayers.contains(player.getName()))
            event.setCancelled(true);
    }

    /**
     * Cancels clicks, so a waiting player cannot move items even if an inventory view is already
     * open.
     */
    @EventHandler
    private static void cancelInventoryClick(InventoryClickEvent event)
    {
        Player player = (Player)event.getWhoClicked();

        if(!Comandos.loggedInPlayers.contains(player.getName()))
            event.setCancelled(true);
    }

    /**
     * Stops item pickup before login, so nothing lands in the inventory that onJoinLoginPrompt
     * cleared.
     */
    @EventHandler
    private static void cancelItemPickup(PlayerPickupItemEvent event)
    {
        Player player = event.getPlayer();

        if(!Comandos.loggedInPlayers.contains(player.getName()))
            event.setCancelled(true);
    }

    /**
     * Stops dropping items before login.
     */
    @EventHandler
    private static void cancelItemDrop(PlayerDropItemEvent event)
    {
        Player player = event.getPlayer();

        if(!Comandos.loggedInPlayers.contains(player.getName()))
            event.setCancelled(true);
    }

    /**
     * Stops block placing before login.
     */
    @EventHandler
    private static void cancelBlockPlace(BlockPlaceEvent event)
    {
        Player player = event.getPlayer();

        if(!Comandos.loggedInPlayers.contains(player.getName()))
            event.setCancelled(true);
    }

    /**
     * Stops block breaking before login.
     */
    @EventHandler
    private static void cancelBlockBreak(BlockBreakEvent event)
    {
        Player player = event.getPlayer();

        if(!Comandos.loggedInPlayers.contains(player.getName()))
            event.setCancelled(true);
    }

    /**
     * Freezes a player who has not logged in. Cancelling stops the server from accepting the move.
     */
    @EventHandler
    private static void freezeUnloggedPlayer(PlayerMoveEvent event)
    {
        Player player = event.getPlayer();

        if(!Comandos.loggedInPlayers.contains(player.getName())) {

            event.setCancelled(true);
            // Teleporting to the player's own current location sends the position back to the
            // client, so the client's view snaps back to where the server holds the player.
            player.teleport(player.getLocation());
        }
    }

}
