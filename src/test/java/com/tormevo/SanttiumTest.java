/*
 * Tests the Santtium client's page-wide calls against the SanttiumServer that StandInTest starts
 * before each test. They cover connecting, searching, going back and refreshing, focus, notices,
 * scrolling, key presses, screenshots and stopping. Each test acts through santtium, then reads
 * the page back with a new search or a decoded screenshot. Its assertions therefore rest on the
 * page's own content, such as the ids user, city, next, send and list.
 */
package com.tormevo;

import com.tormevo.beans.SearchParameter;
import com.tormevo.beans.Santtium;
import com.tormevo.beans.WebCtrl;
import com.tormevo.enumerators.By;
import com.tormevo.enumerators.KeyToPress;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SanttiumTest extends StandInTest {

    @Test
    void startConnectsOnlyWithTheDeviceKey() throws Exception {
        // device-2 is registered with key-2 in StandInTest, so this connection is expected to
        // start without error.
        Santtium other = new Santtium("device-2", "key-2");
        other.start();
        other.stop();
        // device-1 exists, but with the wrong key the start must throw the connection error
        // message.
        Santtium wrongKey = new Santtium("device-1", "key-2");
        Exception error = assertThrows(Exception.class, wrongKey::start);
        assertEquals("No se pudo conectar con el dispositivo", error.getMessage());
        wrongKey.stop();
        // With the server stopped, even the already started santtium must fail to start with the
        // same message.
        server.stop();
        Exception lost = assertThrows(Exception.class, santtium::start);
        assertEquals("No se pudo conectar con el dispositivo", lost.getMessage());
    }

    @Test
    void searchWebCtrlFindsOneControlOrNull() throws Exception {
        WebCtrl city = find(By.ID, "city");
        assertEquals("city-name", city.getName());
        assertEquals("Lima", city.getValue());
        // The xpath is absolute with positions, so city is the second input of the first form.
        assertEquals("/html[1]/body[1]/form[1]/input[2]", city.getXpath());
        // An id with no match gives null, not an exception.
        assertNull(find(By.ID, "missing"));
    }

    @Test
    void searchWebCtrlsFindsEveryMatch() throws Exception {
        // TAGNAME matches by element name, and the list keeps page order, so index 2 is the third
        // item.
        List<WebCtrl> items = santtium.searchWebCtrls(new SearchParameter(By.TAGNAME, "li"));
        assertEquals(3, items.size());
        assertEquals("Three", items.get(2).getText());
    }

    @Test
    void backPageReturnsToThePageBeforeTheLink() throws Exception {
        // next is a link, so clicking it loads another page, where title exists.
        assertTrue(find(By.ID, "next").click());
        assertNotNull(find(By.ID, "title"));
        santtium.backPage();
        assertNotNull(find(By.ID, "user"));
        // title must be gone after backPage, which shows that the earlier page is back and not
        // merely that both pages are open.
        assertNull(find(By.ID, "title"));
    }

    @Test
    void refreshPageClearsTypedValues() throws Exception {
        find(By.ID, "user").sendText("abc");
        santtium.refreshPage();
        // The reload drops the typed "abc", so the value is empty again.
        assertEquals("", find(By.ID, "user").getValue());
    }

    @Test
    void getActiveElementGivesTheControlLastClicked() throws Exception {
        // With nothing focused the call must return null, and within two seconds rather than
        // waiting for a reply that never comes.
        assertTimeout(Duration.ofSeconds(2), () -> assertNull(santtium.getActiveElement()));
        find(By.ID, "city").click();
        assertEquals("city", santtium.getActiveElement().getId());
    }

    @Test
    void sendSmsShowsANoticeUnlessTheTextIsEmpty() throws Exception {
        santtium.sendSms("Hola", "red");
        assertEquals("background-color: red", find(By.TEXT, "Hola").getStyle());
        santtium.sendSms("Chau", "");
        // An empty color must give this default background rather than an empty style.
        assertEquals("background-color: rgba(10, 136, 49, 0.80)", find(By.TEXT, "Chau").getStyle());
        santtium.sendSms("", "blue");
        // Two divs counts only the Hola and Chau notices, so an empty text must add no notice.
        assertEquals(2, santtium.searchWebCtrls(new SearchParameter(By.TAGNAME, "div")).size());
    }

    @Test
    void scrollMovesThePageOrTheElementFound() throws Exception {
        santtium.scroll(10, 20);
        // Scrolling the page is checked on body, whose markup must carry the y offset of 20.
        assertTrue(markup(santtium.takeScreenShot("/html[1]/body[1]")).contains("data-scroll-y=\"20\""));
        santtium.scroll(3, 4, By.ID, "list");
        // With By.ID and list, the offsets land on the ul, so its markup starts with them.
        assertTrue(markup(santtium.takeScreenShot("/html[1]/body[1]/ul[1]")).startsWith("<ul data-scroll-x=\"3\""));
    }

    @Test
    void keyPressActsOnTheFocusedControl() throws Exception {
        find(By.ID, "user").sendText("abc");
        // sendText left user focused, so BACKSPACE takes its last character: "abc" becomes "ab".
        assertTrue(santtium.keyPress(KeyToPress.BACKSPACE));
        assertEquals("ab", find(By.ID, "user").getValue());
        // Two tabs from user are expected to land on send.
        assertTrue(santtium.keyPress(List.of(KeyToPress.TAB, KeyToPress.TAB)));
        assertEquals("send", santtium.getActiveElement().getId());
        // An empty key list must give false.
        assertFalse(santtium.keyPress(List.of()));
    }

    @Test
    void screenshotsGiveTheMarkupOfTheElementOrPage() throws Exception {
        String list = markup(santtium.takeScreenShot("/html[1]/body[1]/ul[1]", 5));
        // The element screenshot holds only the ul and its items, never the form around them.
        assertTrue(list.startsWith("<ul id=\"list\">") && list.contains("<li>Two</li>") && !list.contains("<form"));
        santtium.sendSms("Hola", "red");
        String page = markup(santtium.takeScreenShotRaw(5));
        assertTrue(page.contains("<form") && page.contains(">Hola</div>"));
        // device-2 has its own page without the notice sent to device-1, and the unregistered
        // device-9 gives null.
        assertFalse(markup(santtium.takeScreenshotFromDevice("device-2")).contains("Hola"));
        assertNull(santtium.takeScreenshotFromDevice("device-9"));
    }

    @Test
    void stopEndsTheConnection() throws Exception {
        santtium.stop();
        // After stop, any further search must throw.
        assertThrows(Exception.class, () -> find(By.ID, "user"));
    }
}
