package com.tormevo.beans;

import com.microsoft.signalr.HubConnection;
import com.tormevo.core.DeviceConnection;
import com.tormevo.core.SanttiumWebCtrlService;
import com.tormevo.enumerators.By;
import com.tormevo.enumerators.ClosestElement;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Web control found in the device page
 */
public class WebCtrl {

    /**
     * Only id and xpath, plus the generated idCtrl, reach the service. The other fields only hold
     * data.
     */
    private String id;
    private UUID idCtrl;
    private String name;
    private String xpath;
    private String style;
    private String className;
    private String value;
    private String text;
    private String textContent;

    /**
     * Null until initWebCtrlConnection runs. Every action method uses it, so calling one earlier
     * throws NullPointerException.
     */
    private SanttiumWebCtrlService service;

    /**
     * Init Connection to SignalR Server to clic and other action in UI
     *
     * @param conn Connection of signalR
     */
    public void initWebCtrlConnection(HubConnection conn, DeviceConnection device) {
        // Each call makes a new random idCtrl, replacing any value set through setIdCtrl.
        this.idCtrl = UUID.randomUUID();
        // The values are put into the map now, so later setId or setXpath calls do not change what
        // this service instance was given.
        HashMap<String, String> mapCtrl = new HashMap<>();
        mapCtrl.put("id", id);
        mapCtrl.put("idCtrl", idCtrl.toString());
        mapCtrl.put("xpath", xpath);

        service = new SanttiumWebCtrlService(conn, mapCtrl, device);

    }

    /**
     * Click in element
     *
     * @param timeout Time to wait result
     * @return Result of click action
     * @throws InterruptedException Unavailable connection to server signalr interruption
     */
    public boolean click(int timeout) throws InterruptedException {
        return service.click(timeout);
    }

    public boolean click() throws InterruptedException {
        // Uses a default wait of 5.
        return service.click(5);
    }

    /**
     * Send text as keyboard input into control on device
     *
     * @param txt Text to send as keyboard input into control
     */
    public void sendText(String txt) throws Exception {
        service.sendText(txt);
    }

    /**
     * Send to set some attribute in control.
     *
     * @param name  name of atribute to set in control.
     * @param value Value to set in parameter control.
     * @return Boolean Get if action has ben confirmed by device
     * @throws InterruptedException Unavailable connection to server signalr interruption
     */
    public boolean sendAttribute(String name, String value) throws InterruptedException {
        // Uses a default wait of 5.
        return sendAttribute(name, value, 5);
    }

    public boolean sendAttribute(String name, String value, int timeout) throws InterruptedException {
        return service.sendAttribute(name, value, timeout);
    }

    /**
     * Flash the control on device
     *
     * @return Result of flash action
     * @throws InterruptedException Unavailable connection to server signalr interruption
     */
    public boolean flash() throws InterruptedException {
        // Uses a default wait of 3, shorter than click and search.
        return flash(3);
    }

    public boolean flash(int timeout) throws InterruptedException {
        return service.flash(timeout);
    }

    /**
     * Search some WebControl by xpath, id etc.
     *
     * @param by    By type of search
     * @param param Parameter to search (XPath, some ID etc)
     * @return Web control found
     * @throws InterruptedException Unavailable connection to server signalr interruption
     */
    public WebCtrl searchWebCtrl(By by, String param) throws InterruptedException {
        // Uses a default wait of 5.
        return searchWebCtrl(by, param, 5);
    }

    public WebCtrl searchWebCtrl(By by, String param, int timeout) throws InterruptedException {
        return service.searchWebCtrl(by, param, timeout);
    }

    /**
     * Uses a wait of 3, shorter than the 5 used by the single-result search.
     */
    public List<WebCtrl> searchCtrlsWeb(By by, String param) throws InterruptedException {
        return searchWebCtrls(by, param, 3);
    }

    /**
     * Search elements and subelemnets.
     *
     * @param by      By type of search
     * @param param   Parameter of search
     * @param timeout Time wait of find elements values
     * @return List of elements
     * @throws InterruptedException Unavailable connection to server signalr interruption
     */
    public List<WebCtrl> searchWebCtrls(By by, String param, int timeout) throws InterruptedException {
        return service.searchWebCtrls(by, param, timeout);
    }

    /**
     * Delegates with a wait of 10.
     */
    public WebCtrl getClosestElemnet(ClosestElement element) throws InterruptedException {
        return getClosestElement(element, 10);
    }

    /**
     * To get closest element get object web control founded, it can using in
     * locate others elements since reference in web element
     *
     * @param element Type of node to return, parent, children, etc.
     * @param timeout Time to wait result
     * @return Web Control Model found in clostes point of element
     * @throws InterruptedException Unavailable connection to server signalr interruption
     */
    public WebCtrl getClosestElement(ClosestElement element, int timeout) throws InterruptedException {
        return service.getClosestElement(element, timeout);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UUID getIdCtrl() {
        return idCtrl;
    }

    /**
     * Overwritten by the next initWebCtrlConnection call.
     */
    public void setIdCtrl(UUID idCtrl) {
        this.idCtrl = idCtrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXpath() {
        return xpath;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }
}
