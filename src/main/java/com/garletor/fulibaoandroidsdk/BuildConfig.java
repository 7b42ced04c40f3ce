package com.garletor.fulibaoandroidsdk;

public final class BuildConfig {
}
