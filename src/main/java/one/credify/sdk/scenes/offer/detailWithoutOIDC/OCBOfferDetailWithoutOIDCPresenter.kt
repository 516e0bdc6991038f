/*
 * Runs the start-referral request off the main thread and reports the result to the view. Status
 * reads and writes go straight to the use case, and the presenter keeps no state of its own.
 */
package one.credify.sdk.scenes.offer.detailWithoutOIDC

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import one.credify.sdk.core.domain.ReferralUseCaseProtocol
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.request.StartReferralParam
import one.credify.sdk.core.util.Logger
import one.credify.sdk.scenes.base.BasePresenter
import one.credify.sdk.utils.StringUtil

internal class OCBOfferDetailWithoutOIDCPresenter(private val mReferralUseCase: ReferralUseCaseProtocol, private val mDisposable: CompositeDisposable
) : BasePresenter<OCBOfferDetailWithoutOIDCContract.View>(), OCBOfferDetailWithoutOIDCContract.Presenter {

    override fun startReferral(param: StartReferralParam) {
        mView?.showProgressBar()
        // Adding the subscription to mDisposable lets clearing that container cancel the request;
        // mView is accessed with ?. because no view may be attached when results arrive.
        mReferralUseCase.startReferral(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ -> mView?.dismissProgressBar() }
                .subscribe({ deepLink ->
                    addReferralStatus(StringUtil.buildReferralStatusForCaching(param.localId, param.offerCode))
                    // The status built from localId and offerCode is cached first, even if no view
                    // is attached.
                    mView?.onStartReferralSuccess(deepLink)
                }, { ex ->
                    Logger.d(CLASS_NAME, ex.message, ex)
                    mView?.onStartReferralFailed(ex.message)
                }).addTo(mDisposable)
    }

    override fun getReferralStatusSet(): Set<String> = mReferralUseCase.getReferralStatusSet()
    override fun addReferralStatus(value: String) {
        mReferralUseCase.addReferralStatus(value)
    }

    override fun removeReferralStatus(value: String) {
        mReferralUseCase.removeReferralStatus(value)
    }
}
