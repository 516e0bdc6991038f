/*
 * Creates an account in two chained requests: it first obtains an access token with the market API
 * key, then submits the profile and password. Progress is shown before the chain starts and is
 * dismissed on success or error. On success, the new entity id goes to the view and is cached in
 * SharedObject, which credifyId reads.
 */
package one.credify.sdk.scenes.account.create

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import one.credify.sdk.SharedObject
import one.credify.sdk.core.domain.AccountUseCaseProtocol
import one.credify.sdk.core.extension.CLASS_NAME
import one.credify.sdk.core.model.UserProfile
import one.credify.sdk.core.util.Logger
import one.credify.sdk.scenes.account.login.LoginPresenter

class CreateAccountPresenter(private val mDisposable: CompositeDisposable) :
	LoginPresenter<CreateAccountContract.View>(mDisposable), CreateAccountContract.Presenter {

	private val mAccountUseCase: AccountUseCaseProtocol by lazy {
		SharedObject.instance.api.accountUseCase
	}

	override val credifyId: String?
		get() = SharedObject.instance.credifyId

	override fun createAccount(
		userProfile: UserProfile,
		password: String
	) {
		mView?.showProgressBar()
		val marketApiKey = SharedObject.instance.api.marketApiKey
		// flatMap discards the token result; it only makes account creation wait for the token
		// request, so a token failure skips creation and goes straight to onCreateAccountFailed.
		val disposable = mAccountUseCase.getAccessTokenByMarketApiKey(marketApiKey)
			.flatMap {
				mAccountUseCase.createAccount(
					userProfile,
					password
				)
			}
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnEvent { _, _ ->
				mView?.dismissProgressBar()
			}
			.subscribe({
				mView?.onCreateAccountSuccess(
					it.entityId,
					userProfile,
					password
				)
				SharedObject.instance.cacheCredifyId(it.entityId)
			}, {
				Logger.d(CLASS_NAME, it.message, it)
				mView?.onCreateAccountFailed(it.message)
			})
		disposable.addTo(mDisposable)
	}
}
