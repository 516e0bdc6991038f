/*
 * Base for SDK screens: hides the action bar, maps the view contract's progress and toast calls
 * onto BaseActivity helpers, and ends the activity with an OK or canceled result.
 */
package one.credify.sdk.scenes.base

import android.content.Intent
import android.os.Bundle
import one.credify.common.ui.BaseActivity
import one.credify.sdk.core.CredifyError
import one.credify.sdk.core.model.KYCStatus

abstract class SDKBaseActivity : BaseActivity(), BaseContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
    }

    override fun onBackPressed() {
        // With at most one back stack entry the activity finishes instead of calling goBack, so
        // the last fragment is not popped on its own.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            goBack()
        }
    }

    override fun showProgressBar() {
        super.showLoading()
    }

    override fun dismissProgressBar() {
        super.hideLoading()
    }

    override fun showToast(title: String?, message: String, type: ToastType) {
        when(type) {
            ToastType.ERROR -> super.showToastError(message, title)
            ToastType.SUCCESS -> super.showToastSuccess(message, title)
            else -> super.showToastInfo(message, title)
        }
    }

    /**
     * Wraps the status under the "KYC_RESULT" extra and finishes with RESULT_OK.
     */
    protected fun returnResultOK(model: KYCStatus) {
        val intentOK = Intent().apply {
            putExtra("KYC_RESULT", model)
        }
        returnResultOK(intentOK)
    }

    protected fun returnResultOK(intentOK: Intent) {
        setResult(RESULT_OK, intentOK)
        finish()
    }

    protected fun returnResultError(error: CredifyError?) {
        val intentError = Intent().apply {
            // A null error still finishes with RESULT_CANCELED, just without an "ERROR_RESULT"
            // extra.
            error?.let {
                putExtra("ERROR_RESULT", it)
            }
        }
        returnResultError(intentError)
    }

    protected fun returnResultError(intentError: Intent) {
        setResult(RESULT_CANCELED, intentError)
        finish()
    }
}
