/*
 * Shows an offer summary screen built from fragment arguments. getInputData reads the serialized
 * offer and user profile, plus an optional id and market name, into fields, and goes back if the
 * offer or profile is absent or of the wrong type. setupView then fills the image, texts and check
 * mark from those fields. The Next button routes to account creation when the id is null or empty,
 * and to login otherwise. setupView reads the lateinit fields, so it depends on getInputData
 * having assigned them.
 */
package one.credify.sdk.scenes.offer.overview

import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import one.credify.common.ui.custom.HeaderBarView
import one.credify.common.ui.extensions.dpToPixel
import one.credify.common.ui.util.ImageHelper
import one.credify.sdk.R
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.core.util.StringUtils
import one.credify.sdk.scenes.account.create.CreateAccountFragment
import one.credify.sdk.scenes.account.login.LoginFragment
import one.credify.sdk.scenes.base.SDKBaseFragment

/**
 * Instances come from create, which always stores the offer and profile under the keys
 * getInputData requires; the system recreates one from those arguments.
 */
class OfferOverviewFragment : SDKBaseFragment() {

    /**
     * Assigned only in getInputData when both arguments have the expected types; reading either
     * field before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mOffer: Offer
    private lateinit var mUserProfile: UserProfile
    /**
     * Null when create received no id; null or empty selects the create-account path, anything
     * else the login path.
     */
    private var mCredifyId: String? = null
    /**
     * Null makes setupView fall back to the host application's name.
     */
    private var mMarketName: String? = null

    override fun getLayout(): Int = R.layout.credify_sdk_fragment_offer_overview

    override fun getInputData(arguments: Bundle?) {
        if (arguments != null && arguments.containsKey("OFFER_INTENT") && arguments.containsKey(
                "USER_PROFILE_INTENT"
            )
        ) {
            val inputOffer = arguments.getSerializable("OFFER_INTENT")
            val inputUserProfile = arguments.getSerializable("USER_PROFILE_INTENT")
            mCredifyId = arguments.getString("CREDIFY_ID_INTENT", null)
            mMarketName = arguments.getString("MARKET_NAME", null)

            when {
                // A key that is present but holds null or another type also leads back, leaving
                // both lateinit fields unassigned.
                inputOffer !is Offer || inputUserProfile !is UserProfile -> backScreen()
                else -> {
                    mOffer = inputOffer
                    mUserProfile = inputUserProfile
                }
            }
        } else {
            backScreen()
        }
    }

    override fun setupView() {
        // Header bar
        initHeaderBarView(view!!.findViewById<HeaderBarView>(R.id.hbvHeaderBar))

        view!!.findViewById<ImageView>(R.id.ivOfferImage)?.run {
            ImageHelper.load(this, mOffer.thumbnailUrl, 10.dpToPixel())
        }

        view!!.findViewById<TextView>(R.id.tvLoggedInToProvider)?.let { tv ->
            var marketName = mMarketName
            // With no market name supplied, the label shows the application name read from the
            // view's context.
            if (marketName == null) {
                marketName = StringUtils.getApplicationName(tv.context)
            }
            tv.text = getString(
                R.string.credify_sdk_offer_you_logged_in_x,
                marketName
            )
        }

        // The checked icon appears only for a non-empty id, matching the branch the Next button
        // takes.
        view!!.findViewById<ImageView>(R.id.ivDigitalPassport)?.setImageResource(
            if (mCredifyId.isNullOrEmpty()) R.drawable.credify_sdk_ic_not_checked else R.drawable.credify_sdk_ic_checked
        )

        view!!.findViewById<ImageView>(R.id.ivDigitalPassportInfo)?.setOnClickListener {
            val alertDialog = AlertDialog.Builder(context).setMessage(
                getString(R.string.credify_sdk_offer_digital_passport_description)
            ).create()
            alertDialog.apply { show() }
        }

        // First and last name are joined with one space, e.g. "Jane" and "Doe" give "Jane Doe".
        view!!.findViewById<TextView>(R.id.tvBenefitTo)?.text = getString(
            R.string.credify_sdk_exclusive_for_x,
            StringBuilder()
                .append(mUserProfile.name.firstName)
                .append(' ')
                .append(mUserProfile.name.lastName)
                .toString()
        )

        // A null level string clears the text rather than leaving the layout's default.
        view!!.findViewById<TextView>(R.id.tvBenefitInfo)?.text = mOffer.maxLevelString ?: ""

        view!!.findViewById<Button>(R.id.btnNext)?.let { btn ->
            btn.setOnClickListener {
                // Create Account or Login
                val credifyId = mCredifyId
                if (credifyId.isNullOrEmpty()) {
                    val createAccountFragment =
                        CreateAccountFragment.create(mOffer, mUserProfile)
                    nextScreen(createAccountFragment, false, false, false)
                } else {
                    val loginFragment =
                        LoginFragment.create(mOffer, mUserProfile, credifyId)
                    nextScreen(loginFragment, false, false, false)
                }
            }

            // The label uses the same empty-id test as the click handler, so the text always names
            // the screen that opens.
            btn.text =
                if (mCredifyId.isNullOrEmpty())
                    getString(R.string.credify_sdk_offer_create_digital_passport)
                else
                    getString(R.string.credify_sdk_offer_login)
        }
    }

    companion object {
        /**
         * The id and market name are stored only when non-null, so getInputData's getString calls
         * return their null default for omitted values.
         */
        fun create(
            offer: Offer,
            userProfile: UserProfile, credifyId: String?, marketName: String? = null
        ): OfferOverviewFragment {
            val fragment = OfferOverviewFragment()
            val bundle = Bundle()
            bundle.putSerializable("OFFER_INTENT", offer)
            bundle.putSerializable("USER_PROFILE_INTENT", userProfile)

            if (credifyId != null) {
                bundle.putString("CREDIFY_ID_INTENT", credifyId)
            }

            if (marketName != null) {
                bundle.putString("MARKET_NAME", marketName)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

}
