/*
 * Stand-in for the Santtium server and device: a SignalR hub at /hub (JSON hub protocol, served
 * by Javalin) that passes the library's requests to the pages of its devices (see Device).
 * Arguments: [port] [code:apiKey ...], by default 5000 device-1:key-1. Runs until stopped.
 */
package santtiumserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import io.javalin.Javalin;
import io.javalin.websocket.WsContext;
import org.w3c.dom.Element;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SanttiumServer {

    private static final String RS = "\u001e";

    private final Map<String, Device> devices = new HashMap<>();
    private final Javalin app;

    public SanttiumServer(int port, String... devices) throws Exception {
        for (String device : devices) {
            String[] pair = device.split(":", 2);
            this.devices.put(pair[0], new Device(pair[0], pair[1]));
        }
        app = Javalin.create();
        app.post("/hub/negotiate", ctx -> ctx.contentType("application/json").result(
                "{\"connectionId\":\"" + UUID.randomUUID() + "\",\"connectionToken\":\"" + UUID.randomUUID()
                        + "\",\"negotiateVersion\":1,\"availableTransports\":[{\"transport\":\"WebSockets\","
                        + "\"transferFormats\":[\"Text\",\"Binary\"]}]}"));
        app.ws("/hub", ws -> {
            ws.onMessage(ctx -> receive(ctx, ctx.message()));
            ws.onBinaryMessage(ctx -> receive(ctx, new String(ctx.data(), ctx.offset(), ctx.length(), StandardCharsets.UTF_8)));
        });
        app.start(port);
    }

    public void stop() {
        app.stop();
    }

    public static void main(String[] args) throws Exception {
        int first = args.length > 0 && args[0].matches("\\d+") ? 1 : 0;
        int port = first == 1 ? Integer.parseInt(args[0]) : 5000;
        String[] devices = args.length > first ? Arrays.copyOfRange(args, first, args.length)
                : new String[]{"device-1:key-1"};
        new SanttiumServer(port, devices);
        System.out.println("Santtium stand-in on port " + port);
    }

    private void receive(WsContext ws, String frame) throws Exception {
        for (String text : frame.split(RS)) {
            if (text.isBlank()) continue;
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            if (!message.has("type")) {
                ws.send("{}" + RS);
                call(ws, "santtium", new JsonPrimitive(ws.sessionId()));
            } else if (message.get("type").getAsInt() == 6) {
                ws.send("{\"type\":6}" + RS);
            } else if (message.get("type").getAsInt() == 1) {
                JsonObject request = message.getAsJsonArray("arguments").get(0).getAsJsonObject();
                invoke(ws, message.get("target").getAsString(), request);
                if (message.has("invocationId")) {
                    ws.send("{\"type\":3,\"invocationId\":\"" + message.get("invocationId").getAsString() + "\"}" + RS);
                }
            }
        }
    }

    private void invoke(WsContext ws, String target, JsonObject request) throws Exception {
        Device device = devices.get(string(request.getAsJsonObject("device"), "connectionId"));
        JsonObject ctrl = request.has("ctrl") ? request.getAsJsonObject("ctrl") : null;
        String idCtrl = ctrl == null ? null : string(ctrl, "idCtrl");
        Element element = device == null || ctrl == null ? null : device.at(string(ctrl, "xpath"));
        switch (target) {
            case "OnlineDeviceRequest":
                boolean online = device != null && device.apiKey.equals(string(request.getAsJsonObject("device"), "apiKey"));
                reply(ws, "onlineDevice", online ? new JsonPrimitive(device.code) : null, JsonNull.INSTANCE);
                break;
            case "search":
                reply(ws, "resultSearch", device == null ? null : device.search(request.get("by").getAsInt(),
                        string(request, "param"), null, request.get("returnList").getAsBoolean()), new JsonArray());
                break;
            case "SearchInCtrl":
                reply(ws, "search-" + idCtrl, element == null ? null
                        : device.search(request.get("by").getAsInt(), string(request, "param"), element, true), new JsonArray());
                break;
            case "GetClosestElement":
                reply(ws, "search-" + idCtrl, element == null ? null
                        : device.closest(element, string(request, "byNode")), new JsonArray());
                break;
            case "click":
                if (element != null) device.click(element);
                reply(ws, idCtrl, element == null ? null : new JsonPrimitive(true), new JsonPrimitive(false));
                break;
            case "SendText":
                if (element != null) device.sendText(element, string(request, "param"));
                break;
            case "Attribute":
                if (element != null) device.attribute(element, string(request, "name"), string(request, "value"));
                reply(ws, idCtrl, element == null ? null : new JsonPrimitive(true), new JsonPrimitive(false));
                break;
            case "flash":
                reply(ws, idCtrl, element == null ? null : new JsonPrimitive(true), new JsonPrimitive(false));
                break;
            case "GetActiveElement":
                reply(ws, "responseActiveElement", device == null ? null : device.active(), JsonNull.INSTANCE);
                break;
            case "keypress":
                if (device != null) {
                    for (JsonElement key : request.getAsJsonArray("listKeyPress")) device.keyPress(key.getAsString());
                }
                reply(ws, "resultKeyEvents", device == null ? null : new JsonPrimitive(true), new JsonPrimitive(false));
                break;
            case "Browser":
                if (device != null) device.browser(request.get("action").getAsInt());
                break;
            case "SendSms":
                if (device != null) device.sms(string(request, "sms"), string(request, "color"));
                break;
            case "Scroll":
                if (device != null) device.scroll(request.get("x").getAsInt(), request.get("y").getAsInt(),
                        string(request, "by"), string(request, "query"));
                break;
            case "TakeScreenShot":
            case "TakeScreenShotRaw":
            case "TakeScreenshotFromDevice":
                String image = device == null ? null : device.screenshot(string(request, "query"));
                reply(ws, "resultScreenshot", image == null ? null : new JsonPrimitive(image), JsonNull.INSTANCE);
                break;
            default:
                System.out.println("Santtium stand-in: unknown hub method " + target);
        }
    }

    /** Calls a client method with a ResultMessage: code 0 and the result, or code 1 and the empty value. */
    private static void reply(WsContext ws, String method, JsonElement result, JsonElement empty) {
        JsonObject message = new JsonObject();
        message.addProperty("code", result == null ? 1 : 0);
        message.add("result", result == null ? empty : result);
        call(ws, method, new JsonPrimitive(message.toString()));
    }

    private static void call(WsContext ws, String method, JsonElement argument) {
        JsonObject message = new JsonObject();
        message.addProperty("type", 1);
        message.addProperty("target", method);
        JsonArray arguments = new JsonArray();
        arguments.add(argument);
        message.add("arguments", arguments);
        ws.send(message + RS);
    }

    private static String string(JsonObject object, String name) {
        return object == null || !object.has(name) || object.get(name).isJsonNull() ? null : object.get(name).getAsString();
    }
}
