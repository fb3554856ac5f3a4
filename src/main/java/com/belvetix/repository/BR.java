/*
 * Integer ids for bindable names; DataBinderMapperImpl maps them back to text.
 */
package com.belvetix.repository;

public class BR {
  public static final int _all = 0;

  public static final int click = 1;
}
