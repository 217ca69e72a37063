/*
 * Holds one answer from the GetTopicAnswers response, with every field kept as the string read
 * from the JSON.
 */
package com.lanvaria.schoolzoneint;

public class ViewAnswersModel {

    String answer;
    String answerdate;
    String school_name;
    String school_logo;
    String attachment;
    String parent_id;
    String parent_name;
    String teacher_id;
    String teacher_name;

    /**
     * ViewAnswers passes the JSON values in exactly this order. All nine parameters are Strings,
     * so swapped arguments would still compile and silently mix up fields.
     */
    public ViewAnswersModel(String answer, String answerdate, String school_name, String school_logo, String attachment, String parent_id, String parent_name, String teacher_id, String teacher_name) {
        this.answer = answer;
        this.answerdate = answerdate;
        this.school_name = school_name;
        this.school_logo = school_logo;
        this.attachment = attachment;
        this.parent_id = parent_id;
        this.parent_name = parent_name;
        this.teacher_id = teacher_id;
        this.teacher_name = teacher_name;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerdate() {
        return answerdate;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getSchool_logo() {
        return school_logo;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }
}
