package com.google.android.play.core.client;

public final class R {
  private R() {}

  /**
   * Style resources.
   */
  public static final class style {
    private style() {}

    /** Transparent Play Core theme. */
    public static final int Theme_PlayCore_Transparent = 2131820909;
  }
}
