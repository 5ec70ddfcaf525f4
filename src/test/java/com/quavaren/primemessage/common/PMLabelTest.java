/*
 * Checks that each label look-up in PMConstant, PMDeliveryStatus and PMDeliveryType gives its text
 * for a known constant and null, rather than an exception, for a value outside its table. It also
 * checks that the receipt and template info texts show the fields set on them, each label padded
 * to the same fifteen-character column.
 */
package com.quavaren.primemessage.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavaren.primemessage.msg.PMMsgReceipt;
import com.quavaren.primemessage.msg.PMTemplateInfo;

import org.junit.Test;

/**
 * Checks the label look-ups and the texts that debug mode prints.
 */
public class PMLabelTest {

    @Test
    public void labelsFollowTheConstantsAndRefuseOutOfRange() {
        assertEquals("UNKNOWN", PMConstant.getStatusStr(PMConstant.STATUS_UNKNOWN));
        // The test expects 3 to lie beyond the status labels, so the look-up must answer null.
        assertNull(PMConstant.getStatusStr(3));
        assertEquals("VERIFIED", PMConstant.getVerifStatusStr(PMConstant.VERIFICATION_STATUS_YES));
        assertNull(PMConstant.getVerifStatusStr(-1));
        assertEquals("PRIMARY EMAIL", PMConstant.getVerifTypeStr(PMConstant.VERIFICATION_TYPE_PRIMARY_EMAIL));
        assertNull(PMConstant.getVerifTypeStr(2));
        assertEquals("PUBLIC", PMConstant.getScopeStr(PMConstant.PUBLIC_SCOPE));
        assertNull(PMConstant.getScopeStr(-1));

        assertEquals("ON_HOLD", new PMDeliveryStatus(PMDeliveryStatus.ON_HOLD).getStatusStr());
        // The constructor must accept 10 without complaint; only getStatusStr reports that it has
        // no label.
        assertNull(new PMDeliveryStatus(10).getStatusStr());

        assertEquals("Voice", PMDeliveryType.getDeliveryTypeStr(PMDeliveryType.VOICE));
        assertNull(PMDeliveryType.getDeliveryTypeStr(5));
        PMDeliveryType type = new PMDeliveryType(PMDeliveryType.EMAIL, "mail");
        // The name must follow the id set later, not the "mail" given to the constructor, so -1
        // gives null.
        type.setDeliveryTypeId(-1);
        assertNull(type.getDeliveryTypeName());
    }

    @Test
    public void receiptAndTemplateTextsShowTheirFields() {
        PMMsgReceipt receipt = new PMMsgReceipt();
        // STATUS_UNKNOWN must print as FAILURE here, not as the UNKNOWN label that getStatusStr
        // gives it.
        receipt.setStatus(PMConstant.STATUS_UNKNOWN);
        receipt.setMessageId("m-7");
        receipt.setErrorCode(PMReturnCode.enMISSING_DESTINATION);
        String text = receipt.toString();
        assertTrue(text, text.contains("Status:        FAILURE"));
        assertTrue(text, text.contains("Message ID:    m-7"));
        // The error code prints as its number, and this test pins enMISSING_DESTINATION to 204.
        assertTrue(text, text.contains("Error Code:    204"));

        PMTemplateInfo info = new PMTemplateInfo();
        info.setTemplateName("Welcome");
        // With no params the text ends in "Empty". After one addParam it ends with the tag
        // indented eight spaces, then four spaces, then the value.
        assertTrue(info.toString().endsWith("Attributes:    Empty"));
        info.addParam("name", "Ann");
        assertTrue(info.toString(), info.toString().contains("Template Name: Welcome")
                && info.toString().endsWith("\n        name    Ann"));
    }
}
