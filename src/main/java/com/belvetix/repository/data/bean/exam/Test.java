/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belvetix.repository.data.bean.exam;

class Test {
}
