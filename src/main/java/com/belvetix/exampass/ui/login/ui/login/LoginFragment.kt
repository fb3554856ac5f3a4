/*
 * Runs the login screen. onCreateView obtains the LoginRequestViewModel, and onViewCreated then
 * observes its loginLiveData and wires the buttons, so the view model must be assigned first. A
 * login tap checks the agreement box and the fields, shows a loading dialog and hands the
 * credentials to the view model. The response comes back through the observer to updateUiWithUser,
 * which hides the dialog. On a token, it stores the token in MMKV, broadcasts the logged-in state
 * and opens the main activity.
 */
package com.belvetix.exampass.ui.login.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.belvetix.base.bridge.callback.LiveDataBus
import com.belvetix.base.utils.ToastUtil
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.LoginRequestViewModel
import com.belvetix.repository.data.bean.login.LoginResponse
import com.belvetix.repository.data.bean.loginbean.LoginStateController
import com.belvetix.repository.ui.base.BaseFragment
import com.tencent.mmkv.MMKV

class LoginFragment : BaseFragment() {


    private lateinit var loginRequestViewModel: LoginRequestViewModel;


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned here because onViewCreated reads it right after the view is inflated.
        loginRequestViewModel =
            getFragmentViewModelProvider(this).get(LoginRequestViewModel::class.java)
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val loading = view.findViewById<ProgressBar>(R.id.loading)


        // Tied to the view lifecycle, so the observer is removed with the view and is not added
        // twice when the view is recreated.
        loginRequestViewModel.loginLiveData.observe(this.viewLifecycleOwner, Observer {
            updateUiWithUser(it)
        })

        // The keyboard Done action logs in as the login button does, with its agreement-checkbox
        // and empty-field checks. It returns false so the default editor handling still runs.
        requireView().findViewById<EditText>(R.id.password).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                requireView().findViewById<TextView>(R.id.login).performClick()
            }
            false
        }

        //设置协议点击事件
        requireView().findViewById<TextView>(R.id.tv_protocol).setOnClickListener {
            findNavController().navigate(R.id.action_loginFragment_to_protocolFragment)
        }

        //登录事件
        requireView().findViewById<TextView>(R.id.login).setOnClickListener {
            val agreed = requireView().findViewById<CheckBox>(R.id.checkbox_agree).isChecked


            // The checks run in order: agreement, then username, then password. Only the agreement
            // check shows a toast; an empty field silently stops the login.
            if (!agreed) {
                ToastUtil.show(context, "请先阅读并同意网站服务条款")
                return@setOnClickListener
            }
            if (requireView().findViewById<EditText>(R.id.username)
                    .getText().toString().length > 0
            ) {
                if (requireView().findViewById<EditText>(R.id.password)
                        .getText().toString().length > 0
                ) {
                    // The dialog shown here is hidden in updateUiWithUser once a response is
                    // posted.
                    showLoadingDialog()
                    // The text is sent as typed, without trimming, so a field holding only spaces
                    // counts as filled.
                    loginRequestViewModel.requestLogin(
                        requireView().findViewById<EditText>(R.id.username)
                            .getText().toString(),
                        requireView().findViewById<EditText>(R.id.password)
                            .getText().toString()
                    )
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_regist).setOnClickListener {
            findNavController().navigate(R.id.action_loginFragment_to_registFragment)
        }

    }

    private fun updateUiWithUser(loginResponse: LoginResponse) {


        hideLoadingDialog()

        // A null or empty token is treated as a failed login and only shows a toast; the dialog is
        // already hidden in both cases.
        if (!TextUtils.isEmpty(loginResponse.data.token)) {
            // Saved under the tokenId store and the token_mmkv_flag key; multi-process mode lets
            // other processes of the app open the same store.
            MMKV.mmkvWithID("tokenId", MMKV.MULTI_PROCESS_MODE).putString(
                "token_mmkv_flag",
                loginResponse.data.token
            )
            val loginStateController: LoginStateController = LoginStateController();
            loginStateController.state = LoginStateController.LoginState.ALREADY_LOGGED_IN;
            // Observers of the login_state channel receive a controller whose state is
            // ALREADY_LOGGED_IN.
            LiveDataBus.getInstance().with(
                "login_state",
                LoginStateController::class.java
            ).value = loginStateController;
            findNavController().navigate(R.id.action_loginFragment_to_mainActivity)
            // Finishing the host activity after navigating keeps the login screen from coming back
            // when the user presses back.
            getActivity()?.finish();
        } else {
            ToastUtil.show(requireContext(), getString(R.string.login_failed))
        }
    }
}
