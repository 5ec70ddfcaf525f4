/*
 * Interactive console program that fills one PrimeMessage instance from prompted answers and then
 * sends it. It asks for the customer nickname, then either a message body or a template name with
 * tag/value pairs, then the delivery type and SMS-only options, a WAP Push URL and a loop of
 * recipients, and finally calls sendMessage and prints the returned identifier. All setters run
 * before sendMessage. readUserInput ends the program on a lone "q" and getIntValue ends it on
 * non-integer input, while any exception prints a stack trace and exits with status 1.
 */
package com.quavaren.primemessage.sdk;

import com.quavaren.primemessage.common.PMDeliveryType;

import java.io.IOException;
import java.util.Hashtable;

/**
 * This is main class for testing PrimeMessage client
 */
public class PMClientMain {
    public static void main( String[] args ) {
	try{
	    System.out.println("\nHi, welcome to PrimeMessage testing utility");
	    System.out.print("You will be prompted to enter different values. Every time you finish to enter something - just hit \"Enter\". ");
	    System.out.println("You can quit any time - just enter single 'q' charachter in the beginning of the line.\nGOOD LUCK!");
	    System.out.println("");
	    
	    boolean bContinue = true;
	    PrimeMessage pm = new PrimeMessage();
	    pm.setDebugMode(true);

	    System.out.println("Please enter the Customer Nickname:");
	    String customer = readUserInput();
	    pm.setCustomerAbbrev(customer);
	    
	    System.out.println("Please enter the message to be sent:");
	    String text = readUserInput();
	    // A non-empty body skips the template questions entirely, so template name and tags are
	    // asked for only when the body is left empty.
	    if( null != text && text.length() > 0 ){
		pm.setMessageBody(text);
	    }else{
		System.out.println("Please enter the template name:");
		String templ = readUserInput();
		if( null != templ && templ.length() > 0 )
		    pm.setTemplateName(templ);
		// The table stays null until the first non-empty tag, so an immediate empty answer never
		// calls setTemplateParams.
		Hashtable tags = null;
		while(true){
		    System.out.println("Please enter the Template Tag:");
		    String tag = readUserInput();
		    if( null == tag || tag.length() == 0 ) break;
		    System.out.println("Please enter the Template Tag Value:");
		    String val = readUserInput();
		    if( null == tags ) tags = new Hashtable();
		    tags.put(tag, val);
		}
		if( null != tags ) pm.setTemplateParams(tags);
	    }


	    int type = 0;
	    // Repeats until the parsed value is 1 or 2; any other integer prompts again, and
	    // non-integer text exits the program through getIntValue.
	    while( 1 != type && 2 != type  ){
		System.out.println("Please select delivery type( 1 - SMS, 2 - email, 3 - voice):");
		String delTypeStr = readUserInput();
		type = getIntValue(delTypeStr);
	    }
	    
	    if( 1 == type) pm.setDeliveryType(PMDeliveryType.SMS);
	    else if( 2 == type) pm.setDeliveryType(PMDeliveryType.EMAIL);
	    else if( 3 == type) pm.setDeliveryType(PMDeliveryType.VOICE);

	    if( 1 == type ){
		System.out.println("Please enter sender( or leave empty):");
		String sndr = readUserInput();
		if( null != sndr && sndr.length() > 0 ) pm.setSender(sndr);
		
		System.out.println("Set Price Point? ( 1 - yes, 2 - no):");
		String ppStr = readUserInput();
		int pp = getIntValue(ppStr);
		// Only an answer of 1 asks for the price point and the double opt-in; any other integer
		// skips both.
		if( 1 == pp ){
		    System.out.println("Enter Price Point value? (in cents):");
		    String ppValStr = readUserInput();
		    int ppVal = getIntValue(ppValStr);
		    pm.setPricePointValue(ppVal);
		    
		    System.out.println("Invoke double Opt-in? (1 - yes, 2 - no):");
		    String optStr = readUserInput();
		    int optVal = getIntValue(optStr);
		    if( 1 == optVal ) pm.setRequireDoubleOptin(true);
		}

		System.out.println("Enter shortcode (or just hit \"Enter\"):");
		String shStr = readUserInput();
		// A whitespace-only answer is treated as empty and leaves the shortcode unset.
		if( null != shStr && shStr.trim().length() > 0 )
		    pm.setShortcode(shStr);
	    }

	    if( 1 == type ){
		System.out.println("Set Port? ( 1 - yes, 2 - no):");
		String setPortStr = readUserInput();
		int setPort = getIntValue(setPortStr);
		if( 1 == setPort ){
		    System.out.println("Enter Port:");
		    String portStr = readUserInput();
		    int portVal = getIntValue(portStr);
		    pm.setDestPort(portVal);
		}
	    }

	    System.out.println("Enter the WAP Push URL ( or leave empty ):");
	    String wap = readUserInput();
	    // Passed on unconditionally, so an empty answer is still given to setWapPushUrl as an
	    // empty string.
	    pm.setWapPushUrl(wap);

	    while(bContinue){

		System.out.println("Please enter Recipient's First Name:");
    		String firstName = readUserInput();

		System.out.println("Please enter Recipient's Last Name:");
		String lastName = readUserInput();

		if( 1 == type ){
		    System.out.println("Please enter Recipient's Country Code:");
		    String countryCodeStr = readUserInput();
		    // The parsed int drops leading zeros, so an entry of "07" becomes 7.
		    int countryCode = getIntValue(countryCodeStr);

		    System.out.println("Please enter Recipient's Area Code:");
		    String areaCodeStr = readUserInput();
		    int areaCode = getIntValue(areaCodeStr);

		    System.out.println("Please enter Recipient's Mobile Number:");
		    String numStr = readUserInput();
		    int number = getIntValue(numStr);

		    pm.addRecipient(firstName, lastName, countryCode, areaCode, number);
		}else if( 2 == type ){
		    System.out.println("Please enter email subject:");
		    String subj = readUserInput();
		    // Subject and sender are asked for and set again on every loop pass, once per email
		    // recipient.
		    pm.setMessageSubject(subj);

		    System.out.println("Please enter Recipient's email address:");
		    String email = readUserInput();

		    System.out.println("Please enter Sender's email address:");
		    String from = readUserInput();
		    pm.setSender(from);
		    
		    pm.addRecipient(firstName, lastName, email);
		}else{
		    System.out.println("Unknown option\n");
		}


		System.out.println("If you want to add another Recipient, enter \"y\". To send message, hit \"Enter\":");
		String answer = readUserInput();
	    
		// Any answer other than exactly "y", including an empty one, ends the loop and goes on to
		// send.
		if( !answer.equals("y") ) break;
	    
	    }// end while - recipient addition
		
	    String reqId = pm.sendMessage();
	    System.out.println("Request accepted by server. Message ID <"+reqId+">");
	}catch(Exception e){
	    // Print stack trace for debugging 
	    e.printStackTrace();
	    System.exit(1);
	}

    }

    private static String readUserInput() throws IOException{
	// A single read fills at most 2000 bytes; unfilled bytes stay zero and become NUL characters,
	// which trim removes along with the trailing newline.
	byte[] response = new byte[2000];
	System.in.read(response);
	String result = new String(response);
	if( result.trim().equals("q") ) System.exit(0);
	return result.trim();
    }

    private static int getIntValue( String valStr ){
	// A parse failure exits with status 1, so the -1 start value is never returned.
	int val = -1;
	try{
	   val = Integer.parseInt( valStr.trim() );
	}catch(Exception ex){
	    System.out.println("You must provide integer value. Please run utility again");
	    System.exit(1);
	}
	return val;
    }

}
