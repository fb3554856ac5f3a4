/*
 * Represents one exam question card as a childless tree node that can be written to and read from
 * a Parcel. It carries indexes, a status, the selected answer, descriptions and optionally an exam
 * or record question. Each secondary constructor first fills the common fields through the
 * nine-argument constructor, then attaches one kind of question. The record variants set isCorrect
 * when the record's correct answer equals the selected answer. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.belvetix.exampass.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.belvetix.repository.data.bean.exam.ExamParams
import com.belvetix.repository.data.bean.exam.RecordParams

class ExamCardNode() : BaseExpandNode(), Parcelable {
    var mTypeArrayIndex = 0
    var mStatus = 0
    var mIndex = 0
    var mTypeIndex = 0
    var mTypeId = 0
    var mItemId = 0
    var mSelectAnswer = ""
    /**
     * Reading this on a node built with the no-argument constructor before it is assigned throws.
     */
    lateinit var mTypeDescription: String
    var isLast = false
    lateinit var mDescription: String
    var isCorrect = false
    var mExamParamsItemsQuestion: ExamParams.ItemQuestion? = null
    var mRecordParamsItems: RecordParams.ItemQuestion? = null
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order corrupts
     * the other.
     */
    constructor(parcel: Parcel) : this() {
        mTypeArrayIndex = parcel.readInt()
        mStatus = parcel.readInt()
        mIndex = parcel.readInt()
        mTypeIndex = parcel.readInt()
        mTypeId = parcel.readInt()
        mItemId = parcel.readInt()
        // If readString returns null, toString() turns it into the text "null" rather than leaving
        // the field null.
        mSelectAnswer = parcel.readString().toString()
        mTypeDescription = parcel.readString().toString()
        // Booleans travel as ints: 1 means true and any other value means false.
        isLast = parcel.readInt() == 1
        isCorrect = parcel.readInt() == 1
        mDescription = parcel.readString().toString()
        // Each nested question is read with its own class's loader. A null that was written comes
        // back as null.
        mExamParamsItemsQuestion = parcel.readParcelable(ExamParams.ItemQuestion::class.java.classLoader)
        mRecordParamsItems = parcel.readParcelable(RecordParams.ItemQuestion::class.java.classLoader)
    }

    constructor(
        status: Int, index: Int, typeIndex: Int, typeId: Int, itemId: Int,
        selectAnswer: String, typeDescription: String, isLast: Boolean, description: String
    ) : this() {
        mStatus = status
        mIndex = index
        mTypeIndex = typeIndex
        mTypeId = typeId
        mItemId = itemId
        mSelectAnswer = selectAnswer
        mTypeDescription = typeDescription
        this.isLast = isLast
        mDescription = description
    }

    constructor(
        status: Int, index: Int, typeIndex: Int, typeId: Int, itemId: Int,
        selectAnswer: String, typeDescription: String, isLast: Boolean, description: String,
        recordParamsItems: RecordParams.ItemQuestion?
    ) : this(
        status,
        index,
        typeIndex,
        typeId,
        itemId,
        selectAnswer,
        typeDescription,
        isLast,
        description
    ) {
        if(recordParamsItems != null) {
            // For example, a correct value of "B" with a selectAnswer of "B" sets isCorrect. Any
            // mismatch leaves the default of false.
            if(recordParamsItems.correct == selectAnswer)
                this.isCorrect = true
        }
        mRecordParamsItems = recordParamsItems
    }

    constructor(
        status: Int,
        typeArrayIndex: Int,
        index: Int,
        typeIndex: Int,
        typeId: Int,
        itemId: Int,
        selectAnswer: String,
        typeDescription: String,
        isLast: Boolean,
        description: String,
        recordParamsItems: RecordParams.ItemQuestion?
    ) : this(
        status,
        index,
        typeIndex,
        typeId,
        itemId,
        selectAnswer,
        typeDescription,
        isLast,
        description
    ) {
        // mTypeArrayIndex is only taken when a record is supplied. Otherwise it stays 0.
        if (recordParamsItems != null) {
            this.mTypeArrayIndex = typeArrayIndex
            if (recordParamsItems.correct == selectAnswer)
                this.isCorrect = true
        }
        this.mRecordParamsItems = recordParamsItems
    }

    constructor(
        status: Int,
        index: Int,
        typeIndex: Int,
        typeId: Int,
        itemId: Int,
        selectAnswer: String,
        typeDescription: String,
        isLast: Boolean,
        description: String,
        itemQuestion: ExamParams.ItemQuestion?
    ) : this(status, typeArrayIndex = 0, index, typeIndex, typeId, itemId, selectAnswer, typeDescription, isLast, description, itemQuestion)

    constructor(
        status: Int,
        typeArrayIndex: Int,
        index: Int,
        typeIndex: Int,
        typeId: Int,
        itemId: Int,
        selectAnswer: String,
        typeDescription: String,
        isLast: Boolean,
        description: String,
        itemQuestion: ExamParams.ItemQuestion?
    ) : this(status, index, typeIndex, typeId, itemId, selectAnswer, typeDescription, isLast, description) {
        // typeArrayIndex is always stored here, even when itemQuestion is null.
        this.mTypeArrayIndex = typeArrayIndex
        this.mExamParamsItemsQuestion = itemQuestion
    }


    /**
     * The getter always returns null, so this node reports no children.
     */
    override val childNode: MutableList<BaseNode>?
        get() = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mTypeArrayIndex)
        parcel.writeInt(mStatus)
        parcel.writeInt(mIndex)
        parcel.writeInt(mTypeIndex)
        parcel.writeInt(mTypeId)
        parcel.writeInt(mItemId)
        parcel.writeString(mSelectAnswer)
        parcel.writeString(mTypeDescription)
        parcel.writeInt(if (isLast) 1 else 0)
        parcel.writeInt(if (isCorrect) 1 else 0)
        parcel.writeString(mDescription)
        parcel.writeParcelable(mExamParamsItemsQuestion, flags)
        parcel.writeParcelable(mRecordParamsItems, flags)
    }

    /**
     * Returning 0 means the contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Parcelable can rebuild nodes through the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<ExamCardNode> {
        override fun createFromParcel(parcel: Parcel): ExamCardNode {
            return ExamCardNode(parcel)
        }

        override fun newArray(size: Int): Array<ExamCardNode?> {
            return arrayOfNulls(size)
        }
    }
}
