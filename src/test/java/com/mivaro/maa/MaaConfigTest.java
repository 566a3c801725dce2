package com.mivaro.maa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivaro.mobile.subook.StandInRun;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MaaConfigServer;

/**
 * MAA, the network acceleration that the statistics SDK carries and that the app leaves off: a host
 * that switches it on with its key fetches the key's config, which sets the acceleration mode and
 * domains. Its native proxy library is absent, so it stays unloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaaConfigTest {

    private static MaaConfigServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        server = new MaaConfigServer();
        System.setProperty("maa.server", server.start(0));
    }

    @Test
    public void theKeysConfigIsFetchedAndApplied() throws Exception {
        server.put("subook-maa", true, false, true, 10, "mobile.subook.example", "image.subook.example");
        MaaManager.init(RuntimeEnvironment.getApplication(), false, false, true, "subook-maa");
        StandInRun.waitFor("the config applied", () -> MaaConfig.mode == MaaMode.SAMPLE);
        assertEquals(Collections.singletonList("subook-maa"), server.asked());
        assertTrue(MaaConfig.whitelistOnly);
        assertEquals(10, MaaConfig.testReqCnt);
        assertEquals(Arrays.asList("mobile.subook.example", "image.subook.example"), MaaConfig.maaDomains);
        Thread.sleep(500);
        assertFalse(MaaConfig.proxyLibLoaded);
    }
}
