/*
 * Checked exception that carries a message, an optional cause and an integer error code, which
 * stays -1 unless given through the two-argument constructor or setErrorCode.
 */
package com.quavaren.primemessage.common;

/**
 * PrimeMessage Exception
 */
public class PMException extends Exception{
	private int errorCode = -1;

	public PMException(){
		super();
    }

    public PMException(String message){
    	super(message);
    }

    public PMException(String message, int errCode){
    	super(message);
    	errorCode=errCode;
    }

    public PMException(String message, Throwable th){
    	super(message, th);
    }

    public void setErrorCode(int code){
    	errorCode = code;
    }

    public int getErrorCode(){
    	return errorCode;
    }

}
