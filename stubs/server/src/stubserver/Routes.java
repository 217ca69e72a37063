// Stand-in back-end (not part of the app): the table of paths the app calls (read from its callers) and the
// few handlers that need logic of their own (OTP, subscription gate, payments, submissions, attendance, marks...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubserver.Engine.Handler;
import stubserver.Engine.Req;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Engine.env;
import static stubserver.Engine.listReply;
import static stubserver.Engine.reply;
import static stubserver.Store.s;

final class Routes {
    final Map<String, Handler> table = new HashMap<>();
    private final StubServer srv;
    private final Store st;
    private final Engine en;
    private final SecureRandom rnd = new SecureRandom();

    private static final String SUBJ = "Subject_name=$subjects.Subjectname:subjectid", CLS = "Class_name=$classes.Classsecname:classid",
            TCH = "TeacherName=$teachers.name:teacherid", STU = "StudentName=$students.name:studentid",
            HW = "id,Academic_year," + SUBJ + ",Book," + CLS + ",Chapter_Name,Chapter_index,Completion_date,Remarks," + TCH
                    + ",Date,Doc_path,Doc_path2,Doc_path3,Status",
            HW_ADD = "schoolid,teacherid,classid,subjectid,Book=bookname,Chapter_Name=chaptername,Chapter_index=chapterindex,Remarks=remarks,"
                    + "Date=date,Doc_path=$file0,Doc_path2=$file1,Doc_path3=$file2,Status=#0,Academic_year=$schools.AcademicYear:schoolid",
            OLD = "id,Academic_year," + SUBJ + ",Book,Chapter=Chapter_Name," + CLS + ",Section_name=#,Chapter_index,Doc_path=$base:Doc_path,Date,Remarks",
            AS = "id,Description," + SUBJ + "," + CLS + "," + TCH + ",Doc_path,Doc_path2,Doc_path3,Date",
            AN = "ID=id,subject,announcement,date,image_path1,image_path2,image_path3,ClassName=$classes.Classsecname:classid," + TCH,
            RM = "id,Remark," + SUBJ + "," + CLS + "," + TCH + "," + STU + ",Date",
            SUBMITTED = "submissionid=id,studentid,studentname=$students.name:studentid,studentimage=$students.ProfileImage:studentid,description=desc,sub_date=datetime",
            REPLY_ADD = "schoolid,submissionid,teacherid,studentid,reply,reply_date=date",
            NEWS = "id,NewsTitle,NewsDescription,NewsStartDate,NewsThumbnail",
            OC = "id,classname=$classes.Classsecname:classid,subject=$subjects.Subjectname:subjectid,teacher=$teachers.name:teacherid,topic,description,startdatetime,enddatetime,url",
            FUND = "FundraisingTitle,FundraisingStartDate,FundraisingEndDate,FundraisingMinAmount,FundraisingPrice,FundraisingCurrency,FundraisingDescription,FundraisingURL,FundraisingThumbnail",
            EXAM = "examinationId=id,examName,maxMarks,examType";

    Routes(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
        this.en = new Engine(st);

        // §1 registration, login, OTP
        on("GetSchoolList", en.list("schools", "Schoollist", "schoolpin=pin", "school_id=id,school_title,school_address", "E"));
        on("ClassV2", en.list("classes", "ClassList", "schoolid,teacherid~teacherids", "id,Classsecname", "E"));
        on("AddStudent", this::addStudent);
        on("sendOTPParent", r -> sendOtp("parents", r));
        on("sendOTP", r -> sendOtp("teachers", r));
        on("verifyOTPParent", r -> verifyOtp("parents", r));
        on("verifyOTP", r -> verifyOtp("teachers", r));
        on("RegisterDeviceV2", en.add("devices", "token,schoolId=+schoolId,UUID,username,useremail,iPhone,usermobile,parentid,teacherid,date=$now", "B", null));
        on("insertUUIDJsnV3", en.add("devices", "schoolId=school_id,token=Token,UUID,Agree,username=UserName,useremail=UserEmail,iPhone,date=$now", "Q", null));
        on("GetSubscriptionPromotion", en.list("subscriptionpromotions", "SubscriptionPromotions", "schoolid", "PromotionId=id,Description,ImagePath,Months", "E"));
        on("AddSubscription", this::addSubscription);

        // §2 home, modules, status, slides
        on("getStudentProfile", r -> {
            JsonObject s = st.byId("students", r.p("studentid"));
            return profiles(s == null || !r.p("schoolid").isEmpty() && !s(s, "schoolid").equals(r.p("schoolid")) ? List.of() : List.of(s));
        });
        on("GetAppUserStatusV2", this::appStatus);
        on("GetModuleNamesTabs", en.list("modules", "Modules", "schoolid", "id,ModuleName,Active=TabActive", "E"));
        on("GetModuleNamesWithBadgeV3", this::badges);
        on("GetSlides", en.list("slides", "Slides", "", "slideid=id,title,img_url,click_action", "E"));
        on("GetNotifications", en.list("notifications", "Notifications", "schoolid", "id,NotificationType,Title", "E"));
        Handler checkIn = en.add("volunteertime", "schoolid=school_id,userid,volunteer_action_id,volunteer_date,volunteer_starttime,volunteer_endtime,volunteer_cat", "Q", null);
        on("insertVolunteerTimeJsnV2", r -> {
            if (r.p("checkinid").isEmpty()) return checkIn.handle(r);
            JsonObject row = st.byId("volunteertime", r.p("checkinid"));
            if (row == null) return Engine.status("-1");
            row.addProperty("volunteer_endtime", r.p("volunteer_endtime"));
            return Engine.status(r.p("checkinid"));
        });

        // §3 news, edu bank, GK
        on("GetNews|GetNewsTeacher", en.list("news", "News", "schoolid", NEWS, "E"));
        on("AddNewsRead", en.read("news", "news_id", "student_id"));
        on("GetBreakingNews", en.list("breakingnews", "BreakingNews", "", "newsid=id,news_title,description,author,newsimage,publishdate", "E"));
        on("AddBreakingNewsRead", en.read("breakingnews", "breaking_news_id", "parent_id|teacher_id"));
        on("GetGKList", en.list("gk", "GKList", "", "id,title,description,author,url,image,publishdate", "E"));
        on("AddEduBankRead", en.read("gk", "edu_bank_id", "parent_id|teacher_id"));

        // §4 teacher pickers
        on("SubjectV2", en.list("subjects", "SubjectList", "schoolid,classid,teacherid~teacherids", "id,Subjectname", "E"));
        on("Book", en.list("books", "BookList", "schoolid,classid,subjectid", "id,Bookname", "E"));
        on("BookChapter", en.list("chapters", "BookChapetrList", "bookid", "id,BookChaptername", "E"));
        on("StudentList", en.list("students", "Students", "schoolid,classid", "id,StudentName=$students.name:id,RollNumber,ProfileImage", "E"));

        // §5 homework
        on("Homework", en.list("homework", "HomeWorkList", "teacherid,schoolid", HW, "E"));
        on("AddHomeworkV4", en.add("homework", HW_ADD + ",Completion_date=submissiondate", "T", null));
        on("GetHomeWorkParent", en.list("homework", "HomeWorks", "classid,schoolid,startdate>Date,enddate<Date", HW, "E"));
        on("AddHomeworkRead", en.read("homework", "homeworkid", "studentid"));
        on("AddHomeworkSubmit", r -> submit("homework", "homeworkid", r));
        on("AddHomeworkAttachment", r -> attach("homework", "homeworkid", r));
        on("UpdateHomeworkSubmit|UpdateAssignmentSubmit", en.update("submissions", "submissionid=id", "desc=description", "T"));
        on("GetHomeworkReply", r -> thread("homework", "homeworkid", "homeworkremarks", r));
        on("AddHomeworkReply|AddAssignmentReply", en.add("replies", REPLY_ADD, "T", null));
        on("lockHomework", en.update("submissions", "#homework=kind,homeworkid=itemid,studentid", "locked=#1", "T"));
        on("GetHomeworkSubmitTeacher", en.list("submissions", "StudentList", "#homework=kind,homeworkid=itemid", SUBMITTED, "E"));
        on("readHomework|readAssignment", en.update("submissions", "submissionid=id,studentid", "read=#1", "T"));
        on("Class", en.list("classes", "", "", "id,Classsecname", "A"));
        on("subject", r -> en.list("subjects", "", "classid", "id,Subjectname", "A").handle(withArg(r, "classid")));
        on("homework", en.list("homework", "", "cid=classid,sid=subjectid", OLD, "A"));

        // §6 classwork
        on("Classwork", en.list("classwork", "ClasswList", "teacherid,schoolid", HW, "E"));
        on("AddClassworkV4", en.add("classwork", HW_ADD + ",bookid,chapterid", "T", null));
        on("GetClassworkParent", en.list("classwork", "ClassWorks", "classid,schoolid,startdate>Date,enddate<Date", HW + ",Un_Read=$unread:classwork:studentid", "E"));
        on("AddClassworkRead", en.read("classwork", "classworkid", "studentid"));
        on("AddClassworkSubmit", r -> submit("classwork", "classworkid", r));
        on("AddClassworkAttachment", r -> attach("classwork", "classworkid", r));
        on("classwork", en.list("classwork", "", "cid=classid,sid=subjectid", OLD, "A"));

        // §7 assignments
        on("Assignment", en.list("assignments", "Assignments", "teacherid,schoolid", AS, "E"));
        on("AddAssignment", en.add("assignments", "schoolid,teacherid,classid,studentid=+studentid,subjectid,Date,Description=description,"
                + "Doc_path=$file0,Doc_path2=$file1,Doc_path3=$file2", "T", null));
        on("GetAssignmentParent", en.list("assignments", "Assignments", "classid,studentid^studentid,schoolid,startdate>Date,enddate<Date", AS, "E"));
        on("AddAssignmentRead", en.read("assignment", "assignmentid", "studentid"));
        on("AddAssignmentSubmit", r -> submit("assignment", "assignmentid", r));
        on("AddAssignmentAttachment", r -> attach("assignment", "assignmentid", r));
        on("GetAssignmentReply", r -> thread("assignment", "assignmentid", "assignmentremarks", r));
        on("lockAssignment", en.update("submissions", "#assignment=kind,assignmentid=itemid,studentid", "locked=#1", "T"));
        on("GetAssignmentSubmitTeacher", en.list("submissions", "StudentList", "#assignment=kind,assignmentid=itemid", SUBMITTED, "E"));

        // §8 announcements
        on("GetAnnouncementV2", en.list("announcements", "Announcements", "schoolid,classid~classid", AN + ",Read=$read:announcement:studentid", "E"));
        on("GetAnnouncementTeacher", en.list("announcements", "Announcements", "schoolid,teacherid", AN, "E"));
        on("AddAnnouncementReadV2", en.read("announcement", "announcementid", "studentid"));
        on("AddAnnouncement", en.add("announcements", "schoolid,teacherid,subject,announcement,classid=+classid,date,"
                + "image_path1=$file0,image_path2=$file1,image_path3=$file2", "T", null));

        // §9 remarks
        on("GetRemarksTeacher", en.list("remarks", "Remarks", "teacherid,schoolid", RM, "E"));
        on("GetRemarksParent", en.list("remarks", "Remarks", "classid,studentid,schoolid,subjectid,startdate>Date,enddate<Date", RM, "E"));
        Handler addRemark = en.add("remarks", "schoolid,teacherid,classid,studentid=*studentid,subjectid,Date,Remark=remark", "B", null);
        on("AddRemarks", r -> r.all("studentid").isEmpty() ? reply("B", 0, "Choose at least one student") : addRemark.handle(r));
        on("GetRemarksRepliesV2", this::remarkReplies);
        on("AddRemarksReplyV2", en.add("remarkreplies", "schoolid,parentid,teacherid,remarkid,Date,reply,actualdatetime", "B", null));
        on("AddRemarksRead", en.read("remark", "remarkid", "studentid"));

        // §10 attendance, absence
        on("GetStudentAttendance", this::studentAttendance);
        on("AddStudentAttendance", this::addStudentAttendance);
        on("GetAttendanceParent", en.list("attendance", "Attendances", "schoolid,classid,studentid,startdate>Date,enddate<Date",
                "id,Date," + STU + "," + CLS + ",Status", "E"));
        on("GetTeacherAttendanceStatus", this::teacherStatus);
        on("AddTeacherAttendance", this::teacherPunch);
        on("GetTeacherAttendance", en.list("teacherattendance", "Attendance", "schoolid,teacherid,startdate>punch_date,enddate<punch_date",
                "punch_date,intime,outtime,duration,remarks", "E"));
        on("GetAbsentReportV2", en.list("absentreports", "AbsentReports", "schoolid,classid,parentid,studentid,absentdate@AbsentDate:AbsentEndDate",
                "id,AbsentDate,AbsentEndDate,Reason,ClassName=$classes.Classsecname:classid," + STU, "E"));
        on("AddAbsentReportV2", en.add("absentreports", "studentid,classid,schoolid,AbsentDate=absentdate,AbsentEndDate=absentenddate,roomnumber,"
                + "Reason=reason,parentid,currentdate", "B", null));

        // §11 exams, marks, timetables, syllabus
        on("GetExamTimeTableV2", en.list("examtimetables", "ExamExamTimeTables", "schoolid,classid", "ID=id,Examination_Name,Timetable_Path", "E"));
        on("GetExaminationResultV2", en.list("examresults", "Examinations", "schoolid,classid", "id,ExamName,ResultDoc", "E"));
        on("GetSyllabusV2", en.list("syllabus", "Syllabus", "schoolid,classid", "syllabus_id=id,syllabus_name,syllabus_path", "E"));
        on("GetClassTimeTable", en.list("classtimetables", "Directories", "schoolid,classid", "id,classname=$classes.Classsecname:classid,docpath", "E"));
        on("GetSubjectSyllabus", en.list("subjectsyllabus", "syllabus", "school_id=schoolid,class_id=classid", CLS + "," + SUBJ + ",Doc_path", "E"));
        on("AddSubjectSyllabus", en.add("subjectsyllabus", "schoolid=school_id,classid=class_id,subjectid=subject_id,Doc_path=$file0", "T", null));
        on("GetExams|GetStudentsExams", r -> {
            JsonObject o = (JsonObject) en.list("exams", "ExamList", "schoolid", EXAM, "E").handle(r);
            o.add("GradeList", en.project(en.select("grades", "schoolid", r), "grade,startMark,endMark", r));
            return o;
        });
        on("GetExamClass", en.list("classes", "ClassList", "schoolid,teacherid~teacherids", "classId=id,classSection=Classsecname", "E"));
        on("GetTeacherExamSubjects", en.list("subjects", "SubjectList", "schoolid,classid,teacherid~teacherids", "subjectId=id,subjectName=Subjectname", "E"));
        on("GetStudentsMarks", r -> marks(r, false));
        on("GetStudentExam", r -> marks(r, true));
        on("GetStudentsScore", this::scores);
        on("GiveScore", this::giveScore);
        on("UpdateGiveScore", r -> {
            int n = 0;
            for (int i = 0; r.params.containsKey("examination_marks_id[" + i + "]"); i++) {
                JsonObject m = st.byId("marks", r.p("examination_marks_id[" + i + "]"));
                if (m != null) { m.addProperty("marks", r.p("marks[" + i + "]")); n++; }
            }
            return reply("B", n > 0 ? 1 : 0, n > 0 ? "Marks updated successfully" : "No marks updated");
        });
        on("FeesHistory", this::feesHistory);

        // §12 fees, payments, subscription
        on("GetStripeAPIKey", en.list("settings", "", "schoolid", "stripeapikey,StripeAPIKey=stripeapikey", "F"));
        on("Fee", en.list("fees", "FeeList", "schoolid,classid^classid", "FeeName,Amount", "E"));
        on("AddPayment", this::addPayment);
        on("getCurrencyJsn", en.list("currency", "", "country_code?country_code", "currencyname", "A"));
        on("SubscriptionCategory", en.list("subscriptioncategories", "SubscriptionCategories", "schoolid",
                "Amount,Currency,Months,PercentOfSave,SaveAmount,PlanType,PlanId=id", "E"));
        on("GetPaymentHistory", en.list("payments", "PaymentHistory", "schoolid,parentid=userid",
                "ReferenceID,Amount,Description,PaymentDate,PayeeName=$parents.FatherName:userid", "E"));
        on("GetPromotion", en.list("promotions", "Promotions", "schoolid", "id,title,description,category,discount_percent,max_discount,school_id=schoolid,userid", "E"));

        // §13 events, calendar, holidays
        on("GetEvents", en.list("events", "Events", "schoolid,currentdate>EventEndDate", "id,EventTitle,EventLocation,EventDescription,EventStartDate,"
                + "EventEndDate,EventType,EventCurrency,EventPrice,EventURL,EventThumbnail", "E"));
        on("AddEventRead", en.read("event", "event_id", "student_id"));
        on("GetCalendar", this::calendar);
        on("GetHolidayV2", en.list("holidays", "Holidays", "schoolid", "id,EventTitle,EventType,AcademicYear,EventDate", "E"));

        // §14 fundraising, volunteering
        on("GetFundraising", en.list("fundraising", "FundraisingList", "schoolid,currentdate>FundraisingEndDate", FUND, "E"));
        on("getVzonsFundraisingJsn", en.list("fundraising", "", "school_id=schoolid", "fundraising_title=FundraisingTitle,fromdate=FundraisingStartDate,"
                + "todate=FundraisingEndDate,location,price=FundraisingPrice,Currency=FundraisingCurrency,fundraising_description=FundraisingDescription,"
                + "URL=FundraisingURL,image_path=$base:FundraisingThumbnail", "A"));
        on("getvolunteerReportJsnV2", en.list("volunteer", "", "school_id=schoolid,userid?userid", "VolunteerID=id,Reason,volunteer_date,comments", "A"));
        on("volunteerReportJsnV2", en.add("volunteer", "schoolid=school_id,volunteer_date,grade,parent,email,parent_phone,interested,Reason,comments,"
                + "student_name,userid", "Q", null));

        // §15 shop, library, cart, address
        on("Shopping", en.list("products", "ProductsList", "schoolid", "id,Category,Product,Desc,Currency,Price,Cover_image", "E"));
        on("Cart", this::cart);
        on("POST ShoppingOrder", en.add("orders", "student_id,book_id,school_id,phone,dateofissue=$today,dateofreturn=#,status=#Ordered", "E", null));
        on("ShoppingOrder", en.list("orders", "BookList", "student_id,school_id", "name=$students.name:student_id,book_id,"
                + "book=$products.Product:book_id,dateofissue,dateofreturn,status", "E"));
        on("ShoppingAddress", en.list("addresses", "Address", "uid", "Pin=pin,State=state,Country=country,Address1=address1,Address2=address2", "E"));
        on("POST ShoppingAddress", en.add("addresses", "uid=id,address1,address2,state,pin,country", "E", null));
        on("PUT ShoppingAddress", en.update("addresses", "id=uid", "address1,address2,state,pin,country", "E"));

        // §16 directory, supply, lunch, birthdays, about, reviews
        on("GetDirectory", en.list("directory", "Directories", "schoolid", "directoryname,website,logo", "E"));
        on("SelectSchoolSuppliersJsn", en.list("suppliers", "", "school_id=schoolid", "website", "A"));
        on("GetLunchMenu", en.list("lunchmenu", "LunchMenu", "schoolid", "BreakFastURL,LunchMenuURL", "E"));
        on("GetBirthday", this::birthdays);
        on("GetSchoolAboutUs", en.list("schools", "", "schoolid=id", "AboutUs", "F"));
        on("GetReview", en.list("reviews", "Review", "schoolid", "id,Name,date,description,Email", "E"));
        on("AddReview", en.add("reviews", "schoolid,parentid,description,date,Name=$parents.FatherName:parentid,Email=$parents.Email:parentid", "B", null));

        // §17 bus
        on("GetBusNumberSchoolWise", en.list("buses", "SchoolBuslist", "schoolid", "busnumber", "E"));
        on("GetBuslocation", en.list("buses", "BusLocations", "schoolid,busnumber", "busnumber,startlat,startlong", "E"));
        on("GetBusRoute", en.list("busroutes", "BusRoutes", "schoolid,busnumber", "id,Stoppage_Name,lat,lng", "E"));

        // §18 media
        on("GetMedia", en.list("media", "Media", "schoolid", "MediaURL", "E"));
        on("GetVideoFolder", en.list("videofolders", "VideoFolder", "schoolid", "id,VideoFolderTitle,VideoFolderDesc", "E"));
        on("GetVideos", en.list("videos", "Video", "schoolid,folderid", "VideoUrl", "E"));
        on("GetAlbum", en.list("albums", "Albums", "schoolid", "id,AlbumName,AlbumCover", "E"));
        on("GetPhotos", en.list("photos", "Photos", "schoolid,albumid", "PhotoUrl", "E"));

        // §19 quiz
        on("GetQuizRoom", en.list("quizrooms", "QuizRoom", "", "banner,roomname,roomid=id", "E"));
        on("GetActiveQuizV2", en.list("quizzes", "Quiz", "schoolid,roomid", "quizid=id,quiztitle,quizdesc,quiz_date,total_qns,total_time,banner", "E"));
        on("GetQuestionsV2", en.list("questions", "questions", "quizid", "questionid=id,question,total_time,answerid,answer,option", "E"));
        on("QuizStartStop", en.add("quizresults", "quizid,schoolid,studentid,correct,wrong,score,status,date=$now", "T", null));
        on("SubmitAnswer", en.add("quizanswers", "questionid,optionid,studentid,schoolid,date=$now", "T", null));

        // §20 edu forum
        on("GetEduForumTopics", en.list("topics", "topicsList", "school_id", "id,title,description,teacher_id,profile_image=$teachers.ProfileImage:teacher_id,"
                + "teacher_name=$teachers.name:teacher_id,image,url,publishdate,parent_id,parent_name=$parents.FatherName:parent_id,"
                + "school_name=$schools.school_title:school_id,islocked", "E"));
        on("AddTopic", en.add("topics", "title,description,publishdate,school_id,parent_id,teacher_id,image=$file0,url=#,islocked=#0", "T", null));
        on("GetTopicAnswers", en.list("answers", "answerList", "topic_id=forum_id", "answer,answerdate,school_name=$schools.school_title:school_id,"
                + "school_logo=$schools.logo:school_id,attachment,parent_id,parent_name=$parents.FatherName:parent_id,teacher_id,"
                + "teacher_name=$teachers.name:teacher_id", "E"));
        on("AddTopicAnswer", en.add("answers", "forum_id,answer_id,answer,answerdate,school_id,parent_id,teacher_id,attachment=$file0", "T", null));

        // §21 profile
        on("UpdateProfile", r -> updateUser(r, "FirstName,LastName,Gender,DOB"));
        on("UpdateProfileImage", r -> updateUser(r, "ProfileImage"));
        on("UpdateProfileImageStudent", en.update("students", "studentid=id", "ProfileImage=$file0", "B"));

        // §22 books, queries, write to school, online classes, what's new
        on("GetBooks", en.list("books", "Books", "schoolid,classid,subjectid", "BookId=id,BookName=Bookname", "E"));
        on("AddBook", en.add("books", "schoolid,classid,subjectid,Bookname=bookname", "E", null));
        on("AddBookChapter", en.add("chapters", "schoolid,bookid,BookChaptername=*chaptername,chapterindex=*chapterindex", "B", null));
        on("AddQuery", en.add("queries", "schoolid,parentid,teacherid,query,date=$now", "B", null));
        on("GetFeedbacktype", en.list("feedbacktypes", "Feedbacktype", "", "feedbacktype,feedbacktypeid=id", "E"));
        on("Writetoschool", en.add("writetoschool", "schoolid,teacherid,feedbacktypeid,to,subject,message,datetime", "T", null));
        on("GetOnlineClassTeacher", en.list("onlineclasses", "Onlineclass", "schoolid,teacherid,currentdate>enddatetime", OC, "E"));
        on("AddOnlineClass", en.add("onlineclasses", "schoolid,teacherid,classid,subjectid,topic,description,startdatetime,enddatetime,url", "T", null));
        on("getOnlineClassParent", en.list("onlineclasses", "Onlineclass", "schoolid,classid,currentdate>enddatetime", OC, "E"));
        on("getVersionInf", en.list("versions", "WhatIsNewList", "platform?platform", "version,description", "E"));
        // Google's Directions service (maps/api/directions/json), which can't be had here: a straight route
        on("directions", this::directions);

        // Paths called through asynchronous.Volley (makeStringReq), whose callers treat only a 2xx reply as status 1:
        // a ResponseVal 0 reply (nothing found, refused) goes out as 404 or 400, still with its JSON body.
        for (String k : ("sendOTPParent sendOTP verifyOTPParent verifyOTP ClassV2 SubjectV2 Book BookChapter StudentList Homework Classwork "
                + "Assignment GetRemarksTeacher GetStudentAttendance GetExamTimeTableV2 GetExaminationResultV2 GetSyllabusV2 GetClassTimeTable "
                + "FeesHistory GetVideoFolder GetAlbum GetPhotos GetBooks GetFeedbacktype UpdateProfile").split(" ")) {
            Handler h = table.get(k);
            table.put(k, r -> {
                Object o = h.handle(r);
                if (Engine.val(o) != 0) return o;
                return new Engine.Coded(String.valueOf(o).contains("No records found") ? 404 : 400, o);
            });
        }
    }

    private void on(String keys, Handler h) {
        for (String k : keys.split("\\|")) table.put(k, h);
    }

    private static Req withArg(Req r, String name) {
        r.params.put(name, new ArrayList<>(List.of(r.arg)));
        return r;
    }

    private static void put(JsonObject o, String... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
    }

    private static int num(String v) {
        try { return (int) Math.round(Double.parseDouble(v.trim())); } catch (RuntimeException e) { return 0; }
    }

    private List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : st.t(table)) if (s(r, field).equals(value)) out.add(r);
        return out;
    }

    // ------------------------------------------------------------------ users, OTP, profiles

    /** The parent or teacher whose registered mobile is the number sent (with or without a country code before it). */
    private JsonObject user(String table, String mobile) {
        String m = Store.digits(mobile);
        JsonObject best = null;
        for (JsonObject r : st.t(table)) {
            String rm = Store.digits(s(r, "Mobile"));
            if (!rm.isEmpty() && !m.isEmpty() && m.endsWith(rm) && (best == null || rm.length() > Store.digits(s(best, "Mobile")).length())) best = r;
        }
        return best;
    }

    private Object sendOtp(String table, Req r) {
        JsonObject u = user(table, r.p("mobile_number"));
        if (u == null) return reply("E", 0, "Mobile number is not registered");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        String reg = Store.digits(s(u, "Mobile"));
        srv.unused.put(reg, code);
        srv.otps.put(reg, code);
        srv.otps.put(Store.digits(r.p("mobile_number")), code);
        StubServer.log("SMS to " + r.p("mobile_number") + " (" + table + " id " + s(u, "id") + "): your OTP is " + code);
        return reply("E", 1, "OTP sent");
    }

    private Object verifyOtp(String table, Req r) {
        JsonObject u = user(table, r.p("mobile_number"));
        String reg = u == null ? "" : Store.digits(s(u, "Mobile"));
        if (u == null || r.p("otp").isEmpty() || !r.p("otp").equals(srv.unused.get(reg))) return reply("E", 0, "Invalid OTP");
        srv.unused.remove(reg);
        if (table.equals("parents")) return profiles(rows("students", "parentid", s(u, "id")));
        JsonArray teachers = new JsonArray();
        for (JsonObject t : st.t("teachers")) {
            if (!Store.digits(s(t, "Mobile")).equals(reg)) continue;
            JsonObject sc = st.byId("schools", s(t, "schoolid")), o = new JsonObject();
            put(o, "School_id", s(t, "schoolid"), "School_Name", s(sc, "school_title"), "SchoolAddress", s(sc, "school_address"),
                    "SchoolLogo", s(sc, "logo"), "FirstName", s(t, "FirstName"), "MiddleName", s(t, "MiddleName"), "LastName", s(t, "LastName"),
                    "Mobile", s(t, "Mobile"), "Email", s(t, "Email"), "DOB", s(t, "DOB"), "ProfileImage", s(t, "ProfileImage"),
                    "Gender", s(t, "Gender"), "TeacherID", s(t, "id"), "Language", s(t, "Language").isEmpty() ? s(sc, "Language") : s(t, "Language"));
            teachers.add(o);
        }
        JsonObject o = reply("E", 1, "Verified");
        o.add("Teachers", teachers);
        return o;
    }

    /** Students[] in the layout verifyOTPParent and getStudentProfile answer with. */
    private JsonObject profiles(List<JsonObject> students) {
        JsonArray arr = new JsonArray();
        for (JsonObject s : students) {
            JsonObject p = st.byId("parents", s(s, "parentid")), sc = st.byId("schools", s(s, "schoolid")), o = new JsonObject();
            put(o, "Student_id", s(s, "id"), "School_id", s(s, "schoolid"), "School_Name", s(sc, "school_title"), "SchoolAddress", s(sc, "school_address"),
                    "SchoolLogo", s(sc, "logo"), "FirstName", s(s, "FirstName"), "MiddleName", s(s, "MiddleName"), "LastName", s(s, "LastName"),
                    "FatherName", s(p, "FatherName"), "MotherName", s(p, "MotherName"), "ParentMobile", s(p, "Mobile"), "ParentEmail", s(p, "Email"),
                    "ParentID", s(p, "id"), "DOB", s(s, "DOB"), "Gender", s(s, "Gender"), "ProfileImage", s(s, "ProfileImage"),
                    "Class_Id", s(s, "classid"), "ClassName", st.lookup("classes", s(s, "classid"), "Classsecname"), "RollNumber", s(s, "RollNumber"),
                    "Language", s(p, "Language").isEmpty() ? s(sc, "Language") : s(p, "Language"));
            JsonArray years = new JsonArray();
            JsonObject y = new JsonObject();
            y.addProperty("AcademicYear", s(sc, "AcademicYear"));
            years.add(y);
            o.add("AcademicYear", years);
            arr.add(o);
        }
        return listReply("Students", arr);
    }

    private Object addStudent(Req r) {
        if (r.p("firstname").isEmpty() || r.p("classid").isEmpty() || Store.digits(r.p("parentmobilenumber")).isEmpty())
            return reply("B", 0, "First name, class and parent mobile number are required");
        JsonObject p = user("parents", r.p("parentmobilenumber"));
        if (p == null) {
            p = new JsonObject();
            put(p, "schoolid", r.p("schoolid"), "FatherName", r.p("fathername"), "MotherName", r.p("mothername"),
                    "Mobile", Store.digits(r.p("parentmobilenumber")), "Email", r.p("parentemail"), "Language", "");
            st.insert("parents", p);
        }
        JsonObject s = new JsonObject();
        put(s, "schoolid", r.p("schoolid"), "classid", r.p("classid"), "parentid", s(p, "id"), "FirstName", r.p("firstname"),
                "MiddleName", r.p("middlename"), "LastName", r.p("lastname"), "Gender", r.p("gender"), "DOB", r.p("dob"),
                "RollNumber", r.p("roolnumber"), "StudentMobile", r.p("studentmobilenumber"), "ProfileImage", "");
        st.insert("students", s);
        return reply("B", 1, "Student registered");
    }

    private Object updateUser(Req r, String fields) {
        JsonObject u = user("teachers", r.p("Mobile"));
        boolean teacher = u != null;
        if (u == null) u = user("parents", r.p("Mobile"));
        if (u == null) return reply("B", 0, "Mobile number is not registered");
        for (String f : fields.split(",")) {
            String v = f.equals("ProfileImage") ? (r.files.isEmpty() ? "" : r.files.get(0)) : r.p(f);
            if (v.isEmpty()) continue;
            if (!teacher && f.endsWith("Name")) put(u, "FatherName", (r.p("FirstName") + " " + r.p("LastName")).trim());
            else put(u, f, v);
        }
        return reply("B", 1, "Profile updated");
    }

    // ------------------------------------------------------------------ subscription gate and payments

    private JsonObject settings(String school) {
        for (JsonObject r : st.t("settings")) if (s(r, "schoolid").equals(school)) return r;
        return st.t("settings").isEmpty() ? new JsonObject() : st.t("settings").get(0);
    }

    /** Active only while a subscription backed by a payment made through the app covers the date. */
    private boolean subscribed(String parent, LocalDate day) {
        for (JsonObject sub : rows("subscriptions", "parentid", parent)) {
            LocalDate a = Store.date(s(sub, "StartDate")), b = Store.date(s(sub, "ExpirationDate"));
            boolean paid = !s(sub, "transactionid").isEmpty() && !rows("payments", "ReferenceID", s(sub, "transactionid")).isEmpty();
            if (paid && a != null && b != null && !day.isBefore(a) && !day.isAfter(b)) return true;
        }
        return false;
    }

    private Object appStatus(Req r) {
        LocalDate day = Store.date(r.p("currentdate"));
        if (day == null) day = LocalDate.now();
        boolean active = !r.p("parentid").isEmpty() ? subscribed(r.p("parentid"), day) : st.byId("teachers", r.p("teacherid")) != null;
        // the app sends no school here: the school is the one of the parent or teacher asked about
        JsonObject user = !r.p("parentid").isEmpty() ? st.byId("parents", r.p("parentid")) : st.byId("teachers", r.p("teacherid"));
        JsonObject o = reply("E", 1, "Success");
        o.addProperty("AppVersion", num(s(settings(r.p("schoolid").isEmpty() ? s(user, "schoolid") : r.p("schoolid")), "AppVersion")));
        o.addProperty("UserActive", active ? "1" : "0");
        return o;
    }

    private Object addPayment(Req r) {
        String token = r.p("stripeToken");
        if (token.isEmpty() || token.equals("null")) return reply("E", 0, "Payment not completed: no card token");
        JsonObject p = new JsonObject();
        String id = st.nextId("payments");
        put(p, "id", id, "ReferenceID", "TXN" + (100000 + Integer.parseInt(id)), "schoolid", r.p("school_id"), "userid", r.p("userid"),
                "studentid", r.p("studentid"), "Amount", r.p("paymentamount"), "Currency", r.p("currency"), "Description", r.p("description"),
                "PaymentDate", Store.today(), "mobilenumber", r.p("mobilenumber"), "Email", r.p("stripeEmail"), "token", token);
        st.insert("payments", p);
        JsonObject o = reply("E", 1, "Payment successful");
        o.addProperty("TransactionId", s(p, "ReferenceID"));
        return o;
    }

    private Object addSubscription(Req r) {
        String txn = r.p("transactionid"), parent = r.p("parentid");
        boolean paid = false;
        for (JsonObject p : rows("payments", "ReferenceID", txn)) paid |= !txn.isEmpty() && s(p, "userid").equals(parent);
        if (!paid) return reply("E", 0, "No payment recorded for this subscription");
        if (!rows("subscriptions", "transactionid", txn).isEmpty()) return reply("E", 0, "This payment is already used");
        JsonObject plan = st.byId("subscriptioncategories", r.p("subscriptioncategoryid"));
        if (plan == null) plan = st.byId("subscriptionpromotions", r.p("promotionid"));
        int months = plan == null ? 1 : Math.max(1, num(s(plan, "Months")));
        LocalDate start = LocalDate.now();
        for (JsonObject sub : rows("subscriptions", "parentid", parent)) {
            LocalDate end = Store.date(s(sub, "ExpirationDate"));
            if (end != null && !end.isBefore(start)) start = end.plusDays(1);
        }
        JsonObject sub = new JsonObject();
        put(sub, "schoolid", r.p("schoolid"), "parentid", parent, "subscriptioncategoryid", r.p("subscriptioncategoryid"),
                "promotionid", r.p("promotionid"), "transactionid", txn, "StartDate", start.format(Store.DMY),
                "ExpirationDate", start.plusMonths(months).minusDays(1).format(Store.DMY));
        st.insert("subscriptions", sub);
        JsonObject o = reply("E", 1, "Subscription added");
        o.addProperty("SubscriptionId", Integer.parseInt(s(sub, "id")));
        o.addProperty("UserActive", subscribed(parent, LocalDate.now()) ? "1" : "0");
        o.addProperty("ExpirationDate", s(sub, "ExpirationDate"));
        return o;
    }

    // ------------------------------------------------------------------ home badges, calendar, birthdays

    private int unread(String table, String filters, String kind, Req r) {
        int n = 0;
        for (JsonObject row : en.select(table, filters, r)) if (!en.isRead(kind, s(row, "id"), r.p("studentid"))) n++;
        return n;
    }

    private Object badges(Req r) {
        JsonObject o = reply("E", 1, "Success");
        o.addProperty("AnnouncementCount", unread("announcements", "schoolid,classid~classid", "announcement", r));
        o.addProperty("AssignmentCount", unread("assignments", "schoolid,classid,studentid^studentid", "assignment", r));
        o.addProperty("ClassWorkCount", unread("classwork", "schoolid,classid", "classwork", r));
        o.addProperty("HomeWorkCount", unread("homework", "schoolid,classid", "homework", r));
        o.addProperty("RemarkCount", unread("remarks", "schoolid,studentid", "remark", r));
        o.addProperty("EventCount", unread("events", "schoolid,accessdate>EventEndDate", "event", r));
        o.addProperty("Notice", unread("news", "schoolid", "news", r));
        o.add("Modules", en.project(en.select("modules", "schoolid", r), "id,ModuleName,Active", r));
        return o;
    }

    private Object calendar(Req r) {
        JsonArray a = new JsonArray();
        LocalDate from = Store.date(r.p("startdate")), to = Store.date(r.p("enddate"));
        String[][] sources = {{"events", "Event", "EventStartDate"}, {"holidays", "Holiday", "EventDate"}, {"calendar", "", "EventDate"}};
        for (String[] src : sources) {
            for (JsonObject row : en.select(src[0], "schoolid", r)) {
                LocalDate d = Store.date(s(row, src[2]));
                if (d == null || from != null && d.isBefore(from) || to != null && d.isAfter(to)) continue;
                JsonObject o = new JsonObject();
                put(o, "id", s(row, "id"), "EventType", src[1].isEmpty() ? s(row, "EventType") : src[1], "EventTitle", s(row, "EventTitle"),
                        "EventDate", d.format(Store.DMY));
                a.add(o);
            }
        }
        return listReply("CalendarEventsDayWise", a);
    }

    private Object birthdays(Req r) {
        JsonArray sa = new JsonArray(), ta = new JsonArray();
        int month = LocalDate.now().getMonthValue();
        for (JsonObject s : en.select("students", "schoolid", r)) {
            LocalDate d = Store.date(s(s, "DOB"));
            if (d == null || d.getMonthValue() != month) continue;
            JsonObject o = new JsonObject();
            put(o, "roll_number", s(s, "RollNumber"), "classsec", st.lookup("classes", s(s, "classid"), "Classsecname"), "name", s(s, "name"),
                    "mobile", s(s, "StudentMobile"), "email", st.lookup("parents", s(s, "parentid"), "Email"), "dob", s(s, "DOB"),
                    "gender", s(s, "Gender"), "profile_image", s(s, "ProfileImage"));
            sa.add(o);
        }
        for (JsonObject t : en.select("teachers", "schoolid", r)) {
            LocalDate d = Store.date(s(t, "DOB"));
            if (d == null || d.getMonthValue() != month) continue;
            JsonObject o = new JsonObject();
            put(o, "teacherid", s(t, "id"), "name", s(t, "name"), "mobile", s(t, "Mobile"), "email", s(t, "Email"), "dob", s(t, "DOB"),
                    "gender", s(t, "Gender"), "profile_image", s(t, "ProfileImage"));
            ta.add(o);
        }
        JsonObject o = reply("E", sa.size() + ta.size() > 0 ? 1 : 0, sa.size() + ta.size() > 0 ? "Success" : "No records found");
        o.add("StudentBirthday", sa);
        o.add("TeacherBirthday", ta);
        return o;
    }

    // ------------------------------------------------------------------ submissions and their replies

    /** The submission named by submissionid, else the student's open (attachments only) one, else a new one. */
    private JsonObject submission(String kind, String param, Req r, boolean open) {
        JsonObject row = r.p("submissionid").isEmpty() ? null : st.byId("submissions", r.p("submissionid"));
        if (row != null || r.p(param).isEmpty()) return row;
        for (JsonObject x : rows("submissions", "kind", kind))
            if (s(x, "itemid").equals(r.p(param)) && s(x, "studentid").equals(r.p("studentid")) && s(x, "open").equals("1")) return x;
        row = new JsonObject();
        put(row, "kind", kind, "itemid", r.p(param), "schoolid", r.p("schoolid"), "classid", r.p("classid"), "studentid", r.p("studentid"),
                "desc", "", "datetime", r.p("sub_date").isEmpty() ? Store.now() : r.p("sub_date"), "locked", "0", "read", "0", "open", open ? "1" : "0");
        return st.insert("submissions", row);
    }

    private Object submit(String kind, String param, Req r) {
        JsonObject row = submission(kind, param, r, false);
        if (row == null) return reply("T", 0, "Unknown " + kind);
        if (!r.p("description").isEmpty() || !r.p("submissionid").isEmpty()) put(row, "desc", r.p("description"));
        put(row, "datetime", r.p("sub_date").isEmpty() ? Store.now() : r.p("sub_date"), "open", "0");
        JsonObject o = reply("T", 1, "Submitted successfully");
        o.addProperty("SubmissionID", Integer.parseInt(s(row, "id")));
        return o;
    }

    private Object attach(String kind, String param, Req r) {
        if (r.files.isEmpty()) return reply("T", 0, "No file received");
        JsonObject row = submission(kind, param, r, true);
        if (row == null) return reply("T", 0, "Unknown submission");
        for (String url : r.files) {
            JsonObject f = new JsonObject();
            put(f, "submissionid", s(row, "id"), "imagepath", url, "datetime", r.p("sub_date").isEmpty() ? Store.now() : r.p("sub_date"));
            st.insert("subfiles", f);
        }
        JsonObject o = reply("T", 1, "Uploaded successfully");
        o.addProperty("SubmissionID", Integer.parseInt(s(row, "id")));
        return o;
    }

    private Object thread(String kind, String param, String key, Req r) {
        JsonArray arr = new JsonArray();
        for (JsonObject sub : rows("submissions", "kind", kind)) {
            if (!s(sub, "itemid").equals(r.p(param)) || !r.p("studentid").isEmpty() && !s(sub, "studentid").equals(r.p("studentid"))) continue;
            JsonObject o = new JsonObject();
            put(o, "submissionid", s(sub, "id"), "studentid", s(sub, "studentid"), "desc", s(sub, "desc"), "datetime", s(sub, "datetime"));
            o.addProperty("locked", num(s(sub, "locked")));
            o.addProperty("read", num(s(sub, "read")));
            o.add("images", en.project(rows("subfiles", "submissionid", s(sub, "id")), "fileid=id,imagepath,datetime", r));
            o.add("replies", en.project(rows("replies", "submissionid", s(sub, "id")), "replyid=id,teacherid,teachername=$teachers.name:teacherid,"
                    + "studentid,studentname=$students.name:studentid,reply,reply_date", r));
            arr.add(o);
        }
        return listReply(key, arr);
    }

    private Object remarkReplies(Req r) {
        JsonObject rm = st.byId("remarks", r.p("remarkid"));
        if (rm == null) return reply("E", 0, "No records found");
        JsonObject o = reply("E", 1, "Success"), head = new JsonObject();
        put(head, "RemarkID", s(rm, "id"), "Remarks", s(rm, "Remark"), "RemarksDate", s(rm, "Date"));
        JsonArray remarks = new JsonArray(), replies = new JsonArray();
        remarks.add(head);
        for (JsonObject x : rows("remarkreplies", "remarkid", s(rm, "id"))) {
            boolean t = !s(x, "teacherid").isEmpty();
            JsonObject who = t ? st.byId("teachers", s(x, "teacherid")) : st.byId("parents", s(x, "parentid")), y = new JsonObject();
            put(y, "RemarksReply", s(x, "reply"), "ReplyDate", s(x, "Date"), "RepliedByType", t ? "Teacher" : "Parent",
                    "RepliedById", t ? s(x, "teacherid") : s(x, "parentid"), "RepliedBy", t ? s(who, "name") : s(who, "FatherName"), "RepliedByEmail", s(who, "Email"));
            replies.add(y);
        }
        o.add("Remarks", remarks);
        o.add("RemarksReplies", replies);
        return o;
    }

    // ------------------------------------------------------------------ attendance

    private Object studentAttendance(Req r) {
        JsonArray arr = new JsonArray();
        for (JsonObject s : en.select("students", "schoolid,classid", r)) {
            String status = "0";
            for (JsonObject a : rows("attendance", "studentid", s(s, "id"))) if (s(a, "Date").equals(r.p("date"))) status = s(a, "Status");
            JsonObject o = new JsonObject();
            put(o, "id", s(s, "id"), "StudentName", s(s, "name"), "RollNumber", s(s, "RollNumber"), "ProfileImage", s(s, "ProfileImage"), "Status", status);
            arr.add(o);
        }
        return listReply("StudentAttendance", arr);
    }

    private Object addStudentAttendance(Req r) {
        String date = r.p("Date");
        if (r.p("classid").isEmpty() || date.isEmpty()) return reply("B", 0, "Class and date are required");
        st.t("attendance").removeIf(a -> s(a, "classid").equals(r.p("classid")) && s(a, "Date").equals(date));
        List<String> present = r.all("studentid");
        for (JsonObject s : en.select("students", "schoolid,classid", r)) {
            JsonObject a = new JsonObject();
            put(a, "schoolid", r.p("schoolid"), "classid", r.p("classid"), "studentid", s(s, "id"), "teacherid", r.p("teacherid"),
                    "subjectid", r.p("subjectid"), "Date", date, "Status", present.contains(s(s, "id")) ? "1" : "0");
            st.insert("attendance", a);
        }
        return reply("B", 1, "Attendance saved");
    }

    private JsonObject punch(String teacher, String date) {
        JsonObject last = null;
        for (JsonObject a : rows("teacherattendance", "teacherid", teacher)) if (s(a, "punch_date").equals(date)) last = a;
        return last;
    }

    private Object teacherStatus(Req r) {
        JsonObject row = punch(r.p("teacherid"), r.p("currentdate")), resp = env(1, "Success");
        boolean in = row != null && s(row, "outtime").isEmpty();
        resp.addProperty("Status", in ? 1 : 0);
        resp.addProperty("Checktime", row == null ? "" : in ? s(row, "intime") : s(row, "outtime"));
        resp.addProperty("Message", in ? "Checked in" : row == null ? "Not checked in today" : "Checked out");
        JsonObject o = new JsonObject();
        o.add("Response", resp);
        return o;
    }

    private Object teacherPunch(Req r) {
        JsonObject row = punch(r.p("teacherid"), r.p("punchdate"));
        boolean open = row != null && s(row, "outtime").isEmpty();
        if (r.p("type").equalsIgnoreCase("IN")) {
            if (open) return reply("T", 0, "Already checked in");
            row = new JsonObject();
            put(row, "schoolid", r.p("schoolid"), "teacherid", r.p("teacherid"), "punch_date", r.p("punchdate"), "intime", r.p("punchtime"),
                    "outtime", "", "duration", "", "remarks", "", "in_latitude", r.p("latitude"), "in_longitude", r.p("longitude"));
            st.insert("teacherattendance", row);
            return reply("T", 1, "Checked in");
        }
        if (!r.p("type").equalsIgnoreCase("OUT") || !open) return reply("T", 0, "Not checked in");
        String dur = "";
        try {
            Duration d = Duration.between(LocalTime.parse(s(row, "intime")), LocalTime.parse(r.p("punchtime")));
            dur = String.format("%02d:%02d", d.toHours(), d.toMinutesPart());
        } catch (RuntimeException ignored) { }
        put(row, "outtime", r.p("punchtime"), "duration", dur, "out_latitude", r.p("latitude"), "out_longitude", r.p("longitude"));
        return reply("T", 1, "Checked out");
    }

    // ------------------------------------------------------------------ marks, fees

    private String grade(String school, double pct) {
        for (JsonObject g : rows("grades", "schoolid", school))
            if (pct >= num(s(g, "startMark")) && pct <= num(s(g, "endMark")) + 0.999) return s(g, "grade");
        return "";
    }

    private JsonObject markItem(JsonObject exam, JsonObject s, String subject, String id, double marks, double total, boolean has) {
        JsonObject o = new JsonObject();
        double pct = total > 0 ? marks * 100 / total : 0;
        put(o, "examinationMarksId", id, "studentId", s(s, "id"), "studentName", s(s, "name"), "rollNumber", s(s, "RollNumber"),
                "profileImage", s(s, "ProfileImage"), "subjectId", subject, "subjectName", st.lookup("subjects", subject, "Subjectname"),
                "marks", has ? fmt(marks) : "", "totalMarks", fmt(total), "maxMarks", fmt(total),
                "grade", has ? grade(s(exam, "schoolid"), pct) : "", "percentage", has ? fmt(pct) : "");
        return o;
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    private JsonObject marksReply(JsonObject exam, JsonArray list, boolean any) {
        JsonObject o = reply("E", list.size() > 0 ? 1 : 0, list.size() > 0 ? "Success" : "No records found");
        o.add("Nomarksrecord", env(any ? 1 : 0, any ? "Marks already entered" : "No marks entered yet"));
        o.add("StudentMarksList", list);
        o.addProperty("examname", s(exam, "examName"));
        o.addProperty("type", s(exam, "examType"));
        return o;
    }

    private List<JsonObject> marksOf(String exam, String student, String subject) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : rows("marks", "examid", exam))
            if (s(m, "studentid").equals(student) && (subject.isEmpty() || s(m, "subjectid").equals(subject))) out.add(m);
        return out;
    }

    /** GetStudentsMarks: each student of the class for one subject; GetStudentExam (total): all subjects summed. */
    private Object marks(Req r, boolean total) {
        JsonObject exam = st.byId("exams", r.p("examid"));
        if (exam == null) return marksReply(new JsonObject(), new JsonArray(), false);
        double max = num(s(exam, "maxMarks"));
        JsonArray list = new JsonArray();
        boolean any = false;
        for (JsonObject s : en.select("students", "schoolid,classid", r)) {
            List<JsonObject> ms = marksOf(s(exam, "id"), s(s, "id"), total ? "" : r.p("subjectid"));
            double sum = 0;
            for (JsonObject m : ms) sum += Double.parseDouble("0" + s(m, "marks").replaceAll("[^0-9.]", ""));
            any |= !ms.isEmpty();
            list.add(markItem(exam, s, total ? "" : r.p("subjectid"), !total && !ms.isEmpty() ? s(ms.get(0), "id") : "",
                    sum, total ? max * Math.max(1, ms.size()) : max, !ms.isEmpty()));
        }
        return marksReply(exam, list, any);
    }

    private Object scores(Req r) {
        JsonObject exam = st.byId("exams", r.p("examid")), s = st.byId("students", r.p("studentid"));
        JsonArray list = new JsonArray();
        if (exam != null && s != null)
            for (JsonObject m : marksOf(s(exam, "id"), s(s, "id"), r.p("subjectid")))
                list.add(markItem(exam, s, s(m, "subjectid"), s(m, "id"), Double.parseDouble("0" + s(m, "marks").replaceAll("[^0-9.]", "")),
                        num(s(exam, "maxMarks")), true));
        return marksReply(exam == null ? new JsonObject() : exam, list, list.size() > 0);
    }

    private Object giveScore(Req r) {
        int n = 0;
        for (int i = 0; r.params.containsKey("student_id[" + i + "]"); i++) {
            String stu = r.p("student_id[" + i + "]"), mk = r.p("marks[" + i + "]");
            if (mk.isEmpty()) continue;
            List<JsonObject> old = marksOf(r.p("examination_id"), stu, r.p("subject_id"));
            JsonObject m = old.isEmpty() ? new JsonObject() : old.get(0);
            put(m, "schoolid", r.p("school_id"), "examid", r.p("examination_id"), "classid", r.p("class_id"), "subjectid", r.p("subject_id"),
                    "studentid", stu, "marks", mk);
            if (old.isEmpty()) st.insert("marks", m);
            n++;
        }
        return new JsonPrimitive(n > 0 ? "Marks saved successfully" : "No marks saved");
    }

    private Object feesHistory(Req r) {
        JsonArray arr = new JsonArray();
        for (JsonObject s : rows("students", "parentid", r.p("parentid"))) {
            if (!r.p("schoolid").isEmpty() && !s(s, "schoolid").equals(r.p("schoolid"))) continue;
            List<JsonObject> fees = rows("feeshistory", "studentid", s(s, "id"));
            if (fees.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("studentname", s(s, "name"));
            o.add("feeshistory", en.project(fees, "feesTypes,duedate,mode,feesmonth,dateofpayment,amount,currency", r));
            arr.add(o);
        }
        return listReply("schoolfees", arr);
    }

    // ------------------------------------------------------------------ directions

    /**
     * Stands in for Google's Directions service: one straight route from origin to destination ("lat,lng"
     * each), its great-circle length, the time a school bus takes at 25 km/h, and the line as an encoded
     * polyline. The end address is the name of the bus stop at the destination, else its coordinates.
     */
    private Object directions(Req r) {
        JsonObject out = new JsonObject();
        JsonArray routes = new JsonArray();
        out.add("routes", routes);
        // Only "lat,lng" pairs are read here, so an origin or destination sent as an address or
        // place name gives status NOT_FOUND, whereas Google's Directions service geocodes such
        // text. The key, mode, waypoints and alternatives parameters are never looked at. A
        // request without a valid key still gets a route instead of REQUEST_DENIED, and every
        // travel mode gets the same single straight route.
        double[] from = latLng(r.p("origin")), to = latLng(r.p("destination"));
        // The only failure status here is NOT_FOUND, with an empty routes array. Google's service
        // also answers ZERO_RESULTS when no route joins two valid points, but this code never
        // sends that status.
        if (from == null || to == null) {
            out.addProperty("status", "NOT_FOUND");
            return out;
        }
        double rad = Math.PI / 180, a = Math.pow(Math.sin((to[0] - from[0]) * rad / 2), 2)
                + Math.cos(from[0] * rad) * Math.cos(to[0] * rad) * Math.pow(Math.sin((to[1] - from[1]) * rad / 2), 2);
        // The distance is the haversine great-circle length on a sphere of radius 6371 km, not the
        // road distance Google's service reports. For example, two points 0.01 degrees of latitude
        // apart on one meridian give 0.01 × π/180 × 6371000 ≈ 1112 m.
        double metres = 2 * 6371000 * Math.asin(Math.sqrt(a));
        // The travel time assumes a fixed 25 km/h over that straight line, rounded to whole
        // minutes and never below one, where Google estimates time from the road network. For
        // example, 1112 m gives 1112 / 25000 × 60 ≈ 2.67, which rounds to 3 minutes, and 12.5 km
        // gives 30 minutes.
        long minutes = Math.max(1, Math.round(metres / 25000 * 60));
        // Google gives a geocoded street address as end_address. Here it is the Stoppage_Name of a
        // busroutes row lying within 1e-6 degrees of the destination, and the last such row wins.
        // With no such row it is the destination text exactly as sent.
        String address = r.p("destination");
        for (JsonObject stop : st.t("busroutes")) {
            double[] at = latLng(s(stop, "lat") + "," + s(stop, "lng"));
            if (at != null && Math.abs(at[0] - to[0]) < 1e-6 && Math.abs(at[1] - to[1]) < 1e-6) address = s(stop, "Stoppage_Name");
        }
        JsonObject leg = new JsonObject(), distance = new JsonObject(), duration = new JsonObject(), line = new JsonObject();
        // The text is always metric, for example "850 m" or "12.5 km", whereas Google's service
        // switches to miles when units=imperial is asked for. The value is whole metres, as in
        // Google's reply.
        distance.addProperty("text", metres < 1000 ? Math.round(metres) + " m" : String.format(java.util.Locale.ROOT, "%.1f km", metres / 1000));
        distance.addProperty("value", Math.round(metres));
        // For example, 75 minutes gives "1 hour 15 mins", 1 minute gives "1 min" and 120 minutes
        // gives "2 hours 0 mins". The value just below is in seconds, as in Google's reply.
        duration.addProperty("text", (minutes >= 60 ? minutes / 60 + (minutes >= 120 ? " hours " : " hour ") : "")
                + (minutes % 60 == 1 ? "1 min" : minutes % 60 + " mins"));
        duration.addProperty("value", minutes * 60);
        leg.add("distance", distance);
        leg.add("duration", duration);
        leg.addProperty("end_address", address);
        leg.add("start_location", point(from));
        leg.add("end_location", point(to));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        // The encoding follows Google's polyline format, but the line holds just the two end
        // points, a single straight segment. Google's overview polyline traces the roads through
        // many points.
        line.addProperty("points", polyline(from, to));
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        route.add("overview_polyline", line);
        routes.add(route);
        out.addProperty("status", "OK");
        return out;
    }

    private static double[] latLng(String v) {
        String[] p = v.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject point(double[] ll) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", ll[0]);
        o.addProperty("lng", ll[1]);
        return o;
    }

    /** Google's encoded polyline: each value a difference from the last in 1e-5 degrees, zig-zag signed, in 5-bit groups offset by 63. */
    private static String polyline(double[]... points) {
        StringBuilder out = new StringBuilder();
        long[] last = new long[2];
        for (double[] ll : points) {
            for (int k = 0; k < 2; k++) {
                long e5 = Math.round(ll[k] * 1e5), d = e5 - last[k];
                last[k] = e5;
                long v = d < 0 ? ~(d << 1) : d << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
        }
        return out.toString();
    }

    // ------------------------------------------------------------------ cart

    private Object cart(Req r) {
        switch (r.method) {
            case "GET": {
                JsonArray list = new JsonArray();
                double total = 0;
                for (JsonObject c : en.select("carts", "schoolid,uid", r)) {
                    JsonObject p = st.byId("products", s(c, "pid")), o = new JsonObject();
                    o.addProperty("cid", num(s(c, "id")));
                    put(o, "pid", s(c, "pid"), "Product", s(p, "Product"), "Cover_image", s(p, "Cover_image"), "Currency", s(c, "Currency"));
                    o.addProperty("Price", num(s(c, "Price")));
                    o.addProperty("Quantity", num(s(c, "Quantity")));
                    total += num(s(c, "Price")) * (double) num(s(c, "Quantity"));
                    list.add(o);
                }
                JsonObject o = listReply("CartList", list), g = new JsonObject();
                g.addProperty("Price", fmt(total));
                JsonArray ga = new JsonArray();
                ga.add(g);
                o.add("GrandTotal", ga);
                return o;
            }
            case "PUT": {
                JsonObject c = st.byId("carts", r.p("cid"));
                if (c == null) return reply("E", 0, "Cart item not found");
                put(c, "Quantity", r.p("quantity"));
                return reply("E", 1, "Cart updated");
            }
            case "DELETE":
                return st.t("carts").removeIf(c -> s(c, "id").equals(r.p("cid"))) ? reply("E", 1, "Removed from cart") : reply("E", 0, "Cart item not found");
            default: {
                if (r.p("uid").isEmpty() || st.byId("products", r.p("pid")) == null) return reply("E", 0, "Unknown product");
                for (JsonObject c : en.select("carts", "schoolid,uid", r))
                    if (s(c, "pid").equals(r.p("pid"))) {
                        put(c, "Quantity", String.valueOf(num(s(c, "Quantity")) + Math.max(1, num(r.p("quantity")))));
                        return reply("E", 1, "Added to cart");
                    }
                JsonObject c = new JsonObject();
                put(c, "schoolid", r.p("schoolid"), "uid", r.p("uid"), "pid", r.p("pid"), "Currency", r.p("currency"), "Price", r.p("price"),
                        "Quantity", String.valueOf(Math.max(1, num(r.p("quantity")))));
                st.insert("carts", c);
                return reply("E", 1, "Added to cart");
            }
        }
    }
}
