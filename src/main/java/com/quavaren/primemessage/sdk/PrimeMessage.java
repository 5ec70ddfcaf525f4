package com.quavaren.primemessage.sdk;

import com.quavaren.primemessage.common.PMConstant;
import com.quavaren.primemessage.common.PMDeliveryType;
import com.quavaren.primemessage.common.PMException;
import com.quavaren.primemessage.common.PMReturnCode;
import com.quavaren.primemessage.msg.PMMsgReceipt;
import com.quavaren.primemessage.msg.PMTemplateInfo;
import com.quavaren.primemessage.util.PMEncryptor;

import java.net.URLEncoder;

/**
 * Usage: <br>
 * <ul>
 * <li>
 * By default, the SDK uses the host name given by the system property
 * pm.server.name. Please set this property before sending messages.
 * </li>
 * <li>The account information is required for security, user can also set
 * "pm.user.name" and "pm.user.password" system properties as default
 * credentials.
 * </li>
 *</ul>
 */
public class PrimeMessage {
    /**
     * PM_USER_NAME related system property name.
     *
     */
    public static final String PM_USER_NAME_PROP = "pm.user.name";
    /**
     * PM_USER_PASSWD related system property name.
     *
     */
    public static final String PM_USER_PASSWD_PROP = "pm.user.password";
    /**
     * Internal Client connection object, used to send message using XML
     * payload through HTTP connection.
     */
    private PrimeMessageClient client = null;
    /**
     * Debug mode flag for showing debug info.
     */
    private boolean bDebugMode = false;
    /**
     * Message type. Default value is "text" for plain text message.
     */
    private String msgType = "text";//Prime message type
    /**
     * Campaign name for the current set of messages.
     */
    private String campaignName = PMConstant.PM_TXT_NOTIFY_CAMPAIGN; //default campaign name
    /**
     * A template could be used as alternative of message Body, this info is to
     * identify which template to be used from server.
     */
    private PMTemplateInfo templateInfo = null; //Template info
    /**
     * Recipient list works together with group list.
     */
    private java.util.List recipientList = null;
    /**
     * Group list works together with recipient list.
     */
    private java.util.List groupList = null;
    /**
     * Binary data for sending data messages.
     */
    private byte[] bindata = null;
    /**
     * Message Body for regular messages.
     */
    private String body = null;//SMS body text
    /**
     * Message Subject for Email and vCard messages.
     */
    private String subject = null;//Email subject
    /**
     * Customer nickname representing customer account.
     */
    private String nickname = null;
    /**
     * User name.
     */
    private String username = null;
    /**
     * User password.
     */
    private String password = null;
    /**
     * Sender name of the current set of messages.
     */
    private String sender = null;//Message sender
    /**
     * WAPPush URL. It is optional for WAPPush messages.
     */
    private String wapURL = null;//WAP push URL
    /**
     * Delivery type; see PMDeliveryType.
     */
    private int delType = PMDeliveryType.SMS; //delivery type
    /**
     * Destination port value for sending messages.
     */
    private int port = -1;//Destination port value for sending messages
    /**
     * Price value; optional.
     */
    protected int pricePointValue = 0;
    /**
     * Double Optin flag; optional.
     */
    protected boolean requireDoubleOptin = false;
    /**
     * Shortcode; optional.
     */
    private String shortcode = null;
    /**
     * Message receipt object, which is filled by the result of server side
     * storage operation.
     */
    private PMMsgReceipt receipt = null;
    /**
     * Default SDK version.
     */
    public static final String PM_VERSION = "3.0.2";

    /**
     * Constructor.
     * @throws PMException is thrown when PrimeMessage object is not constructed.
     */
    public PrimeMessage() throws PMException {
        client = new PrimeMessageClient();
    }

    /**
     * Constructor using user specified host name.
     *
     * @param serverName Server host name of PrimeMessage server.
     */
    public PrimeMessage(String serverName) throws PMException {
        client = new PrimeMessageClient(serverName);
    }

    /**
     * Set the switch of debug mode. Default is false.
     *
     * @param bDebugMode true to turn on debug mode.
     */
    public void setDebugMode(boolean bDebugMode) {
        client.setDebugMode(bDebugMode);
    }

    /**
     * Set Prime Message Type. Default is text type.
     *
     * @param messageType to set messages.
     */
    public void setMsgType(String messageType) {
        if (null == messageType) {
            return;
        }
        msgType = messageType;
    }

    /**
     * Set binary data; this is usually for WAPPush SI or SL messages, or to be
     * data messages.
     *
     * @param data Binary data to be sent by the SDK.
     */
    public void setData(byte[] data) {
        bindata = data;
    }

    /**
     * Get operation status. If sending is not successful, error
     * info can be found from the receiving MessageReceipt.
     *
     * @return Status from the last receipt, or 6 if there is no receipt.
     */
    public int getOperationStatus() {
        if (null == receipt) {
            return 6;
        }
        return receipt.getStatus();
    }

    /**
     * Get error code of the last operation.
     *
     * @return Error code from the last receipt, or 2 if there is no receipt.
     */
    public int getOperationErrorCode() {
        if (null == receipt) {
            return 2; //assume connection error
        }
        return receipt.getErrorCode();
    }

    /**
     * Get error message of the last operation.
     *
     * @return null in case of successful sending.
     */
    public String getOperationErrorMessage() {
        if (null == receipt) {
            return null;
        }
        return receipt.getErrorString();
    }

    /**
     * Set message Body for regular messages.
     *
     * @param messageBody Message Body from user text input.
     */
    public void setMessageBody(String messageBody) {
        body = messageBody;
    }

    /**
     * Set Message Subject for Email and vCard messages.
     *
     * @param messageSubject to be used in Email or vCard subject.
     */
    public void setMessageSubject(String messageSubject) {
        subject = messageSubject;
    }

    /**
     * Get Current Message Body.
     *
     * @return Current message body.
     */
    public String getMessageBody() {
        return body;
    }

    /**
     * Get current message subject.
     *
     * @return current Message Subject.
     */
    public String getMessageSubject() {
        return subject;
    }

    /**
     * <i>Template</i> Set template name of current set of messages.
     *
     * @param templateName to be used by server side as alternative for message
     * body.
     */
    public void setTemplateName(String templateName) {
        if (null == templateInfo) {
            templateInfo = new PMTemplateInfo();
        }
        templateInfo.setTemplateName(templateName); //template name
    }

    /**
     * Get current template name.
     *
     * @return Template name of current set of messages.
     */
    public String getTemplateName() {
        if (null == templateInfo) {
            return null;
        }
        return templateInfo.getTemplateName();
    }

    /**
     * Set <i>Template Parameter</i>. A template param is a name/value pair.
     *
     * @param params The parameters for the template renderer on the server
     * side.
     */
    public void setTemplateParams(java.util.Hashtable params) {
        if (null == templateInfo) {
            templateInfo = new PMTemplateInfo();
        }
        templateInfo.addParams(params); //param hashtable
    }

    /**
     * Get current template parameters.
     *
     * @return Parameters for current template renderer.
     */
    public java.util.Hashtable getTemplateParams() {
        if (null == templateInfo) {
            return null;
        }
        return templateInfo.getParams(); //param hashtable
    }

    /**
     * <i>Required.</i>
     * Set customer nickname, which is to identify account and a valid nickname
     * is <b>required</b> for sending messages.
     *
     * @param abbrev Customer abbreviation.
     */
    public void setCustomerAbbrev(String abbrev) {
        nickname = abbrev;
    }

    /**
     * Get current customer nickname.
     *
     * @return Current customer nickname.
     */
    public String getCustomerAbbrev() {
        return nickname;
    }

    /**
     * Set message sender name; optional.
     *
     * @param msgSender the Message Sender to be used.
     */
    public void setSender(String msgSender) {
        sender = msgSender;
    }

    /**
     * Get current message sender.
     *
     * @return Current message sender.
     */
    public String getSender() {
        return sender;
    }

    /**
     *
     * Set campaign name of current set of messages. Default is "TxTNotify".
     *
     * @param name Campaign name, which can be used for querying message
     * information for the server by business units.
     */
    public void setCampaignName(String name) {
        campaignName = name;
    }

    /**
     * Get campaign name for current set of messages.
     *
     * @return Campaign name.
     */
    public String getCampaignName() {
        return campaignName;
    }

    /**
     *
     * Set delivery type of the current set of messages. Default is 0.
     *
     * @param deliveryType Delivery type.
     * @see PMDeliveryType
     */
    public void setDeliveryType(int deliveryType) {
        delType = deliveryType;
    }

    /**
     * Get delivery type of the current set of messages.
     *
     * @return Delivery type.
     */
    public int getDeliveryType() {
        return delType;
    }

    /**
     *
     * Add a new recipient to the recipient list.
     *
     * @param firstName Recipient first name.
     * @param lastName Recipient last name.
     * @param mobileCountryCode Mobile country code for the recipient.
     * @param mobileAreaCode Mobile area code.
     * @param mobileNumber Mobile number itself.
     * @see PrimeMessage#clearRecipientList()
     */
    public void addRecipient(String firstName, String lastName, int mobileCountryCode, int mobileAreaCode, int mobileNumber) {
        StringBuffer dest = new StringBuffer();
        dest.append(mobileCountryCode).append(mobileAreaCode).append(mobileNumber);
        Recipient recipient = new Recipient(firstName, lastName, dest.toString());
        if (null == recipientList) {
            recipientList = new java.util.ArrayList();
        }
        recipientList.add(recipient);
    }

    /**
     *
     * Add a new email recipient to the recipient list.
     *
     * @param firstName Recipient first name.
     * @param lastName Recipient last name.
     * @param email Email destination.
     * @see PrimeMessage#clearRecipientList()
     */
    public void addRecipient(String firstName, String lastName, String email) {
        Recipient recipient = new Recipient(firstName, lastName, email);
        if (null == recipientList) {
            recipientList = new java.util.ArrayList();
        }
        recipientList.add(recipient);
    }

    /**
     * Set group name to the group list.
     *
     * @param groupName the name of the group.
     * @see PrimeMessage#clearGroupList()
     */
    public void addGroupName(String groupName) {
        if (null == groupList) {
            groupList = new java.util.ArrayList();
        }
        groupList.add(groupName);
    }

    /**
     * Clear recipient list.
     */
    public void clearRecipientList() {
        if (null != recipientList) {
            recipientList.clear();
        }
    }

    /**
     * Clear group name list.
     */
    public void clearGroupList() {
        if (null != groupList) {
            groupList.clear();
        }
    }

    /**
     * Set URL for WAPPush messages; optional.
     *
     * @param url WAPPush URL.
     */
    public void setWapPushUrl(String url) {
        wapURL = url;
    }

    /**
     * Get WAPPush URL. Returns null if no WAPPush url has been set.
     *
     * @return WAPPush URL.
     */
    public String getWapPushUrl() {
        return wapURL;
    }

    /**
     *
     * Set price value for sending messages; optional.
     *
     * @param price Price value.
     */
    public void setPricePointValue(int price) {
        pricePointValue = price;
    }

    /**
     * Get Price value for the current set of messages.
     *
     * @return the price value.
     */
    public int getPricePointValue() {
        return pricePointValue;
    }

    /**
     * Set Double Optin flag. Default is false.
     *
     * @param b Double optin flag.
     */
    public void setRequireDoubleOptin(boolean b) {
        requireDoubleOptin = b;
    }

    /**
     * Get Double Optin Flag.
     *
     * @return Double Optin flag.
     */
    public boolean getRequireDoubleOptin() {
        return requireDoubleOptin;
    }

    /**
     * Set shortcode to be used to send message; optional.
     *
     * @param code correspond to shortcode to send message from; or null
     * means no shortcode is sent.
     */
    public void setShortcode(String code) {
        shortcode = code;
    }

    /**
     * Get short code which is/will be used in sending messages.
     *
     * @return Current shortcode.
     */
    public String getShortcode() {
        return shortcode;
    }

    /**
     *
     * Set Destination port value for sending messages; optional.
     *
     * @param destPort destination port value.
     */
    public void setDestPort(int destPort) {
        port = destPort;
    }

    /**
     * Get destination port value of current set of messages.
     *
     * @return destination port value.
     */
    public int getDestPort() {
        return port;
    }

    /**
     *
     * This method sends the current set of messages to server. The user name
     * and password are taken from the "pm.user.name" and "pm.user.password"
     * system properties.
     *
     * @return Message ID of sent message.
     * @throws PMException when message fails to be sent.
     */
    public String sendMessage() throws PMException {
        String userName = System.getProperty(PM_USER_NAME_PROP);
        String userPasswd = System.getProperty(PM_USER_PASSWD_PROP);
        return sendMessage(userName, userPasswd);
    }

    /**
     * <b>NOT Recommended</b>
     * <br>
     * This method sends the current set of messages to server. The user name and
     * password identify current user but are not strongly recommended to be
     * provided directly in code.
     *
     * @param userName User name to identify current user.
     * @param userPasswd Password with the user name.
     * @return Message ID of sent message.
     * @throws PMException when message fails to be sent.
     */
    public String sendMessage(String userName, String userPasswd) throws PMException {
        String passwd = null;
        if (null != userPasswd && userPasswd.length() > 0) {
            passwd = PMEncryptor.encrypt(userPasswd); //encrypt the password
        }
        if (msgType.equals("text") && null == body && (null == templateInfo || null == templateInfo.getTemplateName() || templateInfo.getTemplateName().length() == 0)) {
            throw new PMException("Message body or template is required", PMReturnCode.enMISSING_MESSAGE);
        }
        if (!msgType.equals("text") && null == bindata) {
            throw new PMException("Data is missing for binary message", PMReturnCode.enMISSING_BINARY_DATA);
        }
        if ((null != recipientList && recipientList.size() != 0) 
            || (null != groupList && groupList.size() != 0)) { //should have at least one recipient or group
            if (null != nickname && nickname.length() != 0) { //check nick name
                String xml = generateXML(); //generate XML request
                receipt = client.sendMessage(xml, userName, passwd); //send XML request
                if (null != receipt) {
                    return receipt.getMessageId(); //return message id
                }
            } else {
                throw new PMException("Valid customer nickname is required", PMReturnCode.enWRONG_CUSTOMER_NICKNAME);
            }
        } else {
            throw new PMException("At least one group or recipient is required", PMReturnCode.enMISSING_DESTINATION);
        }
        return null;
    }

    /**
     * This function generates the XML string.
     * @return the generated XML.
     */
    private String generateXML() {
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buf.append("<MessageSendRequest pm_version=\"").append(PM_VERSION).append("\">");
        if (null != templateInfo && null != templateInfo.getTemplateName() && templateInfo.getTemplateName().length() > 0) {
            buf.append("<TemplateInfo><TemplateName>").append(cleanString(templateInfo.getTemplateName())).append("</TemplateName>");
            java.util.Hashtable params = templateInfo.getParams();
            if (null != params && params.size() > 0) {
                java.util.Enumeration e = params.keys();
                while (e.hasMoreElements()) {
                    String tag = (String) e.nextElement();
                    String val = (String) params.get(tag);
                    if (null != tag && tag.length() > 0 && null != val) {
                        buf.append("<TemplateParam><TemplateParamTag>").
                                append(cleanString(tag)).
                                append("</TemplateParamTag><TemplateParamValue>").
                                append(cleanString(val)).
                                append("</TemplateParamValue>");
                        buf.append("</TemplateParam>");
                    }
                }//while
            }//if
            buf.append("</TemplateInfo>");
        }
        boolean bHasBody = null != body && body.length() > 0;
        if (bHasBody || null != bindata) {
            buf.append("<Message>");
            if (bHasBody) {
                buf.append("<Body>").append(PMHexEncoder.encode(body)).append("</Body>");
            }
            if (null != bindata) {
                buf.append("<Data>").append(PMHexEncoder.encode(bindata)).append("</Data>");
            }
            buf.append("<MessageType>").append(msgType).append("</MessageType></Message>");
        }
        if (null != subject && subject.length() > 0) {
            buf.append("<Subject>").append(cleanString(subject)).append("</Subject>");
        }
        if (null != sender && sender.length() > 0) {
            buf.append("<Sender>").append(cleanString(sender)).append("</Sender>");
        }
        buf.append("<DeliveryType>").append(PMDeliveryType.getDeliveryTypeStr(delType)).append("</DeliveryType>");
        if (port > 0) {
            buf.append("<DestPort>").append(port).append("</DestPort>");
        }
        if (pricePointValue > 0) {
            buf.append("<PricePointValue>").append(pricePointValue).append("</PricePointValue>");
            buf.append("<DoubleOptin>").append(requireDoubleOptin ? "true" : "false").append("</DoubleOptin>");
        }
        if (null != shortcode) {
            buf.append("<Shortcode>").append(shortcode).append("</Shortcode>");
        }
        if (null != campaignName && campaignName.length() > 0) {
            buf.append("<CampaignName>").append(cleanString(campaignName)).append("</CampaignName>");
        }
        buf.append("<Nickname>").append(nickname).append("</Nickname>");
        if (null != wapURL && wapURL.length() > 0) { //add WAP parameters
            buf.append("<WAPPushURL>").append(cleanString(wapURL)).append("</WAPPushURL>");
        }
        //add recipient and group
        if (null != recipientList) {
            java.util.Iterator it = recipientList.iterator();
            while (it.hasNext()) {
                Recipient recipient = (Recipient) it.next();
                buf.append(recipient.toXML());
            }//while
        }
        if (null != groupList) {
            java.util.Iterator it = groupList.iterator();
            while (it.hasNext()) {
                String grName = (String) it.next();
                buf.append("<GroupName>").append(grName).append("</GroupName>");
            }//while
        }
        buf.append("</MessageSendRequest>");
        return buf.toString();
    }

    /**
     *
     * This class defines recipient for messages.
     */
    private class Recipient {

        private String firstName = null;
        private String lastName = null;
        private String destination = null;

        Recipient() {
        }

        /**
         * Constructor for a recipient.
         *
         * @param fName First name.
         * @param lName Last name.
         * @param dest Destination.
         */
        Recipient(String fName, String lName, String dest) {
            firstName = fName;
            lastName = lName;
            destination = dest;
        }

        /**
         * Set first name of the recipient.
         *
         * @param fName Recipient first name.
         */
        private void setFirstName(String fName) {
            firstName = fName;
        }

        /**
         * Set last name of the recipient.
         *
         * @param lName Recipient last name.
         */
        private void setLastName(String lName) {
            lastName = lName;
        }

        /**
         * Set destination value for current recipient.
         *
         * @param dest Recipient destination.
         */
        private void setDestination(String dest) {
            destination = dest;
        }

        /**
         * Get XML version of recipient info.
         *
         * @return String version of recipient XML.
         */
        private String toXML() {
            if (null == destination) {
                return "";
            }
            StringBuffer buf = new StringBuffer();
            buf.append("<Recipient>");
            if (null != firstName) {
                buf.append("<FirstName>").append(cleanString(firstName)).append("</FirstName>");
            }
            if (null != lastName) {
                buf.append("<LastName>").append(cleanString(lastName)).append("</LastName>");
            }
            if (null != destination) {
                buf.append("<Destination>").append(destination).append("</Destination>");
            }
            buf.append("</Recipient>");
            return buf.toString();
        }
    }

    /**This method escapes &amp;, &lt; and &gt; in the given string and URL-encodes the result */
    private String cleanString(String txt) {
        if (null == txt) {
            return "";
        }
        String text = txt;
        text = text.replaceAll("&", "&amp;");
        text = text.replaceAll("<", "&lt;");
        text = text.replaceAll(">", "&gt;");
        return URLEncoder.encode(text);
    }
}
