package com.lanvaria.schoolzoneint.Bean;

/**
 * Flat holder for one quiz question with four options, each option paired with its own id, plus
 * the answer id, answer text and a time value. With no setters, its values are fixed at
 * construction; the no-argument constructor gives every field an empty string, while the full
 * constructor stores what it receives.
 */
public class Question {
    private String questionId;
    private String question;
    private String questionTime;
    private String optAId;
    private String optA;
    private String optBId;
    private String optB;
    private String optCId;
    private String optC;
    private String optDId;
    private String optD;
    private String answerId;
    private String answer;



    /**
     * Because every field starts as an empty string, getters on an instance built this way never
     * return null.
     */
    public Question(){
        questionId="";
        question="";
        questionTime="";
        optAId="";
        optA="";
        optBId="";
        optB="";
        optCId="";
        optC="";
        optDId="";
        optD="";
        answerId="";
        answer="";
    }

    /**
     * All thirteen parameters are Strings, so arguments passed in the wrong order still compile
     * and are stored as given, nulls included. Expected order: id, text, time, then id and text
     * for options A to D, then answer id and answer.
     */
    public Question(String questionId,String question,String questionTime,String optAId,String optA,
                    String optBId,String optB,String optCId,String optC,String optDId,String optD,
                    String answerId,String answer){
        this.questionId=questionId;
        this.question=question;
        this.questionTime=questionTime;
        this.optAId=optAId;
        this.optA=optA;
        this.optBId=optBId;
        this.optB=optB;
        this.optCId=optCId;
        this.optC=optC;
        this.optDId=optDId;
        this.optD=optD;
        this.answerId=answerId;
        this.answer=answer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionTime(){
        return questionTime;
    }

    public String getOptDId() {
        return optDId;
    }

    public String getOptD() {
        return optD;
    }

    public String getOptCId() {
        return optCId;
    }

    public String getOptC() {
        return optC;
    }

    public String getOptBId() {
        return optBId;
    }

    public String getOptB() {
        return optB;
    }

    public String getOptAId() {
        return optAId;
    }


    public String getOptA() {
        return optA;
    }


    public String getAnswerId() {
        return answerId;
    }


    public String getAnswer() {
        return answer;
    }
}
