/*
 * Loads an agreement from LoginRequestViewModel and shows its title and its content in a web view.
 * Every error posted to the shared errorLiveData shows a toast and retries the request until the
 * retry count reaches 3, after which the screen navigates back.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.belvetix.base.utils.ToastUtil
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.LoginRequestViewModel
import com.belvetix.repository.ui.base.BaseFragment
import com.xiangxue.webview.remotewebview.BaseWebView

class ProtocolFragment : BaseFragment() {

    /**
     * Counts retries and is never reset, so successes in between do not restore the budget.
     */
    private var requestCount = 0

    private lateinit var loginRequestViewModel: LoginRequestViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        loginRequestViewModel =
            getFragmentViewModelProvider(this)[LoginRequestViewModel::class.java]

        return inflater.inflate(R.layout.fragment_protocol, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        sharedViewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            val errorMessage = error.e.messageRespone
            ToastUtil.show(context, errorMessage)
            // Counts 0, 1 and 2 each retry once; the fourth error in total, at count 3, leaves the
            // screen.
            if (requestCount >= 3) {
                findNavController().navigateUp()
            } else {
                requestCount += 1
                loginRequestViewModel.registAgreement()
            }
        }

        loginRequestViewModel.protocolLiveData.observe(viewLifecycleOwner) { agreement ->
            requireView().findViewById<BaseWebView>(R.id.web_view).settings.textZoom = 200
            requireView().findViewById<BaseWebView>(R.id.web_view)
                .setContent(agreement.data.content)
            requireView().findViewById<TextView>(R.id.tv_title).text = agreement.data.title

        }

        requireView().findViewById<ImageButton>(R.id.iv_back).setOnClickListener {
            findNavController().navigateUp()
        }

        // Starts the first request after both observers are registered, so neither a success nor
        // an error is missed.
        loginRequestViewModel.registAgreement()
    }


    companion object {
        @JvmStatic
        fun newInstance() = ProtocolFragment()
    }
}
