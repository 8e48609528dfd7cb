/*
 * Tests the operator side of the plugin: the /lblogin subcommands, the separate staff password and
 * the saved spawn. Players are made op before they join so that they have the permissions. The
 * last test runs without op and checks that the commands refuse or print nothing.
 */
package velraria.login;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** /lblogin, the staff password and the spawn. */
public class AdminTest extends ServerTest {
    @Test
    public void lbloginManagesAccountsAndSettings() throws Exception {
        run("op Ana", "join Ana 10.0.0.1", "Ana: /registrar segredo1");
        assertThat(run("Ana: /lblogin"), containsString("[Ana] §6LBLogin §e- Ajuda [1/1]"));
        assertThat(run("Ana: /lblogin checkip Ana"), containsString("[Ana] §eO IP de §fAna §eé §f10.0.0.1"));
        // lastlogin prints the join date as dd/MM/yyyy, so the expected text is built from today's
        // date.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertThat(run("Ana: /lblogin lastlogin Ana"), containsString("[Ana] §aLastlogin de Ana eh em: " + today));

        // "registro on" closes registrations, so a new, unregistered player is kicked on join.
        assertThat(run("Ana: /lblogin registro on"), containsString("[Ana] §aRegistros foram LIGADOS!"));
        assertThat(run("join Bia 10.0.0.2"), containsString("[Bia] kicked: §cOs registros estão fechados!"));
        assertThat(run("Ana: /lblogin registro off"), containsString("[Ana] §aRegistros foram DESLIGADOS!"));
        // The in-memory true would close registrations again. Bia still gets in, so reload must
        // reread config.yml from disk, where "registro off" left them open.
        Main.getInstance().getConfig().set("Registros.Ativar", true);
        assertThat(run("Ana: /lblogin reload"), containsString("[Ana] §6Configuração recarregada com sucesso!"));
        assertThat(run("join Bia 10.0.0.2"), not(containsString("kicked")));

        // Bia quits first so that she is offline when she is unregistered.
        run("Bia: /registrar segredo2", "quit Bia");
        assertThat(run("Ana: /lblogin unregistro Bia"), containsString("[Ana] §6Usuario desregistrado com sucesso!"));
        assertThat(run("Ana: /lblogin unregistro Ana"), containsString("[Ana] §6Usuario desregistrado com sucesso!"));
        // With both accounts removed, Usuarios has no rows, so sql gives null.
        assertNull(sql("SELECT `Player` FROM `Usuarios`"));
    }

    @Test
    public void staffMemberStaysPendingUntilLogarstaff() throws Exception {
        run("op Ana", "op Bia", "join Ana 10.0.0.1", "Ana: /registrar segredo1");
        // Bia gets a staff password before she has joined.
        assertThat(run("Ana: /registrarstaff Bia staffpw"), containsString("[Ana] §aStaff Bia registrado!"));
        run("join Bia 10.0.0.2", "Bia: /registrar segredo2");
        // After /registrar, Bia is held pending the staff password: chat and commands are
        // cancelled, but her movement is allowed.
        String pending = run("Bia: oi", "Bia: /spawn", "act Bia move");
        assertThat(pending, containsString("[Bia] chat: cancelled"));
        assertThat(pending, containsString("[Bia] /spawn: cancelled"));
        assertThat(pending, containsString("[Bia] move: done, at world 0.0 64.0 0.0"));
        assertThat(run("Bia: /logarstaff staffpw"), containsString("[Bia] §aLogado como staff!"));
        assertThat(run("Bia: oi"), containsString("[all] <Bia> oi"));

        // The staff step is asked again after each rejoin, and a wrong staff password kicks at
        // once.
        run("quit Bia", "join Bia 10.0.0.2", "Bia: /logar segredo2");
        assertThat(run("Bia: /logarstaff errada"), containsString("[Bia] kicked: §cSenha de staff incorreta!"));

        assertThat(run("Ana: /deletestaff Bia"), containsString("[Ana] §aStaff Bia removido!"));
        assertNull(sql("SELECT `Staff` FROM `STAFFS`"));

        // Caio is registered as staff before he has ever joined. forcelogin does not replace the
        // staff password: he still logs in as staff with it.
        run("Ana: /registrarstaff Caio staffpw", "op Caio", "join Caio 10.0.0.3", "forcelogin Caio");
        assertThat(run("Caio: /logarstaff staffpw"), containsString("[Caio] §aLogado como staff!"));
    }

    @Test
    public void setspawnSavesTheSpawnThatSpawnAndJoinsTeleportTo() throws Exception {
        // Two moves take Ana from the 0.0 spawn to x 2.0, which is where setspawn saves the spawn.
        run("op Ana", "join Ana", "Ana: /registrar segredo1", "act Ana move", "act Ana move");
        assertThat(run("Ana: /setspawn"), containsString("[Ana] §6Você setou o spawn com sucesso!"));
        String config = new String(Files.readAllBytes(new File(Main.getInstance().getDataFolder(), "config.yml").toPath()),
                StandardCharsets.UTF_8);
        // The file on disk is checked, so setspawn must write config.yml and not only the
        // in-memory config.
        assertThat(config, containsString("Spawn:\n  Mundo: world\n  X: 2.0\n"));
        // One more move takes Ana away from the new spawn, so the /spawn teleport back to 2.0 can
        // be seen.
        run("act Ana move");
        assertThat(run("Ana: /spawn"), containsString("[Ana] teleported to world 2.0 64.0 0.0"));
        assertThat(run("join Bia 10.0.0.2"), containsString("[Bia] teleported to world 2.0 64.0 0.0"));
    }

    @Test
    public void adminCommandsNeedThePermission() throws Exception {
        // Ana is registered and logged in but not op.
        run("join Ana", "Ana: /registrar segredo1", "act Ana move");
        assertThat(run("Ana: /lblogin"), containsString("[Ana] §cSem permissao!"));
        // Without the permission, both commands print nothing at all.
        assertEquals("", run("Ana: /setspawn", "Ana: /registrarstaff Ana staffpw"));
        assertNull(sql("SELECT `Staff` FROM `STAFFS`"));
        // The spawn is still the default, so the refused /setspawn saved nothing.
        assertThat(run("join Bia 10.0.0.2"), containsString("[Bia] teleported to world 0.0 64.0 0.0"));
    }
}
