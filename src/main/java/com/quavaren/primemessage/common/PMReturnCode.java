package com.quavaren.primemessage.common;

/**
 * Return codes returned by PrimeMessage APIs
 */
public interface PMReturnCode {
  /**
   * Interface fields are implicitly public static final. Callers receive these numbers, so
   * changing a value changes what existing clients see. Zero is the only success code.
   */
  final int  enOK                          =       0; //The message has been successfully accepted
  final int  enWRONG_CUSTOMER_ID           =       200; //Wrong customer identifier - make sure you've provided the right login id
  final int  enWRONG_CUSTOMER_NICKNAME     =       201; //Unknown customer nickname
  final int  enWRONG_TEMPLATE_ID           =       202; //Wrong template identifier
  final int  enWRONG_CAMPAIGN_ID           =       203; //Wrong campaign identifier
  final int  enMISSING_DESTINATION         =       204; //At least one address must be provided
  final int  enMISSING_MESSAGE             =       205; //Provide either a message or a template
  final int  enSECURITY_VIOLATION          =       206; //The end-point provided not accepted from received IP address
  final int  enSERVICE_DISABLED            =       207; //Failure to send the message: service disabled
  final int  enMISSING_REPORT_TYPE         =       208; //Failure to send the message - delivery report type not specified
  final int  enMISSING_BINARY_DATA         =       209; //Failure to send the message - binary data not found
  final int  enWRONG_BINARY_DATA           =       210; //Failure to send the message - wrong binary data found
  final int  enUNKNOWN_DELIVERY_TYPE       =       211; //Failure to send the message - delivery type not specified or not supported
  final int  enCREDIT_CARD_NOT_AUTHORIZED  =       212; //This is a premium-priced message that is requiring credit card holder's authorization. The specification for this message option must be reviewed and approved by authorized PrimeMessage staff before it can be submitted to the system. Specified authorization was not provided with was specified improperly
  final int  enWAP_PUSH_NOT_ALLOWED        =       213; //WAP Push messaging option is not enabled for subaccounts. Subaccount's header passed through URL differs from subaccount's header which is assigned for subaccount with corresponding nickname
  final int  enFORBIDDEN_DELIVERY_TYPE     =       214; //Message handler doesn't support specified delivery type
  final int  enUNKNOWN_SHORTCODE           =       215; //Specified shorctode doesn't match any existing shortcode records
  /**
   * Falls outside the 200..215 run, so a check for that range alone misses it.
   */
  final int  enMISSING_MAILING_ADDRESS     =       302; //Mailing address not provided or not found
}
