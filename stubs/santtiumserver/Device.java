/*
 * Stand-in for the Santtium server and device: one device and the page open in its browser.
 * The page is an XHTML file read with the JDK's DOM and searched with javax.xml.xpath.
 */
package santtiumserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import java.io.File;
import java.io.StringWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

class Device {

    static final List<String> BY = List.of("ID", "NAME", "XPATH", "TEXT", "TAGNAME");

    final String code;
    final String apiKey;
    private Document page;
    private final Deque<Document> back = new ArrayDeque<>();
    private Element focus;

    Device(String code, String apiKey) throws Exception {
        this.code = code;
        this.apiKey = apiKey;
        page = load(new File("stubs/pages/index.xhtml").toURI().toString());
    }

    private static Document load(String uri) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(uri);
    }

    /** Controls found by a By code below root (the whole page when root is null), or only the first. */
    synchronized JsonArray search(int by, String param, Element root, boolean all) throws Exception {
        List<Element> found = new ArrayList<>();
        if (by == 2) {
            NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath()
                    .evaluate(param, root == null ? page : root, XPathConstants.NODESET);
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i) instanceof Element) found.add((Element) nodes.item(i));
            }
        } else {
            NodeList nodes = root == null ? page.getElementsByTagName("*") : root.getElementsByTagName("*");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                String key = by == 0 ? e.getAttribute("id") : by == 1 ? e.getAttribute("name")
                        : by == 3 ? ownText(e) : e.getTagName();
                if (key.equals(param)) found.add(e);
            }
        }
        JsonArray result = new JsonArray();
        for (Element e : found.subList(0, all ? found.size() : Math.min(1, found.size()))) {
            result.add(ctrl(e));
        }
        return result;
    }

    /** The element of the current page at an absolute XPath, or null. */
    synchronized Element at(String xpath) throws Exception {
        if (xpath == null || xpath.isEmpty()) return null;
        Node node = (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, page, XPathConstants.NODE);
        return node instanceof Element ? (Element) node : null;
    }

    synchronized JsonElement closest(Element e, String byNode) {
        Node node;
        switch (byNode) {
            case "PARENT_NODE": node = e.getParentNode(); break;
            case "FIRST_CHILD": node = e.getFirstChild(); break;
            case "NEXT_SIBLING": node = e.getNextSibling(); break;
            default: node = e.getPreviousSibling(); break;
        }
        while (node != null && !(node instanceof Element)) {
            node = byNode.equals("PREVIOUS_SIBLING") ? node.getPreviousSibling() : node.getNextSibling();
        }
        if (!(node instanceof Element)) return null;
        JsonArray result = new JsonArray();
        result.add(ctrl((Element) node));
        return result;
    }

    /** Focuses the element; a link loads the page of its href and keeps the old one for back. */
    synchronized void click(Element e) throws Exception {
        focus = e;
        if (e.getTagName().equals("a")) {
            back.push(page);
            page = load(URI.create(page.getDocumentURI()).resolve(e.getAttribute("href")).toString());
            focus = null;
        }
    }

    synchronized void sendText(Element e, String text) {
        e.setAttribute("value", e.getAttribute("value") + text);
        focus = e;
    }

    synchronized void attribute(Element e, String name, String value) {
        e.setAttribute(name, value);
    }

    synchronized JsonObject active() {
        return focus != null && focus.getOwnerDocument() == page ? ctrl(focus) : null;
    }

    synchronized void keyPress(String key) throws Exception {
        if (focus != null && focus.getOwnerDocument() != page) focus = null;
        String value = focus == null ? null : focus.getAttribute("value");
        switch (key) {
            case "BACKSPACE":
                if (value != null && !value.isEmpty()) focus.setAttribute("value", value.substring(0, value.length() - 1));
                break;
            case "SPACE":
                if (focus != null) focus.setAttribute("value", value + " ");
                break;
            case "TAB":
                List<Element> stops = new ArrayList<>();
                NodeList nodes = page.getElementsByTagName("*");
                for (int i = 0; i < nodes.getLength(); i++) {
                    String tag = ((Element) nodes.item(i)).getTagName();
                    if (tag.equals("input") || tag.equals("button") || tag.equals("a")) stops.add((Element) nodes.item(i));
                }
                if (!stops.isEmpty()) focus = stops.get((stops.indexOf(focus) + 1) % stops.size());
                break;
            case "ENTER":
                if (focus != null) click(focus);
                break;
            default:
                focus = null;
        }
    }

    /** 0 reloads the current page from its file, 1 goes back to the page before the last link. */
    synchronized void browser(int action) throws Exception {
        if (action == 0) {
            page = load(page.getDocumentURI());
        } else if (action == 1 && !back.isEmpty()) {
            page = back.pop();
        }
        focus = null;
    }

    synchronized void sms(String sms, String color) {
        Element div = page.createElement("div");
        div.setAttribute("class", "santtium-sms");
        div.setAttribute("style", "background-color: " + color);
        div.setTextContent(sms);
        page.getElementsByTagName("body").item(0).appendChild(div);
    }

    synchronized void scroll(int x, int y, String by, String query) throws Exception {
        Element target = (Element) page.getElementsByTagName("body").item(0);
        if (by != null) {
            JsonArray found = search(BY.indexOf(by), query, null, false);
            if (found.size() == 0) return;
            target = at(found.get(0).getAsJsonObject().get("xpath").getAsString());
        }
        target.setAttribute("data-scroll-x", String.valueOf(x));
        target.setAttribute("data-scroll-y", String.valueOf(y));
    }

    /** Base64 of the markup of the element at the query, or of the whole page; null when not found. */
    synchronized String screenshot(String query) throws Exception {
        Node node = query == null || query.isEmpty() ? page : at(query);
        if (node == null) return null;
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter markup = new StringWriter();
        transformer.transform(new DOMSource(node), new StreamResult(markup));
        return Base64.getEncoder().encodeToString(markup.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject ctrl(Element e) {
        JsonObject ctrl = new JsonObject();
        ctrl.addProperty("idCtrl", UUID.randomUUID().toString());
        ctrl.addProperty("id", attribute(e, "id"));
        ctrl.addProperty("name", attribute(e, "name"));
        ctrl.addProperty("xpath", xpath(e));
        ctrl.addProperty("style", attribute(e, "style"));
        ctrl.addProperty("className", attribute(e, "class"));
        ctrl.addProperty("value", attribute(e, "value"));
        ctrl.addProperty("text", ownText(e));
        ctrl.addProperty("textContent", e.getTextContent());
        return ctrl;
    }

    private static String attribute(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static String ownText(Element e) {
        StringBuilder text = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE) text.append(n.getNodeValue());
        }
        return text.toString().trim();
    }

    /** Absolute path with positions, such as /html[1]/body[1]/form[1]/input[2]. */
    private static String xpath(Element e) {
        int position = 1;
        for (Node n = e.getPreviousSibling(); n != null; n = n.getPreviousSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(e.getTagName())) position++;
        }
        String step = "/" + e.getTagName() + "[" + position + "]";
        return e.getParentNode() instanceof Element ? xpath((Element) e.getParentNode()) + step : step;
    }
}
