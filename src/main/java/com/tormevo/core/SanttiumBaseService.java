package com.tormevo.core;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.tormevo.beans.WebCtrl;
import com.tormevo.utils.WaitUtils;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Base class of Santtium service connection.
 */
public class SanttiumBaseService {

    //Signalr Server Connection
    protected HubConnection conn;

    //Session of device
    protected DeviceConnection device;

    protected final int WAIT_TIME = 5;
    /**
     * Number of 200 ms polls per waitTime unit, so one unit is about one second. For example, a
     * waitTime of 10 gives 50 polls, about 10 s.
     */
    protected final int INTENTS = 5;

    //Wait time for server response
    protected int waitTime;

    //Wait time by default for search
    protected int waitTimeDefault;

    //Control to await response from server, cleared by the hub's threads
    protected volatile Boolean inWait;

    //Result of connection with server
    protected ResultMessage<String> connectionOnServer;

    //Result list of searching
    protected ResultMessage<List<WebCtrl>> searchResult;

    //Result of key event to pess
    protected ResultMessage<Boolean> pressKeyResult;

    //Result of screenshot action
    protected ResultMessage<String> resultTakeScreenshot;

    //Result of Active Element
    protected ResultMessage<WebCtrl> activeCtrlResult;

    /**
     * Get the connection with server, starting it again if disconnected.
     *
     * @return HubConnection Object
     */
    protected HubConnection getSanttiumConnection() throws Exception {
        // conn is only set by startConnection, so calling this earlier throws
        // NullPointerException. Only the DISCONNECTED state triggers a restart; any other state is
        // returned as is.
        if (conn.getConnectionState() == HubConnectionState.DISCONNECTED) {
            startConnection();
        }
        return conn;
    }

    /**
     * Start connection of santtium service with server
     */
    public void startConnection() throws Exception {
        // Set before connecting so the onlineDevice handler can clear it once the reply arrives.
        // The result of an earlier connection is cleared, so only this attempt's reply counts.
        inWait = true;
        connectionOnServer = null;
        // A waitTime of 0 skips polling entirely. A negative value never counts down to zero, so
        // the loop then ends only when inWait is cleared.
        int intents = waitTime * INTENTS;
        connectionWithServer();

        while (inWait && intents != 0) {
            intents--;
            WaitUtils.staticWait(200);
        }

        // Both a timeout and a non-success reply end in the exception below. On success there is a
        // one-second pause before returning.
        if (connectionOnServer != null && connectionOnServer.getResultCode() == ResultCode.SUCCESS) {
            WaitUtils.staticWait(1000);
        } else throw new Exception("No se pudo conectar con el dispositivo");
    }

    /**
     * Init connection with santtium server via signalr web socket.
     */
    private void connectionWithServer() {

        // The server URL is read again from the config file on every connection attempt.
        conn = HubConnectionBuilder.create(getServerUrl()).build();

        // start() is asynchronous and these callbacks only log. Success is judged by the
        // onlineDevice reply instead.
        conn.start().subscribeWith(new DisposableCompletableObserver() {

            @Override
            public void onComplete() {
                System.out.println("Request connection");
            }

            @Override
            public void onError(Throwable throwable) {
                System.out.println("Connection Error");
            }
        });

        // The hub's "santtium" message triggers the online check for this session's device.
        conn.on("santtium", (message) -> {
            System.out.println("Conectado correctamente");
            System.out.println("Conectando con el dispositivo: " + device.getConnectionId());
            BaseRequestDto param = new BaseRequestDto();
            param.setDevice(device);
            conn.invoke("OnlineDeviceRequest", param);
        }, String.class);

        /*
         * Result of response to check if device in on line and got it connection id.
         * */
        conn.on("onlineDevice", (message) -> {
            GsonBuilder gson = new GsonBuilder();

            Type complexType = new TypeToken<ResultMessage<String>>() {
            }.getType();

            // Replaced on every reply. startConnection reads it after the wait.
            connectionOnServer = gson.create().fromJson(message, complexType);

            inWait = false;

            System.out.println("Dispositivo en linea");
        }, String.class);

        conn.on("resultSearch", (message) -> {
            GsonBuilder gson = new GsonBuilder();

            Type complexType = new TypeToken<ResultMessage<List<WebControlDto>>>() {
            }.getType();

            ResultMessage<List<WebControlDto>> result = gson.create().fromJson(message, complexType);

            // An empty list leaves searchResult as it was and only releases the waiter.
            if (result.getResult().size() == 0) {
                inWait = false;
                return;
            }

            searchResult = new ResultMessage<>();
            List<WebCtrl> lstCtrl = new ArrayList<>();
            for (WebControlDto item : result.getResult()) {
                lstCtrl.add(item.getCtrlWeb());
            }

            searchResult.setResult(lstCtrl);
            searchResult.setCode(result.getCode());
            // Cleared only after searchResult is fully set, so the waiter never reads a partial
            // list.
            inWait = false;
        }, String.class);

        conn.on("resultKeyEvents", (message) -> {
            GsonBuilder gson = new GsonBuilder();

            Type complexType = new TypeToken<ResultMessage<Boolean>>() {
            }.getType();

            // Replaced wholesale on every reply, then the waiter is released.
            pressKeyResult = gson.create().fromJson(message, complexType);

            inWait = false;
        }, String.class);

        /**
         * Action to get active element.
         */
        conn.on("responseActiveElement", (message) -> {
            GsonBuilder gson = new GsonBuilder();

            Type complexType = new TypeToken<ResultMessage<WebControlDto>>() {
            }.getType();

            ResultMessage<WebControlDto> webControl = gson.create().fromJson(message, complexType);

            ResultMessage<WebCtrl> el = new ResultMessage<>();

            el.setCode(webControl.getCode());
            el.setResult(webControl.getResult() == null ? null : webControl.getResult().getCtrlWeb());

            // Assigned only after both code and result are copied.
            activeCtrlResult = el;

            inWait = false;

        }, String.class);

        /**
         * Result of screenshot action.
         */
        conn.on("resultScreenshot", (message) -> {
            GsonBuilder gson = new GsonBuilder();

            Type complexType = new TypeToken<ResultMessage<String>>() {
            }.getType();

            // Replaced wholesale on every reply, then the waiter is released.
            resultTakeScreenshot = gson.create().fromJson(message, complexType);

            inWait = false;

        }, String.class);

    }

    /**
     * Get url of server to signalr server connection
     *
     * @return url of server in string format
     */
    private String getServerUrl() {
        String url = getFileConfig().getProperty("serverUrl");
        // The default applies only when the file exists but has no serverUrl key.
        if (url == null) {
            url = "https://signal-server.example/hub";
        }

        return url;
    }

    /**
     * Read santtium config file to get server url to connection to signalR
     *
     * @return Properties object map confiq file
     */
    private Properties getFileConfig() {
        Properties properties = new Properties();

        try {

            String projectPath = System.getProperty("user.dir");
            // The file is looked up in the working directory. If it is missing, the IOException is
            // rethrown as RuntimeException, so the default URL is never reached.
            try (FileInputStream in = new FileInputStream(projectPath + File.separator + "santtium-config.properties")) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return properties;
    }

}
