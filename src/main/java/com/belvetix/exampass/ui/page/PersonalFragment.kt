/*
 * Shows the signed-in user's profile page and handles its actions: going back, logging out,
 * refreshing the class, editing the nickname and opening the agreement page. Each request goes
 * through a fragment-scoped MainRequestViewModel, and its LiveData observers write the results
 * into the views. A nickname edit spans two places: the dialog stores the typed value in nickname
 * and keeps its handle in nicknameDialog, and the updateUser observer later reads both. Logging
 * out only publishes a changed state on sharedViewModel; this page does not navigate afterwards.
 */
package com.belvetix.exampass.ui.page

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.helper.widget.Flow
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.belvetix.base.utils.AppUtils
import com.belvetix.base.utils.ToastUtil
import com.belvetix.exampass.R
import com.belvetix.exampass.bridge.request.MainRequestViewModel
import com.belvetix.exampass.ui.view.MyAlertDialog
import com.belvetix.repository.data.bean.loginbean.LoginStateController
import com.belvetix.repository.data.bean.user.UserData
import com.belvetix.repository.ui.base.BaseFragment
import com.belvetix.repository.ui.dialog.MMAlertDialog
import com.xiangxue.network.beans.BaseResponse
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 我的信息页面
 */
class PersonalFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated before any listener or observer can use it; reading this lateinit
     * field earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mainRequestViewModel: MainRequestViewModel

    /**
     * Kept so the updateUser observer can close the edit dialog, but only when the save succeeds.
     */
    private var nicknameDialog: AlertDialog? = null

    /**
     * Holds the value last submitted from the dialog, so the updateUser observer can show it once
     * the server accepts it.
     */
    private var nickname: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_personal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The version label comes from this fixed string, not from package information.
        requireView().findViewById<TextView>(R.id.tv_app_version).text = "1.0.1"

        mainRequestViewModel = getFragmentViewModelProvider(this).get(MainRequestViewModel::class.java)

        //点击左上角返回上一页
        requireView().findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener {
            findNavController().navigateUp()
        }

        //点击退出登录按钮
        requireView().findViewById<Button>(R.id.btn_login_out).setOnClickListener {
            // If the shared LiveData has no value yet, a fresh controller is used, so the state
            // assignment below always has an object to write to.
            val loginState = sharedViewModel.loginStateLiveData.value ?: LoginStateController()
            AppUtils.getInstance().destroy()
            // 10003: logged-out state
            loginState.state = LoginStateController.LoginState.LOGIN_EXPIRED
            // Assigning value from this click handler on the main thread notifies every observer
            // of the shared login state.
            sharedViewModel.loginStateLiveData.value = loginState
        }

        requireView().findViewById<Button>(R.id.btn_update_class).setOnClickListener {
            mainRequestViewModel.requestUpdateClass()
        }

        requireView().findViewById<Flow>(R.id.flow_name).setOnClickListener {
            // The dialog opens prefilled with the name currently shown in tv_name.
            nicknameDialog = MyAlertDialog.showEditTextDialog(requireContext(),
                getString(R.string.information),
                getString(R.string.please_input_your_nickname),
                requireView().findViewById<TextView>(R.id.tv_name).text?.let { requireView().findViewById<TextView>(R.id.tv_name)?.text.toString() },
                getString(R.string.cancel),
                getString(R.string.sure),
                true,
                { dialog, _ ->
                    dialog.dismiss()
                },
                object : MyAlertDialog.OnClickListener {
                    override fun onClick(dialog: DialogInterface, content: String) {
                        // Empty input is rejected with a toast and never sent; only non-empty text
                        // is stored and submitted.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.show(requireContext(), getString(R.string.please_input_your_nickname))
                        } else {
                            nickname = content
                            mainRequestViewModel.requestUpdateNickname(content)
                            // The loading dialog opened here is closed by hideLoadingDialog in the
                            // updateUser observer, whichever branch runs.
                            showLoadingDialog()
                        }
                    }
                })
        }

        requireView().findViewById<Flow>(R.id.flow_app_agreement).setOnClickListener {
            nav().navigate(R.id.action_personalFragment_to_protocolFragment)
        }

        // A status of "1" takes the success branch: it dismisses the dialog and shows the stored
        // nickname. Any other status leaves the dialog open so the user can retry.
        mainRequestViewModel.updateUser.observe(viewLifecycleOwner) {
            if (it.status == "1") {
                nicknameDialog?.dismiss()
                // If no nickname has been recorded on this screen, the name field is cleared to an
                // empty string instead of being set to null.
                if (TextUtils.isEmpty(nickname)) {
                    requireView().findViewById<TextView>(R.id.tv_name).text = ""
                } else {
                    requireView().findViewById<TextView>(R.id.tv_name).text = nickname
                }
                ToastUtil.show(requireContext(), getString(R.string.exam_save_success))
            } else {
                ToastUtil.show(requireContext(), getString(R.string.save_fail))
            }
            hideLoadingDialog()
        }

        mainRequestViewModel.updateClass.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                if (data.status == "1") {
                    Toast.makeText(requireContext(), getString(R.string.update_success), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    MMAlertDialog.showDialog(requireContext(),
                        getString(R.string.information),
                        Html.fromHtml(data.msg).toString(),
                        null,
                        getString(R.string.sure),
                        true,
                        null) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
            }
        }

        requestData()
    }

    /**
     * The request is sent first and the observer is attached afterwards. LiveData still hands the
     * observer the latest value, and the observer is removed when the fragment's view is
     * destroyed.
     */
    private fun requestData() {
        mainRequestViewModel.requestUserData()
        mainRequestViewModel.userDataLiveData.observe(viewLifecycleOwner) { data ->
            data.data.avatar?.let {
                Glide.with(this)
                    .load("https://www.app-host.example" + it)
                    .into(requireView().findViewById<CircleImageView>(R.id.iv_avatar))
            }

            data.data.nickname?.let {
                requireView().findViewById<TextView>(R.id.tv_name).text = it
            }

            data.data.realname?.let {
                requireView().findViewById<TextView>(R.id.tv_real_name).text = it
            }

            // The value is shown masked rather than in full.
            data.data.mobile?.let {
                // Keeps the first three and last four characters and masks the middle, e.g.
                // "13812345678" becomes "138****5678"; a shorter one shows its first three and last
                // four characters around the mask.
                requireView().findViewById<TextView>(R.id.tv_phone_number).text =
                    "${it.take(3)}****${it.takeLast(4)}"
            }

            // The home value fills tv_web.
            data.data.home?.let {
                requireView().findViewById<TextView>(R.id.tv_web).text = it
            }

        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PersonalFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }
}
