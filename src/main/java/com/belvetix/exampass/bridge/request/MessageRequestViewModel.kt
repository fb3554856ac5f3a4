/*
 * Holds the paged notification list and a single article's detail, and starts the requests that
 * fill them through HttpRequestManager. page and length are set in init, so the list requests can
 * read them with !! at any time.
 */
package com.belvetix.exampass.bridge.request

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belvetix.repository.data.bean.notify.Article
import com.belvetix.repository.data.bean.notify.ArticlePager
import com.belvetix.repository.data.repository.HttpRequestManager

class MessageRequestViewModel : ViewModel() {

    /**
     * 当前加载到哪一页
     */
    val page: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    /**
     * 当前分页加载每页多少个
     */
    val length: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }


    /*****************************Api LiveData************************************/
    //通知列表
    val messageDataLiveData by lazy {
        MutableLiveData<Article>()
    }

    //通知详情
    val articleDataLiveData by lazy {
        MutableLiveData<ArticlePager>()
    }

    init {
        // Setting these at construction means both list requests start at page 1 with 10 items per
        // page.
        page.value = 1
        length.value = 10
    }


    /****************************HttpRequest请求**************************************/
    //请求列表
    fun requestMessageData() {
        HttpRequestManager.getInstance().articleList(page.value!!, length.value!!, messageDataLiveData)
    }

    //按指定的每页数量请求当前页列表
    fun requestMessageData(length: Int) {
        // The length passed in applies to this call only; the stored length stays unchanged. For
        // example, length 20 fetches the current page sized at 20.
        HttpRequestManager.getInstance().articleList(page.value!!, length, messageDataLiveData)
    }

    fun requestArticleData(id:Int) {
        // Only the id decides which article is fetched; paging state plays no part in it.
        HttpRequestManager.getInstance().articlePage(id, articleDataLiveData)
    }

}
