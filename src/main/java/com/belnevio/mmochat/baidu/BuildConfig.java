package com.belnevio.mmochat.baidu;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
