/*
 * Declares the data-loading calls for users, classes, exams, gathers, practices, records, articles
 * and soup. Every method returns void and delivers its outcome through the MutableLiveData passed
 * as the last argument, so callers observe that LiveData instead of reading a return value.
 * Updates and submits report through a BaseResponse or Practices holder. List calls page in two
 * ways: by page and length counts, or by cursor ids (beginId, belowId, beforeId) with a nums
 * count.
 */
package com.belvetix.repository.data.repository;

import androidx.lifecycle.MutableLiveData;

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
import com.belvetix.repository.data.bean.notify.Article;
import com.belvetix.repository.data.bean.notify.ArticlePager;
import com.belvetix.repository.data.bean.other.Soup;
import com.belvetix.repository.data.bean.user.MyClass;
import com.belvetix.repository.data.bean.user.UserData;
import com.xiangxue.network.beans.BaseResponse;

public interface ILoadRequest {

    /**
     * No user id is passed, so which user is loaded is left to the implementation.
     */
    void userData(MutableLiveData<UserData> result);

    /**
     * Takes one field name and its new value as strings, so one call changes one field.
     */
    void updateUser(String field, String value, MutableLiveData<BaseResponse> result);

    void updateClass(MutableLiveData<BaseResponse> result);

    /**
     * length and status are passed straight through as the count and the list filter.
     */
    void examList(int length, int status, MutableLiveData<ExamData> result);

    void gatherClear(int gatherId, MutableLiveData<BaseResponse> result);

    void gatherIgnore(int mistakeId, MutableLiveData<BaseResponse> result);

    void soup(MutableLiveData<Soup> result);

    /**
     * Page-style overload; the keyword and cursor overloads below share this name but differ in
     * argument order and result type.
     */
    void examClassList(int length, int page, int status, int classId, MutableLiveData<ExamData> result);

    /**
     * Here page comes before perPage, while the examClass page lists put length first and page
     * second.
     */
    void myClassList(int page, int perPage, MutableLiveData<MyClass> result);

    void examClassInfo(int length, int classId, MutableLiveData<ExamInfo> result);

    /**
     * Three examClassList overloads differ only in argument order and result type; a String
     * keyword after page or after classId selects which one is called, so mind the order.
     */
    void examClassList(int length, int page, String keyword, int status, int classId, MutableLiveData<ExamData> result);

    /**
     * Cursor overload that starts from beginId; nums sets how many items are asked for.
     */
    void examClassList(int classId, String keyword, int status, int beginId, int nums, MutableLiveData<ExamDataWithStroke> result);

    /**
     * The four NoTitle methods share one (classId, status, belowId, nums) list and take no
     * keyword, so only the method name chooses gathers, practices, exams or records.
     */
    void gathersListBlowNoTitle(int classId, int status, int belowId, int nums, MutableLiveData<ExamDataWithStroke> result);

    void examClassListBlow(int classId, String keyword, int status, int belowId, int nums, MutableLiveData<ExamDataWithStroke> result);

    void recordsListBlow(int classId, String keyword, int status, int belowId, int nums, MutableLiveData<ExamDataWithStroke> result);

    void practicesListBlowNoTitle(int classId, int status, int belowId, int nums, MutableLiveData<ExamDataWithStroke> result);

    void examClassListBlowNoTitle(int classId, int status, int belowId, int nums, MutableLiveData<ExamDataWithStroke> result);

    void recordsListBlowNoTitle(int classId, int status, int belowId, int nums, MutableLiveData<ExamDataWithStroke> result);

    /**
     * Before variants page with beforeId and Blow variants with belowId; both keep classId,
     * keyword and status first.
     */
    void examClassListBefore(int classId, String keyword, int status, int beforeId, int nums, MutableLiveData<ExamDataWithStroke> result);

    void recordsListBefore(int classId, String keyword, int status, int beforeId, int nums, MutableLiveData<ExamDataWithStroke> result);

    void recordsList(int classId, String keyword, int status, int beginId, int nums, MutableLiveData<ExamDataWithStroke> result);

    /**
     * The three cursor ids beginId, belowId and beforeId are plain ints, so the compiler will not
     * catch a swap.
     */
    void recordsList(int classId, String keyword, int status, int beginId, int belowId, int beforeId, int nums, MutableLiveData<ExamDataWithStroke> result);

    /**
     * Same cursor ids, in the same order, as recordsList above.
     */
    void examClassList(int classId, String keyword, int status, int beginId, int belowId, int beforeId, int nums, MutableLiveData<ExamDataWithStroke> result);

    /**
     * Unlike the gathers and practices page lists beside it, this records list takes no status.
     */
    void examClassRecordsList(int length, int page, int classId, MutableLiveData<RecordsData> result);

    void examClassGathersList(int length, int page, int status, int classId, MutableLiveData<ExamData> result);

    void examClassPracticesList(int length, int page, int status, int classId, MutableLiveData<ExamData> result);

    void practicesList(int classId, String keyword, int status, int beginId, int nums, MutableLiveData<ExamDataWithStroke> result);

    /**
     * practiceParams, gatherParams and recordParams each take a single id, while examParams also
     * takes reexam.
     */
    void practiceParams(int id, MutableLiveData<ExamParams> result);

    /**
     * value and scantron are passed as strings, with their encoding left to the caller.
     */
    void practiceSubmit(int recordId, int itemId, String value, String scantron, MutableLiveData<Practices> result);

    /**
     * Pages with page and per_page, in that order; articlePage then fetches a single article by
     * id.
     */
    void articleList(int page, int per_page, MutableLiveData<Article> result);

    void articlePage(int id, MutableLiveData<ArticlePager> result);

    void examInfo(int id, MutableLiveData<ExamDesc> result);

    /**
     * reexam is an int flag, not a boolean.
     */
    void examParams(int id, int reexam, MutableLiveData<ExamParams> result);

    /**
     * examSubmit and examUpdate share one signature, so only the method name tells a first
     * submission from an update of the same record.
     */
    void examSubmit(int recordId, String scantron, MutableLiveData<BaseResponse> result);

    void examUpdate(int recordId, String scantron, MutableLiveData<BaseResponse> result);

    void gatherParams(int id, MutableLiveData<GatherParams> result);

    /**
     * Takes a mistakeId, as gatherIgnore does, not the gatherId that gatherClear takes.
     */
    void gatherSubmit(int mistakeId, String value, MutableLiveData<Practices> result);

    void scoreInfo(int id, MutableLiveData<ScoreDesc> result);

    void recordParams(int id, MutableLiveData<RecordParams> result);
}
