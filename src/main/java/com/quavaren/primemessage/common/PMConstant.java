package com.quavaren.primemessage.common;

/**
 * This class is used to define system constants
 */
public class PMConstant{

    /**
     * Constant used to indicate that Message ID is wrong
     */
    public static final int PM_WRONG_ID = -1;
	
    /**
     * Character sequence used to represent opening tag
     */
    final public static String sOPEN_TAG_STRING = "${";
    /**
     * Character sequence used to represent closing tag
     */
    final public static String sCLOSE_TAG_STRING = "}";
    /**
     * Character sequence used to represent separator between information after
	 * template tag
     */
    final public static String sTAG_SIZE_SEPARATOR_STRING = ":";

    /**
     * Constant used to define failure
     */
    final public static int  STATUS_FAILURE = 0;

    /**
     * Constant used to define success
     */
    final public static int  STATUS_SUCCESS = 1;

    /**
     * Constant used to define unknown status
     */
    final public static int  STATUS_UNKNOWN = 2;

    /**
     * String representations - comes in correspondence with the status
     * constants
     */
    final public static String[] statusStr = {"FAILURE", "SUCCESS", "UNKNOWN"};

    /**
     * This method converts the status to human-readable string representation
     * @param status - status to be converted
     * @return the string representation of the status
     */
    public static String getStatusStr(int status){
		// The array is indexed by the status value, so STATUS_FAILURE, STATUS_SUCCESS and
		// STATUS_UNKNOWN must stay 0, 1 and 2, in the order of statusStr. Out-of-range input such
		// as -1 or 3 returns null instead of throwing.
		if(status<0 || status>=statusStr.length)return null;
		return statusStr[status];
    }

    /**
     * Verification status: not verified 
     */
    final public static int  VERIFICATION_STATUS_NO = 0;
    /**
     * The value is the index of "VERIFIED" in verifStatusStr, so the two must change together.
     */
    final public static int  VERIFICATION_STATUS_YES = 1;
    /**
     * Labels are looked up by position, not by name; keep them in the order of the constants.
     */
    final public static String[] verifStatusStr = {"NOT VERIFIED", "VERIFIED"};

    /**
     * This method converts the verification status to human-readable string
     * representation
     * @param status - status to be converted
     * @return the string representation of the verification status
     */
    public static String getVerifStatusStr(int status){
		// Same bounds rule as getStatusStr: 0 gives "NOT VERIFIED", 1 gives "VERIFIED", anything
		// else gives null.
		if(status<0 || status>=verifStatusStr.length)return null;
		return verifStatusStr[status];
    }

    /**
     * Constants for verification type ( addresses verification )
     */
    final public static int  VERIFICATION_TYPE_CELL_PHONE = 0;
    /**
     * Value 1 is this type's index in verifTypeStr.
     */
    final public static int  VERIFICATION_TYPE_PRIMARY_EMAIL = 1;
    final public static String[] verifTypeStr = {"CELL PHONE", "PRIMARY EMAIL"};

    /**
     * This method converts the verification type to human-readable string
     * representation
     * @param type - type to be converted
     * @return the string representation of the verification type
     */
    public static String getVerifTypeStr(int type){
		// Returns null for any type outside 0..1 instead of throwing.
		if(type<0 || type>=verifTypeStr.length)return null;
		return verifTypeStr[type];
    }


    /**
     * Private scope
     */
    final public static int PRIVATE_SCOPE = 0;
    
    /**
     * Public scope
     */
    final public static int PUBLIC_SCOPE = 1;

    /**
     * String representation
     */
    final public static String[] scopeStr = {"PRIVATE", "PUBLIC"};
	
    /**
     * This method converts scope value into human-readable string
     * @param scope - the scope being converted
     * @return String representation of the scope
     */
    public static String getScopeStr(int scope){
		// Returns null for any scope outside 0..1; 0 maps to "PRIVATE" and 1 to "PUBLIC".
		if(scope<0 || scope>=scopeStr.length)return null;
		return scopeStr[scope];
    }


    /**
     * MgrOperations campaign identifier
     */
    final public static String PM_MGR_OPERATIONS_CAMPAIGN = "MgrOperations";

    /**
     * CommonCampaign campaign identifier
     */
    final public static String PM_COMMON_CAMPAIGN = "CommonCampaign";

    /**
     * Number Verification campaign identifier
     */
    final public static String PM_NUMBER_VERIF_CAMPAIGN = "NumberVerification";

    /**
     * Text Message campaign identifier
     */
    final public static String PM_TXT_MESSAGE_CAMPAIGN = "TxTMessage";

    /**
     * Text Contact campaign identifier
     */
    final public static String PM_TXT_CONTACT_CAMPAIGN = "TxTContact";

    /**
     * Text Notify campaign identifier
     */
    final public static String PM_TXT_NOTIFY_CAMPAIGN = "TxTNotify";

    /**
     * Text Scheduler campaign identifier
     */
    final public static String PM_TXT_SCHEDULER_CAMPAIGN = "TxTScheduler";
    /**
     * Instant Messaging campaign identifier
     */
    final public static String PM_TXT_IM_CAMPAIGN = "InstantMessaging";
    /**
     * Default client's campaign for auto-replies
     */
    final public static String PM_TXT_CONTACT_REPLY_CAMPAIGN = "TxTContactReplyDefault";
    /**
     * Default auto-reply template
     */
    final public static String PM_TXT_CONTACT_REPLY_TEMPLATE = "TxTContactReplyDefault";


}
