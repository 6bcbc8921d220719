/*
 * Shows one diary entry, either as a blank entry to fill in or as a saved entry to read, edit or
 * delete. The entry and an optional result callback arrive through static companion fields set by
 * start before the screen opens. initListeners picks the mode from the entry's id, and the click
 * handlers hand the save, edit, delete and picker steps to separate action objects. Saving writes
 * the form back into the same shared entry object, stores it through DiaryStore, updates the
 * stored id counter, reports to the callback and closes the screen.
 */
package com.lordetro.ykhbb.diary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import app.helper.core.ClickHelper
import common.utils.core.DateUtils
import app.helper.core.SpUtils
import app.helper.core.StatusBarHelper
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.DiaryEntry
import app.ui.dialog.DiaryStore
import app.ui.dialog.FeelItem
import app.ui.dialog.ItemOptionsDialog
import app.ui.dialog.LabeledItem
import app.ui.dialog.ImageItem
import app.ui.dialog.ResultCallback
import app.util.ViewUtils
import com.lordetro.ykhbb.base.BaseActivity
import com.zs.weather.season.R
import kotlinx.android.synthetic.main.activity_write_diary.*

class WriteDiaryActivity : BaseActivity() {

    // Id the entry gets on save: the next counter value for a new entry, or the entry's own id
    // otherwise.
    var diaryId = 0
    // Taken from the entry's iconIds; the date line needs at least three values in it.
    var date: IntArray? = null
    var title: String? = ""
    var content: String? = ""
    internal var feel: FeelItem? = null
    internal var weather: LabeledItem? = null
    internal var attachment: ImageItem? = null
    // Read together with a zero entry id to decide whether save and exit treat the form as being
    // edited.
    internal var edited: Boolean = false


    companion object {

        /**
         * Static, so each call to start replaces the entry and callback from any earlier call, and
         * both last only as long as the process does.
         */
        internal var listener: ResultCallback? = null
        internal var diaryBean: DiaryEntry? = null

        /**
         * The entry is stored before the intent is sent, so it is already set when this screen's
         * setup code reads it.
         */
        fun start(activity: Activity, diaryBean: DiaryEntry, listener: ResultCallback? = null) {
            WriteDiaryActivity.diaryBean = diaryBean
            WriteDiaryActivity.listener = listener
            val intent = Intent(activity, WriteDiaryActivity::class.java)
            activity.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_write_diary
    }

    override fun initViews(savedInstanceState: Bundle?) {
        ViewUtils.prepareViewGroup(this, fl_a_container)
        StatusBarHelper.addStatusBarPadding(this, rl_write_top)
        StatusBarHelper.setStatusBarDarkFont(this, true)
        // Both flags are set to true every time this screen sets up its views.
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst4", true)
        tv_title.text = "日记详情页"
        iv_back.setOnClickListener { confirmExit() }

        // Save, edit and delete each build an action around this activity and pass it to
        // ViewUtils.runIfNotNullActivity, which the shown handlers use for every such step.
        ClickHelper.setOnClick(iv_write_diary_save, object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(this@WriteDiaryActivity, SaveDiaryAction(this@WriteDiaryActivity))
            }
        })

        ClickHelper.setOnClick(iv_write_diary_edit, object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(this@WriteDiaryActivity, StartEditingAction(this@WriteDiaryActivity))
            }
        })

        ClickHelper.setOnClick(iv_write_diary_delete, object : ClickHelper.OnClickListener {
            override fun onClick() {
                ViewUtils.runIfNotNullActivity(this@WriteDiaryActivity, ShowDeleteDialogAction(this@WriteDiaryActivity))
            }
        })

        ll_img.setOnClickListener { ViewUtils.runIfNotNullActivity(this, ShowImagePickerAction(this)) }

        ll_select_weather.setOnClickListener { ViewUtils.runIfNotNullActivity(this, ShowWeatherDialogAction(this)) }

        ll_select_feel.setOnClickListener { ViewUtils.runIfNotNullActivity(this, ShowFeelPickerAction(this)) }

        // Both text watchers enable the save button only while the title and the content are both
        // non-empty.
        et_title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                iv_write_diary_save.isEnabled = checkInput()
            }
        })

        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                iv_write_diary_save.isEnabled = checkInput()
            }
        })
    }


    fun saveDiaryId(diaryId: Int) {
        SpUtils.put("diary_id", diaryId)
    }

    // Returns early when no image is set; otherwise clears the tile background and hides the
    // default placeholder so the chosen image shows.
    internal fun showAttachment() {
        val image = this.attachment ?: return
        ll_img.setBackgroundResource(0)
        ll_default.visibility = View.GONE
        iv_select.visibility = View.VISIBLE
        iv_select.setImageResource(image.resId)
    }

    internal fun showWeather() {
        val label = weather ?: return
        iv_add_weather.setImageResource(label.iconRes)
        tv_add_weather.text = label.label
        tv_add_weather.setTextColor(getColor(R.color.selected_text))
    }

    internal fun showFeel() {
        val feel = feel ?: return
        iv_add_feel.setImageResource(feel.id)
        tv_add_feel.text = feel.text
        tv_add_feel.setTextColor(getColor(R.color.selected_text))
    }

    override fun initListeners() {
        // No entry after the process was restarted: nothing to show
        if (diaryBean == null) { finish(); return }
        // An entry with id 0 has not been saved yet and opens in edit mode
        val hasDiaryBean = diaryBean != null
        val diaryBeanIdZero = (hasDiaryBean && diaryBean!!.id == 0)

        // A new entry starts with an empty form in edit mode; an empty store restarts ids at 1,
        // and otherwise the id is the stored counter plus one, so a counter of 5 gives 6.
        if (diaryBeanIdZero) {
            iv_write_diary_save.visibility = View.VISIBLE
            iv_write_diary_edit.visibility = View.GONE
            iv_write_diary_delete.visibility = View.GONE
            diaryId = if (DiaryStore.loadEntries().size == 0) 1 else ((loadDiaryId()) + 1)
            date = diaryBean?.iconIds
        } else {
            iv_write_diary_save.visibility = View.GONE
            iv_write_diary_edit.visibility = View.VISIBLE
            iv_write_diary_delete.visibility = View.VISIBLE
            diaryId = diaryBean?.id ?: 0
            date = diaryBean?.iconIds
            title = diaryBean?.title
            content = diaryBean?.content
            weather = diaryBean?.weather ?: LabeledItem(R.mipmap.weather_qing, "晴天")
            feel = diaryBean?.label ?: FeelItem(R.mipmap.diary_default_feel, "幸福")
            attachment = diaryBean?.attachment ?: ImageItem(R.mipmap.diary_default_image)
            et_title.setText(title)
            et_content.setText(content)
            showWeather()
            showFeel()
            showAttachment()
            et_title.isEnabled = false
            et_content.isEnabled = false
            ll_img.isEnabled = false
            ll_select_weather.isEnabled = false
            ll_select_feel.isEnabled = false
        }
        // Shows index 2, then index 1 followed by 月, then the weekday worked out from all three
        // values in order.
        tv_date.text = "${date!![2]} /${date!![1]}月 ${DateUtils.getWeekDay(date!![0], date!![1], date!![2])}"
    }

    fun loadDiaryId() = SpUtils.getInt("diary_id")

    internal fun checkInput(): Boolean {
        return et_title.text.isNotEmpty() && et_content.text.isNotEmpty()
    }

    internal fun onSave() {
        // By Kotlin precedence this reads (entry present and id 0) or edited, so only new or
        // edited entries are checked and saved; any other entry opens the options dialog.
        if (diaryBean != null && diaryBean?.id == 0 || edited) {
            if (TextUtils.isEmpty(et_title.text.toString())) {
                Toast.makeText(this, "请编辑日记标题", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(et_content.text.toString())) {
                Toast.makeText(this, "请编辑日记内容", Toast.LENGTH_SHORT).show()
            } else {
                saveDiary()
            }
        } else {
            val dialog = ItemOptionsDialog(this)
            dialog.setListener(object : ItemOptionsDialog.OptionsListener {
                override fun onEdit() {
                    ViewUtils.runIfNotNullActivity(this@WriteDiaryActivity, EnableFieldsAction(this@WriteDiaryActivity))
                }

                override fun onDelete() {
                    ViewUtils.runIfNotNullActivity(this@WriteDiaryActivity, ShowDeleteDialogAction(this@WriteDiaryActivity))
                }
            })
            dialog.show()
        }
    }

    // Storing the larger of this id and the saved counter stops the counter from going down:
    // saving entry 3 while the counter is 7 leaves it at 7.
    fun saveDiary() {
        saveDiaryId(maxOf(diaryId, loadDiaryId()))
        // The shared entry object is changed in place, so anything else that holds the same object
        // sees the new values.
        diaryBean?.apply {
            id = diaryId
            iconIds = date
            title = et_title.text.toString()
            content = et_content.text.toString()
            weather = this@WriteDiaryActivity.weather
            label = feel
            attachment = this@WriteDiaryActivity.attachment
        }
        if (diaryBean != null) {
            DiaryStore.saveEntry(diaryBean!!)
        }

        // Sends "add" to the callback for both new and edited entries before the screen closes.
        listener?.onResult("add")
        finish()
    }

    fun confirmExit() {
        // Uses the same editing test as onSave; a form with an empty title or content closes with
        // no prompt and nothing is saved.
        if (diaryBean != null && diaryBean?.id == 0 || edited) {
            if (TextUtils.isEmpty(et_title.text.toString())
                || TextUtils.isEmpty(et_content.text.toString())
            ) {
                finish()
            } else {
                // With both fields filled, the screen closes only if the dialog is confirmed.
                val dialog = ConfirmDialog(this)
                dialog.setListener(object : ConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                        finish()
                    }
                })
                dialog.show()
            }
        } else {
            finish()
        }
    }

    // The back key is consumed here and sent through the same exit check as the back icon.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
