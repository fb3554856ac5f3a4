/*
 * Models an exam response: ExamParams carries the BaseResponse fields and wraps a Data payload of
 * paper info, section list, question map and past records. ItemQuestion and Options implement
 * Parcelable, so each writes its fields to a Parcel in a fixed order and rebuilds itself by
 * reading that same order in a secondary constructor. An ItemQuestion's options go through
 * Options.CREATOR as a typed list, which ties the two classes' parcel formats together.
 */
package com.belvetix.repository.data.bean.exam

import android.os.Parcel
import android.os.Parcelable
import com.xiangxue.network.beans.BaseResponse

data class ExamParams(
    val data: Data
) : BaseResponse() {
    /**
     * Both maps are keyed twice by Int, so a question is looked up as items[outer]?.get(inner),
     * and either step can return null.
     */
    data class Data(
        val info: Info,//试卷信息
        val exam: ArrayList<Exam>,//大题信息
        val items: HashMap<Int,HashMap<Int,ItemQuestion>>,//小题信息
        val record: HashMap<Int,HashMap<Int,Scantron>>//以往考试记录
    )
    data class Info(
        val id: Int,
        val title: String,
        val start_time: String,//考试开始时间
        val end_time: String,//考试结束时间
        val strict: Int,//是否为严格模式
        val submit: Int,//是否提交
        val duration: Int,//考试时间
        val status: Int,//考试状态1开始、2结束
        val record_id: Int,//考试记录ID 提交 用的
        val reexam: Int//是否允许重新考试0不允许、1允许
    )
    data class Exam(
        val id: Int,//大题ID
        val title: String,//大题目
        val description: String,//描述
        val questions: ArrayList<Question>,//大题下的小题ID集合
        val start: Int,//小题开始
        val end: Int//小题结束
    )
    data class Question(
        val id: Int,//小题ID
        val description: String,//描述
        val files: ArrayList<String>,//文件
        val items: ArrayList<Items>//小题类型
    )
    data class Items(
        val type_id: Int,//小题类型
        val item_id: Int//小题id
    )
    data class ItemQuestion(
        val question: String,//题目
        val question_id: Int,//小题ID
        val id: Int,//小题类型id
        val correct: String,//正确答案
        val stress: String,//小题难度
        val analysis: String,//小题解析
        var all_times: Int,//该题全体提交次数
        var all_errors: Int,//该题错误次数
        var times: Int,//答题次数
        var errors: Int,//答错次数
        val mistake_id: Int,
         val item_index: Int,
        val selected: String,//选中的
        val files: ArrayList<String>,//文件
        val options: ArrayList<Options>//答案
    ):Parcelable{
        // Reads must match writeToParcel field for field (strings, then ints, then lists); adding,
        // removing or reordering a field on one side only shifts every later value.
        constructor(parcel: Parcel) : this(
            parcel.readString().toString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString().toString(),
            parcel.readArrayList(GatherParams::class.java.classLoader) as ArrayList<String>,
            parcel.createTypedArrayList(Options.CREATOR) as ArrayList<Options>
        ) {
        }
        // The var counters are written with their current values, so any changes made before
        // parceling survive the trip.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(question)
            parcel.writeInt(question_id)
            parcel.writeInt(id)
            parcel.writeString(correct)
            parcel.writeString(stress)
            parcel.writeString(analysis)
            parcel.writeInt(all_times)
            parcel.writeInt(all_errors)
            parcel.writeInt(times)
            parcel.writeInt(errors)
            parcel.writeInt(mistake_id)
            parcel.writeInt(item_index)
            parcel.writeString(selected)
            // files is written as a generic list and read back with readArrayList, while options
            // use writeTypedList so each element goes through Options.writeToParcel.
            parcel.writeList(files)
            parcel.writeTypedList(options)
        }

        // Zero means the parcel holds no file descriptors or other special objects.
        override fun describeContents(): Int {
            return 0
        }

        // Android finds a Parcelable's creator through the static CREATOR field, which this named
        // companion provides; newArray returns an array filled with nulls for the caller to
        // populate.
        companion object CREATOR : Parcelable.Creator<ItemQuestion> {
            override fun createFromParcel(parcel: Parcel): ItemQuestion {
                return ItemQuestion(parcel)
            }

            override fun newArray(size: Int): Array<ItemQuestion?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * One answer choice, parceled inside ItemQuestion's options list.
     */
    data class Options(
        val key: String,//选项
        val value: String
    ):Parcelable{
        /**
         * Reads key then value, the order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString().toString(),
            parcel.readString().toString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Options> {
            override fun createFromParcel(parcel: Parcel): Options {
                return Options(parcel)
            }

            override fun newArray(size: Int): Array<Options?> {
                return arrayOfNulls(size)
            }
        }

    }
}
