package com.tormevo.beans;

import com.tormevo.core.SanttiumService;
import com.tormevo.enumerators.By;
import com.tormevo.enumerators.KeyToPress;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public call delegates to the single SanttiumService created by the constructor.
 */
public class Santtium {

    private SanttiumService service;

    public Santtium(String deviceCode, String apiKey) {
        service = new SanttiumService(deviceCode, apiKey);
    }

    /**
     * Private, so the service timeout can only be chosen from inside this class.
     */
    private Santtium(String deviceCode, String apiKey, int timeout) {
        service = new SanttiumService(deviceCode, apiKey, timeout);
    }

    /**
     * Start connection with device
     */
    public void start() throws Exception {
        service.startConnection();
    }

    /**
     * Search a web control in the device.
     *
     * @param param Mapped query of parameter element to find
     * @return WebCtrl object with data of control found.
     */
    public WebCtrl searchWebCtrl(SearchParameter param) throws Exception {
        // The parameter must not be null; its By and value go to the service as separate
        // arguments.
        return service.searchWebCtrl(param.getBy(), param.getValue());
    }

    /**
     * Search web controls in the device.
     *
     * @param param Mapped query of parameter element to find
     * @return List of Web Conrols object with data of controls list found.
     */
    public List<WebCtrl> searchWebCtrls(SearchParameter param) throws Exception {
        return service.searchWebCtrls(param.getBy(), param.getValue());
    }

    /**
     * Go to back page in web browser of device.
     */
    public void backPage() throws Exception {
        service.backPage();
    }

    /**
     * Refresh current page in web browser of device
     */
    public void refreshPage() throws Exception {
        service.refreshPage();
    }

    /**
     * Get selected element of web page in web browser of device and return as
     * object of WebCtrl.
     *
     * @return WebCtrl object with data of control actived
     */
    public WebCtrl getActiveElement() throws Exception {
        return service.getActiveElement();
    }

    /**
     * Send a notification text to the device with the default background color.
     *
     * @param txt Text to send notification in device
     */
    public void sendSms(String txt) throws Exception {
        // The default background is a CSS rgba colour at 80% opacity.
        sendSms(txt, "rgba(10, 136, 49, 0.80)");
    }

    /**
     * Send a notification text to the device with the given background color.
     *
     * @param txt   Text to notifiy in device.
     * @param color Style color of background to notification.
     */
    public void sendSms(String txt, String color) throws Exception {
        service.sendSms(txt, color);
    }

    /**
     * Scroll in web page of web browser on device over axes X and Y.
     *
     * @param x Axis X of web browser on device screen.
     * @param y Axis Y of web browser on device screen.
     */
    public void scroll(int x, int y) throws Exception {
        service.scroll(x, y);
    }

    /**
     * Scroll in web page of web browser on device over axes X and Y, on the element found by the query.
     *
     * @param x     Axis X of web browser on device screen.
     * @param y     Axis Y of web browser on device screen.
     * @param by    How to search the element.
     * @param query String to search in element.
     */
    public void scroll(int x, int y, By by, String query) throws Exception {
        service.scroll(x, y, by, query);
    }

    /**
     * Press a key in device as data input.
     *
     * @param event Key event to pess in device.
     * @return true if was injected key event, false otherwise.
     */
    public boolean keyPress(KeyToPress event) throws Exception {
        // A single key is wrapped in a list so that one service call handles both one key and
        // many.
        List<KeyToPress> lst = new ArrayList<>();
        lst.add(event);
        return keyPressAction(lst);
    }

    /**
     * Press some keys in device as data input, one after another.
     *
     * @param events Key events to pess in device.
     * @return result of the last key event.
     */
    public boolean keyPress(List<KeyToPress> events) throws Exception {
        // Each key goes in its own request, and only the last one decides the result. An empty
        // list sends nothing and returns false.
        boolean result = false;
        for (KeyToPress x : events) {
            List<KeyToPress> lst = new ArrayList<>();
            lst.add(x);
            result = keyPressAction(lst);
        }
        return result;
    }

    /**
     * Take screenshot of device.
     */
    public String takeScreenShot() throws Exception {
        // Uses an empty query and a wait of 10. The overloads below fill in whichever of the two
        // is not given.
        return takeScreenShot("", 10);
    }

    public String takeScreenShot(int waitTime) throws Exception {
        return takeScreenShot("", waitTime);
    }

    public String takeScreenShot(String query) throws Exception {
        return takeScreenShot(query, 10);
    }

    /**
     * Take screenshot of device for the given query.
     *
     * @param query    Query of the element
     * @param waitTime Time to wait result
     */
    public String takeScreenShot(String query, int waitTime) throws Exception {
        return service.takeScreenShot(query, waitTime);
    }

    /**
     * Package-private default with a wait of 10. Only the overload that takes a wait is public.
     */
    String takeScreenShotRaw() throws Exception {
        return service.takeScreenShotRaw(10);
    }

    /**
     * Take raw screenshot of device.
     *
     * @param waitTime Time to wait result
     */
    public String takeScreenShotRaw(int waitTime) throws Exception {
        return service.takeScreenShotRaw(waitTime);
    }

    /**
     * The device code here is given per call and may differ from the one this instance was built
     * with.
     */
    public String takeScreenshotFromDevice(String deviceCode) throws Exception {
        return service.takeScreenshotFromDevice(deviceCode);
    }

    public void stop() {
        service.stop();
    }

    /* Private Methods */

    private boolean keyPressAction(List<KeyToPress> events) throws Exception {
        return service.keyPressAction(events);
    }

}
