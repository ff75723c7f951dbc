/*
 * Wraps one web control, identified by a UUID plus its id and xpath, and sends actions on it to
 * the server over a shared SignalR hub connection. The constructor registers two hub handlers, one
 * on the control's UUID and one on "search-" plus that UUID. Each stores the parsed reply in a
 * field and clears inWait. The waiting methods reset their result field, raise inWait, invoke a
 * hub method and poll once per second until the flag drops or their timeout runs out. Because
 * these result fields and inWait are shared by all the methods, only one waiting call at a time
 * can be matched to its reply.
 */
package com.tormevo.core;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.microsoft.signalr.HubConnection;
import com.tormevo.beans.WebCtrl;
import com.tormevo.enumerators.By;
import com.tormevo.enumerators.ClosestElement;
import com.tormevo.utils.WaitUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * This class is used to perform actions on a web control
 * through the santtium server.
 */
public class SanttiumWebCtrlService extends SanttiumBaseService{
    /**
     * Request payload sent with every action; its idCtrl also names the two hub events this
     * instance listens on.
     */
    private WebControlDto ctrl;
    /**
     * Filled by the UUID-named handler and read by click, sendAttribute and flash; null after the
     * wait means no reply came in time.
     */
    private ResultMessage<Boolean> actionResponse;
    /**
     * Filled by the "search-" handler and read by both searchWebCtrl and searchWebCtrls and by
     * getClosestElement.
     */
    private ResultMessage<List<WebCtrl>> searchInCtrlResult;
    
    /**
     * Constructor with connection to send, and map of web control 
     * to perform an action using backend.
     * @param santtiumConnection
     * @param mapCtrl
     * @param device 
     */
    public SanttiumWebCtrlService(HubConnection santtiumConnection, HashMap<String, String> mapCtrl,DeviceConnection device){
        this.conn = santtiumConnection;
        this.device = device;
        ctrl = new WebControlDto();
        
        // UUID.fromString throws if the "idCtrl" entry is missing or not a valid UUID, so the
        // service cannot be built without it.
        ctrl.setIdCtrl(UUID.fromString(mapCtrl.get("idCtrl")) );
        ctrl.setId(mapCtrl.get("id"));
        ctrl.setXpath(mapCtrl.get("xpath"));
        
        
        // The result is assigned before inWait is cleared, so a waiting loop that sees the flag
        // drop always finds the reply already stored.
        conn.on(ctrl.getIdCtrl().toString(), (msn) -> {
            GsonBuilder gson = new GsonBuilder();
            // The anonymous TypeToken subclass keeps the generic type, which Gson needs to build a
            // ResultMessage of Boolean rather than a raw map.
            Type complexType = new TypeToken<ResultMessage<Boolean>>() {
            }.getType();
            actionResponse = gson.create().fromJson(msn, complexType);
            inWait = false;
        }, String.class);
        
        // Search replies arrive as WebControlDto items; each is turned into a WebCtrl with
        // getCtrlWeb, and the result code is copied over unchanged.
        conn.on("search-"+ctrl.getIdCtrl().toString(), (msn) -> {
            GsonBuilder gson = new GsonBuilder();
            Type complexType = new TypeToken<ResultMessage<List<WebControlDto>>>() {
            }.getType();
            ResultMessage<List<WebControlDto>> result = gson.create().fromJson(msn, complexType);
            searchInCtrlResult = new ResultMessage<>();
            List<WebCtrl> lstCtrl =  new  ArrayList<>();
            for (WebControlDto item : result.getResult()) {
                lstCtrl.add(item.getCtrlWeb());
            }
            
            searchInCtrlResult.setResult(lstCtrl);
            searchInCtrlResult.setCode(result.getCode());
            inWait = false;
        }, String.class);

    }
    
    /**
     * Perform a click action for a web control.
     * @param timeout Max time waiting time to click the webControl.
     * @return
     * @throws InterruptedException 
     */
    public boolean click(int timeout) throws InterruptedException {
        // Clearing the previous reply first keeps a stale answer from an earlier call from being
        // read as this one's result.
        inWait = false;
        actionResponse = null;
        try {
            ClickRequestDto param = new ClickRequestDto();
            param.setDevice(device);
            param.setCtrl(ctrl);
            param.setBy(By.XPATH.getBy());
            
            HubConnection connection = getSanttiumConnection();
            // The flag is raised before the invoke, so a reply that arrives at once still clears
            // it. A failing invoke makes the method return false instead of throwing.
            inWait = true;
            connection.invoke("click", param);

        } catch (Exception ex) {
            inWait = false;
            return false;
        }

        // The timeout counts seconds. For example, a timeout of 5 allows at most five one-second
        // sleeps, and 0 skips waiting entirely. A negative timeout never reaches zero, so the loop
        // then ends only when a reply clears inWait.
        while (inWait && timeout != 0) {
            timeout -= 1;
            Thread.sleep(1000);
        }

        // Both "no reply before the timeout" and a reply carrying false end up as false here.
        if (actionResponse == null) {
            return false;
        }
        if (actionResponse.getResult()) {
            return true;
        }
        return false;
    }
    
    /**
     * Send Text to a web control html on the screen.
     * @param txt
     * @throws Exception 
     */
    public void sendText(String txt) throws Exception{
        // Fire-and-forget: nothing waits for or reads a reply, and exceptions from the connection
        // propagate to the caller.
        SendTextRequestDto request = new SendTextRequestDto();
        request.setDevice(device);
        request.setCtrl(ctrl);
        request.setParam(txt);
        request.setBy(By.XPATH.getBy());
        getSanttiumConnection().invoke("SendText", request);
    }
    
    /**
     * Send an attribute name and value to the web control.
     * @param name
     * @param value
     * @param timeout
     * @return
     * @throws InterruptedException 
     */
    public boolean sendAttribute(String name, String value, int timeout) throws InterruptedException {
        // Follows the same pattern as click, with the same reply handler. For example, a timeout
        // of 3 waits at most about three seconds for the server to confirm the attribute.
        actionResponse = null;
        inWait = false;
        try {
            SendAttributeRequestDto request = new SendAttributeRequestDto();
            request.setDevice(device);
            request.setCtrl(ctrl);
            request.setName(name);
            request.setValue(value);

            HubConnection connection = getSanttiumConnection();
            inWait = true;
            connection.invoke("Attribute", request);
        } catch (Exception ex) {
            inWait = false;
            return false;
        }

        while (inWait && timeout != 0) {
            timeout -= 1;
            WaitUtils.staticWait(1000);
        }

        if (actionResponse == null) {
            return false;
        }
        if (actionResponse.getResult()) {
            return true;
        }
        return false;
    }

    /**
     * Perform a flash on the web control.
     * @param timeout
     * @return
     * @throws InterruptedException 
     */
    public boolean flash(int timeout) throws InterruptedException {
        // Follows the same request-then-poll pattern as click; the reply comes back on the
        // control's UUID event.
        actionResponse = null;
        inWait = false;
        try {
            FlashRequestDto request = new FlashRequestDto();
            request.setCtrl(ctrl);
            request.setDevice(device);

            HubConnection connection = getSanttiumConnection();
            inWait = true;
            connection.invoke("flash", request);
        } catch (Exception ex) {
            inWait = false;
            return false;
        }

        while (inWait && timeout != 0) {
            timeout -= 1;
            WaitUtils.staticWait(1000);
        }

        if (actionResponse == null) {
            return false;
        }
        if (actionResponse.getResult()) {
            return true;
        }
        return false;
    }
    
    /**
     * Perform a search of an html control inside the html content of the webCtrl.
     * @param by Type of search
     * @param param
     * @param timeout
     * @return
     * @throws InterruptedException 
     */
    public WebCtrl searchWebCtrl(By by, String param, int timeout) throws InterruptedException{
        // The answer comes through the "search-" handler, which fills searchInCtrlResult, not
        // actionResponse.
        searchInCtrlResult = null;
        inWait = false;
        try {
            SearchInCtrlRequestDto request = new SearchInCtrlRequestDto();
            request.setBy(by.getBy());
            request.setCtrl(ctrl);
            request.setParam(param);
            request.setDevice(device);
            HubConnection connection = getSanttiumConnection();
            inWait = true;
            connection.invoke("SearchInCtrl", request);
        } catch (Exception ex) {
            inWait = false;
            return null;
        }
        
        while(inWait && timeout != 0){
           timeout -=1;
           WaitUtils.staticWait(1000);
        }
        
        if(searchInCtrlResult == null)
            return null;
        // Unlike the device-level search, the code is compared here as a ResultCode value through
        // getResultCode, not as an ordinal.
        if(searchInCtrlResult.getResultCode() == ResultCode.ERROR)
            return null;
        if(searchInCtrlResult.getResultCode() == ResultCode.SUCCESS ){
            if(searchInCtrlResult.getResult() == null || searchInCtrlResult.getResult().size() == 0)
                return null;
            // Only the first match is returned. It is bound to this same connection and device
            // first, so actions called on it reach the right control.
            searchInCtrlResult.getResult().get(0).initWebCtrlConnection(conn, device);
            return searchInCtrlResult.getResult().get(0);
        }
        return null;
    }
    
    /**
     * Perform a search of all controls and returns a list of htmlCtrl.
     * @param by Type of search
     * @param param 
     * @param timeout
     * @return 
     * @throws java.lang.InterruptedException
     */
    public List<WebCtrl> searchWebCtrls(By by, String param,int timeout) throws InterruptedException {
        searchInCtrlResult = null;
        inWait = false;
        try {
            SearchInCtrlRequestDto request = new SearchInCtrlRequestDto();
            request.setBy(by.getBy());
            request.setCtrl(ctrl);
            request.setParam(param);
            request.setDevice(device);
            HubConnection connection = getSanttiumConnection();
            inWait = true;
            connection.invoke("SearchInCtrl", request);
        } catch (Exception ex) {
            inWait = false;
            return null;
        }
        
        while(inWait && timeout != 0){
           timeout -=1;
           WaitUtils.staticWait(1000);
        }
        
        if(searchInCtrlResult == null)
            return null;
        if(searchInCtrlResult.getResultCode() == ResultCode.ERROR)
            return null;
        if(searchInCtrlResult.getResultCode() == ResultCode.SUCCESS ){
            if(searchInCtrlResult.getResult() == null || searchInCtrlResult.getResult().size() == 0)
                return null;
            // Every match is bound to the shared connection and device before the list is
            // returned, so each one can run its own actions.
            for (WebCtrl item : searchInCtrlResult.getResult()) {
               item.initWebCtrlConnection(conn, device);
            }
            return searchInCtrlResult.getResult();
        }
        return null;
    }
    
     /**
     * Use a xpath relative to search an html control on the tool.
     *
     * @param element
     * @param timeOut
     * @return
     * @throws InterruptedException
     */
    public WebCtrl getClosestElement(ClosestElement element, int timeOut) throws InterruptedException {
        searchInCtrlResult = null;
        inWait = false;
        try {
            ClosestElementRequestDto param = new ClosestElementRequestDto();
            param.setDevice(device);
            param.setCtrl(ctrl);
            // The enum constant's toString text is sent as the node to look for, and the search
            // always uses XPATH.
            param.setByNode(element.toString());
            param.setBy(By.XPATH.getBy());

            HubConnection connection = getSanttiumConnection();
            inWait = true;
            connection.invoke("GetClosestElement", param);
        } catch (Exception ex) {
            inWait = false;
            return null;
        }

        while (inWait && timeOut != 0) {
            timeOut -= 1;
            WaitUtils.staticWait(1000);
        }

        if (searchInCtrlResult == null) {
            return null;
        }
        if (searchInCtrlResult.getResultCode() == ResultCode.ERROR) {
            return null;
        }
        if (searchInCtrlResult.getResultCode() == ResultCode.SUCCESS) {
            if(searchInCtrlResult.getResult() == null || searchInCtrlResult.getResult().isEmpty()){
                return null;
            }
            // Any exception while binding the match makes this method return null; in
            // searchWebCtrl the same call is not guarded.
            try {
                searchInCtrlResult.getResult().get(0).initWebCtrlConnection(conn, device);
                return searchInCtrlResult.getResult().get(0);
            } catch (Exception ex) {
                return null;
            }

        }
        return null;
    }
}
