/*
 * Models a practice exam response parsed as a BaseResponse subclass. Data bundles the exam info,
 * the sections with their questions, a two-level map of question items and a free-form record map.
 * Each Question refers to items only through type_id and item_id pairs. ItemQuestion and Options
 * implement Parcelable so a question and its options can cross an Android Parcel, and each parcel
 * constructor reads fields in the order its writeToParcel writes them.
 */
package com.belvetix.repository.data.bean.exam

import android.os.Parcel
import android.os.Parcelable
import com.xiangxue.network.beans.BaseResponse

data class PracticeParams(
    val data: Data
) : BaseResponse() {
    /**
     * The items map is keyed twice by Int before reaching an ItemQuestion, and record values are
     * typed Any, so readers must cast them.
     */
    data class Data(
        val info: Info,
        val exam: ArrayList<Exam>,
        val items: HashMap<Int, HashMap<Int, ItemQuestion>>,
        val record: HashMap<String, Any>
    )

    data class Info(
        val id: Int,
        val title: String,
        val start_time: String,
        val end_time: String,
        val strict: Int,
        val submit: Int,
        val duration: Int,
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

    /**
     * Holds only two ids; the question text and options live in ItemQuestion.
     */
    data class Items(
        val type_id: Int,
        val item_id: Int
    )

    data class ItemQuestion(
        val question: String,
        val question_id: Int,
        val id: Int,
        val correct: String,
        val stress: String,
        val analysis: String,
        val all_times: Int,
        val all_errors: Int,
        val times: Int,
        val errors: Int,
        val mistake_id: Int,
        val item_index: Int,
        val selected: String,
        val files: ArrayList<String>,
        val options: ArrayList<Options>
    ) : Parcelable {
        /**
         * Reads one string, two ints, three strings, six ints, one string, then two lists, which
         * is exactly the write order; moving a field in only one place shifts every later read.
         * Each readString result is placed in a string template so the non-null String parameters
         * receive a String.
         */
        constructor(parcel: Parcel) : this(
            "${parcel.readString()}",
            parcel.readInt(),
            parcel.readInt(),
            "${parcel.readString()}",
            "${parcel.readString()}",
            "${parcel.readString()}",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            "${parcel.readString()}",
            parcel.readArrayList(PracticeParams::class.java.classLoader) as ArrayList<String>,
            parcel.readArrayList(PracticeParams::class.java.classLoader) as ArrayList<Options>,
        )

        /**
         * This field order is the wire format the parcel constructor depends on.
         */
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
            parcel.writeList(files)
            // Written with writeList so the parcel constructor can read it back with readArrayList
            parcel.writeList(options)
        }

        /**
         * Zero means no special contents such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Parcel looks up this CREATOR by name to rebuild ItemQuestion.
         */
        companion object CREATOR : Parcelable.Creator<ItemQuestion> {
            override fun createFromParcel(parcel: Parcel): ItemQuestion {
                return ItemQuestion(parcel)
            }

            /**
             * Parcel fills the null slots itself.
             */
            override fun newArray(size: Int): Array<ItemQuestion?> {
                return arrayOfNulls(size)
            }
        }


    }

    data class Options(
        val key: String,
        val value: String
    ):Parcelable {
        /**
         * Reads key then value, matching writeToParcel.
         */
        constructor(parcel: Parcel) : this (
            key = "${parcel.readString()}",
            value = "${parcel.readString()}"
        )
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Used when the options list of ItemQuestion is read back, so the class loader passed
         * there must be able to load Options.
         */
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
