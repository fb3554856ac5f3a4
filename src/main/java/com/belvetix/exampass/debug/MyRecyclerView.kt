/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.belvetix.exampass.debug

class MyRecyclerView
