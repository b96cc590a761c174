/*
 * Groups a tap-touch side, type and state context with a function into one immutable value
 * compared field by field.
 */
package com.hp.eliteearbuds.device

import com.hp.eliteearbuds.payload.StateContext
import com.hp.eliteearbuds.payload.TapTouchFunction
import com.hp.eliteearbuds.payload.TapTouchSide
import com.hp.eliteearbuds.payload.TapTouchType

data class TapTouchConfiguration(
    val side: TapTouchSide,
    val type: TapTouchType,
    val context: StateContext,
    val function: TapTouchFunction
)
