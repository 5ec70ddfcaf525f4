/*
 * PMServerStub: a stand-in for the message server that the PrimeMessage SDK posts to
 * (http://<pm.server.name>/rtgw/JavaSDKConnector). It is no part of the SDK: it reads the
 * request as PrimeMessageClient writes it, "delivers" the message by printing a line for each
 * recipient and group, and answers with an XML receipt. JDK only, on localhost.
 *
 * Run: java stubs/PMServerStub.java [port]      (default port 8089)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PMServerStub {
    /**
     * Delivery type labels that the server knows, as PMDeliveryType writes them.
     */
    private static final List<String> DELIVERY_TYPES = Arrays.asList("SMS", "Email", "WEB", "Voice", "ALL");
    /**
     * Optional elements printed with each delivery where the request holds them.
     */
    private static final String[] OPTIONAL_TAGS = {"Subject", "Sender", "PricePointValue", "DoubleOptin",
            "Shortcode", "DestPort", "CampaignName", "WAPPushURL"};
    /**
     * Source of new message ids.
     */
    private static final AtomicLong nextId = new AtomicLong(1);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rtgw/JavaSDKConnector", PMServerStub::handle);
        server.start();
        System.out.println("PMServerStub listening on http://localhost:" + port + "/rtgw/JavaSDKConnector");
    }

    /**
     * Reads one URL-encoded "xml=...&username=...&password=..." request and answers with a receipt.
     */
    private static void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int userAt = request.lastIndexOf("&username=");
        int passwordAt = request.lastIndexOf("&password=");
        String reply;
        if (!request.startsWith("xml=") || userAt < 0 || passwordAt < userAt
                || isMissing(request.substring(userAt + 10, passwordAt)) || isMissing(request.substring(passwordAt + 10))) {
            reply = receipt(null, 0, 200, "Wrong customer identifier");
        } else {
            String xml = URLDecoder.decode(request.substring(4, userAt), StandardCharsets.UTF_8);
            String deliveryType = element(xml, "DeliveryType");
            if (!DELIVERY_TYPES.contains(deliveryType)) {
                reply = receipt(null, 0, 211, "Delivery type not specified or not supported: " + deliveryType);
            } else {
                String msgId = "PM" + nextId.getAndIncrement();
                deliver(msgId, deliveryType, xml);
                reply = receipt(msgId, 1, 0, "null");
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Prints a delivery line for each recipient and group of the request.
     */
    private static void deliver(String msgId, String deliveryType, String xml) {
        StringBuffer content = new StringBuffer();
        String body = element(xml, "Body");
        if (null != body) {
            content.append(" \"").append(new String(fromHex(body), StandardCharsets.UTF_8)).append("\"");
        }
        String data = element(xml, "Data");
        if (null != data) {
            content.append(" ").append(element(xml, "MessageType")).append(" data of ").append(fromHex(data).length).append(" bytes");
        }
        String template = element(xml, "TemplateName");
        if (null != template) {
            content.append(" template ").append(text(template));
            List<String> params = elements(xml, "TemplateParam");
            for (int i = 0; i < params.size(); i++) {
                content.append(i == 0 ? " {" : ", ").append(text(element(params.get(i), "TemplateParamTag")))
                        .append("=").append(text(element(params.get(i), "TemplateParamValue")));
            }
            if (!params.isEmpty()) content.append("}");
        }
        for (String tag : OPTIONAL_TAGS) {
            String value = element(xml, tag);
            if (null != value) content.append(", ").append(tag).append(" ").append(text(value));
        }
        for (String recipient : elements(xml, "Recipient")) {
            String name = (text(element(recipient, "FirstName")) + " " + text(element(recipient, "LastName"))).trim();
            System.out.println(msgId + " " + deliveryType + " to " + element(recipient, "Destination")
                    + " (" + name + "):" + content);
        }
        for (String group : elements(xml, "GroupName")) {
            System.out.println(msgId + " " + deliveryType + " to group " + group + ":" + content);
        }
    }

    private static boolean isMissing(String value) {
        return value.length() == 0 || value.equals("null");
    }

    private static String receipt(String msgId, int status, int errorCode, String errorString) {
        if (0 == status) System.out.println("refused with " + errorCode + ": " + errorString);
        StringBuffer buf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><MessageSendReceipt>");
        if (null != msgId) buf.append("<MessageId>").append(msgId).append("</MessageId>");
        buf.append("<Status>").append(status).append("</Status>");
        buf.append("<ErrorCode>").append(errorCode).append("</ErrorCode>");
        buf.append("<ErrorString>").append(errorString).append("</ErrorString>");
        return buf.append("</MessageSendReceipt>").toString();
    }

    /**
     * Text of the first element of that name, or null.
     */
    private static String element(String xml, String name) {
        List<String> all = elements(xml, name);
        return all.isEmpty() ? null : all.get(0);
    }

    private static List<String> elements(String xml, String name) {
        List<String> all = new ArrayList<>();
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        while (m.find()) all.add(m.group(1));
        return all;
    }

    /**
     * Undoes the client's cleanString: URL-decodes, then unescapes &lt; &gt; &amp;.
     */
    private static String text(String value) {
        if (null == value) return "";
        String txt = URLDecoder.decode(value, StandardCharsets.UTF_8);
        return txt.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static byte[] fromHex(String hex) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            bytes.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return bytes.toByteArray();
    }
}
