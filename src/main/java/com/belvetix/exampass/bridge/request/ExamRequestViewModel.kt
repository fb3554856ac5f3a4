/*
 * Holds the paging settings and the LiveData channels for exam lists, class info, scores,
 * descriptions and records. Each request method forwards its arguments to the HttpRequestManager
 * singleton, together with the channel that should receive the result, so views observe that
 * channel instead of reading a return value. The init block sets page to 1 and length to 10, and
 * list calls read both at the moment they run. Nothing here advances page, so a caller moving to
 * another page sets it before calling.
 */
package com.belvetix.exampass.bridge.request

import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belvetix.base.bridge.callback.UnStackLiveData
import com.belvetix.repository.data.bean.exam.ExamData
import com.belvetix.repository.data.bean.exam.ExamDataWithStroke
import com.belvetix.repository.data.bean.exam.ExamDesc
import com.belvetix.repository.data.bean.exam.ExamInfo
import com.belvetix.repository.data.bean.exam.RecordsData
import com.belvetix.repository.data.bean.exam.ScoreDesc
import com.belvetix.repository.data.repository.HttpRequestManager

class ExamRequestViewModel : ViewModel() {
    /**
     * 当前页数
     */
    val page = ObservableInt()

    /**
     * 每页请求条数
     */
    val length = ObservableInt()

    /**
     * 界面操作列表展开状态
     */
    val expandStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }


    /**
     *   获取专业，组别，省份信息
     */
    val examInfoDataLiveData: MutableLiveData<ExamInfo> by lazy { MutableLiveData<ExamInfo>() }

    /**
     *   获取分数信息
     */
    val scoreInfoDataLiveData: MutableLiveData<ScoreDesc> by lazy { UnStackLiveData<ScoreDesc>() }
    /**
     *   获取试题列表
     */
    val examDataLiveData: MutableLiveData<ExamData> by lazy { UnStackLiveData<ExamData>() }
    /**
     *   获取试题说明
     */
    val examDescDataLiveData: MutableLiveData<ExamDesc> by lazy { UnStackLiveData<ExamDesc>() }

    /**
     *   获取收藏，练习，测试列表
     */
    val recordsDataLiveData: MutableLiveData<RecordsData> by lazy { UnStackLiveData<RecordsData>() }

    /**
     *   考试基地获取试题上拉
     */
    val examDataBlowLiveData: MutableLiveData<ExamDataWithStroke> by lazy { UnStackLiveData<ExamDataWithStroke>() }

    /**
     *   考试基地获取试题下拉
     */
    val examDataBeforeLiveData: MutableLiveData<ExamDataWithStroke> by lazy { UnStackLiveData<ExamDataWithStroke>() }

    /**
     *   考试基地获取试题单个
     */
    val examDataSingleLiveData: MutableLiveData<ExamDataWithStroke> by lazy { UnStackLiveData<ExamDataWithStroke>() }

    /**
     * These defaults are read by every paged call below, so a list requested before any caller
     * changes them asks for the first page of ten items.
     */
    init {
        page.set(1)
        length.set(10)
        expandStatus.value = false
    }

    /**
     * 请求试题列表
     */
    fun requestExamData(status: Int) {
        // Only length is sent here and page is not, unlike the class list calls. The result lands
        // in examDataLiveData, the same channel used by the class, gathers and practices lists.
        HttpRequestManager.getInstance().examList(length.get(), status, examDataLiveData)
    }

    /**
     * 请求专业,组别，省份
     */
    fun requestExamClassInfo(length: Int, id: Int) {
        // The length parameter shadows the length field, so this sends the caller's value and
        // leaves the stored page size untouched.
        HttpRequestManager.getInstance().examClassInfo(length, id, examInfoDataLiveData)

    }

    /**
     * 请求分数信息
     */
    fun requestExamScoreInfo(id: Int) {
        HttpRequestManager.getInstance().scoreInfo(id, scoreInfoDataLiveData)

    }

    /**
     * 请求试题列表
     */
    fun requestExamClassData(status: Int, id: Int) {
        // This sends the current length and page, so with the defaults it asks for items one to
        // ten of the list for this status and id.
        HttpRequestManager.getInstance().examClassList(length.get(), page.get(), status, id, examDataLiveData)

    }

    /**
     * 请求试题列表
     */
    fun requestExamClassDataWithTitle(status: Int, id: Int, title: String) {
        // A title of "null" is treated the same as an empty one and falls back to the untitled
        // request. This covers a missing title that reached this method as the literal text
        // "null".
        if (title.isNullOrEmpty() || title == "null") {
            requestExamClassData(status, id)
        } else {
            // This is the same list call as the untitled one, with the title added between page
            // and status.
            HttpRequestManager.getInstance().examClassList(length.get(), page.get(), title, status, id, examDataLiveData)
        }


    }

    /**
     *请求试题说明
     */
    fun requestExamDesc(id: Int) {
        HttpRequestManager.getInstance().examInfo(id, examDescDataLiveData)
    }

    /**
     *请求试题收藏列表
     */
    fun requestGathers(status: Int, id: Int) {
        HttpRequestManager.getInstance().examClassGathersList(length.get(), page.get(), status, id, examDataLiveData)
    }

    /**
     *请求试题练习列表
     */
    fun requestPractices(status: Int, id: Int) {
        HttpRequestManager.getInstance().examClassPracticesList(length.get(), page.get(), status, id, examDataLiveData)
    }

    /**
     *请求试题测试列表
     */
    fun requestClassRecords(id: Int) {
        HttpRequestManager.getInstance().examClassRecordsList(length.get(), page.get(), id, recordsDataLiveData)
    }

    /**
     * 请求试题列表
     */
    fun requestExamClassData(status: Int, id: Int, blowId: Int) {
        // This overload differs from the two-argument one by blowId and fills examDataBlowLiveData
        // instead of examDataLiveData. Its arguments are ordered id, status, blowId, length, and
        // no page is sent.
        HttpRequestManager.getInstance().examClassListBlowNoTitle(id, status, blowId, length.get(), examDataBlowLiveData)

    }

    /**
     * 请求试题列表
     */
    fun requestExamClassDataWithTitle(status: Int, id: Int, title: String, blowId: Int) {
        HttpRequestManager.getInstance().examClassListBlow(id, title, status, blowId, length.get(), examDataBlowLiveData)

    }

    /**
    请求考试基地试题列表单个
     */
    fun requestExamSingleData(status: Int, id: Int, beginId: Int, title: String) {
        // The count is fixed at 1 instead of length, so this fetches a single item starting at
        // beginId into examDataSingleLiveData.
        HttpRequestManager.getInstance().examClassList(id, title, status, beginId, 1, examDataSingleLiveData)
    }

    /**
    请求考试基地试题列表下拉
     */
    fun requestExamBefore(status: Int, id: Int, beforeId: Int, title: String) {
        // This fetches length items before beforeId into examDataBeforeLiveData, the channel also
        // filled by requestRecordsBefore.
        HttpRequestManager.getInstance().examClassListBefore(id, title, status, beforeId, length.get(), examDataBeforeLiveData)
    }

    /**
     * 请求考试基地试题列表
     */
    fun requestRecordsData(status: Int, id: Int, blowId: Int) {
        // Records, practices and gathers below all reuse examDataBlowLiveData,
        // examDataSingleLiveData and examDataBeforeLiveData. An observer of one of these channels
        // therefore gets whichever source was requested last.
        HttpRequestManager.getInstance().recordsListBlowNoTitle(id, status, blowId, length.get(), examDataBlowLiveData)

    }

    /**
     * 请求考试基地试题列表
     */
    fun requestRecordsDataWithTitle(status: Int, id: Int, title: String, blowId: Int) {
        HttpRequestManager.getInstance().recordsListBlow(id, title, status, blowId, length.get(), examDataBlowLiveData)

    }

    /**
    请求考试基地试题列表单个
     */
    fun requestRecordsSingleData(status: Int, id: Int, beginId: Int, title: String) {
        HttpRequestManager.getInstance().recordsList(id, title, status, beginId, 1, examDataSingleLiveData)
    }

    /**
    请求考试基地试题列表下拉
     */
    fun requestRecordsBefore(status: Int, id: Int, beforeId: Int, title: String) {
        HttpRequestManager.getInstance().recordsListBefore(id, title, status, beforeId, length.get(), examDataBeforeLiveData)
    }

    /**
     * 请求考试基地试题列表
     */
    fun requestPracticesData(status: Int, id: Int, blowId: Int) {
        HttpRequestManager.getInstance().practicesListBlowNoTitle(id, status, blowId, length.get(), examDataBlowLiveData)
    }

    /**
    请求考试基地试题列表单个
     */
    fun requestPracticesSingleData(status: Int, id: Int, beginId: Int, title: String) {
        HttpRequestManager.getInstance().practicesList(id, title, status, beginId, 1, examDataSingleLiveData)
    }

    /**
     * This fetches gathers below blowId with no title, using the same argument order and channel
     * as requestRecordsData.
     */
    fun requestGathersData(status: Int, id: Int, blowId: Int) {
        HttpRequestManager.getInstance().gathersListBlowNoTitle(id, status, blowId, length.get(), examDataBlowLiveData)
    }


}
