/*
 * Shows a referral offer's image, description and benefit text, and starts the referral from a
 * button. create packs the ids, offer and phone into the arguments, and getInputData unpacks them
 * into mOfferInfo. setupView then reads mOfferInfo to fill the views and build the request. A
 * click goes to the lazily built presenter, which answers through onStartReferralSuccess, opening
 * the returned deep link, or onStartReferralFailed, showing a toast.
 */
package one.credify.sdk.scenes.offer.detailWithoutOIDC

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import java.io.Serializable

import one.credify.common.ui.GradientTextView
import one.credify.common.ui.custom.HeaderBarView
import one.credify.common.ui.extensions.dpToPixel
import one.credify.common.ui.util.ImageHelper
import one.credify.sdk.R
import one.credify.sdk.SharedObject
import one.credify.sdk.core.extension.formatCountryCode
import one.credify.sdk.core.extension.formatPhoneNumber
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.Phone
import one.credify.sdk.core.request.StartReferralParam
import one.credify.sdk.scenes.base.SDKMVPBaseFragment

/**
 * Instances come from create(), which always puts the offer info into the arguments; the system
 * recreates one from those arguments.
 */
internal class OCBOfferDetailWithoutOIDCFragment : SDKMVPBaseFragment<OCBOfferDetailWithoutOIDCContract.View, OCBOfferDetailWithoutOIDCContract.Presenter>(), OCBOfferDetailWithoutOIDCContract.View {
    private lateinit var mOfferInfo: InternalOfferInfo
    /**
     * Built on first use from the shared api's referral use case and its disposables container, so
     * subscriptions made here are added to that shared container.
     */
    override val mPresenter: OCBOfferDetailWithoutOIDCContract.Presenter by lazy {
        SharedObject.getInstance().api.run { return@lazy OCBOfferDetailWithoutOIDCPresenter(referralUseCase, disposables) }
    }

    override val mView: OCBOfferDetailWithoutOIDCContract.View
        get() = this
    override fun getLayout(): Int = R.layout.credify_sdk_fragment_ocb_offer_detail_without_oidc


    companion object {
        private const val INTENT_INTERNAL_OFFER_INFO = "INTENT_INTERNAL_OFFER_INFO"
        fun create(credifyId: String?, offer: Offer, phone: Phone, localId: String): OCBOfferDetailWithoutOIDCFragment {
            val fragment = OCBOfferDetailWithoutOIDCFragment()
            val args = Bundle()
            args.putSerializable(INTENT_INTERNAL_OFFER_INFO, InternalOfferInfo(credifyId, offer, phone, localId))
            fragment.arguments = args
            return fragment
        }
    }

    override fun getInputData(arguments: Bundle?) {
        // A missing key and a value of another type both end in backScreen, which leaves
        // mOfferInfo unset.
        if (arguments?.containsKey(INTENT_INTERNAL_OFFER_INFO) == true) {
            mOfferInfo = (arguments.getSerializable(INTENT_INTERNAL_OFFER_INFO) as? InternalOfferInfo)
                    ?: return backScreen()
        } else {
            backScreen()
        }
    }

    override fun setupView() {
        requireView().findViewById<HeaderBarView>(R.id.hbvHeaderBar).run { initHeaderBarView(this) }
        requireView().findViewById<ImageView>(R.id.ivOfferImage)?.run {
            ImageHelper.load(this, mOfferInfo.offer.thumbnailUrl, dpToPixel(10))
        }
        requireView().findViewById<GradientTextView>(R.id.tvOfferDescription)?.run { text = mOfferInfo.offer.campaign.description ?: "" }
        requireView().findViewById<TextView>(R.id.tvBenefitInfo)?.run { text = mOfferInfo.offer.maxLevelString ?: "" }
        requireView().findViewById<Button>(R.id.btnStartReferral)?.run {
            setOnClickListener {
                val phone = mOfferInfo.phone
                val offer = mOfferInfo.offer
                // The second argument is always null here. Any leading "+" left after
                // formatCountryCode is dropped, so a formatted "+84" is sent as "84".
                mPresenter.startReferral(StartReferralParam(
                        mOfferInfo.credifyId,
                        null,
                        phone.phoneNumber.formatPhoneNumber(),
                        phone.countryCode.formatCountryCode().removePrefix("+"),
                        offer.offerCode,
                        offer.consumerId,
                        mOfferInfo.localId))
            }
        }
    }

    override fun onStartReferralSuccess(deepLink: String) {
        // With no activity, or one already finishing, the deep link is not opened; the presenter
        // has already cached the referral status by this point.
        activity?.run {
            if (!isFinishing) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
            }
        }
    }

    override fun onStartReferralFailed(message: String?) {
        // A null message falls back to the generic unmanaged-error text.
        showToastError(message ?: getString(R.string.credify_sdk_error_unmanaged_exception))
    }

    /**
     * Serializable so it can go into the arguments Bundle; Offer and Phone must be Serializable as
     * well, or writing the Bundle out fails.
     */
    private class InternalOfferInfo(val credifyId: String?, val offer: Offer, val phone: Phone, val localId: String) : Serializable

}
