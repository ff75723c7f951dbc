package com.tormevo.core;

import com.microsoft.signalr.HubConnection;
import com.tormevo.beans.WebCtrl;
import com.tormevo.enumerators.By;
import com.tormevo.enumerators.KeyToPress;
import com.tormevo.utils.WaitUtils;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

import java.util.List;
import java.util.Objects;

/**
 * This class is used to perform actions or get the information at the 
 * screen level of the device selected.
 */
public class SanttiumService extends SanttiumBaseService{
    
    /**
     * Constructor with device and api key param.
     * @param deviceCode
     * @param apiKey
     */
    public SanttiumService(String deviceCode, String apiKey) {
        // The timeout counts whole seconds. initDefaultTime turns it into 200 ms polling ticks, so
        // 5 gives 25 ticks, about 5 seconds.
        this.device = new DeviceConnection();
        this.device.setConnectionId(deviceCode);
        this.device.setApiKey(apiKey);
        this.waitTime = WAIT_TIME;
        this.waitTimeDefault = WAIT_TIME;
    }
    
    /**
     * Constructor with device, api key and timeout param.
     * @param deviceCode
     * @param apiKey
     * @param timeout
     */
    public SanttiumService(String deviceCode,String apiKey, int timeout) {
        this.device = new DeviceConnection();
        this.device.setConnectionId(deviceCode);
        this.device.setApiKey(apiKey);
        this.waitTime = timeout;
        this.waitTimeDefault =timeout;
    }
    
    /**
     * Perform a search of a control through the By parameter and
     * search the HTML content with the param.
     * 
     * @param by Type of search to perform.
     * @param param Search string to perform in html content.
     * @return
     * @throws Exception 
     */
    public WebCtrl searchWebCtrl(By by, String param) throws Exception{
        // Clearing the old result first keeps a reply from an earlier search from being returned
        // if no new one arrives in time.
        searchResult = null;
        initDefaultTime();
        try {
            SearchRequestDto request = new SearchRequestDto();
            request.setBy(by.getBy());
            request.setParam(param);
            request.setDevice(device);
            
            // inWait is raised before the request goes out, so a reply that comes back at once still
            // clears it. A failed invoke rethrows and never reaches the polling loop.
            HubConnection connection = getSanttiumConnection();
            inWait = true;
            connection.invoke("search", request).subscribeWith(new DisposableCompletableObserver() {

                @Override
                public void onComplete() {
                    System.out.println("Searching: "+ param);
                }

                @Override
                public void onError(Throwable throwable) {
                    System.out.println("Error in search: "+ param);
                }   
            });
        } catch (Exception ex) {
            inWait = false;
            System.out.println("Error ocurred when searching ");
            throw new Exception(ex.getMessage());
        }
        
        // Polls every 200 ms until inWait turns false or the ticks run out. After a timeout,
        // searchResult is still null and the method returns null.
        while (inWait && waitTime != 0) {
            waitTime -= 1;
            WaitUtils.staticWait(200);
        }

        if(searchResult == null)
            return null;
        // Codes are compared with ResultCode ordinals, so the enum's declaration order must match
        // the numbers in the reply.
        if(searchResult.getCode() == ResultCode.ERROR.ordinal())
            return null;
        if(searchResult.getCode() == ResultCode.SUCCESS.ordinal()){
            if(searchResult.getResult() == null || searchResult.getResult().size() == 0){
               return null; 
            }
            // Only the first match is bound to this connection and device. Its own actions then go
            // over the same hub connection.
            searchResult.getResult().get(0).initWebCtrlConnection(getSanttiumConnection(),device);
            return searchResult.getResult().get(0);
        }
        return null;
    }
    
    /**
     * Perform a search of a control through the By parameter and
     * search the HTML content with the param and return a list of controls
     * @param by Type of search to perform.
     * @param param Search string to perform in html content.
     * @return
     * @throws Exception 
     */
    public List<WebCtrl> searchWebCtrls(By by, String param) throws Exception{
        initDefaultTime();
        searchResult = null;
        try {
            SearchRequestDto request = new SearchRequestDto();
            request.setBy(by.getBy());
            request.setParam(param);
            request.setDevice(device);
            // Same "search" call as searchWebCtrl. The list flag asks for every match, and each
            // one is bound before the list is returned.
            request.setReturnList(true);
            HubConnection connection = getSanttiumConnection();
            inWait = true;
            connection.invoke("search", request);
        } catch (Exception ex) {
            inWait = false;
            throw new Exception(ex.getMessage());
        }
        
        while (inWait && waitTime != 0) {
            waitTime -= 1;
            WaitUtils.staticWait(200);
        }

        if(searchResult == null)
            return null;
        if(searchResult.getCode() == ResultCode.ERROR.ordinal())
            return null;
        if(searchResult.getCode() == ResultCode.SUCCESS.ordinal()){
            // An empty or missing list gives null, not an empty list.
            if(searchResult.getResult() == null || searchResult.getResult().size() == 0){
               return null; 
            }
            for (WebCtrl item : searchResult.getResult()) {
                item.initWebCtrlConnection(getSanttiumConnection(),device);
            }
            return searchResult.getResult();
        }
        return null;
    }
    
    
    /**
     * This method executing actions in back page in the browser.
     * @throws Exception
     */
    public void backPage() throws Exception{
        BrowserRequestDto request = new BrowserRequestDto();
        request.setDevice(device);
        // Action 1 is the value this class sends for going back. refreshPage sends 0.
        request.setAction(1);
        getSanttiumConnection().invoke("Browser", request);
    }
    
    
    /**
     * Perform a refresh at the current page on the browser.
     * @throws Exception 
     */
    public void refreshPage() throws Exception{
        BrowserRequestDto request = new BrowserRequestDto();
        request.setDevice(device);
        request.setAction(0);
        getSanttiumConnection().invoke("Browser", request);
    }
    
    
    
    /**
     * This Method sends a SMS to the selected mobile device.
     *
     * @param text
     * @param color
     * @throws Exception
     */
    public void sendSms(String text, String color) throws Exception{
        
        // Empty text sends nothing. A null text or color throws NullPointerException from equals.
        if(text.equals(""))
            return;
        
        if(color.equals(""))
            color = "rgba(10, 136, 49, 0.80)";
        
        SmsRequestDto request = new SmsRequestDto();
        request.setDevice(device);
        request.setSms(text);
        request.setColor(color);
        
        getSanttiumConnection().invoke("SendSms", request);
    }
    
    
    /**
     * according the coordinates x and y it moves to the specified position in the tool.
     * @param x
     * @param y
     * @throws Exception 
     */
    public void scroll(int x, int y) throws Exception{
        ScrollRequestDto request = new ScrollRequestDto();
        request.setDevice(device);
        request.setX(x);
        request.setY(y);
        getSanttiumConnection().invoke("Scroll", request);
        // No reply is awaited. The fixed 2 second pause gives the scroll time to happen before the
        // caller continues.
        Thread.sleep(2000);
    }
    
   /**
    * Scroll to a specific position over a web ctrl.
    * @param x
    * @param y
    * @param by Search option.
    * @param query Search value to find an html ctrl.
    * @throws Exception 
    */
    public void scroll(int x, int y, By by,String query) throws Exception{
        // An empty query returns without sending anything.
        if(query.isEmpty()){
            return;
        }
        
        ScrollRequestDto request = new ScrollRequestDto();
        request.setDevice(device);
        request.setX(x);
        request.setY(y);
        request.setBy(by);
        request.setQuery(query);
        getSanttiumConnection().invoke("Scroll", request);
        WaitUtils.staticWait(200);
    }
    
    
    /**
     * This method is used to press a key on the current
     * control in focus or push multiple keys.
     * @param events
     * @return
     * @throws Exception 
     */
    public boolean keyPressAction(List<KeyToPress> events) throws Exception{
        pressKeyResult = null;
        initDefaultTime();
        try{
            KeyPressRequestDto request = new KeyPressRequestDto();
            request.setDevice(device);
            request.setListKeyPress(events);
            HubConnection connection = getSanttiumConnection();
            inWait = true;
            connection.invoke("keypress", request);
        }catch(Exception ex){
            inWait = false;
            throw new Exception(ex.getMessage());
        }
        
        while (inWait && waitTime != 0) {
            waitTime -= 1;
            WaitUtils.staticWait(200);
        }
        
         // True only when a reply arrives within the wait and its result is true. A timeout gives
         // false.
         if(pressKeyResult == null)
            return false;
        if(pressKeyResult.getResult()){
            return true;
        }
        return false;
    }
    
    /**
     * This method takes a screenshot based on the element
     * found with the query.
     * @param query String with the path of the element to find.
     * @param waitTime Int with max time to wait for take screenshot.
     * @return
     * @throws Exception 
     */
    public String takeScreenShot(String query, int waitTime) throws Exception{
        resultTakeScreenshot = null;
        // The parameter shadows the field and counts seconds in 200 ms ticks, so 3 gives 15 ticks.
        // A value of 0 skips waiting entirely.
        waitTime  = waitTime * INTENTS;
        try {
            System.out.println("Taking screenshot...");
            ScreenshotRequestDto request = new ScreenshotRequestDto();
            request.setDevice(device);
            request.setQuery(query);
            HubConnection connection = getSanttiumConnection();
            inWait = true;
            connection.invoke("TakeScreenShot", request);
        } catch (Exception ex) {
            inWait = false;
            System.out.println("Error: take screenshot...");
            throw new Exception(ex.getMessage());
        }
       
        while (inWait && waitTime != 0) {
            waitTime -= 1;
            WaitUtils.staticWait(200);
        }

        if(resultTakeScreenshot == null){
            System.out.println("Error: take screenshot...");
            return null;
        }
        if(resultTakeScreenshot.getCode() == ResultCode.ERROR.ordinal()){
            System.out.println("Error: take screenshot...");
            return null;
        }
        System.out.println("Success: Take screenshot...");
        return resultTakeScreenshot.getResult();
    }
    
    /**
     * This method takes a screenshot of the html content loaded.
     * @param waitTime Int with max time to wait for take screenshot.
     * @return Return a String with the data of the screen.
     * @throws Exception 
     */
    public String takeScreenShotRaw(int waitTime) throws Exception{
        resultTakeScreenshot = null;
        // Same tick conversion as takeScreenShot. The request carries no query, only the device.
        waitTime  = waitTime * INTENTS;
        try {
            System.out.println("Taking screenshot...");
            ScreenshotRequestDto request = new ScreenshotRequestDto();
            request.setDevice(device);
            HubConnection connection = getSanttiumConnection();
            inWait = true;
            connection.invoke("TakeScreenShotRaw", request);
        } catch (Exception ex) {
            inWait = false;
            System.out.println("Error: take screenshot...");
            throw new Exception(ex.getMessage());
        }
        
        while (inWait && waitTime != 0) {
            waitTime -= 1;
            WaitUtils.staticWait(200);
        }

        if(resultTakeScreenshot == null){
            System.out.println("Error: take screenshot...");
            return null;
        }
        if(resultTakeScreenshot.getCode() == ResultCode.ERROR.ordinal()){
            System.out.println("Error: take screenshot...");
            return null;
        }
        System.out.println("Success: Take screenshot...");
        return resultTakeScreenshot.getResult();
    }
    
    /**
     * This method returns a screenshot of the device mobile.
     * @param deviceCode
     * @return
     * @throws Exception 
     */
    public String takeScreenshotFromDevice(String deviceCode) throws Exception{
        resultTakeScreenshot = null;
        initDefaultTime();
        try {
            System.out.println("Taking screenshot...");
            ScreenshotRequestDto request = new ScreenshotRequestDto();
            // The request uses a new connection object holding only the given code, not this
            // service's device or api key.
            DeviceConnection gadget = new DeviceConnection();
            gadget.setConnectionId(deviceCode);
            request.setDevice(gadget);
            HubConnection connection = getSanttiumConnection();
            inWait = true;
            connection.invoke("TakeScreenshotFromDevice", request);
        } catch (Exception ex) {
            inWait = false;
            System.out.println("Error: take screenshot...");
            throw new Exception(ex.getMessage());
        }
        
        
        while (inWait && waitTime != 0) {
            waitTime -= 1;
            WaitUtils.staticWait(200);
        }

        if(resultTakeScreenshot == null){
            System.out.println("Error: take screenshot...");
            return null;
        }
        if(resultTakeScreenshot.getCode() == ResultCode.ERROR.ordinal()){
            System.out.println("Error: take screenshot...");
            return null;
        }
        System.out.println("Success: Take screenshot...");
        return resultTakeScreenshot.getResult();
    }
    
    /**
     * This method return the active element.
     * @return
     * @throws Exception 
     */
    public WebCtrl getActiveElement() throws Exception{
        initDefaultTime();
        activeCtrlResult = null;
        try {
            GetActiveElementRequestDto request = new GetActiveElementRequestDto();
            request.setDevice(device);
            HubConnection connection = getSanttiumConnection();
            inWait = true;
            connection.invoke("GetActiveElement", request);
        } catch (Exception ex) {
            inWait = false;
            throw new Exception(ex.getMessage());
        }
        
        
        while (inWait && waitTime != 0) {
            waitTime -= 1;
            WaitUtils.staticWait(200);
        }

        if (activeCtrlResult == null) {
            return null;
        }
        if (activeCtrlResult.getCode() == ResultCode.ERROR.ordinal()) {
            return null;
        }

        if (activeCtrlResult.getCode() == ResultCode.SUCCESS.ordinal()) {
            if (Objects.isNull(activeCtrlResult.getResult())) {
                return null;
            }

            activeCtrlResult.getResult().initWebCtrlConnection(getSanttiumConnection(), device);
            return activeCtrlResult.getResult();
        }
        return null;
    }
    
    /**
     * Stop and close a signalR connection with Santtium Server.
     */
    public void stop(){
        try {
            // The connection is stopped before it is closed. Any failure is only printed, and conn
            // then keeps its old value.
            getSanttiumConnection().stop();
            getSanttiumConnection().close();
            conn = null;
        } catch (Exception ex) {
            System.out.println("Error al intentar cerrar la conexi\u00f3n");
        }
    }
    
    /**
     * This method used to start the default variable to run actions
     * and started waitTime variable with default (or 5) multiplied by 5.
     */
    private void initDefaultTime(){
        // Example: waitTimeDefault 0 becomes 5 and then 25 ticks of 200 ms. A negative default
        // never reaches zero, so the polling loops then end only when inWait turns false.
        waitTime = waitTimeDefault ==  0 ? WAIT_TIME : waitTimeDefault;
        waitTime = waitTime * INTENTS;
        // Clearing inWait here means a flag left over from an earlier call cannot stretch the loop
        // before the new request is sent.
        inWait = false;
    }
}
