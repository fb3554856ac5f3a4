package com.belvetix.repository.api;

import com.belvetix.repository.data.bean.exam.ExamData;
import com.belvetix.repository.data.bean.exam.ExamDataWithStroke;
import com.belvetix.repository.data.bean.exam.ExamDesc;
import com.belvetix.repository.data.bean.exam.ExamInfo;
import com.belvetix.repository.data.bean.exam.ExamParams;
import com.belvetix.repository.data.bean.exam.GatherParams;
import com.belvetix.repository.data.bean.exam.Practices;
import com.belvetix.repository.data.bean.exam.RecordParams;
import com.belvetix.repository.data.bean.exam.RecordsData;
import com.belvetix.repository.data.bean.exam.ScoreDesc;
import com.belvetix.repository.data.bean.login.LoginResponse;
import com.belvetix.repository.data.bean.login.RegistAgreement;
import com.belvetix.repository.data.bean.login.RegistResponse;
import com.belvetix.repository.data.bean.login.SendCode;
import com.belvetix.repository.data.bean.notify.Article;
import com.belvetix.repository.data.bean.notify.ArticlePager;
import com.belvetix.repository.data.bean.other.Soup;
import com.belvetix.repository.data.bean.user.MyClass;
import com.belvetix.repository.data.bean.user.UserData;
import com.xiangxue.network.beans.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Overloads need different parameter types, so examClassList(int, String, int, int, int) and
 * examClassListBefore, which have identical parameter lists, can only coexist because their names
 * differ; the method name alone decides whether beginId or beforeId is sent.
 */
public interface InterfaceApi {
    //登录接口
    @FormUrlEncoded
    @POST("Publics/login")
    Observable<LoginResponse> login(@Field("account") String account, @Field("realname") String realname, @Field("gate") String gate);

    //注册发送验证码
    @FormUrlEncoded
    @POST("Publics/sendCode")
    Observable<SendCode> sendCode(@Field("mobile") String mobile, @Field("type") String type);

    /**
     * Posts only mobile to the same sendCode path, with no type field in the body at all.
     */
    @FormUrlEncoded
    @POST("Publics/sendCode")
    Observable<SendCode> sendCode(@Field("mobile") String mobile);

    /**
     * Sends a POST with no fields, and the reply is parsed as RegistAgreement.
     */
    @POST("Publics/registAgreement")
    Observable<RegistAgreement> registAgreement();

    //注册
    @FormUrlEncoded
    @POST("Publics/regist")
    Observable<RegistResponse> regist(@Field("mobile") String mobile, @Field("code") String code, @Field("realname") String realname,
                                      @Field("qq") String qq, @Field("examtype") int examtype, @Field("agreement") int agreement);

    //个人信息
    @POST("User/Info")
    Observable<UserData> userData();

    /**
     * Sends an empty POST; the caller gets back only the generic BaseResponse.
     */
    @POST("User/updateClass")
    Observable<BaseResponse> updateClass();

    /**
     * Generic single-attribute update: field names what to change and value carries the new text
     * as a string, so changing two attributes takes two calls.
     */
    @FormUrlEncoded
    @POST("User/update")
    Observable<BaseResponse> updateUser(@Field("field") String field, @Field("value") String value);

    //查看课程列表
    @FormUrlEncoded
    @POST("Myclass/list")
    Observable<MyClass> myClassList(@Field("page") int page, @Field("length") int length);

    /**
     * Positional order is length then page, the reverse of myClassList. Both are int, so swapping
     * them compiles and sends the wrong values.
     */
    @FormUrlEncoded
    @POST("Myclass/exams")
    Observable<ExamData> examClassList(@Field("length") int length, @Field("page") int page, @Field("status") int status, @Field("class_id") int class_id);

    //拉到底部，向上加载更多
    @FormUrlEncoded
    @POST("Myclass/exams_app")
    Observable<ExamDataWithStroke> examClassListBlow(@Field("class_id") int class_id, @Field("title") String title, @Field("status") int status, @Field("belowId") int belowId, @Field("nums") int nums);

    //拉到底部，向上加载更多
    @FormUrlEncoded
    @POST("Myclass/exams_app")
    Observable<ExamDataWithStroke> examClassListBlowNoTitle(@Field("class_id") int class_id, @Field("status") int status, @Field("belowId") int belowId, @Field("nums") int nums);



    /**
     * Cursor variant that sends beginId. The Blow and Before variants post to the same path and
     * send belowId or beforeId instead, and every one of them caps the result with nums.
     */
    @FormUrlEncoded
    @POST("Myclass/exams_app")
    Observable<ExamDataWithStroke> examClassList(@Field("class_id") int class_id, @Field("title") String title, @Field("status") int status, @Field("beginId") int beginId, @Field("nums") int nums);


    //拉到顶部，向下加载更多
    @FormUrlEncoded
    @POST("Myclass/exams_app")
    Observable<ExamDataWithStroke> examClassListBefore(@Field("class_id") int class_id, @Field("title") String title, @Field("status") int status, @Field("beforeId") int beforeId, @Field("nums") int nums);

    //启动应用加载最新
    @FormUrlEncoded
    @POST("Myclass/exams_app")
    Observable<ExamDataWithStroke> examClassList(@Field("class_id") int class_id, @Field("title") String title, @Field("status") int status, @Field("beginId") int beginId, @Field("belowId") int belowId, @Field("beforeId") int beforeId, @Field("nums") int nums);

    /**
     * Same Myclass/exams path as the four-int overload plus a title field. Java selects this one
     * because the third argument is a String.
     */
    @FormUrlEncoded
    @POST("Myclass/exams")
    Observable<ExamData> examClassList(@Field("length") int length, @Field("page") int page, @Field("title") String title, @Field("status") int status, @Field("class_id") int class_id);

    /**
     * Sends length and class_id but no page field, unlike the other length-based Myclass calls.
     */
    @FormUrlEncoded
    @POST("Myclass/info")
    Observable<ExamInfo> examClassInfo(@Field("length") int length, @Field("class_id") int class_id);

    //应用于成绩
    @FormUrlEncoded
    @POST("Myclass/records")
    Observable<RecordsData> examClassRecordsList(@Field("length") int length, @Field("page") int page, @Field("class_id") int class_id);

    //滚动加载成绩
    @FormUrlEncoded
    @POST("Myclass/records_app")
    Observable<ExamDataWithStroke> recordsList(@Field("class_id") int class_id, @Field("title") String title, @Field("status") int status, @Field("beginId") int beginId, @Field("nums") int nums);

    /**
     * Sends no title field at all. recordsListBlow, by contrast, always includes title, even when
     * the string passed in is empty.
     */
    @FormUrlEncoded
    @POST("Myclass/records_app")
    Observable<ExamDataWithStroke> recordsListBlowNoTitle(@Field("class_id") int class_id, @Field("status") int status, @Field("belowId") int belowId, @Field("nums") int nums);

    //拉到底部，向上加载更多
    @FormUrlEncoded
    @POST("Myclass/records_app")
    Observable<ExamDataWithStroke> recordsListBlow(@Field("class_id") int class_id, @Field("title") String title, @Field("status") int status, @Field("belowId") int belowId, @Field("nums") int nums);


    //拉到顶部，向下加载更多
    @FormUrlEncoded
    @POST("Myclass/records_app")
    Observable<ExamDataWithStroke> recordsListBefore(@Field("class_id") int class_id, @Field("title") String title, @Field("status") int status, @Field("beforeId") int beforeId, @Field("nums") int nums);

    //启动应用加载最新
    @FormUrlEncoded
    @POST("Myclass/records_app")
    Observable<ExamDataWithStroke> recordsList(@Field("class_id") int class_id, @Field("title") String title, @Field("status") int status, @Field("beginId") int beginId, @Field("belowId") int belowId, @Field("beforeId") int beforeId, @Field("nums") int nums);

    /**
     * Practices counterpart of recordsList with beginId. It returns the same ExamDataWithStroke
     * wrapper as the exam and record cursor calls.
     */
    @FormUrlEncoded
    @POST("Myclass/practices_app")
    Observable<ExamDataWithStroke> practicesList(@Field("class_id") int class_id, @Field("title") String title, @Field("status") int status, @Field("beginId") int beginId, @Field("nums") int nums);

    /**
     * Title-free belowId cursor for practices, shaped like recordsListBlowNoTitle.
     */
    @FormUrlEncoded
    @POST("Myclass/practices_app")
    Observable<ExamDataWithStroke> practicesListBlowNoTitle(@Field("class_id") int class_id, @Field("status") int status, @Field("belowId") int belowId, @Field("nums") int nums);


    /**
     * Page-based practices list. Like the other length/page calls it returns ExamData rather than
     * the cursor wrapper.
     */
    @FormUrlEncoded
    @POST("Myclass/practices")
    Observable<ExamData> examClassPracticesList(@Field("length") int length, @Field("page") int page, @Field("status") int status, @Field("class_id") int class_id);

    //按Front版加载
    @FormUrlEncoded
    @POST("Myclass/gathers")
    Observable<ExamData> examClassGathersList(@Field("length") int length, @Field("page") int page, @Field("status") int status, @Field("class_id") int class_id);

    /**
     * Title-free belowId cursor for gathers, the cursor counterpart of the page-based
     * examClassGathersList.
     */
    @FormUrlEncoded
    @POST("Myclass/gathers_app")
    Observable<ExamDataWithStroke> gathersListBlowNoTitle(@Field("class_id") int class_id, @Field("status") int status, @Field("belowId") int belowId, @Field("nums") int nums);

    //考试列表
    @FormUrlEncoded
    @POST("Exam/list")
    Observable<ExamData> examList(@Field("length") int length, @Field("status") int status);

    //考试直接跳转需要的参数
    @FormUrlEncoded
    @POST("Exam/params")
    Observable<ExamParams> examParams(@Field("exam_id") int exam_id, @Field("reexam") int reexam);

    /**
     * Sends the same two fields (id, scantron) as examSubmit. The only difference between the two
     * calls is the path, Exam/update versus Exam/submit.
     */
    @FormUrlEncoded
    @POST("Exam/update")
    Observable<BaseResponse> examUpdate(@Field("id") int id, @Field("scantron") String scantron);

    //考试提交接口
    @FormUrlEncoded
    @POST("Exam/submit")
    Observable<BaseResponse> examSubmit(@Field("id") int id, @Field("scantron") String scantron);

    //现在考试详情
    @FormUrlEncoded
    @POST("Exam/info")
    Observable<ExamDesc> examInfo(@Field("exam_id") int exam_id);

    //获取考试分数
    @FormUrlEncoded
    @POST("Exam/score")
    Observable<ScoreDesc> scoreInfo(@Field("record_id") int record_id);

    //练习直接跳转需要的参数
    @FormUrlEncoded
    @POST("Practice/params")
    Observable<ExamParams> practiceParams(@Field("practice_id") int practice_id);

    /**
     * Sends one answered item (item_id with its value) together with the whole scantron string
     * under record_id, and parses the reply as Practices.
     */
    @FormUrlEncoded
    @POST("Practice/submit")
    Observable<Practices> practiceSubmit(@Field("record_id") int record_id, @Field("item_id") int item_id, @Field("value") String value, @Field("scantron") String scantron);

    //错题集直接跳转需要的参数
    @FormUrlEncoded
    @POST("Gather/params")
    Observable<GatherParams> gatherParams(@Field("exam_id") int exam_id);

    /**
     * Unlike practiceSubmit, this sends only the id and the answer value with no scantron, yet
     * parses the reply into the same Practices type.
     */
    @FormUrlEncoded
    @POST("Gather/submit")
    Observable<Practices> gatherSubmit(@Field("id") int id, @Field("value") String value);

    /**
     * Takes only the id and returns a bare BaseResponse. gatherIgnore has the same shape on a
     * different path.
     */
    @FormUrlEncoded
    @POST("Gather/clear")
    Observable<BaseResponse> gatherClear(@Field("id") int id);

    /**
     * Same single id field as gatherClear, posted to Gather/ignore instead.
     */
    @FormUrlEncoded
    @POST("Gather/ignore")
    Observable<BaseResponse> gatherIgnore(@Field("id") int id);

    //成绩记录需要的参数
    @FormUrlEncoded
    @POST("Record/params")
    Observable<RecordParams> recordParams(@Field("record_id") int record_id);


    /**
     * Page comes before length here, as in myClassList, so callers must pass them in that order.
     */
    @FormUrlEncoded
    @POST("Article/list")
    Observable<Article> articleList(@Field("page") int page, @Field("length") int length);

    /**
     * Fetches a single article by its id and parses the reply as ArticlePager.
     */
    @FormUrlEncoded
    @POST("Article/page")
    Observable<ArticlePager> articlePage(@Field("id") int id);

    /**
     * A POST with no fields, whose reply is parsed as Soup.
     */
    @POST("Other/soup")
    Observable<Soup> soup();


}
