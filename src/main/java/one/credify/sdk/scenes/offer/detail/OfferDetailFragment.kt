/*
 * Shows one offer's data scopes as checkable rows, re-rates the offer whenever the checked set
 * changes, and redeems it with the checked scopes. The offer, entity id and password travel in the
 * arguments as an InternalOfferDetail; getInputData restores it, setupView first renders it with
 * an empty claim list, and onViewCreated asks the presenter for the claims, re-rendering the rows
 * when they arrive. Each row's check callback runs evaluate, which keeps lower-level scopes
 * checked when a higher one is, and asks the presenter for the benefit text. mMapScopeView,
 * rebuilt on every render, is the shared source of both the checked scopes and their levels.
 */
package one.credify.sdk.scenes.offer.detail

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import one.credify.common.ui.GradientTextView
import one.credify.common.ui.custom.HeaderBarView
import one.credify.common.ui.custom.ScopeItemView
import one.credify.common.ui.extensions.dpToPixel
import one.credify.common.ui.util.ImageHelper
import one.credify.sdk.Constant
import one.credify.sdk.R
import one.credify.sdk.SharedObject
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.model.Approval
import one.credify.sdk.core.model.Claim
import one.credify.sdk.core.model.Offer
import one.credify.sdk.core.model.OfferClaim
import one.credify.sdk.core.model.OfferDetail
import one.credify.sdk.core.model.OfferScope
import one.credify.sdk.core.util.Logger
import one.credify.sdk.core.util.StringUtils
import one.credify.sdk.scenes.base.SDKMVPBaseFragment
import one.credify.sdk.scenes.offer.detail.model.ClaimInfo
import one.credify.sdk.scenes.offer.detail.view.OfferInfoView
import one.credify.sdk.scenes.offer.redeemSuccess.RedeemOfferSuccessFragment

class OfferDetailFragment : SDKMVPBaseFragment<OfferDetailContract.View, OfferDetailContract.Presenter>(),
        OfferDetailContract.View {

    companion object {
        private const val INTENT_OFFER_DETAIL = "INTENT_OFFER_DETAIL"

        /**
         * The claim list always starts empty here; it is filled later by onLoadRequireDataSuccess
         * through updateClaimList.
         */
        fun create(entityId: String, offer: Offer, password: String): OfferDetailFragment = OfferDetailFragment().apply {
            arguments = Bundle().apply {
                putSerializable(INTENT_OFFER_DETAIL, InternalOfferDetail(entityId, offer, arrayListOf(), password))
            }
        }
    }

    // region Properties
    private lateinit var mOfferDetail: InternalOfferDetail

    /**
     * Keyed by scope name; each value holds the row view, the scope it shows and the scope's
     * level, which consumedCheckedEvent compares.
     */
    private val mMapScopeView: HashMap<String, Triple<ScopeItemView, OfferScope, Int>> = HashMap()

    /**
     * Each evaluate call adds its row; the list is cleared when an evaluation ends, but not when
     * consumedCheckedEvent stops the event early.
     */
    internal val mConsumedCheckedEventView: MutableList<ScopeItemView> = mutableListOf()

    // endregion

    private class InternalOfferDetail(val entityId: String,
                                      val offer: Offer,
                                      val claimList: ArrayList<Claim>,
                                      val password: String) : Serializable {
        // A new OfferDetail is built on each read, so it reflects the claim list as it is at that
        // moment.
        val offerDetail: OfferDetail
            get() = OfferDetail(entityId, offer, claimList)

        fun updateClaimList(newClaimList: List<Claim>) {
            // Clear and addAll run under one lock so no other thread locked on the same list can
            // see it half replaced.
            synchronized(claimList) {
                claimList.clear()
                claimList.addAll(newClaimList)
            }
        }
    }

    // region MVP
    override fun getLayout(): Int = R.layout.credify_sdk_fragment_offer_detail
    override val mView: OfferDetailContract.View
        get() = this
    /**
     * Built on first use and handed the fragment's disposables, so the presenter's subscriptions
     * share the fragment's disposal.
     */
    override val mPresenter: OfferDetailContract.Presenter by lazy {
        val api = SharedObject.getInstance().api
        OfferDetailPresenter(
                api.accountUseCase,
                api.keyManagementUseCase,
                api.claimUseCase,
                api.offerUseCase,
                disposables)
    }

    // endregion

    // region LifeCycle
    override fun onDestroy() {
        super.onDestroy()
        // The evaluation subscription is kept apart from disposables, so it needs disposing here.
        mEvaluateDisposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (this::mOfferDetail.isInitialized) {
            // Clicks stay off until the claims load, whether the load succeeds or fails; the
            // button can still look enabled, since only isClickable changes.
            setConnectButtonClickable(false)
            mPresenter.loadRequireData(mOfferDetail.password, mOfferDetail.offer.providerId)
        }
    }

    // endregion

    // region UI
    override fun setupView() {
        // Everything below reads mOfferDetail, so it assumes getInputData has set it.
        initHeaderBarView(requireView().findViewById<HeaderBarView>(R.id.hbvHeaderBar))

        requireView().findViewById<ImageView?>(R.id.ivMainImage)?.let { ImageHelper.load(it, mOfferDetail.offer.thumbnailUrl, dpToPixel(10)) }
        requireView().findViewById<GradientTextView?>(R.id.tvOfferDescription)?.let { it.text = mOfferDetail.offer.campaign.description ?: "" }
        requireView().findViewById<TextView?>(R.id.tvDescription)?.let { it.text = getString(R.string.credify_sdk_offer_details_description, mOfferDetail.offer.consumerName) }
        // At this point the claim list is still empty, so custom scopes are left out until
        // onLoadRequireDataSuccess renders again.
        requireView().findViewById<LinearLayout?>(R.id.lnContent)?.let { renderScopeListView(it) }

        val extraInfo = mOfferDetail.offer.maxLevelString ?: ""
        val title: String = getString(R.string.credify_sdk_offer_offer_benefit_base_on_data_sharing)
        // The benefit is shown as present only when the offer's max level text is not empty.
        updateOfferInfo(title, extraInfo, extraInfo.isNotEmpty())

        requireView().findViewById<Button?>(R.id.btnConnect)?.apply {
            isEnabled = true
            setOnClickListener {
                // This filter checks only isChecked, unlike checkedScopeList, which also requires
                // the row to be enabled.
                val scopeList = mMapScopeView
                        .filter { it.value.first.isChecked }
                        .map { it.value.second }.toCollection(ArrayList())
                mPresenter.redeemOffer(mOfferDetail.offerDetail,
                        scopeList,
                        emptyList()).addTo(disposables)
            }
        }
    }

    /**
     * Any missing key, wrong type or null bundle goes back a screen and leaves mOfferDetail
     * uninitialized, which onViewCreated then checks before loading.
     */
    override fun getInputData(arguments: Bundle?) {
        arguments?.let {
            if (it.containsKey(INTENT_OFFER_DETAIL)) {
                val inputOffer = it.getSerializable(INTENT_OFFER_DETAIL)
                if (inputOffer is InternalOfferDetail) {
                    mOfferDetail = inputOffer
                } else {
                    backScreen()
                }
            } else {
                backScreen()
            }
        } ?: run {
            backScreen()
        }
    }


    override fun onLoadRequireDataSuccess(claimList: List<Claim>) {
        mOfferDetail.updateClaimList(claimList)
        // Renders again so custom scopes, which need claims, can now appear.
        requireView().findViewById<LinearLayout?>(R.id.lnContent)?.let { renderScopeListView(it) }
        setConnectButtonClickable(true)
    }

    override fun onLoadRequireDataFailed(message: String?) {
        setConnectButtonClickable(true)
    }

    override fun onRedeemOfferFailed(message: String?) {
        showToastError(message ?: getString(R.string.credify_sdk_error_unmanaged_exception))
    }

    override fun goExtraStep(url: String) {
        Logger.d(CLASS_NAME, "Go to extra step -> url: $url")
        openWebSite(url, true, Constant.REDEEM_OFFER_SUCCESS_GO_TO_URL_REQUEST_CODE)
    }

    override fun openRedeemOfferSuccessPage(offerDetail: OfferDetail, approval: Approval) {
        Logger.d(CLASS_NAME, "Open redeem offer success page")
        nextScreen(fragment = RedeemOfferSuccessFragment.create(offer = offerDetail.offer, approval = approval),
                isClearBackStack = true,
                isAddView = true)
    }

    // endregion

    // region Methods
    @Synchronized
    private fun renderScopeListView(container: LinearLayout) {
        // Clearing the map with the views keeps it from pointing at rows that are no longer shown.
        mMapScopeView.clear()
        container.removeAllViews()

        val scopeList = makeScopeList(resources, mOfferDetail.claimList, mOfferDetail.offer.scopeList, mOfferDetail.offer.consumerRequireScopeList)
        if (scopeList.isEmpty()) {
            return
        }
        val offer = mOfferDetail.offer
        // Rows follow the order of the offer's scope names, not of scopeList; a name with no built
        // scope gets no row.
        for (scopeName in offer.scopeNameList) {
            // makeScopeList puts custom scopes first, so when a name is both custom and general
            // the custom one is chosen here.
            val scope = scopeList.firstOrNull { it.name == scopeName }
            scope?.let {
                val level = offer.getScopeLevel(scopeName)
                val isCheckable = offer.isScopeCheckable(scopeName)
                createScopeItemView(container.context, it, level).apply {
                    tag = scopeName
                    this.isEnabled = isCheckable
                    // Non-checkable rows are disabled, dimmed to 0.8 alpha and have their check
                    // box turned off.
                    alpha = if (isCheckable) 1.0f else 0.8f
                    setCheckBoxEnable(isCheckable)
                    container.addView(this)
                    mMapScopeView[scope.name] = Triple(this, scope, level)
                }
            }
        }
    }

    private fun createScopeItemView(context: Context, scopeModel: OfferScope, level: Int): ScopeItemView = ScopeItemView(context).apply {
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    setMargins(dpToPixel(16), dpToPixel(8), dpToPixel(16), dpToPixel(8))
                }

        // The level is captured here so evaluate can compare this row against the others in
        // mMapScopeView.
        this.bind(scopeModel.displayName,
                buildClaimInfoList(resources, scopeModel),
                true) { _, checkBox, isChecked ->
            evaluate(this, checkBox, isChecked, level)
        }
    }

    private var mEvaluateDisposable: Disposable? = null
    internal fun evaluate(view: ScopeItemView, checkBox: CompoundButton, isChecked: Boolean, level: Int) {
        mConsumedCheckedEventView.add(view)

        // True means another row's check state was changed to keep levels in order, and this event
        // stops without evaluating.
        if (consumedCheckedEvent(isChecked, level)) {
            return
        }
        // Only the newest evaluation is kept; an older one still in flight is dropped so its
        // result can't overwrite a newer one.
        mEvaluateDisposable?.dispose()
        mEvaluateDisposable = null

        val scopeList = checkedScopeList()

        // No checked scopes counts as usable only when the offer has no scope names at all.
        var offerCouldUse = scopeList.isNotEmpty()
        if (scopeList.isEmpty()) {
            offerCouldUse = mOfferDetail.offer.scopeNameList.isEmpty()
        }

        updateConnectButtonState(scopeList)
        if (!offerCouldUse) {
            val title = getString(R.string.credify_sdk_offer_offer_benefit_base_on_data_sharing)
            val info = getString(R.string.credify_sdk_offer_you_need_to_share_more_data)
            updateOfferInfo(title, info, false)
            mConsumedCheckedEventView.clear()
            return
        }
        // The result is observed on the main thread, since the callbacks touch views.
        mEvaluateDisposable = mPresenter.evaluateOffer(mOfferDetail.offerDetail, scopeList)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(
                        { extraInfo: String ->
                            val cloneExtraInfo = if (extraInfo.isEmpty()) getString(R.string.credify_sdk_offer_you_need_to_share_more_data) else extraInfo
                            // An empty result means no benefit: the "share more data" text is
                            // shown and the button is to be turned off.
                            val result = extraInfo.isNotEmpty()
                            val title: String = getString(R.string.credify_sdk_offer_offer_benefit_base_on_data_sharing)
                            updateOfferInfo(title, cloneExtraInfo, result)
                            // Enabling is posted to the button; the view may be gone by then
                            // (the user left this screen), and then nothing changes.
                            view?.findViewById<Button?>(R.id.btnConnect)?.apply {
                                post { isEnabled = result }
                            }
                            mConsumedCheckedEventView.clear()
                        },
                        { _: Throwable ->
                            mConsumedCheckedEventView.clear()
                        }
                )
    }

    internal fun updateOfferInfo(extraBenefit: String, extraBenefitInfo: String, hasBenefit: Boolean) {
        // Skips the update while the screen is finishing, when requireView could have no view to
        // give.
        if (isFinishing()) {
            return
        }
        requireView().findViewById<OfferInfoView?>(R.id.oivOfferInfo)?.run {
            // The change is posted to the view, as the connect button's is
            post { bind(extraBenefit, extraBenefitInfo, hasBenefit) }
        }
    }

    internal fun updateConnectButtonState(scopeList: List<OfferScope>) {
        val isEmpty = scopeList.isEmpty()
        requireView().findViewById<Button?>(R.id.btnConnect)?.let {
            // Example: with no scopes checked the button is enabled only if the offer lists no
            // scope names; with one or more checked it is always enabled.
            it.isEnabled = if (isEmpty) mOfferDetail.offer.scopeNameList.isEmpty() else true
        }
    }

    /**
     * Keeps checks ordered by level. Example with levels 1, 2, 3 all unchecked: checking level 3
     * checks level 2, the highest unchecked below 3, and returns true. With all checked,
     * unchecking level 1 unchecks level 2, the lowest checked above 1.
     */
    private fun consumedCheckedEvent(isChecked: Boolean, level: Int): Boolean {
        if (isChecked) {
            val currentEntry = mMapScopeView
                    .filter { it.value.third < level && !it.value.first.isChecked }
                    .maxByOrNull { it.value.third }

            if (currentEntry != null) {
                currentEntry.value.first.isChecked = true
                return true
            }
        } else {
            val currentEntry = mMapScopeView
                    .filter { it.value.third > level && it.value.first.isChecked }
                    .minByOrNull { it.value.third }

            if (currentEntry != null) {
                currentEntry.value.first.isChecked = false
                return true
            }
        }
        return false
    }

    /**
     * A row that is checked but disabled is left out.
     */
    internal fun checkedScopeList(): List<OfferScope> = mMapScopeView
            .filter { it.value.first.let { view -> view.isChecked && view.isEnabled } }
            .values
            .map { it.second }

    /**
     * A custom scope gives one entry with its description and an empty value, or none when the
     * description is null or empty.
     */
    private fun buildClaimInfoList(resources: Resources, scopeModel: OfferScope): List<ClaimInfo> = if (scopeModel.isCustom) {
        scopeModel.description?.let {
            if (it.isEmpty()) emptyList() else listOf(ClaimInfo(it, ""))
        } ?: emptyList()
    } else
        scopeModel.claims
                .filter { it.isShowedOnUI }
                .map {
                    // Example: a Boolean true shows the _yes string; 42 shows "42"; a null value
                    // shows "null" through the string template.
                    val claimValue = if (it.value is Boolean) {
                        val resId = if (it.value == true) R.string._yes else R.string._no
                        resources.getString(resId)
                    } else
                        "${it.value}"
                    return@map ClaimInfo(it.displayName, claimValue)
                }

    private fun makeScopeList(resources: Resources, claimList: List<Claim>, scopeList: List<OfferScope>, consumerRequireScopeList: List<String>): List<OfferScope> {
        val newScopeList = mutableListOf<OfferScope>()
        // Claims are grouped by scope name once, so custom scopes can look up their claims by
        // name.
        val groupByClaimList = claimList.groupBy { it.scopeName }
        //Make custom scope
        consumerRequireScopeList.filter { name -> name != "openid" }
                .forEach { scopeName ->
                    groupByClaimList[scopeName]?.let { claims ->
                        val scope = OfferScope("", scopeName, StringUtils.getTranslation(resources, scopeName), null, 0.0, false, "", emptyList(), "", null)
                        // A custom scope is made only when claims exist for its name; "openid"
                        // never becomes one.
                        newScopeList.add(scope.cloneWith(makeClaimList(resources, scope, claims)))
                    }
                }
        //Make general scope
        scopeList.forEach { scope ->
            val claims = claimList.filter { it.scopeName == scope.name }
            // Every general scope is kept, even with no matching claims, and then has an empty
            // claim list.
            newScopeList.add(scope.cloneWith(makeClaimList(resources, scope, claims)))
        }
        return newScopeList
    }

    private fun makeClaimList(resources: Resources, scopeModel: OfferScope, claimList: List<Claim>): List<OfferClaim> {
        val newClaimList = mutableListOf<OfferClaim>()
        // Each claim becomes one OfferClaim that is tied to the given scope, with its display name
        // translated from the claim name.
        claimList.forEach { claim ->
            newClaimList.add(OfferClaim(
                    "",
                    scopeModel.id,
                    "",
                    claim.claimName,
                    StringUtils.getTranslation(resources, claim.claimName),
                    null,
                    claim.claimValueType,
                    true,
                    null,
                    null,
                    null,
                    claim.claimValueAsAny,
                    scopeModel))
        }
        return newClaimList
    }

    private fun setConnectButtonClickable(isClickable: Boolean) {
        // Sets isClickable, not isEnabled, so this does not change how enabled the button looks.
        requireView().findViewById<Button?>(R.id.btnConnect)?.isClickable = isClickable
    }
    // endregion
}
