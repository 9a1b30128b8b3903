package com.telsavia.huebermedia.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.telsavia.huebermedia.data.ApiErrorMessage
import com.telsavia.huebermedia.network.TelsaviaApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * Shared by DashboardActivity and its tabs: the home and info HTML archive and page paths, the
 * number of my books and the edit mode of the my book tab.
 */
class DashboardViewModel : ViewModel() {

    val homeInfoResponse = MutableLiveData<ResponseBody>()
    val htmlNotFoundErrorMsg = MutableLiveData<String>()
    val isHtmlApiError = MutableLiveData<Boolean>()
    val homeWebViewUrl = MutableLiveData<String>()
    val infoWebViewUrl = MutableLiveData<String>()

    var myBooksSize: Int = 0

    private val editMode = MutableLiveData<Boolean>()
    // Set on the main thread: true from the edit menu starts the action mode, false when it ends.
    var editModeValue: Boolean = false
        set(value) {
            field = value
            editMode.value = value
        }

    fun isEditMode(): LiveData<Boolean> = editMode

    /**
     * Asks the server for the HTML archive of the profile. 200 publishes the body, 404 the message
     * of its ApiErrorMessage, any other answer or a failure publishes true on isHtmlApiError.
     */
    fun loadHomeAndInfoUrl(isTest: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = TelsaviaApiClient.telsaviaApi.getHomeAndInfoUrl(isTest).execute()
                if (response.code() == 200) {
                    homeInfoResponse.postValue(response.body())
                } else if (response.code() == 404) {
                    val htmlNotFoundError = Gson().fromJson(response.errorBody()?.string(), ApiErrorMessage::class.java)
                    htmlNotFoundErrorMsg.postValue(htmlNotFoundError.message)
                } else {
                    isHtmlApiError.postValue(true)
                }
            } catch (exp: Exception) {
                isHtmlApiError.postValue(true)
            }
        }
    }
}
