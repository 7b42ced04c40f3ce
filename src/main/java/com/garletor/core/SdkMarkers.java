/*
 * Holds resource-name groups; only Styles has a member, an instance field, so reading it needs an
 * instance.
 */
package com.garletor.core;

public final class SdkMarkers {
	public static final class Colors {
	}

	public static final class Drawables {
	}

	public static final class Ids {
	}

	public static final class Layouts {
	}

	public static final class Strings {
	}

    public static final class Styles {
        public final String bsj_CustomDialog = "bsj_CustomDialog";
    }
}
