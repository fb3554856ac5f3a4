/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package com.belvetix.repository.data.bean.exam

class QuestionAndAnswer
