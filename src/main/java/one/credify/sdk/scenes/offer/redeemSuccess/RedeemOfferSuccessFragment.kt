/*
 * Shows a full-screen confirmation after an offer is redeemed, built from an Offer and an Approval
 * passed as serializable arguments. create packs both into the fragment's arguments. getInputData
 * reads them back, checks their types, and goes back a screen when either is missing or wrong.
 * setupView then fills the image, description, consumer-name messages, timestamp and
 * transaction-id rows, and wires the website button. setupView reads the lateinit fields, so it
 * depends on getInputData having assigned both.
 */
package one.credify.sdk.scenes.offer.redeemSuccess

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import one.credify.common.ui.GradientTextView
import one.credify.common.ui.custom.HeaderBarView
import one.credify.common.ui.custom.SpreadInsideTextView
import one.credify.common.ui.extensions.dpToPixel
import one.credify.common.ui.util.ImageHelper
import one.credify.sdk.Constant
import one.credify.sdk.R
import one.credify.sdk.core.model.Approval
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.util.StringUtils
import one.credify.sdk.scenes.base.SDKBaseFragment

class RedeemOfferSuccessFragment : SDKBaseFragment() {

    private lateinit var mOffer: Offer
    private lateinit var mApproval: Approval

    companion object {
        private const val INTENT_OFFER = "INTENT_OFFER"
        private const val INTENT_APPROVAL = "INTENT_APPROVAL"
        /**
         * Both objects are stored under private keys that getInputData reads back with the same
         * constants.
         */
        fun create(offer: Offer, approval: Approval) = RedeemOfferSuccessFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable(INTENT_OFFER, offer)
            bundle.putSerializable(INTENT_APPROVAL, approval)
            arguments = bundle
        }
    }

    override fun getLayout(): Int = R.layout.credify_sdk_fragment_redeem_offer_success

    override fun getInputData(arguments: Bundle?) {
        // Only the offer key is checked here. A missing approval comes back as null and fails the
        // type check below.
        if (arguments == null || !arguments.containsKey(INTENT_OFFER)) {
            this.backScreen()
            return
        }
        val inputOffer = arguments.getSerializable(INTENT_OFFER)
        val approval = arguments.getSerializable(INTENT_APPROVAL)
        // Both values must have the expected types. Otherwise the screen is left and the lateinit
        // fields stay unassigned.
        if (inputOffer !is Offer || approval !is Approval) {
            this.backScreen()
            return
        }
        mOffer = inputOffer
        mApproval = approval
    }

    override fun setupView() {
        // The header bar lookup is not null-checked, unlike the other views, which are skipped
        // when absent from the layout.
        initHeaderBarView(requireView().findViewById<HeaderBarView>(R.id.hbvHeaderBar))
        requireView().findViewById<ImageView?>(R.id.ivMainImage)?.let {
            ImageHelper.load(
                imageView = it,
                imageUrl = mOffer.thumbnailUrl,
                radius = 10.dpToPixel(),
            )
        }
        requireView().findViewById<GradientTextView?>(R.id.tvOfferDescription)?.let {
            // The description is assigned as is, with no empty-string fallback for null.
            it.text = mOffer.campaign.description
        }
        requireView().findViewById<TextView?>(R.id.tvMessage1)?.let {
            // The consumer name is the single argument inserted into each of the message and
            // button format strings.
            it.text = getString(
                R.string.credify_sdk_offer_redeem_success_message_1,
                mOffer.consumerName
            )
        }
        requireView().findViewById<TextView?>(R.id.tvMessage2)?.let {
            it.text = getString(
                R.string.credify_sdk_offer_redeem_success_message_2,
                mOffer.consumerName
            )
        }
        requireView().findViewById<AppCompatButton?>(R.id.btnOpenConsumerWebsite)?.let {
            it.text = getString(
                R.string.credify_sdk_offer_go_to_consumer_website,
                mOffer.consumerName
            )
        }
        requireView().findViewById<SpreadInsideTextView?>(R.id.sitTimestamp)?.let { sitTimestamp ->
            sitTimestamp.apply {
                // Both info rows use the same styling: 13sp text, a regular-weight title, a
                // medium-weight value and two secondary text colors.
                setTextSize(13.0f)
                setTitleTypeface(font = ResourcesCompat.getFont(sitTimestamp.context, R.font.roboto_regular),)
                setValueTypeface(font = ResourcesCompat.getFont(sitTimestamp.context, R.font.roboto_medium),)
                setTitleTextColor(color = ContextCompat.getColor(sitTimestamp.context, R.color.common_secondary_black_text_2_color),)
                setValueTextColor(color = ContextCompat.getColor(sitTimestamp.context, R.color.common_secondary_black_text_color),)
                // If appliedAt cannot be parsed to a date, the timestamp row shows an empty value
                // instead of raw text.
                val date = StringUtils.parseToDate(mApproval.appliedAt)
                val dateFormatted = date?.let {
                    StringUtils.formatTo(
                        date = date,
                        format = StringUtils.offerRedeemedDateTimeFormat
                    )
                } ?: ""
                bind(
                    title = getString(R.string.credify_sdk_offer_timestamp),
                    value = dateFormatted
                )
            }
        }
        requireView().findViewById<SpreadInsideTextView?>(R.id.sitOfferID)?.let { sitOfferID ->
            sitOfferID.apply {
                setTextSize(13.0f)
                setTitleTypeface(font = ResourcesCompat.getFont(sitOfferID.context, R.font.roboto_regular))
                setValueTypeface(font = ResourcesCompat.getFont(sitOfferID.context, R.font.roboto_medium))
                setTitleTextColor( color = ContextCompat.getColor(sitOfferID.context, R.color.common_secondary_black_text_2_color))
                setValueTextColor( color = ContextCompat.getColor(sitOfferID.context, R.color.common_secondary_black_text_color))
                // The transaction-id row shows the approval's offerId.
                bind( title = getString(R.string.credify_sdk_offer_transaction_id),
                    value = mApproval.offerId)
            }
        }
        requireView().findViewById<AppCompatButton?>(R.id.btnOpenConsumerWebsite)?.let {
            // The button label was set above; this is a second lookup that only attaches the
            // click. The consumer site opens externally, using the redeem-success request code.
            it.setOnClickListener {
                openWebSite(url = mOffer.consumerWebsiteUrl, external = true, requestCode = Constant.REDEEM_OFFER_SUCCESS_GO_TO_URL_REQUEST_CODE)
            }
        }
    }
}
