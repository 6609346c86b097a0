/*
 * Holds the int ID of one Android array resource.
 */
package com.ixtafen.glibrary.common;

/**
 * @exclude
 */
@SuppressWarnings("all")
public final class R$array {
  public static final int pool_spinner = 0x7f030006;

  private R$array() {
  }
}
