/*
 * Tests the account commands end to end through ServerTest's console lines, ticks and sql()
 * lookups. A logged-in state is seen as a "move: done" line instead of "move: cancelled". The
 * inventory tests rely on the server keeping each player's items across quit and join. That lets
 * the items the plugin takes on join, and gives back later, be checked with inv.
 */
package velraria.login;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import org.junit.Test;

import com.mysql.cj.jdbc.JdbcConnection;

import Storage.MySQLManager;

/** /registrar, /logar, /trocarsenha, /deslogar and /forcelogin. */
public class AccountTest extends ServerTest {
    @Test
    public void registrarStoresTheHashAndIpAndLogsIn() throws Exception {
        // Ana joins with an explicit IP so the IPS row can be matched exactly.
        String out = run("join Ana 10.0.0.1", "Ana: /registrar segredo1");
        assertThat(out, containsString("[Ana] §aRegistrado com sucesso!\n[Ana] §7Não esqueça sua senha."));
        assertThat(out, containsString("[Ana] title: §aRegistrado!"));
        assertThat(out, containsString("[Ana] §7Sua senha é §aFORTE"));
        // The stored password is a fixed uppercase hex hash, not the typed segredo1.
        assertEquals("F594AAA3D8ADCE1A113D83C20A69DE4A", sql("SELECT `Senha` FROM `Usuarios` WHERE `Player` = ?", "Ana"));
        // No WHERE clause is needed because Ana is the only player who registers in this test.
        assertEquals("10.0.0.1", sql("SELECT `IP` FROM `IPS`"));
        // Registering alone logs the player in, so her movement is no longer cancelled and no
        // /logar is needed.
        assertThat(run("act Ana move"), containsString("[Ana] move: done"));
    }

    @Test
    public void logarGivesBackTheInventoryTakenOnJoin() {
        // The items are given after registering, so the first join has nothing to take; the second
        // join, before login, is the one that strips them.
        run("join Ana", "Ana: /registrar segredo1", "give Ana DIAMOND", "give Ana HELMET armor", "quit Ana", "join Ana");
        assertThat(run("inv Ana"), containsString("[Ana] holds [], wears []"));
        String wrong = run("Ana: /logar errada");
        assertThat(wrong, containsString("[Ana] §cSenha incorreta!"));
        assertThat(wrong, containsString("[Ana] title: §cSenha errada!"));
        String right = run("Ana: /logar segredo1");
        assertThat(right, containsString("[Ana] §aLogado com sucesso!"));
        assertThat(right, containsString("[Ana] title: §aLogado!"));
        // After a correct /logar, both the held item and the worn armour come back.
        assertThat(run("inv Ana"), containsString("[Ana] holds [DIAMOND], wears [HELMET]"));
    }

    @Test
    public void inventoryComesBackOnQuitBeforeLoginAndOnRegistrarAndForcelogin() {
        // Quitting before login must return the taken items, so the next join can take them again
        // without losing them; the final /logar then gives them back.
        run("join Ana", "Ana: /registrar segredo1", "give Ana DIAMOND", "give Ana HELMET armor", "quit Ana", "join Ana", "quit Ana",
                "join Ana", "Ana: /logar segredo1");
        assertThat(run("inv Ana"), containsString("[Ana] holds [DIAMOND], wears [HELMET]"));
        // After a console unregister, the next join takes the items again, and a fresh /registrar
        // must return them too.
        run("lblogin unregistro Ana", "quit Ana", "join Ana", "Ana: /registrar segredo2");
        assertThat(run("inv Ana"), containsString("[Ana] holds [DIAMOND], wears [HELMET]"));
        // A console forcelogin also gives back what the join took.
        run("quit Ana", "join Ana", "forcelogin Ana");
        assertThat(run("inv Ana"), containsString("[Ana] holds [DIAMOND], wears [HELMET]"));
    }

    @Test
    public void databaseCallsCloseTheirStatements() throws Exception {
        // The count of open statements on the plugin's own JDBC connection is read before and
        // after a run that registers, logs in and takes both /pin branches. The first /pin stores
        // the hash and the second compares it. An equal count means every one of those calls
        // closed its statements.
        JdbcConnection connection = MySQLManager.connection.unwrap(JdbcConnection.class);
        int open = connection.getActiveStatementCount();
        run("join Ana", "Ana: /registrar segredo1", "quit Ana", "join Ana", "Ana: /logar segredo1", "Ana: /pin 1234", "Ana: /pin 1234");
        assertEquals(open, connection.getActiveStatementCount());
    }

    @Test
    public void wrongPasswordsKickAfterTentativasVezesOrAtOnceWithKickErrarSenha() {
        // Caio rejoins after registering so that /logar applies; with this config, three wrong
        // passwords pass and the fourth kicks.
        run("join Caio", "Caio: /registrar segredo1", "quit Caio", "join Caio");
        assertThat(run("Caio: /logar a", "Caio: /logar b", "Caio: /logar c"), not(containsString("kicked")));
        assertThat(run("Caio: /logar d"), containsString("[Caio] kicked: §cVocê errou a senha vezes demais!"));

        // The in-memory config change makes the very first wrong password kick; Caio must join
        // again because he was kicked above.
        Main.getInstance().getConfig().set("Geral.Kick_Errar_Senha", true);
        run("join Caio");
        assertThat(run("Caio: /logar a"), containsString("[Caio] kicked: §cSenha incorreta!"));
    }

    @Test
    public void trocarsenhaReplacesThePassword() throws Exception {
        run("join Ana", "Ana: /registrar segredo1");
        assertThat(run("Ana: /trocarsenha segredo1 nova1234"), containsString("[Ana] §aSenha trocada com sucesso!"));
        // The stored hash changes to the hash of the new password.
        assertEquals("4B70C63A99CCF02242FAA7FF7EA3FF3F", sql("SELECT `Senha` FROM `Usuarios` WHERE `Player` = ?", "Ana"));
    }

    @Test
    public void accountCommandsRefuseMistakes() {
        run("join Ana 10.0.0.1", "join Bia 10.0.0.1");
        assertThat(run("Ana: /registrar"), containsString("[Ana] §cUse: /registrar <senha>"));
        assertThat(run("Ana: /registrar abc"), containsString("[Ana] §cSenha fraca!"));
        run("Ana: /registrar segredo1");
        assertThat(run("Ana: /registrar segredo1"), containsString("[Ana] §cVocê já está registrado!"));
        assertThat(run("Bia: /registrar segredo2"), containsString("[Bia] kicked: §cJá possui esse IP!"));
        assertThat(run("Ana: /logar"), containsString("[Ana] §cUse: /logar <senha>"));
        assertThat(run("Ana: /logar segredo1"), containsString("[Ana] §cVocê já está logado!"));
        assertThat(run("Ana: /trocarsenha segredo1"), containsString("[Ana] §cUse: /trocarsenha <antiga> <nova>"));
        assertThat(run("Ana: /trocarsenha errada nova1234"), containsString("[Ana] §cSenha antiga incorreta!"));
        // Lines with no "Name:" prefix run as the console, which every player-only command
        // refuses.
        for (String command : new String[] {"registrar segredo1", "logar segredo1", "trocarsenha segredo1 nova1234"}) {
            assertThat(run(command), containsString("§cApenas jogadores podem usar este comando!"));
        }
    }

    @Test
    public void deslogarKicksAfterDeslogarTempoAndTheNextJoinAsksAgain() {
        run("join Ana", "Ana: /registrar segredo1");
        // 3 seconds is 60 ticks at 20 ticks a second: 59 ticks pass without a kick, and the 60th
        // kicks.
        assertThat(run("Ana: /deslogar"), containsString("[Ana] §eDeslogando em 3 segundos..."));
        assertThat(ticks(59), not(containsString("kicked")));
        assertThat(ticks(1), containsString("[Ana] kicked: §aVocê foi deslogado!"));
        assertThat(run("join Ana"), containsString("[Ana] §eLogue-se: §f/logar <senha>"));
    }

    @Test
    public void forceloginLogsAnOnlinePlayerIn() {
        run("join Ana");
        assertThat(run("forcelogin"), containsString("§cUse: /forcelogin <jogador>"));
        assertThat(run("forcelogin Zed"), containsString("§cJogador offline!"));
        assertThat(run("forcelogin Ana"), containsString("§aAna foi logado!"));
        assertThat(run("act Ana move"), containsString("[Ana] move: done"));
        // A forcelogin does not outlast a quit: after rejoining, Ana's movement is cancelled
        // again.
        run("forcelogin Ana", "quit Ana", "join Ana");
        assertThat(run("act Ana move"), containsString("[Ana] move: cancelled"));
    }
}
