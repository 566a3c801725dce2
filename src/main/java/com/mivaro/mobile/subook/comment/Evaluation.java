/*
 * Holds one evaluation entry: the poster's portrait, name and customer number, plus the time and
 * text. It can be filled from a JSON object, or built empty and filled through setters, and every
 * field stays mutable.
 */
package com.mivaro.mobile.subook.comment;

import java.io.Serializable;

import org.json.JSONObject;

/** 
 * Represents a comment entry.
 */
public final class Evaluation implements Serializable
{
    // - Fields
    private static final long serialVersionUID = 1L;
    private String portraitUrl;
    private String evaluationPerson;
    private String custNo;
    private String evaluationTime;
    private String evaluationContents;

    // - Constructor
    public Evaluation(){};
    /**
     * Absent keys become empty strings through optString, whereas the no-argument constructor
     * leaves every field null. Callers that mix both paths can see either value.
     */
    public Evaluation(final JSONObject json)
    {
        portraitUrl = json.optString("portraitUrl");
        evaluationPerson = json.optString("evaluationPerson");
        custNo = json.optString("custNo");
        // The time stays the raw string from JSON, with no parsing or format check.
        evaluationTime = json.optString("evaluationTime");
        evaluationContents = json.optString("evaluationContents");
    }
    
    // - Getters/Setters
    public final String getPortraitUrl()
    {
        return portraitUrl;
    }
    public final void setPortraitUrl(final String portraitUrl)
    {
        this.portraitUrl = portraitUrl;
    }
    
    public final String getEvaluationPerson()
    {
        return evaluationPerson;
    }
    public final void setEvaluationPerson(final String evaluationPerson)
    {
        this.evaluationPerson = evaluationPerson;
    }
    
    public final String getCustNo()
    {
        return custNo;
    }
    public final void setCustNo(final String custNo)
    {
        this.custNo = custNo;
    }
    
    public final String getEvaluationTime()
    {
        return evaluationTime;
    }
    public final void setEvaluationTime(final String evaluationTime)
    {
        this.evaluationTime = evaluationTime;
    }
    
    public final String getEvaluationContents()
    {
        return evaluationContents;
    }
    public final void setEvaluationContents(final String evaluationContents)
    {
        this.evaluationContents = evaluationContents;
    }
}
