/*
 * Shows a dialog that pages through redeemed referrals one at a time, with Previous and Next
 * buttons and a page counter. Each referral rendered is reported to the presenter as viewed,
 * together with mLocalId. mCurrentPage holds the paging state. The view-next and view-previous
 * helpers render the target page and return true only when its index is in range. Only then do the
 * click handlers move mCurrentPage and recompute both buttons' enabled state. The presenter is
 * attached in onCreate before the first render, because rendering calls markAsViewed.
 */
package one.credify.sdk.scenes.offer.redeemSuccess

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import one.credify.common.ui.GradientTextView
import one.credify.common.ui.extensions.dpToPixel
import one.credify.common.ui.util.ImageHelper
import one.credify.sdk.R
import one.credify.sdk.SharedObject
import one.credify.sdk.core.model.Referral
import one.credify.sdk.scenes.base.SDKMVPBaseDialog
import one.credify.sdk.scenes.extension.makeWindowTransparent
import one.credify.sdk.scenes.extension.setLayout

class RedeemOfferSuccessDialog(
    context: Context,
    private val mLocalId: String,
    private val mReferralList: List<Referral>,
    private val mMarketName: String
) : SDKMVPBaseDialog<RedeemOfferSuccessContract.View, RedeemOfferSuccessContract.Presenter>(
    context,
    R.style.Theme_AppCompat_Dialog_Alert
), RedeemOfferSuccessContract.View {

    /**
     * Built lazily on first access from the shared referral use case; onAttach in onCreate is the
     * first access.
     */
    override val mPresenter: RedeemOfferSuccessContract.Presenter by lazy {
        RedeemOfferSuccessPresenter(SharedObject.instance.api.referralUseCase)
    }

    override val mView: RedeemOfferSuccessContract.View
        get() = this

    /**
     * Zero-based index of the referral on screen. It changes only after a helper reports a
     * successful page move.
     */
    private var mCurrentPage = 0

    /**
     * The no-title feature is requested before super.onCreate and setContentView. An empty list
     * dismisses before initView, so mReferralList[0] is never read on empty input.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.credify_sdk_dialog_redeem_offer_success)
        mPresenter.onAttach(this)
        setCancelable(true)
        if (mReferralList.isEmpty()) {
            this.dismiss()
            return
        }
        initView()
    }

    private fun initView() {
        makeWindowTransparent()
        // Fixed width of 370dp converted to pixels, with height wrapping the content.
        setLayout(370.dpToPixel(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<ImageButton?>(R.id.ivClose)?.setOnClickListener {
            this.dismiss()
        }
        findViewById<Button?>(R.id.btnNext)?.let { btnNext ->
            btnNext.setOnClickListener {
                // Renders from the index held before the increment. For example, with 3 referrals
                // on page 0, this renders index 1 and returns true. mCurrentPage then becomes 1,
                // so Next stays enabled (1 is not lastIndex 2) and Previous becomes enabled.
                val isSuccess = viewNextReferral(
                    referralList = mReferralList,
                    currentIndex = mCurrentPage,
                    onReferralViewed = ::markAsViewed,
                )
                if (isSuccess) {
                    mCurrentPage += 1
                    updateNextButtonState(
                        btnNext = it,
                        referralList = mReferralList,
                        currentPage = mCurrentPage
                    )
                    findViewById<Button?>(R.id.btnPrevious)?.let { btnPrevious ->
                        updatePreviousButtonState(
                            btnPrevious = btnPrevious,
                            referralList = mReferralList,
                            currentPage = mCurrentPage
                        )
                    }
                }
            }
            // Initial state for page 0. With a single referral, lastIndex is 0, so Next starts
            // disabled.
            updateNextButtonState(
                btnNext = btnNext,
                referralList = mReferralList,
                currentPage = mCurrentPage
            )
        }
        findViewById<Button?>(R.id.btnPrevious)?.let { btnPrevious ->
            btnPrevious.setOnClickListener {
                // From page 0 the target index is -1, which is out of range, so this returns false
                // and nothing changes.
                val isSuccess = viewPreviousReferral(
                    referralList = mReferralList,
                    currentIndex = mCurrentPage,
                    onReferralViewed = ::markAsViewed,
                )
                if (isSuccess) {
                    mCurrentPage -= 1
                    findViewById<Button?>(R.id.btnNext)?.let { btnNext ->
                        updateNextButtonState(
                            btnNext = btnNext,
                            referralList = mReferralList,
                            currentPage = mCurrentPage
                        )
                    }
                    updatePreviousButtonState(
                        btnPrevious = it,
                        referralList = mReferralList,
                        currentPage = mCurrentPage
                    )
                }
            }
            updatePreviousButtonState(
                btnPrevious = btnPrevious,
                referralList = mReferralList,
                currentPage = mCurrentPage
            )
        }
        // With one referral, the page counter and both paging buttons are removed from the layout
        // rather than just disabled.
        val visibility = if (mReferralList.size > 1) View.VISIBLE else View.GONE
        this.findViewById<TextView>(R.id.tvPageNumber)?.visibility = visibility
        this.findViewById<Button>(R.id.btnPrevious)?.visibility = visibility
        this.findViewById<Button>(R.id.btnNext)?.visibility = visibility
        // The first referral is rendered, and so marked viewed, as soon as the dialog is created.
        updateView(
            referral = mReferralList[0],
            currentIndex = 0,
            totalCount = mReferralList.size,
            onReferralViewed = ::markAsViewed,
        )
    }

    /**
     * Returns false without rendering when the next index passes lastIndex. The caller relies on
     * that false to leave mCurrentPage unchanged.
     */
    private fun viewNextReferral(
        referralList: List<Referral>,
        currentIndex: Int,
        onReferralViewed: (Referral) -> Unit,
    ): Boolean {
        if (referralList.isEmpty()) {
            return false
        }
        val newIndex = currentIndex + 1
        return if (newIndex in referralList.indices) {
            updateView(
                referral = referralList[newIndex],
                currentIndex = newIndex,
                totalCount = referralList.size,
                onReferralViewed = onReferralViewed,
            )
            true
        } else {
            false
        }
    }

    private fun viewPreviousReferral(
        referralList: List<Referral>,
        currentIndex: Int,
        onReferralViewed: (Referral) -> Unit,

        ): Boolean {
        if (referralList.isEmpty()) {
            return false
        }
        val newIndex = currentIndex - 1
        return if (newIndex in referralList.indices) {
            updateView(
                referral = referralList[newIndex],
                currentIndex = newIndex,
                totalCount = referralList.size,
                onReferralViewed = onReferralViewed,
            )
            true
        } else {
            false
        }
    }

    /**
     * A null description or max level string is shown as empty text. The counter is one-based, so
     * index 1 of 3 reads "2/3". The !! throws if the layout has no tvPageNumber. The callback runs
     * after the views are filled, so every render, including revisiting a page, reports the
     * referral again.
     */
    private fun updateView(
        referral: Referral,
        currentIndex: Int,
        totalCount: Int,
        onReferralViewed: (Referral) -> Unit,
    ) {
        val pageNumber = findViewById<TextView>(R.id.tvPageNumber)!!
        pageNumber.text = "${currentIndex + 1}/$totalCount"
        findViewById<ImageView?>(R.id.ivOfferImage)?.let {
            ImageHelper.load(
                imageView = it,
                imageUrl = referral.offer.thumbnailUrl,
                radius = 10.dpToPixel(),
            )
        }
        findViewById<GradientTextView?>(R.id.tvOfferDescription)?.let {
            it.text = referral.offer.campaign.description ?: ""
        }
        findViewById<TextView?>(R.id.tvBenefitInfo)?.let {
            it.text = referral.offer.maxLevelString ?: ""
        }
        findViewById<TextView?>(R.id.tvMessage)?.let {
            it.text = context.getString(
                R.string.credify_sdk_offer_successfully_redeem_offer_message_dialog,
                referral.offer.consumerName,
                mMarketName
            )
        }
        onReferralViewed.invoke(referral)
    }

    private fun updateNextButtonState(
        btnNext: View,
        referralList: List<Referral>,
        currentPage: Int,
    ) {
        // Enabled unless on the last index. An empty list has lastIndex -1, and the isNotEmpty
        // check disables the button for it.
        btnNext.isEnabled = currentPage != referralList.lastIndex && referralList.isNotEmpty()
    }

    private fun updatePreviousButtonState(
        btnPrevious: View,
        referralList: List<Referral>,
        currentPage: Int,
    ) {
        // Enabled on any page except the first, and only for a non-empty list.
        btnPrevious.isEnabled = currentPage != 0 && referralList.isNotEmpty()
    }

    /**
     * Pairs the referral with this dialog's mLocalId for the presenter.
     */
    private fun markAsViewed(referral: Referral) {
        mPresenter.markReferralAsViewed(mLocalId, referral)
    }
}
