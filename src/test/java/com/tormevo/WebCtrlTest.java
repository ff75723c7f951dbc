/*
 * Tests the calls made on a single WebCtrl against the page that StandInTest sets up for each
 * test. Each test finds a control by id, then clicks, flashes, types, sets an attribute, searches
 * inside it or asks for a nearby node. Results are checked by searching again or by the return
 * values.
 */
package com.tormevo;

import com.tormevo.beans.WebCtrl;
import com.tormevo.enumerators.By;
import com.tormevo.enumerators.ClosestElement;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class WebCtrlTest extends StandInTest {

    @Test
    void clickAndFlashFailOnceThePageHasGone() throws Exception {
        // city is found on the first page and kept after the page changes.
        WebCtrl city = find(By.ID, "city");
        assertTrue(city.flash());
        assertTrue(find(By.ID, "next").click());
        assertNotNull(find(By.ID, "title"));
        // Once the link has loaded another page, both calls on the old city control must give
        // false.
        assertFalse(city.click());
        assertFalse(city.flash());
    }

    @Test
    void sendTextTypesIntoTheControl() throws Exception {
        find(By.ID, "user").sendText("hello");
        assertEquals("hello", find(By.ID, "user").getValue());
    }

    @Test
    void sendAttributeShowsInTheNextSearch() throws Exception {
        assertTrue(find(By.ID, "city").sendAttribute("class", "done"));
        // A new search must read the class set just before.
        assertEquals("done", find(By.ID, "city").getClassName());
    }

    @Test
    void searchesWithinAControl() throws Exception {
        WebCtrl list = find(By.ID, "list");
        // The search stays under list, and the xpath shows that "Two" is the second li.
        assertEquals("/html[1]/body[1]/ul[1]/li[2]", list.searchWebCtrl(By.TEXT, "Two").getXpath());
        assertEquals(3, list.searchWebCtrls(By.TAGNAME, "li", 5).size());
        // The list holds no input, so the search gives null.
        assertNull(list.searchWebCtrl(By.TAGNAME, "input"));
    }

    @Test
    void getClosestElementFindsTheNodeOrNull() throws Exception {
        WebCtrl user = find(By.ID, "user");
        // city is the next element after user.
        assertEquals("city", user.getClosestElement(ClosestElement.NEXT_SIBLING, 5).getId());
        // user has no element before it, so the result is null.
        assertNull(user.getClosestElement(ClosestElement.PREVIOUS_SIBLING, 5));
    }
}
