/*
 * Passes a login request from the splash screen to the repository and routes the outcome to one of
 * two callbacks.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.model.LoginRequestBody
import app.repository.SplashRepository
import okhttp3.ResponseBody

class SplashViewModel(private val repository: SplashRepository) : ViewModel() {

    fun splashLogin(loginRequestBody: LoginRequestBody, onSuccess: (ResponseBody) -> Unit, onError: (Throwable) -> Unit) {
        repository.splashLogin(loginRequestBody).subscribe(onError, onSuccess)
    }
}
