/*
 * Base for simple settings pages: initView wires the back button, sets the title from
 * getPageTitle, then calls initRows, where a subclass adds its rows. Rows are appended to
 * content_layout_setting, so the order of addRow and addSwitchRow calls is the order on screen.
 */
package dravadex.hzy.app.mine

import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import kotlinx.android.synthetic.main.mine_activity_simple_setting.*
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 简单设置页：标题 + 若干行（点击行 / 开关行）
 */
abstract class SimpleSettingActivity : AppBaseActivity() {

    override fun getLayoutId() = R.layout.mine_activity_simple_setting

    override fun isDestroyActOnPause() = false

    abstract fun getPageTitle(): String

    abstract fun initRows()

    override fun initView() {
        back_img_setting.setOnClickListener { finish() }
        title_text_setting.text = getPageTitle()
        initRows()
    }

    /**
     * Returns the content TextView so the caller can change that text later; a null onClick leaves
     * the row without a click listener.
     */
    fun addRow(title: String, content: String = "", onClick: (() -> Unit)? = null): TextView {
        val row = LayoutInflater.from(mContext).inflate(R.layout.mine_item_simple_setting, content_layout_setting, false)
        row.findViewById<TextView>(R.id.title_text_setting_item).text = title
        val contentText = row.findViewById<TextView>(R.id.content_text_setting_item)
        contentText.text = content
        onClick?.let { click -> row.setOnClickListener { click() } }
        content_layout_setting.addView(row)
        return contentText
    }

    fun addSwitchRow(title: String, isChecked: Boolean, onChecked: (Boolean) -> Unit) {
        val switch = SwitchCompat(mContext)
        switch.text = title
        switch.isChecked = isChecked
        switch.setPadding(resources.getDimensionPixelSize(R.dimen.setting_row_padding), 0, resources.getDimensionPixelSize(R.dimen.setting_row_padding), 0)
        switch.minHeight = resources.getDimensionPixelSize(R.dimen.setting_row_height)
        // isChecked is set before the listener is attached, so the callback fires only on later
        // changes, not for the initial value.
        switch.setOnCheckedChangeListener { _: CompoundButton, checked: Boolean -> onChecked(checked) }
        content_layout_setting.addView(switch)
    }
}
