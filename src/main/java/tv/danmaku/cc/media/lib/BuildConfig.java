package tv.danmaku.cc.media.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "tv.danmaku.cc.media.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "local";
  public static final String gitCommitId = "f4048b955";
  public static final String gitBranchName = "";
}
