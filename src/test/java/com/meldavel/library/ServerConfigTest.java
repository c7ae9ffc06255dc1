package com.meldavel.library;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meldavel.framework.AppFramework;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The server address comes from assets/server.properties; a system property of the same name wins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerConfigTest {

    private String savedHost;
    private String savedPort;
    private String savedPushPort;

    @Before
    public void initLikeTheAppStart() {
        savedHost = System.clearProperty("server.host");
        savedPort = System.clearProperty("server.port");
        savedPushPort = System.clearProperty("server.push.port");
        AppFramework.init(RuntimeEnvironment.getApplication(), "");
        ServerConfig.ServerUrls.init();
    }

    @After
    public void restore() {
        System.clearProperty("server.host");
        System.clearProperty("server.port");
        if (savedHost != null) System.setProperty("server.host", savedHost);
        if (savedPort != null) System.setProperty("server.port", savedPort);
        if (savedPushPort != null) System.setProperty("server.push.port", savedPushPort);
    }

    @Test
    public void urlsAreBuiltFromTheSettingsFile() {
        assertEquals("http://127.0.0.1:8080", ServerConfig.ServerUrls.getBaseUrl());
        assertEquals("http://127.0.0.1:8080/api/", ServerConfig.ServerUrls.getMainUrl());
        assertEquals("http://127.0.0.1:8080/rest/", ServerConfig.ServerUrls.getSecondaryUrl());
        assertEquals("http://127.0.0.1:8080/files/", ServerConfig.ServerUrls.getImageServerUrl());
    }

    @Test
    public void systemPropertiesOverrideTheFile() {
        System.setProperty("server.host", "localhost");
        System.setProperty("server.port", "9123");
        assertEquals("http://localhost:9123/upload/monitor", ServerConfig.ServerUrls.getMonitorUploadUrl());
        assertEquals(9123, ServerConfig.ServerUrls.getPort());
    }

    @Test
    public void aPortThatIsNotANumberFallsBackToTheDefault() {
        System.setProperty("server.port", "eighty");
        assertEquals("http://127.0.0.1:8080", ServerConfig.ServerUrls.getBaseUrl());
    }
}
