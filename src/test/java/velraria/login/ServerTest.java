package velraria.login;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

/**
 * Starts the stand-in server in a new folder with the plugin loaded from the class path, after
 * dropping the plugin's tables from the MariaDB database that config.yml names.
 */
public abstract class ServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected Server server;
    private Connection db;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;

    @Before
    public void start() throws Exception {
        Map<?, ?> mysql = (Map<?, ?>) new Yaml().<Map<?, ?>>load(getClass().getResourceAsStream("/config.yml")).get("MySQL");
        db = DriverManager.getConnection("jdbc:mysql://" + mysql.get("Host") + ":3306/" + mysql.get("Database"),
                String.valueOf(mysql.get("Usuario")), String.valueOf(mysql.get("Senha")));
        db.createStatement().executeUpdate("DROP TABLE IF EXISTS `Usuarios`, `Pin`, `IPS`, `STAFFS`, `DATAS`");
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Server(folder.getRoot());
        server.getPluginManager().loadPlugin(getClass().getClassLoader());
    }

    @After
    public void stop() throws Exception {
        server.stop();
        System.setOut(stdout);
        db.close();
    }

    /** Runs console lines, as typed at the server's console, and gives what they printed. */
    protected String run(String... lines) {
        int from = out.size();
        for (String line : lines) {
            org.bukkit.craftbukkit.Main.line(server, line);
        }
        return printedSince(from);
    }

    /** Lets the given number of ticks pass and gives what was printed meanwhile. */
    protected String ticks(int count) {
        int from = out.size();
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        return printedSince(from);
    }

    private String printedSince(int from) {
        return new String(Arrays.copyOfRange(out.toByteArray(), from, out.size()), StandardCharsets.UTF_8);
    }

    /** Runs the SQL; gives the first column of a query's first row, or null. */
    protected String sql(String query, String... params) throws Exception {
        PreparedStatement statement = db.prepareStatement(query);
        for (int i = 0; i < params.length; i++) {
            statement.setString(i + 1, params[i]);
        }
        if (!statement.execute()) {
            return null;
        }
        ResultSet rows = statement.getResultSet();
        return rows.next() ? rows.getString(1) : null;
    }
}
