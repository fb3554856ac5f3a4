/*
 * Keeps an ordered list of exam card nodes and a cursor index into it, each in its own observable
 * holder. The first addNode call creates the list and sets the cursor to 0. The next and previous
 * methods move the cursor and return the node it lands on. The removal methods return the node
 * that now fills the removed slot, or the new last node. Nodes are looked up by mTypeIndex and
 * mIndex, not by identity.
 */
package com.belvetix.exampass.bridge.status

import androidx.lifecycle.ViewModel

import com.belvetix.base.bridge.callback.UnStackLiveData
import com.belvetix.exampass.data.bean.ExamCardNode

class GatherStatusViewModel : ViewModel() {

    val position = UnStackLiveData<Int>()
    val nodeData = UnStackLiveData<ArrayList<ExamCardNode>>()

    init {
        // The cursor starts at -1 before any list exists. The first addNode call resets it to 0.
        position.value = -1
    }
    fun addNode(node: ExamCardNode) {
        // Only the first add creates the list and moves the cursor, so the first node added
        // becomes current. Later adds leave the cursor alone.
        if(nodeData.value == null) {
            nodeData.value = arrayListOf()
            position.value = 0
        }
        // Duplicates are not checked, so the same node can be appended twice.
        nodeData.value?.add(node)
    }

    fun removeNode(node: ExamCardNode){
        if(nodeData.value == null) return
        // Removes the first element the list considers equal. The cursor is not adjusted.
        nodeData.value?.remove(node)
    }
    /**
     * If no node matches, nothing is removed and null is returned.
     */
    fun removeNodeReturnNext(node: ExamCardNode): ExamCardNode? {
        val position = findPositionFromNode(node = node)
        if (position < 0) return null
        return removeNodeAtReturnNext(position)
    }

    fun removeNodeAt(position: Int) {
        val value = nodeData.value
        // A position at or past the end is ignored and nothing is removed.
        if(value != null && value.size > position) {
            value.removeAt(position)
        }
    }

    fun removeNodeAtReturnNext(position: Int): ExamCardNode? {
        removeNodeAt(position)
        val value = nodeData.value ?: return null
        if(value.size == 0) return null
        // For example, removing index 2 from [A,B,C] leaves [A,B]. Since 2 >= size 2, B is
        // returned. Removing index 0 instead returns B, which has shifted into slot 0.
        if(position >= value.size) {
            return value[value.size - 1]
        }

        return value[position]

    }
    fun nextNode(): ExamCardNode? {
        val value = nodeData.value ?: return null
        // The cursor advances only while it is below the last index. With size 3 and cursor 2,
        // this returns null and the cursor stays at 2.
        return if(nodeData.value!!.size - 1 > position.value!!) {
            position.value =  position.value!! + 1
            nodeData.value!!.get(position.value!!)
        }else null
    }
    fun previousNode(): ExamCardNode? {
        if(nodeData.value == null) return null
        // At cursor 0 this returns null and the cursor is unchanged.
        return if(position.value!! != 0) {
            position.value =  position.value!! - 1
            nodeData.value!!.get(position.value!!)
        }else null
    }

    /**
     * Matches on mTypeIndex and mIndex only and returns -1 when nothing matches. Throws if the
     * list was never created.
     */
    fun findPositionFromNode(node: ExamCardNode): Int {
        // This is a linear scan, and the first match wins.
        var result = -1
        val size = nodeData.value!!.size
        for ( i in 0 until size) {
            val node1 = nodeData.value!![i]
            if(node1.mTypeIndex == node.mTypeIndex && node1.mIndex == node.mIndex) {
                result = i
                break
            }
        }
        return result
    }
    fun findAndSetPositionFromNode(node: ExamCardNode): Int {
        val value = nodeData.value
        // With no list yet, the cursor is set to 0 and 0 is returned.
        if(value == null) {
            position.value = 0
            return 0
        }
        val size = value.size
        for ( i in 0 until size) {
            val node1 = nodeData.value!![i]
            if(node1.mTypeIndex == node.mTypeIndex && node1.mIndex == node.mIndex) {
                setPosition(i)
                break
            }
        }
        // If nothing matched, the cursor is unchanged and its old value is returned.
        return position.value!!
    }

    fun setPosition(index: Int) {
        position.value  = index
    }

    fun getCurrentNode(): ExamCardNode? {
        val value = nodeData.value ?: return null
        // This returns null when the cursor is at or past the end, for example after removals
        // shrink the list.
        if(value.size > position.value!!) return value[position.value!!]
        return null
    }

    fun removeCurrentNode(): ExamCardNode? {
        // The cursor is not moved. After removing the last element it sits one past the end, and
        // getCurrentNode returns null until the cursor is set again.
        return removeNodeAtReturnNext(position.value!!)
    }
}
