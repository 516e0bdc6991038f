/*
 * Shows an extra-benefit label with its info text, and restyles the info text by whether a benefit
 * applies. onCreate looks up both TextViews once in the inflated layout, and bind writes to them.
 * bind therefore has to run after onCreate, or the lateinit fields throw.
 */
package one.credify.sdk.scenes.offer.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import one.credify.common.ui.BaseView
import one.credify.sdk.R

internal class OfferInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseView(context, attrs, defStyleAttr) {
    private lateinit var tvExtraBenefit: TextView
    private lateinit var tvExtraBenefitInfo: TextView

    /**
     * The layout must contain tvExtraBenefit and tvExtraBenefitInfo, because onCreate looks up
     * both.
     */
    override fun getLayoutId(): Int = R.layout.credify_sdk_view_offer_info

    override fun onCreate(view: View, attrs: AttributeSet?) {
        tvExtraBenefit = view.findViewById(R.id.tvExtraBenefit)
        tvExtraBenefitInfo = view.findViewById(R.id.tvExtraBenefitInfo)
    }

    /**
     * Both branches set font, colour and size together, so binding the same view again leaves
     * nothing of the other style behind; true gives medium 16sp text, false regular 12sp.
     */
    fun bind(extraBenefit: String, extraBenefitInfo: String, hasBenefit: Boolean) {
        tvExtraBenefit.text = extraBenefit
        tvExtraBenefitInfo.text = extraBenefitInfo
        // Emphasize the info text when a benefit applies
        if (hasBenefit) {
            tvExtraBenefitInfo.typeface = ResourcesCompat.getFont(tvExtraBenefitInfo.context, R.font.roboto_medium)
            tvExtraBenefitInfo.setTextColor(ContextCompat.getColor(tvExtraBenefitInfo.context, R.color.common_tetiary_purple))
            tvExtraBenefitInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        } else {
            tvExtraBenefitInfo.typeface = ResourcesCompat.getFont(tvExtraBenefitInfo.context, R.font.roboto_regular)
            tvExtraBenefitInfo.setTextColor(ContextCompat.getColor(tvExtraBenefitInfo.context, R.color.common_secondary_black_text_2_color))
            tvExtraBenefitInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
    }
}
