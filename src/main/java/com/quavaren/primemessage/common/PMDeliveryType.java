package com.quavaren.primemessage.common;

import java.io.Serializable;

/**
 * Message delivery type
 */
public class PMDeliveryType implements Serializable{
    /**
     * Delivery type SMS
     */
    final public static int SMS    = 0;
    /**
     * Delivery type Email
     */
    final public static int EMAIL  = 1;
    /**
     * Delivery type WEB
     */
    final public static int WEB    = 2;
    /**
     * Delivery type VOICE
     */
    final public static int VOICE  = 3;
    /**
     * At least one delivery type is used.
     */
    final public static int ALL    = 4;

    /**
     * Indexed by type id, so deliveryTypeStr[3] is "Voice" for VOICE; the order must follow the
     * constants.
     */
    final static String[] deliveryTypeStr = {"SMS", "Email", "WEB", "Voice", "ALL" };
    /**
     * -1 marks an unset type, and getDeliveryTypeStr returns null for it.
     */
    private int deliveryTypeId = -1;
    private String deliveryTypeName = null;
    
    public PMDeliveryType(){
    }

    public PMDeliveryType(int typeId) {
        deliveryTypeId = typeId;
    }

    public PMDeliveryType(int typeId, String name) {
        deliveryTypeId = typeId;
        deliveryTypeName = name;
    }

    // Return delivery type id
    public int getDeliveryTypeId() {
        return deliveryTypeId;
    }
    
    // sets Delivery type
    public void setDeliveryTypeId(int dType) {
        // Unlike the constructors, this overwrites the name with the label from deliveryTypeStr,
        // or with null when dType is outside 0..4.
        deliveryTypeId = dType;
        deliveryTypeName = getDeliveryTypeStr();
        
    }

    // Return delivery type name
    public String getDeliveryTypeName() {
        return deliveryTypeName;
    }

    //Return delivery type string
    public String getDeliveryTypeStr(){
	if(deliveryTypeId<0 || deliveryTypeId>=deliveryTypeStr.length)
	    return null;
        return deliveryTypeStr[deliveryTypeId];
    }

    //Return delivery type string
    static public String getDeliveryTypeStr(int delType){
	if(delType<0 || delType>=deliveryTypeStr.length)
	    return null;
        return deliveryTypeStr[delType];
    }

}
