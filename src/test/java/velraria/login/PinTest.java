/*
 * Tests the /pin command: the first PIN is saved as a hash, later ones are compared with it, and a
 * bare /pin shows the usage text.
 */
package velraria.login;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import org.junit.Test;

public class PinTest extends ServerTest {
    @Test
    public void firstPinIsStoredHashedAndLaterOnesAreChecked() throws Exception {
        run("join Ana", "Ana: /registrar segredo1");
        assertThat(run("Ana: /pin 1234"), containsString("[Ana] §aSeu PIN foi salvo!"));
        // The row holds a fixed uppercase hex hash, not the typed 1234.
        assertEquals("81DC9BDB52D04DC20036DBD8313ED055", sql("SELECT `PIN` FROM `Pin` WHERE `Player` = ?", "Ana"));
        assertThat(run("Ana: /pin 1234"), containsString("[Ana] §aPIN correto!"));
        // Once a PIN is stored, a different one is only checked and does not replace it.
        assertThat(run("Ana: /pin 9999"), containsString("[Ana] §cPIN incorreto!"));
    }

    @Test
    public void pinWithoutArgumentGivesUsage() {
        assertThat(run("join Ana", "Ana: /registrar segredo1", "Ana: /pin"), containsString("[Ana] §cUse: /pin <pin>"));
    }
}
