package com.ixsazo.iot.ch;

import apiserver.ApiServer;

/** The API stand-in on the tests' data file, reloaded for each test. */
public final class TestServer {

    private TestServer() {
    }

    public static ApiServer fresh() {
        if (System.getProperty("api.data") == null) {
            System.setProperty("api.data", "src/test/resources/test-data.json");
        }
        ApiServer server = ApiServer.start();
        server.reset();
        // each Robolectric sandbox has its own server: point the proxy at this one
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }
}
