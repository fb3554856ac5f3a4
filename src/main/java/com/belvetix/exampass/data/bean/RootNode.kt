/*
 * A group node that keeps the child list passed at construction. The secondary constructor also
 * sets a title and a type id.
 */
package com.belvetix.exampass.data.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class RootNode(
    childNode: MutableList<BaseNode>?
) : BaseExpandNode() {
    override var childNode: MutableList<BaseNode>?
    var mTitle: String? = null
    var mTypeId = 0


    init {
        this.childNode = childNode
    }
    constructor(childNode: MutableList<BaseNode>?, title: String, typeId: Int) : this(childNode) {
        mTitle = title
        mTypeId = typeId
    }
}
