/*
 * Holds the state of an exam answer-card screen. It asks HttpRequestManager for exam, record,
 * gather or practice data, and each request is given its own LiveData for the result. The
 * setEntity overloads turn a loaded result into node trees for the card list and a nested answer
 * map. Taps come back through setScantron, setDoubt and getItemIdByCurrentItem, which change that
 * map and the nodes' statuses, mostly in place. The save and submit methods serialize the map to
 * JSON and send it under mRecordId. A params request or setEntity must set mRecordId first;
 * otherwise those methods return early, and requestGatherClear throws.
 */
package com.belvetix.exampass.bridge.status

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.chad.library.adapter.base.entity.node.BaseNode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belvetix.base.bridge.callback.UnStackLiveData
import com.belvetix.exampass.data.bean.ExamCardNode
import com.belvetix.exampass.data.bean.RootNode
import com.belvetix.repository.data.bean.exam.ExamParams
import com.belvetix.repository.data.bean.exam.GatherParams
import com.belvetix.repository.data.bean.exam.Practices
import com.belvetix.repository.data.bean.exam.PracticesScantron
import com.belvetix.repository.data.bean.exam.RecordParams
import com.belvetix.repository.data.bean.exam.Scantron
import com.belvetix.repository.data.repository.HttpRequestManager
import com.xiangxue.network.beans.BaseResponse

import java.util.TreeMap

/**
 * class desc:考试 实体类修改ViewModel
 */
class ExamViewModel : ViewModel() {
    /**
     * Groups, one RootNode per exam type, whose children are the ExamCardNode items in card order.
     * The status methods below walk and change these nodes in place and cast every child to
     * ExamCardNode.
     */
    val baseNodeData = UnStackLiveData<ArrayList<BaseNode>>()
    val notAnswerCount = UnStackLiveData<Int>()
    /**
     * The same groups, each holding only its first item node, from the ExamParams and RecordParams
     * overloads. The GatherParams overload stores its full group list here instead.
     */
    val baseTypeData = UnStackLiveData<ArrayList<BaseNode>>()
    val clickNode = UnStackLiveData<ExamCardNode>()
    val clickPosition = UnStackLiveData<Int>()
    /**
     * Answer map keyed by type id, then item id, both as strings. TreeMap orders item ids as
     * strings, so "10" sorts before "9".
     */
    val answerCard = UnStackLiveData<HashMap<String, TreeMap<String, Scantron>>>()
    /**
     * Assigned in init rather than here; setScantron sets it to true after each accepted answer
     * change.
     */
    val isClickAnswer: UnStackLiveData<Boolean>

    /**
     * Record id that save, submit and gather-clear send. It is set by the three record-based
     * params requests and by the ExamParams and GatherParams overloads of setEntity.
     */
    private val mRecordId = MutableLiveData<Int>()

    val practicesButtonStatus = MutableLiveData<Int>()

    //列表数据

    val examParamsLiveData by lazy { UnStackLiveData<ExamParams>() }
    val recordParamsLiveData by lazy { UnStackLiveData<RecordParams>() }
    val gatherParamsLiveData by lazy { UnStackLiveData<GatherParams>() }
    val practiceParamsLiveData by lazy { UnStackLiveData<ExamParams>() }
    //提交记录数据
    val recordSubmitLiveData by lazy { UnStackLiveData<BaseResponse>() }
    val recordSaveLiveData by lazy { UnStackLiveData<BaseResponse>() }
    //采集清空
    val gatherResetLiveData by lazy { UnStackLiveData<BaseResponse>() }
    //采集提交
    val gatherSubmitLiveData by lazy { UnStackLiveData<Practices>() }
    //采集忽略
    val gatherIgnoreLiveData by lazy { UnStackLiveData<BaseResponse>() }

    /**
     * False while an exam built from ExamParams is shown and true for a record or gather view;
     * every setEntity call sets it.
     */
    val isRecord = UnStackLiveData<Boolean>()
    val refresh = UnStackLiveData<Boolean>()

    init {
        isClickAnswer = UnStackLiveData<Boolean>()
        isRecord.value = false
    }

    /**
     * Leaves mRecordId alone; setEntity(ExamParams) takes the id from the response's
     * info.record_id.
     */
    fun requestExamParams(examId: Int, reexam: Int) {
        HttpRequestManager.getInstance().examParams(examId, reexam, examParamsLiveData)
    }

    fun requestRecordParams(recordId: Int) {
        // Stored before the request, so later save, submit and clear calls target this record.
        mRecordId.value = recordId
        HttpRequestManager.getInstance().recordParams(recordId, recordParamsLiveData)
    }

    fun requestGatherParams(recordId: Int) {
        mRecordId.value = recordId
        HttpRequestManager.getInstance().gatherParams(recordId, gatherParamsLiveData)
    }

    fun requestPracticeParams(recordId: Int) {
        mRecordId.value = recordId
        HttpRequestManager.getInstance().practiceParams(recordId, practiceParamsLiveData)
    }

    fun requestGatherClear() {
        // Throws if no params request or setEntity has stored a record id yet.
        HttpRequestManager.getInstance().gatherClear(mRecordId.value!!, gatherResetLiveData)
    }

    fun requestGatherSubmit(mistakeId: Int, value: String) {
        HttpRequestManager.getInstance().gatherSubmit(mistakeId, value, gatherSubmitLiveData)
    }

    fun requestGatherIgnore(mistakeId: Int) {
        HttpRequestManager.getInstance().gatherIgnore(mistakeId, gatherIgnoreLiveData)
    }

    fun requestSaveScantron() {
        if (mRecordId.value == null || answerCard.value == null) {
            return
        }
        // The whole card is sent, including the empty Scantron entries that setEntity puts in for
        // unanswered items.
        val json = Gson().toJson(answerCard.value, object : TypeToken<HashMap<String, TreeMap<String, Scantron>>>() {}.type)
        // A save goes to examUpdate, while submitExamAnswer sends the same JSON to examSubmit.
        HttpRequestManager.getInstance().examUpdate(mRecordId.value!!, json, recordSaveLiveData)
    }

    fun submitExamAnswer() {
        if (mRecordId.value == null || answerCard.value == null) {
            return
        }
        val json = Gson().toJson(answerCard.value, object : TypeToken<HashMap<String, TreeMap<String, Scantron>>>() {}.type)
        HttpRequestManager.getInstance().examSubmit(mRecordId.value!!, json, recordSubmitLiveData)
    }

    /**
     * Builds a trimmed card with only the items whose v is non-empty, each wrapped as
     * PracticesScantron. It adds a step field and submits the card with the practised item's id
     * and value; the result goes to the caller's LiveData.
     */
    fun submitPracticesAnswer(itemId: Int, value: String, practicesLiveData: MutableLiveData<Practices>) {
        if (mRecordId.value == null || answerCard.value == null) {
            return
        }
        val tempData = answerCard.value ?: return
        val newData = HashMap<String, TreeMap<String, PracticesScantron>>()
        var step = 0
        for (key in tempData.keys) {
            val examMap = tempData[key]!!
            val practiceScantronMap = TreeMap<String, PracticesScantron>()
            for (childKey in examMap.keys) {
                val scantron = examMap[childKey]!!
                if (scantron.v != null && scantron.v!!.isNotEmpty()) {
                    practiceScantronMap[childKey] = PracticesScantron(scantron.v!!)
                }
            }
            if (practiceScantronMap.isNotEmpty()) {
                // step ends as the numeric key of the last type, in the card's HashMap iteration
                // order, that kept at least one item. Types with nothing kept are left out, and
                // step stays 0 if nothing is kept.
                step = key.toInt()
                newData[key] = practiceScantronMap
            }
        }
        val gson = Gson()
        val json = gson.toJson(newData, object : TypeToken<HashMap<String, TreeMap<String, PracticesScantron>>>() {}.type)
        val stringBuffer = StringBuffer(json)
        // append the step as an extra field of the JSON object, after a comma only when other
        // fields come before it
        val result = stringBuffer.replace(stringBuffer.length - 1, stringBuffer.length, (if (newData.isEmpty()) "" else ",") + "\"step\":" + step + "}").toString()
        HttpRequestManager.getInstance().practiceSubmit(mRecordId.value!!, itemId, value, result, practicesLiveData)
    }

    /**
     * Counts nodes still in NO_ANSWER_STATUS across all groups, publishes the count to
     * notAnswerCount and returns true only when it is zero. With no nodes loaded it publishes 0
     * and returns true.
     */
    fun checkInTheAnswer(): Boolean {
        var unansweredCount = 0
        var isAnswerCheck = true
        if (baseNodeData.value != null) {
            for (rootNode in baseNodeData.value!!) {
                if (rootNode.childNode != null) {
                    for (node in rootNode.childNode!!) {
                        val tempNode = node as ExamCardNode
                        if (tempNode.mStatus == Scantron.NO_ANSWER_STATUS) {
                            unansweredCount++
                            isAnswerCheck = false
                        }
                    }
                }
            }
        }
        notAnswerCount.value = unansweredCount
        return isAnswerCheck
    }

    /**
     * Returns the number of nodes not in NO_ANSWER_STATUS, so doubt-marked items count as
     * answered: 20 nodes with 3 unanswered gives 17. The local notAnswerCount shadows the LiveData
     * field, which is not updated here.
     */
    fun checkInTheAnswerCount(): Int {
        var totalCount = 0
        var notAnswerCount = 0
        if (baseNodeData.value != null) {
            for (rootNode in baseNodeData.value!!) {
                if (rootNode.childNode != null) {
                    for (node in rootNode.childNode!!) {
                        totalCount += 1
                        val tempNode = node as ExamCardNode
                        if (tempNode.mStatus == Scantron.NO_ANSWER_STATUS) {
                            notAnswerCount++
                        }
                    }
                }
            }
        }
        return totalCount - notAnswerCount
    }

    /**
     * Builds both node trees and the answer map for a fresh exam, restoring statuses and choices
     * from data.record when it holds entries.
     */
    fun setEntity(examParams: ExamParams) {
        isRecord.value = false
        val exam = examParams.data.exam
        mRecordId.value = examParams.data.info.record_id

        var items = examParams.data.items
        var baseNodeCategoryData = ArrayList<BaseNode>()
        var baseNodeTypeData = ArrayList<BaseNode>()
        var record = examParams.data.record
        if (record == null) {
            // With no record, every item gets an empty Scantron and NO_ANSWER_STATUS.
            record = HashMap()
        }
        val tempAnswer = HashMap<String, TreeMap<String, Scantron>>()
        for (i in 0 until exam.size) {
            var isOneTrue = false
            var nodeSecondData = ArrayList<BaseNode>()
            val questions = exam[i].questions
            var totalIndex = 0
            var innerIndex = exam[i].start
            var newExamNode: ExamCardNode? = null
            val bean = exam[i]
            var typeId = bean.id
            var discription = bean.description
            var tempAnswerCard = TreeMap<String, Scantron>()
            for (j in 0 until questions.size) {
                var qDiscription = questions[j].description
                var qOption = questions[j].items
                for (m in 0 until qOption.size) {
                    var statusType = Scantron.NO_ANSWER_STATUS
                    var itemId = qOption[m].item_id
                    var mSelectAnswer = ""
                    if (record.isEmpty()) {
                        tempAnswerCard.put(itemId.toString(), Scantron())
                    } else {
                        // With a non-empty record, items of a type absent from it get no card
                        // entry at all. A missing item in a type that is present gets an empty
                        // Scantron.
                        val recordType = record[typeId]
                        if (recordType != null) {
                            if (recordType[itemId] != null) {
                                statusType = getStatus(recordType[itemId]!!)
                                tempAnswerCard.put(itemId.toString(), recordType[itemId]!!)
                                mSelectAnswer = recordType[itemId]!!.v.toString()
                            } else {
                                tempAnswerCard.put(itemId.toString(), Scantron())
                            }
                        }
                    }
                    //答案解析
                    val analysis = items[typeId]!![itemId]
                    // The first item of each group is also kept alone as the group's entry in
                    // baseTypeData, with isLast always false.
                    if (!isOneTrue) {
                        newExamNode = ExamCardNode(statusType, innerIndex, i, typeId, itemId, mSelectAnswer, discription, false, qDiscription, analysis)
                        isOneTrue = true
                    }
                    //判断是否最后一个Node
                    val isLast = j == questions.size - 1 && m == qOption.size - 1
                    // innerIndex runs on across all questions of the group from the group's start,
                    // so a group starting at 11 with three items numbers them 11, 12, 13. The
                    // analysis lookup items[typeId]!! above throws if the analysis map lacks this
                    // type.
                    val templateExamNode = ExamCardNode(statusType, innerIndex, i, typeId, itemId, mSelectAnswer, discription, isLast, qDiscription, analysis)
                    nodeSecondData.add(templateExamNode)
                    innerIndex++
                    totalIndex++
                }
            }
            // The type's card entry is stored even when the group had no items, but only groups
            // that produced a node reach the lists below.
            tempAnswer[typeId.toString()] = tempAnswerCard
            if (newExamNode != null) {
                val listFirst = ArrayList<BaseNode>()
                listFirst.add(newExamNode)
                val nodeTop = RootNode(listFirst, bean.title, bean.id)
                // For example, title "单选题" with start 1 and end 20 gives "单选题：第1-20题".
                val typeName = exam[i].title + "：第" + exam[i].start + "-" + exam[i].end + "题"
                val nodeFirst = RootNode(nodeSecondData, typeName, exam[i].id)
                // Only the group at exam index 0 starts expanded.
                if (i >= 1) {
                    nodeFirst.isExpanded = false
                    nodeTop.isExpanded = false
                }
                baseNodeTypeData.add(nodeTop)
                baseNodeCategoryData.add(nodeFirst)
            }
        }
        // baseNodeData is set last, after answerCard, so observers of the node list see a card
        // that already matches it.
        baseTypeData.value = baseNodeTypeData
        answerCard.value = tempAnswer
        baseNodeData.value = baseNodeCategoryData
    }


    /**
     * Builds the same trees for viewing a finished record, restoring answers from data.scantron.
     * Unlike the ExamParams overload it leaves mRecordId to requestRecordParams, and when exam is
     * null it publishes empty lists and an empty card.
     */
    fun setEntity(recordParams: RecordParams) {
        isRecord.value = true
        val exam = recordParams.data.exam
        val items = recordParams.data.items
        var baseNodeCategoryData = ArrayList<BaseNode>()
        var baseNodeTypeData = ArrayList<BaseNode>()
        var tempAnswerCard = HashMap<String, TreeMap<String, Scantron>>()
        if (exam != null) {
            for (i in 0 until exam.size) {
                var isOneTrue = false
                var nodeSecondData = ArrayList<BaseNode>()
                var firstNode: ExamCardNode? = null
                val questions = exam[i].questions
                var typeId = exam[i].id
                var totalIndex = 0
                var innerIndex = exam[i].start
                var discription = exam[i].description
                var recordCard = TreeMap<String, Scantron>()
                for (j in 0 until questions.size) {
                    var qDiscription = questions[j].description
                    var qOption = questions[j].items
                    for (m in 0 until qOption.size) {
                        var statusType = Scantron.NO_ANSWER_STATUS
                        val itemId = qOption[m].item_id
                        var mSelectAnswer = ""
                        if (recordParams.data.scantron == null || recordParams.data.scantron!!.size <= 0) {
                            recordCard.put(itemId.toString(), Scantron())
                        } else {
                            // Same rule as the exam overload: a type missing from a non-empty
                            // scantron leaves its items out of the card.
                            val recordType = recordParams.data.scantron!![typeId]
                            if (recordType != null) {
                                if (recordType[itemId] != null) {
                                    statusType = getStatus(recordType[itemId]!!)
                                    recordCard.put(itemId.toString(), recordType[itemId]!!)
                                    mSelectAnswer = recordType[itemId]!!.v.toString()
                                } else {
                                    recordCard.put(itemId.toString(), Scantron())
                                }
                            }
                        }
                        if (!isOneTrue) {
                            // This overload passes the group index as an extra leading constructor
                            // argument; the first node is kept for baseTypeData as in the exam
                            // overload.
                            firstNode = ExamCardNode(statusType, i, innerIndex, i, typeId, itemId, mSelectAnswer, discription, false, qDiscription, items[typeId]!![itemId])
                            isOneTrue = true
                        }
                        //判断是否最后一个Node
                        val isLast = j == questions.size - 1 && m == qOption.size - 1
                        val examNode = ExamCardNode(statusType, i, innerIndex, i, typeId, itemId, mSelectAnswer, discription, isLast, qDiscription, items[typeId]!![itemId])
                        totalIndex++
                        innerIndex++
                        nodeSecondData.add(examNode)
                    }
                }
                tempAnswerCard[typeId.toString()] = recordCard
                if (firstNode != null) {
                    val listFirst = ArrayList<BaseNode>()
                    listFirst.add(firstNode)
                    val bean = exam[i]
                    val nodeTop = RootNode(listFirst, bean.title, bean.id)
                    val typeName = exam[i].title + "：第" + exam[i].start + "-" + exam[i].end + "题"
                    val nodeFirst = RootNode(nodeSecondData, typeName, exam[i].id)
                    if (i >= 1) {
                        nodeFirst.isExpanded = false
                        nodeTop.isExpanded = false
                    }
                    baseNodeTypeData.add(nodeTop)
                    baseNodeCategoryData.add(nodeFirst)
                }
            }
        }
        baseTypeData.value = baseNodeTypeData
        answerCard.value = tempAnswerCard
        baseNodeData.value = baseNodeCategoryData
    }


    /**
     * Builds one node tree from gathered items with no answer map, so answerCard keeps whatever it
     * held before. isRecord is true and mRecordId comes from info.id.
     */
    fun setEntity(gatherParams: GatherParams) {
        isRecord.value = true
        mRecordId.value = gatherParams.data.info.id
        val exam = gatherParams.data.exam
        var baseNodeCategoryData = ArrayList<BaseNode>()
        var everyIndex = 0
        // totalIndex starts at 1 and runs on across groups. A first group of 4 items numbers them
        // 1 to 4, and the next group starts at 5.
        var totalIndex = 1
        var isFirstStatus = true
        exam.keys.forEach {
            val nodeSecondData = ArrayList<BaseNode>()
            val everyExam = exam[it]!!

            val typeId = everyExam.id
            var innerIndex = 0
            val statusType = Scantron.DOUBT_STATUS
            val mSelectAnswer = ""
            val discription = everyExam.description
            // A group with null questions is skipped entirely: it gets no root node and no
            // everyIndex step.
            if (everyExam.questions != null) {
                var examNode = ExamCardNode(statusType, 0, 0, typeId, 0, mSelectAnswer, discription, false, "")
                for (j in 0 until everyExam.questions!!.size) {
                    val question = everyExam.questions!![j]
                    for (m in 0 until question.items.size) {
                        //答案解析
                        val itemInfo = question.items[m]
                        // Status comes from comparing the chosen option with the correct one. An
                        // empty choice gives NO_ANSWER_STATUS, a match gives ANSWER_STATUS, and
                        // anything else gives DOUBT_STATUS.
                        val status = when {
                            itemInfo.selected.isEmpty() -> Scantron.NO_ANSWER_STATUS
                            itemInfo.selected == itemInfo.correct -> Scantron.ANSWER_STATUS
                            else -> Scantron.DOUBT_STATUS
                        }
                        val isLast = false
                        // The argument in the position where the record overload passes itemId is
                        // 0 for every gather node, so setAnswerStatus matches them all by that id.
                        examNode = ExamCardNode(status, everyIndex, totalIndex, everyIndex, typeId, 0, itemInfo.selected, discription, isLast, question.description, itemInfo)
                        innerIndex++
                        totalIndex++
                        nodeSecondData.add(examNode)
                    }
                }
                everyIndex++
                val rootNode = RootNode(nodeSecondData, everyExam.title, everyExam.id)
                // Only the first group actually added starts expanded.
                if (isFirstStatus) {
                    rootNode.isExpanded = true
                    isFirstStatus = false
                } else {
                    rootNode.isExpanded = false
                }
                baseNodeCategoryData.add(rootNode)
            }
        }
        // The groups also serve as the type list (title and description) that the review reads.
        baseTypeData.value = baseNodeCategoryData
        // Both LiveData hold the same list object, so changes made by deleteItem and resetGather
        // show through baseTypeData too.
        baseNodeData.value = baseNodeCategoryData
    }

    /**
     * A d above 0 wins over an answer. With v "A", d=1 gives DOUBT_STATUS and d=0 gives
     * ANSWER_STATUS; d=0 with an empty v gives NO_ANSWER_STATUS. d is expected to be non-null once
     * the first test fails.
     */
    private fun getStatus(scantron: Scantron): Int {
        if (scantron != null) {
            if (scantron.d != null && scantron.d == 0 && (scantron.v == null || scantron.v!!.isEmpty())) {
                return Scantron.NO_ANSWER_STATUS
            } else if (scantron.d!! > 0) {
                return Scantron.DOUBT_STATUS
            } else if (scantron.v!!.isNotEmpty()) {
                return Scantron.ANSWER_STATUS
            }
        }
        return Scantron.NO_ANSWER_STATUS
    }

    /**
     * A missing type or item counts as no answer. The fallback maps and Scantron are not stored,
     * so the card is not changed.
     */
    fun isHaveAnswer(typeId: Int, itemId: Int): Boolean {
        var tempAnswerCard = answerCard.value ?: HashMap()
        val bean = tempAnswerCard[typeId.toString()] ?: TreeMap()
        val scantron = bean[itemId.toString()] ?: Scantron()
        if (scantron.v == null || scantron.v?.length == 0) {
            return false
        }
        return true
    }

    /**
     * click answer flush
     */
    fun setScantron(typeId: Int, itemId: Int, selectAnswer: String) {
        Log.d("ExamViewModel", "setScantron")
        var tempAnswerCard = answerCard.value ?: HashMap()
        var recordType = tempAnswerCard[typeId.toString()]
        if (recordType == null) {
            recordType = TreeMap<String, Scantron>()
        }
        var scantron = recordType[itemId.toString()] ?: Scantron()
        // Choosing the current answer again returns before any status change or isClickAnswer
        // signal.
        if (scantron.v == selectAnswer) {
            return
        }
        scantron.v = selectAnswer
        // The item goes into its type's map and that map into the card, so a type or an item that
        // the card did not hold yet is stored too.
        recordType[itemId.toString()] = scantron
        tempAnswerCard[typeId.toString()] = recordType
        // Marks the node answered unless it is in DOUBT_STATUS.
        setAnswerStatus(itemId)
        // answerCard is changed in place, so its observers are not notified; it is assigned only
        // when there was none yet. isClickAnswer is the signal for this change.
        if (answerCard.value == null) answerCard.value = tempAnswerCard
        isClickAnswer.value = true
    }

    /**
     * array is [typeId, itemId], as returned by getItemIdByCurrentItem. It toggles d between 1 and
     * 0 and returns true when d became 1. Unlike setScantron it reassigns answerCard, so observers
     * are notified.
     */
    fun setDoubt(array: IntArray): Boolean {
        var isDoubt = false
        var tempDoubt = answerCard.value ?: HashMap()
        var doubtType = tempDoubt[array[0].toString()]
        if (doubtType == null) {
            doubtType = TreeMap<String, Scantron>()
        }
        var doubtQuestion = doubtType[array[1].toString()] ?: Scantron()
        if (doubtQuestion.d == null || doubtQuestion.d!! != 1) {
            isDoubt = true
            doubtQuestion.d = 1
        } else {
            doubtQuestion.d = 0
        }
        // put returns the type map held before. If the type existed, that map is doubtType itself,
        // so the item is written into it; if the type was absent, only the empty doubtType is
        // stored.
        tempDoubt.put(array[0].toString(), doubtType)?.put(array[1].toString(), doubtQuestion)
        answerCard.value = tempDoubt
        return isDoubt
    }

    //答题卡点击归真
    fun getItemIdByCurrentItem(currentItem: Int): IntArray {
        // Finds the first node whose mIndex equals currentItem and flips its status: doubt goes
        // back to answered or unanswered depending on the card, and anything else becomes doubt.
        // Returns the node's type and item ids, or [0, 0] when nothing matches.
        var questionArray = IntArray(2)
        if (baseNodeData.value != null) {
            for ((indexItem, rootNode) in baseNodeData.value!!.withIndex()) {
                if (rootNode.childNode != null) {
                    for ((indexChild, node) in rootNode.childNode!!.withIndex()) {
                        val tempNode = node as ExamCardNode
                        if (tempNode.mIndex == currentItem) {
                            if (tempNode.mStatus == Scantron.DOUBT_STATUS) {
                                if (isHaveAnswer(tempNode.mTypeId, tempNode.mItemId)) {
                                    tempNode.mStatus = Scantron.ANSWER_STATUS
                                } else {
                                    tempNode.mStatus = Scantron.NO_ANSWER_STATUS
                                }
                            } else {
                                tempNode.mStatus = Scantron.DOUBT_STATUS
                            }
                            // Writes back the same object; the status change has already happened
                            // in place.
                            baseNodeData.value!![indexItem].childNode!![indexChild] = tempNode
                            questionArray[0] = tempNode.mTypeId
                            questionArray[1] = tempNode.mItemId
                            return questionArray
                        }
                    }
                }
            }
        }
        return questionArray
    }

    fun deleteItem(typeIndex: Int, node: ExamCardNode) {
        // Requires baseNodeData to be loaded and typeIndex to be in range.
        baseNodeData.value!![typeIndex].childNode!!.remove(node)
    }

    /**
     * Matches by item id alone across all groups. break ends only the inner loop, so the first
     * match in every group is updated.
     */
    private fun setAnswerStatus(itemId: Int) {
        if (baseNodeData.value != null) {
            for (rootNode in baseNodeData.value!!) {
                if (rootNode.childNode != null) {
                    for (node in rootNode.childNode!!) {
                        val tempNode = node as ExamCardNode
                        if (tempNode.mItemId == itemId) {
                            if (tempNode.mStatus != Scantron.DOUBT_STATUS) {
                                tempNode.mStatus = Scantron.ANSWER_STATUS
                            }
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Blanks the choice and sets DOUBT_STATUS on every node in place, with no LiveData update and
     * no change to answerCard. Throws if baseNodeData holds no list.
     */
    fun resetGather() {
        for (typeIndex in baseNodeData.value!!.indices) {
            val baseNodeList = baseNodeData.value!![typeIndex].childNode
            if (baseNodeList != null) {
                for (nodeIndex in baseNodeList.indices) {
                    val tempNode = baseNodeList[nodeIndex] as ExamCardNode
                    tempNode.mSelectAnswer = ""
                    tempNode.mStatus = Scantron.DOUBT_STATUS
                }
            }
        }
    }

    /**
     * Empties the node list and sets every response holder to null; any lazy holder not used yet
     * is created here. answerCard, baseTypeData and mRecordId keep their values.
     */
    fun clear() {
        isRecord.value = false
        baseNodeData.value = ArrayList()
        examParamsLiveData.value = null
        recordParamsLiveData.value = null
        gatherParamsLiveData.value = null
        practiceParamsLiveData.value = null
        recordSubmitLiveData.value = null
        recordSaveLiveData.value = null
        gatherResetLiveData.value = null
        gatherSubmitLiveData.value = null
        gatherIgnoreLiveData.value = null
    }
}
