/*
 * Runs the SDK against an in-process HTTP server on a free loopback port, which startServer names
 * to the client through system properties. Each test sets reply before sending. The handler stores
 * the URL-decoded form in posted and counts calls in posts. The tests then check both what
 * PrimeMessage returns and the XML fragments it posted. The statics are shared by every test, so
 * each test sets its own reply first, and the tests rely on running one at a time.
 */
package com.quavaren.primemessage.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavaren.primemessage.common.PMConstant;
import com.quavaren.primemessage.common.PMDeliveryType;
import com.quavaren.primemessage.common.PMException;
import com.quavaren.primemessage.common.PMReturnCode;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sends through PrimeMessage and PMClientMain to a small HTTP handler that keeps what was posted
 * and answers with the receipt the test sets.
 */
public class PrimeMessageTest {
    private static HttpServer server = null;
    /**
     * These fields cross between the test thread and the server's handler thread. reply must be
     * set before any send, or the handler fails on null.
     */
    private static volatile String posted = null;
    private static volatile String reply = null;
    /**
     * When true, the handler passes length 0 to sendResponseHeaders, which the JDK server sends as
     * a chunked body of unknown length, so the client must read to end of stream.
     */
    private static volatile boolean bChunked = false;
    private static volatile int posts = 0;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port, read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/rtgw/JavaSDKConnector", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            StringBuffer buf = new StringBuffer();
            // Decoding after the split keeps an encoded '&' inside the XML from being taken as a
            // field separator. The fields are rejoined with '&', so posted reads like the form
            // without its encoding.
            for (String pair : form.split("&")) { //split the form, then decode each field
                buf.append(buf.length() == 0 ? "" : "&").append(URLDecoder.decode(pair, StandardCharsets.UTF_8));
            }
            posted = buf.toString();
            posts++;
            // Every request gets status 200, so success or failure is carried only by the receipt
            // XML.
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bChunked ? 0 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The server name carries host:port, so the client must accept a port inside the name. The
        // chunked test instead gives the port through PM_SERVER_PORT_PROP.
        System.setProperty(PrimeMessageClient.PM_SERVER_NAME_PROP, "localhost:" + server.getAddress().getPort());
        System.setProperty(PrimeMessage.PM_USER_NAME_PROP, "demo");
        System.setProperty(PrimeMessage.PM_USER_PASSWD_PROP, "abc");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Success cases pass the literal text "null" as errorString, and the first test expects
     * getOperationErrorMessage to be null for it.
     */
    private static String receipt(String msgId, int status, int errorCode, String errorString) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><MessageSendReceipt><MessageId>" + msgId
                + "</MessageId><Status>" + status + "</Status><ErrorCode>" + errorCode
                + "</ErrorCode><ErrorString>" + errorString + "</ErrorString></MessageSendReceipt>";
    }

    @Test
    public void sendPostsTheMessageAndReadsTheReceipt() throws PMException {
        reply = receipt("42", 1, 0, "null");
        PrimeMessage pm = new PrimeMessage();
        pm.setCustomerAbbrev("shop");
        // The expected body 48C3A921 has four bytes for three characters because é takes two bytes
        // in UTF-8, so the body is hex of UTF-8 bytes.
        pm.setMessageBody("Hé!");
        pm.setDeliveryType(PMDeliveryType.EMAIL);
        pm.addRecipient("Ann", "Lee", "ann@example.com");
        // Country 1, area 555 and number 1234567 must be posted as one destination, the digits
        // joined: 15551234567.
        pm.addRecipient("Bob", "Ray", 1, 555, 1234567);
        assertEquals("42", pm.sendMessage());
        assertEquals(PMConstant.STATUS_SUCCESS, pm.getOperationStatus());
        assertEquals(0, pm.getOperationErrorCode());
        assertNull(pm.getOperationErrorMessage());
        assertTrue(posted, posted.startsWith("xml=<?xml"));
        assertTrue(posted, posted.contains("<Message><Body>48C3A921</Body><MessageType>text</MessageType></Message>"));
        assertTrue(posted, posted.contains("<DeliveryType>Email</DeliveryType>"));
        assertTrue(posted, posted.contains("<Destination>ann@example.com</Destination>"));
        assertTrue(posted, posted.contains("<Destination>15551234567</Destination>"));
        // Username and password follow the xml field. The password is the digest that
        // PMEncryptorTest checks for "abc", not the clear text.
        assertTrue(posted, posted.endsWith("&username=demo&password=qZs+LnfWnPs2YfGwvWKTgQeC5O4="));

        reply = receipt("", 0, PMReturnCode.enUNKNOWN_DELIVERY_TYPE, "Unknown delivery type");
        // 7 has no delivery type label, so the XML carries the text null for it. The post still
        // happens; the failure comes only from the receipt, and sendMessage returns its empty
        // message id.
        pm.setDeliveryType(7);
        assertEquals("", pm.sendMessage());
        assertTrue(posted, posted.contains("<DeliveryType>null</DeliveryType>"));
        assertEquals(PMConstant.STATUS_FAILURE, pm.getOperationStatus());
        assertEquals(PMReturnCode.enUNKNOWN_DELIVERY_TYPE, pm.getOperationErrorCode());
        assertEquals("Unknown delivery type", pm.getOperationErrorMessage());

        reply = receipt("43", 1, 0, "null");
        PrimeMessage data = new PrimeMessage();
        data.setCustomerAbbrev("shop");
        data.setMsgType("wappush");
        // Binary data goes in a Data element instead of Body, two hex digits per byte, so 0x01,
        // 0xAB gives 01AB.
        data.setData(new byte[] {0x01, (byte) 0xAB});
        // A group name with no recipients is enough destination for the send to go ahead.
        data.addGroupName("team");
        assertEquals("43", data.sendMessage());
        assertTrue(posted, posted.contains("<Message><Data>01AB</Data><MessageType>wappush</MessageType></Message>"));
    }

    @Test
    public void sendGoesToTheServerPortAndReadsAReceiptOfNoLength() throws PMException {
        reply = receipt("44", 1, 0, "null");
        // The chunked reply makes the client read a body with no length. posts is reset so the
        // check below proves a single post.
        bChunked = true;
        posts = 0;
        // The host goes to the constructor and the port comes from its own property, so the client
        // must join the two.
        System.setProperty(PrimeMessageClient.PM_SERVER_PORT_PROP, "" + server.getAddress().getPort());
        try {
            PrimeMessage pm = new PrimeMessage("localhost");
            pm.setCustomerAbbrev("shop");
            pm.setMessageBody("Hi");
            pm.addGroupName("team");
            assertEquals("44", pm.sendMessage());
            assertEquals(1, posts);
        } finally {
            // Cleared in finally so later tests again take the port from the server name property.
            System.clearProperty(PrimeMessageClient.PM_SERVER_PORT_PROP);
            bChunked = false;
        }
    }

    @Test
    public void sendRefusesIncompleteMessagesBeforePosting() throws PMException {
        // Reset so the final assertNull proves that no refused send reached the server.
        posted = null;
        PrimeMessage pm = new PrimeMessage();
        // Each step supplies only what the previous code complained of. This shows the checks come
        // in this order: message, binary data for wappush, destination, then customer
        // abbreviation.
        assertRefused(pm, PMReturnCode.enMISSING_MESSAGE);
        pm.setMsgType("wappush");
        assertRefused(pm, PMReturnCode.enMISSING_BINARY_DATA);
        pm.setData(new byte[] {1});
        assertRefused(pm, PMReturnCode.enMISSING_DESTINATION);
        pm.addGroupName("team");
        assertRefused(pm, PMReturnCode.enWRONG_CUSTOMER_NICKNAME);
        assertNull(posted);
    }

    /**
     * Passes only when sendMessage throws PMException with that code; a normal return fails the
     * test.
     */
    private static void assertRefused(PrimeMessage pm, int errorCode) {
        try {
            pm.sendMessage();
            fail("sent without error " + errorCode);
        } catch (PMException ex) {
            assertEquals(errorCode, ex.getErrorCode());
        }
    }

    @Test
    public void clientMainSendsSmsBuiltFromAnswers() {
        reply = receipt("77", 1, 0, "null");
        // The answers are consumed one per read, in the order PMClientMain asks. Their values
        // reappear in the posted XML checked below: sender Shop, price 25, shortcode 12345, port
        // 5000 and two phone recipients.
        String out = runClientMain("shop", "Hello", "1", "Shop", "1", "25", "1", "12345", "1", "5000", "",
                "Ann", "Lee", "1", "555", "1234567", "y", "Bob", "Ray", "44", "20", "7654321", "");
        assertTrue(out, out.contains("Request accepted by server. Message ID <77>"));
        assertTrue(out, out.contains("Status:        SUCCESS"));
        assertTrue(posted, posted.contains("<Sender>Shop</Sender><DeliveryType>SMS</DeliveryType><DestPort>5000</DestPort>"
                + "<PricePointValue>25</PricePointValue><DoubleOptin>true</DoubleOptin><Shortcode>12345</Shortcode>"));
        assertTrue(posted, posted.contains("<Destination>15551234567</Destination>"));
        // 44, 20 and 7654321 join to 44207654321, by the same rule as the first recipient.
        assertTrue(posted, posted.contains("<Destination>44207654321</Destination>"));
    }

    @Test
    public void clientMainSendsTemplateEmailBuiltFromAnswers() {
        reply = receipt("78", 1, 0, "null");
        // These answers yield a template message, so the post is checked for the template name and
        // its one param rather than a body.
        String out = runClientMain("shop", "", "Welcome", "name", "Ann", "", "2", "",
                "Ann", "Lee", "Hi there", "ann@example.com", "news@shop.com", "");
        assertTrue(out, out.contains("Request accepted by server. Message ID <78>"));
        assertTrue(posted, posted.contains("<TemplateInfo><TemplateName>Welcome</TemplateName><TemplateParam>"
                + "<TemplateParamTag>name</TemplateParamTag><TemplateParamValue>Ann</TemplateParamValue>"));
        // Subject and sender are URL-encoded inside the XML before the form is encoded again. The
        // handler's single decode therefore leaves "Hi+there" and "news%40shop.com", while the
        // destination stays plain.
        assertTrue(posted, posted.contains("<Subject>Hi+there</Subject><Sender>news%40shop.com</Sender><DeliveryType>Email</DeliveryType>"));
        assertTrue(posted, posted.contains("<Destination>ann@example.com</Destination>"));
    }

    /**
     * Runs PMClientMain with the answers on standard input, one line per read as a terminal
     * gives them, and returns what it printed.
     */
    private static String runClientMain(String... answers) {
        // The real streams are restored in finally, so a failing run does not leave later tests on
        // the fake input.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new InputStream() {
            private int next = 0;

            @Override
            public int read() {
                // Single-byte reads report end of stream. Only the array read hands out data, one
                // whole answer line per call, so a reader that buffers ahead cannot take several
                // answers at once.
                return -1;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                // After the last answer every read returns -1, so any further prompt sees end of
                // input.
                if (next == answers.length) return -1;
                byte[] line = (answers[next++] + "\n").getBytes(StandardCharsets.UTF_8);
                System.arraycopy(line, 0, b, off, line.length);
                return line.length;
            }
        });
        // Autoflush puts everything printed into the buffer before it is read back.
        System.setOut(new PrintStream(printed, true));
        try {
            PMClientMain.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString();
    }
}
