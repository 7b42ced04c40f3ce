package com.garletor.core;

public final class SdkMarkers {
	public static final class ForumMarker {
	}

	public static final class LoginMarker {
	}

	public static final class PayMarker {
	}

	public static final class ExitMarker {
	}

	public static final class ShareMarker {
	}

    public static final class ServiceMarker {
        public final String bsj_CustomDialog = "bsj_CustomDialog";
    }
}
