package one.credify.common.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import one.credify.sdk.scenes.offer.detail.model.ClaimInfo

/**
 * A scope to share: a checkbox with the scope's title, then one "name  value" row per claim.
 * Setting [isChecked] from code fires the change callback like a tap does.
 */
class ScopeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mCheckBox = CheckBox(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f) }
    private val mClaims = LinearLayout(context).apply { orientation = VERTICAL }

    var isChecked: Boolean
        get() = mCheckBox.isChecked
        set(value) {
            mCheckBox.isChecked = value
        }

    init {
        orientation = VERTICAL
        setBackgroundColor(0xFFF4F2FF.toInt())
        addView(mCheckBox, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(mClaims, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setCheckBoxEnable(enable: Boolean) {
        mCheckBox.isEnabled = enable
    }

    /**
     * The initial [isChecked] is set before the callback is attached, so it does not fire for it.
     */
    fun bind(title: String, claimInfoList: List<ClaimInfo>, isChecked: Boolean, onCheckedChange: (ScopeItemView, CompoundButton, Boolean) -> Unit) {
        mCheckBox.setOnCheckedChangeListener(null)
        mCheckBox.text = title
        mCheckBox.isChecked = isChecked
        mClaims.removeAllViews()
        val padding = (8 * resources.displayMetrics.density).toInt()
        claimInfoList.forEach { info ->
            mClaims.addView(LinearLayout(context).apply {
                orientation = HORIZONTAL
                setPadding(padding * 4, 0, padding, padding)
                addView(TextView(context).apply { text = info.name }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(context).apply { text = info.value; gravity = Gravity.END }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            })
        }
        mCheckBox.setOnCheckedChangeListener { button, checked -> onCheckedChange(this, button, checked) }
    }
}
