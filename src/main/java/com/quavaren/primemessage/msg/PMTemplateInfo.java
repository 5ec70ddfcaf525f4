package com.quavaren.primemessage.msg;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is used to define template information.
 */
public class PMTemplateInfo implements Serializable{
    private String templateName = null;
    private int templateId = -1;
    /**
     * Created on the first addParam call; stays null until a parameter is added or addParams is
     * called.
     */
    private Hashtable params = null;

    /**
     * Sets template identifier
     */
    public void setTemplateId(int tempId){
        templateId = tempId;
    }

    /**
     * Retrieves template identifier
     */
    public int getTemplateId(){
        return templateId;
    }

    /**
     * Sets template name
     */
    public void setTemplateName(String templName){
        templateName = templName;
    }

    /**
     * Retrieves template name
     */
    public String getTemplateName(){
        return templateName;
    }


    /**
     * Adds message parameter
     * @param attr - parameter name
     * @param val - parameter value
     */
    public void addParam(String attr, String val){
        if(null == params) params = new Hashtable();
        // Hashtable rejects a null name or value with NullPointerException.
        params.put(attr, val);
    }

    /**
     * Gets message parameter
     * @param attr - parameter name
     */
    public String getParam(String attr){
        if(null == params) return null;
        // Throws ClassCastException if addParams supplied a table with non-String values.
        return (String)params.get(attr);
    }


    /**
     * Adds message parameters
     * @param tbl - hashtable with parameter name-value pairs
     */
    public void addParams(Hashtable tbl){
        // Replaces any earlier parameters and keeps the caller's table itself, so later addParam
        // calls write into it; a null argument clears all parameters.
        params = tbl;
    }

    /**
     * Gets message parameters
     */
    public Hashtable getParams(){
        return params;
    }

    /**
     * Converts instance to string
     */
    @Override
    public String toString(){
        StringBuffer buf = new StringBuffer();
        buf.append("\n      Template Id:   ").append(templateId);
        buf.append("\n      Template Name: ").append(templateName);
        buf.append("\n      Attributes:    ");
        if(null == params) buf.append("Empty");
        else{
            // Hashtable enumeration order is unspecified, so pairs may print in a different order
            // than they were added. A non-String key throws ClassCastException.
            Enumeration e = params.keys();
            while(e.hasMoreElements()){
                String key = (String) e.nextElement();
                buf.append("\n        ").append(key);
                buf.append("    ").append((String)params.get(key));
            }
        }

        return buf.toString();
    }
}
