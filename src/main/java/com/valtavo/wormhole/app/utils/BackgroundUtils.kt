package com.valtavo.wormhole.app.utils

import com.valtavo.wormhole.R

/**
 * One of the main screen's backgrounds, picked at random on each change of the VPN state.
 */
fun getRandomBackground() = listOf(R.drawable.bg_main_1, R.drawable.bg_main_2, R.drawable.bg_main_3).random()
