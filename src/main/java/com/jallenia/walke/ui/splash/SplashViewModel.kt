/*
 * A splash-screen view model that adds nothing to BaseViewModel.
 */
package com.jallenia.walke.ui.splash

import unnamed.BaseViewModel

class SplashViewModel : BaseViewModel<Any>()
