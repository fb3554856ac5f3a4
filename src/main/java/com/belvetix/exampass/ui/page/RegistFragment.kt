/*
 * Registration screen: the get-code button asks the server to send a code to the typed mobile
 * number, and the reply sets how long the button counts down. The register button shows a loading
 * dialog and submits the form. On success it hides the dialog, shows a toast with the returned
 * account and navigates up.
 */
package com.belvetix.exampass.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.navigation.fragment.findNavController
import com.belvetix.base.utils.ToastUtil
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.LoginRequestViewModel
import com.belvetix.exampass.ui.view.CountdownButton
import com.belvetix.repository.ui.base.BaseFragment

/**
 * 注册页面: a failed request shows the server's message through BaseFragment.onError.
 */
class RegistFragment : BaseFragment() {

    private lateinit var loginRequestViewModel: LoginRequestViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to this fragment and fetched before onViewCreated adds its
        // observers.
        loginRequestViewModel =
            getFragmentViewModelProvider(this)[LoginRequestViewModel::class.java]
        return inflater.inflate(R.layout.fragment_regist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers below use viewLifecycleOwner, so they are removed with the view and not added
        // twice when the view is recreated from the back stack.
        val mobile = view.findViewById<EditText>(R.id.ed_mobile)
        val getCode = view.findViewById<CountdownButton>(R.id.btn_get_code)

        // The server says how many seconds to wait before another code can be sent.
        loginRequestViewModel.sendDataLiveData.observe(viewLifecycleOwner) {
            getCode.mCountdownTime = it.data.time
        }

        // Registered: back to the login screen to sign in with the returned account.
        loginRequestViewModel.registLiveData.observe(viewLifecycleOwner) {
            // Closes the dialog opened by the register click.
            hideLoadingDialog()
            // The regist_success string is formatted with the returned account as its one
            // argument.
            ToastUtil.show(requireContext(), getString(R.string.regist_success, it.data.account))
            findNavController().navigateUp()
        }

        getCode.setOnClickListener {
            // The number is sent as typed; no check is made here.
            loginRequestViewModel.requestGetCodeRegist(mobile.text.toString())
        }

        view.findViewById<Button>(R.id.btn_regist).setOnClickListener {
            showLoadingDialog()
            // A blank or non-numeric exam type becomes 0, for example "" or "a" gives 0, and the
            // agreement box is sent as 1 when checked or 0 when not.
            loginRequestViewModel.regist(
                mobile.text.toString(),
                view.findViewById<EditText>(R.id.ed_code).text.toString(),
                view.findViewById<EditText>(R.id.ed_real_name).text.toString(),
                view.findViewById<EditText>(R.id.ed_qq).text.toString(),
                view.findViewById<EditText>(R.id.ed_exam_type).text.toString().toIntOrNull() ?: 0,
                if (view.findViewById<CheckBox>(R.id.checkbox_agree).isChecked) 1 else 0
            )
        }
    }
}
