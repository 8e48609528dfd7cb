/*
 * Checks the plugin's enable and shutdown. It covers the data folder under plugins/Security with a
 * config.yml written in it, the five tables created in the test database, an executor on each
 * command, and exactly the two listener classes in that order. Last, it checks that stopping the
 * server closes the shared connection.
 */
package velraria.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import Storage.MySQLManager;
import Utils.Listeners;
import loginstaff.EventosLoginStaff;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

public class StartTest extends ServerTest {
    @Test
    public void enableWritesConfigCreatesTablesAndRegistersCommandsAndListeners() throws Exception {
        JavaPlugin plugin = server.getPluginManager().getPlugins().get(0);
        assertTrue(plugin.isEnabled());
        assertEquals(new File(folder.getRoot(), "plugins/Security"), plugin.getDataFolder());
        assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());
        // sql() reads column one with getString, so COUNT(*) comes back as the string "5".
        assertEquals("5", sql("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE()"
                + " AND table_name IN ('Usuarios', 'Pin', 'IPS', 'STAFFS', 'DATAS')"));
        for (String name : new String[] {"registrar", "logar", "trocarsenha", "deslogar", "forcelogin", "lblogin",
                "logarstaff", "registrarstaff", "deletestaff", "spawn", "setspawn", "pin"}) {
            assertNotNull(name, plugin.getCommand(name).getExecutor());
        }
        assertEquals(Arrays.asList(Listeners.class, EventosLoginStaff.class), server.getPluginManager()
                .getListeners(plugin).stream().map(Object::getClass).collect(Collectors.toList()));

        // Stopping disables the plugin, which must close MySQLManager.connection; ServerTest's
        // @After then calls server.stop() a second time.
        server.stop();
        assertTrue(MySQLManager.connection.isClosed());
    }
}
