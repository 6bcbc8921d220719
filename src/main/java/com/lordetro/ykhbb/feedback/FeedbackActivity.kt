/*
 * Runs a feedback screen that collects free text, a phone number and a category picked from four
 * radio buttons. The radio listener keeps the category code in feedbackType, and onCommitClick
 * reads it when it builds a FeedbackRequest for FeedbackViewModel.submitFeedback. The view model's
 * result LiveData, observed in observeViewModel, shows the returned message and then closes the
 * screen. A contact dialog is created once, reused, and lets the user copy a fixed string to the
 * clipboard.
 */
package com.lordetro.ykhbb.feedback

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.data.model.FeedbackRequest
import com.app.viewmodel.FeedbackViewModel
import com.lordetro.ykhbb.base.BaseViewModelActivity
import com.zs.weather.season.R

import core.common.util.DeviceUtil
import common.util.helper.ToastHelper
import core.common.util.VersionUtil
import common.util.helper.StringUtil
import app.helper.core.StatusBarHelper

import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivity : BaseViewModelActivity<FeedbackViewModel>() {

    /**
     * Category code sent with each request. It starts at 1, the same code the rb_jy branch
     * assigns, so a submit without touching the radio group sends 1. The other branches set 2, 3
     * or 99.
     */
    var feedbackType = 1;
    /**
     * Null until showFeedbackDialog first runs, then reused. onDialogCloseClick dereferences it
     * with !!, so that method is only safe once the dialog exists.
     */
    var dialog: Dialog? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initListeners() {
    }


    override fun initViews(savedInstanceState: Bundle?) {
        val topView = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarHelper.addStatusBarPadding(this, topView)
        StatusBarHelper.setStatusBarDarkFont(this, true)

       // An extra jubao_type of 11 selects the first title. Any other value, including a missing
       // extra (which reads as 0), selects the second.
       if (intent != null) {
           if (intent.getIntExtra("jubao_type",0) == 11){
               findViewById<TextView>(R.id.tv_title).text = "投诉举报"
           }else{
               findViewById<TextView>(R.id.tv_title).text = "意见反馈"
           }
       }
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333436"))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        val tvIdea = findViewById<EditText>(R.id.et_idea)
        tvIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                var str = findViewById<EditText>(R.id.et_idea).text;
                // Reads the field rather than s and only shows a toast; it does not trim the text.
                // The toast appears on every change while the length stays at 200 or more,
                // including deletions that leave 200 or more characters.
                if (str.length >= 200) {

                    ToastHelper.show("已达到最大输入限制")
                }


            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        val tvPhone = findViewById<EditText>(R.id.et_phone)
        tvPhone.addTextChangedListener(PhoneTextWatcher())

        // Forwards each selection to onFeedbackTypeChanged, which updates feedbackType and the
        // button colours.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            onFeedbackTypeChanged(group, checkedId)
        }

        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.feedback_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener { onCommitClick(it) }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { onContactClick(it) }


    }

    fun onContactClick(view: View) {
        showFeedbackDialog()
    }

    fun onCloseClick(view: View) {
            finish()

    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onCommitClick(view: View) {


        val tvPhone = findViewById<EditText>(R.id.et_phone)
        // Checks the untrimmed text, which must be exactly 11 characters; for example, 10 digits
        // returns early with a toast.
        if (tvPhone.text.toString().length != 11) {
            ToastHelper.show("请输入正确的手机号码")
            return;
        }

        // Second gate: the idea is blank after trimming, the phone is blank, or the phone is not
        // 11 characters long. trim { it <= ' ' } strips spaces and control characters from both
        // ends.
        if (StringUtil.isEmpty(
                findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            ) || StringUtil.isEmpty(
                findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            ) ||
            findViewById<EditText>(R.id.et_phone).text.toString().length != 11
        ) {

            ToastHelper.show("反馈内容或者联系人不能为空")

        } else {

            // Fills the request with a fixed source literal, the app version, the device id, both
            // trimmed texts and the current category code. The outcome arrives later through the
            // observer in observeViewModel.
            var request = FeedbackRequest()
            request.appSource = "sltq"
            request.appVersion = VersionUtil.getVersionName()
            request.deviceId = DeviceUtil.getDeviceId()
            request.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            request.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            request.feedbackType = feedbackType;
            mViewModel.submitFeedback(request)


        }


    }

    fun onCopyQqClick(view: View) {

        // Puts a fixed literal on the clipboard as plain text with the label "Label", then
        // confirms with a toast built from the application context.
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData =
            ClipData.newPlainText("Label", "123456789")
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        Toast.makeText(
            application, "复制成功", Toast.LENGTH_SHORT
        ).show()
    }

    fun onDialogCloseClick(view: View) {

        dialog!!.dismiss();


    }

    /**
     * Each branch stores a category code, gives the chosen button the checked colour and gives the
     * other three the normal colour. Any other checkedId, such as -1 when the group is cleared,
     * leaves the code and the colours unchanged.
     */
    fun onFeedbackTypeChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_jy -> {

                feedbackType = 1
                findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.feedback_type_checked)
                findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.feedback_type_normal)
                findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.feedback_type_normal)
                findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.feedback_type_normal)
            }

            R.id.rb_ts -> {

                feedbackType = 2
                findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.feedback_type_normal)
                findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.feedback_type_checked)
                findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.feedback_type_normal)
                findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.feedback_type_normal)
            }
            R.id.rb_gz -> {

                feedbackType = 3
                findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.feedback_type_normal)
                findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.feedback_type_normal)
                findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.feedback_type_checked)
                findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.feedback_type_normal)
            }
            R.id.rb_qt -> {

                feedbackType = 99
                findViewById<RadioButton>(R.id.rb_jy).textColor = resources.getColor(R.color.feedback_type_normal)
                findViewById<RadioButton>(R.id.rb_ts).textColor = resources.getColor(R.color.feedback_type_normal)
                findViewById<RadioButton>(R.id.rb_gz).textColor = resources.getColor(R.color.feedback_type_normal)
                findViewById<RadioButton>(R.id.rb_qt).textColor = resources.getColor(R.color.feedback_type_checked)
            }
        }
    }

    /**
     * Resolves the view model through Koin for this activity, with no qualifier and no parameters.
     */
    override fun createViewModel(): FeedbackViewModel {
        return getViewModel(
            null,
            FeedbackViewModel::class,
            null
        )
    }

    override fun observeViewModel() {
        // Every emitted value, whatever it says, triggers onSubmitResult, so any response from
        // submitFeedback closes the screen.
        mViewModel.getFeedbackResult().observe(this, Observer {
            onSubmitResult(it)
        })

    }

    /**
     * A null result is passed to ToastHelper unchanged.
     */
    fun onSubmitResult(result: String?) {
        ToastHelper.show(result)
        finish();
    }


    /**
     * The dialog is built only once, but its content view and click listeners are set again on
     * every call. Touching outside the dialog cancels it.
     */
    fun showFeedbackDialog() {
        if (null == dialog) {
            dialog = Dialog(
                this,
                R.style.ContactDialog
            );
        }
        dialog!!.setContentView(R.layout.dialog_feedback_contact);
        val tvClose = dialog!!.findViewById<View>(R.id.iv_close)
        tvClose.setOnClickListener { v ->
            onDialogCloseClick(v)
        }

        dialog!!.findViewById<View>(R.id.tv_copy_qq).setOnClickListener {
                v ->
            onCopyQqClick(v)
        }

        dialog!!.setCanceledOnTouchOutside(true);
        dialog!!.show();


    }


}
