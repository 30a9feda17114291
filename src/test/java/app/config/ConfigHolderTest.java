/*
 * Tests ConfigHolder.getConfig, which builds its static configClient on the first call when the
 * field is null and returns the same instance afterwards. An instance assigned to the field
 * directly is returned unchanged.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.component.Sg.YFl.eT;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class ConfigHolderTest {

    @After
    public void tearDown() {
        // Clears the static field so no test sees an instance left by another.
        ConfigHolder.configClient = null;
    }

    @Test
    public void buildsOneClientWithTenSecondTimeouts() {
        ConfigHolder.configClient = null;
        eT client = ConfigHolder.getConfig();
        // Connect, read and write timeouts are each 10000 ms, ten seconds.
        assertEquals(10000L, client.connectTimeoutMillis);
        assertEquals(10000L, client.readTimeoutMillis);
        assertEquals(10000L, client.writeTimeoutMillis);
        assertSame(client, ConfigHolder.getConfig());
    }

    @Test
    public void keepsAnAssignedClient() {
        eT assigned = new eT.YFl("other").YFl(1, TimeUnit.SECONDS).YFl();
        ConfigHolder.configClient = assigned;
        assertSame(assigned, ConfigHolder.getConfig());
    }
}
