/*
 * Models the payload of an exam-record response. RecordParams extends BaseResponse and wraps one
 * Data object, which gathers the exam info, its sections with their questions, the per-item
 * question content, the record summary and the answer-sheet map. Only ItemQuestion implements
 * Parcelable, so it is the only type here that can be written to a Parcel or Bundle.
 */
package com.belvetix.repository.data.bean.exam

import android.os.Parcel
import android.os.Parcelable
import com.xiangxue.network.beans.BaseResponse
import java.util.TreeMap

data class RecordParams(val data: RecordParams.Data) : BaseResponse() {

    /**
     * Both items and scantron are two levels of Int-keyed maps; scantron's inner map is a TreeMap,
     * so iterating it yields keys in ascending order, while the outer HashMaps give no order
     * guarantee.
     */
    data class Data(
        val info: Info,
        val exam: ArrayList<Exam>,
        val items: HashMap<Int, HashMap<Int, ItemQuestion>>,
        val record: Record,
        val scantron: HashMap<Int, TreeMap<Int, Scantron>>
    )

    data class Info(
        val id: Int,
        val title: String,
        val start_time: String,
        val end_time: String,
        val strict: Int,
        val submit: Int,
        val duration: Long,
        val status: Int,
        val record_id: Int,
        val reexam: Int
    )

    data class Exam(
        val id: Int,
        val title: String,
        val description: String,
        val questions: ArrayList<Question>,
        val start: Int,
        val end: Int
    )

    data class Question(
        val id: Int,
        val description: String,
        val files: ArrayList<String>,
        val items: ArrayList<Items>
    )

    data class Items(
        val type_id: Int,
        val item_id: Int
    )



    /**
     *  题数据
     * @param question 题干
     * @param options 选项
     * @param files 题干图片
     * @param analysis 题目解析
     **/
    data class ItemQuestion(
        val question: String,
        val options: HashMap<String, String>,
        val files: ArrayList<String>,
        val correct: String,
        val analysis: String
    ) : Parcelable {

        // Reads the fields in the same order as writeToParcel writes them
        constructor(parcel: Parcel) : this(
            parcel.readString().toString(),
            parcel.readHashMap(RecordParams::class.java.classLoader) as HashMap<String, String>,
            parcel.readArrayList(RecordParams::class.java.classLoader) as ArrayList<String>,
            parcel.readString().toString(),
            parcel.readString().toString()
        )

        /**
         * The Parcel constructor reads these five values back by position, so adding, removing or
         * reordering a write here without matching it there misaligns every later read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(question)
            parcel.writeMap(options)
            parcel.writeList(files)
            parcel.writeString(correct)
            parcel.writeString(analysis)
        }

        /**
         * Returns 0 since none of the fields holds a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds the creator through a static field named CREATOR, which naming the
         * companion object CREATOR provides; newArray returns a null-filled array of the requested
         * size.
         */
        companion object CREATOR : Parcelable.Creator<ItemQuestion> {
            override fun createFromParcel(parcel: Parcel): ItemQuestion {
                return ItemQuestion(parcel)
            }

            override fun newArray(size: Int): Array<ItemQuestion?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Record(
        val analysis: Int,
        val correct: Int,
        val exam_id: Int,
        val id: Int,
        val reexam: Int,
        val submit_time: String,
        val title: String
    )
}
