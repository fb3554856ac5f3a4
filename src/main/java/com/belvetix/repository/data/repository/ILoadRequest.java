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

/**
 * Callback-style data source; each call delivers its result by posting to the supplied LiveData
 * instead of returning it.
 */
public interface ILoadRequest {

    void userData(MutableLiveData<UserData> result);

    void updateUser(String avatar_url, String name, MutableLiveData<BaseResponse> result);

    void updateClass(MutableLiveData<BaseResponse> result);

    /**
     * page and per_page are passed straight through as paging parameters.
     */
    void examList(int page, int per_page, MutableLiveData<ExamData> result);

    void gatherClear(int gatherId, MutableLiveData<BaseResponse> result);

    void gatherIgnore(int gatherId, MutableLiveData<BaseResponse> result);

    void soup(MutableLiveData<Soup> result);

    void examClassList(int classId, int page, int perPage, int published, MutableLiveData<ExamData> result);

    void myClassList(int page, int perPage, MutableLiveData<MyClass> result);

    void examClassInfo(int classId, int examId, MutableLiveData<ExamInfo> result);

    /**
     * Three examClassList overloads differ only in argument order and result type; a String
     * keyword before or after page selects which one is called, so mind the order.
     */
    void examClassList(int classId, int page, String keyword, int perPage, int order, MutableLiveData<ExamData> result);

    void examClassList(int classId, String keyword, int page, int perPage, int order, MutableLiveData<ExamDataWithStroke> result);

    void gathersListBlowNoTitle(int classId, int page, int perPage, int published, MutableLiveData<ExamDataWithStroke> result);

    void examClassListBlow(int classId, String keyword, int page, int perPage, int order, MutableLiveData<ExamDataWithStroke> result);

    void recordsListBlow(int classId, String keyword, int page, int perPage, int order, MutableLiveData<ExamDataWithStroke> result);

    void practicesListBlowNoTitle(int classId, int page, int perPage, int published, MutableLiveData<ExamDataWithStroke> result);

    void examClassListBlowNoTitle(int classId, int page, int perPage, int published, MutableLiveData<ExamDataWithStroke> result);

    void recordsListBlowNoTitle(int classId, int page, int perPage, int published, MutableLiveData<ExamDataWithStroke> result);

    void examClassListBefore(int classId, String keyword, int page, int perPage, int order, MutableLiveData<ExamDataWithStroke> result);

    void recordsListBefore(int classId, String keyword, int page, int perPage, int order, MutableLiveData<ExamDataWithStroke> result);

    void recordsList(int classId, String keyword, int page, int perPage, int order, MutableLiveData<ExamDataWithStroke> result);

    /**
     * Note the order published then exclude_pass here, reversed in the examClassList overload
     * below; both are plain ints, so the compiler will not catch a swap.
     */
    void recordsList(int classId, String keyword, int page, int perPage, int order, int published, int exclude_pass, MutableLiveData<ExamDataWithStroke> result);

    /**
     * exclude_pass comes before published, the opposite of recordsList above.
     */
    void examClassList(int classId, String keyword, int page, int perPage, int order, int exclude_pass, int published, MutableLiveData<ExamDataWithStroke> result);

    void examClassRecordsList(int id, int page, int per_page, MutableLiveData<RecordsData> result);

    void examClassGathersList(int id, int page, int per_page, int published, MutableLiveData<ExamData> result);

    void examClassPracticesList(int id, int page, int per_page, int published, MutableLiveData<ExamData> result);

    void practicesList(int classId, String keyword, int page, int perPage, int order, MutableLiveData<ExamDataWithStroke> result);

    void practiceParams(int id, MutableLiveData<ExamParams> result);

    /**
     * ans and script_result are passed as strings, with their encoding left to the caller.
     */
    void practiceSubmit(int id, int question_id, String ans, String script_result, MutableLiveData<Practices> result);

    void articleList(int page, int per_page, MutableLiveData<Article> result);

    void articlePage(int id, MutableLiveData<ArticlePager> result);

    void examInfo(int id, MutableLiveData<ExamDesc> result);

    /**
     * withStroke is an int flag, not a boolean.
     */
    void examParams(int id, int withStroke, MutableLiveData<ExamParams> result);

    /**
     * examSubmit and examUpdate take the same arguments, so the method name alone decides which
     * request is sent.
     */
    void examSubmit(int id, String ans, MutableLiveData<BaseResponse> result);

    void examUpdate(int id, String ans, MutableLiveData<BaseResponse> result);

    void gatherParams(int id, MutableLiveData<GatherParams> result);

    void gatherSubmit(int id, String ans, MutableLiveData<Practices> result);

    void scoreInfo(int id, MutableLiveData<ScoreDesc> result);

    void recordParams(int id, MutableLiveData<RecordParams> result);
}
