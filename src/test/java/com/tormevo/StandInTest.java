/*
 * Gives each test a SanttiumServer listening on the port of serverUrl in
 * santtium-config.properties, with device-1 and device-2 registered, plus a Santtium already
 * connected as device-1. After each test it shuts both down. Subclasses call find for one search
 * and markup to read a screenshot as text.
 */
package com.tormevo;

import com.tormevo.beans.SearchParameter;
import com.tormevo.beans.Santtium;
import com.tormevo.beans.WebCtrl;
import com.tormevo.enumerators.By;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import santtiumserver.SanttiumServer;

import java.io.FileInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

/**
 * Starts the stand-in for the Santtium server and device on the port of santtium-config.properties,
 * with a fresh page for each test, and a Santtium connected to device-1.
 */
abstract class StandInTest {

    protected SanttiumServer server;
    protected Santtium santtium;

    @BeforeEach
    void startStandIn() throws Exception {
        Properties settings = new Properties();
        // The properties file is opened relative to the working directory, so tests must run from
        // the project root.
        try (FileInputStream in = new FileInputStream("santtium-config.properties")) {
            settings.load(in);
        }
        // Only the port is taken from serverUrl; each further argument is a code:apiKey pair.
        server = new SanttiumServer(URI.create(settings.getProperty("serverUrl")).getPort(),
                "device-1:key-1", "device-2:key-2");
        santtium = new Santtium("device-1", "key-1");
        // start needs the server already listening, so it comes last.
        santtium.start();
    }

    @AfterEach
    void stopStandIn() {
        // The client is stopped before the server it talks to.
        santtium.stop();
        server.stop();
    }

    protected WebCtrl find(By by, String value) throws Exception {
        return santtium.searchWebCtrl(new SearchParameter(by, value));
    }

    /**
     * Screenshots come as Base64; this gives back the UTF-8 markup that the assertions search.
     */
    protected static String markup(String screenshot) {
        return new String(Base64.getDecoder().decode(screenshot), StandardCharsets.UTF_8);
    }
}
