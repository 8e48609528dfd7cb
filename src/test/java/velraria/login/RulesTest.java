/*
 * Tests smaller rules: the password strength ratings, which blows a player who has not logged in
 * may land, which join lastlogin reports, and that unregistering frees the account's IP.
 */
package velraria.login;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class RulesTest extends ServerTest {
    @Test
    public void trocarsenhaRefusesAWeakNewPassword() throws Exception {
        run("join Ana", "Ana: /registrar velha1");
        // The hash is read before and after the change, to show that a weak new password leaves
        // the stored one untouched.
        String hash = sql("SELECT Senha FROM Usuarios WHERE Player = ?", "Ana");
        assertThat(run("Ana: /trocarsenha velha1 ab"), containsString("[Ana] §7Sua senha é §2FRACA"));
        assertEquals(hash, sql("SELECT Senha FROM Usuarios WHERE Player = ?", "Ana"));
    }

    @Test
    public void registrarRatesPasswordStrength() {
        run("join Ana", "join Bia 10.0.0.2");
        // segredo123 rates strong and segredoo rates medium; the two players use different IPs so
        // the second registration is not refused.
        assertThat(run("Ana: /registrar segredo123"), containsString("[Ana] §7Sua senha é §aFORTE"));
        assertThat(run("Bia: /registrar segredoo"), containsString("[Bia] §7Sua senha é §eMÉDIA"));
    }

    @Test
    public void playerNotLoggedInHurtsNoPlayerAnimalOrMonster() {
        // Bia is logged in and Ana is not: every hit by Ana is cancelled, while Bia's hits on the
        // animal and the monster go through.
        run("join Ana", "join Bia 10.0.0.2", "Bia: /registrar segredo1");
        String hits = run("hit Ana Bia", "hit Ana animal", "hit Ana monster", "hit Bia animal", "hit Bia monster");
        assertThat(hits, containsString("[Ana] hit Bia: cancelled"));
        assertThat(hits, containsString("[Ana] hit Cow: cancelled"));
        assertThat(hits, containsString("[Ana] hit Zombie: cancelled"));
        assertThat(hits, containsString("[Bia] hit Cow: done"));
        assertThat(hits, containsString("[Bia] hit Zombie: done"));
    }

    @Test
    public void lastloginShowsTheLatestJoin() throws Exception {
        // An older DATAS row for Ana exists before she joins; lastlogin must show today's join,
        // not that row.
        sql("INSERT INTO `DATAS`(`Player`, `Data`) VALUES (?, ?)", "Ana", "01/01/2020 10:00:00");
        run("join Ana", "Ana: /registrar segredo1");
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertThat(run("lblogin lastlogin Ana"), containsString("§aLastlogin de Ana eh em: " + today));
    }

    @Test
    public void unregistroFreesTheIp() {
        // Ana stays online after the console unregisters her, so her second /registrar comes from
        // the same IP and must not be kicked as a duplicate.
        run("join Ana", "Ana: /registrar segredo1", "lblogin unregistro Ana");
        String again = run("Ana: /registrar segredo2");
        assertThat(again, not(containsString("kicked")));
        assertThat(again, containsString("[Ana] §aRegistrado com sucesso!"));
    }
}
