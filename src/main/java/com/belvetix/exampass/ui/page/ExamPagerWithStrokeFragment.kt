package com.belvetix.exampass.ui.page

/**
 * Bundle key for the status argument, kept file-private so it can repeat the name used by the
 * pager fragment.
 */
@Suppress("PrivatePropertyName")
private const val ARG_STATUS = "status"
