/*
 * Hosts the SDK's offer screens in one activity. showOffer packs the offer, the user profile and
 * an optional credify id and market name into an intent, and picks a page type from the offer's
 * referral flag. On first creation, onCreate hands that intent to navigate. navigate reads the
 * page type back, checks the extras, and shows either the overview fragment or the
 * detail-without-OIDC fragment, closing the activity when data is missing. Results from launched
 * activities either trigger a back press or are forwarded to fragments as a KYC result. Finishing
 * from the overview page notifies the shared SDK object.
 */
package one.credify.sdk.scenes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import one.credify.sdk.Constant
import one.credify.sdk.R
import one.credify.sdk.SharedObject
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.scenes.base.SDKBaseActivity
import one.credify.sdk.scenes.offer.detailWithoutOIDC.OCBOfferDetailWithoutOIDCFragment
import one.credify.sdk.scenes.offer.overview.OfferOverviewFragment

internal class CredifyActivity : SDKBaseActivity() {
    override val container = R.id.flContainer

    internal enum class PageType{
        OFFER_OVERVIEW,
        OFFER_DETAIL_WITHOUT_OIDC
    }

    companion object{
        private const val INTENT_PAGE_TYPE = "INTENT_PAGE_TYPE"

        /**
         * When offer.useReferral is true this selects OFFER_DETAIL_WITHOUT_OIDC, otherwise
         * OFFER_OVERVIEW. A null credifyId or marketName leaves that extra unset, so navigate
         * reads it back as null.
         */
        fun showOffer(context: Context, offer: Offer, userProfile: UserProfile, credifyId: String?, marketName: String? = null){
            val intent = Intent(context, CredifyActivity::class.java)
                .putExtra("OFFER_INTENT", offer)
                .putExtra("USER_PROFILE_INTENT", userProfile)

            credifyId?.let {
                intent.putExtra("CREDIFY_ID_INTENT", credifyId)
            }
            // The page type is stored by its enum name so that getPageType can restore it with
            // valueOf.
            intent.putExtra(INTENT_PAGE_TYPE,
                if (offer.useReferral) PageType.OFFER_DETAIL_WITHOUT_OIDC.name else PageType.OFFER_OVERVIEW.name
            )

            marketName?.let {
                intent.putExtra("MARKET_NAME", marketName)
            }
            // A context that is not an activity, such as the application, has no task to launch
            // into, so Android requires the new-task flag.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }


    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credify)
        // A recreated activity gets its screens back from the saved state.
        if (savedInstanceState == null) navigate(intent)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // Any result for this request, whatever its code, leaves this screen.
            Constant.REDEEM_OFFER_SUCCESS_GO_TO_URL_REQUEST_CODE -> {
                onBackPressed()
            }
            // KYC result extras are passed to fragments listening on "KYC_RESULT". A null intent
            // becomes an empty Bundle, so listeners are still called.
            Constant.VNPT_REQUEST_CODE -> supportFragmentManager.setFragmentResult("KYC_RESULT",
            data?.extras?: Bundle() )
        }
    }

    override fun finish() {
        super.finish()
        // The page type is read again from the launching intent, so the SDK close callback fires
        // only for the overview page. This includes when close() ends it early because the offer
        // or profile is missing.
        val pageType = getPageType(intent)
        if (pageType == PageType.OFFER_OVERVIEW){


            SharedObject.getInstance().sdk.offerPageClose()
        }
    }

    private fun navigate(intent: Intent){
        val pageType = getPageType(intent) ?: run {
            // Invalid page type
            close()
            return
        }
        when(pageType){
            PageType.OFFER_OVERVIEW, PageType.OFFER_DETAIL_WITHOUT_OIDC -> {
                // Get offer and user profile from intent
                val offer = intent.getSerializableExtra("OFFER_INTENT") as? Offer
                val userProfile = intent.getSerializableExtra("USER_PROFILE_INTENT") as? UserProfile
                val credifyId = intent.getStringExtra("CREDIFY_ID_INTENT")
                val marketName = intent.getStringExtra("MARKET_NAME")
                if (offer == null || userProfile == null){
                    // Invalid data
                    close()
                    return
                }
                // The referral screen receives only the profile's phone and id, not the whole
                // profile.
                val fragment = if (pageType == PageType.OFFER_OVERVIEW) OfferOverviewFragment.create(offer, userProfile, credifyId, marketName)
                    else OCBOfferDetailWithoutOIDCFragment.create(credifyId, offer, userProfile.phone, userProfile.id)
                nextScreen(fragment, false, false, false)
            }

        }

    }

    /**
     * Returns null both when the extra is missing and when its name matches no PageType, since
     * valueOf throws. navigate closes the activity in either case.
     */
    private fun getPageType(intent: Intent): PageType?{
        val rawPageTypeStr = intent.getStringExtra(INTENT_PAGE_TYPE) ?: return null
        return try {
            PageType.valueOf(rawPageTypeStr)
        }catch (ex: Exception){
            null
        }
    }

    private fun close(){
        finish()
    }
}
