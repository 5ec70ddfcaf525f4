package com.quavaren.primemessage.msg;

import com.quavaren.primemessage.common.PMConstant;

import java.io.Serializable;

/**
 * This class represents the message receipt
 */
public class PMMsgReceipt implements Serializable{
    private String msgId = null;
    /**
     * -1 means no error code was set; a fresh receipt reads as success with code -1.
     */
    private int errorCode = -1;
    private String errorStr = null;
    /**
     * Defaults to success; setStatus keeps this field at STATUS_SUCCESS or STATUS_FAILURE only.
     */
    private int status = PMConstant.STATUS_SUCCESS;

    /**
     * Sets the message identifier
     * @param id - message identifier
     */
    public void setMessageId(String id){
        msgId = id;
    }

    /**
     * Retrieve the message identifier
     * @return message identifier
     */
    public String getMessageId(){
        return msgId;
    }

    /**
     * Sets the message error code
     * @param code - error code
     */
    public void setErrorCode(int code){
        errorCode = code;
    }

    /**
     * Retrieve the message error code
     * @return error code
     */
    public int getErrorCode(){
        return errorCode;
    }

    /**
     * Sets the error description
     * @param msg - error description
     */
    public void setErrorString(String msg){
        errorStr = msg;
    }

    /**
     * Retrieve error description
     * @return error description
     */
    public String getErrorString(){
        return errorStr;
    }

    /**
     * Sets the operation status; any value other than success is stored as failure
     * @param stat - operation status
     */
    public void setStatus(int stat){
        // STATUS_UNKNOWN (2) or any other value collapses to failure, so getStatus never returns
        // 2.
        if( PMConstant.STATUS_SUCCESS != stat) status = PMConstant.STATUS_FAILURE;
        else status = PMConstant.STATUS_SUCCESS;
    }

    /**
     * Retrieve the operation status
     * @return operation status
     */
    public int getStatus(){
        return status;
    }

    @Override
    public String toString(){
        StringBuffer buf = new StringBuffer();
        // status is always 0 or 1 here, so getStatusStr never returns null. msgId and errorStr
        // print as "null" when unset.
        buf.append("\n      Status:        ").append(PMConstant.getStatusStr(status));
        buf.append("\n      Message ID:    ").append(msgId);
        buf.append("\n      Error Code:    ").append(errorCode);
        buf.append("\n      Error String:  ").append(errorStr);
        return buf.toString();
    }
}
