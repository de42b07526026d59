/*
 * Fetches one news text when the ViewModel is created and splits the result over two LiveData
 * streams. uiState carries the loading and error flags, and newsUiState carries the text. On
 * "Success" the text is also passed to PreferenceHelper for storage.
 */
package com.ri.rechargeportal.presentation.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dashboard.usecase.NewsUseCase

import kotlinx.coroutines.launch

class NewsViewModel(private val newsUseCase: NewsUseCase, private val preferenceHelper: PreferenceHelper) : ViewModel() {

    private val _uiState = MutableLiveData(UiState())
    val uiState: LiveData<UiState> = _uiState

    init {
        getNews()
    }

    private val _newsUiState = MutableLiveData(NewsUiState())
    val newsUiState: LiveData<NewsUiState> = _newsUiState

    data class UiState(
        val loading: Boolean = false,
        val status: String? = null,
        val error: String? = null
    )

    /**
     * Holds only the last successful news text; the error branches never touch it, so an earlier
     * text stays in place after a failed refresh.
     */
    data class NewsUiState(
        var news: String? = null
    )

    fun getNews() {
        viewModelScope.launch {
            try {
                // Unlike the loading flag, a previous error stays set here until a reply or
                // exception replaces it.
                _uiState.value = _uiState.value?.copy(loading = true)
                val news = newsUseCase.getNews()

                when (news.status) {
                    "Success" -> {
                        // Clears the error so that a successful retry removes any message left by
                        // an earlier failure.
                        _uiState.value = _uiState.value?.copy(loading = false, error = null)
                        _newsUiState.value = _newsUiState.value?.copy(news=news.message)
                        preferenceHelper.storeNewsText(news.message)
                    }
                    "Error" -> {
                        // On "Error" the reply's message is the error text; it is neither
                        // published as news nor stored.
                        _uiState.value = _uiState.value?.copy(loading = false, error = news.message)
                    }
                    else -> {
                        _uiState.value = _uiState.value?.copy(loading = false, error = "Unknown error")
                    }
                }
            } catch (e: Throwable) {
                // A thrown failure ends loading and shows the exception's message, which can be
                // null.
                _uiState.value = _uiState.value?.copy(loading = false, error = e.message)
            }
        }
    }

}
