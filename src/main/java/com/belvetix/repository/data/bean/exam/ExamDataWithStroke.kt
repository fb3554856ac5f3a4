/*
 * Models a response, extending BaseResponse, that carries a list of exam nodes, each combining a
 * title style, exam timing, a record, box styling and a right-hand status. The nested data classes
 * only hold values; the one behavior is Data.copy, which refreshes an existing node in place from
 * another node.
 */
package com.belvetix.repository.data.bean.exam

import com.xiangxue.network.beans.BaseResponse

import java.util.ArrayList

class ExamDataWithStroke(val data:ArrayList<Data>):BaseResponse(){
    data class Data(
        val id: Int,
        var title: Title,           //   节点名称描述
        var exam: Exam,             //  考试进度条和时间
        var record: Record,          // 考试记录
        var box: Box,                // 整个盒子的样式
        var status: Status        // 最右侧状态
    ){

        /**
         * Updates this node in place rather than returning a new one, keeping its own id; the
         * source's Title, Exam, Record, Box and Status objects are shared by reference, so a later
         * change to one of them, such as a title color, shows in both nodes.
         */
        fun copy(data: Data){
            title = data.title
            exam = data.exam
            record = data.record
            box = data.box
            status = data.status
        }

    }

    data class Title(
        val text:String,                           //  文字
        var color:String,                //   颜色
        var bold:Boolean        //  是否加粗
    )

    data class Exam(
        val start_time:String,             //  考试开始时间
        val end_time:String,                //  考试结束时间
        val ranking_exam_time :String       //  考试时间
    )
    data class Record(
        val id:Int,         //  考试记录id
        var status:Int,      // 考试记录状态
        var correct:String,             //  正确率
        val time:String,            //  考试时间
        val progress:Float              //   进度
    )

    data class Box(
        val border: Border,
        var bg: Bg,
        var top: Top
    )
    data class Border(
        var color:String             //  边框颜色
    )
    data class Bg(
        var type:String,          //  背景类型
        var color:String,         // 背景颜色
        var image:String        // 背景图片
    )

    data class Top(
        var text:String,        //  考试名称
        var textBold:Boolean,     //  是否加粗
        var fontColor:String,          //  字体颜色
        var bgColor:String          //  背景颜色
    )

    data class Status(
        var code:Int,               //  状态值
        val text:String,                     //  状态
        var color:String,           // 颜色
        var bold:Boolean        //  是否加粗
    )
}
