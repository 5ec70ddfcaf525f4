package com.quavaren.primemessage.common;

import java.io.Serializable;

/**
 * Message delivery status
 */
public class PMDeliveryStatus implements Serializable{
    /**
     * The message was not processed but was stored in database.
     */
    final public static int NOT_STARTED = 0;

    /**
     * The message was accepted by the queue manager.
     */
    final public static int ACCEPTED = 1;

    /**
     * The message delivery is in progress state.
     */
    final public static int IN_PROGRESS = 2;
    /**
     * The message has been delivered successfully to all the recipients.
     */
    final public static int SUCCESS = 3;
    /**
     * The message was not delivered to all the recipients due to some
     * error.
     */
    final public static int FAILURE = 4;

    /**
     * The Web message was displayed on the device, but the delivery status 
     * is not yet known.
     */
    final public static int ENROUTE = 5;

    /**
     * The Web message was not displayed on the device. 
     */
    final public static int UNDELIVERABLE = 6;

    /**
     * The message was delivered successfully to some of the recipients but not 
     * to all of them.
     */
    final public static int PARTIAL_FAILURE = 7;
    
    /**
     * The message was put on hold.
     * ON HOLD is used when the message holded in  db and will be forwarded
     * to msgq then (for example bulk messages)
     */
    final public static int ON_HOLD = 8;
    
    /**
     * The message was scheduled for a retry (postponed processing).
     */
    final public static int SCHEDULED_FOR_RETRY = 9;
    
    
    /**
     * Labels are positional: deliveryStatusStr[n] must name the constant whose value is n, so
     * ON_HOLD (8) sits at index 8. A new status must take value 10 and be appended here.
     */
    final static String[] deliveryStatusStr = {"NOT_STARTED", "ACCEPTED", "IN_PROGRESS", "SUCCESS", "FAILURE", "ENROUTE", "UNDELIVERABLE", "PARTIAL_FAILURE", "ON_HOLD", "SCHEDULED_FOR_RETRY" };

    /**
     * Neither the constructor nor setStatus checks the value, so any int can be stored; only
     * getStatusStr enforces the 0..9 range.
     */
    private int status = NOT_STARTED;
    
    public PMDeliveryStatus(){
    }

    public PMDeliveryStatus(int aStatus){
        this.status = aStatus;
    }

    public void setStatus(int aStatus){
        this.status = aStatus;
    }
    
    public int getStatus(){
        return status;
    }

    public String getStatusStr(){
	// An out-of-range status, such as -1 or 10, returns null instead of throwing.
	if(status<0 || status>=deliveryStatusStr.length)return null;
        return deliveryStatusStr[status]; 
    }

}
