/*
 * Shows a single article in a web view, fetched by the id passed in the fragment's arguments.
 * onCreate reads the id, onCreateView obtains the view model, and onViewCreated wires the back
 * icon and registers an observer before asking for data, so the observer is in place to handle the
 * reply. When the article arrives, the observer switches from loading to content and fills in the
 * title, body and time.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.MessageRequestViewModel
import com.belvetix.repository.ui.base.BaseFragment
import com.xiangxue.webview.remotewebview.BaseWebView

class SystemFragment : BaseFragment() {
    /**
     * Stays 0 when there are no arguments, which skips the request in onViewCreated.
     */
    private var mId = 0
    private lateinit var messageRequestViewModel: MessageRequestViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mId = it.getInt(ARG_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set here, before onViewCreated observes it; touching the lateinit field any earlier
        // would throw.
        messageRequestViewModel=getFragmentViewModelProvider(this).get(MessageRequestViewModel::class.java)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_system, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLoadSir(requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view))
        requireView().findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener {
            findNavController().navigateUp()
        }
        messageRequestViewModel.articleDataLiveData.observe(viewLifecycleOwner){
            showContent()

            requireView()
                .findViewById<BaseWebView>(R.id.web_view)
                .apply {
                    // textZoom is a percentage, so 300 shows web text at three times the default
                    // size.
                    settings.textZoom=300
                }
            requireView().findViewById<TextView>(R.id.tv_topic).text=it.data.title
            // Relative image sources in the article body are prefixed with the content host
            requireView()
                .findViewById<BaseWebView>(R.id.web_view)
                .setContent(
                    it.data.content.replace(
                        Regex("src=\"(?!https?://)"),
                        "src=\"https://static.example"
                    )
                )
            requireView().findViewById<TextView>(R.id.tv_time).text=it.data.push_time
        }
        // Loading is shown and the request sent only for a positive id, after the observer above
        // exists.
        if (mId>0){
            showLoading()
            messageRequestViewModel.requestArticleData(mId)
        }
    }
    companion object {
        var ARG_ID="id"
            private set

        /**
         * @param id Article id.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SystemFragment.
         */
        @JvmStatic
        fun newInstance(id: Int, param2: String) =
            SystemFragment().apply {
                // Stores the id under ARG_ID, which onCreate reads back.
                arguments = Bundle().apply {
                    putInt(ARG_ID, id)
                }
            }
    }
}
