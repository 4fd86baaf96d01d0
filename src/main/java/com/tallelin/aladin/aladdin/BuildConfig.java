package com.tallelin.aladin.aladdin;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
