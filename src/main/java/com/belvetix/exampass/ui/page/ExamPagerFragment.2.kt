package com.belvetix.exampass.ui.page

/**
 * Bundle key for the status argument; private to this file, so the same name in other files does
 * not clash.
 */
@Suppress("PrivatePropertyName")
private const val ARG_STATUS = "status"
