/*
 * Turns the network layer's callback-style requests into LiveData updates for user, class, exam,
 * practice, record and article data. Each request method passes an observable from
 * allApi.interfaceApi to allApi.ApiSubscribe, together with a BaseObserver whose onNext puts the
 * decoded bean into the LiveData the caller supplied. Failures take one of two routes. updateUser,
 * updateClass, gatherIgnore and examUpdate write a BaseResponse holding the status and message
 * into the caller's own LiveData. Every other method hands the failure to setErrorData, which
 * posts it on the shared "error_information" channel and leaves the caller's LiveData untouched.
 * setErrorData also posts a LOGIN_EXPIRED state on the "login_state" bus for a band of error
 * codes.
 */
package com.belvetix.repository.data.repository;

import androidx.lifecycle.MutableLiveData;

import com.belvetix.base.bridge.callback.LiveDataBus;
import com.belvetix.base.bridge.callback.LiveDataBusNoStick;
import com.belvetix.repository.api.AllApi;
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
import com.belvetix.repository.data.bean.loginbean.LoginStateController;
import com.belvetix.repository.data.bean.notify.Article;
import com.belvetix.repository.data.bean.notify.ArticlePager;
import com.belvetix.repository.data.bean.other.Soup;
import com.belvetix.repository.data.bean.user.MyClass;
import com.belvetix.repository.data.bean.user.UserData;
import com.xiangxue.network.beans.BaseResponse;
import com.xiangxue.network.errorhandler.ExceptionHandle;
import com.xiangxue.network.observer.BaseObserver;

public class HttpRequestManager implements ILoadRequest, IRemoteRequest {

    /**
     * Built when the class is first loaded, so getInstance needs no locking. Every caller shares
     * this one instance and, through it, the same errorLiveData and allApi.
     */
    private static final HttpRequestManager S_REQUEST_MANAGER = new HttpRequestManager();

    /**
     * Obtained once from LiveDataBusNoStick under the key "error_information". Every method that
     * does not report errors through its own LiveData has setErrorData post its failures here. A
     * screen must observe this key, not the LiveData it passed in, to see those failures.
     */
    private final MutableLiveData<BaseResponse> errorLiveData;

    /**
     * Supplies both the interfaceApi endpoint methods and the ApiSubscribe helper that runs each
     * observable against its observer.
     */
    private AllApi allApi;

    /**
     * Left null until getResponseCodeLiveData first runs; it is then reused for the life of the
     * singleton.
     */
    private MutableLiveData<String> responseCodeLiveData;

    public static HttpRequestManager getInstance() {
        return S_REQUEST_MANAGER;
    }

    /**
     * Private, so S_REQUEST_MANAGER stays the only instance. The bus lookup and the AllApi lookup
     * happen once here, and every later request reuses their results.
     */
    private HttpRequestManager() {
        errorLiveData = LiveDataBusNoStick.getInstance()
                .with("error_information", BaseResponse.class);
        allApi = AllApi.getInstance();
    }

    public MutableLiveData<String> getResponseCodeLiveData() {
        // The first call creates the LiveData and later calls return that same object, so every
        // reader and writer shares one holder.
        if (responseCodeLiveData == null) {
            responseCodeLiveData = new MutableLiveData<>();
        }
        return responseCodeLiveData;
    }

    /**
     * Fetches the current user's data. On success the bean replaces the caller's LiveData value
     * through setValue, which, unlike postValue, must be called on the main thread, so this relies
     * on ApiSubscribe delivering onNext there.
     */
    @Override
    public void userData(MutableLiveData<UserData> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.userData(), new BaseObserver<UserData>() {
            @Override
            public void onNext(UserData userData) {
                liveData.setValue(userData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // Failures never reach liveData. A fresh BaseResponse from obtain is filled by
                // setErrorData and posted on the shared error channel, so a screen that observes
                // only liveData sees no change.
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Sends one field/value pair unchanged. Success and failure both land in the caller's
     * liveData, so its observer tells them apart by status and msg instead of watching the error
     * channel.
     */
    @Override
    public void updateUser(String field, String value, MutableLiveData<BaseResponse> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.updateUser(field, value), new BaseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                liveData.setValue(baseResponse);
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // Uses the same status format as setErrorData, the numeric code as a string (code
                // 500 becomes "500"). It adds msg from messageRespone, but it does not set e and
                // does not post the login-expired state, even for codes 100401..100499.
                BaseResponse response = BaseResponse.obtain();
                response.status = Integer.toString(responeThrowable.code);
                response.msg = responeThrowable.messageRespone;
                liveData.setValue(response);
            }
        });
    }

    /**
     * Same one-shot pattern as userData: success fills liveData and failure goes only to the
     * shared error channel.
     */
    @Override
    public void soup(MutableLiveData<Soup> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.soup(), new BaseObserver<Soup>() {
            @Override
            public void onNext(Soup soup) {
                liveData.setValue(soup);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * pageNum and pageSize are forwarded to interfaceApi.myClassList as given, with no bounds
     * check here. Each page's MyClass replaces the previous value instead of being appended.
     */
    @Override
    public void myClassList(int pageNum, int pageSize, MutableLiveData<MyClass> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.myClassList(pageNum,pageSize), new BaseObserver<MyClass>() {
            @Override
            public void onNext(MyClass mc) {
                liveData.setValue(mc);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }
    /**
     * Takes no request arguments, only the result holder. Like updateUser, it reports failures
     * into liveData as a BaseResponse carrying the error code and message.
     */
    @Override
    public void updateClass(MutableLiveData<BaseResponse> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.updateClass(), new BaseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                liveData.setValue(baseResponse);
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                // Builds the error object by hand instead of calling setErrorData, which is why
                // the caller's liveData, not the shared channel, receives it.
                BaseResponse response = BaseResponse.obtain();
                response.status = Integer.toString(responeThrowable.code);
                response.msg = responeThrowable.messageRespone;
                liveData.setValue(response);
            }
        });
    }

    /**
     * Produces ExamData, the same type that examClassList, examClassGathersList and
     * examClassPracticesList deliver, so one observer type can serve any of them.
     */
    @Override
    public void examList(int length, int status, MutableLiveData<ExamData> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examList(length,status), new BaseObserver<ExamData>() {
            @Override
            public void onNext(ExamData examData) {
                liveData.setValue(examData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * First of four examClassList overloads, which Java tells apart by parameter count and types.
     * All-int arguments given in the wrong order still compile, so the order length, pageNum,
     * status, examClassId must be kept by hand.
     */
    @Override
    public void examClassList(int length, int pageNum, int status, int examClassId, MutableLiveData<ExamData> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examClassList(length, pageNum,status, examClassId), new BaseObserver<ExamData>() {
            @Override
            public void onNext(ExamData examData) {
                liveData.setValue(examData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }
    /**
     * In this overload search sits between pageNum and status, unlike the other examClassList
     * variants.
     */
    @Override
    public void examClassList(int length, int pageNum, String search,int status, int examClassId, MutableLiveData<ExamData> liveData) {
        // Same ExamData result and error route as the four-int overload. The search string is
        // forwarded as given, so a null or empty value reaches interfaceApi.examClassList
        // unchanged.
        allApi.ApiSubscribe(allApi.interfaceApi.examClassList(length, pageNum,search,status, examClassId), new BaseObserver<ExamData>() {
            @Override
            public void onNext(ExamData examData) {
                liveData.setValue(examData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }
    /**
     * Seven-argument form returning ExamDataWithStroke. It forwards all three ids, beginId,
     * belowId and beforeId, in one call. The five-argument form sends only beginId, and
     * examClassListBlow and examClassListBefore send only belowId or beforeId.
     */
    @Override
    public void examClassList(int examClassId, String keyWord, int scope, int beginId, int belowId, int beforeId, int nums,
                              MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examClassList(examClassId, keyWord,scope, beginId, belowId, beforeId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }
    /**
     * Chosen over the seven-argument overload by parameter count alone. keyWord and scope sit in
     * the same positions in both, so moving between them means dropping belowId and beforeId, not
     * reordering.
     */
    @Override
    public void examClassList(int examClassId, String keyWord, int scope, int beginId, int nums,
                              MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examClassList(examClassId, keyWord,scope, beginId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }
    /**
     * belowId occupies the position that beginId takes in the five-argument examClassList. Both
     * are plain ints, so calling the wrong method still compiles but hands the value to a
     * different interfaceApi method.
     */
    @Override
    public void examClassListBlow(int examClassId, String keyWord, int scope, int belowId, int nums, MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examClassListBlow(examClassId, keyWord,scope, belowId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }
    /**
     * Omits keyWord entirely: interfaceApi.examClassListBlowNoTitle receives only the class id,
     * scope, belowId and nums.
     */
    @Override
    public void examClassListBlowNoTitle(int examClassId,  int scope, int belowId, int nums, MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examClassListBlowNoTitle(examClassId,scope, belowId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }
    /**
     * Counterpart to examClassListBlow that forwards beforeId instead of belowId. Both deliver
     * ExamDataWithStroke into the caller's liveData and send failures to the shared channel.
     */
    @Override
    public void examClassListBefore(int examClassId, String keyWord, int scope, int beforeId, int nums, MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examClassListBefore(examClassId, keyWord,scope, beforeId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }
    /**
     * Fetches ExamInfo for examClassId with the given length. On failure liveData keeps whatever
     * value it held before the call.
     */
    @Override
    public void examClassInfo(int length, int examClassId, MutableLiveData<ExamInfo> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examClassInfo(length,examClassId), new BaseObserver<ExamInfo>() {
            @Override
            public void onNext(ExamInfo examInfo) {
                liveData.setValue(examInfo);
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Forwards pageNum and pageSize in the same order as myClassList. Each call's Article replaces
     * the previous value, so collecting results across pages is left to the observer.
     */
    @Override
    public void articleList(int pageNum, int pageSize, MutableLiveData<Article> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.articleList(pageNum,pageSize), new BaseObserver<Article>() {
            @Override
            public void onNext(Article article) {
                liveData.setValue(article);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {

                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Looks up an ExamDesc by examId. A failed lookup leaves liveData as it was and surfaces only
     * on "error_information".
     */
    @Override
    public void examInfo(int examId, MutableLiveData<ExamDesc> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examInfo(examId), new BaseObserver<ExamDesc>() {
            @Override
            public void onNext(ExamDesc desc) {
                liveData.setValue(desc);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {

                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Keyed by recordId rather than examId, unlike examInfo. The resulting ScoreDesc replaces
     * whatever liveData held.
     */
    @Override
    public void scoreInfo(int recordId, MutableLiveData<ScoreDesc> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.scoreInfo(recordId), new BaseObserver<ScoreDesc>() {
            @Override
            public void onNext(ScoreDesc desc) {
                liveData.setValue(desc);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {

                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * reexam is passed through unchanged as the second argument. practiceParams fills the same
     * ExamParams type from a practiceId, so one observer can consume either result.
     */
    @Override
    public void examParams(int examId, int reexam, MutableLiveData<ExamParams> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examParams(examId,reexam), new BaseObserver<ExamParams>() {
            @Override
            public void onNext(ExamParams descs) {
                liveData.setValue(descs);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {

                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Keyed by recordId like scoreInfo, but it yields RecordParams.
     */
    @Override
    public void recordParams(int recordId, MutableLiveData<RecordParams> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.recordParams(recordId), new BaseObserver<RecordParams>() {
            @Override
            public void onNext(RecordParams descs) {
                liveData.setValue(descs);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {

                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Also takes a recordId, and returns GatherParams. Failures use the shared channel, as in
     * recordParams.
     */
    @Override
    public void gatherParams(int recordId, MutableLiveData<GatherParams> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.gatherParams(recordId), new BaseObserver<GatherParams>() {
            @Override
            public void onNext(GatherParams descs) {
                liveData.setValue(descs);
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Reports both outcomes into liveData, like updateUser. It is the only gather call here that
     * does so: gatherParams, gatherSubmit and gatherClear send failures to the shared error
     * channel.
     */
    @Override
    public void gatherIgnore(int mistakeId, MutableLiveData<BaseResponse> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.gatherIgnore(mistakeId), new BaseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse descs) {
                liveData.setValue(descs);
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                BaseResponse response = BaseResponse.obtain();
                response.status = Integer.toString(responeThrowable.code);
                response.msg = responeThrowable.messageRespone;
                liveData.setValue(response);
            }
        });
    }

    /**
     * Sends scantron for recordId, and a failure is written into liveData with its code and
     * message. examSubmit takes the same arguments but routes its failures to the error channel
     * instead.
     */
    @Override
    public void examUpdate(int recordId, String scantron, MutableLiveData<BaseResponse> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examUpdate(recordId, scantron), new BaseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                liveData.setValue(baseResponse);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                BaseResponse response = BaseResponse.obtain();
                response.status = Integer.toString(responeThrowable.code);
                response.msg = responeThrowable.messageRespone;
                liveData.setValue(response);            }
        });
    }

    /**
     * Its success value lands in liveData but a failure does not. A screen waiting on liveData
     * after submitting must also watch "error_information" to learn that the submit failed.
     */
    @Override
    public void examSubmit(int recordId, String scantron, MutableLiveData<BaseResponse> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examSubmit(recordId, scantron), new BaseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                liveData.setValue(baseResponse);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Sends value for mistakeId and delivers a Practices result. Failures go through setErrorData,
     * so codes 100401..100499 also raise LOGIN_EXPIRED.
     */
    @Override
    public void gatherSubmit(int mistakeId, String value, MutableLiveData<Practices> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.gatherSubmit(mistakeId, value), new BaseObserver<Practices>() {
            @Override
            public void onNext(Practices practices) {
                liveData.setValue(practices);
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Forwards recordId, itemId, value and scantron in that order. The Practices result has the
     * same type that gatherSubmit delivers.
     */
    @Override
    public void practiceSubmit(int recordId, int itemId, String value, String scantron, MutableLiveData<Practices> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.practiceSubmit(recordId,itemId, value,scantron), new BaseObserver<Practices>() {
            @Override
            public void onNext(Practices practices) {
                liveData.setValue(practices);
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Pages by length and pageNum for classId. It is the only method here that produces
     * RecordsData.
     */
    @Override
    public void examClassRecordsList(int length, int pageNum, int classId, MutableLiveData<RecordsData> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examClassRecordsList(length, pageNum,classId), new BaseObserver<RecordsData>() {
            @Override
            public void onNext(RecordsData data) {
                liveData.setValue(data);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Fetches one ArticlePager by id. Failures follow the shared-channel route.
     */
    @Override
    public void articlePage(int id, MutableLiveData<ArticlePager> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.articlePage(id), new BaseObserver<ArticlePager>() {
            @Override
            public void onNext(ArticlePager articlePager) {
                liveData.setValue(articlePager);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Although it returns a BaseResponse like gatherIgnore, a failure here goes to the shared
     * channel, not to liveData.
     */
    @Override
    public void gatherClear(int gatherId, MutableLiveData<BaseResponse> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.gatherClear(gatherId), new BaseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                liveData.setValue(baseResponse);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {

                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * onError is declared before onNext, but the order of overrides in an anonymous class has no
     * effect on which one is called.
     */
    @Override
    public void examClassGathersList(int length, int pageNum, int status, int examClassId, MutableLiveData<ExamData> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examClassGathersList(length, pageNum,status,examClassId), new BaseObserver<ExamData>() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }

            @Override
            public void onNext(ExamData examData) {
                liveData.setValue(examData);
            }
        });
    }

    /**
     * Same argument order and ExamData result as examClassGathersList, but it calls
     * interfaceApi.examClassPracticesList.
     */
    @Override
    public void examClassPracticesList(int length, int pageNum, int status, int examClassId, MutableLiveData<ExamData> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.examClassPracticesList(length,pageNum, status, examClassId), new BaseObserver<ExamData>() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {

                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }

            @Override
            public void onNext(ExamData examData) {
                liveData.setValue(examData);
            }
        });
    }

    /**
     * Produces the same ExamParams type as examParams, taking a single practiceId instead of
     * examId and reexam.
     */
    @Override
    public void practiceParams(int practiceId, MutableLiveData<ExamParams> liveData) {

        allApi.ApiSubscribe(allApi.interfaceApi.practiceParams(practiceId), new BaseObserver<ExamParams>() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {

                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }

            @Override
            public void onNext(ExamParams examData) {
                liveData.setValue(examData);
            }
        });
    }

    /**
     * Mirrors the seven-argument examClassList, with classId in the first position, and calls
     * interfaceApi.recordsList. All three ids are forwarded together.
     */
    @Override
    public void recordsList(int classId,String keyWord, int scope, int beginId, int belowId, int beforeId, int nums, MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.recordsList(classId,keyWord, scope, beginId,belowId,beforeId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {

                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Five-argument overload carrying only beginId; the compiler picks it over the seven-argument
     * form by parameter count.
     */
    @Override
    public void recordsList(int classId,String keyWord, int scope, int beginId, int nums, MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.recordsList(classId,keyWord, scope, beginId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Sends belowId where the five-argument recordsList sends beginId, to
     * interfaceApi.recordsListBlow.
     */
    @Override
    public void recordsListBlow(int classId,String keyWord, int scope, int belowId, int nums, MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.recordsListBlow(classId,keyWord, scope, belowId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {

                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * No keyWord: only classId, scope, belowId and nums reach interfaceApi.recordsListBlowNoTitle.
     */
    @Override
    public void recordsListBlowNoTitle(int classId,  int scope, int belowId, int nums, MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.recordsListBlowNoTitle(classId, scope, belowId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * beforeId counterpart of recordsListBlow, with the same result type and error route.
     */
    @Override
    public void recordsListBefore(int classId, String keyWord, int scope, int beforeId, int nums, MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.recordsListBefore(classId, keyWord,scope, beforeId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Same parameter shape as recordsListBlowNoTitle, but it calls
     * interfaceApi.practicesListBlowNoTitle.
     */
    @Override
    public void practicesListBlowNoTitle(int classId,  int scope, int belowId, int nums, MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.practicesListBlowNoTitle(classId, scope, belowId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }

    /**
     * Same five-argument shape as the beginId form of recordsList, directed at
     * interfaceApi.practicesList.
     */
    @Override
    public void practicesList(int classId, String keyWord, int scope, int beginId, int nums, MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.practicesList(classId,keyWord, scope, beginId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }
            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }
    /**
     * Same four-argument shape as the other BlowNoTitle methods, directed at
     * interfaceApi.gathersListBlowNoTitle.
     */
    @Override
    public void gathersListBlowNoTitle(int classId, int scope, int belowId, int nums, MutableLiveData<ExamDataWithStroke> liveData) {
        allApi.ApiSubscribe(allApi.interfaceApi.gathersListBlowNoTitle(classId,scope,belowId,nums), new BaseObserver<ExamDataWithStroke>() {
            @Override
            public void onNext(ExamDataWithStroke examData) {
                liveData.setValue(examData);
            }

            @Override
            public void onError(ExceptionHandle.ResponeThrowable responeThrowable) {
                setErrorData(BaseResponse.obtain(), responeThrowable, errorLiveData);
            }
        });
    }




    /**
     * Generic over T so the posted object and the target LiveData share one type. Every call in
     * this class passes BaseResponse.obtain() and errorLiveData, so T is BaseResponse. postValue
     * may be called from any thread, but when several values are posted before the main thread
     * handles them, LiveData delivers only the latest one.
     */
    private <T extends BaseResponse> void setErrorData(T errorResponse, ExceptionHandle.ResponeThrowable e, MutableLiveData<T> liveData) {
        // Codes 100401..100499 mean the login is no longer valid
        if (e.code >= 100401 && e.code <= 100499) {
            // Worked example: codes 100401 and 100499 both enter this branch (the bounds are
            // inclusive) and then fall through to the error post below, so both buses receive a
            // value. Codes 100400 and 100500 skip this branch and only the error post happens.
            LoginStateController controller = new LoginStateController();
            controller.state = LoginStateController.LoginState.LOGIN_EXPIRED;
            LiveDataBus.getInstance().with("login_state", LoginStateController.class)
                    .postValue(controller);
        }
        // If either argument is null the error post is skipped, while the login-expired state
        // above has already been sent.
        if (errorResponse != null && liveData != null) {
            // Unlike the hand-built error objects in updateUser and its siblings, msg is not
            // assigned here. The message can be read from e.messageRespone.
            errorResponse.e = e;
            errorResponse.status = String.valueOf(e.code);
            liveData.postValue(errorResponse);
        }
    }
}
