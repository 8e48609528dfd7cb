/*
 * Plugin entry point. On enable it writes the default config only if config.yml is missing, then
 * opens the MySQL connection from the MySQL config section, and stops if that failed and disabled
 * the plugin. Once connected, it creates the five tables, publishes the instance read through
 * getInstance, registers both listeners and binds each command to a new executor. onDisable closes
 * the connection.
 */
package velraria.login;

import Storage.MySQLManager;

import Utils.Comandos;
import Utils.Listeners;

import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;

import location.Spawn;

import loginstaff.EventosLoginStaff;
import loginstaff.LoginStaff;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import pin.Pin;

public class Main extends JavaPlugin {

    private static Main instance;
    
    @Override
    public void onEnable() {
        if (!new File(getDataFolder(), "config.yml").exists()) {
      	   saveDefaultConfig();
      }
        connectDatabase();
        // connectDatabase disables the plugin on SQLException, so isEnabled is false here and
        // tables, listeners and commands are all skipped.
        if (!isEnabled()) {
            return;
        }
        MySQLManager.createUsersTable();
        MySQLManager.createPinTable();
        MySQLManager.createIpsTable();
        MySQLManager.createStaffsTable();
        MySQLManager.createDataTable();
        // Set only after the tables exist, so getInstance returns null if called earlier in this
        // method.
        instance = this;
        getServer().getPluginManager().registerEvents(new Listeners(), this);
        getServer().getPluginManager().registerEvents(new EventosLoginStaff(), this);
        // Each command gets its own executor object; the three LoginStaff instances still share
        // state through the static pendingStaff list.
        getCommand("registrar").setExecutor(new Comandos());
        getCommand("logarstaff").setExecutor(new LoginStaff());
        getCommand("registrarstaff").setExecutor(new LoginStaff());
        getCommand("deletestaff").setExecutor(new LoginStaff());
        getCommand("logar").setExecutor(new Comandos());
        getCommand("forcelogin").setExecutor(new Comandos());
        getCommand("trocarsenha").setExecutor(new Comandos());
        getCommand("deslogar").setExecutor(new Comandos());
        getCommand("lblogin").setExecutor(new Comandos());
        getCommand("spawn").setExecutor(new Spawn());
        getCommand("setspawn").setExecutor(new Spawn());
        getCommand("pin").setExecutor(new Pin());
    }
    @Override
    public void onDisable() {
        MySQLManager.closeConnection();
    }
    private void connectDatabase() {
        String host = getConfig().getString("MySQL.Host");
        String database = getConfig().getString("MySQL.Database");
        // Only host and database name come from config; the port is fixed at 3306.
        String jdbcUrl = "jdbc:mysql://" + host + ":3306/" + database;
        String username = getConfig().getString("MySQL.Usuario");
        String password = getConfig().getString("MySQL.Senha");
        try {
            // The connection is kept in MySQLManager's static connection field.
            MySQLManager.connection = DriverManager.getConnection(jdbcUrl, username, password);
            System.out.println("[LBLogin-MySQL] SUCESSO ao Conectar ao MySQL");
        } catch (SQLException e) {
        	System.out.println("[LBLogin-MySQL] FALHA ao Conectar ao MySQL!");
    		System.out.println("YOU NEED CONNECT TO MYSQL - LBLOGIN");
    		System.out.println("VOCE PRECISA CONECTAR AO MYSQL - LBLOGIN");
    		System.out.println("YOU NEED CONNECT TO MYSQL - LBLOGIN");
    		System.out.println("VOCE PRECISA CONECTAR AO MYSQL - LBLOGIN");
    		System.out.println("YOU NEED CONNECT TO MYSQL - LBLOGIN");
    		System.out.println("VOCE PRECISA CONECTAR AO MYSQL - LBLOGIN");
    		// Disabling from inside onEnable makes isEnabled return false, which onEnable checks
    		// right after this call.
    		Bukkit.getServer().getPluginManager().disablePlugin(this);
        }
    }
	/**
	 * Returns null until onEnable has connected to the database and created the tables.
	 */
	public static Main getInstance() {
		return instance;
	}
}
