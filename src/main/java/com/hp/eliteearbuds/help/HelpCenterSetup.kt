package com.hp.eliteearbuds.help

import android.content.Context
import timber.log.Timber
import zendesk.support.KnowledgeBase

/**
 * Sets up the help centre when the app starts. The help centre is loaded once per process and
 * shared by every HelpCenterRepository, so the votes it counts last as long as the process.
 */
class HelpCenterSetup(context: Context) {

    init {
        // Loaded now rather than on the first help screen; a failure is retried on the next use.
        helpCentreOrNull()
    }

    companion object {
        /** Throws IllegalStateException while the help centre data cannot be read. */
        val helpCentre: KnowledgeBase by lazy { KnowledgeBase.load() }

        /** The help centre, or null, the failure logged, while its data cannot be read. */
        fun helpCentreOrNull(): KnowledgeBase? =
            try {
                helpCentre
            } catch (e: IllegalStateException) {
                Timber.e(e, "Help centre not available")
                null
            }
    }
}
