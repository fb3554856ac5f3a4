/*
 * Holds a single mutable, nullable String property named v.
 */
package com.belvetix.repository.data.bean.exam

class PracticesScantron(var v: String? = "")
