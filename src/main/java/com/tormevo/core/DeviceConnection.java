package com.tormevo.core;

/**
 * Session of the device on the Santtium server: its code (connection id) and api key.
 */
public class DeviceConnection {

    private String connectionId;
    private String apiKey;

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
