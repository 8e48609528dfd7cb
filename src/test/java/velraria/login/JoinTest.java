/*
 * Tests what joining and quitting do, and what a player who has not logged in is blocked from. The
 * checks read the printed events: cancelled actions, titles, kicks, teleports and the broadcast
 * join and quit messages.
 */
package velraria.login;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import org.bukkit.GameMode;
import org.junit.Test;

/** Joining, quitting, and what a player can't do until logged in. */
public class JoinTest extends ServerTest {
    @Test
    public void joinTakesTheInventoryAndPromptsAndQuitLogsOut() {
        run("join Ana", "Ana: /registrar segredo1", "give Ana DIAMOND", "act Ana move");
        // Creative mode and a held item are set up so that the join's reset to SURVIVAL and the
        // emptied inventory can be seen.
        server.getPlayerExact("Ana").setGameMode(GameMode.CREATIVE);
        assertThat(run("quit Ana"), containsString("[all] §cAna saiu do servidor"));
        String join = run("join Ana");
        assertThat(join, containsString("[all] §aAna entrou no servidor"));
        assertThat(join, containsString("[Ana] teleported to world 0.0 64.0 0.0"));
        assertThat(join, containsString("[Ana] game mode: SURVIVAL"));
        assertThat(join, containsString("[Ana] title: §eLogue-se"));
        assertThat(join, containsString("[Ana] §eLogue-se: §f/logar <senha>"));
        assertThat(run("inv Ana"), containsString("[Ana] holds [], wears []"));
        assertThat(run("act Ana move"), containsString("[Ana] move: cancelled"));
    }

    @Test
    public void promptsRepeatAndWhoNeverLogsInIsKickedAfter25Seconds() {
        // Three cases run side by side: Ana has never registered, Bia is registered but not logged
        // in, and Caio registers at once.
        run("join Bia 10.0.0.2", "Bia: /registrar segredo2", "quit Bia", "join Ana", "join Bia 10.0.0.2", "join Caio 10.0.0.3",
                "Caio: /registrar segredo3");
        // Within 100 ticks (5 seconds), each waiting player has had a title prompt matching their
        // state.
        String first = ticks(100);
        assertThat(first, containsString("[Ana] title: §eRegistre-se"));
        assertThat(first, containsString("[Bia] title: §eLogue-se"));
        // 25 seconds is 500 ticks: 100 + 399 = 499 ticks pass without a kick, and the 500th kicks
        // Ana and Bia, each with their own message.
        assertThat(ticks(399), not(containsString("kicked")));
        String kicks = ticks(1);
        assertThat(kicks, containsString("[Ana] kicked: §cVocê demorou para se registrar!"));
        assertThat(kicks, containsString("[Bia] kicked: §cVocê demorou para logar!"));
        // No prompt title is sent on the tick that kicks.
        assertThat(kicks, not(containsString("[Bia] title")));
        // Caio is logged in, so the timeout never applies to him.
        assertThat(kicks, not(containsString("[Caio] kicked")));
    }

    @Test
    public void joinIsRefusedForAnOnlineNameAndKickedForABlockedLocaleOrClosedRegistry() {
        run("join Ana");
        // "ana" counts as Ana's name in any case, so the pre-login step refuses it with the
        // online-name message instead of kicking Ana.
        assertThat(run("join ana"), containsString("[ana] refused: §cJá existe alguém online com esse nick!"));
        // The fourth word is the client locale; with this config, ru_RU gets the blocked-country
        // kick.
        assertThat(run("join Ze 10.0.0.2 ru_RU"), containsString("[Ze] kicked: §cSeu país está bloqueado neste servidor!"));
        Main.getInstance().getConfig().set("Registros.Ativar", true);
        assertThat(run("join Bia 10.0.0.3"), containsString("[Bia] kicked: §cOs registros estão fechados!"));
    }

    @Test
    public void nothingWorksUntilLoggedIn() {
        run("join Ana", "join Bia 10.0.0.2", "Bia: /registrar segredo2");
        String[] actions = {"act Ana move", "act Ana drop", "act Ana pickup", "act Ana place", "act Ana break",
            "act Ana open", "act Ana click", "act Ana fall", "hit Bia Ana", "hit Ana Bia", "Ana: oi", "Ana: /pin 1"};
        // Splitting on "cancelled" gives one more piece than there are matches, so subtracting 1
        // counts the cancelled lines. All 12 actions must be blocked, including hits both by Ana
        // and on Ana.
        assertEquals(actions.length, run(actions).split("cancelled").length - 1);
        run("Ana: /registrar segredo1");
        String after = run(actions);
        assertThat(after, not(containsString("cancelled")));
        assertThat(after, containsString("[all] <Ana> oi"));
    }

    @Test
    public void onlyComandosPermitidosRunBeforeLogin() {
        run("join Ana");
        // The pre-login allow list matches whole command names: a longer name is cancelled, while
        // a different case of an allowed name runs.
        assertThat(run("Ana: /registrarx segredo1"), containsString("[Ana] /registrarx segredo1: cancelled"));
        assertThat(run("Ana: /REGISTRAR segredo1"), containsString("[Ana] §aRegistrado com sucesso!"));
    }
}
