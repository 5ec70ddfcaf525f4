package com.quavaren.primemessage.sdk;

import com.quavaren.primemessage.common.PMException;
import com.quavaren.primemessage.msg.PMMsgReceipt;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * PrimeMessage connection class, which is used for sending message through
 * server.
 */
class PrimeMessageClient {
    //max try
    private static final int MAX_TRY = 10;
    //default port
    final static int PM_DEFAULT_SERVER_PORT = 8089;
    //system property
    final static String PM_SERVER_NAME_PROP = "pm.server.name";
    //system property
    final static String PM_SERVER_PORT_PROP = "pm.server.port";
    //system property
    final static String PM_DEBUG_MODE_PROP = "pm.debug.mode";
    //URI pattern
    final static String PM_SDK_CONNECTOR = "rtgw/JavaSDKConnector";
    //host name or IP of the server
    private String host = null;
    //host port of the server
    private int port = PM_DEFAULT_SERVER_PORT;
    //debug mode flag
    private boolean bDebugMode = false;
    //URL of the server
    private String url = null;

    /**
     * Constructor using default connection target.
     */
    public PrimeMessageClient() {
        init();
    }

    /**
     * Constructor using user specified host name.
     *
     * @param hostName Server host name of PrimeMessage server.
     */
    public PrimeMessageClient(String hostName) {
        host = hostName;
        init();
    }

    /**
     * Init data.
     */
    private void init() {
        if (null == host || host.length() == 0) {
            host = System.getProperty(PM_SERVER_NAME_PROP);
        }
        if (null == host) { //still no host
            return;
        }
        port = Integer.getInteger(PM_SERVER_PORT_PROP, port);
        String hostPort = host.indexOf(':') < 0 ? host + ":" + port : host; //server port unless the host names one
        url = new StringBuilder().append("http://").append(hostPort).append("/").append(PM_SDK_CONNECTOR).toString();
    }

    /**
     * Set debug mode.
     *
     * @param b Flag for showing debug info.
     */
    public void setDebugMode(boolean b) {
        bDebugMode = b;
    }

    /**
     * The method can only be invoked within package scope and it is
     * supposed to be invoked by PrimeMessage.sendMessage method.
     * @param xml java.lang.String value
     * @param username java.lang.String value
     * @param passwd java.lang.String value
     * @return PMMsgReceipt object
     * @throws PMException is thrown when this exception occures
     */
    PMMsgReceipt sendMessage(String xml, String username, String passwd) throws PMException {
        boolean bResult = false;
        if (bDebugMode) {
            System.out.println("Sending request to the server <" + host + ">");
        }
        for (int i = 0; i < MAX_TRY; i++) {
            try {
                URL connectUrl = new URL(url); //create a new URL
                HttpURLConnection connection = (HttpURLConnection) connectUrl.openConnection(); //open connection
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST"); //set post mode

                //prepare to write into the connection
                OutputStream os = connection.getOutputStream();
                StringBuffer buf = new StringBuffer();
                buf.append("xml=").append(URLEncoder.encode(xml, "UTF-8"));
                buf.append("&username=").append(URLEncoder.encode(String.valueOf(username), "UTF-8"));
                buf.append("&password=").append(URLEncoder.encode(String.valueOf(passwd), "UTF-8"));
                os.write(buf.toString().getBytes());
                os.close();

                connection.connect(); //connect to the server
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) { //unexpected
                    continue;
                } else { //build receipt
                    bResult = true;
                    InputStream is = connection.getInputStream();
                    int buffsize = connection.getContentLength();
                    if (buffsize < 0) { //no length given: read until the end
                        return generateReceipt(new String(is.readAllBytes()));
                    }
                    if (buffsize <= 0) {
                        continue; //not available now
                    }
                    BufferedInputStream bis = new BufferedInputStream(is, buffsize);
                    byte[] reply = new byte[buffsize];
                    int offset = 0;
                    while (offset < buffsize) { //read until the whole body is in
                        int count = bis.read(reply, offset, buffsize - offset);
                        if (count < 0) {
                            break;
                        }
                        offset += count;
                    }
                    return generateReceipt(new String(reply)); //generate receipt from XML response
                }
            } catch (Exception ex) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException iex) {
                    throw new PMException("Server Connection failure");
                }
            }
        }
        if (!bResult) { // still failed
            throw new PMException("Server Connection failure");
        }
        return null;
    }

    /**
     * This function generates a receipt from a XML response string.
     * @param xml java.lang.String value
     * @return PMMsgReceipt object
     */
    private PMMsgReceipt generateReceipt(String xml) {
        PMMsgReceipt receipt = new PMMsgReceipt();
        int begin = xml.indexOf("<MessageId>");
        int end = xml.indexOf("</MessageId>");
        if (begin > 0 && end > 0) { //set message id
            String msgId = xml.substring(begin + 11, end);
            receipt.setMessageId(msgId);
        }
        begin = xml.indexOf("<Status>");
        end = xml.indexOf("</Status>");
        if (begin > 0 && end > 0) { //set status code
            String statStr = xml.substring(begin + 8, end);
            try {
                int stat = Integer.parseInt(statStr);
                receipt.setStatus(stat);
            } catch (java.lang.NumberFormatException ex) {
                //malformed status is ignored
            }
        }
        begin = xml.indexOf("<ErrorCode>");
        end = xml.indexOf("</ErrorCode>");
        if (begin > 0 && end > 0) { //set error code
            String codeStr = xml.substring(begin + 11, end);
            try {
                int code = Integer.parseInt(codeStr);
                receipt.setErrorCode(code);
            } catch (java.lang.NumberFormatException ex) {
                //malformed error code is ignored
            }
        }
        begin = xml.indexOf("<ErrorString>");
        end = xml.indexOf("</ErrorString>");
        if (begin > 0 && end > 0) { //set error info
            String error = xml.substring(begin + 13, end);
            if (null != error && !error.equals("null")) {
                receipt.setErrorString(error);
            }
        }
        if (bDebugMode) {
            System.out.println("Receipt from server:\n" + receipt.toString());
        }
        return receipt;
    }
}
