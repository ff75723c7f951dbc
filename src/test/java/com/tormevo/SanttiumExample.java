package com.tormevo;

import com.tormevo.beans.SearchParameter;
import com.tormevo.beans.Santtium;
import com.tormevo.beans.WebCtrl;
import com.tormevo.enumerators.By;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Example: types into the first input of the device's page, clicks its button and prints the
 * focused control and the page's screenshot (the stand-in sends the page's markup as one).
 */
public class SanttiumExample {

    public static void main(String[] args) throws Exception {
        Santtium santtium = new Santtium("device-1", "key-1");
        try {
            santtium.start();
            WebCtrl user = santtium.searchWebCtrl(new SearchParameter(By.ID, "user"));
            user.sendText("hello");
            santtium.searchWebCtrl(new SearchParameter(By.ID, "send")).click();
            WebCtrl active = santtium.getActiveElement();
            System.out.println("Active element: " + active.getId() + ", typed value: "
                    + santtium.searchWebCtrl(new SearchParameter(By.ID, "user")).getValue());
            String screenshot = santtium.takeScreenShotRaw(5);
            System.out.println("Screenshot: " + new String(Base64.getDecoder().decode(screenshot), StandardCharsets.UTF_8));
        } finally {
            santtium.stop();
        }
    }
}
