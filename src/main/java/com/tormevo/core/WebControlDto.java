package com.tormevo.core;

import com.tormevo.beans.WebCtrl;

import java.util.UUID;

/**
 * Web control as the hub sends and receives it.
 */
public class WebControlDto {

    private UUID idCtrl;
    private String id;
    private String name;
    private String xpath;
    private String style;
    private String className;
    private String value;
    private String text;
    private String textContent;

    public UUID getIdCtrl() {
        return idCtrl;
    }

    public void setIdCtrl(UUID idCtrl) {
        this.idCtrl = idCtrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    /**
     * Copy of this control's data as a WebCtrl, not yet bound to a connection.
     */
    public WebCtrl getCtrlWeb() {
        WebCtrl ctrl = new WebCtrl();
        ctrl.setIdCtrl(idCtrl);
        ctrl.setId(id);
        ctrl.setName(name);
        ctrl.setXpath(xpath);
        ctrl.setStyle(style);
        ctrl.setClassName(className);
        ctrl.setValue(value);
        ctrl.setText(text);
        ctrl.setTextContent(textContent);
        return ctrl;
    }
}
