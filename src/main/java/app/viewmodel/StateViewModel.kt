package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import video.banner.BannerResult

/**
 * Holds a banner result and a loading flag as mutable LiveData. Any holder can post new values,
 * and both survive configuration changes.
 */
class StateViewModel : ViewModel() {
    private val resultLiveData = MutableLiveData<BannerResult>()
    private val loadingLiveData = MutableLiveData<Boolean>()

    val loadingState: MutableLiveData<Boolean>
        get() = loadingLiveData

    val resultState: MutableLiveData<BannerResult>
        get() = resultLiveData
}
