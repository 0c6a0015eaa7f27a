/*
 * Works out at start-up whether a stored session exists. State begins with isCheckingAuth true,
 * and the init coroutine reads SessionStorage once.
 */
package app.kirin.tmsapp.app

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.kirin.tmsapp.core.domain.SessionStorage
import kotlinx.coroutines.launch

class MainViewModel(
    private val sessionStorage: SessionStorage
) : ViewModel() {

    var state by mutableStateOf(MainState(isCheckingAuth = true))
        private set

    init {
        viewModelScope.launch {
            // isLoggedIn is set before isCheckingAuth drops to false. Once checking reads as
            // finished, the login flag is already final.
            state = state.copy(isLoggedIn = sessionStorage.get() != null)
            state = state.copy(isCheckingAuth = false)
        }
    }
}
