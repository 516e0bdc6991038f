/*
 * Shows one verification row: a label with a checked or unchecked icon at its end, plus a verify
 * button that is hidden once the item is verified. onCreate looks up both text views and registers
 * this view as the button's click listener. It must run before bind, because bind writes to the
 * lateinit fields.
 */
package one.credify.sdk.scenes.account.verificationInfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import one.credify.common.ui.BaseView
import one.credify.sdk.R

class VerificationStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseView(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Set through onVerifyClick; while it is null, taps on the button do nothing.
     */
    private var mOnVerifyClick: ((View) -> Unit)? = null

    private lateinit var tvText: TextView
    private lateinit var tvVerify: TextView

    override fun getLayoutId(): Int {
        return R.layout.credify_sdk_view_verification_status;
    }

    override fun onCreate(view: View, attrs: AttributeSet?) {
        tvText = view.findViewById(R.id.tvText)
        tvVerify = view.findViewById(R.id.tvVerify)

        tvVerify.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == null) return
        if (v.id == R.id.tvVerify) {
            mOnVerifyClick?.invoke(v);
        }
    }

    fun bind(title: String, verifiedStatus: Boolean, buttonTitle: String) {
        tvText.text = title;
        // Only the end drawable is set; the zeros clear the start, top and bottom drawables.
        tvText.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (verifiedStatus) R.drawable.credify_sdk_ic_checked else R.drawable.credify_sdk_ic_not_checked,
                0
        )

        tvVerify.text = buttonTitle
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // between states.
        tvVerify.visibility = if (verifiedStatus) View.INVISIBLE else View.VISIBLE
    }

    fun onVerifyClick(onClick: (View) -> Unit) {
        mOnVerifyClick = onClick;
    }

}
